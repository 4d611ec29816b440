package com.evnonia.main;

import app.webbridge.JsBridge;

import com.aliyun.svideo.base.CopyrightWebActivity;

public class CopyrightActivity extends CopyrightWebActivity {
    @Override
    public void initSetting() {
        super.initSetting();
        JsBridge jsBridge = new JsBridge(this, this, webView);
        String userAgent = webView.getSettings().getUserAgentString()+"ykapp";
        webView.getSettings().setUserAgentString(userAgent);
        // Page scripts reach the bridge under the global name ykAPP.
        webView.addJavascriptInterface(jsBridge, "ykAPP");
    }
}
