/*
 * Callbacks from a Google Play Billing wrapper: setup finished (with a re-setup flag), status
 * changes, purchase and SKU-detail updates each paired with a state and response code, and a
 * purchase-finished signal.
 */
package com.beltevio.android.csmsrenewal.listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillUpdatesListener {
    void onBillManagerStatus(int state, int responseCode);
    void onPurchasesUpdated(List<Purchase> purchaseList, int state, int responseCode);
    void onSkuDetailsUpdated(List<SkuDetails> skuDetailsList, int state, int responseCode);
    void onBillingClientSetupFinished(BillingResult billingResult, boolean reSetup);
    void onPurchasedFinished();
}
