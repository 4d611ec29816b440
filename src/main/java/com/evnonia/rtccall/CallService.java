/*
 * Empty service whose job is only to be running: login starts it and logout stops it with the same
 * explicit intent, and a repeated start reuses the running instance. START_STICKY asks the system
 * to recreate it after it is killed, and onBind returns null, so clients cannot bind to it.
 */
package com.evnonia.rtccall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

// Keeps the logged-in user reachable for calls: runs from call log-in to log-out.
public class CallService extends Service {

    public static void login(Context context) {
        context.startService(new Intent(context, CallService.class));
    }

    public static void logout(Context context) {
        context.stopService(new Intent(context, CallService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
