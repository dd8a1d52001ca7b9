/*
 * Wraps the Play Billing client for subscription purchases. The constructor builds the client with
 * this object as its purchase listener and starts a service connection. The setup callback sets
 * the mIsServiceConnected flag, which later calls read before they run. queryPurchases and
 * initiatePurchaseFlow go through executeServiceRequest, while getSkuDetailList checks isReady
 * itself. Completed purchases arrive in onPurchasesUpdated. Each one is signature-checked in
 * handlePurchase, acknowledged if needed and added to mPurchases. Every outcome reaches the
 * BillUpdatesListener together with one of the BILLING_MANAGER_* stage codes and the raw Play
 * response code.
 */
package com.beltevio.android.csmsrenewal.inapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.listener.BillUpdatesListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered with the client through setListener(this) in the constructor, so the results of
 * launchBillingFlow come back to onPurchasesUpdated.
 */
public class BillManager implements PurchasesUpdatedListener {
    /**
     * True only after a setup result of OK and before a disconnect callback; EndConnected and
     * executeServiceRequest decide what to do from it.
     */
    private boolean mIsServiceConnected;

    private Activity mActivity;
    private BillingClient mBillingClient;
    private BillUpdatesListener mBillingUpdatesListener;
    private String TAG = BillingConstants.BILL_TAG + "/BillManager";

    /**
     * Last stage reached, as one of the BILLING_MANAGER_* codes; it is handed to the listener next
     * to the raw Play response code.
     */
    private int mBillingClientResponseCode = BillingConstants.BILLING_MANAGER_NOT_INITIALIZED;
    /**
     * Collects every purchase that passes the signature check in onPurchasesUpdated; the listener
     * receives this same list object on each update.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Set in the constructor; every callback below logs through it.
     */
    private CommonUtils commonUtils = null;

    /**
     * Result handler for acknowledgePurchase: logs either the response name or the name plus debug
     * message, then calls onPurchasedFinished on success and on failure alike.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {

        BillingConstants.ResultBilling resultBilling = BillingConstants.getResponseCodeName(billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            commonUtils.externalSubscriptLog(TAG, "@@ 구독 구매 승인 :: " + resultBilling.getName());
        } else {
            commonUtils.externalSubscriptLog(TAG, "@@ 구독 구매 오류 :: " + resultBilling.getName() + ":: " + billingResult.getDebugMessage());
        }
        mBillingUpdatesListener.onPurchasedFinished();
    };

    /**
     * Any exception during setup is only logged, so fields assigned after the failing step keep
     * their default values.
     */
    public BillManager(final Activity activity, final BillUpdatesListener listener) {
        
        try {
            this.mActivity = activity;
            this.mBillingUpdatesListener = listener;
            // Pending purchases are enabled and this object is set as listener before build(), so
            // purchase results reach onPurchasesUpdated.
            mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();

            commonUtils = new CommonUtils(activity.getApplicationContext());

            commonUtils.externalSubscriptLog(TAG, "Billing 서비스 초기화 ");

            // mIsServiceConnected starts false, so a new instance always begins connecting here.
            if (!mIsServiceConnected) {
                startServiceConnection(() -> commonUtils.externalSubscriptLog(TAG, "구독내역 조회"));
            }
        } catch (Exception e) {
            MPSLog.d(TAG, e.toString());
        }

    }

    //구매 프로세스 완료
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Set before any handling, so the listener call at the end reports
        // BILLING_MANAGER_PURCHASES_UPDATED whatever the response code was.
        mBillingClientResponseCode = BillingConstants.BILLING_MANAGER_PURCHASES_UPDATED;
        //구매 완료후 핸들링 하는곳


        BillingConstants.ResultBilling resultBilling = BillingConstants.getResponseCodeName(billingResult.getResponseCode());
        commonUtils.externalSubscriptLog(TAG, resultBilling.getName());

