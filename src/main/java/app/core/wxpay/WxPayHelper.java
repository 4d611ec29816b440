/*
 * Sends a pay request through the WeChat Open SDK from prepay data the caller supplies. Each call
 * creates and registers the API for appId, then fills PayReq with the fixed package value and the
 * current time in seconds.
 */
package app.core.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {

    private final Activity activity;

    public WxPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void prePay(String appId, String partnerId, String prepayId, String nonceStr, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        // Seconds since the epoch as a string, with integer division, so 5999 ms gives "5".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.sign = sign;
        api.sendReq(req);
    }
}
