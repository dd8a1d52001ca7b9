package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;

import com.android.billingclient.api.Purchase;

/**
 * Analytics events of the app. The analytics service itself is not part of this build, so the
 * events go to the log.
 */
public class FirebaseAnalyticsUtils {

    private static FirebaseAnalyticsUtils _shared = null;
    private Context context;

    public static synchronized FirebaseAnalyticsUtils shared() {
        if (_shared == null) {
            _shared = new FirebaseAnalyticsUtils();
        }
        return _shared;
    }

    public FirebaseAnalyticsUtils init(Context context) {
        this.context = context;
        return this;
    }

    public void setPurchase(Purchase purchase) {
        if (purchase == null) return;
        MPSLog.d("FirebaseAnalytics", "purchase " + purchase.getOrderId() + " " + purchase.getSkus());
    }
}
