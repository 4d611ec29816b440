/* Stand-in for the NetEase one-tap carrier login SDK's QuickLogin (no registry serves it):
   there is no carrier here, so every request answers "not signed in" through its listener. */
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    public UnifyUiConfig uiConfig;

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin();
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.uiConfig = config;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError("", "no carrier: not signed in");
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", "no carrier: not signed in");
    }

    // the stand-in opens no login screen, so there is none to close
    public void quitActivity() {
    }
}
