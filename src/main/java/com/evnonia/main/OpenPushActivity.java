/*
 * Forwards its url extra to MainActivity as defaultUrl and finishes at once, showing no screen of
 * its own; a missing url is passed on as null.
 */
package com.evnonia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开推送的地址：交给主界面的 defaultUrl
 */
public class OpenPushActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("defaultUrl", getIntent().getStringExtra("url"));
        startActivity(intent);
        finish();
    }
}
