/*
 * Shows a WebView that loads a fixed mobile URL with JavaScript and DOM storage enabled. It also
 * registers an empty CallUpInterface object with page scripts under the name callUpAndroid.
 */
package com.evnonia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsUpWxProject extends Activity {
    public WebView webView;
    public String url = "http://mobile.example/ce2";
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jshare_idea);
        webView = findViewById(R.id.VedioWebView);
        WebSettings webSettings = webView.getSettings();
        // Text zoom is pinned at 100 percent, so the system font-size setting does not rescale the
        // page.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        //向页面暴露 Java 对象
        webView.addJavascriptInterface(new CallUpInterface(),"callUpAndroid");
        //WebViewClient 主要是帮助WebView处理各种通知、请求事件的。比如页面加载开始、加载结束、加载失败、重定向等。重写他的方法，可以在进行某些事件的时候通知java程序代码处理的。
        webView.setWebViewClient(new WebViewClient());
        //WebChromeClient 主要是辅助 WebView 处理Javascript的对话框、网站图标、网站标题以及网页加载进度等。
        webView.setWebChromeClient(new WebChromeClient());
    }

    //供页面调用的接口对象（当前未提供方法）
    public class CallUpInterface {
    }
}
