/*
 * Robolectric tests of the push path. One hands FireMsgService a RemoteMessage built from a
 * Bundle, then inspects the posted notification and its content intent. The other runs
 * Utils.initial_setup, fires the next scheduled alarm and reads which services were started, in
 * order.
 */
package com.galbera.findmedecor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Service.FireIDService;
import com.galbera.findmedecor.Service.FireMsgService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message posts a notification that opens the named activity; the alarm starts both
 * services. Push reaches no backend, so these tests run without the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushMessageNotificationOpensNamedActivity() {
        Bundle message = new Bundle();
        message.putString("title", "Sale");
        message.putString("content", "New designs");
        // The activity to open is named by its fully qualified class name.
        message.putString("activity", "com.galbera.findmedecor.Activity.HomeActivity");
        // setupService creates the service and calls onCreate, so it has a context for system
        // services.
        FireMsgService service = Robolectric.setupService(FireMsgService.class);

        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted; the message above must post at least one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New designs", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void alarmStartsBothServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start-up setup schedules the alarm that the next lines read.
        Utils.initial_setup(app);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // Fires the alarm's PendingIntent; the idle then runs what it posted, so the services get
        // started.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // Each getNextStartedService call takes one entry, so these two lines also fix the order:
        // FireIDService first, then FireMsgService.
        assertEquals(FireIDService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(FireMsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
