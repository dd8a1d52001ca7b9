package com.beltevio.android.csmsrenewal.bluetooth;

/**
 * 스캔이 진행될 요청
 */
public class RequestScan {
    /**
     * Time the request began. Only this value has a getter.
     */
    long startTime;
    long timestamp;

    // 요청 처리 후 실행관련 정보
    boolean timeout; //타임아웃
    /**
     * Whether the result has been checked yet. It starts false.
     */
    boolean isFinished; //작업 결과 확인 했는지

    public RequestScan(long startTime, long timestamp) {
        this.startTime = startTime;
        this.timestamp = timestamp;
        timeout = false;
        isFinished = false;
    }

    public long getStartTime() {
        return startTime;
    }


}
