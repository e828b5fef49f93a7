/*
 * Application subclass whose onCreate registers the low-importance notification channel that
 * MainActivity posts song notifications on.
 */
package com.bramevo.mymaterial.free.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.bramevo.mymaterial.free.R;

/**
 * The application; creates the channel on which the playing song is announced.
 */
public class NofiticationCenter extends Application {

    public static final String CHANNEL_ID = "channel1";

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android 8.0 (API 26); on older versions a
        // notification's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