        // Only an OK result is processed. For any other code, for example a user cancel, the
        // listener still gets mPurchases unchanged along with that code. An OK result with a null
        // or empty list is logged as an update from outside the app.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null && purchases.size() >= 1) {
                commonUtils.externalSubscriptLog(TAG, "onPurchasesUpdated : 구매 정보 " + purchases);
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else {
                commonUtils.externalSubscriptLog(TAG, "onPurchasesUpdated : 외부에서 결제정보 업데이트 ");
            }
        }
        mBillingUpdatesListener.onPurchasesUpdated(mPurchases, mBillingClientResponseCode, billingResult.getResponseCode());
    }

    //서비스 컨넥션
    public void startServiceConnection(final Runnable executeOnSuccess) {

        try {
            commonUtils.externalSubscriptLog(TAG, "Billing 서비스 연결");

            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only OK changes state, setting the connected flag and the INITIALIZED stage.
                    // Only BILLING_UNAVAILABLE sends an empty purchase list to onPurchasesUpdated.
                    // Every other listed code is just logged.
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.OK: {
                            mIsServiceConnected = true;
                            mBillingClientResponseCode = BillingConstants.BILLING_MANAGER_INITIALIZED;
                            break;
                        }
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                            mBillingUpdatesListener.onPurchasesUpdated(Arrays.asList(), BillingConstants.BILLING_MANAGER_PURCHASES_UPDATED, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
                            break;
                        }
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.ERROR: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: {
                            MPSLog.d(TAG, "other response");
                            break;
                        }
                    }
                    // Reached for every setup result, whether or not the code is listed above. For
                    // example, SERVICE_TIMEOUT on a fresh manager reports false here.
                    mBillingUpdatesListener.onBillingClientSetupFinished(billingResult, mIsServiceConnected);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    commonUtils.externalSubscriptLog(TAG, "Billing Service 연결 종료 ");
                    // Cleared so that the next executeServiceRequest starts a new connection
                    // rather than running against a disconnected client.
                    mIsServiceConnected = false;
                }
            });
        } catch (Exception e) {
            MPSLog.d(TAG, e.toString());
        }
    }

    /**
     * Calls endConnection only when the last setup succeeded and no disconnect has been reported
     * since.
     */
    public void EndConnected() {
        if (mIsServiceConnected) {
            mBillingClient.endConnection();
        }
    }

    /**
     * A purchase that fails the signature check is dropped and is neither acknowledged nor stored.
     * A PURCHASED purchase that is not yet acknowledged gets an asynchronous acknowledge request,
     * whose result goes to acknowledgePurchaseResponseListener. Pending or already acknowledged
     * purchases are stored without that call.
     */
    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            commonUtils.externalSubscriptLog(TAG, " >> Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }

        // Added right after the acknowledge request is issued, so the list can hold purchases
        // whose acknowledgement has not completed yet.
        mPurchases.add(purchase);
    }

    /**
     * Verifies the purchase JSON against its signature using the app's encoded subscription public
     * key through Security.verifyPurchase. An IOException from that check counts as an invalid
     * signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {

        commonUtils.externalSubscriptLog(TAG, " >> verifyValidSignature" + signature);

        try {
            return Security.verifyPurchase(BaseConstants.SUBSCRIPTION_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Runs the request at once when the connected flag is set; otherwise it calls
     * startServiceConnection with the request.
     */
    private void executeServiceRequest(Runnable runnable) {

        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    // 구독 상태 조회
    PurchasesResponseListener subscribePurchaseResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            // Handles the result of queryPurchases. The response code only chooses what is logged.
            // In every case the purchases with valid signatures are forwarded to the listener
            // under BILLING_MANAGER_QUERYS_PURCHASES.
            int responseCode = billingResult.getResponseCode();

            // When the feature check passes, a second SUBS query is issued and its result goes to
            // subsPurchaseResponseListener. A failed check also notifies the listener from inside
            // areSubscriptionsSupported.
            if (areSubscriptionsSupported()) {
                mBillingClient.queryPurchasesAsync(
                        BillingClient.SkuType.SUBS, subsPurchaseResponseListener);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                commonUtils.externalSubscriptLog(TAG, "> Skipped subscription purchases query since they are not supported");
            } else {
                commonUtils.externalSubscriptLog(TAG, "> queryPurchases() got an error response code: " + billingResult.getResponseCode());
            }

            BillingConstants.ResultBilling resultBilling = BillingConstants.getResponseCodeName(billingResult.getResponseCode());
            commonUtils.externalSubscriptLog(TAG, "> onQueryPurchasesFinished : " + resultBilling.getName());

            if (mBillingClient == null || responseCode != BillingClient.BillingResponseCode.OK) {
                commonUtils.externalSubscriptLog(TAG, "Billing client was null or result code (" + responseCode + ") was bad - quitting");
            } else {
                commonUtils.externalSubscriptLog(TAG, "Query inventory was successful.");
            }
            // Filtered into a new list, so mPurchases is not touched; a null purchases argument
            // yields an empty list.
            List<Purchase> validPurchases = new ArrayList<>();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                        validPurchases.add(purchase);
                    } else {
                        commonUtils.externalSubscriptLog(TAG, " >> Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                    }
                }
            }
            mBillingUpdatesListener.onPurchasesUpdated(validPurchases, BillingConstants.BILLING_MANAGER_QUERYS_PURCHASES, billingResult.getResponseCode());
        }
    };

    /**
     * Handles the follow-up subscription query; it only logs the code and the list size and passes
     * nothing to the listener.
     */
    PurchasesResponseListener subsPurchaseResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
            commonUtils.externalSubscriptLog(TAG, "> Querying subscriptions result code: " + billingResult.getResponseCode() + " size : " + purchases.size());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                commonUtils.externalSubscriptLog(TAG, "> onQueryPurchasesResponse :: billingResult.getResponseCode() : " + billingResult.getResponseCode());
            } else {
                commonUtils.externalSubscriptLog(TAG, "> Got an error response trying to query subscription purchases");
            }
        }
    };

    /**
     * Requests the owned subscriptions; the result arrives in subscribePurchaseResponseListener.
     */
    public void queryPurchases() {
        commonUtils.externalSubscriptLog(TAG, "Querying subscriptions.");

        Runnable queryPurchasesRunnable = () -> mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, subscribePurchaseResponseListener);

        executeServiceRequest(queryPurchasesRunnable);
    }

    /**
     * Builds parameters for SUBSCRIPTIONS_SKUS only when type equals SUBS. On OK it records
     * QUERYS_SKUDETAILS and forwards the details; other codes are only logged. If the client is
     * not ready it only logs and does not reconnect.
     */
    public void getSkuDetailList(String type) {
        commonUtils.externalSubscriptLog(TAG, "SkusList type : " + type + " " + BillingConstants.SUBSCRIPTIONS_SKUS.length);

        if (mBillingClient.isReady()) {
            SkuDetailsParams params = null;
            if (BillingClient.SkuType.SUBS.equals(type)) {
                params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList(BillingConstants.SUBSCRIPTIONS_SKUS))
                        .setType(type)
                        .build();
            } //상품 가져 오는곳

            mBillingClient.querySkuDetailsAsync(params,
                    (billingResult, skuDetailsList) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            mBillingClientResponseCode = BillingConstants.BILLING_MANAGER_QUERYS_SKUDETAILS;
                            mBillingUpdatesListener.onSkuDetailsUpdated(skuDetailsList, mBillingClientResponseCode, billingResult.getResponseCode());
                        } else {
                            commonUtils.externalSubscriptLog(TAG, "Cannot query product.");
                        }
                    });


        } else {
            commonUtils.externalSubscriptLog(TAG, "Billing client not ready");
        }
    }

    /**
     * Synchronous feature check. On a non-OK result it also sends BILLING_SERVICE_SUPPORTED with
     * the raw code to onBillManagerStatus, then returns false.
     */
    private boolean areSubscriptionsSupported() {

        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        BillingConstants.ResultBilling resultBilling = BillingConstants.getResponseCodeName(billingResult.getResponseCode());

        commonUtils.externalSubscriptLog(TAG, "> Billing SubscriptionsSupported :" + resultBilling.getName());
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            commonUtils.externalSubscriptLog(TAG, "> Billing SubscriptionsSupported : got an error response " + resultBilling.getName() + "(" + billingResult + ")");
            mBillingUpdatesListener.onBillManagerStatus(BillingConstants.BILLING_SERVICE_SUPPORTED, billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * A null id starts a new subscription from skuDetails alone. Any non-null id instead builds
     * SubscriptionUpdateParams from the token of purchase, which must then be non-null, to replace
     * that subscription with skuDetails. The id value itself is only logged. The outcome arrives
     * in onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(String id, SkuDetails skuDetails, Purchase purchase) {
        commonUtils.externalSubscriptLog(TAG, "@@ request Purchase id: " + id + " details : " + skuDetails);

        Runnable purchaseFlowRequest = () -> {
            Log.d(TAG, "@@ Launching in-app purchase flow. Replace old SKU? " + (skuDetails != null));
            BillingFlowParams purchaseParams = null;

            if (id == null) {
                purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            } else {
                BillingFlowParams.SubscriptionUpdateParams params = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchase.getPurchaseToken())
                        .build();
                purchaseParams = BillingFlowParams.newBuilder()
                        .setSubscriptionUpdateParams(params)
                        .setSkuDetails(skuDetails)
                        .build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Builds a VIEW intent limited to the Play Store app package, so the subscriptions URL opens
     * in that app instead of any handler of the scheme.
     */
    public Intent goToPlayStore(boolean withDetailsPage) {
        String url = getPlayStoreUrl(withDetailsPage);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.android.vending");

        return intent;
    }

    /**
     * Without details it returns the subscriptions page as is. With withDetailsPage it appends sku
     * and package query parameters, and String.format fills the single %s with SKU_ID_MONTHLY.
     */
    public String getPlayStoreUrl(boolean withDetailsPage) {
        final String monthlyId = BillingConstants.SKU_ID_MONTHLY;

        String template = "http://play.google.com/store/account/subscriptions";
        if (withDetailsPage) {
            template = template + "?sku=%s&package=com.beltevio.android.csmsrenewal.mygenomestory";

            return String.format(template, monthlyId);
        }

        return template;
    }
}
