/*
 * Runs the permission check on a Robolectric activity with the camera granted and the microphone
 * not, then prints the boolean result and the request the activity recorded. PermissionUtilsTest
 * expects false here, with only the microphone requested under the caller's code, 100.
 */
package com.dorrobex.bus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's part: asks for the camera, already granted, and the microphone, not yet granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionExample {

    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        boolean granted = PermissionUtils.checkPermissionFirst(activity, 100,
                new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO });
        System.out.println("all granted: " + granted);
        // This is null when every permission was already granted, so reading its fields relies on
        // the microphone being missing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("requested " + Arrays.toString(request.requestedPermissions) + " with code "
                + request.requestCode);
    }
}
