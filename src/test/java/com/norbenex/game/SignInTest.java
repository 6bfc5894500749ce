/*
 * Checks Play games sign-in through the GoogleApiClient stub, where a static signedIn player
 * decides whether connect succeeds. It covers signIn, signOut, the connect and disconnect tied to
 * start and stop, and the answer from the sign-in screen, reading game messages and alert dialogs
 * from Robolectric.
 */
package com.norbenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The request code that the tests pass to onActivityResult as the sign-in screen's result.
     */
    private static final int RC_SIGN_IN = 9001;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // signedIn is static, so each test starts with nobody signed in.
        GoogleApiClient.signedIn = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Cleared after setup, so messages sent during launch are not counted.
        UnityPlayer.messages.clear();
    }

    private void assertDialogShows(String message) {
        // Runs the main looper's queued tasks before looking, because showing the dialog may be
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage());
    }

    @Test
    public void signedInPlayerLogsInAndStaysConnectedWhileStarted() {
        GoogleApiClient.signedIn = new Player("42");
        activity.signIn();
        // The message is at index 1 because signIn first sends the shop query's answer; player id
        // 42 is sent as play42.
        assertEquals("SDK_Login_Success●play42", UnityPlayer.messages.get(1));

        // Stopping is expected to disconnect, leaving no current player, and starting again
        // connects and logs in once more.
        controller.pause().stop();
        assertNull(Games.Players.getCurrentPlayer(activity.mGoogleApiClient));
        controller.start();
        assertEquals("SDK_Login_Success●play42", UnityPlayer.messages.get(2));
    }

    @Test
    public void nobodySignedInFailsWithTheFallbackDialog() {
        activity.signIn();
        assertEquals("SDK_Login_Faild", UnityPlayer.messages.get(1));
        assertDialogShows("con err");
    }

    @Test
    public void signOutMakesTheNextConnectFail() {
        GoogleApiClient.signedIn = new Player("42");
        activity.signIn();
        activity.signOut();
        activity.signIn();
        assertEquals("SDK_Login_Faild", UnityPlayer.messages.get(3));
    }

    @Test
    public void signInScreenResult() {
        // A cancelled sign-in screen shows a failure dialog, and an OK result connects again and
        // logs in.
        activity.onActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertDialogShows("google game play login failed");

        GoogleApiClient.signedIn = new Player("7");
        activity.onActivityResult(RC_SIGN_IN, Activity.RESULT_OK, null);
        assertEquals("[SDK_Login_Success●play7]", UnityPlayer.messages.toString());
    }
}
