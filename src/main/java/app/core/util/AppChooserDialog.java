/*
 * Builds an AlertDialog list of choices through a Builder. show() returns the chooser at once and
 * creates and shows its dialog on the UI thread. Tapping a row passes the chooser and the row
 * index to the callback.
 */
package app.core.util;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentManager;

// a list dialog of the map apps; picking one calls the callback
public class AppChooserDialog {

    public interface AppChooserCallback {
        void onNaviAppSelected(AppChooserDialog dialog, int which);
    }

    private AlertDialog dialog;

    public static Builder create(Activity activity, FragmentManager fragmentManager) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String[] items;
        /**
         * When true, back or an outside tap closes the list without calling the callback.
         */
        private boolean cancelable = true;
        private AppChooserCallback callback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCallback(AppChooserCallback callback) {
            this.callback = callback;
            return this;
        }

        // from any thread: the dialog is built and shown on the main thread
        public AppChooserDialog show() {
            AppChooserDialog chooser = new AppChooserDialog();
            // runOnUiThread runs at once on the UI thread and posts otherwise, so when show is
            // called from another thread, chooser.dialog can still be null right after show
            // returns.
            activity.runOnUiThread(() -> {
                chooser.dialog = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setCancelable(cancelable)
                        .setItems(items, (d, which) -> callback.onNaviAppSelected(chooser, which))
                        .create();
                chooser.dialog.show();
            });
            return chooser;
        }
    }
}
