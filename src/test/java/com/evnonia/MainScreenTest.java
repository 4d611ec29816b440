/*
 * Robolectric tests cover MainActivity's WebView plumbing: the back key, file chooser, full-screen
 * video, new-window links, downloads, notification and battery prompts, keyboard detection and
 * startup permissions. They also cover the KeepService foreground service and two other web
 * activities. Most tests start MainActivity with TestSupport.start, take the chrome client, web
 * view client or download listener from its WebView's shadow, and call them the way the WebView
 * would. started() drains the activity's queue of started intents to find one by action, consuming
 * every intent up to that one.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.dialog.NotificationDialog;
import app.webbridge.JsBridge;

import com.evnonia.main.CopyrightActivity;
import com.evnonia.main.JsUpWxProject;
import com.evnonia.main.KeepService;
import com.evnonia.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Issue 3: the main screen's jobs, the keep-alive service and the two web screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Pops intents off the shadow's queue until one has the given action. The intents skipped on
     * the way are lost to later calls. It returns null once the queue is empty, and action must
     * not be null because equals is called on it.
     */
    private static Intent started(Activity activity, String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void backGoesBackInHistoryElseAsksTwiceBeforeClosing() {
        MainActivity activity = TestSupport.start();
        // With history, back only navigates the WebView; one goBack is recorded and the activity
        // stays open.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);
        // With no history, the first press only shows the toast and the second press finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fileChooserHandsThePickedUriOrNullToThePage() {
        MainActivity activity = TestSupport.start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        // Null FileChooserParams are passed. The chooser is found by its ACTION_CHOOSER action
        // among the started intents.
        chrome.onShowFileChooser(activity.webView, callback, null);
        Intent chooser = started(activity, Intent.ACTION_CHOOSER);
        assertNotNull(chooser);
        Uri picked = Uri.parse("content://media/file/1");
        // An OK result hands the picked URI to the callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);

        chrome.onShowFileChooser(activity.webView, callback, null);
        // A cancelled result overwrites the earlier array with null, so the page learns that
        // nothing was picked.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    @Test
    public void fullScreenVideoTakesTheRootAndLandscape() {
        MainActivity activity = TestSupport.start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        // Showing the custom view moves it into the root FrameLayout, hides the WebView and
        // requests landscape. onHideCustomView reverses all three and calls the supplied callback.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout root = activity.findViewById(2131297217);
        assertSame(root, video.getParent());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void linkForANewWindowOpensInThePage() {
        MainActivity activity = TestSupport.start();
        WebView.WebViewTransport transport = activity.webView.new WebViewTransport();
        // The transport message stands in for the page asking for a new window. Returning true
        // means the client put its own WebView into the transport.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onCreateWindow(activity.webView, false, true, message));
        WebView window = transport.getWebView();
        // The new window's client claims the URL and it ends up in the main page, so links aimed
        // at a new window stay in the page.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://mobile.example/b"));
        assertEquals("http://mobile.example/b", TestSupport.lastJs(activity));
    }

    @Test
    public void pageDownloadLinkStartsTheDownload() {
        MainActivity activity = TestSupport.start();
        // A download the page starts becomes an ACTION_VIEW intent for the same URL; the user
        // agent, disposition, MIME type and length are not part of what is checked.
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("http://page.example/f.apk", "ua", "", "application/octet-stream", 10);
        Intent view = started(activity, Intent.ACTION_VIEW);
        assertEquals("http://page.example/f.apk", view.getDataString());
    }

    @Test
    public void notificationPromptShowsOnceAfterTheClause() {
        TestSupport.acceptClause();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The clause is accepted and notifications are off, the two conditions under which the
        // prompt appears about 8 seconds after start.
        shadowOf(manager).setNotificationsEnabled(false);
        MainActivity activity = TestSupport.start();
        TestSupport.idleFor(8000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationDialog);
        ((NotificationDialog) dialog).confirmListener.onClick(null);
        assertNotNull(started(activity, Settings.ACTION_APP_NOTIFICATION_SETTINGS));
        assertFalse(dialog.isShowing());

        // Asking again after the prompt was handled must not create a new dialog, so the latest
        // dialog is still the first one.
        activity.showNotificationPromptIfNeeded();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void batteryOptimisationRequestWaitsForThePrivacyDialog() {
        MainActivity activity = TestSupport.start();
        // No clause is accepted here. At 2 s the clause dialog is up and no battery request has
        // started; after 10 more seconds the request appears with a "package:" URI for this app.
        TestSupport.idleFor(2000);
        assertTrue(activity.jsBridge.clauseDialog.isShowing());
        assertNull(started(activity, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
        TestSupport.idleFor(10000);
        Intent request = started(activity, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        assertEquals("package:" + activity.getPackageName(), request.getDataString());
    }

    @Test
    public void keyboardStateFollowsTheVisibleHeight() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        View content = activity.findViewById(android.R.id.content);
        int width = content.getWidth();
        int height = content.getHeight();
        // Halving the content height and dispatching a global layout makes the bridge report the
        // keyboard as up (1). Restoring the full height reports 0.
        content.layout(0, 0, width, height / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, bridge.getKeyBoardState());
        content.layout(0, 0, width, height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, bridge.getKeyBoardState());
    }

    @Test
    public void startAsksForLocationStoragePhonePermissions() {
        MainActivity activity = TestSupport.start();
        // containsAll lets the request include other permissions beyond these three.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")));
    }

    @Test
    public void keepServiceRunsInForegroundAndStopsWithTheActivity() throws InterruptedException {
        // Every data source gets a default MediaInfo, so the service's MediaPlayer can be prepared
        // and started under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepService.class.getName(), service.getComponent().getClassName());

        // The service is built from the very intent the activity started, with flags 0 and start
        // id 1.
        KeepService keep = Robolectric.buildService(KeepService.class, service).create().startCommand(0, 1).get();
        Notification notification = shadowOf(keep).getLastForegroundNotification();
        assertEquals("嘟嘟象持续陪伴中", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(keep.getString(com.evnonia.main.R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(com.evnonia.main.R.drawable.bug, notification.getSmallIcon().getResId());
        assertTrue(keep.player.isPlaying());
        assertTrue(keep.player.isLooping());

        PowerManager power = (PowerManager) keep.getSystemService(Context.POWER_SERVICE);
        // With the screen turned off, showKeepNotification posts the notification and holds a wake
        // lock.
        shadowOf(power).turnScreenOn(false);
        KeepService.showKeepNotification(keep, notification);
        NotificationManager manager = (NotificationManager) keep.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1003));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Destroying the activity only records a stop request for KeepService. onDestroy is then
        // called directly, and the keep-alive thread must end within 2 seconds.
        controller.destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(KeepService.class.getName(), stopped.getComponent().getClassName());
        keep.onDestroy();
        keep.keepAliveThread.join(2000);
        assertFalse(keep.keepAliveThread.isAlive());
    }

    @Test
    public void jsUpWxProjectOpensItsPageWithJavaScript() {
        JsUpWxProject activity = Robolectric.buildActivity(JsUpWxProject.class).setup().get();
        // JavaScript must be on and the page loaded must be the activity's own url field.
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertEquals(activity.url, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void copyrightActivityOpensItsPageWithTheBridge() {
        // The page URL comes from the "url" extra. The bridge is registered as "ykAPP", and the
        // user agent gains the "ykapp" suffix.
        Intent intent = new Intent().putExtra("url", "http://page.example/copyright");
        CopyrightActivity activity = Robolectric.buildActivity(CopyrightActivity.class, intent).setup().get();
        assertEquals("http://page.example/copyright", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("ykAPP") instanceof JsBridge);
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith("ykapp"));
    }
}
