/*
 * Starts routing to a LatLng in a map app: it builds that app's URI and pins the intent to the
 * app's package. isInstalled lets callers check a package before they navigate.
 */
package app.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

public class MapNaviLauncher {

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // NameNotFoundException is the not-installed answer; any package that is found counts
            // as installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void navigateAmap(Activity activity, LatLng latLng) {
        start(activity, "amapuri://route/plan/?dlat=" + latLng.latitude + "&dlon=" + latLng.longitude
                + "&dev=0&t=0", "com.autonavi.minimap");
    }

    public static void navigateBaidu(Activity activity, LatLng latLng) {
        // destination is "lat,lon", and coord_type names the gcj02 coordinate system for the given
        // values.
        start(activity, "baidumap://map/direction?destination=" + latLng.latitude + "," + latLng.longitude
                + "&coord_type=gcj02", "com.baidu.BaiduMap");
    }

    public static void navigateGoogle(Activity activity, LatLng latLng) {
        start(activity, "google.navigation:q=" + latLng.latitude + "," + latLng.longitude,
                "com.google.android.apps.maps");
    }

    private static void start(Activity activity, String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to that one app; if the app is absent, startActivity throws
        // ActivityNotFoundException, which is not caught here, so check isInstalled first.
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }
}
