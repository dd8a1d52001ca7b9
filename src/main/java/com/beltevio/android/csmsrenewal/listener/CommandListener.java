/*
 * Reports a command's result with its message, transaction ID and receipt, with callbacks at start
 * and finish.
 */
package com.beltevio.android.csmsrenewal.listener;

public interface CommandListener {
    void onSuccess(String command, String message ,final String transactionId , final String receipt);
    void onFail(String command, String message ,final String transactionId , final String receipt);
    void onStart();
    void onFinish();
}
