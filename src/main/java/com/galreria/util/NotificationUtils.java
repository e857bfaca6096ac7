/*
 * Posts a system notification for an incoming FCM data message, but only while a user is logged in
 * and the message's receiver id matches that user. Tapping the notification opens the conversation
 * with the sender. The sender id serves as both the PendingIntent request code and the
 * notification id. A sound is played separately, and only when Utils reports day time.
 */
package com.galreria.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.ConversationActivity;
import com.galreria.api.entity.FCMDataMessage;
import com.galreria.session.UserSession;

import timber.log.Timber;

public class NotificationUtils {
    private static NotificationUtils instance;

    public static NotificationUtils getInstance() {
        if (instance == null) {
            instance = new NotificationUtils();
        }
        return instance;
    }

    public void notify(FCMDataMessage dataMessage) {
        UserSession userSession = MainApplication.userSession;
        if (!userSession.isLoggedIn()){
            return;
        }

        // Data messages addressed to a different account are logged with their full contents and
        // dropped without notifying.
        if (userSession.getUserId().longValue() != dataMessage.getReceiverId()){
            Timber.e("Incorrect user id: %s", dataMessage.toString());
            return;
        }

        // The message text is used as both ticker and body, and the app name as title.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainApplication.context)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setLargeIcon(Utils.drawableToBitmap(R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setColor(MainApplication.resources.getColor(R.color.colorPrimary))
                .setTicker(dataMessage.getMessage())
                .setContentTitle(MainApplication.resources.getString(R.string.app_name))
                .setContentText(dataMessage.getMessage());

        Intent resultIntent = ConversationActivity.getConversationActivityIntent(MainApplication.context,
                dataMessage.getSenderId());

        // The sound is played here, before the notification is posted, and not through the
        // notification builder.
        if (Utils.getInstance().isDayTime()) {
            Utils.playSound();
        }

        // The conversation's parent stack (MainActivity, its parent in the manifest) sits under
        // the conversation, so Back from the conversation goes to MainActivity.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(MainApplication.context);
        taskStackBuilder.addParentStack(ConversationActivity.class);
        taskStackBuilder.addNextIntent(resultIntent);
        // The request code is the sender id, so FLAG_UPDATE_CURRENT refreshes the extras of that
        // sender's PendingIntent only.
        PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(dataMessage.getSenderId(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                MainApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the sender id as the notification id means a newer message from the same sender
        // replaces that sender's earlier notification instead of adding another.
        notificationManager.notify(dataMessage.getSenderId(), notificationBuilder.build());
    }
}
