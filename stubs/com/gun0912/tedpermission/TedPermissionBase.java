// Stand-in for TedPermission 2.x: the permission checks against the context.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermissionBase {

    /** True while the system would still show its request dialog for one of the permissions. */
    public static boolean canRequestPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }

    public static ArrayList<String> getDeniedPermissions(Context context, String... permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        return denied;
    }
}
