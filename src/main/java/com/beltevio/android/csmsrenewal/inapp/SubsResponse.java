/*
 * Holds a member's subscription status as nine string fields and moves it between JSON and locally
 * stored preferences. toJson and toString write the same nine keys. getSubscriptions reloads every
 * field from SharedPreferencesControl, using those same names as preference keys, so field names,
 * JSON keys and stored keys must stay aligned. Nothing in this class writes the preferences;
 * getSubscriptions only reads values saved elsewhere.
 */
package com.beltevio.android.csmsrenewal.inapp;

import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import org.json.JSONException;
import org.json.JSONObject;

public class SubsResponse {
    public String stateUpdatedYn;

    public String subscriptionOsCd;

    public String orderId;

    public String infoComment;

    public String memberSubscriptionStateCd;

    public String serviceUseYn;

    public String expiresDate;

    public String subscriptionStartDate;

    public String subscriptionCancelDate;

    /**
     * Creates an instance with every field null. getSubscriptions can then be called on it to load
     * the stored values.
     */
    public SubsResponse() {
    }

    /**
     * The argument order differs from the field declaration order. The state code and service flag
     * come before the OS code, and orderId and infoComment come last, so positional callers must
     * follow this list, not the field order above.
     */
    public SubsResponse(String stateUpdatedYn, String memberSubscriptionStateCd, String serviceUseYn,
                        String subscriptionOsCd, String expiresDate, String subscriptionStartDate,
                        String subscriptionCancelDate, String orderId, String infoComment) {
        this.stateUpdatedYn = stateUpdatedYn;

        this.memberSubscriptionStateCd = memberSubscriptionStateCd;
        this.serviceUseYn = serviceUseYn;
        this.subscriptionOsCd = subscriptionOsCd;
        this.expiresDate = expiresDate;
        this.subscriptionStartDate = subscriptionStartDate;
        this.subscriptionCancelDate = subscriptionCancelDate;

        this.orderId = orderId;
        this.infoComment = infoComment;
    }

    /**
     * Returns a new object on each call. With Android's org.json a null field removes its key, so
     * a response made with the no-argument constructor serializes to {}.
     */
    public JSONObject toJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("stateUpdatedYn", stateUpdatedYn);
            params.put("memberSubscriptionStateCd", memberSubscriptionStateCd);
            params.put("serviceUseYn", serviceUseYn);
            params.put("subscriptionOsCd", subscriptionOsCd);
            params.put("expiresDate", expiresDate);
            params.put("subscriptionStartDate", subscriptionStartDate);
            params.put("subscriptionCancelDate", subscriptionCancelDate);
            params.put("orderId", orderId);
            params.put("infoComment", infoComment);
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to convert the object to JSON");
        }
        return params;
    }

    @Override
    public String toString() {
        JSONObject params = new JSONObject();
        try {
            params.put("stateUpdatedYn", stateUpdatedYn);
            params.put("memberSubscriptionStateCd", memberSubscriptionStateCd);
            params.put("serviceUseYn", serviceUseYn);
            params.put("subscriptionOsCd", subscriptionOsCd);
            params.put("expiresDate", expiresDate);
            params.put("subscriptionStartDate", subscriptionStartDate);
            params.put("subscriptionCancelDate", subscriptionCancelDate);
            params.put("orderId", orderId);
            params.put("infoComment", infoComment);
        } catch (JSONException e) {
            throw new IllegalStateException("Failed to convert the object to JSON");
        }
        return params.toString();
    }

    /**
     * Overwrites this instance's fields with the stored values and also returns a separate
     * SubsResponse holding the same values, so the caller can use either one. For a key that was
     * never stored, this method passes on whatever getPreferences returns for a missing key.
     */
    public SubsResponse getSubscriptions() {
        SharedPreferencesControl sp = SharedPreferencesControl.shared();
        stateUpdatedYn = sp.getPreferences("stateUpdatedYn");
        memberSubscriptionStateCd = sp.getPreferences("memberSubscriptionStateCd");
        serviceUseYn = sp.getPreferences("serviceUseYn");
        subscriptionOsCd = sp.getPreferences("subscriptionOsCd");
        expiresDate = sp.getPreferences("expiresDate");
        subscriptionStartDate = sp.getPreferences("subscriptionStartDate");
        subscriptionCancelDate = sp.getPreferences("subscriptionCancelDate");
        orderId = sp.getPreferences("orderId");
        infoComment = sp.getPreferences("infoComment");

        return new SubsResponse(  stateUpdatedYn, memberSubscriptionStateCd, serviceUseYn, subscriptionOsCd,
                expiresDate, subscriptionStartDate, subscriptionCancelDate, orderId, infoComment );
    }

}
