/*
 * Keeps one shared snapshot of the device's status code, sync state, loading direction, memory use
 * and battery level. A nested holder creates the single instance on the first getInstance call,
 * and all callers share its fields without locking. initData sets the enums to UNDEFINED and the
 * numbers to zero rather than null, so the getters return null only after a setter has been given
 * null.
 */
package com.beltevio.yakkook.sdk.data;

import com.beltevio.yakkook.sdk.enums.DCSStatusCode;
import com.beltevio.yakkook.sdk.enums.DataSyncStatus;

/**
 * DCS Method Code 값을 보관할 class
 *
 */
public class DeviceStatus {

    private static final String TAG = DeviceStatus.class.getSimpleName();

    private DCSStatusCode dcsStatusCode;        // 장비 상태 값
    private DataSyncStatus dataSyncStatus;      // 장비 데이터 동기화 상태
    /**
     * Reuses the DataSyncStatus type, so it shares the same UNDEFINED starting value as
     * dataSyncStatus.
     */
    private DataSyncStatus dataLoadingDirection;
    private long memoryUsage;                   // Device 메모리 사용
    private int batteryLevel;                   // Device 보유 배터리 사용량

    // Lazily created singleton holder
    private static class Singleton {
        /**
         * Built once, when getInstance first touches the holder class, and JVM class
         * initialization guarantees this happens a single time.
         */
        private static final DeviceStatus instance = new DeviceStatus();
    }

    private DeviceStatus() {
        initData();
    }

    public static DeviceStatus getInstance() {
        return Singleton.instance;
    }

    public void initData() {
        dcsStatusCode = DCSStatusCode.UNDEFINED;
        dataSyncStatus = DataSyncStatus.UNDEFINED;
        dataLoadingDirection = DataSyncStatus.UNDEFINED;
        memoryUsage = 0L;
        batteryLevel = 0;
    }

    public DataSyncStatus getDataLoadingDirection() {
        return dataLoadingDirection;
    }

    public void setDataLoadingDirection(DataSyncStatus dataLoadingDirection) {
        this.dataLoadingDirection = dataLoadingDirection;
    }

    public DataSyncStatus getDataSyncStatus() {
        return dataSyncStatus;
    }

    public void setDataSyncStatus(DataSyncStatus dataSyncStatus) {
        this.dataSyncStatus = dataSyncStatus;
    }

    public DCSStatusCode getDcsStatusCode() {
        return dcsStatusCode;
    }

    public void setDcsStatusCode(DCSStatusCode dcsStatusCode) {
        this.dcsStatusCode = dcsStatusCode;
    }

    public long getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(long memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
