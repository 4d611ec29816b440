/* Stand-in for the Umeng social SDK's UMImage (no registry serves it): an image given by its url. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
