/*
 * Manages one BLE health-device session: binds MPSBleDeviceService, listens to its broadcasts and
 * to the system's adapter and bonding broadcasts, and forwards events to a single
 * MPSBleDeviceManagerCallbacks listener. A connect call leads, through delayed steps, to
 * ACTION_GATT_CONNECTED, then service discovery, then a characteristic scan. That scan queues
 * notify, indicate, read and time-write requests and starts a handler loop that makes the service
 * drain the queue. Measurement broadcasts are routed by characteristic to typed callbacks. The
 * paths share connectedBluetoothDevice, characteristicsList and the service reference; init must
 * come before connect, and finish undoes init.
 */
package com.beltevio.android.csmsrenewal.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleGattCloseListener;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSGattAttributes;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.writer.DateTimeWriter;
import com.beltevio.android.csmsrenewal.bluetooth.writer.MiScaleCurrentTimeWriter;
import com.beltevio.android.csmsrenewal.bluetooth.writer.RecordAccessControlPointWriter;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Process-wide singleton reached through getInstance; the private constructor leaves the instance
 * held by the nested Singleton class as the only one.
 */
public class MPSBleDeviceManager {
    private static final String TAG = MPSBleDeviceManager.class.getSimpleName();

    /**
     * Context used to bind the service, register and unregister the receivers and reach the main
     * looper; it is set by init or setContext, and finish unregisters through whatever context is
     * stored at that time.
     */
    private Context context;

    /*
        Block for Fields of Ble Connection
    */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Assigned in onServiceConnected and cleared by onServiceDisconnected and finish; connect and
     * disconnect check it for null before use.
     */
    private MPSBleDeviceService mpsBleDeviceService;

    /**
     * Characteristics found by the last discovery, keyed by the 16-bit code from
     * MPSGattAttributes.convert16UUID; it is rebuilt from scratch on each discovery, and the
     * time-sync and glucose request methods look their targets up here by
     * MPSBleCharacteristics.code().
     */
    private HashMap<String, BluetoothGattCharacteristic> characteristicsList = new HashMap<>();

    /*
        Block for Comm. & Callback with UI
    */
    private MPSBleDeviceManagerCallbacks mpsBleDeviceManagerCallbacks;
    /**
     * The device from the latest connect(type, address) call; it is kept after a disconnect so
     * connect() without arguments can reconnect to it.
     */
    private MPSBluetoothDevice connectedBluetoothDevice;

    /**
     * A single ServiceConnection instance, so the unbindService call in finish matches the bind
     * made in bindService.
     */
    private final ServiceConnection serviceConnection = new MPSBleDeviceServiceConnection();

    public static MPSBleDeviceManager getInstance() {
        return Singleton.instance;
    }
    private MPSBleDeviceManager() {
    }

    /**
     * Returns true when an adapter exists, whether or not the radio was already on;
     * BluetoothAdapter.enable() only starts switching the radio on, so the later STATE_ON
     * broadcast, not this result, marks the adapter as ready. Returns false when no adapter can be
     * obtained or when enabling throws.
     */
    public boolean turnOnBluetooth() {
        // Fetches the adapter lazily when init has not done so, which needs the context to be set
        // first.
        if (bluetoothAdapter == null) {
            setBluetoothAdapter();
        }

        boolean result = false;
        try {
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }

                result = true;
            }

