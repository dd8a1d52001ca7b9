package com.bravefen.device.dofit.listener;

import com.bravefen.device.dofit.client.ServiceStateClient;
import com.bravefen.device.dofit.utils.DFLog;

/**
 * 매니저 상태를 감지하는 리스너
 *
 */
public abstract class ManagerStateListener implements ServiceStateClient {
    /**
     * onBind and onUnBind always log first and then forward to the abstract hooks, so subclasses
     * only implement the two completion callbacks.
     */
    private static final String TAG = ManagerStateListener.class.getSimpleName();

    @Override
    public void onBind() {
        DFLog.d(TAG, "DFService Bind");
        // Initialization counts as complete as soon as the service binds; no other readiness check
        // happens here.
        onCompletedToInitialize();
    }

    @Override
    public void onUnBind() {
        DFLog.d(TAG, "DFService Unbind");
        onCompletedToDeinitialize();
    }

    /**
     * SDK 유틸리티 초기화가 완료된 시점을 체크
     */
    public abstract void onCompletedToInitialize();

    /**
     * SDK 유틸리티 초기화가 해제된 시점을 체크
     */
    public abstract void onCompletedToDeinitialize();
}
