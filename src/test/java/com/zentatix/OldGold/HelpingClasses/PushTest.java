/*
 * Robolectric tests for the push services: a notification message must become notification 1,
 * whose text is the message body and whose tap intent opens SplashScreen; a data-only message must
 * post nothing; and a token refresh must write the current Firebase token into the "Data"
 * preferences under "REGID".
 */
package com.zentatix.OldGold.HelpingClasses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zentatix.OldGold.StartScreens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: push notices. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aMessageBecomesANotificationThatOpensTheSplash() {
        // setupService creates and attaches the service, so onMessageReceived can be called
        // directly without a real delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("Hello", "New poems today"));
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post under id 1; under any other id no notification is found
        // and the next line fails.
        Notification notice = shadowOf(manager).getNotification(1);
        assertEquals("New poems today", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageShowsNothing() {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").addData("poem", "new").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts every notification posted, so zero means the data payload alone posts
        // nothing.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aRefreshedTokenIsStoredUnderRegid() {
        Robolectric.setupService(FirebaseIDService.class).onTokenRefresh();
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Data", Context.MODE_PRIVATE).getString("REGID", null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored);
    }
}
