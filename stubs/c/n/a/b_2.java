/*
 * Stand-in for the runtime-permission helper library's entry class (obfuscated, no registry serves it):
 * n(permissions).u(callback) answers true at once when all are granted, else asks the user through a
 * headless fragment and answers whether all were granted; it asks and answers on the main thread.
 */
package c.n.a;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class b_2 {

    public static final String TAG = "c.n.a.b_2";

    public interface Callback {
        void a(Boolean granted) throws Throwable;
    }

    private final FragmentActivity activity;

    public b_2(FragmentActivity activity) {
        this.activity = activity;
    }

    public Request n(String... permissions) {
        return new Request(permissions);
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        // from any thread: asks, and answers the callback, on the main thread
        public void u(Callback callback) {
            activity.runOnUiThread(() -> {
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        AskFragment fragment = new AskFragment();
                        fragment.callback = callback;
                        activity.getSupportFragmentManager().beginTransaction()
                                .add(fragment, TAG).commitNowAllowingStateLoss();
                        fragment.requestPermissions(permissions, 1);
                        return;
                    }
                }
                call(callback, true);
            });
        }
    }

    // Headless fragment that asks once and removes itself on the answer.
    public static class AskFragment extends Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // an empty answer is a cancelled request
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            call(callback, granted);
        }
    }

    static void call(Callback callback, boolean granted) {
        try {
            callback.a(granted);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
