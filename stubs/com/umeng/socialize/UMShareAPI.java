/* Stand-in for the Umeng social SDK's UMShareAPI (no registry serves it): there is no sign-in
   service here, so no platform is authorised and asking for the user's info answers "not signed in".
   Listeners are answered on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    // nothing is authorised, so there is nothing to delete
    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        activity.runOnUiThread(() -> listener.onComplete(media, 1, new HashMap<String, String>()));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        activity.runOnUiThread(() -> listener.onError(media, 2, new Exception("未登录")));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