            return result;
        } catch (Exception e) {
            MPSLog.e(TAG, "turn on bluetooth Error " + e.toString());
        }

        return false;
    }

    /**
     * Takes the adapter from the system BluetoothManager; with no context nothing happens, and any
     * exception is logged and swallowed, so callers detect failure through isSupportedBluetooth.
     */
    private void setBluetoothAdapter() {
        try {
            if (context != null) {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bluetoothManager.getAdapter();
                bluetoothAdapter.isEnabled();
            }
        } catch (Exception e) {
            MPSLog.e(TAG, "Fail to Set Bluetooth Adapter Error: " + e.toString());
        }
    }

    /**
     * Replaces the single listener; passing null detaches it, and every notification path in this
     * class checks for null before calling it.
     */
    public void setMpsBleDeviceManagerCallbacks(MPSBleDeviceManagerCallbacks mpsBleDeviceManagerCallbacks) {
        if (this.mpsBleDeviceManagerCallbacks != null) {
            this.mpsBleDeviceManagerCallbacks = null;
        }
        this.mpsBleDeviceManagerCallbacks = mpsBleDeviceManagerCallbacks;
        MPSLog.d(TAG, "setMpsBleDeviceManagerCallbacks");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Binds and registers like the two-argument form but with a null listener, so it also clears
     * any listener set earlier; the result only says whether an adapter was found, regardless of
     * whether binding succeeded.
     */
    public boolean init(Context context) {
        init(context, null);
        return isSupportedBluetooth();
    }

    /**
     * Order matters: the context is set first because the adapter lookup, bindService and receiver
     * registration all use it. Binding is skipped when a service is already held, and a failed
     * bind returns false before any receiver is registered. Otherwise the result is true when an
     * adapter was found.
     */
    public boolean init(Context context, MPSBleDeviceManagerCallbacks mpsBleDeviceManagerCallbacks) {
        setContext(context);
        setMpsBleDeviceManagerCallbacks(mpsBleDeviceManagerCallbacks);
        setBluetoothAdapter();

        if (mpsBleDeviceService == null) {
            if (!bindService()) {
                return false;
            }
        }

        // From API 33 the platform's own RECEIVER_NOT_EXPORTED flag is used and earlier releases
        // go through ContextCompat; either way other apps cannot deliver broadcasts to the GATT
        // receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mpsBleServiceReceiver,
                    makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(context, mpsBleServiceReceiver,
                    makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        //register for bluetooth turn off/on
        context.registerReceiver(bluetoothAdapterReceiver, makeBluetoothAdapterIntentFilter());

        // for bonding and pairing
        context.registerReceiver(pairingReceiver, makePairingIntentFilter());

        return isSupportedBluetooth();
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the result only says the bind request was
     * accepted, and mpsBleDeviceService is assigned later in onServiceConnected.
     */
    private boolean bindService() {
        Intent gattServiceIntent = new Intent(context, MPSBleDeviceService.class);
        return context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() throws Exception {
        context.unbindService(serviceConnection);
    }

    /**
     * Undoes init in order: unbind first, then the three receivers. All steps share one try block,
     * so an exception at any step skips the remaining ones. The finally block still drops the
     * service reference and stops the request-queue loop.
     */
    public void finish() {
        try {
            unbindService();
            context.unregisterReceiver(mpsBleServiceReceiver);
            context.unregisterReceiver(bluetoothAdapterReceiver);
            context.unregisterReceiver(pairingReceiver);
        } catch (Exception e) {
            MPSLog.e(TAG, "finish Error " + e.toString());
        } finally {
            mpsBleDeviceService = null;
            checkRequestHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives the bound service through its in-process LocalBinder. The listener's onBindService
     * fires only after the service's initialize() succeeds; a failed initialize or a failed cast
     * is logged and the listener is not told.
     */
    private class MPSBleDeviceServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            try {
                MPSLog.d(TAG, "MPSBleDeviceService is Connected");
                MPSBleDeviceService.LocalBinder localBinder = (MPSBleDeviceService.LocalBinder) service;
                mpsBleDeviceService = localBinder.getService();

                // MPSBleDeviceService 를 초기화 합니다...
                if (!mpsBleDeviceService.initialize()) {
                    MPSLog.e(TAG, "Unable to initialize MPSBleDeviceService");
                } else {
                    MPSLog.d(TAG, "MPSBleDeviceService initialized");
                    if (mpsBleDeviceManagerCallbacks != null) {
                        mpsBleDeviceManagerCallbacks.onBindService();
                    }
                }
            } catch (Exception e) {
                MPSLog.e(TAG, "MPSBleDeviceService Connection Error, service may not be initialized.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Runs when the binding is lost; with the reference gone, connectedState reports
            // STATE_DISCONNECTED and connect returns false until a new bind completes.
            MPSLog.d(TAG, "MPSBleDeviceService is Disconnected");
            mpsBleDeviceService = null;
        }
    }

    /**
     * Bluetooth counts as supported whenever an adapter object was obtained.
     */
    private boolean isSupportedBluetooth() {
        return bluetoothAdapter != null;
    }

    /*
        Bluetooth Adapter Broadcast Receiver
     */
    private final BroadcastReceiver bluetoothAdapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            MPSLog.d(TAG, String.format("BluetoothAdapter Sent Action %s", action));
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing EXTRA_STATE yields BluetoothAdapter.ERROR, which matches no case and
                // so reaches the default branch as onBluetoothError.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                MPSLog.d(TAG, String.format("BluetoothAdapter State Changed to %d", state));
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        MPSLog.d(TAG, "Bluetooth is OFF");
                        // Bluetooth 가 꺼짐을 통보합니다.
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onChangedBluetoothState(false);
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        MPSLog.d(TAG, "Bluetooth is ON");
                        // Bluetooth 가 켜짐을 통보합니다.
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onChangedBluetoothState(true);
                        }
                        break;
                    // Transitional states are ignored, so the listener hears only the final ON or
                    // OFF.
                    case BluetoothAdapter.STATE_TURNING_OFF: {
                        //Todo : 무언가 해야할가?
                    }
                    break;
                    case BluetoothAdapter.STATE_TURNING_ON: {
                        //Todo : 무언가 해야할가?
                    }
                    break;
                    default:
                        // Bluetooth 오류를 통보합니다.
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onBluetoothError(state);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Asks the service to discover GATT services 100 ms later on the main looper; if building that
     * handler throws, it falls back to a Handler on the calling thread's looper. The result comes
     * back as ACTION_GATT_SERVICES_DISCOVERED.
     */
    private void discoverService() {
        Handler mainHandler;
        try {
            mainHandler = new Handler(context.getMainLooper());
        } catch (Exception e) {
            MPSLog.e(TAG, e.toString());
            mainHandler = new Handler();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mpsBleDeviceService.discoverService();
            }
        }, 100);
    }

    /**
     * Rebuilds characteristicsList from the discovered services. For each characteristic the app
     * knows, it queues the setup request its type needs (indication, notification, read or a time
     * write) in the order found, and tells the listener through onDiscoverCharacteristic once per
     * recognised characteristic. The queued requests wait in the service until the check loop
     * started at the end begins draining them.
     */
    private void discoverBluetoothCharacteristics(List<BluetoothGattService> gattServices) {
        // A null list leaves the previous map untouched and does not start the check loop.
        if (gattServices == null) return;
        if (characteristicsList.size() > 0) {
            characteristicsList.clear();
        }

        String uuid;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            MPSLog.d(TAG, "discoverBluetoothCharacteristics gattService: " + MPSGattAttributes.lookup(gattService.getUuid(), gattService.getUuid().toString() + " unknown") + ", characteristics " + (gattCharacteristics != null ? gattCharacteristics.size() : 0));
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                MPSLog.d(TAG, "discoverBluetoothCharacteristics1 =>> characteristic.getUuid(): " + gattCharacteristic.getUuid().toString());
                if (MPSGattAttributes.isUUIDExist(gattCharacteristic.getUuid())) {
                    uuid = MPSGattAttributes.convert16UUID(gattCharacteristic.getUuid());
                    // The characteristic must be stored before the switch, because the time-sync
                    // helpers called below fetch their target back out of characteristicsList by
                    // code.
                    characteristicsList.put(uuid, gattCharacteristic);

                    MPSBleCharacteristics characteristic = MPSBleCharacteristics.get(uuid);
                    // A UUID known to MPSGattAttributes but lacking an MPSBleCharacteristics entry
                    // stays in the map but gets no setup and no callback.
                    if (characteristic == null) continue;
                    MPSLog.d(TAG, "discoverBluetoothCharacteristics3 =>> " + characteristic.name() + " count: " + characteristicsList.size());

                    switch (characteristic) {
                        case WEIGHT_MEASUREMENT:
                            startIndication(gattCharacteristic);
                            break;
                        case GLUCOSE_MEASUREMENT:
                            startNotification(gattCharacteristic);
                            break;
                        case GLUCOSE_RECORD_ACCESS_CONTROL_POINT:
                            startIndication(gattCharacteristic);
                            // Only devices whose name contains CareSens get a time sync written to
                            // the record access control point, queued right after its indication
                            // request.
                            if (mpsBleDeviceService.getConnectedDeviceName().contains("CareSens"))
                                requestTimeSync();
                            mGlucoseRecordAccessControlPointCharacteristic = gattCharacteristic;
                            break;
                        case CUSTOM_CARESENS_ENABLE_BONDING_1:
                        case CUSTOM_CARESENS_ENABLE_BONDING_2: {
                            // The custom CareSens characteristics are set up only when the
                            // connected address is missing from the adapter's bonded list; the
                            // comparison ignores case, so upper- and lower-case forms of the same
                            // address match.
                            boolean isBonded = false;
                            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                            for (BluetoothDevice bondedDevice : bondedDevices) {
                                MPSLog.d(String.format(Locale.getDefault(), "bt name: %s, MAC: %s, connected device: %s ", bondedDevice.getName(), bondedDevice.getAddress(), connectedBluetoothDevice.deviceAddress));
                                if (bondedDevice.getAddress().toLowerCase().equals(connectedBluetoothDevice.deviceAddress.toLowerCase())) {
                                    isBonded = true;
                                }
                            }
                            if (!isBonded) {//페어링 되지 않았다면
                                MPSLog.d("Start CareSens custom notifications");
                                startNotification(gattCharacteristic);
                                requestTimeSyncToCustom(gattCharacteristic);
                            }
                            break;
                        }
                        case BATTERY_LEVEL:
                            readCharacteristic(gattCharacteristic);
                            break;
                        case CUSTOM_MI_SCALE_CURRENT_TIME:
                            // Scales and blood pressure monitors share this characteristic code;
                            // the device type given to connect selects which time format is
                            // written, and any other type writes nothing.
                            if (connectedBluetoothDevice.bluetoothDeviceTypes == BluetoothDeviceTypes.WEIGHT_SCALE) {
                                requestTimeSyncForMiScale();
                            } else if (connectedBluetoothDevice.bluetoothDeviceTypes == BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR) {
                                writeDateTimeForOmron();
                            }
                            break;
                        case BLOOD_PRESSURE_MEASUREMENT:
                            startIndication(gattCharacteristic);
                            break;
                        // writeDateTime looks this characteristic up again by code, so it relies
                        // on the put above.
                        case DATE_TIME_CHARACTERISTIC:
                            writeDateTime();
                            break;
                        case TEMPERATURE_MEASUREMENT: {
                            startIndication(gattCharacteristic);
                        }
                        break;
                        case INTERMEDIATE_TEMPERATURE:
                            startNotification(gattCharacteristic);
                            break;
                        case MEASUREMENT_INTERVAL:
                            readCharacteristic(gattCharacteristic);
                            break;
                        case TEMPERATURE_TYPE:
                            readCharacteristic(gattCharacteristic);
                            break;
                        default:
                            break;
                    }
                    if (mpsBleDeviceManagerCallbacks != null) {
                        mpsBleDeviceManagerCallbacks.onDiscoverCharacteristic(characteristic, connectedBluetoothDevice);
                    }
                }
            }
        }
        // Starts the queue-draining loop 100 ms after setup; the loop keeps rescheduling itself
        // only while isConnected() holds.
        checkRequestHandler.postDelayed(CheckRequestRunnable, 100);
    }

    /**
     * Waits DISCOVER_DELAY_TIME (800 ms) before reading the service's GATT services. After the
     * scan it clears all pending work on discoveryHandler, so when two discovery broadcasts arrive
     * within 800 ms only the first scan runs. The field is initialised with a Handler, so a
     * main-looper handler is built here only when it is null.
     */
    private void discoverCharacteristics() {
        try {
            if (discoveryHandler == null) {
                discoveryHandler = new Handler(context.getMainLooper());
            }
        } catch (Exception e) {
            MPSLog.e(TAG, "init discoveryHandler Error " + e.toString());
        } finally {
            if (discoveryHandler == null) {
                discoveryHandler = new Handler();
            }
        }

        discoveryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                discoverBluetoothCharacteristics(mpsBleDeviceService.getSupportedGattServices());

                discoveryHandler.removeCallbacksAndMessages(null);
            }
        }, DISCOVER_DELAY_TIME);
    }

    /*
        Ble Service Broadcast Receiver
    * */
    private final BroadcastReceiver mpsBleServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // KEY_ARRIVED_TIMESTAMP identifies a broadcast, and a repeat of the previous value is
            // dropped whatever its action. A missing extra reads as 0, the initial
            // latestBroadcastingTimestamp, so such a broadcast is dropped until one with a
            // non-zero stamp has been accepted. For example, stamps 5000, 5000, 5001 deliver only
            // the first and the third.
            final long broadcastingTimestamp = intent.getLongExtra("KEY_ARRIVED_TIMESTAMP", 0);

            MPSLog.i(TAG, "Broadcast Message arrived. actino is " + action + " broadcastingTimestamp is " + broadcastingTimestamp);
            if (latestBroadcastingTimestamp == broadcastingTimestamp) {
                MPSLog.d(TAG, action + " latestBroadcastingTimestamp " + latestBroadcastingTimestamp + " broadcastingTimestamp" + broadcastingTimestamp);
                return;
            }
            latestBroadcastingTimestamp = broadcastingTimestamp;

            // Service discovery is scheduled before the device is flagged connected and the
            // listener is told, so discovery goes ahead even with no listener set.
            if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
                MPSLog.d(TAG, String.format("device %s %s connected", connectedBluetoothDevice != null ? connectedBluetoothDevice.bluetoothDeviceTypes.toString() : "unknown", connectedBluetoothDevice != null ? connectedBluetoothDevice.deviceAddress : "unknown"));
                onChangedConnectState();

                discoverService();

                if (connectedBluetoothDevice != null) {
                    connectedBluetoothDevice.isConnected = true;
                }
                if (mpsBleDeviceManagerCallbacks != null) {
                    mpsBleDeviceManagerCallbacks.onConnect(connectedBluetoothDevice);
                }
            } else if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
                MPSLog.d(TAG, String.format("device %s %s disconnected", connectedBluetoothDevice != null ? connectedBluetoothDevice.bluetoothDeviceTypes.toString() : "unknown", connectedBluetoothDevice != null ? connectedBluetoothDevice.deviceAddress : "unknown"));
                onChangedConnectState();

                // Only a disconnect requested through disconnect() closes the GATT here; the flag
                // is reset so a later disconnect needs a new request.
                if (isRequestDisconnect) {
                    isRequestDisconnect = false;
                    closeConnection();
                }

                if (connectedBluetoothDevice != null) {
                    // Refreshes the BluetoothDevice object from the adapter by the stored address
                    // before the listener sees the disconnected device.
                    connectedBluetoothDevice.bluetoothDevice = bluetoothAdapter.getRemoteDevice(connectedBluetoothDevice.deviceAddress);
                }
                if (connectedBluetoothDevice != null) {
                    connectedBluetoothDevice.isConnected = false;
                }
                if (mpsBleDeviceManagerCallbacks != null) {
                    mpsBleDeviceManagerCallbacks.onDisconnect(connectedBluetoothDevice);
                }
            } else if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICE_BIND".equals(action)) {
                // Only logged; onBindService is driven by onServiceConnected instead.
                MPSLog.d(TAG, "Did Ble Service Bind " + (mpsBleDeviceManagerCallbacks == null ? "null" : "not null"));
            } else if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICE_UNBIND".equals(action)) {
                MPSLog.d(TAG, "Did Ble Service UnBind");
                if (mpsBleDeviceManagerCallbacks != null) {
                    mpsBleDeviceManagerCallbacks.onUnbindService();
                }
            } else if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Look up the characteristics of the discovered services.
                discoverCharacteristics();
            } else if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_NOTIFICATION_STATE_CHANGED".equals(action)) {
                String uuidString = intent.getStringExtra("KEY_UUID");
                // The listener's boolean is true only when EXTRA_DATA is exactly 0; a missing
                // extra reads as -1 and gives false.
                int extraData = intent.getIntExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA", -1);
                MPSBleCharacteristics characteristics = MPSBleCharacteristics.get(uuidString);
                BluetoothGattCharacteristic characteristic = characteristicsList.get(characteristics);

                if (mpsBleDeviceManagerCallbacks != null) {
                    mpsBleDeviceManagerCallbacks.onChangedNotificationState(characteristics, (extraData == 0));
                }
            } else if ("com.beltevio.android.csmsrenewal.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {
                // EXTRA_DATA_GROUP names the characteristic that produced EXTRA_DATA, and that
                // decides the extra's type: a Parcelable measurement object for most, an int for
                // interval and temperature type.
                String characteristicsString = intent.getStringExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA_GROUP");
                MPSBleCharacteristics characteristics = MPSBleCharacteristics.get(characteristicsString);
                BluetoothGattCharacteristic characteristic = characteristicsList.get(characteristics);

                // A null lookup result ends handling here without any callback.
                if (characteristics == null) return;

                switch (characteristics) {
                    case WEIGHT_MEASUREMENT:
                        // A missing extra gives null from getParcelableExtra, which is passed to
                        // the listener unchanged.
                        WeightMeasurementVO weightMeasurementVO = intent.getParcelableExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA");
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedWeightMeasurement(weightMeasurementVO);
                        } else {
                            MPSLog.d("WEIGHT_MEASUREMENT mpsBleDeviceManagerCallbacks == null");
                        }
                        break;
                    case BATTERY_LEVEL:
                        int batteryLevel = intent.getIntExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA", -1);
                        break;
                    case BLOOD_PRESSURE_MEASUREMENT:
                        BloodPressureMeasurementVO bloodPressureMeasurementVO = intent.getParcelableExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA");
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedBloodPressureMeasurement(bloodPressureMeasurementVO);
                        } else {
                            MPSLog.d("BLOOD_PRESSURE_MEASUREMENT mpsBleDeviceManagerCallbacks == null");
                        }
                        break;
                    case GLUCOSE_MEASUREMENT:
                        GlucoseMeasurementVO glucoseMeasurementVO = intent.getParcelableExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA");
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedGlucoseMeasurement(glucoseMeasurementVO);
                        } else {
                            MPSLog.d("GLUCOSE_MEASUREMENT mpsBleDeviceManagerCallbacks == null");
                        }
                        break;
                    case GLUCOSE_RECORD_ACCESS_CONTROL_POINT:
                        RecordAccessControlPointVO recordAccessControlPointVO = intent.getParcelableExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA");
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedGlucoseRecordAccessPointControl(recordAccessControlPointVO);
                        } else {
                            MPSLog.d("GLUCOSE_RECORD_ACCESS_CONTROL_POINT mpsBleDeviceManagerCallbacks == null");
                        }
                        break;
                    case TEMPERATURE_MEASUREMENT: {
                        TemperatureMeasurementVO temperatureMeasurementVO = intent.getParcelableExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA");
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedTemperatureMeasurement(temperatureMeasurementVO);
                        }
                    }
                    break;
                    case INTERMEDIATE_TEMPERATURE:
                        TemperatureMeasurementVO temperatureMeasurementVO = intent.getParcelableExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA");
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedTemperatureRealTimeMeasurement(temperatureMeasurementVO);
                        }
                        break;
                    case MEASUREMENT_INTERVAL:
                        // A missing interval reads as 0.
                        int temperatureMeasurementInterval = intent.getIntExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA", 0);
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedTemperatureMeasurementInterval(temperatureMeasurementInterval);
                        }
                        break;
                    case TEMPERATURE_TYPE:
                        // A missing temperature type reads as -1 before TemperatureTypes.get maps
                        // it.
                        TemperatureTypes temperatureTypes = TemperatureTypes.get(intent.getIntExtra("com.beltevio.android.csmsrenewal.bluetooth.EXTRA_DATA", -1));
                        if (mpsBleDeviceManagerCallbacks != null) {
                            mpsBleDeviceManagerCallbacks.onReceivedTemperatureType(temperatureTypes);
                        }
                        break;
                    default:
                        MPSLog.d(TAG, "unknown characteristic arrived");
                        break;
                }
            }
        }
    };

    private void onChangedConnectState() {
    }

    /**
     * Delay in milliseconds between the services-discovered broadcast and the characteristic scan.
     */
    private static final int DISCOVER_DELAY_TIME = 800;

    /**
     * Pump period in milliseconds while requests are flowing; the next field is the slower period
     * used once the queue has stayed empty.
     */
    private final int checkRequestQueueInterval = 100;
    private final int checkRequestQueueIntervalOnGoing = 2000;
    /**
     * Consecutive runs that found an empty queue; it is reset to 0 whenever a request is waiting.
     */
    private int checkRequestTrialCount = 0;
    private final Handler checkRequestHandler = new Handler();
    /**
     * Request-queue pump: each run tells the service to pull from its queue, cancels any other
     * pending run, then reschedules itself. After 100 consecutive empty checks it slows from 100
     * ms to 2000 ms; an idle connection reaches the slow rate after about 100 × 100 ms = 10 s, and
     * a single queued request brings it back to 100 ms. It stops once isConnected() is false and
     * restarts at the next discovery.
     */
    private final Runnable CheckRequestRunnable = new Runnable() {

        @Override
        public void run() {
            mpsBleDeviceService.startQueuePulling();

            // Dropping other pending runs keeps a single copy of the loop even when discovery
            // started it twice.
            checkRequestHandler.removeCallbacksAndMessages(null);

            if (mpsBleDeviceService.getRequestQueueSize() == 0) {
                ++checkRequestTrialCount;
            } else {
                checkRequestTrialCount = 0;
            }

            if (mpsBleDeviceService.getRequestQueueSize() <= 0 && checkRequestTrialCount >= 100) {
                if (isConnected()) {
                    checkRequestHandler.postDelayed(CheckRequestRunnable, checkRequestQueueIntervalOnGoing);
                }
            } else {
                if (isConnected()) {
                    checkRequestHandler.postDelayed(CheckRequestRunnable, checkRequestQueueInterval);
                }
            }
        }
    };

    /**
     * Stores the target device and schedules the real connect 1 s later on the main looper. When a
     * device is already connected it only starts a disconnect and returns false, so the caller
     * must call again once disconnected. The device is replaced before the service and address
     * checks, so a rejected call still overwrites it. A true result means the attempt was
     * scheduled, not that it succeeded.
     */
    public boolean connect(final BluetoothDeviceTypes bluetoothDeviceTypes, final String deviceAddress) {
        MPSLog.d(TAG, "request connect");

        if(isConnected()) {
            MPSLog.d(TAG, "something connected");
            disconnect();
            return false;
        }

        connectedBluetoothDevice = null;
        connectedBluetoothDevice = new MPSBluetoothDevice(bluetoothDeviceTypes, deviceAddress);

        MPSLog.d(TAG, "request connect to " + connectedBluetoothDevice.deviceAddress);
        try {
            if (mpsBleDeviceService == null) {
                MPSLog.e(TAG, "No Service");
                return false;
            }

            if (deviceAddress == null || deviceAddress.trim().length() <= 0) {
                MPSLog.e(TAG, "No device Address");
                return false;
            }

            if (connectHandler == null) {
                connectHandler = new Handler(context.getMainLooper());
            }
            connectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // TODO: Should boolean result be applied to callback?
                    boolean result = mpsBleDeviceService.connect(deviceAddress);
                    MPSLog.d(TAG, String.format("Connecting to %s, request result= %b", deviceAddress, result));

                    // Clears other pending connect runs, so of several calls made within one
                    // second only the earliest address is tried.
                    connectHandler.removeCallbacksAndMessages(null);
                }
            }, 1000);
        } catch (Exception e) {
            MPSLog.e(TAG, "connectBleService: " + e.toString());
        }

        return true;
    }

    /**
     * Set by disconnect() and consumed by the next ACTION_GATT_DISCONNECTED broadcast, which uses
     * it to decide whether to close the GATT.
     */
    private boolean isRequestDisconnect = false;

    /**
     * Asks the service to disconnect and marks the disconnect as requested by the app; nothing
     * happens without a bound service. Completion arrives later as ACTION_GATT_DISCONNECTED.
     */
    public void disconnect() {
        try {
            if (mpsBleDeviceService != null) {
                isRequestDisconnect = true;
                MPSLog.d(TAG, "Ask for disconnecting temporary to BleService...");
                mpsBleDeviceService.disconnect();
            }
        } catch (Exception e) {
            MPSLog.e(TAG, "BleService disconnect " + e.toString());
        }
    }

    /**
     * Closes the GATT through the service; the request queue is cleared only when the service
     * reports the close through the listener, so requests queued until then are dropped too.
     */
    public void closeConnection() {
        if (mpsBleDeviceService != null) {
            final MPSBleGattCloseListener callback = new MPSBleGattCloseListener() {
                @Override
                public void onClosedBluetoothGatt() {
                    mpsBleDeviceService.clearRequestQueue();
                }
            };
            mpsBleDeviceService.close(callback);
        }
    }

    private BluetoothGattCharacteristic mGlucoseRecordAccessControlPointCharacteristic;
    /**
     * Handler bound to the looper of the thread that first touches the singleton;
     * discoverCharacteristics posts the delayed scan here.
     */
    private Handler discoveryHandler = new Handler();

    /**
     * Indication Pull-ing
     */

    private Handler indicationHandler = new Handler();

    private void startIndicationAfterBonding(final BluetoothGattCharacteristic characteristic) {
        indicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startIndicationAfterBonding(characteristic);
                indicationHandler.removeCallbacksAndMessages(null);
            }
        }, 1000);
    }

    /**
     * Stamp of the last accepted service broadcast, used by mpsBleServiceReceiver to drop repeats.
     */
    private long latestBroadcastingTimestamp = 0;

    private int connectivityDifferenceCount = 0;

    /**
     * Compares the service's own connection state with the system's view of the stored address.
     * When they disagree the service state is still returned, unless connectivityDifferenceCount
     * exceeds 10; then the system answer is used and the counter restarts at 0.
     */
    public boolean isConnected() {
        boolean isConnectedWithSystem = isDeviceConnectedWithSystem();
        boolean isConnected = connectedState() == BluetoothProfile.STATE_CONNECTED;

        if (isConnectedWithSystem != isConnected) {
            MPSLog.e(TAG, "System Connectivity is different from App");
            if (connectivityDifferenceCount > 10) {
                connectivityDifferenceCount = 0;
                isConnected = isConnectedWithSystem;
            }
        }

        return isConnected;
    }

    /**
     * Asks the service whether the system sees the stored address as connected; returns false with
     * no device, no service or on any exception.
     */
    public boolean isDeviceConnectedWithSystem() {
        String address = null;
        if(connectedBluetoothDevice != null) {
            address = connectedBluetoothDevice.deviceAddress;
        }
        try {
            if (mpsBleDeviceService != null) {
                if (address != null) {
                    return mpsBleDeviceService.isDeviceConnected(address);
                }
            }
        } catch (Exception e) {
            MPSLog.e(TAG, "isConnected Device Core Error " + e.toString());
        }
        return false;
    }

    private int connectedState() {
        // Without a bound service the state reads as STATE_DISCONNECTED.
        return mpsBleDeviceService == null ? BluetoothProfile.STATE_DISCONNECTED : mpsBleDeviceService.mConnectionState;
    }


    private Handler connectHandler;

    /**
     * Reconnects to the device from the last connect(type, address); returns true whenever an
     * address is stored, even if the inner call declined or only started a disconnect.
     */
    public boolean connect() {
        if (connectedBluetoothDevice != null && connectedBluetoothDevice.deviceAddress != null) {
            connect(connectedBluetoothDevice.bluetoothDeviceTypes, connectedBluetoothDevice.deviceAddress);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when isConnected() is true; a connect still waiting in connectHandler is not
     * touched.
     */
    public void cancelConnect() {
        if (isConnected()) {
            disconnect();
        }
    }

    /*
     * Bluetooth Characteristics Block
     * */
    private BluetoothGattCharacteristic getCharacteristic(String code) {
        // Looks up by the 16-bit code string used as the map key; returns null for anything the
        // last discovery did not store.
        return characteristicsList.get(code);
    }

    /**
     * Queues a read on the service's request queue instead of reading at once; an exception while
     * queuing is logged.
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        try {
            mpsBleDeviceService.addRequest("REQUEST_READ", characteristic);
        } catch (Exception e) {
            MPSLog.e(TAG, e.toString());
        }
    }

    /**
     * Same as the object form but by code; returns false when the characteristic was not
     * discovered.
     */
    private boolean readCharacteristic(String code) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(code);
        if (characteristic != null) {
            readCharacteristic(characteristic);
            return true;
        }
        return false;
    }

    /**
     * Queues a write of the characteristic object as it stands, so the writer classes fill it
     * before calling here; an exception while queuing is logged.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        try {
            mpsBleDeviceService.addRequest("REQUEST_WRITE", characteristic);
        } catch (Exception e) {
            MPSLog.e(TAG, e.toString());
        }
    }

    /**
     * Returns false without queuing anything when the code was not discovered.
     */
    private boolean writeCharacteristic(String code) {
        BluetoothGattCharacteristic characteristic = characteristicsList.get(code);
        if (characteristic != null) {
            writeCharacteristic(characteristic);
            return true;
        }
        return false;
    }

    /**
     * Queues an enable request; stopNotification queues the same REQUEST_NOTIFY tag with false.
     */
    private void startNotification(BluetoothGattCharacteristic characteristic) {
        MPSLog.d(TAG, "startNotification " + MPSGattAttributes.lookup(characteristic.getUuid(), "no name"));
        mpsBleDeviceService.addRequest("REQUEST_NOTIFY", characteristic, true);
    }

    /**
     * Indications use their own request tag and carry no on/off flag.
     */
    private void startIndication(BluetoothGattCharacteristic characteristic) {
        MPSLog.d(TAG, "startNotification " + MPSGattAttributes.lookup(characteristic.getUuid(), "no name"));
        mpsBleDeviceService.addRequest("REQUEST_INDICATE", characteristic);
    }

    private void stopNotification(BluetoothGattCharacteristic characteristic) {
        MPSLog.d(TAG, "startNotification " + MPSGattAttributes.lookup(characteristic.getUuid(), "no name"));
        mpsBleDeviceService.addRequest("REQUEST_NOTIFY", characteristic, false);
    }

    private boolean stopNotification(String code) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(code);
        if (characteristic != null) {
            stopNotification(characteristic);
            return true;
        }
        return false;
    }

    private boolean stopNotification(MPSBleCharacteristics characteristic) {
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(characteristic.code());
        if (gattCharacteristic != null) {
            stopNotification(gattCharacteristic);
            return true;
        }
        return false;
    }

    /**
     * Reads the value held on the client characteristic configuration descriptor (0x2902) and
     * treats any non-zero first byte as enabled, whether for notification or indication. A missing
     * descriptor or a null or empty value throws inside the try and yields false.
     */
    private boolean checkNotification(BluetoothGattCharacteristic characteristic) {
        boolean notificationState = false;
        byte[] data;
        try {
            data = characteristic.getDescriptor(UUID.fromString(MPSGattAttributes.conver128UUID("2902"))).getValue();
            notificationState = data[0] != 0;
        } catch (Exception e) {
            MPSLog.e(TAG, "checkNotification failed " + e.toString());
        }
        return notificationState;
    }

    /**
     * Actions sent by MPSBleDeviceService. ACTION_WRITE_CHACTERISTIC passes the filter but has no
     * branch in mpsBleServiceReceiver, so it only updates the duplicate stamp.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_WRITE_CHACTERISTIC");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_NOTIFICATION_STATE_CHANGED");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICE_BIND");
        intentFilter.addAction("com.beltevio.android.csmsrenewal.bluetooth.ACTION_GATT_SERVICE_UNBIND");
        return intentFilter;
    }

    private static IntentFilter makeBluetoothAdapterIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Fills the date-time characteristic through DateTimeWriter and queues the write; the lookup
     * relies on discovery having stored it.
     */
    private void writeDateTime() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.DATE_TIME_CHARACTERISTIC.code());
            DateTimeWriter.writeDatetime(characteristic, null);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blood pressure monitors use the same characteristic code as the Mi Scale time path, but the
     * value here is laid out by DateTimeWriter instead of MiScaleCurrentTimeWriter.
     */
    private void writeDateTimeForOmron() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.CUSTOM_MI_SCALE_CURRENT_TIME.code());
            DateTimeWriter.writeDatetime(characteristic, null);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the scale-specific time format into the shared custom characteristic and queues the
     * write.
     */
    private void requestTimeSyncForMiScale() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.CUSTOM_MI_SCALE_CURRENT_TIME.code());
            MiScaleCurrentTimeWriter.writeCurrentTime(characteristic, null);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a time-sync command into the glucose record access control point; discovery calls
     * this for CareSens meters.
     */
    public void requestTimeSync() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT.code());
            RecordAccessControlPointWriter.syncDatetime(characteristic, null);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same command as requestTimeSync but written to a characteristic supplied by the caller,
     * which discovery uses for the custom CareSens characteristics.
     */
    public void requestTimeSyncToCustom(BluetoothGattCharacteristic characteristic) {
        try {
            RecordAccessControlPointWriter.syncDatetime(characteristic, null);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a request for the number of stored glucose records; replies on the control point are
     * routed to onReceivedGlucoseRecordAccessPointControl.
     */
    public void requestGlucoseStoredRecordsCount() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT.code());
            RecordAccessControlPointWriter.reportNumberOfRecords(characteristic);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for all stored records; under the Glucose Profile the records arrive as glucose
     * measurement notifications, which discovery enabled.
     */
    public void requestGlucoseStoredRecords() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT.code());
            RecordAccessControlPointWriter.reportStoredRecords(characteristic);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands sequenceNumber to the writer as the filter for the stored-record report, then queues
     * the write.
     */
    public void requestGlucoseStoredRecordsGreaterThan(int sequenceNumber) {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT.code());
            RecordAccessControlPointWriter.reportStoredRecords(characteristic, sequenceNumber);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a delete of the meter's stored records; nothing in this class undoes it.
     */
    public void deleteGlucoseStoredRecords() {
        try {
            BluetoothGattCharacteristic characteristic = characteristicsList.get(MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT.code());
            RecordAccessControlPointWriter.deleteStoredRecords(characteristic);
            writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches system pairing broadcasts for every device, not only the connected one: pairing
     * variants are only logged, and bond changes are reported as onPairingResult.
     */
    private final BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MPSLog.d(TAG, String.format("BluetoothAdapter Sent Action %s", action));
            if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                final int pin = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, -1);
                MPSLog.d(TAG, "onReceive: ACTION_PAIRING_REQUEST varient:" + pin);
                switch (pin) {
                    case BluetoothDevice.PAIRING_VARIANT_PIN:
                        MPSLog.d(TAG, "ACTION_PAIRING_REQUEST: PAIRING_VARIANT_PIN");
                        break;
                    case BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION:
                        MPSLog.d(TAG, "ACTION_PAIRING_REQUEST: PAIRING_VARIANT_PASSKEY_CONFIRMATION");
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.ERROR);
                final int previousBondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // NONE or BONDING to BONDED reports success and BONDING back to NONE reports
                // failure; any other transition, such as BONDED to NONE, reports nothing.
                if ((previousBondState == BluetoothDevice.BOND_NONE
                        || previousBondState == BluetoothDevice.BOND_BONDING)
                        && bondState == BluetoothDevice.BOND_BONDED) {
                    if (mpsBleDeviceManagerCallbacks != null) {
                        MPSLog.d(TAG, "onPairingResult(true)");
                        mpsBleDeviceManagerCallbacks.onPairingResult(true);
                    } else {
                        MPSLog.d(TAG, "ACTION_BOND_STATE_CHANGED: mCallback is null");
                    }
                } else if (previousBondState == BluetoothDevice.BOND_BONDING
                        && bondState == BluetoothDevice.BOND_NONE) {
                    if (mpsBleDeviceManagerCallbacks != null) {
                        MPSLog.d(TAG, "onPairingResult(false)");
                        mpsBleDeviceManagerCallbacks.onPairingResult(false);
                    } else {
                        MPSLog.d(TAG, "ACTION_BOND_STATE_CHANGED: mCallback is null");
                    }
                }
            }
        }
    };

    private static IntentFilter makePairingIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Delegates to the service and does nothing when no service is bound.
     */
    public void removeBonding(String deviceAddress) {
        if (mpsBleDeviceService != null) {
            mpsBleDeviceService.removeBond(deviceAddress);
        }
    }

    public MPSBluetoothDevice getConnectedBluetoothDevice() {
        return connectedBluetoothDevice;
    }

    /**
     * Holder class: the JVM initialises it, and so builds the instance, on the first getInstance
     * call.
     */
    private static class Singleton {
        private static final MPSBleDeviceManager instance = new MPSBleDeviceManager();
    }
}
