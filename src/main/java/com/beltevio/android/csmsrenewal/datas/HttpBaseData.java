/*
 * Common response fields (status, request id and message) that the HTTP response classes extend.
 */
package com.beltevio.android.csmsrenewal.datas;

public class HttpBaseData {
    public String status;
    public String requestId;
    public String msg;
}
