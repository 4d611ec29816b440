/*
 * Passes each page-finished event on to MainActivity, which hides the splash and opens any push.
 * Also offers a helper that moves the WebView through its history by a step count.
 */
package app.webbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnonia.main.MainActivity;

/**
 * 主 WebView 的渲染客户端
 */
public class AppWebViewClient extends WebViewClient {
    public MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //页面加载完成，关闭启动页
        activity.hideSplashAndOpenPush();
    }

    //后退 steps 页（负数）；超出历史时 WebView 自己不动
    public void goBack(WebView view, int steps) {
        view.goBackOrForward(steps);
    }
}
