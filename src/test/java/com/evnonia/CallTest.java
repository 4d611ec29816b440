/*
 * Robolectric checks of calls started from the page. The bridge logs in with ME and calls the two
 * USERS by audio or video; the test then checks the toast, the started call screen and its others
 * extra. It destroys the screen and expects status 0 sent to the page. Login and logout must touch
 * CallService only while AppConfig.CALL_ENABLED is true, and a denied permission must be reported.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.AppConfig;
import app.permission.PermissionRequester;
import app.webbridge.JsBridge;

import com.evnonia.main.MainActivity;
import com.evnonia.rtccall.CallService;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 9: audio and video calls. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private static final String ME = "{\"a\":\"u1\",\"b\":\"Me\",\"c\":\"http://a/me.png\"}";
    private static final String USERS = "[{\"a\":\"u2\",\"b\":\"Ann\"},{\"a\":\"u3\",\"b\":\"Bob\"}]";

    /**
     * Static state outlives each test, so it is put back here: calls enabled, both call screens'
     * static fields nulled, and an empty Runnable handed to c.o.c.f.a.c_2.b().i.
     */
    @After
    public void tearDown() {
        AppConfig.CALL_ENABLED = true;
        TRTCVideoCallActivity.B = null;
        TRTCAudioCallActivity.y = null;
        c.o.c.f.a.c_2.b().i(() -> { });
    }

    @Test
    public void loginStartsAndLogoutStopsTheCallServiceOnlyWhenEnabled() {
        JsBridge bridge = TestSupport.bridge(TestSupport.start());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Services started during activity setup are cleared, so the next assertion sees only the
        // one that login starts.
        app.clearStartedServices();
        bridge.loginWithUser(ME);
        assertEquals("u1", c.o.c.f.a.c_2.b().d());
        assertEquals(CallService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        bridge.logout();
        assertEquals(CallService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // With calls disabled, neither login nor logout touches the service, so both queues stay
        // empty.
        AppConfig.CALL_ENABLED = false;
        bridge.loginWithUser(ME);
        bridge.logout();
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());
    }

    private static MainActivity call(boolean video, String... granted) {
        // The permissions are granted before the activity starts, and idle runs before returning
        // so the posted work behind the call has run.
        TestSupport.grant(granted);
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        bridge.loginWithUser(ME);
        if (video) {
            bridge.videoCall(USERS);
        } else {
            bridge.audioCall(USERS);
        }
        TestSupport.idle();
        return activity;
    }

    private static void check(MainActivity activity, Class<? extends Activity> screen, String status) {
        // The regex needs u2, then u3, then u1 somewhere in callList, in that order: both callees
        // before the value from ME. A list of u2,u3,u1 passes; u1,u2,u3 fails.
        assertTrue(c.o.c.f.a.c_2.b().callList.matches(".*u2.*u3.*u1.*"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((List<?>) intent.getSerializableExtra("others")).size());
        // Building and then destroying the screen ends the call; the page must then get its status
        // function called with 0.
        Robolectric.buildActivity(screen, intent).setup().destroy();
        TestSupport.idle();
        assertEquals("javascript:" + status + "(0)", TestSupport.lastJs(activity));
    }

    @Test
    public void videoCallOpensTheScreenAndReportsItsEnd() {
        MainActivity activity = call(true, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // The toast names only the first callee, Ann, and covers the rest with the trailing
        // ellipsis and suffix.
        assertEquals("视频呼叫:Ann...等人", ShadowToast.getTextOfLatestToast());
        check(activity, TRTCVideoCallActivity.class, "videoCallStatus");
    }

    @Test
    public void audioCallOpensTheScreenAndReportsItsEnd() {
        MainActivity activity = call(false, "android.permission.RECORD_AUDIO");
        assertEquals("语音呼叫:Ann...等人", ShadowToast.getTextOfLatestToast());
        check(activity, TRTCAudioCallActivity.class, "audioCallStatus");
    }

    @Test
    public void deniedCallTellsThePage() throws Exception {
        MainActivity activity = call(true, PermissionRequester.PERMISSIONS);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, given for both requested entries; the page then gets
        // configAuthSate(4,0) and TRTCVideoCallActivity.B stays null.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals("javascript:configAuthSate(4,0)", TestSupport.awaitJs(activity, "javascript:config"));
        assertNull(TRTCVideoCallActivity.B);
    }
}
