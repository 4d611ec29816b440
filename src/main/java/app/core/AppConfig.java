package app.core;

public class AppConfig {
    // auth types sent to the page by configAuthSate(type, state)
    public static final int AUTH_PHONE = 1;
    public static final int AUTH_LOCATION = 2;
    public static final int AUTH_STORAGE = 3;
    public static final int AUTH_MEDIA = 4;

    public static boolean CALL_ENABLED = true;

    // not final: tests point them at a local server
    public static String USER_INFO_URL = "http://mobile.example/api/user/phone";
    public static String LOCATION_UPLOAD_URL = "http://mobile.example/api/location/upload";

    // placeholders
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String DOUYIN_CLIENT_KEY = "douyin_client_key";
    public static final String DOUYIN_CLIENT_SECRET = "douyin_client_secret";
    public static final String DOUYIN_STATE = "douyin_login";
}
