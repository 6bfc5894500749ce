/*
 * Launches the app as the launcher does and checks what MainActivity sets up on create: it
 * registers the battery receiver, builds the billing helper and Play games client, reads the app
 * name, stops NotifyService and clears earlier notifications.
 */
package com.norbenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsTheGameActivity() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification first, so the zero count at the end shows that the launch removed
        // it.
        manager.notify(7, new Notification.Builder(context).setContentText("old").build());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launch intent must name MainActivity, which makes it the app's entry
        // point.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver == activity.batteryReceiver));
        // Launch asks for NotifyService to stop, and Robolectric only records that stop.
        assertEquals(NotifyService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNotNull(activity.mHelper);
        assertNotNull(activity.mGoogleApiClient);
        assertEquals("Game", MainActivity.appName);
        assertEquals(0, shadowOf(manager).size());
    }
}
