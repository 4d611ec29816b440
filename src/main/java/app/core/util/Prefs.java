/*
 * Reads and writes values in one private SharedPreferences file. The storage type, boolean, int or
 * string, follows the runtime type of the value or of the default; any other type is stored as its
 * toString.
 */
package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    // the value is typed by the default
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            // getBoolean and getInt throw ClassCastException when the key holds another type, so
            // always read a key with a default of the type it was written with; put(ctx, k, 5L)
            // stores "5", and get with default 0L returns the String "5".
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // A null value becomes putString(key, null), which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a following get already sees the new value
        // in memory.
        editor.apply();
    }
}
