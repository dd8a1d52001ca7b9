/*
 * Holds app-wide service settings as implicitly public static final strings: identity and partner
 * codes, subscription keys, the initial page path and join-code flags.
 */
package com.beltevio.android.csmsrenewal.constants;

interface BaseConstantsService {

    String APP_IDENTIFY_CODE = "3801";
    String AppPartnerCode = "19";

    String SubscriptionMonthlyProductId = "";
    String SubscriptionPublicKey = "";
    String InitialPage = "/index.html";

    String JoinCodeCheckable = "Y";
    String JoinCodeCheckType = "3";
}
