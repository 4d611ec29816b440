/* Stand-in for the NetEase one-tap carrier login SDK's UnifyUiConfig (no registry serves it):
   holds only the close-button listener of the login screen. */
package com.netease.nis.quicklogin;

import android.view.View;

public class UnifyUiConfig {

    public View.OnClickListener closeListener;

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }
}
