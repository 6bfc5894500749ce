package com.norbenex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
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

    private ShadowActivity.PermissionsRequest askedFor() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(CALL, request.requestedPermissions);
        assertEquals(0, request.requestCode);
        return request;
    }

    @Test
    public void grantedAlreadySucceedsAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(CALL);
        activity.checkPermissions("call");
        assertEquals("permission success", UnityPlayer.messages.get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedInTheAnswerSucceeds() {
        activity.checkPermissions("call");
        askedFor();
        assertTrue(UnityPlayer.messages.isEmpty());
        activity.onRequestPermissionsResult(0, CALL, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("permission success", UnityPlayer.messages.get(0));
    }

    @Test
    public void refusalAsksAgain() {
        activity.checkPermissions("call");
        ShadowActivity.PermissionsRequest first = askedFor();
        activity.onRequestPermissionsResult(0, CALL, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotSame(first, askedFor());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void emptyAnswerDoesNothing() {
        activity.checkPermissions("call");
        ShadowActivity.PermissionsRequest first = askedFor();
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertSame(first, askedFor());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
