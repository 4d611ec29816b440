/* Stand-in for the Douyin open SDK's (obfuscated) API client (no registry serves it):
   b() tells whether the Douyin app is installed, c(request) sends it the sign-in request. */
package c.f.a.a.b.g;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

public class a_2 {

    static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public boolean b() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean c(c.f.a.a.a.a.d.a_2 request) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(DOUYIN_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.putExtra("scope", request.g);
        intent.putExtra("state", request.c_4);
        intent.putExtra("caller_package", activity.getPackageName());
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
