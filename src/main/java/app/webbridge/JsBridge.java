/*
 * Bridges a WebView page to native Android features: the page calls the @JavascriptInterface
 * methods, and results go back as "javascript:" URLs loaded into the same WebView on the main
 * looper. These cover login, location, navigation, sharing, downloads, calls, recording and
 * payment. Because interface methods run off the UI thread, most entry points post a Runnable to
 * the main looper first. Many then ask permissionHelper for permissions and continue from its
 * granted flag; some act directly when the helper is null, while others do nothing. Several
 * features gate first on the terms-consent dialog in showClauseDialogIfNeeded. Cross-call state
 * lives in fields: the quick-login prefetch flag, the current recording path and recorder, the
 * rotating security-recording counters, the sampled navigation points and the chosen map
 * destination.
 */
package app.webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.core.AppConfig;
import app.core.alipay.AliPayTask;
import app.core.dialog.ClauseDialog;
import app.core.live.LiveLauncher;
import app.core.quicklogin.QuickLoginUiConfig;
import app.core.share.ShareHelper;
import app.core.share.ShareParams;
import app.core.util.AppChooserDialog;
import app.core.util.AppPrefs;
import app.core.util.DeviceUtils;
import app.core.util.FileUtils;
import app.core.util.HttpClient;
import app.core.util.JsonUtils;
import app.core.util.LocationHelper;
import app.core.util.MapNaviLauncher;
import app.core.util.PermissionUtils;
import app.core.util.Prefs;
import app.core.util.ToastUtils;
import app.core.video.ShortVideoRecorder;
import app.core.wxpay.WxPayHelper;

import com.alipay.sdk.app.AuthTask;
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.dueeeke.player.VideoActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnonia.MyWebApplication;
import com.evnonia.main.R;
import com.evnonia.camera.ScanCaptureActivity;
import com.evnonia.douyinapi.DouYinEntryActivity;
import com.evnonia.douyinapi.bean.TokenBean;
import com.evnonia.douyinapi.bean.TokenResponseBean;
import com.evnonia.main.MainActivity;
import com.evnonia.map.MapNavigationActivity;
import com.evnonia.model.FaceBean;
import com.evnonia.model.MapModel;
import com.evnonia.model.MapPointBean;
import com.evnonia.model.NavigationModel;
import com.evnonia.rtccall.CallService;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the map-app chooser callback (onNaviAppSelected) and as the navigation-page
 * callback passed to AmapNaviPage in startNavi, so the route and location events of a started
 * navigation arrive on this same instance.
 */
public class JsBridge implements AppChooserDialog.AppChooserCallback, INaviInfoCallback {

    /**
     * Set once in the constructor; the posted Runnables reach them through the static
     * getContext/getActivity/getWebView accessors.
     */
    public Context context;
    public Activity activity;
    /**
     * evaluateJavascript, setWebCoor and postAuthLoginResult check this for null before posting,
     * so a bridge built without a WebView silently drops every page notification.
     */
    public WebView webView;

    /**
     * Rebuilt on every getLatitudeLongitude call from the installed map apps, in the fixed order
     * Amap, Baidu, Google.
     */
    public List<String> naviNames = new ArrayList<>();
    /**
     * Snapshot of naviNames shown by the chooser; onNaviAppSelected indexes into it, so its order
     * must match the order the dialog displays.
     */
    public String[] naviNameArray;

    public ShareHelper shareHelper;
    public LocationHelper locationHelper;
    /**
     * Holds the most recent fix delivered to requestLocationUpdate; it is replaced, not merged, on
     * each update.
     */
    public MapModel mapModel = new MapModel();

    /**
     * Starts one-tap phone-number login. Without accepted terms it only shows the consent dialog
     * and returns, so the page must call again after userAllowClause. Otherwise the work moves to
     * the main thread because it touches the activity.
     */
    @JavascriptInterface
    public void ntesQuickPass() {
        if (showClauseDialogIfNeeded(null)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Below API 23 the posted Runnable has no branch to run, so the call ends without
                // any page callback.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] PERMISSION_INITIAL = {Manifest.permission.READ_PHONE_STATE};
                    if (PermissionUtils.hasPermissions(activity, PERMISSION_INITIAL)) {
                        // A completed prefetch allows the login page to open at once; otherwise
                        // prefetchMobile(true) opens it from its success callback.
                        if (mobilePrefetched) {
                            onePassLogin();
                        } else {
                            prefetchMobile(true);
                        }
                    } else {
                        // requestPermissions returns before the user answers, so the denied check
                        // that follows sees the state from before the dialog and the toast appears
                        // in the same pass.
                        ActivityCompat.requestPermissions(activity, PERMISSION_INITIAL, 123);
                        String denied = PermissionUtils.getDeniedPermissions(activity, PERMISSION_INITIAL);
                        if (denied.length() > 0) {
                            ToastUtils.show(activity, "请打开电话权限");
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the quick-login page and routes its token to fetchPhoneNumber. Every exit path clears
     * mobilePrefetched: the custom UI button, a token error and a token success. The next attempt
     * therefore always prefetches again.
     */
    public final void onePassLogin() {

        final QuickLogin quickLogin = MyWebApplication.getInstance().quickLogin;

        // The click listener passed with the UI config closes the login page and clears the
        // prefetch flag, so a user who backs out starts from a fresh prefetch next time.
        quickLogin.setUnifyUiConfig(QuickLoginUiConfig.create(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLogin.quitActivity();
                mobilePrefetched = false;
            }
        }));

        // On success the token is sent to the server before the page is closed; neither callback
        // reports to the page directly, and fetchPhoneNumber handles that reply.
        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenError(String accesscode, String error) {
                Log.e("error", accesscode);
                quickLogin.quitActivity();
                mobilePrefetched = false;
            }

            @Override
            public void onGetTokenSuccess(String accesscode, String token) {
                fetchPhoneNumber(accesscode, token);
                quickLogin.quitActivity();
                mobilePrefetched = false;
            }
        });
    }

