/*
 * Headless activity: reads an authorisation code and state, passes the code to the static
 * tokenCallback only when state equals AppConfig.DOUYIN_STATE and a callback is set, then finishes
 * in every case.
 */
package com.evnonia.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.core.AppConfig;

// receives Douyin's authorisation answer (code and state) and hands the code on
public class DouYinEntryActivity extends Activity {

    public static DouYinTokenCallback tokenCallback;

    public interface DouYinTokenCallback {
        void onToken(String code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String code = intent.getStringExtra("code");
        String state = intent.getStringExtra("state");
        Uri data = intent.getData();
        // Without a code extra, both values come from the data URI's query, replacing any state
        // extra; the code passed on can still be null.
        if (code == null && data != null) {
            code = data.getQueryParameter("code");
            state = data.getQueryParameter("state");
        }
        if (AppConfig.DOUYIN_STATE.equals(state) && tokenCallback != null) {
            tokenCallback.onToken(code);
        }
        finish();
    }
}
