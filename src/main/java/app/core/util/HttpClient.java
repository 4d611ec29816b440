/*
 * Sends GET and POST requests asynchronously through one shared OkHttp client and returns the body
 * as a String. Every outcome is posted to the main looper: a network failure, a non-2xx status, or
 * an error while reading the body. Callbacks may therefore touch the UI.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    /**
     * Shared by all instances, so they reuse one connection pool and one set of dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface HttpCallback<T> {
        void onSuccess(T response);

        void onFailure(IOException e);

        // a non-2xx answer
        void onError(int code, String message);
    }

    public void get(String url, HttpCallback<String> callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    public void post(String url, RequestBody body, HttpCallback<String> callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    // callbacks on the main thread
    private void enqueue(Request request, HttpCallback<String> callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed on every path, and the body is read in full before the
                // status check, so error answers also give back their connection.
                try (Response r = response) {
                    String text = r.body().string();
                    if (r.isSuccessful()) {
                        runOnMain(() -> callback.onSuccess(text));
                    } else {
                        // Code and message are copied first because the lambda runs after the
                        // response has been closed.
                        int code = r.code();
                        String message = r.message();
                        runOnMain(() -> callback.onError(code, message));
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported as onFailure, not as onError.
                    runOnMain(() -> callback.onFailure(e));
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
