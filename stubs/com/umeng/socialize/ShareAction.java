/* Stand-in for the Umeng social SDK's ShareAction (no registry serves it): share() hands the
   description, link and title to the system share sheet, whatever the platform. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    public UMWeb media;
    public SHARE_MEDIA platform;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, media.description == null ? media.url : media.description + " " + media.url);
        intent.putExtra(Intent.EXTRA_SUBJECT, media.title);
        intent.putExtra(Intent.EXTRA_TITLE, media.title);
        activity.startActivity(Intent.createChooser(intent, media.title));
    }
}
