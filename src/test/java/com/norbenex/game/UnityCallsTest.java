/*
 * Drives the methods the game calls on MainActivity one at a time and checks their effects. It
 * covers init and its answer, the exit dialog and its texts, battery and device info, fullscreen
 * on Cancel, HelperService's local binder and ResizeRelativeLayout's size listener. Messages are
 * read from UnityPlayer.messages, and dialogs are read after running the main looper.
 */
package com.norbenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper's queued tasks first, because the dialog may be shown from a posted
     * task, then requires the latest dialog to be on screen.
     */
    private AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void initAnswersLoginAndKeepsTheExitTexts() {
        // The last three arguments become the exit dialog's message, yes text and no text, as the
        // asserts below show.
        activity.init("key", "adjust", "flurry", "Quit?", "Sure", "Stay");
        assertEquals("LoginSuccess●loginok", UnityPlayer.messages.get(0));

        activity.ShowExitDialog();
        AlertDialog dialog = shownDialog();
        assertEquals("Quit?", shadowOf(dialog).getMessage());
        assertEquals("Sure", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Stay", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void deviceAndAppInfo() {
        // The sticky broadcast reaches the registered BatteryReceiver once the looper idles; 30 of
        // 50 gives 0.6, and FULL counts as charging.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL);
        activity.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.6f, activity.GetBatteryLevel(), 1e-6);
        assertTrue(activity.IsCharging());
        // putExtra changes the same intent, so only the status differs and charging turns off.
        activity.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.IsCharging());

        // These expected values hold for Robolectric's default device and locale and this app's
        // package, name and version.
        assertEquals("robolectric", activity.GetDeviceType());
        assertEquals("com.norbenex.game", activity.GetPackageName());
        assertEquals("US", activity.GetCountry());
        assertEquals("en", activity.GetLanguage());
        assertEquals("1.4", activity.GetVersion());
        assertEquals("Game", activity.getAppName());
        assertNotNull(activity.getAppIcon());
        assertNotEquals(0, activity.getBitmapByName("ic_launcher"));
    }

    @Test
    public void exitDialogYesFinishesAndNoDismisses() {
        // setDailogFont sets the texts without showing the dialog; the no button then closes it
        // and leaves the activity running.
        activity.setDailogFont("Leave?", "Go", "Back");
        activity.ShowExitDialog();
        AlertDialog dialog = shownDialog();
        assertEquals("Leave?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The three-argument form shows the dialog with the texts given, and yes finishes the
        // activity.
        activity.ShowExitDialog("Bye?", "Y", "N");
        dialog = shownDialog();
        assertEquals("Bye?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelGoesFullscreen() {
        activity.Cancel();
        // Cancel is checked only by its effect: the FLAG_FULLSCREEN bit set on the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void boundHelperServiceHandsItselfOut() {
        Intent intent = new Intent(activity, HelperService.class);
        // resolveService finds HelperService only if the manifest declares it.
        ResolveInfo info = activity.getPackageManager().resolveService(intent, 0);
        assertEquals(HelperService.class.getName(), info.serviceInfo.name);
        HelperService service = Robolectric.buildService(HelperService.class, intent).create().get();
        // The binder is a LocalBinder whose getService returns the same service instance, so a
        // bound client can call the service directly.
        assertSame(service, ((HelperService.LocalBinder) service.onBind(intent)).getService());
    }

    @Test
    public void resizeLayoutTellsEachSizeChange() {
        int[] seen = new int[4];
        ResizeRelativeLayout layout = new ResizeRelativeLayout(activity, null);
        layout.setOnResizeRelativeListener((w, h, oldW, oldH) -> {
            seen[0] = w;
            seen[1] = h;
            seen[2] = oldW;
            seen[3] = oldH;
        });
        // Each layout to a new size reports the new and old width and height; the second call goes
        // from 100x50 to 80x40 and leaves [80, 40, 100, 50].
        layout.layout(0, 0, 100, 50);
        layout.layout(0, 0, 80, 40);
        assertEquals("[80, 40, 100, 50]", java.util.Arrays.toString(seen));
    }
}
