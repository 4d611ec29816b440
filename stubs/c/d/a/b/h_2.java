/* Stand-in for an outside utility's short-message call (obfuscated, no registry serves it): a toast. */
package c.d.a.b;

import android.content.Context;
import android.widget.Toast;

public class h_2 {

    public static void o(CharSequence text) {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
