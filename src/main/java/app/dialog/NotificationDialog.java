/*
 * A Dialog that asks the user to turn on notifications, built in code rather than from a layout.
 * showPrompt builds and shows it in one step: a vertical column with the message, a confirm button
 * that forwards to confirmListener, and a cancel button that dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonia.main.R;

/**
 * 提示开启通知的对话框
 */
public class NotificationDialog extends Dialog {
    /**
     * Read at click time, so it may be set after showPrompt; the confirm button does not dismiss
     * the dialog, so the listener must do that if it is wanted.
     */
    public View.OnClickListener confirmListener;

    public NotificationDialog(Context context) {
        super(context);
    }

    public void showPrompt() {
        setTitle(R.string.notification_title);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels, not dp.
        layout.setPadding(48, 32, 48, 32);
        TextView message = new TextView(getContext());
        message.setText(R.string.notification_message);
        layout.addView(message);
        Button confirm = new Button(getContext());
        confirm.setText(R.string.notification_confirm);
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        layout.addView(confirm);
        Button cancel = new Button(getContext());
        cancel.setText(R.string.notification_cancel);
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(cancel);
        // Each showPrompt call builds a new content view and replaces the old one.
        setContentView(layout);
        show();
    }
}
