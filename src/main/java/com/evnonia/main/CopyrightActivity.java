package com.evnonia.main;

import app.webbridge.JsBridge;

import com.aliyun.svideo.base.CopyrightWebActivity;

public class CopyrightActivity extends CopyrightWebActivity {
    @Override
    public void initSetting() {
        super.initSetting();
        JsBridge jsBridge = new JsBridge(this, this, webView);
        String string = webView.getSettings().getUserAgentString()+"ykapp";
        webView.getSettings().setUserAgentString(string);
        webView.addJavascriptInterface(jsBridge, "ykAPP");
    }
}
