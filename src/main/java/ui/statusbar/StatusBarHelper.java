/*
 * Paints the status bar white and sets the light-status-bar flag so its icons draw dark; the call
 * replaces any other system UI flags on the decor view.
 */
package ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * 状态栏样式：白底深色图标
 */
public class StatusBarHelper {
    public static void setup(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
