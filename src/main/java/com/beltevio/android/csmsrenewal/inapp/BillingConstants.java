/*
 * Holds the constants shared by the billing code: the stage and status codes that BillManager
 * passes to its listener, screen request codes, preference keys for stored subscription data, and
 * the subscription SKU list. getResponseCodeName maps a Play Billing response code to a
 * ResultBilling with a readable name and description, which BillManager uses only for log text.
 * deleteBillingInfo blanks the stored subscription fields in shared preferences.
 */
package com.beltevio.android.csmsrenewal.inapp;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

public final class BillingConstants {
   /**
    * Stage codes; BillManager only stores these and passes them on as the stage argument of its
    * listener calls, and never compares them.
    */
   public static final int BILLING_MANAGER_NOT_INITIALIZED = 0x20;
   public static final int BILLING_MANAGER_INITIALIZED = 0x21;
   public static final int BILLING_MANAGER_QUERYS_PURCHASES = 0x22;
   public static final int BILLING_MANAGER_QUERYS_SKUDETAILS = 0x23;
   /**
    * Status code sent to onBillManagerStatus when the subscriptions feature check returns a non-OK
    * code.
    */
   public static final int BILLING_SERVICE_SUPPORTED = 0x10;
   public static final int BILLING_MANAGER_PURCHASES_UPDATED = 0x25;
   public static final int REQUEST_GO_TO_MAIN_PAGE = 0x5b;
   public static final int REQUEST_GO_TO_SUBSCRIBE_PAGE = 0x5c;
   public static final int REQUEST_GO_TO_LOGIN_PAGE = 0x5d;

   /**
    * Prefix of the log tag BillManager builds for itself.
    */
   public static final String BILL_TAG = ">> BILLING @@ ";
   // 주문번호
   public static final String SPC_SUBSCRIPTION_ORDER_ID = "subscripbe_orderId";
   // 주문정보
   public static final String SPC_SUBSCRIPTION_INFO_COMMENT = "subscripbe_infoComment";
   // 구독 상태
   public static final String SPC_SUBSCRIPTION_STATE = "subscripbe_memberSubscriptionStateCd";
   // 서비스 이용상태
   public static final String SPC_SUBSCRIPTION_SERVICE_STATE = "subscripbe_serviceUseYn";
   // 구독 플랫폼
   public static final String SPC_SUBSCRIPTION_OS = "subscripbe_subscriptionOsCd";
   // 구독 만료일
   public static final String SPC_SUBSCRIPTION_EXPIRES_DATE = "subscripbe_expiresDate";
   // 구독 시작일
   public static final String SPC_SUBSCRIPTION_START_DATE = "subscripbe_subscriptionStartDate";
   // 구독 해지일
   public static final String SPC_SUBSCRIPTION_CANCLE_DATE = "subscripbe_subscriptionCancelDate";

   /**
    * The SUBSCRIPTION_SIGNATURE key below and the PURCHASED_SIGNATURE key hold the same string, so
    * both names refer to one stored value.
    */
   public static final String SPC_GOOGLE_SUBSCRIPTION_ORDER_ID = "purchased_orderid";
   public static final String SPC_GOOGLE_SUBSCRIPTION_SKUs = "purchased_skus";
   public static final String SPC_GOOGLE_SUBSCRIPTION_SIGNATURE = "purchased_signature";
   public static final String SPC_GOOGLE_SUBSCRIPTION_ORIGINAL_JSON = "purchased_original_json";

   public final static String SPC_GOOGLE_PURCHASED_TOKEN = "purchased_token";
   public final static String SPC_GOOGLE_PURCHASED_TIME = "purchased_time";
   public final static String SPC_GOOGLE_PURCHASED_STATE = "purchased_state";
   public final static String SPC_GOOGLE_PURCHASED_SIGNATURE = "purchased_signature";
   public final static String SPC_GOOGLE_PURCHASED_PACKAGE_NAME = "purchased_packagename";
   public final static String SPC_GOOGLE_PURCHASED_DEVELOPER_PAYLOAD = "purchased_ceveloperPayLoad";

