/*
 * Runs an Alipay payment off the main thread, keeps the result status under the object's lock, and
 * hands it to the callback on the main looper. setCallback and pay both post the same deliver
 * runnable, so the order of the two calls does not matter: the later post finds both values set
 * and reports. deliver then clears the status, so one answer is reported once.
 */
package app.core.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

// pays off the main thread; the answer goes to the callback on the main thread,
// once both the answer and the callback (which may be set after pay()) are there
public class AliPayTask {

    public interface AliPayCallback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliPayCallback callback;
    private String status; // resultStatus, null until the answer came

    public AliPayTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(AliPayCallback callback) {
        synchronized (this) {
            this.callback = callback;
        }
        handler.post(deliver);
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String s = result.get("resultStatus");
                synchronized (AliPayTask.this) {
                    // A missing resultStatus becomes "", so deliver still sees an answer and
                    // reports it as an error instead of waiting.
                    status = s == null ? "" : s;
                }
                handler.post(deliver);
            }
        }).start();
    }

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AliPayCallback cb;
            String s;
            synchronized (AliPayTask.this) {
                cb = callback;
                s = status;
                if (cb == null || s == null) {
                    return;
                }
                // The status is cleared inside the lock, so another posted deliver, for example
                // after a second setCallback, finds null and returns without reporting again.
                status = null;
            }
            // "9000" means success, "6001" means cancel, and any other code, "" included, means
            // error.
            if ("9000".equals(s)) {
                cb.onSuccess();
            } else if ("6001".equals(s)) {
                cb.onCancel();
            } else {
                cb.onError();
            }
        }
    };
}
