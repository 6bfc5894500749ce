/*
 * Checks checkPermissions and onRequestPermissionsResult. A permission already held answers
 * "permission success" at once with no request. Otherwise the activity asks for exactly the named
 * permission with request code 0 and answers the game only when the result comes back.
 * Robolectric's activity shadow records each request, so the tests read the last one.
 */
package com.norbenex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String[] CALL = {Manifest.permission.CALL_PHONE};
    private MainActivity activity;

    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Asserts that the last request was for CALL_PHONE alone with request code 0, and returns that
     * request so a test can later compare it by identity.
     */
    private ShadowActivity.PermissionsRequest askedFor() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(CALL, request.requestedPermissions);
        assertEquals(0, request.requestCode);
        return request;
    }

    @Test
    public void grantedAlreadySucceedsAtOnce() {
        // Grants the permission on the application shadow, so the activity's check finds it
        // already held.
        shadowOf(activity.getApplication()).grantPermissions(CALL);
        activity.checkPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("permission success", UnityPlayer.messages.get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedInTheAnswerSucceeds() {
        activity.checkPermissions(Manifest.permission.CALL_PHONE);
        askedFor();
        // Nothing reaches the game while the request is still pending.
        assertTrue(UnityPlayer.messages.isEmpty());
        activity.onRequestPermissionsResult(0, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("permission success", UnityPlayer.messages.get(0));
    }

    @Test
    public void refusalTellsTheGameAndAsksNoMore() {
        activity.checkPermissions(Manifest.permission.CALL_PHONE);
        ShadowActivity.PermissionsRequest first = askedFor();
        activity.onRequestPermissionsResult(0, CALL, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame on the recorded request shows that a refusal triggers no second request.
        assertSame(first, askedFor());
        assertEquals("permission fail", UnityPlayer.messages.get(0));
    }

    @Test
    public void asksForTheGivenPermission() {
        // The permission the caller names is the one requested, not a fixed one.
        activity.checkPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void emptyAnswerDoesNothing() {
        activity.checkPermissions(Manifest.permission.CALL_PHONE);
        ShadowActivity.PermissionsRequest first = askedFor();
        // An answer with no results must neither ask again nor send the game any message.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertSame(first, askedFor());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
