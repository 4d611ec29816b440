/*
 * Robolectric checks of how MainActivity starts, launched through TestSupport.start with or
 * without an intent. They cover the first load with its referer header, user-agent suffix and
 * ykAPP JavaScript interface, and the splash fragment shown in container. They also check which
 * defaultUrl extras replace the first page, that the skip button passes a pushed URL through
 * OpenPushActivity, and that the splash closes when a page finishes.
 */
package com.evnonia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.AppConstants;
import app.webbridge.SplashFragment;

import com.evnonia.main.MainActivity;
import com.evnonia.main.OpenPushActivity;
import com.evnonia.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Issue 2: the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsSplashOverThePageWithTheBridge() {
        MainActivity activity = TestSupport.start();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(AppConstants.DEFAULT_URL, web.getLastLoadedUrl());
        assertEquals(AppConstants.REFERER, web.getLastAdditionalHttpHeaders().get("referer"));
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith("ykapp"));
        assertSame(activity.jsBridge, web.getJavascriptInterface("ykAPP"));
        // The fragment attached at this numeric view id must be the SplashFragment, and the
        // container holding it stays visible.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(2131296725) instanceof SplashFragment);
        assertEquals(View.VISIBLE, activity.container.getVisibility());
    }

    @Test
    public void defaultUrlExtraOfTheAppsSiteIsLoadedWithoutSplash() {
        // The https URL on the mobile host is loaded and the splash is hidden. The http URL on
        // another host is not loaded: DEFAULT_URL loads instead and the splash stays.
        MainActivity activity = TestSupport.start(new Intent().putExtra("defaultUrl", "https://mobile.example/a"));
        assertEquals("https://mobile.example/a", TestSupport.lastJs(activity));
        assertEquals(View.GONE, activity.container.getVisibility());
        activity = TestSupport.start(new Intent().putExtra("defaultUrl", "http://page.example/a"));
        assertEquals(AppConstants.DEFAULT_URL, TestSupport.lastJs(activity));
        assertEquals(View.VISIBLE, activity.container.getVisibility());
    }

    @Test
    public void skipClosesSplashAndOpensThePushedUrl() {
        Bundle push = new Bundle();
        push.putString("url", "http://page.example/push");
        // The push bundle sits under PUSH_BUNDLE_KEY. Skip hides the splash and starts
        // OpenPushActivity, and running that activity with the started intent shows the bundle's
        // url reaching MainActivity as defaultUrl.
        MainActivity activity = TestSupport.start(new Intent().putExtra(AppConstants.PUSH_BUNDLE_KEY, push));
        activity.findViewById(R.id.splash_skip).performClick();
        assertEquals(View.GONE, activity.container.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenPushActivity.class.getName(), next.getComponent().getClassName());

        OpenPushActivity push2 = Robolectric.buildActivity(OpenPushActivity.class, next).setup().get();
        Intent main = shadowOf(push2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://page.example/push", main.getStringExtra("defaultUrl"));
    }

    @Test
    public void pageFinishedClosesSplash() {
        MainActivity activity = TestSupport.start();
        // onPageFinished is called directly on the activity's client; that call alone must hide
        // the splash.
        activity.webViewClient.onPageFinished(activity.webView, AppConstants.DEFAULT_URL);
        assertEquals(View.GONE, activity.container.getVisibility());
    }
}
