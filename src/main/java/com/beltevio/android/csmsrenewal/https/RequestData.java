package com.beltevio.android.csmsrenewal.https;

import org.json.JSONObject;

/**
 * 요청 데이터 구조
 */
public class RequestData {

    /**
     * Field meanings come from the comments; the code fills none of them.
     */
    public HttpBaseService.TYPE requestMethod;              // 요청 메소드 타입
    public long requestId;                                  // 요청 시퀀스
    public JSONObject requestJson;                          // 요청 파라미터
    public boolean iscomplete = false;                      // 요청 완료 여부
    public String requestType = "";
    public String requestCode = "";
    public boolean requestReturn = false;                   // 요청 성공 여부
}
