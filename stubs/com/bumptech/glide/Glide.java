// Stand-in for Glide (the real one needs androidx.fragment and its kin at run time): loads an image URL
// on a worker thread and hands the decoded image to the target on the main thread.
package com.bumptech.glide;

import android.app.Activity;

public class Glide {
    /**
     * No lifecycle tracking or cache, unlike Glide, which ties requests to the activity.
     */
    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
