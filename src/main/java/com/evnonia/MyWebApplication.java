/*
 * Application singleton holding app-wide state: the privacy-clause flags, a QuickLogin instance
 * and spoken order hints. onCreate publishes the instance for getInstance and restores
 * clauseAccepted from Prefs. acceptClause changes only memory, so saveClause must follow for the
 * choice to survive a restart. Order hints are spoken only while playing is true, a flag nothing
 * in this class sets; onPlayOut clears it and stops speech.
 */
package com.evnonia;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import app.core.util.Prefs;

import com.netease.nis.quicklogin.QuickLogin;

public class MyWebApplication extends Application {
    public static MyWebApplication instance;
    //隐私条款已同意
    public boolean clauseAccepted;
    //允许弹出通知提示（同意隐私条款之后）
    public boolean notificationPromptAllowed;
    public QuickLogin quickLogin;
    //订单提示播放中
    public boolean playing;
    public TextToSpeech textToSpeech;

    public static MyWebApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        clauseAccepted = (Boolean) Prefs.get(this, "clauseAccepted", false);
        notificationPromptAllowed = clauseAccepted;
        quickLogin = QuickLogin.getInstance(this, "businessId");
    }

    public void acceptClause() {
        clauseAccepted = true;
        notificationPromptAllowed = true;
    }

    public void saveClause() {
        Prefs.put(this, "clauseAccepted", clauseAccepted);
    }

    //播放订单提示语音
    public void playOrderHint(String msg) {
        if (!playing) {
            return;
        }
        if (textToSpeech == null) {
            // The engine is created on the first hint. That message is spoken from the init
            // callback only on SUCCESS, and QUEUE_ADD puts it behind any speech already playing.
            textToSpeech = new TextToSpeech(this, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.speak(msg, TextToSpeech.QUEUE_ADD, null, "orderHint");
                }
            });
        } else {
            textToSpeech.speak(msg, TextToSpeech.QUEUE_ADD, null, "orderHint");
        }
    }

    public void onPlayOut() {
        playing = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }
}
