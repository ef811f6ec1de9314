/*
 * Posts one notification through the system NotificationManager, always under the same id, so each
 * post replaces the one before.
 */
package com.obrivia.gnulinuxfree.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts the app's status notification. Each call replaces the one before.
 */
public class NotificationBar {

    private static final String CHANNEL = "distribution";
    /**
     * A fixed id makes manager.notify update the shown notification instead of adding another.
     */
    private static final int ID = 1;

    public static void notify(Context context, String title, String text, int icon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8.0 a notification needs a channel; creating one that already exists does
        // not add a second, so it is done on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Distribution", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            // Older releases have no channels and build without one.
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title).setContentText(text).setSmallIcon(icon);
        manager.notify(ID, builder.build());
    }
}
