/*
 * Stand-in for the HTTP helper library's built call (obfuscated, no registry serves it): b(callback)
 * enqueues it on OkHttp; a non-2xx answer is an error; the callback hears on the main thread.
 */
package c.u.a.a.d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 {

    private final Request request;

    public a_2(Request request) {
        this.request = request;
    }

    public <T> void b(c.u.a.a.c.a_2<T> callback) {
        c.u.a.a.a_2.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                c.u.a.a.a_2.MAIN.post(() -> callback.d(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " " + r.message());
                    }
                    T result = callback.c(r, 0);
                    c.u.a.a.a_2.MAIN.post(() -> callback.e(result, 0));
                } catch (Exception e) {
                    c.u.a.a.a_2.MAIN.post(() -> callback.d(call, e, 0));
                }
            }
        });
    }
}
