package app.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.evnonia.main.R;

// the privacy-clause dialog: accept calls confirmListener, decline just closes it
public class ClauseDialog {

    public View.OnClickListener confirmListener;
    private final AlertDialog dialog;

    public ClauseDialog(Context context, boolean cancelable, View.OnClickListener listener) {
        this.confirmListener = listener;
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.core_clause_title)
                .setMessage(R.string.core_clause_message)
                .setCancelable(cancelable)
                .setNegativeButton(R.string.core_clause_decline, null)
                .setPositiveButton(R.string.core_clause_accept, null)
                .create();
    }

    public void showDialog() {
        dialog.show();
        // read the field on click: the caller sets it after showDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
