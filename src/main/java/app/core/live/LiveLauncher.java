package app.core.live;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

// Opens a live stream URL, with its title, for the system to play.
public class LiveLauncher {

    public void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以播放直播的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
