/*
 * Stand-in for the HTTP helper library's entry class (obfuscated, no registry serves it):
 * b() starts a GET, g() a form POST; the calls run on OkHttp and answer on the main thread.
 */
package c.u.a.a;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class a_2 {

    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static c.u.a.a.b.a_2 b() {
        return new c.u.a.a.b.a_2();
    }

    public static c.u.a.a.b.c_2 g() {
        return new c.u.a.a.b.c_2();
    }
}
