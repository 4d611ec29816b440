/*
 * Stand-in for the video-player library's VideoActivity (no registry serves it): plays the intent's
 * `url` in Android's VideoView. String extras as the page sends them: `direction` "1"/"landscape"
 * turns landscape (else portrait), `autoplay` "1"/"true" starts at once, `full` "1"/"true" hides the status bar.
 */
package com.dueeeke.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String direction = getIntent().getStringExtra("direction");
        setRequestedOrientation("1".equals(direction) || "landscape".equals(direction)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isOn(getIntent().getStringExtra("full"))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        if (isOn(getIntent().getStringExtra("autoplay"))) {
            videoView.start();
        }
    }

    private static boolean isOn(String value) {
        return "1".equals(value) || "true".equals(value);
    }
}
