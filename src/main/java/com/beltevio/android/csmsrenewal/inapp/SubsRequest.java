/*
 * Holds one Google Play subscription purchase and turns it into JSON for a request. The
 * constructor takes eight Google values and converts the two flag arguments to Y/N. toJson and
 * toString then build the same eight-key object: one returns the JSONObject and the other its
 * text. The Apple fields and params are declared, but neither serializer reads them, so only
 * Google keys appear in the output.
 */
package com.beltevio.android.csmsrenewal.inapp;

import org.json.JSONException;
import org.json.JSONObject;

public class SubsRequest {
    public String appleProductId;
    public String appleEnvironment;
    public String appleOriginalTransactionId;
    public String appleOriginalPurchaseDate;
    public String appleOriginalPurchaseDateMs;
    public String appleExpiresDate;
    public String appleExpiresDateMs;
    public String appleLatestReceipt;
    public String googleOrderId;
    public String googlePackageName;
    public String googleProductId;
    public String googlePurchaseDatetime;
    public String googlePurchaseState;
    public String googlePurchaseToken;
    public String googleAutoRenewalYn;
    public String googleAcknowledgedYn;

    public JSONObject params;
    private String appleVeriyfyReceiptYn;

    /**
     * Every argument is a String, so the parameter order matters. Swapping, for example, the
     * purchase token and the auto-renewal flag still compiles but puts values under the wrong
     * keys.
     */
    public SubsRequest(
            String googleOrderId, String googlePackageName, String googleProductId, String googlePurchaseDatetime, String googlePurchaseState,
            String googlePurchaseToken, String googleAutoRenewalYn, String googleAcknowledgedYn) {

        this.googleOrderId = googleOrderId;
        this.googlePackageName = googlePackageName;
        this.googleProductId = googleProductId;
        this.googlePurchaseDatetime = googlePurchaseDatetime;
        this.googlePurchaseState = googlePurchaseState;
        this.googlePurchaseToken = googlePurchaseToken;
        // "true" flags are stored as "Y", anything else as "N"
        this.googleAutoRenewalYn = googleAutoRenewalYn == "true" ? "Y" : "N";
        this.googleAcknowledgedYn = googleAcknowledgedYn == "true" ? "Y" : "N";

        this.appleProductId = appleProductId;
        this.appleEnvironment = appleEnvironment;
        this.appleOriginalTransactionId = appleOriginalTransactionId;
        this.appleOriginalPurchaseDate = appleOriginalPurchaseDate;
        this.appleOriginalPurchaseDateMs = appleOriginalPurchaseDateMs;
        this.appleExpiresDate = appleExpiresDate;
        this.appleExpiresDateMs = appleExpiresDateMs;
        this.appleLatestReceipt = appleLatestReceipt;
        this.appleVeriyfyReceiptYn = appleVeriyfyReceiptYn;
    }

    /**
     * Builds a new JSONObject on each call instead of filling the params field, so a caller can
     * change the result without affecting later calls. With Android's org.json, putting a null
     * value removes the key, so a Google field left null is absent from the output rather than
     * written as JSON null.
     */
    public JSONObject toJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("googleOrderId", googleOrderId);
            params.put("googlePackageName", googlePackageName);
            params.put("googleProductId", googleProductId);
            params.put("googlePurchaseDatetime", googlePurchaseDatetime);
            params.put("googlePurchaseState", googlePurchaseState);
            params.put("googlePurchaseToken", googlePurchaseToken);
            // After construction these two hold only Y or N. For example, an auto-renewal argument
            // the constructor accepted as true is sent as "googleAutoRenewalYn":"Y".
            params.put("googleAutoRenewalYn", googleAutoRenewalYn);
            params.put("googleAcknowledgedYn", googleAcknowledgedYn);
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to convert the object to JSON");
        }
        return params;
    }

    @Override
    public String toString() {
        JSONObject params = new JSONObject();
        try {
            params.put("googleOrderId", googleOrderId);
            params.put("googlePackageName", googlePackageName);
            params.put("googleProductId", googleProductId);
            params.put("googlePurchaseDatetime", googlePurchaseDatetime);
            params.put("googlePurchaseState", googlePurchaseState);
            params.put("googlePurchaseToken", googlePurchaseToken);
            params.put("googleAutoRenewalYn", googleAutoRenewalYn);
            params.put("googleAcknowledgedYn", googleAcknowledgedYn);
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to convert the object to JSON");
        }
        return params.toString();
    }
}
