/*
 * Reads a string from the Prefs store and returns "" when the key is absent.
 */
package app.core.util;

import android.content.Context;

public class AppPrefs {

    // same store as Prefs
    public static String getString(Context context, String key) {
        return (String) Prefs.get(context, key, "");
    }
}
