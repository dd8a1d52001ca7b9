/*
 * Defines the receiver for events from the BLE device manager. A subclass must implement the
 * connection-lifecycle methods: adapter state, service binding, connect and disconnect,
 * characteristic discovery, pairing result and error. The notification and measurement callbacks
 * have default bodies that log the received values, and onUnbindService does nothing. An override
 * that calls super keeps the log line and, for glucose, also the conversion call on the value
 * object. All default log lines share the one TAG field.
 */
package com.beltevio.android.csmsrenewal.callbacks;

import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSGattAttributes;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes;
import com.beltevio.android.csmsrenewal.bluetooth.parser.RecordAccessControlPointParser;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.Locale;

public abstract class MPSBleDeviceManagerCallbacks {
    /**
     * Holds the simple name of this base class, not of the subclass, so an override that logs with
     * TAG logs under this class's name.
     */
    protected final static String TAG = MPSBleDeviceManagerCallbacks.class.getSimpleName();

    //1. Bluetooth Adapter 상태 변경 callback
    public abstract void onChangedBluetoothState(boolean isEnabled);
    //2. Ble service 바인딩 callback
    public abstract void onBindService();

    //3. Ble service 언바인딩 callback
    public void onUnbindService(){}

    //4. Bluetooth Connect 변경 callback
    public abstract void onConnect(MPSBluetoothDevice bluetoothDevice);

    //5. Bluetooth Disconnect 변경 callback
    public abstract void onDisconnect(MPSBluetoothDevice bluetoothDevice);

    //6. Service 검색 callback
    public abstract void onDiscoverCharacteristic(MPSBleCharacteristics bleCharacteristic, MPSBluetoothDevice bluetoothDevice);

    //7. Notification 처리 callback
    public void onChangedNotificationState(MPSBleCharacteristics bleCharacteristic, boolean enabled){
        // %B prints the enabled flag as TRUE or FALSE; the characteristic is shown through
        // MPSGattAttributes.lookup, given its code and name.
        MPSLog.d(TAG, String.format(": %s noti: %B", MPSGattAttributes.lookup(bleCharacteristic.code(), bleCharacteristic.name()), enabled));
    }

    //8. Pairing 결과 callback
    public abstract void onPairingResult(boolean success);

    //9. 에러 callback
    public abstract void onBluetoothError(int errorType);

    //10. 몸무게계 - RecieveData callback(몸무게값)
    public void onReceivedWeightMeasurement(WeightMeasurementVO vo) {
        // A measurement unit of 0 prints as kg and any other value as pound; both flags print as
        // TRUE or FALSE.
        MPSLog.d(TAG, String.format("timestamp: %s, userId: %s, userWeight: %s, unit: %s, isStabilized: %B, isWeightRemoved: %B",
                vo.getTimestamp(),
                vo.getUserId(),
                vo.getWeight(),
                vo.getMeasurementUnits() == 0 ? "kg" : "pound",
                vo.isStabilized(),
                vo.isWeightRemoved()));
    }

    //11. 혈당계 - RecieveData callback(RecordAccessControlPoint)
    public void onReceivedGlucoseRecordAccessPointControl(RecordAccessControlPointVO vo){
        // The whole log step sits in a try block, so an exception from the parser lookups or the
        // getters is logged with MPSLog.e and never reaches the caller.
        try {
           MPSLog.d(TAG, String.format(Locale.getDefault(), "opCode: %s, operator: %s, opCodeValue: %d, targetOpCode: %d, opCodeStatus: %d, operatorFilter: %d, operatorValue1: %d, operatorValue2: %d racpValuelength: %d",
                    RecordAccessControlPointParser.getOpCode(vo.getOpCode()),
                    RecordAccessControlPointParser.getOperator(vo.getOperator()),
                    vo.getOpCodeValue(),
                   vo.getTargetOPCode(),
                   vo.getOpCodeStatus(),
                   vo.getOperatorFilter(),
                   vo.getOperatorValue1(),
                   vo.getOperatorValue2(),
                   vo.getRacpDataLength()));
            // The completion message is logged only when all four fields equal these exact values;
            // for example, an opCodeStatus of 5 with the other three matching logs only the field
            // line above.
            if (vo.getOpCode() == 6 && vo.getOperator() == 0 && vo.getTargetOPCode() == 1 && vo.getOpCodeStatus() == 6) {
                MPSLog.d(TAG, "혈당 저장 정보 전송 완료");
            }
        } catch (Exception e){
            MPSLog.e(e.toString());
        }
    }

    //12. 혈당계 - RecieveData callback(혈당값)
    public void onReceivedGlucoseMeasurement(GlucoseMeasurementVO vo) {
        if(vo != null) {
            // A concentration unit of 0 prints as mg/dL and any other value as mmol/L; a null vo
            // is skipped with nothing logged.
            MPSLog.d(TAG, String.format("seq: %d, timestamp: %s, glucose measurement: %d %s", vo.getSequenceNumber(), vo.getMeasurementDate(), vo.getGlucoseMeasurement(), vo.getConcentrationUnit() ==0 ? "mg/dL" : "mmol/L"));
                // Runs after the log line, so the log shows the value as received; an override
                // that calls super before reading vo reads it after this call.
                vo.convertMeasurementToMgpdl();
        }
    }

    //14. 혈압계 - RecieveData callback
    public void onReceivedBloodPressureMeasurement(BloodPressureMeasurementVO vo) {
        if (vo != null) {

            // A null measurement date prints as "no date"; unit 0 prints as mmHg and any other
            // value as kPa.
            MPSLog.d(TAG, String.format(" measurementDate : %s, systolic: %d, diastolic: %d, unit: %s, pulse: %d",
            vo.getMeasurementDate() != null ? vo.getMeasurementDate().toString() : "no date",
            vo.getSystolic(),
            vo.getDiastolic(),
            vo.getUnit() == 0 ? "mmHg" : "kPa",
            vo.getPulse()));
        }
    }

    //14. Temperature - Temperature Measurement 수신
    public void onReceivedTemperatureMeasurement(TemperatureMeasurementVO vo) {
        if (vo != null) {
            // The logged text comes from the value object's toString; a null vo logs nothing.
            MPSLog.d(TAG, "== onReceivedTemperatureMeasurement :: " + vo.toString());
        }
    }

    //15. Temperature - Intermediate Temperature(실시간 측정 데이터) 수신
    public void onReceivedTemperatureRealTimeMeasurement(TemperatureMeasurementVO vo) {
        if (vo != null) {
            // Same handling as the stored-measurement callback, but for intermediate readings.
            MPSLog.d(TAG, "== onReceivedTemperatureRealTimeMeasurement :: " + vo.toString());
        }
    }

    //16. Temperature - Temperature Type 수신
    public void onReceivedTemperatureType(TemperatureTypes temperatureType) {
        MPSLog.d(TAG, "== onReceivedTemperatureType :: TemperatureType = " + temperatureType.name());
    }

    //17. Temperature - Temperature Measurement Interval 수신
    public void onReceivedTemperatureMeasurementInterval(int measurementInterval) {
        MPSLog.d(TAG, "== onReceivedTemperatureMeasurementInterval :: measurementInterval = " + measurementInterval);
    }
}
