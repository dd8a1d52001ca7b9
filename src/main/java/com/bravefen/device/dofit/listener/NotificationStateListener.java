package com.bravefen.device.dofit.listener;

import com.bravefen.device.dofit.client.NotifyStateClient;
import com.bravefen.device.dofit.enums.Characteristics;

/**
 * 알림전송서비스(ANS) 설정 리스너 <br/>
 * (SMS, CALL, MAIL, ALARM, SCHEDULE설정 리스너)
 *
 */
public abstract class NotificationStateListener implements NotifyStateClient {

    /**
     * 보내기 요청한 데이타 설정의 처리결과(성공,실패) 콜백
     * @param what
     * @param state 제어결과(true:성공 false:실패)
     */
    @Override
    public abstract void onChangedNotificationState(Characteristics what, boolean state);
}
