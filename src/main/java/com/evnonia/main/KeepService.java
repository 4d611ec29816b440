/*
 * Runs as a foreground service that tries to stay alive. onCreate posts notification 1003 through
 * startForeground, starts a thread that every five minutes reposts it and briefly wakes the screen
 * while the screen is off, and prepares a silent audio clip. onStartCommand starts that clip
 * looping and returns START_STICKY, so the system may recreate the service after killing it. The
 * running flag and keepAliveThread link the onCreate loop to onDestroy, which clears the flag,
 * interrupts the thread and releases the player.
 */
package com.evnonia.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

public class KeepService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Created in onCreate, started in onStartCommand and released in onDestroy.
     */
    public MediaPlayer player;
    public Thread keepAliveThread;
    //运行保活
    public Boolean running = true;
    //电源锁
    public PowerManager.WakeLock wakeLock;

    public KeepService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant only to be started; any attempt to bind to it throws here.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();


//      前台服务通知
        Notification notification = createNotification();
        // Id 1003 is reused by notifyIfScreenOff, so reposts replace this notification instead of
        // adding new ones.
        startForeground(1003, notification);
        //保活过程
        running = true;
        keepAliveThread = new Thread("keep") {
            @Override
            public void run() {
                super.run();
                while (running) {
                    //5分钟检查一次
                    try {
                        // 300 * 1000 ms = 300000 ms, so the loop checks once every five minutes.
                        Thread.sleep(300 * 1000);
                    } catch (InterruptedException e) {
                        // onDestroy clears running before interrupting, so continue rechecks the
                        // flag and the loop ends without another notification.
                        e.printStackTrace();
                        //服务销毁时被打断，不再通知
                        continue;
                    }
                    // Reuses the notification built in onCreate; nothing happens while the screen
                    // is on.
                    showKeepNotification(KeepService.this, notification);
                }
            }
        };
        keepAliveThread.start();

        //循环无声音频
        player = MediaPlayer.create(this, R.raw.novoicevideo);
        // This only registers the listener; playback starts in onStartCommand.
        player.setOnCompletionListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // onStartCommand runs on every startService call, and this check keeps repeated starts
        // from restarting audio that is already playing.
        if (!player.isPlaying()) {
            player.start();
            player.setLooping(true);    // 设置循环
        }
        return START_STICKY;
    }


    /*----------------前台服务以及唤醒服务-----------------*/
    public static void showKeepNotification(KeepService service, Notification notification) {
        service.notifyIfScreenOff(notification);
    }

    /**
     * True from onCreate until onDestroy clears it.
     */
    public static Boolean isRunning(KeepService service) {
        return service.running;
    }

    //创建通知
    public final Notification createNotification() {
        //判断是否是8.0Android.O
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            // From API 26 this channel's importance, not the builder priority set below, controls
            // how the notification is shown.
            NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id_02", "Foreground Service Notification", importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableVibration(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        //定义下拉通知栏时要展示的内容信息
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notification_channel_id_02");
        // No vibration, no sound and zero lights keep the notification quiet on versions that read
        // these builder settings.
        notificationBuilder.setVibrate(null);
        notificationBuilder.setVibrate(new long[]{0L});
        notificationBuilder.setSound(null);
        notificationBuilder.setLights(0, 0, 0);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationBuilder.setSmallIcon(R.drawable.bug);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText("嘟嘟象持续陪伴中");
        notificationBuilder.setWhen(System.currentTimeMillis());

        //成功构建标题、公告、时间等数据
        return notificationBuilder.build();
    }

    //停止前台服务
    public static void stopKeepService(Context context) {
        Intent intent = new Intent(context, KeepService.class);
        context.stopService(intent);
    }

    /**
     * 当屏幕关闭时，重新发送前台通知并获取唤醒锁
     */
    public final void notifyIfScreenOff(Notification notification) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Returns early while the screen is on, so the notification is reposted and the screen
        // woken only while it is off.
        if (powerManager.isScreenOn()) {
            //no need to trigger notification
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1003, notification);
        acquireWakeLock();
    }

    /**
     * 获取唤醒锁，点亮屏幕2秒
     */
    public final void acquireWakeLock() {
        //屏幕唤醒
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is created once and reused. With reference counting off, repeated acquire calls
        // need no matching releases.
        if (wakeLock == null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
            // ON_AFTER_RELEASE keeps it lit briefly after release.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "MyApp::MyWakelockTag");
            wakeLock.setReferenceCounted(false);
        }
        if (!pm.isScreenOn()) {
            // A timed acquire releases itself after 2000 ms, so no explicit release call follows.
            wakeLock.acquire(2000);
        }
    }

    /**
     * 当无声音频结束时会调用
     *
     * @param mediaPlayer
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //屏幕唤醒
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            acquireWakeLock();
        }
        // Moves playback back to 1 ms from the start of the clip.
        mediaPlayer.seekTo(1);
    }

    /**
     * Destroy Service
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag before the interrupt lets the keep thread leave its loop instead of
        // sleeping again.
        running = false;
        keepAliveThread.interrupt();
        // stop is called only while audio is playing; after release the player must not be used
        // again.
        if (player.isPlaying()) player.stop();
        player.release();
    }
}
