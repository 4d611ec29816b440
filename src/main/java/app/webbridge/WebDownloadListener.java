/*
 * Hands each WebView download to whatever app handles its URL by starting a browsable ACTION_VIEW
 * intent from the stored context; the user agent, content disposition, MIME type and length are
 * ignored.
 */
package app.webbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页下载链接交给系统下载
 */
public class WebDownloadListener implements DownloadListener {
    public Context context;

    public WebDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
    }
}
