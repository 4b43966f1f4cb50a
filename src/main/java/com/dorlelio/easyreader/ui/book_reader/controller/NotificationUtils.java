/*
 * Posts and removes a single notification under one fixed ID from the constants, so a new
 * showNotification replaces the previous one and cancelNotification removes it. Both go through
 * getNotificationManager, which on Android O and later first makes sure the channel exists.
 */
package com.dorlelio.easyreader.ui.book_reader.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.SDKUtils;

/**
 * Utils to show and cancel the service notification
 */
public class NotificationUtils {

    public static void cancelNotification(Context context){
        getNotificationManager(context).cancel(Constants.NotificationIDs.INSTANCE.getSERVICE());
    }

    private static NotificationManager getNotificationManager(Context context){
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later, a notification posted to a missing channel is not shown. The
        // channel is therefore created at low importance the first time it is missing, and later
        // calls find it and skip creation.
        if(SDKUtils.INSTANCE.isOrAboveAPI(Build.VERSION_CODES.O) && notificationManager != null){
            if(notificationManager.getNotificationChannel(Constants.NotificationChannels.INSTANCE.getSERVICE()) == null){
                CharSequence name = context.getString(R.string.android_notificationChannels_playback);
                notificationManager.createNotificationChannel(
                        new NotificationChannel(Constants.NotificationChannels.INSTANCE.getSERVICE(),
                                name,
                                NotificationManager.IMPORTANCE_LOW));
            }
        }

        return notificationManager;
    }

    /** Show custom notification */
    public static void showNotification(Context context, Notification notification){
        try {
            // Any exception from posting is caught and only its stack trace is printed, so a
            // failed post never reaches the caller.
            getNotificationManager(context).notify(Constants.NotificationIDs.INSTANCE.getSERVICE(), notification);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a new BigPictureStyle with no picture or text set; the caller must fill it in.
     */
    public static NotificationCompat.BigPictureStyle returnSomething() {
        NotificationCompat.BigPictureStyle bpStyle = new NotificationCompat.BigPictureStyle();
        return bpStyle;
    }
}
