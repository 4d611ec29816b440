/*
 * Hosts the app's single WebView page and connects it to native features. onCreate picks the start
 * URL and may show a home or splash fragment over the page. It configures the WebView at once or
 * after 500 ms, and schedules battery-optimization and notification prompts on the shared
 * main-thread handler. Pages call native code through the JsBridge interface, and native results
 * go back as javascript: URLs loaded into the same WebView. A chosen or recorded video is uploaded
 * in two steps: credentials are fetched from the app server, then the VOD upload client runs and
 * its callbacks drive the progress dialog.
 */
package com.evnonia.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.AppConstants;
import app.dialog.NotificationDialog;
import app.entity.BaseResponse;
import app.entity.ResponseData;
import app.permission.PermissionRequester;
import app.core.util.FileUtils;
import app.core.util.JsonUtils;
import app.core.util.PermissionUtils;
import app.core.util.Prefs;
import app.core.util.ToastUtils;
import app.webbridge.AppWebViewClient;
import app.webbridge.HomeFragment;
import app.webbridge.JsBridge;
import app.webbridge.SoftKeyboardHelper;
import app.webbridge.SplashFragment;
import app.webbridge.WebDownloadListener;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.google.gson.reflect.TypeToken;
import com.evnonia.MyWebApplication;
import com.evnonia.camera.CameraActivity;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import ui.statusbar.StatusBarHelper;

/**
 *
 * 主界面响应类
 */
