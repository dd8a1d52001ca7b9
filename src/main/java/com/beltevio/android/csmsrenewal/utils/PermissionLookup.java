package com.beltevio.android.csmsrenewal.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.beltevio.android.csmsrenewal.enums.PermissionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The runtime permissions each feature needs on this API level, and whether they are granted.
 */
public class PermissionLookup {

    private final Context context;

    public PermissionLookup(Context context) {
        this.context = context;
    }

    public static String[] getAppPermission(PermissionType type) {
        List<String> permissions = new ArrayList<>();
        switch (type) {
            case FOREGROUND_LOCATION:
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case BACKGROUND_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                break;
            case BLUETOOTH:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                } else {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case VOICE:
                permissions.add(Manifest.permission.RECORD_AUDIO);
                break;
            case BAND:
                permissions.add(Manifest.permission.READ_PHONE_STATE);
                permissions.add(Manifest.permission.RECEIVE_SMS);
                permissions.add(Manifest.permission.READ_CONTACTS);
                break;
            case IMAGE_ATTACHED:
                permissions.addAll(Arrays.asList(getAppPermission(PermissionType.CAMERA)));
                permissions.addAll(Arrays.asList(getAppPermission(PermissionType.STORAGE)));
                break;
            case CAMERA:
                permissions.add(Manifest.permission.CAMERA);
                break;
            case STORAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            case ALL:
            default:
                for (PermissionType each : new PermissionType[]{PermissionType.FOREGROUND_LOCATION,
                        PermissionType.BLUETOOTH, PermissionType.VOICE, PermissionType.BAND, PermissionType.IMAGE_ATTACHED}) {
                    permissions.addAll(Arrays.asList(getAppPermission(each)));
                }
                break;
        }
        return new LinkedHashSet<>(permissions).toArray(new String[0]);
    }

    public boolean hasPermission(PermissionType type) {
        for (String permission : getAppPermission(type)) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public boolean hasGpsPermission() {
        return hasPermission(PermissionType.FOREGROUND_LOCATION);
    }
}
