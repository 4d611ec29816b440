/*
 * Robolectric checks of the JsBridge calls the page makes in daily use, each on a MainActivity
 * started through TestSupport. Results are read from shadows: dialogs, toasts, started activities,
 * the clipboard, Prefs, files, permission requests, and the javascript: strings
 * TestSupport.awaitJs waits for. The privacy clause must come before location, login and share,
 * and its dialog must never stack. Static state such as AppConstants.SKIP_PERMISSION_REQUEST, the
 * login uid and the MyWebApplication singleton is shared, so tests reset it or read it back.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.webkit.CookieManager;

import app.AppConstants;
import app.core.util.Prefs;
import app.webbridge.JsBridge;

import com.evnonia.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/** Issue 5: the bridge's everyday calls. */
@RunWith(RobolectricTestRunner.class)
public class EverydayBridgeTest {
    /**
     * A base64 data URI with the image/png type, which downBase64Image is expected to save.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private static final String APP = "com.other.app";

    /**
     * SKIP_PERMISSION_REQUEST is a static flag that one test turns on; resetting it after each
     * test keeps it from leaking into the others.
     */
    @After
    public void reset() {
        AppConstants.SKIP_PERMISSION_REQUEST = false;
    }

    /**
     * Registers the package with the shadow package manager so the bridge sees it as installed; no
     * launcher activity comes with it.
     */
    private static void install(MainActivity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void clauseShowsOnceAndAcceptanceHolds() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // Before acceptance the method shows the clause dialog and returns true; declining closes
        // it without accepting, so the next call shows it again.
        assertTrue(bridge.showPrivateDialogIfNeed());
        AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
        declined.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(declined.isShowing());

        assertTrue(bridge.showPrivateDialogIfNeed());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A call while the dialog is open still returns true but leaves the same dialog in place
        // instead of stacking a second one.
        assertTrue(bridge.showPrivateDialogIfNeed());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Accepting sends userAllowClause() to the page and closes the dialog, and every later
        // call returns false.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("javascript:userAllowClause()", TestSupport.awaitJs(activity, "javascript:userAllowClause"));
        assertFalse(dialog.isShowing());
        assertFalse(bridge.showPrivateDialogIfNeed());

        MyWebApplication app = MyWebApplication.getInstance();
        // Clearing the flag in memory and rerunning onCreate reads true back from Prefs, showing
        // the acceptance was saved and not just held in memory.
        app.clauseAccepted = false;
        app.onCreate();
        assertTrue(app.clauseAccepted);
    }

