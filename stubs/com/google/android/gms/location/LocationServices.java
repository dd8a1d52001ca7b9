// Stand-in for Google Play services' LocationServices (Google Play services are not rebuilt).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