   // SKU
   public static final String SKU_ID_MONTHLY = BaseConstants.SUBSCRIPTION_PRODUCT_ID;
   // Billing
   public static final String[] SUBSCRIPTIONS_SKUS = new String[]{SKU_ID_MONTHLY};

   /**
    * Private constructor, since the class only holds static members.
    */
   private BillingConstants() {
   }


   /**
    * Mutable holder returned by getResponseCodeName; its fields are public and also exposed
    * through getters and setters.
    */
   public static class ResultBilling {
       public int code;
       public String name;
       public String desc;

       public int getCode() {
           return code;
       }

       public void setCode(int code) {
           this.code = code;
       }

       public String getName() {
           return name;
       }

       public void setName(String name) {
           this.name = name;
       }

       public String getDesc() {
           return desc;
       }

       public void setDesc(String desc) {
           this.desc = desc;
       }
   }

    /**
     * For example, USER_CANCELED yields name "USER_CANCELED" with a short description. A code that
     * no case matches keeps its number but gets an empty name and description instead of causing
     * an error.
     */
    public static ResultBilling getResponseCodeName(int responseCode) {

        String name = "";
        String desc = "";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: {
                name = "SERVICE_TIMEOUT";
                desc = "The request has reached the maximum timeout before Google Play responds.";
                break;
            }
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: {
                name = "FEATURE_NOT_SUPPORTED";
                desc = "Requested feature is not supported by Play Store on the current device.";
                break;
            }
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: {
                name = "SERVICE_DISCONNECTED";
                desc = "Play Store service is not connected now - potentially transient state. <p>E.g. Play Store could have been updated in the background while your app was still\n" +
                        "running. So feel free to introduce your retry policy for such use case. It should lead to a\n" +
                        "call to {@link #startConnection} right after or in some time after you received this code.";
                break;
            }
            case BillingClient.BillingResponseCode.OK: {
                name = "OK";
                desc = "Success";
                break;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                name = "USER_CANCELED";
                desc = "User pressed back or canceled a dialog.";
                break;
            }
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: {
                name = "SERVICE_UNAVAILABLE";
                desc = "Network connection is down";
                break;
            }
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                name = "BILLING_UNAVAILABLE";
                desc = " Billing API version is not supported for the type requested";
                break;
            }
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: {
                name = "ITEM_UNAVAILABLE";
                desc = "Requested product is not available for purchase";
                break;
            }
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                name = "DEVELOPER_ERROR";
                desc = "Invalid arguments provided to the API. This error can also indicate that the application was\n" +
                        "not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest.";
                break;
            }
            case BillingClient.BillingResponseCode.ERROR: {
                name = "ERROR";
                desc = "Fatal error during the API action";
                break;
            }
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                name = "ITEM_ALREADY_OWNED";
                desc = "Failure to purchase since item is already owned";
                break;
            }
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: {
                name = "ITEM_NOT_OWNED";
                desc = "Failure to consume since item is not owned";
                break;
            }
        }

        // A new object is created for each call, so a caller may change it without affecting
        // others.
        ResultBilling result = new ResultBilling();
        result.setCode(responseCode);
        result.setName(name);
        result.setDesc(desc);

        return result;
    }

    /**
     * Overwrites eight subscription entries with empty strings. Each key first goes through
     * DataShareUtils.getSpcMemberUniqueKey, so the entries cleared are those keyed that way, not
     * under the raw SPC_* names. The SPC_GOOGLE_* purchase keys are left as they are.
     */
    public static void deleteBillingInfo(Context context) {
        SharedPreferencesControl spc = SharedPreferencesControl.shared();
        // The shared preferences instance is initialized with the given context before any of the
        // writes below.
        spc.init(context);

        // 구독 상태
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_STATE), "");
        // 구독 서비스상태
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_SERVICE_STATE), "");
        // 구독 OS
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_OS), "");
        // 구독 만료일
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_EXPIRES_DATE), "");
        // 구독 시작일
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_START_DATE), "");
        // 구독 해지일
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_CANCLE_DATE), "");
        // 구독 주문번호
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_ORDER_ID), "");
        // 구독 주문정보
        spc.savePreferences(DataShareUtils.getSpcMemberUniqueKey(BillingConstants.SPC_SUBSCRIPTION_INFO_COMMENT), "");
    }
}
