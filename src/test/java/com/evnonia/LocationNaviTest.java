/*
 * Robolectric tests drive JsBridge's location methods against a shadowed LocationManager and check
 * three kinds of output: the javascript: strings that reach MainActivity's WebView, the intents
 * started for external map apps and navigation, and the HTTP body of the location upload. fix()
 * builds each fix and send() pushes it through the shadow's simulateLocation. Both advance the
 * idle clock first, which lets the navigation test check time-based throttling. startWithGps
 * accepts the clause, grants permissions and enables the gps provider before starting the
 * activity. The upload test rewrites the static AppConfig.LOCATION_UPLOAD_URL, and tearDown
 * restores it from the value captured when the instance was built.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.core.AppConfig;
import app.webbridge.JsBridge;

import com.evnonia.main.MainActivity;
import com.evnonia.main.R;
import com.evnonia.map.MapNavigationActivity;
import com.evnonia.model.MapModel;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Issue 6: location and navigation. JsBridge instrumented: its clock is the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.webbridge")
public class LocationNaviTest {
    /**
     * Captured when JUnit creates the instance for each test method. tearDown writes it back, so
     * the mock-server URL set by the upload test does not leak into later tests.
     */
    private final String uploadUrl = AppConfig.LOCATION_UPLOAD_URL;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Last-known location, provider state and simulated fixes are all set through this shadow, and
     * that is what the bridge's location code sees.
     */
    private final ShadowLocationManager gps =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    @After
    public void tearDown() {
        AppConfig.LOCATION_UPLOAD_URL = uploadUrl;
    }

    /**
     * Idles 1500 ms before stamping elapsedRealtimeNanos, so each fix is later than the one
     * before. Bearing 90 and speed 5 are constant; the navigation test's exit payload shows them
     * as 90.0 and 5.0.
     */
    private static Location fix(double lat, double lng) {
        TestSupport.idleFor(1500);
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setBearing(90);
        location.setSpeed(5);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void send(double lat, double lng) {
        gps.simulateLocation(fix(lat, lng));
        // Idling after delivery lets callbacks that the bridge posts run before the caller
        // asserts.
        TestSupport.idle();
    }

    /**
     * Grant and provider come before start. Without them getCoor reports
     * configAuthSate(AUTH_LOCATION,0) instead of a fix, as locationDeniedOrUnavailable shows.
     */
    private MainActivity startWithGps() {
        TestSupport.acceptClause();
        TestSupport.grant("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        gps.setProviderEnabled("gps", true);
        return TestSupport.start();
    }

    private static void assertJs(MainActivity activity, String prefix) throws InterruptedException {
        assertTrue(TestSupport.awaitJs(activity, prefix).startsWith(prefix));
    }

    @Test
    public void getCoorAndContinuousLocationSendFixesToThePage() throws Exception {
        MainActivity activity = startWithGps();
        JsBridge bridge = TestSupport.bridge(activity);
        // getCoor answers from this last-known fix. The prefix leaves the arguments after the
        // longitude unchecked.
        gps.setLastKnownLocation("gps", fix(30.1, 120.2));
        bridge.getCoor();
        assertJs(activity, "javascript:setCoor(30.1,120.2,");

        bridge.continuousLocation(1);
        send(31.5, 121.5);
        assertJs(activity, "javascript:setCoor(31.5,121.5,");
        send(32.5, 122.5);
        assertJs(activity, "javascript:setCoor(32.5,122.5,");
        // After the stop, the fix at 33.5 must not produce a new script, so the latest script
        // still starts with the 32.5 fix.
        bridge.stopContinuousLocation();
        send(33.5, 123.5);
        assertTrue(TestSupport.lastJs(activity).startsWith("javascript:setCoor(32.5,"));
    }

    @Test
    public void locationDeniedOrUnavailable() throws Exception {
        TestSupport.acceptClause();
        MainActivity activity = TestSupport.start();
        TestSupport.bridge(activity).getCoor();
        assertJs(activity, "javascript:configAuthSate(" + AppConfig.AUTH_LOCATION + ",0)");
        activity.webView.loadUrl("about:blank");
        JsBridge bridge = TestSupport.bridge(activity);
        TestSupport.onBridgeThread(() -> bridge.startGPSNavi(1, 30.0, 120.0, 31.0, 121.0, 0, "A"));
        TestSupport.idle();
        var asked = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, so the navigation attempt is refused and the
        // page again gets location state 0.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertJs(activity, "javascript:configAuthSate(" + AppConfig.AUTH_LOCATION + ",0)");

        activity = startWithGps();
        // Permissions are granted but the provider is off, so getCoor ends in a failure toast
        // rather than an auth-state script.
        gps.setProviderEnabled("gps", false);
        TestSupport.bridge(activity).getCoor();
        TestSupport.idle();
        assertEquals("定位获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapAppMarketSingleAppOrChooser() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // With neither map package installed, the bridge opens the market page for the first one.
        bridge.getLatitudeLongitude(30.1, 120.2);
        assertEquals("market://details?id=com.autonavi.minimap",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With exactly one map package installed, its route URI is started directly, latitude as
        // dlat and longitude as dlon.
        install("com.autonavi.minimap");
        bridge.getLatitudeLongitude(30.1, 120.2);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("amapuri://route/plan/?dlat=30.1&dlon=120.2"));

        // A second installed package turns the call into a chooser dialog. Item 1 launches the
        // second package's direction URI with destination "lat,lng".
        install("com.baidu.BaiduMap");
        bridge.getLatitudeLongitude(30.1, 120.2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_chooser), shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?destination=30.1,120.2"));
    }

    private void install(String pkg) {
        // Only packageName is filled in; that is enough for the shadow package manager to report
        // the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void gpsNaviSendsPathAtMostOnceAMinuteAndOnExit() throws Exception {
        MainActivity activity = startWithGps();
        JsBridge bridge = TestSupport.bridge(activity);
        bridge.startGPSNavi(1, 30.0, 120.0, 31.0, 121.0, 0, "Route A");
        assertEquals(MapNavigationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second call carries one waypoint whose coordinates are strings. The page built from
        // the latest intent is titled "Route B", so the latest call's route name is the one shown.
        bridge.startGPSNavi(2, 30.0, 120.0, 31.0, 121.0, 1, "Route B", "[{\"latitude\":\"30.5\",\"longitude\":\"120.5\"}]");
        var page = Robolectric.buildActivity(MapNavigationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("Route B", page.get().getTitle().toString());

        send(30.1, 120.1);
        // Throttle trace: the first fix lands at t, the next one at about t+50 s, and no naviPath
        // is sent. Ten more seconds pushes past a minute, and the fix at 30.2 triggers a naviPath
        // whose array closes with the 30.1,120.1 entry.
        TestSupport.idleFor(50000);
        send(30.9, 120.9);
        assertFalse(TestSupport.lastJs(activity).startsWith("javascript:naviPath"));
        TestSupport.idleFor(10000);
        send(30.2, 120.2);
        assertTrue(TestSupport.awaitJs(activity, "javascript:naviPath(").contains("\"latitude\":30.1,\"longitude\":120.1}]"));

        send(30.3, 120.3);
        // Destroying the page sends the points gathered since the last naviPath, here only the
        // 30.3 fix. That send is not immediate, so main-looper tasks run one at a time, at most
        // 20, until it appears.
        page.destroy();
        for (int i = 0; i < 20 && !TestSupport.lastJs(activity).contains("30.3"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("javascript:naviPath('[{\"bearing\":90.0,\"speed\":5.0,\"latitude\":30.3,\"longitude\":120.3}]')",
                TestSupport.lastJs(activity));
        assertJs(activity, "javascript:naviFinish()");
    }

    @Test
    public void locationUploadPostsUidAndCoordinates() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        AppConfig.LOCATION_UPLOAD_URL = server.url("/location").toString();
        MainActivity activity = startWithGps();
        TestSupport.bridge(activity).didLogin(42);
        MapModel[] got = new MapModel[1];
        // The helper's callback keeps the MapModel built from the next fix, which send() then
        // delivers.
        JsBridge.createLocationHelper(model -> got[0] = model);
        send(30.1, 120.2);
        JsBridge.uploadLocation(got[0]);
        // The uid from didLogin(42) comes first as id, then longitude, then latitude. takeRequest
        // waits at most 5 seconds.
        assertEquals("id=42&longitude=120.2&latitude=30.1", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        server.shutdown();
    }
}
