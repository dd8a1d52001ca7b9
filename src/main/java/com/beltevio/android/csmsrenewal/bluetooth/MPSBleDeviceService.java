/*
 * Runs a bound Android service that owns at most one BluetoothGatt client at a time for a single
 * BLE device, and reports every GATT event as a broadcast Intent limited to this app's package.
 * Callers bind, call initialize(), connect(), and then discoverService() once
 * ACTION_GATT_CONNECTED arrives. Read, write, notify and indicate operations go through the
 * MPSBluetoothRequestQueue: addRequest() enqueues, repeated startQueuePulling() calls dispatch one
 * job at a time, and the GATT callbacks call doneLastRequest() to free the slot. Incoming
 * characteristic values are turned into EXTRA_DATA by the parser classes in broadcastUpdate.
 * Teardown is staged on main-looper Handlers: a refresh after 100 ms, a close 1000 ms later, and
 * the field cleared plus the listener called 1000 ms after that.
 */
package com.beltevio.android.csmsrenewal.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleGattCloseListener;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSGattAttributes;
import com.beltevio.android.csmsrenewal.bluetooth.parser.BatteryLevelParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.BloodPressureMeasurementParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.DateTimeParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.DeviceInformationParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.GlucoseMeasurementParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.HealthThermometerParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.RecordAccessControlPointParser;
import com.beltevio.android.csmsrenewal.bluetooth.parser.WeightMeasurementParser;
import com.beltevio.android.csmsrenewal.bluetooth.queue.MPSBluetoothRequestJob;
import com.beltevio.android.csmsrenewal.bluetooth.queue.MPSBluetoothRequestQueue;
import com.beltevio.yakkook.sdk.utils.MPSDateUtil;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MPSBleDeviceService extends Service {

    private final static String TAG = MPSBleDeviceService.class.getSimpleName();

    /**
     * Action names that receivers filter on; each broadcast also carries KEY_ARRIVED_TIMESTAMP,
     * and depending on the action KEY_UUID, EXTRA_DATA, EXTRA_DATA_GROUP or KEY_RAW_DATA.
     */
    public final static String ACTION_GATT_CONNECTED = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_DATA_AVAILABLE";
    /**
     * EXTRA_DATA_GROUP holds the short-form characteristic UUID string, which lets receivers tell
     * apart values whose EXTRA_DATA types match.
     */
    public final static String EXTRA_DATA_GROUP = "com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA_GROUP";
    public final static String EXTRA_DATA = "com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA";
    public final static String ACTION_GATT_SERVICE_BIND = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICE_BIND";
    public final static String ACTION_GATT_SERVICE_UNBIND = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICE_UNBIND";
    public final static String ACTION_NOTIFICATION_STATE_CHANGED = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_NOTIFICATION_STATE_CHANGED";
    public final static String ACTION_WRITE_CHACTERISTIC = "com.beltevio.android.csmsrenewal.bluetooth.ACTION_WRITE_CHACTERISTIC";

    /**
     * Internal connection states; their values 0, 1 and 2 match BluetoothProfile's disconnected,
     * connecting and connected constants.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Set to STATE_CONNECTING as soon as connect() schedules a connection, then updated by
     * onConnectionStateChange; close() does not reset it.
     */
    public int mConnectionState = STATE_DISCONNECTED;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Last address passed to connect(); getConnectedDeviceName() resolves the device name from it.
     */
    private String mBluetoothDeviceAddress;

    /**
     * Tick taken when this instance is created and appended to log tags, so log lines from
     * different service instances can be told apart.
     */
    private long initialServiceTimestamp = MPSDateUtil.getTimeTick();

    /**
     * Both values are milliseconds: 10 ms before ACTION_GATT_CONNECTED is sent, and 1000 ms
     * between the staged disconnect and close steps.
     */
    private final int connectBroadCastInterval = 10;
    private final int closeGattInterval = 1000;

    /**
     * Hands same-process clients a direct reference to this service; getService() is
     * package-private, so only code in this package can call it.
     */
    public class LocalBinder extends Binder {
        MPSBleDeviceService getService() { return MPSBleDeviceService.this; }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Sent before the binder is returned. mBinder is already set because field initializers
        // run at construction, before the system can call onBind.
        broadcastUpdate(ACTION_GATT_SERVICE_BIND);
        return mBinder;
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Created with the looper of the thread that constructs the service, which is the main thread
     * for an Android Service.
     */
    private Handler connectBroadCastHandler = new Handler();
    private Handler connectGattHandler;

    /**
     * One callback object is shared by every connectGatt() call. Read, write and descriptor
     * callbacks end in requestQueue.doneLastRequest(), which lets startQueuePulling() issue the
     * next job.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                // Service discovery is not started here; the client starts it with
                // discoverService() after it receives ACTION_GATT_CONNECTED.
                mConnectionState = STATE_CONNECTED;
                // 10ms 지연후에 데이터 송신
                if(connectBroadCastHandler == null) {
                    connectBroadCastHandler = new Handler(getMainLooper());
                }
                // The runnable clears every pending message on this handler after it broadcasts.
                // If two connected events arrive within 10 ms, the first runnable removes the
                // second, so receivers get one ACTION_GATT_CONNECTED.
                connectBroadCastHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        broadcastUpdate(ACTION_GATT_CONNECTED); // 기기와 연결된 후 최초로 broadcastUpdate
                        connectBroadCastHandler.removeCallbacksAndMessages(null);
                    }
                }, connectBroadCastInterval);

                MPSLog.i(TAG + " " + initialServiceTimestamp, "Connected to GATT server.");

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                // Drops a connected broadcast that has not been sent yet, so a connect followed by
                // a disconnect within 10 ms yields only ACTION_GATT_DISCONNECTED.
                if(connectBroadCastHandler != null) {
                    connectBroadCastHandler.removeCallbacksAndMessages(null);
                }

                mConnectionState = STATE_DISCONNECTED;
                MPSLog.i(TAG + " " + initialServiceTimestamp, "Disconnected from GATT server.");

                broadcastUpdate(ACTION_GATT_DISCONNECTED); // 기기와 연결이 끊어진 후 최초로 broadcastUpdate

                // BluetoothGatt 연결을 종료해준다.
                if (mBluetoothGatt != null) {
                    MPSLog.i("onConnectionStateChange: STATE_DISCONNECTED - mBluetoothGatt.close()");
                    // This closes the field, not the gatt argument. Closing also ends the
                    // autoConnect registration made in connect(), so reconnecting needs a new
                    // connect() call. After the field is nulled, isBluetoothGattConnected()
                    // returns false and the queue operations do nothing.
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                MPSLog.d(TAG, "Trying to Connecting... ");

            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                MPSLog.d(TAG, "Trying to Disconnecting... ");

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure the status is only logged and no broadcast goes out, so receivers waiting
            // for ACTION_GATT_SERVICES_DISCOVERED get nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MPSLog.d(TAG + " " + initialServiceTimestamp, "onServicesDiscovered received: GATT_SUCCESS");

                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);

            } else {
                MPSLog.d(TAG + " " + initialServiceTimestamp, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is broadcast only on success, but doneLastRequest() runs for every status,
            // so a failed read still frees the queue slot.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
            String uuid = MPSGattAttributes.convert16UUID(characteristic.getUuid());
            MPSLog.d(TAG + " " + initialServiceTimestamp, String.format("onCharacteristicRead %s status %d", MPSGattAttributes.lookup(uuid, ""), status));
            requestQueue.doneLastRequest(characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications and indications arrive outside the request queue, so there is no
            // doneLastRequest() here.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            MPSLog.d(TAG + " " + initialServiceTimestamp, " onCharacteristicChanged " + MPSGattAttributes.lookup(MPSGattAttributes.convert16UUID(characteristic.getUuid()),""));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Sent whatever the status is; broadcastUpdate skips parsing for this action, so the
            // intent carries only EXTRA_DATA_GROUP and the timestamp, not the status.
            broadcastUpdate(ACTION_WRITE_CHACTERISTIC, characteristic);
            requestQueue.doneLastRequest(characteristic, status);

            String uuid = MPSGattAttributes.convert16UUID(characteristic.getUuid());

            MPSLog.d(TAG + " " + initialServiceTimestamp, String.format("onCharacteristicWrite %s status %d", MPSGattAttributes.lookup(uuid, ""), status));
            String rawDataStr = getRawDataLogString(characteristic, uuid, ACTION_WRITE_CHACTERISTIC);
            MPSLog.d(TAG + " " + initialServiceTimestamp, "onCharacteristicWrite " + rawDataStr);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status) {
            // Descriptor reads produce no broadcast; they only release the queue slot, keyed by
            // the descriptor's parent characteristic.
            super.onDescriptorRead(gatt, descriptor, status);

            String name = MPSGattAttributes.lookup(MPSGattAttributes.convert16UUID(descriptor.getUuid()),"");
            MPSLog.d(TAG + " " + initialServiceTimestamp, String.format("onDescriptorRead %s status %d", name, status));
            requestQueue.doneLastRequest(descriptor.getCharacteristic(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Reports the outcome of the CCCD write from setCharacteristicNotification or
            // setCharacteristicIndication: KEY_UUID is the owning characteristic's short UUID and
            // EXTRA_DATA is the int GATT status.
            broadcastUpdate(ACTION_NOTIFICATION_STATE_CHANGED, MPSGattAttributes.convert16UUID(descriptor.getCharacteristic().getUuid()), status);

            String uuid = MPSGattAttributes.convert16UUID(descriptor.getCharacteristic().getUuid());
            MPSLog.d(TAG + " " + initialServiceTimestamp, String.format("onDescriptorWrite %s status %d", MPSGattAttributes.lookup(uuid, ""), status));
            requestQueue.doneLastRequest(descriptor.getCharacteristic(), status);

        }
    };

    /**
     * One handler for each deferred step. deinitHandler is built at construction; the others are
     * created lazily on the main looper by the first call that needs them.
     */
    private Handler disconnectHandler;
    private Handler closeGattHandler;
    private Handler deinitHandler = new Handler();
    /**
     * Counts consecutive startQueuePulling() calls that found a request still outstanding. It is
     * reset when a new job is dispatched or when a stalled job is forced done.
     */
    private int retrialCount = 0;

    private MPSBluetoothRequestQueue requestQueue = MPSBluetoothRequestQueue.getInstance();

    @Override
    public void onCreate() {
        MPSLog.d(TAG, "====== onCreate");

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        MPSLog.d(TAG, "===== onStartCommand ");

        // The base implementation chooses the restart mode. The flags argument passed to it is the
        // constant START_FLAG_RETRY, not the incoming flags.
        return super.onStartCommand(intent, Service.START_FLAG_RETRY, startId);
    }

    @Override
    public void onDestroy() {
        MPSLog.d(TAG, "===== onDestroy");
        // Closes at once, without close()'s staged delays, and leaves the field set.
        if(mBluetoothGatt != null) {
            mBluetoothGatt.close();
            MPSLog.w("Bluetooth GATT Closing on MPS BLE Device Service onDestroy");
        }

        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        MPSLog.d(TAG, "===== onRebind");

        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        broadcastUpdate(ACTION_GATT_SERVICE_UNBIND);
        // Starts the staged teardown with no listener. The base onUnbind returns false, so
        // onRebind is not called for later binds.
        close(null);

        return super.onUnbind(intent);
    }

    /**
     * The manager is cached after the first success, but the adapter is fetched again on every
     * call. Several methods below call this lazily when mBluetoothAdapter is null.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                MPSLog.e(TAG + " " + initialServiceTimestamp, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            MPSLog.e(TAG + " " + initialServiceTimestamp, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public boolean discoverService() {
        if(mBluetoothGatt != null) {
            // True only means discovery was started; the outcome arrives in onServicesDiscovered.
            boolean result = mBluetoothGatt.discoverServices();
            MPSLog.i(TAG + " " + initialServiceTimestamp, "Attempting to start service discovery:" + result);
            return result;
        }
        else {
            MPSLog.i(TAG + " " + initialServiceTimestamp, "NoT Attempting to start service discovery mBluetoothGatt is NULL: return is false");
            return false;
        }
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());

        intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, final String uuid) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("KEY_UUID", uuid);
        intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());
        sendBroadcast(intent);
    }

    private void broadcastUpdate(final String action, final String uuid, final int status) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("KEY_UUID", uuid);
        // The status goes in as an int, so receivers must read EXTRA_DATA with getIntExtra for
        // this action.
        intent.putExtra(EXTRA_DATA, status);
        intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());
        sendBroadcast(intent);
    }

    /**
     * Path: compute the short UUID; for write and notification-state actions, send with
     * EXTRA_DATA_GROUP only; if the value is empty, return without sending; otherwise pick a
     * parser by UUID for EXTRA_DATA, then add a hex dump as KEY_RAW_DATA. A parser exception is
     * logged and the intent is still sent, without EXTRA_DATA.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        String uuid = MPSGattAttributes.convert16UUID(characteristic.getUuid());
        intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());
        if(intent.getAction().equalsIgnoreCase(ACTION_WRITE_CHACTERISTIC) || intent.getAction().equalsIgnoreCase(ACTION_NOTIFICATION_STATE_CHANGED)) {
            // write and notification-state actions carry no parsed data
        }
        else if (characteristic.getValue().length <= 0) {
            // empty data is not broadcast
            return;
        }
        else {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "ACTION_DATA_AVAILABLE " + MPSGattAttributes.lookup(characteristic.getUuid(), "No Name"));
            // Heart-rate and battery branches set no EXTRA_DATA; those receivers get only
            // KEY_RAW_DATA and EXTRA_DATA_GROUP.
            if (MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.HEART_RATE_MEASUREMENT)) {
                // heart rate data is only logged as raw data
            } else if (MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a19")) {
                try {
                    int batteryLevel = BatteryLevelParser.parse(characteristic);
                    MPSLog.d(TAG + " " + initialServiceTimestamp, String.format("Received battery level: %d", batteryLevel));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if (MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.DATE_TIME_CHARACTERISTIC)) {
                try {
                    String dateTime = DateTimeParser.parse(characteristic);
                    MPSLog.d(TAG + " " + initialServiceTimestamp, "Received date time: "+ dateTime);
                    intent.putExtra(EXTRA_DATA, dateTime);
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                    // On failure "0" is put in, so a date-time broadcast always carries a String
                    // EXTRA_DATA.
                    intent.putExtra(EXTRA_DATA, "0");
                }
            }
            else if (MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a29")
                    || MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a24")
                    || MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a25")
                    || MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a27")
                    || MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a26")
                    || MPSGattAttributes.compareUUID(characteristic.getUuid(), "2a28")) {
                try {
                    String deviceInfo = DeviceInformationParser.parse(characteristic);
                    intent.putExtra(EXTRA_DATA, deviceInfo);
                    MPSLog.d(TAG + " " + initialServiceTimestamp, "Received " + MPSGattAttributes.lookup(MPSGattAttributes.convert16UUID(characteristic.getUuid()), "Device Information") + ": " + deviceInfo);
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.WEIGHT_MEASUREMENT)) {
                try {
                    // putExtra's overload is fixed by the parser's return type at compile time, so
                    // receivers must read EXTRA_DATA with the matching getter.
                    intent.putExtra(EXTRA_DATA, WeightMeasurementParser.parse(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.GLUCOSE_MEASUREMENT)) {
                try {
                    intent.putExtra(EXTRA_DATA, GlucoseMeasurementParser.parse(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.GLUCOSE_RECORD_ACCESS_CONTROL_POINT)) {
                try {
                    intent.putExtra(EXTRA_DATA, RecordAccessControlPointParser.parse(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.BLOOD_PRESSURE_MEASUREMENT)) {
                try {
                    intent.putExtra(EXTRA_DATA, BloodPressureMeasurementParser.parse(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.TEMPERATURE_MEASUREMENT)) {
                try {
                    // Both the measurement and intermediate-temperature branches use the same
                    // parser, so receivers tell them apart only by EXTRA_DATA_GROUP.
                    intent.putExtra(EXTRA_DATA, HealthThermometerParser.parseTemperatureMeasurement(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.INTERMEDIATE_TEMPERATURE)) {
                try {
                    intent.putExtra(EXTRA_DATA, HealthThermometerParser.parseTemperatureMeasurement(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.TEMPERATURE_TYPE)) {
                try {
                    // Sends the parsed type's code() value, not the type object itself.
                    intent.putExtra(EXTRA_DATA, HealthThermometerParser.parseTemperatureType(characteristic).code());
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }
            else if(MPSGattAttributes.compareUUID(characteristic.getUuid(), MPSGattAttributes.MEASUREMENT_INTERVAL)) {
                try {
                    intent.putExtra(EXTRA_DATA, HealthThermometerParser.parseMeasurementInterval(characteristic));
                } catch (Exception e) {
                    String name = MPSGattAttributes.lookup(uuid, uuid);
                    MPSLog.e(TAG + " " + initialServiceTimestamp, name + " : " + e.toString());
                }
            }

            // Builds an uppercase hex dump with a trailing space. Example: bytes {0x01,
            // (byte)0xFF} give "01 FF ", because Formatter prints a negative byte as its unsigned
            // 8-bit value.
            try {
                final byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    final StringBuilder stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data) {
                        stringBuilder.append(String.format("%02X ", byteChar));
                    }

                    String rescRawDataStr = String.format("%s Raw Data: %s", MPSGattAttributes.lookup(uuid, ""), stringBuilder.toString());
                    MPSLog.d(TAG + " " + initialServiceTimestamp, action + "  " + rescRawDataStr);
                    intent.putExtra("KEY_RAW_DATA", rescRawDataStr);
                } else {
                    String rescRawDataStr = String.format("%s Raw Data: No Data", MPSGattAttributes.lookup(uuid, ""));
                    MPSLog.d(TAG + " " + initialServiceTimestamp, action + "  " + rescRawDataStr);
                    intent.putExtra("KEY_RAW_DATA", rescRawDataStr);
                }
            } catch (Exception e) {
                MPSLog.e(TAG + " " + initialServiceTimestamp, action + "  broadcastUpdate Show Raw Data from " + MPSGattAttributes.lookup(uuid, ""));
                MPSLog.e(TAG + " " + initialServiceTimestamp, e.toString());
            }
        }

        // Reached by every path except the empty-value return, so every sent intent from this
        // overload names its characteristic.
        intent.putExtra(EXTRA_DATA_GROUP, uuid);
        sendBroadcast(intent);
    }

    /**
     * Same hex formatting as broadcastUpdate, but it only returns the string for logging; any
     * exception falls back to the "No Data" text.
     */
    private String getRawDataLogString(BluetoothGattCharacteristic characteristic, String uuid, String action) {
        String resStr = "";
        try {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }

                resStr = String.format("%s Raw Data: %s", MPSGattAttributes.lookup(uuid, ""), stringBuilder.toString());
            } else {
                resStr = String.format("%s Raw Data: No Data", MPSGattAttributes.lookup(uuid, ""));
            }
        } catch (Exception e) {
            MPSLog.e(TAG + " " + initialServiceTimestamp, action + "  broadcastUpdate Show Raw Data from " + MPSGattAttributes.lookup(uuid, ""));
            MPSLog.e(TAG + " " + initialServiceTimestamp, e.toString());
            resStr = String.format("%s Raw Data: No Data", MPSGattAttributes.lookup(uuid, ""));
        }

        return resStr;
    }

    /**
     * Returns true once a connection is scheduled; connectGatt runs 100 ms later on the main
     * looper. If the adapter is missing or the address is null, it calls initialize() and returns
     * false, so the caller has to call again.
     */
    public boolean connect(final String address) {
        MPSLog.d(TAG, "Try to connect " + address);
        if (mBluetoothAdapter == null || address == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized or unspecified address.");
            initialize();
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "Device not found.  Unable to connect.");
            return false;
        }

        if (connectGattHandler == null) {
            connectGattHandler = new Handler(getMainLooper());
        }

        final Context context = getApplicationContext();

        // The previous client is closed first, so this instance keeps at most one registered GATT
        // client.
        if (mBluetoothGatt != null) {
            MPSLog.d("bluetooth: mBluetoothGatt.close()");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        // Cancels a connect that has not run yet. Example: connect(A) then connect(B) within 100
        // ms runs only B's connectGatt.
        connectGattHandler.removeCallbacksAndMessages(null);
        connectGattHandler.postDelayed(() -> {
            // With autoConnect set to true, the stack connects when the device becomes available.
            // Until this runs, mBuuetoothGatt is null, so queued operations in that 100 ms window
            // do nothing.
            mBluetoothGatt = device.connectGatt(context, true, mGattCallback);
            connectGattHandler.removeCallbacksAndMessages(null);
        }, 100);

        MPSLog.d(TAG + " " + initialServiceTimestamp, "Trying to create a new connection. DEVICE ADDR=" + address);
        mBluetoothDeviceAddress = address;
        // The state is marked connecting even though connectGatt has not run yet.
        mConnectionState = STATE_CONNECTING;

        return true;
    }

    /**
     * Waits closeGattInterval (1000 ms) and then disconnects whatever client the field holds at
     * that moment. The result arrives as STATE_DISCONNECTED in onConnectionStateChange, which
     * closes and clears the client.
     */
    public void disconnect() {
        MPSLog.d(TAG, "Received disconnecting");
        if (mBluetoothAdapter == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter is not initialized");
            initialize();
            return;
        }

        if (mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "mBluetoothGatt is null");
            return;
        }

        if (disconnectHandler == null) {
            disconnectHandler = new Handler(getMainLooper());
        }

        disconnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    MPSLog.d(TAG, "Try to Disconnecting...");
                } else {
                    MPSLog.d(TAG, "No Object for Disconnecting...");
                }
                disconnectHandler.removeCallbacksAndMessages(null);
            }
        }, closeGattInterval);
    }//end of disconnect

    /**
     * Reports only whether a client object exists, not the link state. It is true from the delayed
     * connectGatt until the disconnect callback, deinitGatt, or connect() replaces or clears the
     * field.
     */
    public boolean isBluetoothGattConnected() {
        if(mBluetoothGatt != null) return true;
        else return false;
    }

    /**
     * Three stages measured from the call: refreshGatt() at 100 ms; close at 1100 ms, only if the
     * field still holds the client captured now; deinitGatt at 2100 ms. If there is no client at
     * call time, it returns at once and the listener is not called.
     */
    public void close(MPSBleGattCloseListener listener) {
        if (mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "mBluetoothGatt is null");
            return;
        }

        if(closeGattHandler == null) {
            closeGattHandler = new Handler(getMainLooper());
        }

        // Captured so a client created by a later connect() is not closed by this pending
        // teardown.
        final BluetoothGatt gatt = mBluetoothGatt;
        closeGattHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshGatt()) {
                    MPSLog.d(TAG, "GATT Local Refresh Success");
                }
                else {
                    MPSLog.d(TAG, "GATT Local Refresh Failed");
                }
                // 1.0초 지연후 Gatt Close 해줌
                closeGattHandler.removeCallbacksAndMessages(null);
                closeGattHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(mBluetoothGatt != null && mBluetoothGatt == gatt) {
                                mBluetoothGatt.close();
                                MPSLog.d(TAG + " " + initialServiceTimestamp, "Bluetooth GATT Closing");
                            }
                            else {
                                MPSLog.d(TAG, "mBluetoothGatt is null, Close is not operated");
                            }
                            // Runs even when the close was skipped, so the listener is still
                            // called. If close() throws, deinitGatt is skipped and the listener is
                            // not called.
                            deinitGatt(gatt, listener);
                        }
                        catch (Exception e) {
                            MPSLog.e(TAG, "Close Gatt Error " + e.toString());
                        }
                        closeGattHandler.removeCallbacksAndMessages(null);
                    }
                }, closeGattInterval);
            }
        }, 100);
    }

    /**
     * After another closeGattInterval, clears the field only if it still refers to the closed
     * client, then calls the listener on the main looper.
     */
    private void deinitGatt(BluetoothGatt closedGatt, MPSBleGattCloseListener listener) {
        if(deinitHandler == null) {
            deinitHandler = new Handler(getMainLooper());
        }

        deinitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mBluetoothGatt == closedGatt) {
                    mBluetoothGatt = null;
                }
                MPSLog.d(TAG + " " + initialServiceTimestamp, "Bluetooth GATT Deinitialized");
                if(listener != null) {
                    listener.onClosedBluetoothGatt();
                }
                deinitHandler.removeCallbacksAndMessages(null);
            }
        }, closeGattInterval);
    }

    /**
     * Invokes a no-argument refresh method on the current client by reflection. It returns false
     * when there is no client, when the lookup or invocation throws, or when the method itself
     * returns false.
     */
    public boolean refreshGatt() {
        boolean isSuccess = false;
        try {
            if(mBluetoothGatt == null) {
                return isSuccess;
            }
            // 숨겨진 refresh 메소드를 리플렉션으로 호출
            final Method refresh = mBluetoothGatt.getClass().getMethod("refresh");
            if(refresh != null) {
                isSuccess = (boolean) refresh.invoke(mBluetoothGatt);
            }
            else {
                MPSLog.d(TAG, "Gatt refresh is not found");
            }

            return isSuccess;
        }
        catch (Exception e) {
            MPSLog.e(TAG, "refreshGatt Error " + e.toString());

            return isSuccess;
        }
    }
    /**
     * Reflective call. Its exceptions propagate to the public overload, which catches them.
     */
    private boolean removeBond(BluetoothDevice device) throws Exception {
        Method m = device.getClass().getMethod("removeBond", (Class[]) null);
        boolean result = (Boolean) m.invoke(device, (Object[]) null);
        return result;
    }

    /**
     * Looks for the first bonded device whose address matches case-insensitively and removes only
     * that bond. It returns false when none matches or when anything throws, including an adapter
     * still missing after initialize().
     */
    public boolean removeBond(String MACAddress) {
        boolean isSuccessful = false;
        try {
            if(mBluetoothAdapter == null) {
                initialize();
            }
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice bdevice : pairedDevices) {
                    if (bdevice.getAddress().equalsIgnoreCase(MACAddress)) {
                        MPSLog.d(TAG, "Found Bonding with " + MACAddress + " for removing Bond");
                        isSuccessful = removeBond(bdevice);  // 여기서 제거
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            MPSLog.e(TAG, "Local removeBond() Error " + e.toString());
        }

        return isSuccessful;
    }

    /**
     * Checks membership in the bonded set, not a live connection; mBluetoothAdapter must already
     * be initialized.
     */
    public boolean checkBondingState(String MACAddress) {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bdevice : pairedDevices) {
            if (bdevice.getAddress().equalsIgnoreCase(MACAddress)) {
                return true;
            }
        }

        return false;
    }

    private boolean isDeviceConnected(BluetoothDevice device) throws Exception {
        Method m = device.getClass().getMethod("isConnected", (Class[]) null);
        boolean result =  (Boolean) m.invoke(device, (Object[]) null);
        return result;
    }

    /**
     * Unlike the helpers below, reflection failures propagate here, so callers have to handle the
     * declared Exception.
     */
    public boolean isDeviceConnected(String MACAddress) throws Exception {
        if(mBluetoothAdapter == null) {
            initialize();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(MACAddress);
        return isDeviceConnected(device);
    }

    /**
     * The three adapter helpers call adapter methods by name through reflection and return false
     * on any failure.
     */
    private boolean isLeEnabled() {
        boolean isEnabled = false;
        try {
            if(mBluetoothAdapter == null) {
                initialize();
            }
            Method m = mBluetoothAdapter.getClass().getMethod("isLeEnabled", (Class[]) null);
            isEnabled = (Boolean) m.invoke(mBluetoothAdapter, (Object[]) null);
        }
        catch (Exception e) {
            MPSLog.d(TAG,"isDeviceConnected Method ERROR "+e.toString());
        }

        return isEnabled;
    }

    private boolean enableBLE() {
        boolean enabled = false;
        try {
            if(mBluetoothAdapter == null) {
                initialize();
            }

            Method m = mBluetoothAdapter.getClass().getMethod("enableBLE", (Class[]) null);
            enabled = (Boolean) m.invoke(mBluetoothAdapter, (Object[]) null);
        }
        catch (Exception e) {
            MPSLog.d(TAG,"isDeviceConnected Method ERROR "+e.toString());
        }

        return enabled;
    }

    private boolean disableBLE() {
        boolean disabled = false;
        try {
            if(mBluetoothAdapter == null) {
                initialize();
            }

            Method m = mBluetoothAdapter.getClass().getMethod("disableBLE", (Class[]) null);
            disabled = (Boolean) m.invoke(mBluetoothAdapter, (Object[]) null);
        }
        catch (Exception e) {
            MPSLog.d(TAG,"isDeviceConnected Method ERROR "+e.toString());
        }

        return disabled;
    }

    /**
     * Does nothing without an adapter and a client; the value arrives later through
     * onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        try {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
                return;
            }

            mBluetoothGatt.readCharacteristic(characteristic);
        } catch (Exception e) {
            MPSLog.e(TAG, "readCharacteristic " + e.toString());
        }
    }

    /**
     * Writes the value already stored on the characteristic, so callers must set it before queuing
     * a write; completion arrives in onCharacteristicWrite.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
            return;
        }

        String uuid = MPSGattAttributes.convert16UUID(characteristic.getUuid());

        String rescRawDataStr = "";
        try {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }

                // The logged text includes a line break between the characteristic name and the
                // hex dump.
                rescRawDataStr = String.format("writeCharacteristic %s \n Raw Data: %s", MPSGattAttributes.lookup(uuid, ""), stringBuilder.toString());
            } else {
                rescRawDataStr = String.format("writeCharacteristic %s \n Raw Data: No Data", MPSGattAttributes.lookup(uuid, ""));
            }
        } catch (Exception e) {
            MPSLog.e(TAG + " " + initialServiceTimestamp, "writeCharacteristic Raw Data Parsing Error from " + MPSGattAttributes.lookup(uuid, ""));
            MPSLog.e(TAG + " " + initialServiceTimestamp, e.toString());

            rescRawDataStr = String.format("writeCharacteristic %s \n Raw Data: No Data", MPSGattAttributes.lookup(uuid, ""));
        }

        MPSLog.d(TAG + " " + initialServiceTimestamp, rescRawDataStr);

        mBluetoothGatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
            return;
        }

        try {
            // Local routing of notifications is enabled first. If the characteristic has no
            // descriptor with the converted short UUID "2902", the exception is caught and logged
            // and only the local setting stays in effect.
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(MPSGattAttributes.conver128UUID("2902")));
            if (enabled) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }

            // The remote side is switched only by this descriptor write; its result comes back
            // through onDescriptorWrite as ACTION_NOTIFICATION_STATE_CHANGED.
            mBluetoothGatt.writeDescriptor(descriptor);
        } catch (Exception e) {
            MPSLog.e(TAG, "setCharacteristicNotification" + e.toString());
        }
    }

    /**
     * Same two steps as setCharacteristicNotification but with the indication value; it has no
     * disable path.
     */
    public void setCharacteristicIndication(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
            return;
        }

        try {
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(MPSGattAttributes.conver128UUID("2902")));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        } catch (Exception e) {
            MPSLog.e(TAG, "setCharacteristicNotification" + e.toString());
        }
    }

    /**
     * Returns null without a client, and otherwise whatever the client holds; services appear only
     * after discovery has completed.
     */
    public BluetoothGattService getService(UUID serviceUUID) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
            return null;
        }
        return mBluetoothGatt.getService(serviceUUID);
    }

    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * Returns null without a client; the list is filled only after discovery succeeds.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getServices();
    }

    /**
     * Only enqueues; nothing goes to the device until startQueuePulling() dispatches the job.
     */
    public void addRequest(String method, BluetoothGattCharacteristic characteristic) {
        requestQueue.putRequest(method, characteristic);
    }

    public void addRequest(String method, BluetoothGattCharacteristic characteristic, boolean notifyEnable) {
        requestQueue.putRequest(method, characteristic, notifyEnable);
    }

    /**
     * Dispatches by method name, compared case-insensitively: REQUEST_READ, REQUEST_WRITE and
     * REQUEST_INDICATE have their own handling, and any other name becomes a notification change
     * using isDoNotify().
     */
    private void getRequest() {
        MPSBluetoothRequestJob requestJob = requestQueue.getRequest();
        if (requestJob != null) {
            try {
                if (requestJob.getJobMethod().equalsIgnoreCase("REQUEST_READ")) {
                    readCharacteristic(requestJob.getCharacteristic());
                } else if (requestJob.getJobMethod().equalsIgnoreCase("REQUEST_WRITE")) {
                    writeCharacteristic(requestJob.getCharacteristic());
                } else if (requestJob.getJobMethod().equalsIgnoreCase("REQUEST_INDICATE")) {
                    setCharacteristicIndication(requestJob.getCharacteristic());
                } else {
                    setCharacteristicNotification(requestJob.getCharacteristic(), requestJob.isDoNotify());
                }
                MPSLog.d(TAG + " " + initialServiceTimestamp, " Get requestJob:" + requestJob.getJobMethod() + " " + MPSGattAttributes.lookup(requestJob.getCharacteristic().getUuid(), ""));
            } catch (Exception e) {
                MPSLog.e(TAG, "getRequest" + e.toString());
            }
        }
    }

    private boolean hasRequestJob() {
        return requestQueue.hasJob();
    }

    public int getRequestQueueSize() {
        return requestQueue.size();
    }

    /**
     * Advances the queue by at most one step per call, so it must be called repeatedly. When the
     * queue reports no last request, the next job is dispatched. Otherwise the retry count rises,
     * and on the sixth consecutive call (count 6 > 5) the stalled job is completed with status 99;
     * the following call can dispatch again.
     */
    public void startQueuePulling() {
        try {
            if (hasRequestJob()) {
                if (requestQueue.getLastRequestJob() == null) {
                    retrialCount = 0;
                    getRequest();
                } else {
                    retrialCount++;
                    if (retrialCount > 5) {
                        String uuid = MPSGattAttributes.convert16UUID(requestQueue.getLastRequestJob().getCharacteristic().getUuid());
                        requestQueue.doneLastRequest(requestQueue.getLastRequestJob().getCharacteristic(), 99);
                        MPSLog.e(TAG + " " + initialServiceTimestamp, "===== Request Failed " + MPSGattAttributes.lookup(uuid, uuid) + " jobs");
                        retrialCount = 0;
                    }
                }
                MPSLog.d(TAG + " " + initialServiceTimestamp, "===== Request Queue has " + requestQueue.size() + " jobs");
            }
        } catch (Exception e) {
            MPSLog.e(TAG + " " + initialServiceTimestamp, "startQueuePulling " + e.toString());
        }
    }

    /**
     * Clears the jobs but not retrialCount.
     */
    public void clearRequestQueue() {
        try {
            if (hasRequestJob()) {
                MPSLog.d(TAG + " " + initialServiceTimestamp, "===== Clear Queue had " + requestQueue.size() + " jobs");
                requestQueue.clear();
            }
        } catch (Exception e) {
            MPSLog.e(TAG + " " + initialServiceTimestamp, "clearQueue " + e.toString());
        }
    }

    public boolean onQueueProcess() {
        return requestQueue.onProcess();
    }

    /**
     * Needs both a client and a stored address. It returns the device's name, or null when either
     * is missing or the lookup throws; getName() itself may also return null.
     */
    public String getConnectedDeviceName() {
        try {
            if(mBluetoothGatt != null && mBluetoothDeviceAddress != null) {
                if(mBluetoothAdapter == null) {
                    initialize();
                }

                final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress);
                return device.getName();
            }
        }
        catch (Exception e) {
            MPSLog.e(TAG,"*** getConnectedDeviceName Error " + e.toString());
        }
        MPSLog.d(TAG, "*** Can not find Device Name");
        return null;
    }
}