@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends AppCompatActivity {

    /**
     * Created in initView, configured in initSetting, destroyed and set to null in onDestroy,
     * which is why onKeyDown checks it for null.
     */
    public WebView webView;//主WebView
    /**
     * The splash_container overlay holding the home or splash fragment; its visibility decides
     * whether hideSplashAndOpenPush does anything.
     */
    public FrameLayout container;//自定义顶层视图
    /**
     * Time in milliseconds of the last back press that found no WebView history; it starts at 0,
     * so the first such press always shows the exit toast.
     */
    public long lastBackPressTime;
    public  WebSettings webSettings;
    public  AppWebViewClient webViewClient;//自定义webview渲染客户端
    public JsBridge jsBridge;
    /**
     * Pending file-chooser callbacks; onActivityResult answers each one once, with the pick or
     * with null, and then clears it. onShowFileChooser fills the array form.
     */
    public ValueCallback<Uri> fileChooserCallback;
    public ValueCallback<Uri[]> fileChooserCallbackArray;
    /**
     * Credential, address and video ID come from the app server's response in uploadVideo.
     * uploadCallback reads them on start, token expiry and success, so they must be set before
     * uploadClient.start.
     */
    public String uploadAuth ="";
    public String uploadAddress ="";
    public String videoId = "";
    /**
     * Horizontal dialog built in onCreate and shown for the whole upload; every success and error
     * path dismisses it.
     */
    public ProgressDialog progressDialog;
    public VODUploadClient uploadClient;
    /**
     * Start page chosen in onCreate before initSetting runs, then loaded by initSetting.
     */
    public String url ="";//当前的url
    /**
     * Main-thread handler for the delayed initSetting, battery and notification checks; onDestroy
     * removes all of its callbacks so none of them runs after the activity is gone.
     */
    public Handler handler = new Handler();
    /**
     * Must run before onCreate's URL check and before initSetting, because both use the views
     * found here.
     */
    public final void initView()
    {
        //自定义顶层启动页
        container = findViewById(R.id.splash_container);
        //获取常用权限
        new PermissionRequester(this,this);

        //获取webview
        webView = findViewById(R.id.webview);
    }
    /**
     * Builds the client, download listener and bridge, applies settings, then loads url with a
     * referer header. It needs initView to have run and url to be set first.
     */
    public final void initSetting(){
        //webView上下文客户端
        webViewClient = new AppWebViewClient(this);
        //文件下载
        webView.setDownloadListener(new WebDownloadListener(this));
        // The bridge must exist before addJavascriptInterface below; the keyboard listener and the
        // delayed battery check also use it.
        jsBridge=new JsBridge(this,this, webView);
        //获取设置
        webSettings = webView.getSettings();
        //字体大小不跟随系统设置变化
        webSettings.setTextZoom(100);
        // 开启定位与 localStorage 功能
        webSettings.setGeolocationEnabled(true);
        // DOM storage is what lets page scripts use localStorage.
        webSettings.setDomStorageEnabled(true);
        // 是否支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //是否使用内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        //是否可以访问本地文件
        webSettings.setAllowFileAccess(true);
        //是否启用支持多窗口。如果设置为true 主程序要实现 onCreateWindow(WebView,boolean,boolean,Message)
        webSettings.setSupportMultipleWindows(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //开启数据库
        webSettings.setDatabaseEnabled(true);
        //设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        // Every load goes to the network and ignores the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 允许媒体自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        /**
         * 设置混合模式
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Lets an HTTPS page load HTTP subresources; the method only exists from Lollipop on,
            // hence the version guard.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Navigation callbacks go to the AppWebViewClient built above. The lines that follow
        // append ykapp to the user agent with no separating space and expose jsBridge to page
        // scripts under the name ykAPP.
        webView.setWebViewClient(webViewClient);
        //允许调试
        WebView.setWebContentsDebuggingEnabled(true);
        //定制WebChromeClient
        setupWebChromeClient();
        //为ua添加应用程序标志
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "ykapp");
        //为网页添加 jsBridge接口
        webView.addJavascriptInterface(jsBridge, "ykAPP");
        /** 设置允许存储cookie*/
        CookieManager.getInstance().setAcceptCookie(true);
        // Flushing writes accepted cookies to persistent storage; older releases use
        // CookieSyncManager for the same step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().flush();
        }else{
            CookieSyncManager.getInstance().sync();
        }

        //加载url
        Map<String, String> extraHeaders = new HashMap<>();
        // The referer header goes only with this first load; later navigations and other loadUrl
        // calls do not add it.
        extraHeaders.put("referer", AppConstants.REFERER);
        // url is either the validated defaultUrl extra or DEFAULT_URL.
        webView.loadUrl(url, extraHeaders);

    }
    /**
     * Opens the system prompt asking to exempt this package from battery optimizations. A failure
     * to start it, such as no activity for the action, is printed and ignored.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The exemption API exists from Android 6.0 (M), so older versions skip the check. A prompt
     * opens only when the app is not already exempt.
     */
    public final void checkBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isIgnoringBatteryOptimizations()) {
                requestIgnoreBatteryOptimizations();
            }
        }
    }
    /**
     * Returns false when no PowerManager is available, which makes checkBatteryOptimization ask
     * for the exemption; callers must be on M or later.
     */
    public final boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * Runs 2 s after onCreate. When jsBridge.showPrivateDialogIfNeed returns true, the check waits
     * another 10 s, about 12 s after start, and then runs without asking the bridge again;
     * otherwise it runs at once.
     */
    private void checkBatteryOptimizationDelayed() {
        // 检查隐私弹窗是否正在显示
        if (jsBridge.showPrivateDialogIfNeed()) {
            // 如果已经在显示，延长检查时间
            handler.postDelayed(() -> checkBatteryOptimization(), 10000);
        } else {
            checkBatteryOptimization();
        }
    }

    public final void setupWebChromeClient()
    {
        webView.setWebChromeClient(new WebChromeClient() {

            // Hold the full-screen view and its callback from onShowCustomView until
            // onHideCustomView.
            WebChromeClient.CustomViewCallback customViewCallback;
            View customView;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            // 上传文件,返回用户选择的文件
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The parameter webView shadows the activity field inside this method.
                Log.i("test", "openFileChooser 4:"+filePathCallback.toString());
                // Stored so that onActivityResult for request code 0 can answer it; returning true
                // tells WebView the app will invoke the callback.
                fileChooserCallbackArray = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            // 新窗口/新标签页的链接在本 WebView 中打开
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A throwaway WebView receives the new window. Its navigation is loaded into the
                // main WebView and cancelled in the child, so links opening windows or new tabs
                // stay in the single main page.
                WebView window = new WebView(view.getContext());
                window.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView child, String link) {
                        webView.loadUrl(link);
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
                // Sending the message hands the child view to the WebView that asked for a window.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Full-screen content is added to root_container while the page is hidden and the
                // screen is forced to landscape.
                customView = view;
                FrameLayout rootContainer = findViewById(R.id.root_container);
                rootContainer.addView(customView);
                this.customViewCallback = customViewCallback;
                webView.setVisibility(View.GONE);
                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            @Override
            public void onHideCustomView() {
                // The page becomes visible again even when no custom view was recorded.
                webView.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                FrameLayout rootContainer = findViewById(R.id.root_container);
                rootContainer.removeView(customView);
                // Tells WebView the full-screen view is gone before the recorded view is dropped
                // and portrait is restored.
                customViewCallback.onCustomViewHidden();
                customView = null;
                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the back/forward history that onSaveInstanceState stored in the bundle.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes are 0 from openFileChooseProcess, REQUEST_CODE_SCAN, and the two video
            // codes set by showVideoSourceDialog.
            switch (requestCode)
            {
                //系统文件选择器返回文件
                case 0:
                    if (fileChooserCallback != null) {
                        // Inside this branch resultCode is RESULT_OK, so the Uri is null only when
                        // data is null.
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        fileChooserCallback.onReceiveValue(result);
                        fileChooserCallback = null;
                    }
                    // for 5.0
                    if (fileChooserCallbackArray != null) {
                        // The array always has exactly one element, which is null when no data
                        // came back.
                        Uri[] results = new Uri[]{data == null || resultCode != RESULT_OK ? null : data.getData()};
                        fileChooserCallbackArray.onReceiveValue(results);
                        fileChooserCallbackArray = null;
                    }
                    break;
                case REQUEST_CODE_SCAN:
                    if (null == data) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text and 2 shows a failure toast; any
                    // other type does nothing.
                    if (bundle.getInt("result_type") == 1) {
                        // Empty text shows a toast. Otherwise JSONObject.quote turns the text into
                        // an escaped double-quoted literal, so ABC"1 is passed as
                        // scanCodeBack("ABC\"1").
                        String result = bundle.getString("result_string");
                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(MainActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
                        } else {
                            // 以JS字符串字面量传入，避免扫码内容注入脚本
                            webView.loadUrl("javascript:scanCodeBack(" + JSONObject.quote(result) + ")");
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                // FileUtils.getPath turns the picked content Uri into a file path for the
                // uploader.
                case REQUEST_SELECT_LOCAL_VIDEO:
                    //选择视频完成，上传
                    uploadVideo(FileUtils.getPath(this, data.getData()));
                    break;
                case REQUEST_CAPTURE_VIDEO:
                    // CameraActivity returns the recorded file's path in the video extra.
                    uploadVideo(data.getStringExtra("video"));
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result of any request code answers pending chooser callbacks with null.
            // Results that are neither OK nor cancelled leave them pending.
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
            // for 5.0
            if (fileChooserCallbackArray != null) {
                fileChooserCallbackArray.onReceiveValue(null);
                fileChooserCallbackArray = null;
            }
        }

    }

    /**
     * Requests camera, audio and storage permissions and passes the outcome to
     * showVideoSourceDialog. Both branches pass granted unchanged, and the dialog appears only
     * when it is true.
     */
    public void requestPermissionsThenPick() {
        c.n.a.b_2 rxPermissions = new c.n.a.b_2(this);
        rxPermissions.n(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).u(granted -> {
        if (granted) {
            // All requested permissions are granted
            showVideoSourceDialog(granted);
        } else {
            // At least one permission is denied
            showVideoSourceDialog(granted);
        }
    });
    }
    /**
     * The codes 0, 1024, 2048 and 4096 are distinct, so onActivityResult can route each result.
     */
    private static final int REQUEST_SELECT_LOCAL_VIDEO = 4096;
    private static final int REQUEST_CAPTURE_VIDEO = 2048;
    public static final int REQUEST_CODE_SCAN = 1024;
    /**
     * Nothing is shown when enabled is false. Item 0 opens the system video picker and item 1
     * opens CameraActivity; both answer in onActivityResult.
     */
    private void showVideoSourceDialog(Boolean enabled) throws Throwable{
        if(enabled) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);

            builder.setItems(new String[]{"选择视频", "拍摄视频"}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        /**
                         * 设置数据类型：只选择视频类型的文件。
                         */
                        intent.setType("video/*");
                        startActivityForResult(intent, REQUEST_SELECT_LOCAL_VIDEO);

                    }
                    else if(which == 1){
                        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                        startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
                    }
                }
            });

            builder.show();

        }
    }
    /**
     * 初始化软键盘监听器
     */
    public final void initSoftKeyboardListener(){
        // Keyboard state reaches the bridge as 1 when shown and 0 when hidden; the height is only
        // logged.
        SoftKeyboardHelper.setListener(MainActivity.this, new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void keyboardHide(int height) {
                Log.e("软键盘","键盘隐藏 高度"+height);
                jsBridge.setKeyboardState(0);
            }

            @Override
            public void keyboardShow(int height) {
                Log.e("软键盘","键盘显示 高度"+height);
                jsBridge.setKeyboardState(1);
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch only brought an existing task to the front, this new instance closes at
        // once and skips all of the setup below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (AppConstants.SECURE_SCREEN) {
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setFormat(PixelFormat.OPAQUE);
        getWindow().setBackgroundDrawableResource(R.color.window_background);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        // permitAll lifts StrictMode thread checks, so disk and network work on the main thread is
        // not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // 设置状态栏样式
        StatusBarHelper.setup(this);

        try {
            // Build.VERSION.SDK holds the API level as a string; a parse failure is swallowed and
            // the flag is left unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // Views must be found before the URL check uses container and before initSetting uses
        // webView.
        initView();
        // KeepService starts with the activity and is stopped in onDestroy.
        ContextCompat.startForegroundService(this, new Intent(this, KeepService.class));

        url = getIntent().getStringExtra("defaultUrl");
        //只打开本应用站点的 http(s) 页面，其他来源的地址改开默认首页
        if(url!=null&&url.length()!=0&&url.matches("(?i)https?://[^\\\\]*")
                &&Uri.parse(AppConstants.DEFAULT_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost()))
        {
            // A validated link opens directly, without the home or splash overlay.
            container.setVisibility(View.GONE);
        }else{
            url = AppConstants.DEFAULT_URL;//默认地址
            // After recreation, when savedInstanceState is not null, both show methods add
            // nothing.
            if (AppConstants.SHOW_HOME_FRAGMENT) {
                showHomeFragment(savedInstanceState);
            } else {
                showSplashFragment(savedInstanceState);
            }
        }
        // With the home fragment, setup is posted 500 ms later on handler; otherwise it runs now.
        // onDestroy drops the delayed run if the activity goes first.
        if (AppConstants.SHOW_HOME_FRAGMENT) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSetting();
                }
            }, 500);
        } else {
            initSetting();
        }
        //初始化软键盘监听器
        initSoftKeyboardListener();
        // 1024*1024 sets parts of 1,048,576 bytes (1 MiB). uploadCallback is already non-null here
        // because field initializers run when the activity is constructed.
        uploadClient = new VODUploadClientImpl(this.getApplicationContext());
        uploadClient.setPartSize(1024*1024);
        uploadClient.init(uploadCallback);
        //初始化进度对话框
        progressDialog = new ProgressDialog(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);// 进度条，在上传视频的时候用
        progressDialog.setTitle("提示");
        progressDialog.setMessage("视频上传中，请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        // The startup permission request is skipped when SKIP_PERMISSION_REQUEST is set.
        if (!AppConstants.SKIP_PERMISSION_REQUEST) {
            checkAndRequestPermissions();
        }

        // 延迟检查电池优化
        handler.postDelayed(() -> checkBatteryOptimizationDelayed(), 2000);

        // 在8秒后检查通知权限
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 8 s after onCreate, well after the 2 s battery check.
                showNotificationPromptIfNeeded();
            }
        }, 8000);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called for changes the activity handles itself. Landscape goes full-screen and portrait
        // brings the status bar back, matching the orientations set for custom views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    public final boolean checkAndRequestPermissions() {
        // Returns true below Android 6.0 or when all four are already granted. Otherwise it starts
        // the request with code 123 and returns false, and the user's answer arrives later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
            };
            if (PermissionUtils.hasPermissions(this, permissions)) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, permissions, 123);
                return false;
            }
        }
        return true;
    }
    /**
     * Acts only while the overlay is visible, so a skip and a tap on the same overlay hide it
     * once.
     */
    public final void hideSplashAndOpenPush() {
            if (container.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out);
                // The overlay is hidden first, then the fade-out animation is played on it.
                container.setVisibility(View.GONE);
                container.startAnimation(animation);
                // A push bundle's non-empty url is forwarded as the url extra to OpenPushActivity;
                // without the bundle, or with an empty url, nothing opens.
                if (getIntent().getBundleExtra(AppConstants.PUSH_BUNDLE_KEY) != null) {
                    String targetUrl = getIntent().getBundleExtra(AppConstants.PUSH_BUNDLE_KEY).getString("url");
                    if (targetUrl != null && targetUrl.length() > 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", targetUrl);
                        intent.putExtras(bundle);
                        intent.setClass(this, OpenPushActivity.class);
                        startActivity(intent);
                    }
                }
            }
    }
    /**
     * set start home page
     */
    public final void showHomeFragment(Bundle savedInstanceState) {
        // On recreation the FragmentManager restores fragments itself, so adding only on first
        // creation avoids a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            HomeFragment fragment = new HomeFragment();
            transaction.add(R.id.splash_container, fragment);
            transaction.commit();
            // Taps hide the overlay only when SPLASH_CLICKABLE is set.
            fragment.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppConstants.SPLASH_CLICKABLE) {
                        hideSplashAndOpenPush();
                    }
                }
            };
        }
    }
    /**
     * set start splash page
     */
    public final void showSplashFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            SplashFragment fragment = new SplashFragment();
            // replace drops any fragment already in splash_container, unlike the add in
            // showHomeFragment.
            transaction.replace(R.id.splash_container, fragment);
            transaction.commit();
            // Skip always hides the overlay; a tap on the splash itself does so only when
            // SPLASH_CLICKABLE is set.
            fragment.skipListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideSplashAndOpenPush();
                }
            };
            fragment.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppConstants.SPLASH_CLICKABLE) {
                        hideSplashAndOpenPush();
                    }
                }
            };
        }
    }
    /**
     * 检查并提示开启通知权限
     */
    public final void showNotificationPromptIfNeeded() {
        // hitNotification defaults to true. It becomes false after the first check that passes the
        // application flag, whether or not the dialog appeared. While notificationPromptAllowed is
        // false nothing is stored, so the check repeats on later launches.
        boolean hitNotification = (Boolean) Prefs.get(this,"hitNotification", true);
        // 检查是否需要显示通知提示（只在第一次启动时显示）
        if ( hitNotification && MyWebApplication.getInstance().notificationPromptAllowed) {
            boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!isOpened) {
                NotificationDialog dialog = new NotificationDialog(this);
                dialog.showPrompt();
                // Clicks are dispatched on the main thread after this method returns, so the
                // listener is in place before any tap.
                dialog.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNotificationSettings();
                        dialog.dismiss();
                    }
                };
            }
            Prefs.put(this,"hitNotification",false);
        }
    }
    /**
     * 打开通知设置页面
     */
    public final void openNotificationSettings() {
        // The extras cover the names different Android releases read for this screen. If starting
        // it throws, the app details settings page opens instead.
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
    /**
     * Shows progress and queues only this file, since clearFiles drops earlier ones. It asks the
     * app server for credentials and starts the upload only after a successful response with data.
     * Each failure dismisses the dialog and shows a toast. videoPath must not be null, because the
     * File constructor rejects null.
     */
    public void uploadVideo(String videoPath)
    {
        progressDialog.show();
        // The File is used only for its name, which serves as both the title and the fileName
        // value.
        File file = new File(videoPath);
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(file.getName());
        vodInfo.setDesc("");
        uploadClient.clearFiles();
        uploadClient.addFile(videoPath,vodInfo);
        //向应用服务器获取上传凭证
        c.u.a.a.b.a_2 getBuilder = c.u.a.a.a_2.b();
        getBuilder.a(AppConstants.UPLOAD_AUTH_URL);
        getBuilder.b("title",vodInfo.getTitle());
        getBuilder.b("fileName",file.getName());
        getBuilder.d().b(new c.u.a.a.c.c_2() {
            @Override
            public void d(Call call, Exception e, int id) {
                // On request failure the dialog is dismissed and the exception message is shown.
                System.out.println("onError:"+e.getMessage());
                progressDialog.dismiss();
                ToastUtils.show(MainActivity.this,e.getMessage());
            }

            @Override
            public void e(String response, int id) {
                System.out.println("onResponse:"+response);
                BaseResponse r = (BaseResponse) JsonUtils.fromJson(response, new TypeToken<BaseResponse<ResponseData>>(){}.getType());
                // A null parse result shows a generic error toast; a non-success response shows
                // the server's message instead.
                if(r == null)
                {
                    progressDialog.dismiss();
                    ToastUtils.show(MainActivity.this,"系统错误");
                }
                else {
                    if (r.isSuccess()) {
                        if (r.getData() != null) {
                            ResponseData responseData = (ResponseData) r.getData();
                            uploadAuth = responseData.getUploadAuth();
                            uploadAddress = responseData.getUploadAddress();
                            videoId = responseData.getVideoId();
                            // Credentials and the video ID are stored before start because
                            // onUploadStarted and onUploadSucceed read them.
                            uploadClient.start();
                        }
                        else
                        {
                            progressDialog.dismiss();
                            ToastUtils.show(MainActivity.this,"系统错误");
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        ToastUtils.show(MainActivity.this,r.getMessage());
                    }
                }
            }
        });

    }
    /**
     * Client callbacks post all UI work through runOnUiThread and hand the stored credentials back
     * to the client when it asks.
     */
    public VODUploadCallback uploadCallback = new VODUploadCallback() {
        @Override
        public void onUploadSucceed(final UploadFileInfo info) {
            System.out.println("onUploadSucceed:"+info.getFilePath());
            System.out.println("onUploadSucceed:"+info.getBucket());
            System.out.println("onUploadSucceed:" + info.getEndpoint());
            System.out.println("onUploadSucceed:" + info.getObject());
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page receives the server's video ID and the uploaded object key as
                    // single-quoted arguments to vue.upvideo1.
                    webView.loadUrl("javascript:vue.upvideo1('"+videoId+"','"+info.getObject()+"')");
                    progressDialog.dismiss();
                    ToastUtils.show(MainActivity.this,"视频上传成功");

                }});
        }
        @Override
        public void onUploadProgress(final UploadFileInfo uploadFile, final long uploadedSize, final long total) {
            System.out.println("onUploadProgress:"+uploadFile.getFilePath()+"-"+uploadedSize+"/"+total);
            //动态更新上传进度
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sizes are shown in KiB so they fit an int. Total 5,242,880 and uploaded
                    // 1,048,576 bytes give max 5120 and progress 1024, a fifth of the bar; the
                    // division truncates.
                    progressDialog.setMax((int)(total/1024));
                    progressDialog.setProgress((int)(uploadedSize/1024));
                }});
        }
        @Override
        public void onUploadFailed(final UploadFileInfo info, final String code, final String message) {
            System.out.println("onUploadFailed:"+info.getFilePath()+"-"+code+"-"+message);
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    ToastUtils.show(MainActivity.this,"视频上传失败："+message);
                }
            });


        }
        @Override
        public void onUploadTokenExpired() {
            super.onUploadTokenExpired();
            // Resumes with the same stored uploadAuth; no new credential is fetched from the
            // server.
            uploadClient.resumeWithAuth(uploadAuth);
        }
        @Override
        public void onUploadRetry(String code, String message) {
            super.onUploadRetry(code, message);
            System.out.println("onUploadRetry:"+code+"-"+message);
        }
        @Override
        public void onUploadRetryResume() {
            super.onUploadRetryResume();
        }
        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            super.onUploadStarted(uploadFileInfo);
            // Each started file gets the credential and address stored by uploadVideo.
            uploadClient.setUploadAuthAndAddress(uploadFileInfo,uploadAuth,uploadAddress);
            System.out.println("onUploadStarted");
        }
    };
    @Override
    public void onBackPressed() {
        // 检查WebView是否可以后退
        if (webView.canGoBack()) {
            // WebView可以后退，返回上一页
            webView.goBack();
        } else {
            // WebView无法后退，检查双击退出逻辑
            long currentTime = System.currentTimeMillis();
            // Exit needs two presses within 2000 ms. A press at 10,000 then 11,500 finishes, since
            // 12,000 > 11,500. A second press at 12,500 only shows the toast again and restarts
            // the window.
            if (lastBackPressTime + 2000 > currentTime) {
                // 双击间隔小于2秒，执行退出
                finish();
            } else {
                // 第一次点击或超过2秒，显示提示并记录时间
                ToastUtils.show(this,"再按一次返回键退出程序");
                lastBackPressTime = currentTime;
            }
        }
    }
    /**
     * With page history, a back key-down is consumed here and the page goes back. Otherwise the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is cleared after it.
        // removeCallbacksAndMessages(null) drops every pending delayed task, including a deferred
        // initSetting.
        if (webView != null) {
            webView.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        UMShareAPI.get(this).release();
        super.onDestroy();
        webView = null;
        //  停止 keepService
        KeepService.stopKeepService(this);
    }

    /**
     * Offers any openable file type. Request code 0 is answered in onActivityResult, which passes
     * the pick to fileChooserCallbackArray.
     */
    public final void openFileChooseProcess() {
        Intent intentChooser = new Intent(Intent.ACTION_GET_CONTENT);
        intentChooser.addCategory(Intent.CATEGORY_OPENABLE);
        intentChooser.setType("*/*");// 设置文件类型
        MainActivity.this.startActivityForResult(Intent.createChooser(intentChooser, "test"), 0);
    }
}
