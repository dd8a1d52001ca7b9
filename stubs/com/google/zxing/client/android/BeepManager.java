// Stand-in for zxing-android-embedded's BeepManager (its beep is one of that library's own resources).
package com.google.zxing.client.android;

import android.app.Activity;

public class BeepManager {
    public BeepManager(Activity activity) {
    }
}
