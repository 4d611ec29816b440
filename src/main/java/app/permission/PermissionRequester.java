/*
 * Requests location, storage and phone-state permissions when the object is built, if any of them
 * is missing and the skip flag is off. The result goes to the activity's
 * onRequestPermissionsResult with request code 122.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.AppConstants;
import app.core.util.PermissionUtils;

/**
 * 申请常用权限（定位、存储、电话状态）
 */
public class PermissionRequester {
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    public PermissionRequester(Context context, Activity activity) {
        // The whole array is requested, granted ones included; the system prompts only for the
        // missing ones.
        if (!AppConstants.SKIP_PERMISSION_REQUEST && !PermissionUtils.hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 122);
        }
    }
}
