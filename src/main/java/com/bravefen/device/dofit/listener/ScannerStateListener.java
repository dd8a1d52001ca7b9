package com.bravefen.device.dofit.listener;

/**
 * 디바이스 스캐너 상태를 받아오는 리스너
 *
 */
public abstract class ScannerStateListener {

    /** 재설정 중 */
    public static final int SCANNER_RESETTING = 0;
    /** 스캐닝 시작하기 */
    public static final int SCANNER_STARTING = 1;
    /** 스캐닝 시작된 상태 */
    public static final int SCANNER_STARTED = 2;
    /** 스캐닝 중 */
    public static final int SCANNER_SEARCHING = 3;
    /** 스캐닝 종료하기 */
    public static final int SCANNER_FINISHING = 4;
    /** 스캐닝 종료된 상태 */
    public static final int SCANNER_FINISHED = 5;

    /**
     * stateCode is one of the SCANNER_ constants.
     */
    public abstract void onChangedState(int stateCode);
}
