/*
 * Stand-in for the call SDK's video call screen (no registry serves it): shows who is called;
 * when it ends, the status listener (B here, y for the audio screen) gets 0 (the call ended).
 */
package com.tencent.liteav.trtccalling.ui.videocall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRTCVideoCallActivity extends Activity {

    // A call user.
    public static class j implements Serializable {
        public String a; // id
        public String b; // avatar
        public String c; // name
    }

    public interface StatusListener {
        void onStatus(Integer status);
    }

    public static StatusListener B;

    public static void J(Context context, j mine, List<j> others) {
        start(context, TRTCVideoCallActivity.class, others);
    }

    protected static void start(Context context, Class<?> screen, List<j> others) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("others", new ArrayList<>(others));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This stub only lists the callee names and places no call; the call SDK's screen connects an
     * audio or video call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder names = new StringBuilder();
        for (j user : (ArrayList<j>) getIntent().getSerializableExtra("others")) {
            names.append(names.length() > 0 ? "、" : "").append(user.c);
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(label() + names);
        setContentView(textView);
    }

    protected String label() {
        return "视频通话: ";
    }

    protected StatusListener listener() {
        return B;
    }

    @Override
    protected void onDestroy() {
        StatusListener listener = listener();
        if (listener != null) {
            listener.onStatus(0);
        }
        super.onDestroy();
    }
}
