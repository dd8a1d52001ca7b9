/*
 * Request callback: response text on success, and failure with or without an error code.
 */
package com.beltevio.android.csmsrenewal.listener;

public interface RequestListener {
    void onRequestSuccess(String response);
    void onRequestFail(int error);
    void onRequestFail();
}
