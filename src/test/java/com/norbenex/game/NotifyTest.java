/*
 * Checks that StartNotify starts NotifyService, which posts one notification per "●"-separated
 * text with the app name as title and the launcher icon, and that ClearNotify removes them and
 * stops the service. Robolectric only records service starts, so the test builds the service from
 * the started intent itself.
 */
package com.norbenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private MainActivity activity;
    private ShadowApplication app;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = shadowOf(activity.getApplication());
        // Drains the stops queued at launch, so the stop read later is the one ClearNotify sends.
        while (app.getNextStoppedService() != null) {
            // the stops at launch
        }
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void eachContentIsPostedThenClearNotifyRemovesThem() throws InterruptedException {
        activity.StartNotify("Come back●Gas is full", "0●0");
        Intent started = app.getNextStartedService();
        // Runs the recorded start by hand: it creates the service, then sends one start command
        // with start id 1.
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        // Posting may lag behind the start command, so the test polls up to 50 times at 20 ms
        // each, about one second, until both notifications are shown.
        for (int i = 0; i < 50 && notifications.size() < 2; i++) {
            Thread.sleep(20);
        }
        // A sorted set makes the check independent of the order in which the notifications are
        // posted.
        Set<String> texts = new TreeSet<>();
        for (Notification notification : notifications.getAllNotifications()) {
            assertEquals("Game", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(activity.getBitmapByName("ic_launcher"), notification.getSmallIcon().getResId());
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals("[Come back, Gas is full]", texts.toString());

        activity.ClearNotify();
        assertEquals(0, notifications.size());
        assertEquals(NotifyService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void emptyContentStartsNothing() {
        activity.StartNotify("", "");
        // Empty content must start no service at all.
        assertNull(app.getNextStartedService());
    }
}