    /**
     * True only between a successful prefetch and the next quick-login outcome; it decides whether
     * ntesQuickPass can open the login page immediately.
     */
    public boolean mobilePrefetched = false;
    /**
     * Does nothing when a prefetch has already succeeded. A prefetch error is only logged and
     * leaves the flag false, so any later call retries. With autologin the login page opens from
     * the success callback.
     */
    public final void prefetchMobile(final boolean autologin) {

        if (mobilePrefetched) {
            return;
        }

        QuickLogin quickLogin = MyWebApplication.getInstance().quickLogin;
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Log.e("error", msg);
            }

            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                if (autologin) {
                    onePassLogin();
                }
                // Set after onePassLogin is called, so in the autologin case the flag is true
                // while the login page is showing until one of its exit paths clears it again.
                mobilePrefetched = true;
            }
        });

    }

    /**
     * Never requests the permission. It prefetches quietly (autologin false) only when
     * READ_PHONE_STATE is already granted on API 23 or above, which lets a later ntesQuickPass
     * skip the wait.
     */
    public final void checkPhonePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] PERMISSION_INITIAL = {Manifest.permission.READ_PHONE_STATE};
            if (PermissionUtils.hasPermissions(activity, PERMISSION_INITIAL)) {
                prefetchMobile(false);
            }
        }
    }

    /**
     * Sends the quick-login tokens to USER_INFO_URL and returns the phone number to the page
     * through ntesQuickPassResult.
     */
    public final void fetchPhoneNumber(String accessToken, String token) {

        // The first argument, the access code from onGetTokenSuccess, is sent under the key
        // "token", and the second under "accessToken".
        Map<String, String> param = new HashMap<>();
        param.put("token", accessToken);
        param.put("accessToken", token);
        c.u.a.a.b.c_2 postBuilder = c.u.a.a.a_2.g();
        postBuilder.a(AppConfig.USER_INFO_URL);
        postBuilder.c(param);
        // The d override reports failure to the page as ntesQuickPassResult('', false); the e
        // override receives the response body as a string.
        postBuilder.b().b(new c.u.a.a.c.c_2() {
                    @Override
                    public void d(Call call, Exception e, int id) {
                        System.out.println("onResponse: error"+e.getLocalizedMessage());
                        runJs(JsBridge.this, "javascript:ntesQuickPassResult('', false)");
                    }

                    @Override
                    public void e(String response, int id) {
                        System.out.println("onResponse:" +response );
                        try {
                            JSONObject resp = new JSONObject(response);
                            // Only code 200 produces a callback. Any other code, or a body missing
                            // result.data.phone, throws JSONException or falls through, and the
                            // page is never called back.
                            int code = resp.getInt("code");
                            if (code == 200) {
                                String phone = resp.getJSONObject("result").getJSONObject("data").getString("phone");
                                // The phone is wrapped with a space on each side inside the
                                // quotes. For phone "123" the URL becomes
                                // javascript:ntesQuickPassResult(' 123 ', true ).
                                String jsResult = "javascript:ntesQuickPassResult(' " + phone + " ', " + true + " )";
                                runJs(JsBridge.this, jsResult);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * Builds the share and location helpers from the activity. Code elsewhere treats
     * permissionHelper as optional, because it only exists when the host is a FragmentActivity.
     */
    public JsBridge(Context context, Activity activity, WebView webView) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
        this.shareHelper = new ShareHelper(activity, activity);
        this.locationHelper = new LocationHelper(activity);
        if (activity instanceof FragmentActivity) {
            this.permissionHelper = new c.n.a.b_2((FragmentActivity)activity);
        }

        // After consent is already on record, a quiet phone-number prefetch starts as soon as the
        // bridge is created.
        if (MyWebApplication.getInstance().clauseAccepted) {
            checkPhonePermission();
        }
    }

    /**
     * The dialog currently or last shown; kept so that repeated gated calls do not stack several
     * consent dialogs.
     */
    public ClauseDialog clauseDialog;

    /**
     * Returns false when the terms are already accepted, so the caller continues. Otherwise it
     * returns true and the caller must stop: either a dialog is already up, or a new one is shown
     * here. Accepting records and saves the consent, posts acceptBlock to the main thread, tells
     * the page userAllowClause() and dismisses. Every caller in this class passes null, so the
     * blocked action is not re-run and the page has to retry it.
     */
    public final boolean showClauseDialogIfNeeded(View.OnClickListener acceptBlock) {

        if (MyWebApplication.getInstance().clauseAccepted) {
            return false;
        }

        // While an earlier dialog is still showing, the method reports "blocked" without creating
        // another one.
        if (clauseDialog != null && clauseDialog.isShowing()) {
            return true;
        }

        ClauseDialog dialog = new ClauseDialog(context, true, null);
        dialog.showDialog();
        // The listener is attached after showDialog; it is the only place where consent is
        // accepted and saved.
        dialog.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebApplication.getInstance().acceptClause();
                MyWebApplication.getInstance().saveClause();
                if (acceptBlock != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            acceptBlock.onClick(v);
                        }
                    });
                }
                // The page is notified whether or not an acceptBlock was given, so it can retry
                // whatever the dialog blocked.
                runJs(JsBridge.this, "javascript:userAllowClause()");
                dialog.dismiss();
            }
        };
        this.clauseDialog = dialog;
        return true;
    }

    /**
     * Ends the whole process with System.exit(0) from the main thread; nothing after it runs and
     * no page callback is sent.
     */
    @JavascriptInterface
    public void exitAPP() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                System.exit(0);
            }
        });
    }

    /**
     * Returns synchronously on the JS bridge thread, so the page receives the value as the call's
     * return value.
     */
    @JavascriptInterface
    public String deviceId() {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * Deletes the "smart_hr" directory that getCache measures; the two must use the same name for
     * the reported size to reflect what this clears.
     */
    @JavascriptInterface
    public void clearCache() {
        File cacheDir = FileUtils.getDir(context,"smart_hr");
        FileUtils.delete(cacheDir, true);
    }

    /**
     * Returns 0 after launching the app with the given package name, and 1 when isAppInstalled
     * finds no such package.
     */
    @JavascriptInterface
    public int openApp(String key) {
        if (isAppInstalled(key)) {
            Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(key);
            // FLAG_ACTIVITY_NEW_TASK lets the other app start in its own task;
            // RESET_TASK_IF_NEEDED brings an existing task of that app to its root state.
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launcherIntent);
            return 0;
        }
        return 1;
    }

    /**
     * Asks for READ_PHONE_STATE and reports the outcome to the page as configAuthSate(AUTH_PHONE,
     * 1 or 0).
     */
    @JavascriptInterface
    public void devicePermission() {

        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a permission helper the page is told 0 (not granted) and no
                        // request is made.
                        if (permissionHelper != null) {
                            permissionHelper.n(Manifest.permission.READ_PHONE_STATE)
                                    .u(granted -> {
                                        if (granted) {
                                            // 用户已经同意该权限
                                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_PHONE, 1);
                                        } else {
                                            // 用户拒绝了该权限
                                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_PHONE, 0);
                                        }
                                    });
                        } else {
                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_PHONE, 0);
                        }
                    }
                });
    }

    /**
     * Sends javascript:configAuthSate(authType,stateType), with the function name spelled as
     * shown. Callers in this class pass 1 for granted and 0 for denied or blocked.
     */
    public final void notifyAuthState(int authType, int stateType) {
        evaluateJavascript("javascript:configAuthSate(" + authType + "," + stateType + ")");
    }

    /**
     * Lets the page check the consent gate itself; true means the dialog is up and the page should
     * wait for userAllowClause().
     */
    @JavascriptInterface
    public boolean showPrivateDialogIfNeed() {
        return showClauseDialogIfNeeded(null);
    }

    /**
     * Starts location updates once location permission is granted. logicMode chooses between the
     * shared helper (greater than 0) and a fresh one-shot helper in requestLocationUpdate.
     */
    @JavascriptInterface
    public void continuousLocation(final int logicMode) {
        // When the consent dialog blocks the call, the page is told location is unavailable
        // (AUTH_LOCATION, 0) so it does not wait for coordinates.
        if (showClauseDialogIfNeeded(null)) {
            notifyAuthState(AppConfig.AUTH_LOCATION, 0);
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (permissionHelper != null) {
                    // From API 29 background location is requested together with fine location, so
                    // the granted flag covers both.
                    boolean isAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                    permissionHelper.n(isAndroid10?
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                            :new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                            .u(granted -> {
                                if (granted) {
                                    // 用户已经同意该权限
                                    callRequestLocation(JsBridge.this, logicMode);
                                } else {
                                    // 用户拒绝了该权限
                                    callNotifyAuthState(JsBridge.this, AppConfig.AUTH_LOCATION, 0);
                                }
                            });
                } else {
                    callRequestLocation(JsBridge.this, logicMode);
                }
            }
        });
    }

    /**
     * Chooses the helper, requests fixes and forwards each one to the page through setWebCoor. A
     * failure only shows a toast; the page gets no callback.
     */
    public final void requestLocationUpdate(int logicMode) {

        // Only the shared locationHelper can be stopped by stopContinuousLocation. A mode of 0 or
        // less uses a new helper that this class keeps no reference to.
        LocationHelper validHelper = logicMode > 0? locationHelper:(new LocationHelper(context));

        // Each fix replaces mapModel, then latitude, longitude, accuracy, bearing and time are
        // passed on in that order.
        validHelper.request(logicMode, new LocationHelper.LocationListener() {
            @Override
            public void onLocation(MapModel model) {
                JsBridge.this.mapModel = model;
                callSetWebCoor(JsBridge.this, model.getLatitude(), model.getLongitude(), model.getAccuracy(), model.getBearing(), model.getTime());
            }

            @Override
            public void onFailure() {
                ToastUtils.show(getActivity(JsBridge.this), "定位获取失败");
            }
        });

    }


    /**
     * Loads javascript:setCoor(lat,lng,speed,direction,timestamp) on the main thread. For example,
     * 30.5, 114.3, 5.0f, 90.0f and 1000 give javascript:setCoor(30.5,114.3,5.0,90.0,1000), because
     * floats print with a decimal part.
     */
    public final void setWebCoor(final double lat, final double lng, final float speed, final float direction, final long timestamp) {
        if (webView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The string is built inside the Runnable from final copies of the arguments,
                    // so a later call cannot change an update that is already queued.
                    final String returnCallBack = "javascript:setCoor("+ lat +","+ lng + "," + speed + "," + direction + "," + timestamp + ")";
                    getWebView(JsBridge.this).loadUrl(returnCallBack);
                    Log.d("TAG",returnCallBack);
                }
            });
        }
    }

    /**
     * Saving needs the activity for the permission flow, so the work is posted from the bridge
     * thread to the main looper.
     */
    @JavascriptInterface
    public void downBase64Image(String img) {
        new Handler(Looper.getMainLooper()).post(() -> requestSaveImage(img));
    }

    /**
     * With a helper the image is saved only after storage permission is granted, and a denial is
     * reported as AUTH_STORAGE 0. Without a helper it is saved directly. In both saving paths a
     * toast shows whether FileUtils reported success.
     */
    private void requestSaveImage(String img) {
        if (permissionHelper != null) {
            permissionHelper.n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .u(granted -> {
                        if (granted) {
                            boolean saved = FileUtils.saveBase64Image(context, img);
                            ToastUtils.show(context, saved ? "保存成功" : "保存失败");
                        } else {
                            notifyAuthState(AppConfig.AUTH_STORAGE, 0);
                        }
                    });
        } else {
            boolean saved = FileUtils.saveBase64Image(context, img);
            ToastUtils.show(context, saved ? "保存成功" : "保存失败");
        }
    }

    /**
     * Stops only the shared helper that continuousLocation uses for modes greater than 0.
     */
    @JavascriptInterface
    public void stopContinuousLocation() {
        locationHelper.stop();
    }

    /**
     * Destination saved by getLatitudeLongitude and read later by openNaviApp, which may run only
     * after the user picks an app in the chooser.
     */
    public double destLatitude;
    public double destLongitude;

    /**
     * Stores the destination, then acts on the number of installed map apps. With none it opens
     * the app-store page for Amap. With exactly one it navigates at once. With two or three it
     * shows a chooser whose pick comes back in onNaviAppSelected.
     */
    @JavascriptInterface
    public void getLatitudeLongitude(double latitude, double longitude) {
        destLatitude = latitude;
        destLongitude = longitude;

        naviNames.clear();
        if (MapNaviLauncher.isInstalled(activity, "com.autonavi.minimap")) {
            naviNames.add(activity.getResources().getString(R.string.app_amap));
        }
        if (MapNaviLauncher.isInstalled(activity, "com.baidu.BaiduMap")) {
            naviNames.add(activity.getResources().getString(R.string.app_baidu));
        }
        if (MapNaviLauncher.isInstalled(activity, "com.google.android.apps.maps")) {
            naviNames.add(activity.getResources().getString(R.string.app_google));
        }

        // With no supported map app installed, the destination is kept but no navigation starts;
        // only the store page opens.
        if(naviNames.size() == 0) {
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return;
        }
        // A single candidate skips the chooser, and naviNameArray keeps whatever an earlier call
        // left in it.
        if (naviNames.size() == 1) {
            //唯一
            openNaviApp(naviNames.get(0));
            return;
        }

        // Copies the list into the array that the chooser dialog and onNaviAppSelected both index.
        naviNameArray = new String[naviNames.size()];
        for (int i = 0; i < naviNames.size(); i++) {
            naviNameArray[i] = naviNames.get(i);
        }

        showNaviAppChooser();

    }

    /**
     * Matches the chosen label against the localized string resources. Any name that is neither
     * the Amap nor the Baidu label falls through to the Google branch.
     */
    public final void openNaviApp(String name) {
        LatLng latLng = new LatLng(destLatitude, destLongitude);
        if (name.equals(activity.getResources().getString(R.string.app_amap))) { // 高德
            MapNaviLauncher.navigateAmap(activity, latLng);
        } else if (name.equals(activity.getResources().getString(R.string.app_baidu))) { // 百度
            MapNaviLauncher.navigateBaidu(activity, latLng);
        } else { // 谷歌
            MapNaviLauncher.navigateGoogle(activity, latLng);
        }
    }

    /**
     * Shown only when the host is a FragmentActivity, because the dialog needs its support
     * FragmentManager; for other hosts nothing appears and no app is opened.
     */
    public void showNaviAppChooser() {
        if (activity instanceof FragmentActivity) {
            // The theme is set on the activity before the dialog is built, so the dialog is
            // created with that style.
            activity.setTheme(R.style.Theme_EasyPermission);
            AppChooserDialog.Builder build = AppChooserDialog.create(activity,
                    ((FragmentActivity) activity).getSupportFragmentManager());
            build.setTitle(activity.getResources().getString(R.string.app_chooser));
            build.setItems(naviNameArray);
            build.setCancelable(true);
            build.setCallback(this);
            build.show();
        }
    }

    @JavascriptInterface
    public void useAllowClauseFinish() {

    }

    /**
     * Returns false when there is no active network; otherwise it reports NetworkInfo.isAvailable
     * for the active one.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
    /**
     * Only acts when offline. It then hands the current WebView to AppWebViewClient.goBack with
     * -1.
     */
    @JavascriptInterface
    public void jump(String url){
        if (!isNetworkAvailable(this.context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    WebViewClient wvClient = getWebView(JsBridge.this).getWebViewClient();
                    // The class check is exact, so a WebViewClient that subclasses
                    // AppWebViewClient does not match and nothing happens.
                    if (wvClient.getClass().equals(AppWebViewClient.class)) {
                        AppWebViewClient appWebViewClient = (AppWebViewClient) wvClient;
                        appWebViewClient.goBack(getWebView(JsBridge.this),-1);
                    }
                }
            });
        }
    }

    /**
     * Starts an outgoing call. type 2 opens the video-call screen; any other value opens the
     * audio-call screen. users is a JSON array that Gson parses into invitee objects.
     */
    public final void startTrtcCall(int type, String users) {

        // The call list is stored, with the local user appended, before the call screen starts.
        saveCallList(users);

        ArrayList<c.o.c.f.a.b_2> inviteUsers = new Gson().fromJson(users, new TypeToken<ArrayList<c.o.c.f.a.b_2>>() {
        }.getType());

        String info = "";

        // The two branches build the same shapes for different activity classes: a "mine" entry
        // for the local user and one model per invitee, copied field by field.
        if (type == 2) {

            TRTCVideoCallActivity.j mine = new TRTCVideoCallActivity.j();
            mine.a = c.o.c.f.a.c_2.b().d();
            mine.b = c.o.c.f.a.c_2.b().f().e;
            mine.c = c.o.c.f.a.c_2.b().f().d;

            List<TRTCVideoCallActivity.j> models = new ArrayList<>();
            for (c.o.c.f.a.b_2 callUser : inviteUsers) {
                TRTCVideoCallActivity.j model = new TRTCVideoCallActivity.j();
                model.a = callUser.a;
                model.b = callUser.c;
                model.c = callUser.b;
                models.add(model);
                // info is set once, from the first invitee. For two invitees whose b values are
                // "A" and "B", model.c is "A" and info becomes "A...等人"; with a single invitee it
                // stays "A".
                if (info.length() == 0) {
                    info = model.c;
                    if (inviteUsers.size() > 1) {
                        info = info + "...等人";
                    }
                }
            }

            c.d.a.b.h_2.o("视频呼叫:" + info);

            TRTCVideoCallActivity.J(activity, mine, models);

            // Assigned after the activity is launched. The lambda forwards each status to the page
            // as videoCallStatus(status); it is stored in a static field, so a later call replaces
            // it.
            TRTCVideoCallActivity.B = status -> {
                notifyVideoCallStatus(status);
            };
        } else {

            TRTCAudioCallActivity.j mine = new TRTCAudioCallActivity.j();
            mine.a = c.o.c.f.a.c_2.b().f().b;
            mine.b = c.o.c.f.a.c_2.b().f().e;
            mine.c = c.o.c.f.a.c_2.b().f().d;

            List<TRTCAudioCallActivity.j> models = new ArrayList<>();
            for (c.o.c.f.a.b_2 callUser : inviteUsers) {
                TRTCAudioCallActivity.j model = new TRTCAudioCallActivity.j();
                model.a = callUser.a;
                model.b = callUser.c;
                model.c = callUser.b;
                models.add(model);
                if (info.length() == 0) {
                    info = model.c;
                    if (inviteUsers.size() > 1) {
                        info = info + "...等人";
                    }
                }
            }

            c.d.a.b.h_2.o("语音呼叫:" + info);

            TRTCAudioCallActivity.K(activity, mine, models);

            TRTCAudioCallActivity.y = status -> {
                notifyAudioCallStatus(status);
            };
        }

    }
    /**
     * Sends javascript:videoCallStatus(status); for status 1 the URL is
     * javascript:videoCallStatus(1). The audio variant below works the same way with
     * audioCallStatus.
     */
    private void notifyVideoCallStatus(Integer status) {
        evaluateJavascript("javascript:videoCallStatus(" + status + ")");
    }

    private void notifyAudioCallStatus(Integer status) {
        evaluateJavascript("javascript:audioCallStatus(" + status + ")");
    }

    /**
     * Does nothing when CALL_ENABLED is false. Otherwise CallService.login starts only from the
     * success callback, so a failed login leaves the service untouched.
     */
    @JavascriptInterface
    public void loginWithUser(String user) {
        if (!AppConfig.CALL_ENABLED) {
            return;
        }
        c.o.c.f.a.c_2.b().h(user, null, new c.o.c.f.a.c_2.a_2() {
            @Override
            public void onSuccess() {
                CallService.login(activity);
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        if (!AppConfig.CALL_ENABLED) {
            return;
        }
        c.o.c.f.a.c_2.b().i(new c.o.c.f.a.c_2.a_2() {
            @Override
            public void onSuccess() {
                CallService.logout(activity);
            }
        });
    }

    /**
     * Stores the uid under "loginUid", where getLoginUid and uploadLocation read it; didLogout
     * writes 0 under the same key.
     */
    @JavascriptInterface
    public void didLogin(int uid) {

        Prefs.put(MyWebApplication.getInstance(), "loginUid", uid);

    }

    /**
     * Waits 1000 ms, then enables cookies and persists them so a session set by the page survives
     * a restart.
     */
    @JavascriptInterface
    public void loginSuccess() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                CookieManager.getInstance().setAcceptCookie(true);
                // CookieSyncManager.sync is used only before API 21; from API 21
                // CookieManager.flush writes cookies to storage.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
        }, 1000);
    }

    @JavascriptInterface
    public void didLogout() {

        Prefs.put(MyWebApplication.getInstance(), "loginUid", 0);

    }

    /**
     * Sets the application-wide playing flag. didPlayOut leaves clearing it to the application's
     * onPlayOut.
     */
    @JavascriptInterface
    public void didPlayInto() {
        MyWebApplication.getInstance().playing = true;
    }

    @JavascriptInterface
    public void didPlayOut() {
        MyWebApplication.getInstance().onPlayOut();
    }

    @JavascriptInterface
    public void playOrderHint(String msg) {
        MyWebApplication.getInstance().playOrderHint(msg);
    }

    /**
     * which is the index of the tapped row, so it maps to naviNameArray as filled by the last
     * multi-app getLatitudeLongitude call.
     */
    @Override
    public void onNaviAppSelected(AppChooserDialog dialog, int which){
        openNaviApp(naviNameArray[which]);
    }

    /**
     * Reset to false by startRecord and set true once recording may start. The denial branch
     * reports an error only while it is still false.
     */
    public boolean recordGranted;
    public MediaRecorder audioRecorder;
    /**
     * Records microphone audio to a new timestamped .aac file under the external "Record"
     * directory. recordFilePath points at the new file before recording starts, and the previous
     * file is deleted, so only the latest recording is kept on disk.
     */
    public void startAudioRecord() {

        // Removes the previous recording, which readRecordBase64 would otherwise still find
        // through the old path.
        if (recordFilePath != null && recordFilePath.length() > 0) {
            File audioFile = new File(recordFilePath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
        }

        // The name is an 8-digit date, an underscore and a 6-digit time, taken from a calendar in
        // Locale.CHINA; two starts within the same second produce the same name.
        CharSequence timestamp = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
        String recordFileName = timestamp + ".aac";

        // The directory is created on first use; mkdirs also creates any missing parent
        // directories.
        File dir = new File(Environment.getExternalStorageDirectory(), "Record");
        if (!dir.exists()) dir.mkdirs();

        recordFilePath = dir.getPath() + "/" + recordFileName;

        if (audioRecorder == null) {
            audioRecorder = new MediaRecorder();
        }

        // MediaRecorder requires this order: source, output format, encoder, output file, prepare,
        // then start. Calling a setter out of order throws IllegalStateException, which the first
        // catch handles.
        try {
            //设置麦克风
            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//MPEG_4音格式
            audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            audioRecorder.setOutputFile(recordFilePath);
            audioRecorder.prepare();

            //开始录音
            audioRecorder.start();

        } catch (IllegalStateException e) {
            // On either failure the recorder is released through stopAudioRecord and the page gets
            // recordError, so the next start builds a new recorder.
            Log.i("failed!",e.getMessage());
            stopAudioRecord();
            evaluateJavascript("javascript:recordError('录音失败')");
        } catch (IOException e) {
            Log.i("failed!",e.getMessage());
            stopAudioRecord();
            evaluateJavascript("javascript:recordError('录音失败')");
        }

    }

    /**
     * Safe to call with no recorder. MediaRecorder.stop throws a RuntimeException when nothing
     * valid was recorded, for example when stopped right after start; the recorder is then reset
     * and released instead. In both paths the field becomes null.
     */
    public final synchronized void stopAudioRecord() {
        if (audioRecorder == null) {
            return;
        }
        try {
            audioRecorder.stop();
            audioRecorder.release();
            audioRecorder = null;
        } catch (RuntimeException e) {
            audioRecorder.reset();
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    /**
     * Path of the current or last recording; null until startAudioRecord first runs, and
     * readRecordBase64 returns null in that state.
     */
    public String recordFilePath;

    /**
     * Reports the end of a video download as downVideoResult(name, path, error), with each string
     * escaped. The progress baseline is reset so the next download's first progress value gets
     * through.
     */
    public final void notifyDownloadResult(String name, String path, String error) {
        evaluateJavascript("javascript:downVideoResult('" + escapeJs(name) + "','" + escapeJs(path) + "','" + escapeJs(error) + "')");
        lastDownloadProgress = 0;
    }

    /**
     * One baseline shared by all downloads, so progress from simultaneous video downloads is
     * throttled against the same value.
     */
    public float lastDownloadProgress = 0;
    /**
     * Sends progress only when it exceeds the last sent value by more than 0.01. After 0.30 was
     * sent, 0.305 is dropped and 0.32 is sent and becomes the new baseline.
     */
    public final void notifyDownloadProgress(String name, float progress) {
        Log.e("videoDown:progress", ""+progress);
        float diff = progress - lastDownloadProgress;
        if (diff > 0.01) {
            evaluateJavascript("javascript:downVideoProgress('" + escapeJs(name) + "'," + progress + ")");
            lastDownloadProgress = progress;
        }
    }

    /**
     * Created only when the host activity is a FragmentActivity; null otherwise, and each caller
     * decides its own fallback.
     */
    public c.n.a.b_2 permissionHelper;
    /**
     * Downloads one video with progress and result callbacks. When permissionHelper is null
     * nothing happens and the page gets no callback.
     */
    @JavascriptInterface
    public void downVideo(String name) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionHelper != null) {
                            permissionHelper.n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .u(granted -> {
                                        if (granted) {
                                            // 用户已经同意该权限
                                            callDownloadMedia(JsBridge.this, new String[]{name}, true);
                                        } else {
                                            // 用户拒绝了该权限
                                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_STORAGE, 0);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Downloads images without progress or result callbacks to the page; the only feedback is the
     * completion toast. As with downVideo, a null helper means nothing happens.
     */
    @JavascriptInterface
    public void downImage(String[] srcs) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionHelper != null) {
                            permissionHelper.n(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .u(granted -> {
                                        if (granted) {
                                            // 用户已经同意该权限
                                            callDownloadMedia(JsBridge.this, srcs, false);
                                        } else {
                                            // 用户拒绝了该权限
                                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_STORAGE, 0);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Checks read and write storage again, then downloads each source into the external "Download"
     * directory. Only video downloads report progress and results to the page; a finished file of
     * either kind is announced to the media scanner.
     */
    public final void downloadMedia(String[] srcs, boolean isVideo) {

        if (permissionHelper == null) {
            return;
        }

        // This nested request runs inside the callers' own write-permission callback, so a grant
        // from there is requested once more, together with read.
        permissionHelper.n(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .u(granted -> {
                    if (granted) {

                        File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }

                        for (String name : srcs) {
                            // The file name keeps the leading slash: "x/y/a.mp4" gives "/a.mp4",
                            // and filePath becomes "<Download dir>/a.mp4".
                            String fileName = name.substring(name.lastIndexOf("/"));

                            String filePath = downloadDir.getPath() + fileName;
                            c.u.a.a.b.a_2 builder = c.u.a.a.a_2.b();
                            builder.a(name);
                            builder.d().b(new c.u.a.a.c.b_2(downloadDir.getPath(), fileName) {
                                        @Override
                                        public void a(float progress, long total, int id) {
                                            if (isVideo) {
                                                // A progress value of exactly 1 is reported as the
                                                // final result, with the local path, instead of as
                                                // progress.
                                                if (progress == 1) {
                                                    notifyDownloadResult(name, filePath, "");
                                                } else {
                                                    notifyDownloadProgress(name, progress);
                                                }
                                            }
                                        }

                                        @Override
                                        public void d(Call call, Exception e, int i) {
                                            if (isVideo) {
                                                notifyDownloadResult(name, "", e.getLocalizedMessage());
                                            }
                                        }

                                        @Override
                                        public void e(File response, int i) {

                                            // A completed download raises a toast and a media-scan
                                            // broadcast for the saved file so galleries index it.
                                            if (getContext(JsBridge.this) == null) {
                                                return;
                                            }
                                            ToastUtils.show(getContext(JsBridge.this), "下载完成");
                                            // ACTION_MEDIA_SCANNER_SCAN_FILE takes a file URI,
                                            // which Uri.fromFile supplies for the saved download.
                                            Uri fileUri = Uri.fromFile(response);
                                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                            getContext(JsBridge.this).sendBroadcast(mediaScanIntent);
                                        }
                                    });
                        }

                    } else {
                        // A denial is reported as AUTH_STORAGE 0, and for a video also as a result
                        // for the first source with the error text "无权限".
                        callNotifyAuthState(JsBridge.this, AppConfig.AUTH_STORAGE, 0);
                        if (isVideo) {
                            notifyDownloadResult(srcs[0], "", "无权限");
                        }
                    }
                });

    }

    /**
     * Called only when permissionHelper exists. The dialer opens with the number filled in only
     * after CALL_PHONE is granted; a denial does nothing.
     */
    private void requestCallPermission(String phone) {
        permissionHelper.n(Manifest.permission.CALL_PHONE)
                .u(granted -> {
                    if (granted) {
                        // 用户已经同意该权限
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // NEW_TASK starts the dialer in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * JS方法：调取第三方app
     */
    @JavascriptInterface
    public int callUpAndroid(final String json) {
        // Returns 0 for an empty argument and 1 otherwise. The 1 is returned before the posted
        // work parses the JSON, so it does not mean the mini program opened.
        if (TextUtils.isEmpty(json)) {
            return 0;
        }

        // The posted Runnable reads "appletId" and "url" with optString, so a missing key becomes
        // an empty string. Invalid JSON is only printed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject object = new JSONObject(json);

                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(JsBridge.this), AppConfig.WX_APP_ID);

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = object.optString("appletId"); // 填小程序原始id
                    req.path = object.optString("url");
                    req.miniprogramType = 0;
                    api.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return 1;
    }

    /**
     * Opens the share board with the given fields; the title parameter is not copied into
     * ShareParams.
     */
    @JavascriptInterface
    public void shareTitleTextUrlOneUrlTwo(String merchantId, String title, String text, String baseUrl, String logoUrl, String redirectUrl) {
        if (showClauseDialogIfNeeded(null)) {
            return;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.logoUrl = logoUrl;
        shareParams.merchantId = merchantId;
        shareParams.baseUrl = baseUrl;
        shareParams.text = text;
        shareParams.redirectUrl = redirectUrl;
        shareHelper.setParams(shareParams);
        shareHelper.openShareBoard();
    }

    /**
     * Shares straight to one platform: 1 QQ, 2 QZone, 3 WeChat, 4 WeChat Moments, 5 Sina, 6
     * Facebook. Any other value keeps the QQ default.
     */
    @JavascriptInterface
    public void shareTitleTextUrlOneUrlTwo(String merchantId, String title, String text, String baseUrl, String logoUrl, String redirectUrl, int type) {
        if (showClauseDialogIfNeeded(null)) {
            return;
        }
        SHARE_MEDIA media = SHARE_MEDIA.QQ;
        if (type == 1) {
            media = SHARE_MEDIA.QQ;
        } else if (type == 2){
            media = SHARE_MEDIA.QZONE;
        } else if (type == 3){
            media = SHARE_MEDIA.WEIXIN;
        } else if (type == 4){
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (type == 5){
            media = SHARE_MEDIA.SINA;
        } else if (type == 6){
            media = SHARE_MEDIA.FACEBOOK;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.logoUrl = logoUrl;
        shareParams.merchantId = merchantId;
        shareParams.baseUrl = baseUrl;
        shareParams.text = text;
        shareParams.redirectUrl = redirectUrl;
        shareHelper.setParams(shareParams);
        shareHelper.shareTo(media);
    }


    /**
     * Shares a WeChat mini-program card with the image as its thumbnail. The null callback means
     * the page gets no share result.
     */
    @JavascriptInterface
    public void shareMinWeChat(String url, String title, String description, String path, String userName, String image)  {
        if (showClauseDialogIfNeeded(null)) {
            return;
        }
        UMImage thumbImage = new UMImage(activity, image);
        UMMin miniProgram = new UMMin(url);
        miniProgram.setThumb(thumbImage);
        miniProgram.setTitle(title);
        miniProgram.setDescription(description);
        miniProgram.setPath(path);
        miniProgram.setUserName(userName);
        // Blocked by the consent gate like the other share and login calls, so nothing is shared
        // until the terms are accepted.
        new ShareAction(activity)
                .withMedia(miniProgram)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(null)
                .share();
    }

    //跳到淘宝
    @JavascriptInterface
    public void goTb(String tngUrl) {
        //优先使用淘宝拉起App
        if (MapNaviLauncher.isInstalled(activity, "com.taobao.taobao")) {
            // setPackage limits resolution to the Taobao app, so the URL opens there and not in a
            // browser.
            Uri uri = Uri.parse(tngUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.taobao.taobao");
            context.startActivity(intent);
        } else {
            // Without Taobao installed, the app-store page for its package opens and the given URL
            // is not used.
            Uri uri = Uri.parse("market://details?id=com.taobao.taobao");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the application context, so copying does not depend on the bridge's activity still
     * being alive.
     */
    @JavascriptInterface
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) MyWebApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Runs face verification and reports faceResult(1) or faceResult(0) to the page. The request
     * is built from FaceBean fields parsed out of json.
     */
    @JavascriptInterface
    public void face(String json) {
        FaceBean bean = (FaceBean) JsonUtils.fromJson(json, FaceBean.class);
        Bundle bundle = new Bundle();
        // The options go into a Bundle under fixed keys: a white colour mode, comparison against
        // an ID card, no video upload or check, and closed eyes allowed.
        bundle.putSerializable("inputData",
                new c.s.a.f.b_2.g_2(bean.getFaceId(), bean.getOrderNo(), bean.getAppId(), bean.getAppVersion(),
                        bean.getNonce(), bean.getUserId(), bean.getSign(), c.s.a.g.a_2.c_2.ACT, bean.getLicence()));
        bundle.putString("colorMode", "white");
        bundle.putString("compareType", "idCard");
        bundle.putBoolean("videoUpload", false);
        bundle.putBoolean("videoCheck", false);
        bundle.putBoolean("enableCloseEyes", true);
        // In the first callback a second call is made, whose result reports faceResult(1) when
        // result.b() is true. Otherwise it reports faceResult(0) and toasts result.a().a(). The b
        // override reports faceResult(0) and toasts error.a().
        c.s.a.f.b_2.N().p0(context, bundle, new c.s.a.e.b_2() {
            @Override
            public void a() {
                c.s.a.f.b_2.N().Y0(getContext(JsBridge.this), new c.s.a.e.c_2() {
                    @Override
                    public void a(c.s.a.d.b_2 result) {
                        if (result.b()) {
                            runJs(JsBridge.this, "javascript:faceResult(1)");
                        } else {
                            runJs(JsBridge.this, "javascript:faceResult(0)");
                            ToastUtils.show(getContext(JsBridge.this), result.a().a());
                        }
                    }
                });
            }

            @Override
            public void b(c.s.a.d.a_2 error) {
                runJs(JsBridge.this, "javascript:faceResult(0)");
                ToastUtils.show(getContext(JsBridge.this), error.a());
            }
        });
    }

    /**
     * A video call needs both camera and microphone; a denial is reported as AUTH_MEDIA 0. Without
     * a helper the call starts directly with type 2.
     */
    @JavascriptInterface
    public void videoCall(String inviteUser) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (permissionHelper != null) {
                    permissionHelper.n(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                            .u(granted -> {
                                if (granted) {
                                    // 用户已经同意该权限
                                    callStartCallActivity(JsBridge.this, 2, inviteUser);
                                } else {
                                    // 用户拒绝了该权限
                                    callNotifyAuthState(JsBridge.this, AppConfig.AUTH_MEDIA, 0);
                                }
                            });
                } else {
                    callStartCallActivity(JsBridge.this, 2, inviteUser);
                }
            }
        });
    }

    /**
     * An audio call needs only the microphone and passes type 1, which startTrtcCall treats as
     * audio like any value other than 2.
     */
    @JavascriptInterface
    public void audioCall(String inviteUser) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (permissionHelper != null) {
                    permissionHelper.n(Manifest.permission.RECORD_AUDIO)
                            .u(granted -> {
                                if (granted) {
                                    // 用户已经同意该权限
                                    callStartCallActivity(JsBridge.this, 1, inviteUser);
                                } else {
                                    // 用户拒绝了该权限
                                    callNotifyAuthState(JsBridge.this, AppConfig.AUTH_MEDIA, 0);
                                }
                            });
                } else {
                    callStartCallActivity(JsBridge.this, 1, inviteUser);
                }
            }
        });
    }

    /**
     * Writes the HTML the page passes to standard output.
     */
    @JavascriptInterface
    public void getSource(String html){
        System.out.println("html:"+html);
    }

    /**
     * An empty number is ignored. With a helper the permission flow runs on the main thread;
     * without one the dialer opens directly from the bridge thread.
     */
    @JavascriptInterface
    public void phone(final String phone) {

        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (permissionHelper != null) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            requestCallPermission(phone);
                        }
                    });
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    /**
     * Opens the scanner for a result. Android delivers the result to the activity's
     * onActivityResult under MainActivity.REQUEST_CODE_SCAN, not to this bridge.
     */
    @JavascriptInterface
    public void scan() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionHelper != null) {
                            permissionHelper.n(Manifest.permission.CAMERA)
                                    .u(granted -> {
                                        if (granted) {
                                            // 用户已经同意该权限
                                            Intent intent = new Intent(getActivity(JsBridge.this), ScanCaptureActivity.class);
                                            // Uses startActivityForResult on the activity itself,
                                            // since only an Activity can receive the result.
                                            getActivity(JsBridge.this).startActivityForResult(intent, MainActivity.REQUEST_CODE_SCAN);
                                        } else {
                                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_MEDIA, 0);
                                        }
                                    });
                        } else {
                            Intent intent = new Intent(getActivity(JsBridge.this), ScanCaptureActivity.class);
                            getActivity(JsBridge.this).startActivityForResult(intent, MainActivity.REQUEST_CODE_SCAN);
                        }
                    }
                });
    }

    /**
     * QQ login through UMShareAPI. An existing authorization is deleted first so a fresh one is
     * always obtained; the user info then goes to the page as configAuthLoginResult with type 3.
     */
    @JavascriptInterface
    public void qqLogin() {
        if (showClauseDialogIfNeeded(null)) {
            return;
        }
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                // The map becomes JSON, is escaped and wrapped in single quotes; {uid=1} becomes
                // configAuthLoginResult(3,'{"uid":"1"}').
                String jsonString = new Gson().toJson(map);
                sendAuthResult(JsBridge.this,3, '\'' + escapeJs(jsonString) + '\'');
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getContext(JsBridge.this), "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getContext(JsBridge.this), "取消了", Toast.LENGTH_LONG).show();
            }
        };

        UMShareAPI shareAPI = UMShareAPI.get(context);
        // When deletion fails or is cancelled, those callbacks do nothing, so no login follows and
        // the page gets no result.
        if (shareAPI.isAuthorize(activity,SHARE_MEDIA.QQ)) {
            shareAPI.deleteOauth(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    shareAPI.getPlatformInfo(getActivity(JsBridge.this), SHARE_MEDIA.QQ, authListener);
                }
                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                }
                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                }
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }
            });
        } else {
            // Not previously authorized, so user info is requested directly.
            shareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
        }
    }

    @JavascriptInterface
    public void sinaLogin() {

    }

    /**
     * WeChat login through the same UMShareAPI flow, reported with type 1. Unlike qqLogin, an
     * existing authorization is not deleted first.
     */
    @JavascriptInterface
    public void wxLogin() {
        if (showClauseDialogIfNeeded(null)) {
            return;
        }
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String jsonString = new Gson().toJson(map);
                sendAuthResult(JsBridge.this,1, '\'' + escapeJs(jsonString) + '\'');
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(getContext(JsBridge.this), "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(getContext(JsBridge.this), "取消了", Toast.LENGTH_LONG).show();
            }
        };
        UMShareAPI shareAPI = UMShareAPI.get(context);
        shareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * One-shot location: logicMode 0 makes requestLocationUpdate use a new helper on each call, so
     * stopContinuousLocation has no effect on it.
     */
    @JavascriptInterface
    public void getCoor() {
        Log.e("getCoor", "fetch coor");

        // A consent block is reported as AUTH_LOCATION 0 so the page does not wait for
        // coordinates.
        if (showClauseDialogIfNeeded(null)) {
            notifyAuthState(AppConfig.AUTH_LOCATION, 0);
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (permissionHelper != null) {
                    boolean isAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                    permissionHelper.n(isAndroid10?
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_BACKGROUND_LOCATION}
                            :new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                            .u(granted -> {
                                if (granted) {
                                    // 用户已经同意该权限
                                    callRequestLocation(JsBridge.this, 0);
                                } else {
                                    // 用户拒绝了该权限
                                    callNotifyAuthState(JsBridge.this, AppConfig.AUTH_LOCATION, 0);
                                }
                            });
                } else {
                    callRequestLocation(JsBridge.this, 0);
                }
            }
        });
    }

    /**
     * Converts bytes to megabytes and rounds to two decimals. 1572864 bytes gives 1.5, formatted
     * as "1.50", parsed back to 1.5 and returned as "1.5"; an empty directory gives "0.0".
     */
    @JavascriptInterface
    public String getCache() {
        float cacheSize = (float)FileUtils.getSize(FileUtils.getDir(context,"smart_hr"))/1024/1024;
        // Locale.US fixes the decimal separator to a point; a locale that writes "1,50" would make
        // Float.parseFloat throw.
        return "" + Float.parseFloat(String.format(Locale.US, "%.2f", cacheSize));
    }

    /**
     * Navigation without waypoints; passing null makes startNavi build no waypoint list.
     */
    @JavascriptInterface
    public void startGPSNavi(int naviMode, double startLat, double startLng, double destLat, double destLng, int theme, String title) {
        startGPSNavi(naviMode, startLat, startLng, destLat, destLng, theme, title, null);
    }

    /**
     * With a helper, fine location must be granted before startNavi runs, and a denial becomes
     * AUTH_LOCATION 0. Without a helper navigation starts directly.
     */
    @JavascriptInterface
    public void startGPSNavi(int naviMode, double startLat, double startLng, double destLat, double destLng, int theme, String title, String minways) {

        if (this.permissionHelper != null) {
            permissionHelper.n(Manifest.permission.ACCESS_FINE_LOCATION)
                    .u(granted -> startNaviAfterPermission(naviMode, startLat, startLng, destLat, destLng, theme, title, minways, granted));
        } else {
            startNavi(naviMode, startLat, startLng, destLat, destLng, theme, title, minways);
        }
    }

    /**
     * Start of the current 60-second flush window in onLocationChange; 0 means no location has
     * arrived yet.
     */
    public long lastRouteTime = 0;
    public int sampleCounter = 0;
    /**
     * Locations sampled during navigation, waiting to be sent as one batch by flushNaviPoints.
     */
    public ArrayList<NavigationModel> naviPoints = new ArrayList<>();

    /**
     * Sends the batch as naviPath('<JSON array>'), then clears it and resets sampleCounter so the
     * next location is sampled at once. An empty batch sends nothing.
     */
    public final void flushNaviPoints() {
        if (naviPoints.size() > 0) {
            // Each NavigationModel is serialized by Gson with the bearing, speed, latitude and
            // longitude set in onLocationChange.
            String points = new Gson().toJson(naviPoints);
            evaluateJavascript("javascript:naviPath('"+ points +"')");
            naviPoints.clear();
            sampleCounter = 0;

        }
    }

    /**
     * Returns whatever setKeyboardState last stored from the native side; 0 before any call.
     */
    @JavascriptInterface
    public int getKeyBoardState() {
        return keyboardState;
    }

    public void setKeyboardState(int keyboardState) {
        this.keyboardState = keyboardState;
    }

    // 获取 ApplicationId
    @JavascriptInterface
    public String getApplicationId() {
        // Returns the string stored under the "regId" key through AppPrefs.
        return AppPrefs.getString(context, "regId");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which this turns
     * into false.
     */
    public final boolean isAppInstalled(String pkg) {
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo !=null) {
            installed = true;
        }
        return installed;
    }

    /**
     * The authorization starts an activity, so it is posted to the main thread; the returned
     * Boolean is dropped.
     */
    @JavascriptInterface
    public void tikTokLogin() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 调用第三方应用授权
                authorizeTikTok();
            }
        });

    }

    /**
     * Sends the Douyin authorization request and returns its result. When the client check fails,
     * a toast says the app is not installed and false is returned.
     */
    public final Boolean authorizeTikTok() {
        c.f.a.a.b.g.a_2 douyinClient = c.f.a.a.b.a_2.a(activity);

        c.f.a.a.a.a.d.a_2 request = new c.f.a.a.a.a.d.a_2();
        request.g = "user_info";
        request.c_4 = AppConfig.DOUYIN_STATE;
        // The static callback is set before the check, so it stays set even on the not-installed
        // path. The code it receives leads to requestAccessToken.
        DouYinEntryActivity.tokenCallback = new DouYinEntryActivity.DouYinTokenCallback() {
            @Override
            public void onToken(String code) {
                callRequestAccessToken(JsBridge.this,code);
            }
        };

        if (douyinClient.b()) {
            return douyinClient.c(request);
        }

        Toast.makeText(activity, "未安装抖音", Toast.LENGTH_LONG).show();

        return false;
    }

    /**
     * Stores the invitees plus an entry for the local user, appended last; two invitees give a
     * stored JSON array of three entries.
     */
    public final void saveCallList(String users) {
        ArrayList<c.o.c.f.a.b_2> models = new Gson().fromJson(users, new TypeToken<ArrayList<c.o.c.f.a.b_2>>() {}.getType());

        c.o.c.f.a.b_2 me = new c.o.c.f.a.b_2();
        me.a = c.o.c.f.a.c_2.b().d();
        me.b = c.o.c.f.a.c_2.b().f().d;
        me.c = c.o.c.f.a.c_2.b().f().e;
        models.add(me);

        String callList = new Gson().toJson(models);
        c.o.c.f.a.c_2.b().k(callList);
    }

    /**
     * Exchanges the authorization code for an access token, then chains to requestUserInfo.
     * Failures only show a toast; the page gets no login result.
     */
    public final void requestAccessToken(String code ) {
        String url = "https://open.douyin.com/oauth/access_token/?" +
                "client_key="+AppConfig.DOUYIN_CLIENT_KEY +
                "&client_secret="+AppConfig.DOUYIN_CLIENT_SECRET +
                "&code="+code +
                "&grant_type=authorization_code";
        HttpClient client = new HttpClient();
        client.get(url, new HttpClient.HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {

                TokenResponseBean responseBean = (TokenResponseBean) JsonUtils.fromJson(response, TokenResponseBean.class);
                TokenBean data = responseBean.data;
                // A response without openId or accessToken ends the flow silently, with no toast
                // and no page callback.
                if (data.openId == null || data.accessToken == null) {
                    return;
                }

                // The user-info request needs both values from the token response as query
                // parameters.
                String url = "https://open.douyin.com/oauth/userinfo/?" +
                        "open_id=" + responseBean.data.openId + "&access_token=" + responseBean.data.accessToken;
                callRequestUserInfo(JsBridge.this, url);
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures reuse the onError toast with code 0.
                onError(0, e.getLocalizedMessage());
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(JsBridge.this), "token获取失败" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the user info and hands the whole response body, escaped and single-quoted, to the
     * page as login type 4.
     */
    public final void requestUserInfo(String url) {
        HttpClient client = new HttpClient();
        client.get(url, new HttpClient.HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                sendAuthResult(JsBridge.this, 4, '\'' + escapeJs(response) + '\'');
            }

            @Override
            public void onFailure(IOException e) {
                onError(0, e.getLocalizedMessage());
            }

            @Override
            public void onError(int code, String message) {

                Toast.makeText(getActivity(JsBridge.this), "info获取失败" + message, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Stores the flag, then tells the page at once through sendPreventSleep.
     */
    public void setPreventSleep(Boolean sleep) {
        preventSleep = sleep;
        sendPreventSleep();
    }

    public boolean preventSleep = false;

    public final void sendPreventSleep() {
        // The page receives callPreventSleep(1) for true and callPreventSleep(2) for false.
        evaluateJavascript("javascript:callPreventSleep(" + (preventSleep?1:2) + ")");
    }

    /**
     * Passes 0 as the default, so the value read back is the uid from didLogin, or 0 after
     * didLogout or before any login.
     */
    public static int getLoginUid() {
        return (int)Prefs.get(MyWebApplication.getInstance(), "loginUid", 0);
    }

    /**
     * These static helpers only forward to instance methods with the bridge passed explicitly; the
     * lambdas and anonymous classes above go through them.
     */
    private static void callSetWebCoor(JsBridge bridge, double lat, double lng, float speed, float direction, long timestamp) {
        bridge.setWebCoor(lat, lng, speed, direction, timestamp);
    }

    private static void callRequestLocation(JsBridge bridge, int logicMode) {
        bridge.requestLocationUpdate(logicMode);
    }

    private static void callNotifyAuthState(JsBridge bridge, int authType, int stateType) {
        bridge.notifyAuthState(authType, stateType);
    }

    private static void callStartCallActivity(JsBridge bridge, int mediaType, String callList) {
        bridge.startTrtcCall(mediaType, callList);
    }

    private static void callRequestAccessToken(JsBridge bridge, String code) {
        bridge.requestAccessToken(code);
    }

    private static void callDownloadMedia(JsBridge bridge, String[] srcs, boolean isVideo) {
        bridge.downloadMedia(srcs, isVideo);
    }

    private static void callRequestUserInfo(JsBridge bridge, String url) {
        bridge.requestUserInfo(url);
    }

    private static void sendAuthResult(JsBridge bridge, int loginType, String info) {
        bridge.postAuthLoginResult(loginType, info);
    }

    /**
     * Starts updates in mode 1 on a helper built from the application context and returns it; the
     * caller must keep it to stop it. Failures are ignored, so the callback may never fire.
     */
    public static LocationHelper createLocationHelper(MapModelCallback callback) {
        LocationHelper locationHelper = new LocationHelper(MyWebApplication.getInstance());
        locationHelper.request(1, new LocationHelper.LocationListener() {
            @Override
            public void onLocation(MapModel model) {
                callback.onResult(model);
            }

            @Override
            public void onFailure() {

            }
        });
        return locationHelper;
    }

    /**
     * Receives each fix from createLocationHelper.
     */
    public interface MapModelCallback{
        void onResult(MapModel mapModel);
    }

    /**
     * Posts the login uid with the fix's longitude and latitude as form fields. The result is only
     * logged, and a logged-out user is sent as id 0.
     */
    public static void uploadLocation(MapModel model) {
        int loginId = getLoginUid();
        HttpClient client = new HttpClient();
        // The values are written with String.valueOf, so coordinates keep Java's double
        // formatting.
        FormBody body = new FormBody.Builder()
                .add("id", String.valueOf(loginId))
                .add("longitude",String.valueOf(model.getLongitude()))
                .add("latitude", String.valueOf(model.getLatitude()))
                .build();
        client.post(AppConfig.LOCATION_UPLOAD_URL, body, new HttpClient.HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("location info", response);
            }

            @Override
            public void onFailure(IOException e) {
                Log.e("location info", e.getLocalizedMessage());
            }

            @Override
            public void onError(int code, String message) {
                Log.e("location info", message);
            }
        });
    }
    /**
     * Returns the recording at recordFilePath as Base64, or null when there is no path or the file
     * cannot be read. The stream is closed in finally on every path.
     */
    public final String readRecordBase64() {
        if (recordFilePath == null) {
            return null;
        }
        File audioFile = new File(recordFilePath);
        FileInputStream fis = null;
        String result = null;

        try {
            fis = new FileInputStream(audioFile);
            // The buffer is sized from available() and filled with a single read; only the bytes
            // actually read are encoded.
            byte[] data = new byte[fis.available()];
            int length = fis.read(data);
            // Base64.DEFAULT adds line breaks to the output, and they stay in the returned string.
            result = Base64.encodeToString(data,0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Last keyboard state set from the native side and read by the page through getKeyBoardState.
     */
    public int keyboardState = 0;

    /**
     * authV2 returns its result map directly, so it waits for the user; running it on a new thread
     * keeps the bridge thread free. Only a non-empty "result" is escaped and sent to the page as
     * login type 2.
     */
    @JavascriptInterface
    public void aliLogin(String authInfo){
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(getActivity(JsBridge.this));
                // The true argument to authV2 is fixed for every call from this bridge.
                Map<String,String> authResult = authTask.authV2(authInfo, true);

                String result=authResult.get("result");
                // A missing or empty result sends nothing to the page.
                if (result!=null&&result.length()>0){
                    sendAuthResult(JsBridge.this, 2,'\''+ escapeJs(result) +'\'');
                }
            }
        };
        // 授权在子线程中执行
        Thread th = new Thread(authRunnable);
        th.start();
    }


    /**
     * Concatenates appId, pid and sign into the fixed auth-info string without encoding and passes
     * it to the one-argument overload.
     */
    @JavascriptInterface
    public void aliLogin(String appId, String pid, String sign) {
        aliLogin("apiname=com.alipay.account.auth&app_id="+ appId+"&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid="+pid+"&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=20141225xxxx&sign="+sign);
    }

    /**
     * Starts payment with the given order string. The callback is attached after pay is called,
     * and all three of its methods are empty, so the page gets no payment result here.
     */
    @JavascriptInterface
    public void aliPay(String notPayInfo){
        AliPayTask payTask = new AliPayTask(activity);
        payTask.pay(notPayInfo);
        payTask.setCallback(new AliPayTask.AliPayCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onStartNavi(int i) {

    }

    /**
     * Samples navigation locations. The first location opens a 60-second window; sampleCounter
     * cycles 0 to 4, so every fifth location is recorded. When more than 60 s have passed since
     * the window started, the batch is flushed. At one location per second, locations 1, 6, 11 and
     * so on are kept.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        long now = System.currentTimeMillis();
        // Sets the window start only on the first location; after that, flushes move it forward.
        if (lastRouteTime == 0) {
            lastRouteTime = now;
        }
        // Recording happens when the counter is 0, which is also the case right after a flush
        // resets it.
        if (sampleCounter == 0) {
            NavigationModel model = new NavigationModel();
            model.setBearing(location.getBearing());
            model.setSpeed(location.getSpeed());
            model.setLatitude(location.getCoord().getLatitude());
            model.setLongitude(location.getCoord().getLongitude());
            naviPoints.add(model);
        }
        sampleCounter++;
        // Wraps the counter back to 0 after five locations, setting up the next sample.
        if (sampleCounter == 5) {
            sampleCounter = 0;
        }
        // The window is restarted before flushing, so the next batch is timed from this location.
        if (now - lastRouteTime > 60 * 1000) {
            lastRouteTime = now;
            flushNaviPoints();
        }
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    /**
     * Route planning failures go to the page as naviError with a fixed message.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        evaluateJavascript("javascript:naviError('路线规划错误')");
    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    /**
     * Sends the remaining batch before naviFinish. Both are posted to the main looper in this
     * order, so the page sees the last naviPath before naviFinish.
     */
    @Override
    public void onExitPage(int i) {
        flushNaviPoints();
        evaluateJavascript("javascript:naviFinish()");
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    /**
     * A navigation start-up failure goes to the page as naviError with a fixed message.
     */
    @Override
    public void onInitNaviFailure() {
        evaluateJavascript("javascript:naviError('初始化错误')");
    }

    /**
     * Stops recording and sends the file as finishRecord('<base64>'). When no recording exists,
     * readRecordBase64 returns null and the page receives the text null.
     */
    @JavascriptInterface
    public void stopRecord() {
        stopAudioRecord();

        String audioBase64 = readRecordBase64();
        // The Base64 text is placed between single quotes as it is, without escapeJs.
        evaluateJavascript("javascript:finishRecord('" + audioBase64 + "')");
    }

    /**
     * Stops without sending anything. The file stays until the next startAudioRecord deletes it.
     */
    @JavascriptInterface
    public void cancleRecord() {
        stopAudioRecord();
    }

    /**
     * Requests microphone and storage permission, then starts recording. Without a helper it
     * records directly. A denial sends recordError unless an earlier grant in this attempt already
     * set recordGranted.
     */
    @JavascriptInterface
    public void startRecord() {

        // Cleared before the asynchronous request so the denial branch can tell whether recording
        // had already been allowed.
        recordGranted = false;
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionHelper != null) {
                            permissionHelper.n(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .u(granted -> {
                                        // Recording starts from the permission callback, so it
                                        // begins only after startRecord has returned.
                                        if (granted) {
                                            recordGranted = true;
                                            startAudioRecord();
                                        } else {
                                            // 调用录音失败
                                            if (!recordGranted) {
                                                // One error message covers both microphone and
                                                // storage denial.
                                                String jsResult = "javascript:recordError('请打开录音权限/文件存储权限')";
                                                runJs(JsBridge.this, jsResult);
                                            }
                                        }
                                    });
                        } else {
                            recordGranted = true;
                            startAudioRecord();
                        }
                    }
                });

    }

    /**
     * Starts the short-video recorder, with recordUserId passed as its info URL, and installs a
     * static finish listener. The listener replaces any earlier one, and only the latest call's
     * bridge reacts.
     */
    @JavascriptInterface
    public void shortVideoRecord(String recordUserId) {

        AlivcRecordInputParam recordInputParam = new AlivcRecordInputParam.Builder()
                .setInfoUrl(recordUserId)
                .build();

        AlivcSvideoRecordActivity.startRecord(context, recordInputParam);

        // The listener is assigned after the activity starts but before recording can finish, so
        // it is in place when recordDidFinish is called.
        AlivcSvideoRecordActivity.sFinishListener = new AlivcSvideoRecordActivity.RecordFinishActivityListener() {
            @Override public void recordDidFinish(String path, Activity recordActivity, Activity editActivity) {
                // Collapses doubled slashes in the path: "/a//b.mp4" becomes "/a/b.mp4".
                path = path.replace("//", "/");
                videoRecorder = new ShortVideoRecorder();
                videoRecorder.setMode(1);
                videoRecorder.playVideo(editActivity, path);

                // When playback finishes, the WebView loads the returned URL and both recorder
                // activities are closed. The listener is static, so a later recording replaces it.
                ShortVideoRecorder.listener = new ShortVideoRecorder.ShortVideoRecorderListener() {
                    @Override
                    public void onFinish(String url, int visit) {
                        webView.loadUrl(url);
                        recordActivity.finish();
                        editActivity.finish();
                    }
                };

            }
        };

    }

    /**
     * Keeps the recorder created in recordDidFinish referenced by this bridge while it plays.
     */
    public ShortVideoRecorder videoRecorder;

    /**
     * Live streaming needs camera and microphone; a denial becomes AUTH_MEDIA 0. Without a helper
     * it launches directly.
     */
    @JavascriptInterface
    public void openLive(String liveUrl, String liveTitle) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionHelper != null) {
                            permissionHelper.n(Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO)
                                    .u(granted -> {
                                        if (granted) {
                                            // 用户已经同意该权限
                                            launchLiveApi(liveUrl,liveTitle);
                                        } else {
                                            // 用户拒绝了该权限
                                            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_MEDIA, 0);
                                        }
                                    });
                        } else {
                            launchLiveApi(liveUrl,liveTitle);
                        }
                    }
                });
    }
    private void launchLiveApi(String url, String title) {
        new LiveLauncher().launch(getActivity(this), url, title);

    }
    /**
     * Passes all four options to VideoActivity as string extras, without parsing them.
     */
    @JavascriptInterface
    public void playVideo(String url, String direction, String autoplay, String full) {
    Intent intent = new Intent(activity, VideoActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("direction", direction);
    intent.putExtra("autoplay", autoplay);
    intent.putExtra("full", full);
    activity.startActivity(intent);
    }
    
    
    /**
     * Requires the host activity to be MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    @JavascriptInterface
    public void shootVideo() {
        MainActivity controller = (MainActivity)this.activity;
        controller.requestPermissionsThenPick();
    }

    /**
     * Hands the prepaid order fields to WxPayHelper; any payment result is handled there, not
     * through this method.
     */
    @JavascriptInterface
    public void wxPayPreNonTimeSign(String appId, String partnerId, String prepayId, String nonceStr, String sign) {

        new WxPayHelper(activity).prePay(appId, partnerId, prepayId, nonceStr, sign);

    }

    /**
     * Number of the next security-recording chunk sent to the page; it rises by one per chunk and
     * stopSecurityRecord resets it to 0.
     */
    public int securitySequence = 0;
    /**
     * True while a security-recording chunk is in progress; it blocks overlapping starts.
     */
    public boolean securityRecording = false;
    /**
     * Generation counter. Each start increments it, and a pending rotation runs only if no newer
     * start has happened since.
     */
    public int securityStarts = 0;
    /**
     * Records in chunks of the given number of seconds. With 10: start at t=0 (generation 1); at
     * t=10 chunk 0 is sent, the sequence becomes 1 and generation 2 starts. A stop at t=15 sends
     * chunk 1 as final and resets the sequence. At t=20 the generation-2 timer finds recording off
     * and does nothing; a new start at t=17 would have made it generation 3 and the timer would
     * skip.
     */
    @JavascriptInterface
    public void startSecurityRecord(int seconds) {

        // Ignored while a chunk is running, so only stop or rotation can start the next one.
        if (securityRecording) {
            return;
        }
        securityRecording = true;

        startRecord();

        // The generation is captured after startRecord, and the delayed Runnable compares it with
        // the current value.
        final int start = ++securityStarts;
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止后重新开始时，旧的轮换不再生效
                        if (start == securityStarts) {
                            rotateSecurityRecord(seconds);
                        }
                    }
                }, seconds * 1000L);
    }

    /**
     * Sends the current chunk with isFinish true, then resets the sequence so the next session
     * starts at 0.
     */
    @JavascriptInterface
    public void stopSecurityRecord() {

        finishSecurityRecord(true);
        // Reset after finishSecurityRecord, which has already advanced it for the chunk just sent.
        securitySequence = 0;

    }

    /**
     * Runs only while still recording. finishSecurityRecord clears the flag, so the
     * startSecurityRecord call that follows passes its guard.
     */
    private void rotateSecurityRecord(int seconds) {
        if (securityRecording) {
            finishSecurityRecord(false);
            startSecurityRecord(seconds);
        }
    }

    /**
     * Stops the recorder, sends securityRecordData(sequence, isFinish, '<base64>'), clears the
     * recording flag and advances the sequence. The first chunk of a session arrives as
     * securityRecordData(0, false, '...').
     */
    public final void finishSecurityRecord(boolean isFinish) {
        stopAudioRecord();

        String audioData = readRecordBase64();
        // isFinish prints as true or false, so the page can tell a closing chunk from a rotation.
        evaluateJavascript("javascript:securityRecordData(" + securitySequence + ", " + isFinish + ", '" + audioData + "')");
        securityRecording = false;
        securitySequence++;
    }

    @Override
    public void onStopSpeaking() {

    }

    /**
     * Any thread may call this. The URL is loaded on the main looper in posting order, so
     * notifications reach the page in the order they were made. It drops the call when webView is
     * null.
     */
    public final void evaluateJavascript(final String jsResult) {
        if (webView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs the script by loading the "javascript:" URL in the WebView.
                    getWebView(JsBridge.this).loadUrl(jsResult);
                }
            });
        }
    }

    /**
     * info is inserted as raw JavaScript, so callers escape it and add quotes. Type 2 with info
     * 'abc' gives javascript:configAuthLoginResult(2,'abc').
     */
    public final void postAuthLoginResult(final int loginType, final String info) {
        if (webView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Built on the main thread from the final arguments captured when the call was
                    // posted.
                    String jsResult = "javascript:configAuthLoginResult(" + loginType + "," + info + ")";
                    getWebView(JsBridge.this).loadUrl(jsResult);
                }
            });
        }
    }

    // 转义后可安全放入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Null is returned unchanged, and string concatenation then turns it into the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again: a'b\ becomes a\'b\\.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Forwards to evaluateJavascript, so the same main-looper posting and null-WebView check
     * apply.
     */
    private static void runJs(JsBridge bridge, String jsResult) {
        bridge.evaluateJavascript(jsResult);
    }

    /**
     * These static accessors let the anonymous classes and lambdas read the bridge's fields.
     */
    private static Activity getActivity(JsBridge bridge) { return bridge.activity; }

    private static WebView getWebView(JsBridge bridge) {
        return bridge.webView;
    }

    private static Context getContext(JsBridge bridge) {
        return bridge.context;
    }

    /**
     * Continues from the fine-location result: a grant starts navigation, and a denial is reported
     * as AUTH_LOCATION 0.
     */
    private void startNaviAfterPermission(
            int naviMode,
            double startLat,
            double startLng,
            double destLat,
            double destLng,
            int theme,
            String title,
            String minways,
            Boolean isGranted) {
        if (isGranted) {
            // 用户已经同意该权限
            startNavi(naviMode, startLat, startLng, destLat, destLng, theme, title, minways);
        } else {
            // 用户拒绝了该权限
            callNotifyAuthState(JsBridge.this, AppConfig.AUTH_LOCATION, 0);
        }
    }

    /**
     * Opens the navigation page from start to destination, with optional waypoints from JSON. This
     * bridge is passed as its callback, so onLocationChange, onExitPage and the error callbacks
     * land here.
     */
    public void startNavi(int naviMode,
                          double startLat,
                          double startLng,
                          double destLat,
                          double destLng,
                          int theme,
                          String title,
                          String minways) {

        // The title goes into a static field on MapNavigationActivity before the page starts, and
        // a later navigation overwrites it.
        MapNavigationActivity.title = title;

        Poi start = new Poi("", new LatLng(startLat, startLng), null);
        List<Poi> points = null;
        if (minways != null) {
            // Each waypoint's latitude and longitude are strings converted with
            // Double.parseDouble; a non-numeric value throws NumberFormatException.
            ArrayList<MapPointBean> mapPoints = new Gson().fromJson(minways, new TypeToken<ArrayList<MapPointBean>>() {
            }.getType());
            points = new ArrayList<>();
            for (MapPointBean point : mapPoints) {// 途经点
                // Waypoints keep the order of the JSON array.
                Poi poi = new Poi("", new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude())), "");
                points.add(poi);
            }
        }

        Poi end = new Poi("", new LatLng(destLat, destLng), null);
        AmapNaviType type = AmapNaviType.DRIVER;

        // 1 means driving, 2 walking and 3 riding; any other value keeps the driving default.
        switch (naviMode) {
            case 1:
                type = AmapNaviType.DRIVER;
                break;
            case 2:
                type = AmapNaviType.WALK;
                break;
            case 3:
                type = AmapNaviType.RIDE;
        }

        AmapNaviParams params = new AmapNaviParams(start, points, end, type, AmapPageType.NAVI);
        params.setShowExitNaviDialog(false);//此处设置退出导航时是否显示弹窗，true为显示，false为不显示

        // Only theme 1 selects the black theme; every other value uses white.
        if (theme == 1) {
            params.setTheme(AmapNaviTheme.BLACK);//此种为黑色主题
        } else {
            params.setTheme(AmapNaviTheme.WHITE);//或者此种为白色主题
        }


        params.setSecondActionVisible(false);//是否显示第二种面板
        // The application context is used to start the navigation page, so it does not depend on
        // this bridge's activity.
        AmapNaviPage.getInstance().showRouteActivity(context.getApplicationContext(), params, this, MapNavigationActivity.class);
    }


}
