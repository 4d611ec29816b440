/*
 * Detects the soft keyboard from changes in the height of the content view on each global layout
 * pass.
 */
package app.webbridge;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘显示/隐藏监听：根据内容区可见高度的变化判断
 */
public class SoftKeyboardHelper {
    public interface KeyboardListener {
        void keyboardShow(int height);

        void keyboardHide(int height);
    }

    public static void setListener(Activity activity, KeyboardListener listener) {
        View content = activity.findViewById(android.R.id.content);
        // state[0] is the tallest content height seen, taken as the height with the keyboard
        // closed; state[1] is the keyboard height reported, or 0 while it is closed.
        int[] state = {0, 0};//最大高度, 键盘高度
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int height = content.getHeight();
            if (height > state[0]) {
                state[0] = height;
            }
            int keyboardHeight = state[0] - height;
            // A drop of more than a quarter means the keyboard is open: with a maximum of 2000 and
            // a height of 1200, 800 > 500 calls keyboardShow(800) once, and when the height rises
            // above 1500 again, keyboardHide(800) follows.
            if (keyboardHeight > state[0] / 4) {
                if (state[1] == 0) {
                    state[1] = keyboardHeight;
                    listener.keyboardShow(keyboardHeight);
                }
            } else if (state[1] > 0) {
                listener.keyboardHide(state[1]);
                state[1] = 0;
            }
        });
    }
}
