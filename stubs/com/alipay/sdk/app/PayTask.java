/* Stand-in for the Alipay SDK's PayTask (no registry serves it): there is no Alipay service
   here, so every payment answers "cancelled" (resultStatus 6001), i.e. unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
