/*
 * Keeps a service alive by playing a looping raw audio track and posting a notification, and it
 * starts itself again when it is destroyed. onCreate builds the player and the notification
 * manager, then posts the notification; on Android O and later it also moves the service into the
 * foreground. Each start command begins playback on a new thread and asks the system to recreate
 * the service if it is killed. onDestroy stops and releases the player, then starts the service
 * again.
 */
package com.renvodor.exp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renvodor.exp.R;
import com.renvodor.exp.ui.activity.HomeActivity;

public class PermanentService extends Service {
    private static final String TAG = "PlayerMusicService";
    //通知栏
    private NotificationManager mNotificationManager;
    //多媒体
    private MediaPlayer mMediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "PlayerMusicServiceonCreate,启动服务");
        // MediaPlayer.create returns a player that is already prepared, so startPlayMusic can call
        // start() directly.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.kanong);
        mMediaPlayer.setLooping(true); //设置循环播放
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // This call must come after the manager is assigned above, because sendNotification uses
        // mNotificationManager.
        sendNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //这里开启一个线程播放音乐
        new Thread(this::startPlayMusic).start();
        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again with a null intent, which is ignored here.
        return START_STICKY;
    }

    /**
     * 发送通知
     */
    private void sendNotification() {
        // Notification channels exist only from Android O (API 26). Older versions take
        // sendNotification24, which builds the notification without a channel and never calls
        // startForeground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //点击跳转的界面
            Intent intent = new Intent(this,HomeActivity.class);
            // Request code 0 with no flags: tapping the notification opens HomeActivity.
            PendingIntent pi = PendingIntent.getActivity(this,0,intent,0);
            //新建渠道
            String mChannelId = "channel";
            String mChannelName = "E派快送员";
            // IMPORTANCE_LOW shows the notification without sound, and the two lines below also
            // turn off vibration for the channel.
            NotificationChannel mChannel = new NotificationChannel(mChannelId,mChannelName,NotificationManager.IMPORTANCE_LOW);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mNotificationManager.createNotificationChannel(mChannel);

            Notification notification = new NotificationCompat.Builder(this,mChannelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("E派快送员")
                    .setContentText("一派即达")
                    .setColor(Color.parseColor("#FFCC33"))
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build();
            mNotificationManager.notify(1,notification);
            // Reusing id 1 ties the posted notification to the service as a foreground service. A
            // service launched with startForegroundService must make this call, or the system
            // raises an error.
            startForeground(1,notification);
        } else {
            sendNotification24();
        }
    }

    /**
     * Pre-O path: posts the same content under id 1, so a later post replaces it; the service is
     * not moved to the foreground here.
     */
    private void sendNotification24() {
        Intent intent = new Intent(this,HomeActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this,0,intent,0);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                .setContentTitle("E派快送员")
                .setContentText("一派即达")
                .setContentIntent(pi)
                .setColor(Color.parseColor("#FFCC33"))
                .setVibrate(new long[]{0L}) //通知震动
                .setAutoCancel(true) //是否点击提醒之后自动删除通知，如果设置了Intent的话。
                .setLights(0xffff0000,1000,1000) //通知闪灯
                .build();
        mNotificationManager.notify(1,notification);
    }
    /**
     * 开启音乐播放
     */
    private void startPlayMusic(){
        // Runs on the thread started in onStartCommand. Each further start command calls start()
        // again, and a player that is already playing simply keeps playing.
        if(mMediaPlayer != null){
            Log.d(TAG, "启动后台播放音乐");
            mMediaPlayer.start();
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopPlayMusic(){
        if(mMediaPlayer != null){
            Log.d(TAG, "关闭后台播放音乐");
            // The player is stopped and released; the restarted service creates its own.
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayMusic(); //停止音乐播放
        Log.d(TAG, "PlayerMusicServiceonCreate,停止服务");
        //重新启动本服务
        Intent intent = new Intent(PermanentService.this,PermanentService.class);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

}
