/*
 * Shares a web link through ShareAction from a platform list. openShareBoard builds the list on
 * the UI thread, and tapping a row shares to the platform at the same index. shareTo builds the
 * link from the stored params each time, so setParams must come before any share.
 */
package app.core.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    // board order, one name a platform
    static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.FACEBOOK};
    /**
     * NAMES[i] labels PLATFORMS[i]; to add a platform, add its name at the same index, or a row
     * will share to the wrong target or go out of bounds.
     */
    static final String[] NAMES = {"QQ", "QQ空间", "微信", "朋友圈", "微博", "Facebook"};

    private final Context context;
    private final Activity activity;
    private ShareParams params;

    public ShareHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setParams(ShareParams params) {
        this.params = params;
    }

    /**
     * Precondition: setParams has been called, because params is dereferenced with no null check.
     */
    public void shareTo(SHARE_MEDIA media) {
        // Uri.Builder percent-encodes each value, so a redirectUrl that contains "?" or "&" stays
        // one redirectUrl parameter and does not split into others.
        String link = Uri.parse(params.baseUrl).buildUpon()
                .appendQueryParameter("merchantId", params.merchantId)
                .appendQueryParameter("redirectUrl", params.redirectUrl)
                .build().toString();
        UMWeb web = new UMWeb(link);
        web.setDescription(params.text);
        web.setThumb(new UMImage(context, params.logoUrl));
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(media)
                .share();
    }

    // called from the bridge thread: the board is shown on the main thread
    public void openShareBoard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("分享到")
                        .setItems(NAMES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped row's index in NAMES, and it is used
                                // directly as the index into PLATFORMS.
                                shareTo(PLATFORMS[which]);
                            }
                        })
                        .show();
            }
        });
    }
}
