/*
 * Builds a UnifyUiConfig for the quick-login library with only the given close listener set;
 * everything else keeps its defaults.
 */
package app.core.quicklogin;

import android.app.Activity;
import android.view.View;

import com.netease.nis.quicklogin.UnifyUiConfig;

public class QuickLoginUiConfig {

    public static UnifyUiConfig create(Activity activity, View.OnClickListener closeListener) {
        UnifyUiConfig config = new UnifyUiConfig();
        config.setCloseListener(closeListener);
        return config;
    }
}
