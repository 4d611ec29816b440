/*
 * Drives the page-facing JsBridge of a started MainActivity through one-tap phone login, QQ and
 * WeChat login, link sharing, Douyin sign-in, Alipay, WeChat mini-program and pay, and face
 * verification. Each outcome is checked as a toast, a started intent, a request recorded by the
 * MockWebServer or a javascript: URL loaded into the web view. Results are posted to the main
 * looper, so tests run it with TestSupport.idle or awaitJs before asserting. Tests overwrite
 * static state (AppConfig.USER_INFO_URL, DouYinEntryActivity.tokenCallback), and tearDown puts it
 * back so later tests start clean.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.AppConfig;
import app.core.alipay.AliPayTask;
import app.webbridge.JsBridge;

import com.evnonia.douyinapi.DouYinEntryActivity;
import com.evnonia.main.MainActivity;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Issue 8: sign-in, sharing, payment and face verification. */
@RunWith(RobolectricTestRunner.class)
public class SignInShareTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Captured when the instance is built, before any test overwrites the static field, so
     * tearDown has the value to restore.
     */
    private final String userInfoUrl = AppConfig.USER_INFO_URL;

    @After
    public void tearDown() throws Exception {
        AppConfig.USER_INFO_URL = userInfoUrl;
        // The field is static, so a callback left by the Douyin test would otherwise still be set
        // in every later test.
        DouYinEntryActivity.tokenCallback = null;
        server.shutdown();
    }

    /**
     * Skips activities started earlier (the launch flow, for example) until it reaches the
     * ACTION_CHOOSER, then returns the ACTION_SEND intent wrapped in its EXTRA_INTENT. If no
     * chooser was started, the loop ends on null and assertNotNull fails the test.
     */
    private static Intent shared(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void oneTapLoginSendsTheTokenAndGivesThePageThePhone() throws Exception {
        // The clause is accepted first so the bridge gets as far as the permission check.
        TestSupport.acceptClause();
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // Without READ_PHONE_STATE, this first call only toasts and asks for that permission.
        bridge.ntesQuickPass();
        TestSupport.idle();
        assertEquals("请打开电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The page is given the phone from this response's result.data.phone, not the masked
        // number from the prefetch.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"result\":{\"data\":{\"phone\":\"13800000000\"}}}"));
        AppConfig.USER_INFO_URL = server.url("/phone").toString();
        // Both overrides answer at once on the calling thread: the prefetch gives a masked number,
        // and onePass gives "acc" and "tok".
        QuickLogin login = new QuickLogin() {
            @Override
            public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
                listener.onGetMobileNumberSuccess("yd", "138****0000");
            }

            @Override
            public void onePass(QuickLoginTokenListener listener) {
                listener.onGetTokenSuccess("acc", "tok");
            }
        };
        // Put on the application singleton, which is where the bridge takes its QuickLogin from.
        MyWebApplication.getInstance().quickLogin = login;
        TestSupport.grant(Manifest.permission.READ_PHONE_STATE);
        bridge.ntesQuickPass();
        // The expected string keeps the spaces around the phone and before true, exactly as the
        // bridge builds it.
        assertEquals("javascript:ntesQuickPassResult(' 13800000000 ', true )",
                TestSupport.awaitJs(activity, "javascript:ntesQuickPassResult"));
        assertNotNull(login.uiConfig);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        // The form body maps the first token argument "acc" to token and the second, "tok", to
        // accessToken.
        assertTrue(body, body.contains("token=acc") && body.contains("accessToken=tok"));
    }

    @Test
    public void qqAndWeChatLoginToastTheServiceError() throws Exception {
        TestSupport.acceptClause();
        JsBridge bridge = TestSupport.bridge(TestSupport.start());
        // Runs on a thread without a Looper, as the web view calls the bridge, so any Looper
        // assumption in qqLogin would fail here.
        TestSupport.onBridgeThread(bridge::qqLogin);
        TestSupport.idle();
        assertEquals("失败：未登录", ShadowToast.getTextOfLatestToast());
        // Reset so that the wxLogin assertion cannot pass on the toast left by qqLogin.
        ShadowToast.reset();
        TestSupport.onBridgeThread(bridge::wxLogin);
        TestSupport.idle();
        assertEquals("失败：未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWaitsForTheClauseThenSharesTheLink() {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // Drains activities started during launch, so the assertNull below sees only what the
        // share call starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        bridge.shareTitleTextUrlOneUrlTwo("m1", "t", "x", "http://s.example/p", "http://s.example/l.png", "http://r.example/", 3);
        // Before the clause is accepted, sharing shows the clause dialog and starts nothing.
        assertTrue(bridge.clauseDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.acceptClause();
        bridge.shareTitleTextUrlOneUrlTwo("m1", "t", "x", "http://s.example/p", "http://s.example/l.png", "http://r.example/", 3);
        String text = shared(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("x "));
        Uri link = Uri.parse(text.substring(2));
        // Clearing the query must give back the page URL, so merchantId and redirectUrl are added
        // to it as query parameters.
        assertEquals("http://s.example/p", link.buildUpon().clearQuery().build().toString());
        assertEquals("m1", link.getQueryParameter("merchantId"));
        assertEquals("http://r.example/", link.getQueryParameter("redirectUrl"));

        // The overload without the trailing number shows a dialog of targets, and item 2 is the
        // one that leads to the system share chooser.
        bridge.shareTitleTextUrlOneUrlTwo("m2", "t", "x", "http://s.example/p", "http://s.example/l.png", "r");
        TestSupport.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("m2", Uri.parse(shared(activity).getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("merchantId"));

        // Checks that the mini-program share reaches the text chooser, with the description and
        // URL as the text and the title as the subject.
        bridge.shareMinWeChat("http://s.example/min", "mt", "d", "pages/a", "gh_1", "http://s.example/i.png");
        Intent send = shared(activity);
        assertEquals("d http://s.example/min", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mt", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void douyinLoginNeedsTheAppThenHandsOnCodeAndUserInfo() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // The Douyin app isn't installed here, so the call toasts, but it still registers
        // tokenCallback first.
        bridge.tikTokLogin();
        TestSupport.idle();
        assertEquals("未安装抖音", ShadowToast.getTextOfLatestToast());
        assertNotNull(DouYinEntryActivity.tokenCallback);

        String[] code = new String[1];
        DouYinEntryActivity.tokenCallback = c -> code[0] = c;
        // The answer carries AppConfig.DOUYIN_STATE as its state. The entry activity passes the
        // code "c1" to the callback and finishes at once.
        Intent answer = new Intent().putExtra("code", "c1").putExtra("state", AppConfig.DOUYIN_STATE);
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals("c1", code[0]);

        server.enqueue(new MockResponse().setBody("{\"nickname\":\"n\"}"));
        bridge.requestUserInfo(server.url("/userinfo").toString());
        // The user-info body is passed on unchanged, quoted in single quotes, with 4 as the first
        // argument.
        assertEquals("javascript:configAuthLoginResult(4,'{\"nickname\":\"n\"}')",
                TestSupport.awaitJs(activity, "javascript:configAuthLoginResult"));
    }

    @Test
    public void alipayCancelledGivesNoLoginResultAndReachesThePayCallback() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        bridge.aliLogin("app", "pid", "sign");
        bridge.aliPay("order");
        String[] got = new String[1];
        // The callback is set after pay returns and is still reached, so the result arrives later
        // through the main looper.
        AliPayTask task = new AliPayTask(activity);
        task.pay("order");
        task.setCallback(new AliPayTask.AliPayCallback() {
            public void onSuccess() { got[0] = "success"; }
            public void onError() { got[0] = "error"; }
            public void onCancel() { got[0] = "cancel"; }
        });
        // Polls for up to 500 × 10 ms, about 5 s, running the main looper each round.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertEquals("cancel", got[0]);
        // The aliLogin and aliPay calls above must not have produced a sign-in result for the
        // page.
        assertFalse(String.valueOf(TestSupport.lastJs(activity)).contains("configAuthLoginResult"));
    }

    @Test
    public void weChatMiniProgramAndPayAreSent() {
        JsBridge bridge = TestSupport.bridge(TestSupport.start());
        // An empty string gives 0, and JSON with an appletId and a url gives 1.
        assertEquals(0, bridge.callUpAndroid(""));
        assertEquals(1, bridge.callUpAndroid("{\"appletId\":\"gh_1\",\"url\":\"pages/a\"}"));
        bridge.wxPayPreNonTimeSign("wx1", "p1", "pre1", "n1", "s1");
        TestSupport.idle();
        // One "sendReq" log line comes from the mini-program launch and one from the pay request,
        // so two in all.
        long sent = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("sendReq")).count();
        assertEquals(2, sent);
    }

    @Test
    public void faceGivesResultZeroWithTheServiceText() throws Exception {
        MainActivity activity = TestSupport.start();
        JsBridge bridge = TestSupport.bridge(activity);
        // All eight fields are non-empty, so login is accepted and the verification step answers
        // "not verified".
        String json = "{\"faceId\":\"f\",\"orderNo\":\"o\",\"appId\":\"a\",\"appVersion\":\"1\",\"nonce\":\"n\","
                + "\"userId\":\"u\",\"sign\":\"s\",\"licence\":\"l\"}";
        TestSupport.onBridgeThread(() -> bridge.face(json));
        assertEquals("javascript:faceResult(0)", TestSupport.awaitJs(activity, "javascript:faceResult"));
        assertEquals("未通过验证", ShadowToast.getTextOfLatestToast());
        // Clears the last loaded URL so the second awaitJs cannot return the first faceResult.
        activity.webView.loadUrl("about:blank");
        // An empty sign is refused at login with a different toast, but the page still gets
        // faceResult(0).
        TestSupport.onBridgeThread(() -> bridge.face(json.replace("\"sign\":\"s\"", "\"sign\":\"\"")));
        assertEquals("javascript:faceResult(0)", TestSupport.awaitJs(activity, "javascript:faceResult"));
        assertEquals("参数不完整", ShadowToast.getTextOfLatestToast());
    }
}
