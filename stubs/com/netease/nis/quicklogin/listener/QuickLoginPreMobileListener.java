/* Stand-in for the NetEase one-tap carrier login SDK's QuickLoginPreMobileListener (no registry serves it). */
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {

    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
