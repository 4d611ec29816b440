/* Stand-in for the Alipay SDK's AuthTask (no registry serves it): there is no Alipay service
   here, so every sign-in answers "cancelled" (resultStatus 6001) with no result. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
