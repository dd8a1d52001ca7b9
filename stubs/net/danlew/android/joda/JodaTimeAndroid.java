// Stand-in for joda-time-android (its zone data loads through its own resources): the plain joda-time jar
// carries its time-zone data, so there is nothing to set up.
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {
    public static void init(Context context) {
    }
}
