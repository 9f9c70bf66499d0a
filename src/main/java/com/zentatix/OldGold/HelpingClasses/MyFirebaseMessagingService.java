/*
 * Posts a notification for each FCM message that carries a notification block, titled NohaTube and
 * showing the message body. showNotification creates channel channel-01 on Android O and later and
 * points the notification at SplashScreen with its parent stack. It always uses notification id 1,
 * so each message replaces the last. Failures are logged, and a toast is posted to the main
 * thread.
 */
package com.zentatix.OldGold.HelpingClasses;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zentatix.OldGold.R;
import com.zentatix.OldGold.StartScreens.SplashScreen;

/**
 * Turns each incoming FCM message that has a notification block into a notification that opens
 * SplashScreen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    TextView text;
    Intent intentNoti;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Expects a notification payload. getNotification() is null for data-only messages, which
        // carry nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());

        String Message = remoteMessage.getNotification().getBody();
        Log.d(TAG, "From: " + remoteMessage.getNotification().getTitle());
        // showNotification ignores its intent argument and builds its own SplashScreen intent, and
        // the title is fixed rather than taken from the message.
        showNotification(this,"NohaTube",Message,intentNoti);
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_notification_overlay)
                .setContentTitle("New nearby pet alert")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }


    public void showNotification(Context context,String title, String body, Intent intent) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The builder below must use the same id; from Android O on, a notification whose
            // channel was never created is not shown.
            String channelId = "channel-01";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId, "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.splash)
                    .setContentTitle(title)
                    .setContentText(body);
            // Uses the service itself as the context, not the context argument.
            Intent splashIntent = new Intent(this,SplashScreen.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the parent activities declared for SplashScreen, so Back from it follows that
            // hierarchy.
            stackBuilder.addNextIntentWithParentStack(splashIntent);
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and makes
            // a new one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );
            mBuilder.setContentIntent(resultPendingIntent);

            // With the fixed id 1, a new message replaces the notification still showing.
            notificationManager.notify(1, mBuilder.build());
        } catch (Exception e) {
            Log.e("DownloadingException",e.toString());
            // Messages arrive on a worker thread, and a toast needs the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyFirebaseMessagingService.this,"error",Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