    @Test
    public void locationLoginShareAskTheClauseFirst() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // Called before acceptance, getCoor reports configAuthSate(2,0) to the page and leaves a
        // clause dialog open for the loop to dismiss.
        bridge.getCoor();
        assertEquals("javascript:configAuthSate(2,0)", TestSupport.awaitJs(activity, "javascript:configAuthSate"));
        Runnable share = () -> bridge.shareTitleTextUrlOneUrlTwo("m", "t", "x", "u", "l", "r");
        // Each pass dismisses the latest dialog first, so a dialog showing afterwards must come
        // from that pass's call: the login, then the share.
        for (Runnable call : new Runnable[]{bridge::qqLogin, share}) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            call.run();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    @Test
    public void dialogsAndPromptsAskedFromTheBridgeThreadShow() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        install(activity, "com.autonavi.minimap");
        install(activity, "com.baidu.BaiduMap");
        // Counting shown dialogs first lets the test prove that two getCoor calls from the bridge
        // thread add exactly one clause dialog.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        TestSupport.onBridgeThread(bridge::getCoor);
        TestSupport.onBridgeThread(bridge::getCoor);
        TestSupport.idle();
        AlertDialog clause = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(clause.isShowing());
        assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());

        // From the bridge thread, shootVideo must end in a request whose first permission is the
        // camera.
        TestSupport.onBridgeThread(bridge::shootVideo);
        TestSupport.idle();
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Passing coordinates opens a further dialog, distinct from the clause dialog, and it must
        // be showing.
        TestSupport.onBridgeThread(() -> bridge.getLatitudeLongitude(30.1, 120.2));
        TestSupport.idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser != clause && chooser.isShowing());
    }

    @Test
    public void deviceAndAppCalls() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // deviceId returns the secure ANDROID_ID setting exactly as stored.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", bridge.deviceId());

        // openApp returns 1 for a package that is not installed, and 0 once the package is
        // installed with a resolvable launcher activity, whose class the started intent names.
        assertEquals(1, bridge.openApp(APP));
        install(activity, APP);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = APP;
        launcher.activityInfo.name = APP + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP), launcher);
        assertEquals(0, bridge.openApp(APP));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(APP + ".Main", started.getComponent().getClassName());

        // copy puts the text in the first item of the primary clip.
        bridge.copy("copied");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // getApplicationId returns whatever Prefs holds under regId.
        Prefs.put(activity, "regId", "reg-7");
        assertEquals("reg-7", bridge.getApplicationId());

        // getSource writes its argument to standard output; System.out is swapped for a buffer
        // around the call and restored right after it.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        bridge.getSource("<p>page</p>");
        System.setOut(out);
        assertTrue(buf.toString().contains("<p>page</p>"));
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // 1310720 bytes go under the cache dir's smart_hr folder. getCache reports 1.25, since
        // 1310720 / 1048576 = 1.25, and reports 0.0 once clearCache has deleted the file.
        File dir = new File(activity.getCacheDir(), "smart_hr");
        dir.mkdirs();
        try (FileOutputStream f = new FileOutputStream(new File(dir, "c.bin"))) {
            f.write(new byte[1310720]);
        }
        assertEquals("1.25", bridge.getCache());
        bridge.clearCache();
        assertFalse(new File(dir, "c.bin").exists());
        assertEquals("0.0", bridge.getCache());
    }

    @Test
    public void phoneStatePermissionDeniedThenGranted() throws Exception {
        // With SKIP_PERMISSION_REQUEST on, devicePermission must still request READ_PHONE_STATE;
        // the test answers the request with a denial, which reaches the page as
        // configAuthSate(1,0).
        AppConstants.SKIP_PERMISSION_REQUEST = true;
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        bridge.devicePermission();
        TestSupport.idle();
        PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_PHONE_STATE", r.requestedPermissions[0]);
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("javascript:configAuthSate(1,0)", TestSupport.awaitJs(activity, "javascript:configAuthSate(1,0)"));

        // Once the permission is granted, a second call reports configAuthSate(1,1) with no answer
        // needed from the test.
        TestSupport.grant("android.permission.READ_PHONE_STATE");
        bridge.devicePermission();
        assertEquals("javascript:configAuthSate(1,1)", TestSupport.awaitJs(activity, "javascript:configAuthSate(1,1)"));
    }

    @Test
    public void base64ImageSavedOrRefused() {
        TestSupport.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // A valid data URI is saved as exactly one file in the app's external pictures folder with
        // the saved-successfully toast; a string that is not an image gets the save-failed toast.
        bridge.downBase64Image(PNG);
        TestSupport.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);

        bridge.downBase64Image("not an image");
        TestSupport.idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneOpensTheDialerUnlessEmpty() {
        TestSupport.grant("android.permission.CALL_PHONE");
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // Starts queued during setup are cleared, so only the bridge's own intent is examined.
        shadowOf(activity).clearNextStartedActivities();
        // An empty number starts nothing, while a real number opens the dialer, not a direct call,
        // with a tel: URI.
        bridge.phone("");
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge.phone("10086");
        TestSupport.idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void taobaoAppWhenInstalledElseMarket() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        shadowOf(activity).clearNextStartedActivities();
        String url = "taobao://item.example/1";
        // Without the target package, goTb opens its market details page; once the package is
        // installed, the same URL opens inside that package.
        bridge.goTb(url);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.taobao.taobao", market.getDataString());
        install(activity, "com.taobao.taobao");
        bridge.goTb(url);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, open.getDataString());
        assertEquals("com.taobao.taobao", open.getPackage());
    }

    @Test
    public void jumpWithoutNetworkGoesBackOnePage() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // canGoBack is forced true. With a network, jump leaves history alone; with no active
        // network it goes back once, so the cumulative count moves from 0 to 1.
        shadowOf(activity.webView).setCanGoBack(true);
        bridge.jump("http://mobile.example/other");
        TestSupport.idle();
        assertEquals(0, shadowOf(activity.webView).getGoBackInvocations());
        Object cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf((ConnectivityManager) cm).setActiveNetworkInfo(null);
        bridge.jump("http://mobile.example/other");
        TestSupport.idle();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void loginStateIsStored() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // The login uid is static and read through JsBridge.getLoginUid; didLogout puts it back to
        // 0.
        bridge.didLogin(42);
        assertEquals(42, JsBridge.getLoginUid());
        bridge.didLogout();
        assertEquals(0, JsBridge.getLoginUid());
        // Cookies are turned off first so the check proves loginSuccess turns them on;
        // idleFor(1000) lets delayed work run before the check.
        CookieManager.getInstance().setAcceptCookie(false);
        bridge.loginSuccess();
        TestSupport.idleFor(1000);
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void orderHintSpokenWhilePlaying() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // didPlayInto turns playback on. The first hint creates the engine, and nothing is spoken
        // until the test fires onInit with SUCCESS.
        bridge.didPlayInto();
        bridge.playOrderHint("您有新的订单");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("您有新的订单", tts.getLastSpokenText());
        // didPlayOut stops the engine. After the record is cleared, a further hint is dropped, so
        // nothing new is spoken.
        bridge.didPlayOut();
        assertTrue(tts.isStopped());
        tts.clearLastSpokenText();
        bridge.playOrderHint("不再播放");
        assertNull(tts.getLastSpokenText());
    }
}
