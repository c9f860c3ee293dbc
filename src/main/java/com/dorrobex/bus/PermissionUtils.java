/*
 * Checks a list of runtime permissions and asks only for those not yet granted, under the given
 * request code. It returns true only when all are already granted, and false when a request was
 * started. The user's answer arrives later in the activity's permission result callback.
 */
package com.dorrobex.bus;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean checkPermissionFirst(Context context, int request, String[] permissions) {
        List<String> requestPermission = new ArrayList<>();
        for (String s : permissions) {
            if (ActivityCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                requestPermission.add(s);
            }
        }

        if (!requestPermission.isEmpty()) {
            // The cast means context must be an Activity whenever any permission is missing.
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    requestPermission.toArray(new String[requestPermission.size()]),
                    request);
            return false;
        }
        return true;
    }
}
