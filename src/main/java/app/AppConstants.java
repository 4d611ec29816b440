package app;

/**
 * 应用常量（地址可由测试指向本机服务）
 */
public class AppConstants {
    //默认首页
    public static String DEFAULT_URL = "http://mobile.example/";
    //请求头 referer
    public static String REFERER = "http://mobile.example/";
    //视频上传凭证地址
    public static String UPLOAD_AUTH_URL = "http://mobile.example/api/video/uploadAuth";
    //推送参数
    public static final String PUSH_BUNDLE_KEY = "pushBundle";
    //启动时显示首页图（否则显示启动页）
    public static boolean SHOW_HOME_FRAGMENT = false;
    //点击启动图关闭
    public static boolean SPLASH_CLICKABLE = true;
    //跳过启动时的权限申请
    public static boolean SKIP_PERMISSION_REQUEST = false;
    //禁止截屏
    public static boolean SECURE_SCREEN = false;
}
