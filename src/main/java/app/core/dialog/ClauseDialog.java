package app.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evnonia.main.R;

// the privacy-clause dialog: accept calls confirmListener, decline just closes it;
// callable from any thread, the dialog itself lives on the main thread
public class ClauseDialog {

    public View.OnClickListener confirmListener;
    private final Context context;
    private final boolean cancelable;
    private volatile AlertDialog dialog;
    // showDialog() was called: a call while the dialog is on its way sees it as showing
    private volatile boolean requested;

    public ClauseDialog(Context context, boolean cancelable, View.OnClickListener listener) {
        this.context = context;
        this.cancelable = cancelable;
        this.confirmListener = listener;
    }

    public void showDialog() {
        requested = true;
        onMain(() -> {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.core_clause_title)
                    .setMessage(R.string.core_clause_message)
                    .setCancelable(cancelable)
                    .setNegativeButton(R.string.core_clause_decline, null)
                    .setPositiveButton(R.string.core_clause_accept, null)
                    .create();
            dialog.show();
            this.dialog = dialog;
            // read the field on click: the caller sets it after showDialog()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            });
        });
    }

    public boolean isShowing() {
        AlertDialog shown = dialog;
        return shown == null ? requested : shown.isShowing();
    }

    public void dismiss() {
        onMain(() -> dialog.dismiss());
    }

    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }
}
