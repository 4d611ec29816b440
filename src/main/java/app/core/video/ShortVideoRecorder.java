package app.core.video;

import android.app.Activity;
import android.net.Uri;
import android.widget.VideoView;

import java.io.File;

// Plays a recorded short video on the given screen; when it has played, hands its URL and the mode to the listener.
public class ShortVideoRecorder {

    public interface ShortVideoRecorderListener {
        void onFinish(String url, int visit);
    }

    public static ShortVideoRecorderListener listener;

    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void playVideo(Activity activity, String path) {
        String url = Uri.fromFile(new File(path)).toString();
        VideoView videoView = new VideoView(activity);
        videoView.setOnCompletionListener(mp -> finish(url));
        // a file the device can't play ends the same way
        videoView.setOnErrorListener((mp, what, extra) -> {
            finish(url);
            return true;
        });
        activity.setContentView(videoView);
        videoView.setVideoPath(path);
        videoView.start();
    }

    private void finish(String url) {
        if (listener != null) {
            listener.onFinish(url, mode);
        }
    }
}
