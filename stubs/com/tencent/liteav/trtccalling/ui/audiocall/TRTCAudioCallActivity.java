/*
 * Stand-in for the call SDK's audio call screen (no registry serves it): the video call stand-in's
 * screen with its own opener K and status listener y, which gets 0 when the call ends.
 */
package com.tencent.liteav.trtccalling.ui.audiocall;

import android.content.Context;

import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;

import java.util.List;

public class TRTCAudioCallActivity extends TRTCVideoCallActivity {

    public static StatusListener y;

    public static void K(Context context, j mine, List<j> others) {
        start(context, TRTCAudioCallActivity.class, others);
    }

    @Override
    protected String label() {
        return "语音通话: ";
    }

    @Override
    protected StatusListener listener() {
        return y;
    }
}
