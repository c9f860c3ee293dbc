/*
 * Checks that checkPermissionFirst returns true without requesting anything when every permission
 * is granted. Otherwise it must return false and request only the ungranted permissions, under the
 * caller's request code.
 */
package com.dorrobex.bus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };

    @Test
    public void allGrantedNeedsNoRequest() {
        // Both permissions are granted, so nothing is left to ask for.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        assertTrue(PermissionUtils.checkPermissionFirst(activity, 7, permissions));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void requestsOnlyTheMissingOnes() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionUtils.checkPermissionFirst(activity, 7, permissions));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // The camera was granted, so the request holds the microphone alone.
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);
    }
}
