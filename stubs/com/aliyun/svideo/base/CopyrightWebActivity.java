/*
 * Stand-in for the short-video library's web-page screen (no registry serves it): its content is a
 * public WebView; initSetting() sets it up, then the intent's "url" is loaded.
 */
package com.aliyun.svideo.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CopyrightWebActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        initSetting();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void initSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
