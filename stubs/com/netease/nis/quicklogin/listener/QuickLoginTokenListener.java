/* Stand-in for the NetEase one-tap carrier login SDK's QuickLoginTokenListener (no registry serves it). */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {

    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);
}
