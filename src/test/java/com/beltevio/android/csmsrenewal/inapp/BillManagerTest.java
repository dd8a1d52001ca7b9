/*
 * Hands BillManager a purchase update whose signature does not verify, and checks that no purchase
 * is passed on to the listener.
 */
package com.beltevio.android.csmsrenewal.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.beltevio.android.csmsrenewal.listener.BillUpdatesListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillManagerTest {

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsNotOwned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Purchase> owned = new ArrayList<>();
        // The listener only collects what onPurchasesUpdated hands it; its other callbacks are
        // left empty.
        BillManager manager = new BillManager(activity, new BillUpdatesListener() {
            @Override public void onBillManagerStatus(int state, int responseCode) { }
            @Override public void onPurchasesUpdated(List<Purchase> purchaseList, int state, int responseCode) {
                owned.addAll(purchaseList);
            }
            @Override public void onSkuDetailsUpdated(List<SkuDetails> skuDetailsList, int state, int responseCode) { }
            @Override public void onBillingClientSetupFinished(BillingResult billingResult, boolean reSetup) { }
            @Override public void onPurchasedFinished() { }
        });
        // The JSON is a complete purchase with one product, state 0 and acknowledged true, so the
        // checks below tie the rejection to the signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"subs_monthly\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "c2lnbmF0dXJl");

        // Calls the billing client's callback directly with an OK result and the single purchase.
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        assertTrue(owned.isEmpty());
        // Verifying this JSON and signature fails on its own, and getSkus reads the one productId,
        // which shows the JSON itself parsed.
        assertFalse(Security.verifyPurchase("", purchase.getOriginalJson(), purchase.getSignature()));
        assertEquals(1, purchase.getSkus().size());
    }
}
