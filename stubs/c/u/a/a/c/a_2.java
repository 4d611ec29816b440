/*
 * Stand-in for the HTTP helper library's callback base (obfuscated, no registry serves it):
 * c() reads the answer off the main thread; a() progress, d() error, e() result on the main thread.
 */
package c.u.a.a.c;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a_2<T> {

    public abstract T c(Response response, int id) throws Exception;

    public void a(float progress, long total, int id) {
    }

    public abstract void d(Call call, Exception e, int id);

    public abstract void e(T response, int id);
}
