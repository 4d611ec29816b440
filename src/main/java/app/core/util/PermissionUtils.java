/*
 * Checks runtime permissions through ContextCompat and reports the denied ones as a comma-joined
 * string; an empty string means all are granted.
 */
package app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty permissions array gives "" and so counts as granted.
        return getDeniedPermissions(context, permissions).length() == 0;
    }

    // the denied ones, comma-joined; empty when all are granted
    public static String getDeniedPermissions(Context context, String[] permissions) {
        StringBuilder denied = new StringBuilder();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The comma goes before every name except the first, so two denied permissions
                // give "A,B".
                if (denied.length() > 0) {
                    denied.append(',');
                }
                denied.append(permission);
            }
        }
        return denied.toString();
    }
}
