package com.evnonia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.webbridge.JsBridge;

import com.evnonia.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.FutureTask;

/** Starts MainActivity as the launcher does and plays the page's side of the bridge. */
public final class TestSupport {
    private TestSupport() {
    }

    public static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static void acceptClause() {
        MyWebApplication.getInstance().acceptClause();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Makes a page call as the web view does: on a thread without a Looper; rethrows what it throws. */
    public static void onBridgeThread(Runnable call) throws Exception {
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task, "JavaBridge").start();
        task.get();
    }

    public static JsBridge bridge(MainActivity activity) {
        return activity.jsBridge;
    }

    /** The last URL (or javascript: callback) that the web view was told to load. */
    public static String lastJs(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** Runs the main looper until the web view gets a URL starting with prefix, at most 5 s. */
    public static String awaitJs(MainActivity activity, String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            String js = lastJs(activity);
            if (js != null && js.startsWith(prefix)) {
                return js;
            }
            Thread.sleep(10);
        }
        return lastJs(activity);
    }
}
