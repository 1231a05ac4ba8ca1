/*
 * Receives Firebase Cloud Messaging messages and turns each one's notification body into a system
 * notification. A link entry in the data payload makes tapping the notification open that address
 * in a viewer; otherwise it opens MainActivity with every data entry copied into the intent
 * extras.
 */
package com.norvero.shapicalx.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;

import java.util.Map;

public class ShapicalXMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        // If the message carries no notification payload, or building the notification fails, the
        // exception is caught and nothing is shown.
        try {
            showNotification(msg.getNotification().getBody(), msg.getData());
        } catch (Exception e) {

        }
    }

    private void showNotification(String body, Map<String, String> data) {
        PendingIntent pendingIntent;
        // Only the link entry decides the target on this branch; other data entries are not passed
        // on.
        if ( data.containsKey("link") ) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("link")));
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // Request code 0 is shared, and FLAG_UPDATE_CURRENT puts the new extras on an existing
            // matching pending intent. From Android 12 every pending intent says whether it is mutable.
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        String channelId = getString(R.string.defaultNotificationChannelID);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Shapical X")
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Notification channels exist only from Android O, so the channel is created there before
        // posting; creating it again with the same id does not add a second channel.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Shapical X",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new notification replace the one shown before it.
        notificationManager.notify(0, builder.build());
    }
}
