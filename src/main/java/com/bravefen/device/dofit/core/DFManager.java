/*
 * Drives the Bluetooth LE link between an Android app and a wearable band as a singleton. It binds
 * DFService, which owns the GATT connection and a request queue. It scans for the band, connects
 * with retries, and reports results to DFClient and the other client interfaces. Connection-state
 * GattEvents are debounced for five seconds and then call onBandConnected or onBandDisconnected,
 * which add or drop the GattEventBus streams that parse incoming characteristic values. After
 * service discovery, characteristics are cached by short UUID; reads, writes and notification
 * requests look them up there and enqueue them on the service, which idleRunnable keeps pulling.
 * init must run first, because it sets the context, wake lock and service binding.
 */
package com.bravefen.device.dofit.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.annimon.stream.Stream;
import com.bravefen.device.dofit.alert.ByteArrayQueue;
import com.bravefen.device.dofit.callback.ConnectionCallback;
import com.bravefen.device.dofit.client.BluetoothClient;
import com.bravefen.device.dofit.client.DF6AXISClient;
import com.bravefen.device.dofit.client.LogClient;
import com.bravefen.device.dofit.client.NotifyStateClient;
import com.bravefen.device.dofit.client.ServiceStateClient;
import com.bravefen.device.dofit.data.ANSResult;
import com.bravefen.device.dofit.data.ActivityInformation;
import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DailyCaloriesHistory;
import com.bravefen.device.dofit.data.DailyStepsHistory;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.ExerciseInfomation;
import com.bravefen.device.dofit.data.HeartRateHistory;
import com.bravefen.device.dofit.data.IntensityHistory;
import com.bravefen.device.dofit.data.SixAxisData;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.StressInfomation;
import com.bravefen.device.dofit.data.UserData;
import com.bravefen.device.dofit.enums.ANSCategoryCode;
import com.bravefen.device.dofit.enums.Characteristics;
import com.bravefen.device.dofit.enums.DCSOPCode;
import com.bravefen.device.dofit.enums.DCSReturnCode;
import com.bravefen.device.dofit.enums.DeviceManufacturerCode;
import com.bravefen.device.dofit.enums.DeviceModelNumber;
import com.bravefen.device.dofit.listener.ManagerStateListener;
import com.bravefen.device.dofit.parser.AnsResultParser;
import com.bravefen.device.dofit.parser.DateParser;
import com.bravefen.device.dofit.parser.HeartRateParser;
import com.bravefen.device.dofit.parser.HexValueParser;
import com.bravefen.device.dofit.parser.HistoryParser;
import com.bravefen.device.dofit.parser.MacAddressParser;
import com.bravefen.device.dofit.parser.SixAxisParser;
import com.bravefen.device.dofit.parser.StatusParser;
import com.bravefen.device.dofit.parser.UserDataParser;
import com.bravefen.device.dofit.utils.DFLog;
import com.bravefen.device.dofit.utils.DFPreference;
import com.bravefen.device.dofit.utils.DateUtils2;
import com.bravefen.device.dofit.utils.FileLogger;
import com.bravefen.device.dofit.writer.AlertNotificationWriter;
import com.bravefen.device.dofit.writer.CurrentTimeWriter;
import com.bravefen.device.dofit.writer.DeviceControlWriter;
import com.bravefen.device.dofit.writer.UserDataWriter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Several Handler fields are built with new Handler() while the object is constructed. That binds
 * them to the constructing thread's Looper, and the constructor throws if that thread has none.
 * The first getInstance call must therefore come from a Looper thread, such as the main thread.
 */
public class DFManager {

    private static final String TAG = "### DOFIT";

    /**
     * Set by setContext, normally through init. While it is null, the lazy handler set-ups that
     * call appContext.getMainLooper() throw and drop into their finally blocks, which fall back to
     * new Handler() on the current thread's Looper.
     */
    private Context appContext;
    private static DFManager instance = null;

    /**
     * isScanning is written by onScanningChanged and stopScanner and gates handleScanResult.
     * isConnected is set true only in onBandConnected and set false by disconnect events and the
     * connect paths. isDisconnectPermanently, when true, sends scan hits to onFoundDevice instead
     * of auto-connecting, stops keep-scan restarts, skips the wake lock on disconnect and stops
     * idleRunnable from pulling the queue.
     */
    public boolean isScanning = false;
    public boolean isConnected = false;
    public boolean isDiscoveredCharacteristics = false;
    public boolean isDisconnectPermanently = false;
    public ConnectionCallback ktBandConnectionCallback;

    private Handler connectHandler;
    private Handler bleHandler;
    private Handler disconnectHandler;
    private Handler serviceDiscoveryHandler;
    /**
     * Unlike the lazily created handlers above, this one is bound at construction. The null check
     * in scheduleServiceDiscovery only matters if it is ever cleared.
     */
    private Handler discoveryHandler = new Handler();
    GattEventBus eventBus;

    private DFService dfService;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;

    private DFClient dfClient;
    private LogClient logClient;
    private NotifyStateClient notifyStateClient;
    private ServiceStateClient serviceStateClient;
    private BluetoothClient bluetoothClient;
    private DF6AXISClient sixAxisClient;

    private int pendingCount = 0;
    private int retryCount = 0;

    /**
     * Keyed by the short UUID string from DFGattAttributes.convert16UUID. discoverCharacteristics
     * fills it, and setDiscoveredCharacteristics(false) clears it on disconnect. Every read, write
     * and notify helper looks its characteristic up here, so before discovery those helpers return
     * false or do nothing.
     */
    private HashMap<String, BluetoothGattCharacteristic> characteristicMap = new HashMap<>();
    /**
     * Holds two kinds of entries. A plain short UUID maps to the confirmed notification state.
     * "tmp" + UUID maps to a requested state that is still waiting for its descriptor-write event.
     * putNotifyState promotes the second into the first, and resetDataForDisconnect empties the
     * map.
     */
    private HashMap<String, Boolean> notifyStateMap = new HashMap<>();

    /**
     * Created in init. onBandConnected, onBandDisconnected, startKeepScan and the keep-alive
     * runnable call isHeld on it, so they need init to have succeeded. Each acquire passes a 60000
     * ms timeout, so the lock releases itself after a minute even if no release call follows.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * The codes match the index carried by connection GattEvents: isDisconnectEvent uses 0,
     * isConnectingEvent 1, isConnectEvent 2 and isUnknownStateEvent 3.
     */
    public enum ConnectionState {
        DISCONNECTED(0),
        CONNECTING(1),
        CONNECTED(2),
        DISCONNECTING(3);

        private int code;

        ConnectionState(int code) {
            this.code = code;
        }

        /**
         * Linear search over the four constants. A code with no match falls back to DISCONNECTED,
         * so fromCode(2) gives CONNECTED and fromCode(7) gives DISCONNECTED.
         */
        public static ConnectionState fromCode(int code) {
            return Stream.of(ConnectionState.values())
                    .filter(state -> state.code == code)
                    .findFirst()
                    .orElse(DISCONNECTED);
        }
    }

    /**
     * The separator after the hashes is a no-break space (U+00A0), so this prefix does not match
     * TAG's plain space when filtering logs.
     */
    private final String logPrefix = "###\u00A0DOFIT Manager : ";
    /**
     * Updated from event indexes by updateConnectionState and set directly in onBandConnected and
     * onBandDisconnected. Those two methods read it first so a repeated connect or disconnect
     * event is ignored.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;

    private final ServiceConnection serviceConnection = new BandServiceConnection();

    private class BandServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            try {
                DFLog.d(TAG, "DoFitBandService is Connected");

                // The cast works only when the binder is a DFService.LocalBinder from the same
                // process. A ClassCastException goes to the catch below and leaves dfService as it
                // was.
                DFService.LocalBinder binder = (DFService.LocalBinder) service;

                dfService = binder.getService();

                // A failed initializeBluetooth is only logged. dfService stays assigned, so later
                // connect calls still reach the service.
                if (dfService.initializeBluetooth()) {
                    DFLog.d(TAG, "DoFitBandService initialized");
                } else {
                    DFLog.e(TAG, "Unable to initialize DoFitBandService");
                }

            } catch (Exception e) {
                DFLog.e(TAG, "DoFitBandService Connection Error, service may not be initialized.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            DFLog.d(TAG, "DoFitBandService is Disconnected");
            // The connect paths check dfService for null and only log "No ... Service" while it is
            // unset, so nothing reconnects until the system binds the service again.
            dfService = null;
        }
    }

    /**
     * Registered in init for ACTION_STATE_CHANGED only. It forwards each adapter state to the
     * BluetoothClient and resets link state when the adapter turns off.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            DFLog.d(TAG, String.format("BluetoothAdapter Sent Action %s", action));

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // BluetoothAdapter.ERROR is the default when the extra is missing, so such an
                // intent takes the onBluetoothError branch.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                DFLog.d(TAG, String.format("BluetoothAdapter State Changed to %d", state));

                if (state != BluetoothAdapter.ERROR) {
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            DFLog.d(TAG, "Bluetooth is OFF");
                            DFLog.d(TAG, "onBandDisconnected 일부러 발생!!");
                            // A synthetic disconnect event with index 0 is fed straight into
                            // onBandDisconnected, bypassing the five-second debounce, so link
                            // state is reset at once. onBandDisconnected still returns early if
                            // the state is already DISCONNECTED.
                            onBandDisconnected(new GattEvent(GattEventType.onConnectionStateChange, null, 0));

                            if (bluetoothClient != null)
                                bluetoothClient.onBluetoothDisabled();

                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            DFLog.d(TAG, "Bluetooth is ON");
                            disconnectCount = 0;

                            try {
                                // registerReceiver without a handler delivers on the main thread,
                                // so this Handler posts to the main Looper. Waiting 4000 ms lets
                                // the adapter settle before isConnected decides which
                                // BluetoothClient callback fires. The branch itself only logs; any
                                // reconnect is left to the client.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isConnected()) {
                                            if (!isDisconnectPermanently) {
                                                DFLog.d(TAG, "Bluetooth on, connecting start");
                                            }

                                            if (bluetoothClient != null)
                                                bluetoothClient.onBluetoothStateOnDisconnected();
                                        } else {
                                            if (bluetoothClient != null)
                                                bluetoothClient.onBluetoothStateOnConnected();
                                        }

                                    }
                                }, 4000);
                            } catch (Exception e) {
                                DFLog.e(TAG, "try to reconnect Error");
                            }

                            break;
                        // The transitional TURNING_ON and TURNING_OFF states are deliberately
                        // ignored; only the final ON and OFF states act.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        default:

                            if (bluetoothClient != null)
                                bluetoothClient.onBluetoothStateUnknown(state);
                            break;
                    }
                } else {
                    if (bluetoothClient != null)
                        bluetoothClient.onBluetoothError();
                }
            }

        }
    };

    private static IntentFilter createBluetoothStateFilter() {
        IntentFilter stateChangeFilter = new IntentFilter();
        stateChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return stateChangeFilter;
    }


    /**
     * Completing connectionSubject ends its distinctUntilChanged subscribers.
     * CompositeDisposable.clear disposes everything added and keeps the container usable, so the
     * next subscribeToEvents can add to it again.
     */
    private void clearSubscriptions() {
        // If no connection has run subscribeToEvents yet, connectionSubject is null. onComplete
        // then throws a NullPointerException that the catch prints, and clear() is not reached;
        // subscriptions is still empty in that case.
        try {
            connectionSubject.onComplete();
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton guarded by the class lock. The first caller's thread runs the constructor and
     * so decides which Looper the field-initialised Handlers use.
     */
    public static synchronized DFManager getInstance() {
        if (instance == null) {
            instance = new DFManager();
        }
        return instance;
    }

    private DFManager() {
        // Most data holders are the shared getInstance singletons, which other classes can also
        // reach. Only ActivityInformation is a fresh object owned here.
        this.userData = UserData.getInstance();
        this.deviceStatus = DeviceStatus.getInstance();
        this.mActivityInformation = new ActivityInformation();
        this.mExerciseInfomation = ExerciseInfomation.getInstance();
        this.mStressInfomation = StressInfomation.getInstance();
        this.deviceInformation =  DeviceInformation.getInstance();
        this.mSixAxisData =  SixAxisData.getInstance();

        setDisconnectPermanently(false);

        // Created once and never replaced. Disconnects only clear it.
        subscriptions = new CompositeDisposable();
    }

    private void setDisconnectPermanently(boolean isDisconnect) {
        isDisconnectPermanently = isDisconnect;
        DFLog.d(TAG, String.format("this.isDisconnectPermanently is %B set from isDisconnectPermanently = %B", this.isDisconnectPermanently, isDisconnect));
    }

    CompositeDisposable subscriptions;
    Disposable eventDisposable = null;
    Disposable disconnectDisposable = null;

    /**
     * The filter drops values while no DFClient is set, so handlers subscribed through this method
     * can call dfClient without a null check. The characteristic argument of isClientAttached is
     * not examined.
     */
    private Flowable<BluetoothGattCharacteristic> observeCharacteristic(String uuid) {
        return GattEventBus.observeCharacteristic(uuid)
                .filter(characteristic -> isClientAttached(characteristic));
    }

    private boolean isClientAttached(BluetoothGattCharacteristic characteristic) {
        return dfClient != null;
    }

    /**
     * Called from onBandConnected on each connection, and undone by clearSubscriptions on
     * disconnect, so one set of subscriptions exists per connection. Its early return on an
     * already-CONNECTED state keeps a second set from being added.
     */
    private void subscribeToEvents() {

        // Bind and unbind events reach serviceStateClient only while one is set; otherwise the
        // ready filters drop them. The error handlers log a fixed message whatever the throwable
        // is.
        subscriptions.add(GattEventBus.observeEvents()
                .filter(DFManager::isServiceBindEvent)
                .filter(this::isServiceBindReady)
                .subscribe(this::notifyServiceBound, DFManager::logServiceNullError));

        subscriptions.add(GattEventBus.observeEvents()
                .filter(DFManager::isServiceUnbindEvent)
                .filter(this::isServiceUnbindReady)
                .subscribe(this::notifyServiceUnbound, DFManager::logServiceNullErrorOnUnbind));

        // This stream is gated on serviceStateClient being set, while the handler reports to
        // notifyStateClient. Without a ServiceStateClient, therefore, tmp entries in
        // notifyStateMap are never promoted.
        subscriptions.add(GattEventBus.observeEvents()
                .filter(DFManager::isNotificationStateEvent)
                .filter(this::isNotifyStateReady)
                .map(DFManager::getNotifiedCharacteristicUuid)
                .subscribe(this::onNotificationStateChanged, DFManager::logServiceNullErrorOnNotify));


        subscriptions.add(GattEventBus.observeEvents()
                .filter(DFManager::isServicesDiscoveredEvent)
                .map(GattEvent::getGatt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleServicesDiscovered));

        subscriptions.add(GattEventBus.observeEvents()
                .filter(DFManager::isCharacteristicWriteEvent)
                .map(DFManager::getWrittenCharacteristicUuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCharacteristicWritten));

        // This heart-rate subscription has no client filter. The second subscription to the same
        // key further down does, so one notification can reach both onReceivedActivityInformation
        // and onReceivedHeartRate. If dfClient is null here, the handler throws, logHeartRateError
        // receives the error and this subscription ends for the rest of the connection.
        subscriptions.add(GattEventBus.observeCharacteristic("2a37")
                .subscribe(this::handleHeartRateNotification, DFManager::logHeartRateError));

        // Flowable.zip emits only when each of the six sources has produced its nth value, pairing
        // them by arrival count. If only five of the six characteristics are ever read, nothing is
        // delivered. The sources are passed to buildDeviceInformation in the order listed.
        subscriptions.add(Flowable
                .zip(GattEventBus.observeCharacteristic("2a29"),
                        GattEventBus.observeCharacteristic("2a24"),
                        GattEventBus.observeCharacteristic("2a25"),
                        GattEventBus.observeCharacteristic("2a27"),
                        GattEventBus.observeCharacteristic("2a26"),
                        GattEventBus.observeCharacteristic("2a28"),
                        DFManager::buildDeviceInformation)
                .subscribe(this::notifyDeviceInformation, DFManager::logDeviceInfoError));

        // Created before the subscription that feeds it, so emitDeviceStatus always has a target.
        // Being a BehaviorSubject, it replays the latest status to subscribers added afterwards.
        connectionSubject = BehaviorSubject.create();
        subscriptions.add(GattEventBus.observeCharacteristic("ef51")
                .map(StatusParser::parseDeviceStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitDeviceStatus));

        // distinctUntilChanged with a key selector compares each key to the previous one with
        // equals. For battery levels 80, 80, 79 the battery logger runs twice: once for the first
        // 80 and once for 79.
        subscriptions.add(connectionSubject.distinctUntilChanged(DeviceStatus::isSyncStatus)
                .subscribe(DFManager::logSyncStatus));

        subscriptions.add(connectionSubject.distinctUntilChanged(DeviceStatus::getDataSyncType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DFManager::logDataSyncType));


        subscriptions.add(connectionSubject.distinctUntilChanged(DeviceStatus::isHeartRateMeasureStatus)
                .subscribe(DFManager::logHeartRateMeasureStatus));

        subscriptions.add(connectionSubject.distinctUntilChanged(DeviceStatus::isPpgTouch)
                .subscribe(DFManager::logPpgTouch));

        subscriptions.add(connectionSubject.distinctUntilChanged(DeviceStatus::getBatteryLevel)
                .subscribe(DFManager::logBatteryLevel));

        subscriptions.add(connectionSubject.distinctUntilChanged(DeviceStatus::getMemory)
                .subscribe(DFManager::logMemory));

        subscriptions.add(observeCharacteristic("2a37")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleHeartRate));

        // Same null-client guard as observeCharacteristic, written as a separate predicate.
        subscriptions.add(GattEventBus.observeCharacteristic("2a19")
                .filter(this::isBatteryReady)
                .subscribe(this::handleBatteryLevel));

        subscriptions.add(GattEventBus.observeCharacteristic("ef31")
                .filter(this::isAlertReady)
                .subscribe(this::handleAlertNotification));

        subscriptions.add(observeCharacteristic("ef11")
                .subscribe(this::handleCurrentTime));

        subscriptions.add(observeCharacteristic("ef12")
                .subscribe(this::handleLocalTimeZone));

        // The same key was parsed for connectionSubject above. This second subscription parses
        // each value again on its own and forwards it to the client.
        subscriptions.add(GattEventBus.observeCharacteristic("ef51")
                .map(StatusParser::parseDeviceStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyDeviceStatus));

        // The response handler runs on the main thread, and logCharacteristicEventError receives
        // any error from the stream.
        subscriptions.add(observeCharacteristic("ef52")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleDeviceControlResponse, DFManager::logCharacteristicEventError));

        subscriptions.add(observeCharacteristic("ef41")
                .subscribe(this::handleActivityInformation));

        // Schedulers.trampoline runs each value on the emitting thread in arrival order. The
        // history stream has no client filter, so handleHistoryData checks dfClient itself.
        subscriptions.add(GattEventBus.observeCharacteristic("ef61")
                .observeOn(Schedulers.trampoline())
                .subscribe(this::handleHistoryData));

        subscriptions.add(observeCharacteristic("ef21")
                .subscribe(this::handleUserFirstName));

        subscriptions.add(observeCharacteristic("ef22")
                .subscribe(this::handleUserLastName));

        subscriptions.add(observeCharacteristic("ef23")
                .subscribe(this::handleUserId));

        subscriptions.add(observeCharacteristic("ef24")
                .subscribe(this::handleUserBodyInformation));

        subscriptions.add(observeCharacteristic("ef25")
                .subscribe(this::handleUserHeartRateInformation));

        subscriptions.add(observeCharacteristic("ef26")
                .subscribe(this::handleUserSettingInformation));

        subscriptions.add(observeCharacteristic("ef4f")
                .subscribe(this::handleGyroSensorData));
    }

    private static boolean isServiceBindEvent(GattEvent event) {
        return event.getType() == GattEventType.onGattServiceBind;
    }

    private boolean isServiceBindReady(GattEvent event) {
        return serviceStateClient != null;
    }

    private void notifyServiceBound(GattEvent event) {
        serviceStateClient.onBind();
    }

    private static void logServiceNullError(Throwable throwable) {
        DFLog.d(TAG, "mLTServiceStateClient is NULL");
    }

    private static boolean isServiceUnbindEvent(GattEvent event) {
        return event.getType() == GattEventType.onGattServiceUnbind;
    }

    private boolean isServiceUnbindReady(GattEvent event) {
        return serviceStateClient != null;
    }

    private void notifyServiceUnbound(GattEvent event) {
        serviceStateClient.onUnBind();
    }

    private static void logServiceNullErrorOnUnbind(Throwable throwable) {
        DFLog.d(TAG, "mLTServiceStateClient is NULL");
    }

    private static boolean isNotificationStateEvent(GattEvent event) {
        return event.getType() == GattEventType.onNotificationStateChanged;
    }

    private boolean isNotifyStateReady(GattEvent event) {
        return serviceStateClient != null;
    }

    /**
     * The notification-state event carries the descriptor that was written. Its owning
     * characteristic's UUID is reduced to the short form used as the notifyStateMap key.
     */
    private static String getNotifiedCharacteristicUuid(GattEvent event) {
        return DFGattAttributes.convert16UUID(event.getDescriptor()
                .getCharacteristic()
                .getUuid());
    }

    /**
     * Example: requestNotify on key X stores "tmpX"=true. The confirming event promotes it to
     * "X"=true, removes "tmpX", and result is true. With no tmp entry, result is false and value
     * shows whatever was confirmed earlier, or false when nothing was.
     */
    private void onNotificationStateChanged(String uuid) {
        boolean result = putNotifyState(uuid);
        boolean value = Boolean.TRUE.equals(getNotifyState(uuid));
        DFLog.d(TAG, "ACTION_NOTIFICATION_STATE_CHANGED " + DFGattAttributes.lookup(uuid, "No Name") + " result " + result + " value " + value);
        if (notifyStateClient != null)
            notifyStateClient.onChangedNotificationState(Characteristics.get(uuid), value);
    }

    private static void logServiceNullErrorOnNotify(Throwable throwable) {
        DFLog.d(TAG, "mLTServiceStateClient is NULL");
    }

    private static boolean isServicesDiscoveredEvent(GattEvent event) {
        return event.type == GattEventType.onServicesDiscovered;
    }

    /**
     * Removing all callbacks cancels the pending 800 ms discovery request and the 6000 ms retry
     * watchdog posted by discoverServices. Setting serviceDiscovered stops a watchdog that has
     * already been dequeued from retrying.
     */
    private void handleServicesDiscovered(BluetoothGatt gatt) {
        serviceDiscoveryHandler.removeCallbacksAndMessages(null);
        serviceDiscovered = true;
        DFLog.d("!!!", "discovered Service");

        // The service list is read 800 ms later on discoveryHandler, not immediately.
        scheduleServiceDiscovery(gatt);
    }

    private static boolean isCharacteristicWriteEvent(GattEvent event) {
        return event.getType() == GattEventType.onCharacteristicWrite;
    }

    private static String getWrittenCharacteristicUuid(GattEvent event) {
        return DFGattAttributes.convert16UUID(event.getCharacteristic().getUuid());
    }

    /**
     * Only writes to key "ef31" trigger retryAlertPull, which schedules another pull only while
     * alerts remain queued. Queued alerts therefore go out one per completed write, at least 1000
     * ms apart.
     */
    private void onCharacteristicWritten(String uuid) {
        DFLog.d(TAG, String.format("ACTION_WRITE_CHACTERISTIC %s", DFGattAttributes.lookup(uuid, "")));

        switch (uuid) {
            case "ef31":
                retryAlertPull();
                break;
            default:
                break;
        }
    }

    private void handleHeartRateNotification(BluetoothGattCharacteristic characteristic) {
        ActivityInformation activity = this.mActivityInformation;
        // Updates the shared mActivityInformation in place and passes that same object to the
        // client. The client receives a live reference, not a snapshot.
        activity.setHeartRate(HeartRateParser.parseHeartRate(characteristic));
        dfClient.onReceivedActivityInformation(activity);
    }

    private static void logHeartRateError(Throwable throwable) {
        DFLog.e("getBleGattCharacteristicSubscriber(DFGattAttributes.HEART_RATE_MEASUREMENT)" + throwable.toString());
    }

    /**
     * The manufacturer and model characteristics are accepted but not read. Those two fields are
     * set to fixed enum constants. The other four take the string value at offset 0. The object
     * returned is the DeviceInformation singleton, changed in place.
     */
    private static DeviceInformation buildDeviceInformation(BluetoothGattCharacteristic manufacturerCharacteristic,
                                                            BluetoothGattCharacteristic modelCharacteristic,
                                                            BluetoothGattCharacteristic serialNumberCharacteristic,
                                                            BluetoothGattCharacteristic hardwareCharacteristic,
                                                            BluetoothGattCharacteristic firmwareCharacteristic,
                                                            BluetoothGattCharacteristic softwareCharacteristic) {
        DeviceInformation deviceInfos = DeviceInformation.getInstance();
        deviceInfos.setManufacturerName(DeviceManufacturerCode.DASAN);
        deviceInfos.setModelNumber(DeviceModelNumber.NEOFIT_FIRST);
        deviceInfos.setSerialNumber(serialNumberCharacteristic.getStringValue(0));
        deviceInfos.setFirmwareRevision(firmwareCharacteristic.getStringValue(0));
        deviceInfos.setHardwareRevision(hardwareCharacteristic.getStringValue(0));
        deviceInfos.setSoftwareRevision(softwareCharacteristic.getStringValue(0));
        return deviceInfos;
    }

    private void notifyDeviceInformation(DeviceInformation DeviceInformation) {
        dfClient.onReceivedDeviceInformation(DeviceInformation);
    }

    private static void logDeviceInfoError(Throwable throwable) {
        DFLog.e(throwable.getMessage());
    }

    /**
     * Feeds connectionSubject, whose distinctUntilChanged subscribers log individual status fields
     * when they change.
     */
    private void emitDeviceStatus(DeviceStatus deviceStatus) {
        connectionSubject.onNext(deviceStatus);
    }

    private static void logSyncStatus(DeviceStatus deviceStatus) {
        DFLog.i("!!! - isSyncStatus " + String.valueOf(deviceStatus.isSyncStatus()));
    }

    private static void logDataSyncType(DeviceStatus deviceStatus) {
        DFLog.i("!!! - dataSyncType " + String.valueOf(deviceStatus.getDataSyncType()));
    }

    private static void logHeartRateMeasureStatus(DeviceStatus deviceStatus) {
        DFLog.i("!!! - isHeartRateMeasureStatus " + String.valueOf(deviceStatus.isHeartRateMeasureStatus()));
    }

    private static void logPpgTouch(DeviceStatus deviceStatus) {
        DFLog.i("!!! - isPpgTouch " + String.valueOf(deviceStatus.isPpgTouch()));
    }

    private static void logBatteryLevel(DeviceStatus deviceStatus) {
        DFLog.i("!!! - getBatteryLevel " + String.valueOf(deviceStatus.getBatteryLevel()));
    }

    private static void logMemory(DeviceStatus deviceStatus) {
        DFLog.i("!!! - getMemory " + String.valueOf(deviceStatus.getMemory()));
    }

    private void handleHeartRate(BluetoothGattCharacteristic characteristic) {
        // Parsed once, stored on the shared activity object, then read back for both the log line
        // and the client call.
        int value = HeartRateParser.parseHeartRate(characteristic);
        ActivityInformation activity = this.mActivityInformation;
        activity.setHeartRate(value);
        DFLog.d(TAG, String.format("Received heart rate: %d", this.mActivityInformation.getHeartRate()));
        dfClient.onReceivedHeartRate(activity.getHeartRate());
    }

    private boolean isBatteryReady(BluetoothGattCharacteristic characteristic) {
        return dfClient != null;
    }

    private void handleBatteryLevel(BluetoothGattCharacteristic characteristic) {
        // The parsed level is stored on the DeviceInformation singleton before being reported, so
        // later readers of that singleton also see it.
        int value =  HexValueParser.parseHexValue(characteristic);
        DeviceInformation deviceInfo = DeviceInformation.getInstance();
        deviceInfo.setBatteryLevel(value);
        DFLog.d(TAG, String.format("Received Battery Level: %d", deviceInfo.getBatteryLevel()));
        dfClient.onReceivedBatteryLevel(deviceInfo.getBatteryLevel());
    }

    private boolean isAlertReady(BluetoothGattCharacteristic characteristic) {
        return dfClient != null;
    }

    private void handleAlertNotification(BluetoothGattCharacteristic characteristic) {
        ANSResult ANSResult = AnsResultParser.parseAnsResult(characteristic);
        dfClient.onResponseAlertNotification(ANSResult);
    }

    private void handleCurrentTime(BluetoothGattCharacteristic characteristic) {
        // isTimeSynced needs the band's time to equal the phone's to the millisecond. A device
        // time of 10:00:00.000 read at 10:00:00.350 counts as unsynced, so the time and time zone
        // are written again and the device information is offered to the client if complete.
        deviceInformation.setCurrentTime(DateParser.parseDate(characteristic));
        if (!isTimeSynced(deviceInformation.getCurrentTime())) {
            writeTimeCharacteristics();
            notifyDeviceInformationIfComplete();
        }
    }

    private void handleLocalTimeZone(BluetoothGattCharacteristic characteristic) {
        // The time zone is read as an int at offset 0 of the value and stored before being
        // reported.
        deviceInformation.setLocalTimeZone(DateParser.readIntAt(characteristic, 0));
        dfClient.onReceivedLocalTimeZone(deviceInformation.getLocalTimeZone());
    }

    private void notifyDeviceStatus(DeviceStatus deviceStatus) {
        try {
            // Any exception from the client callback is caught and logged, so it cannot end this
            // subscription.
            dfClient.onReceivedDeviceStatus(deviceStatus);
        } catch (Exception ie) {
            DFLog.e(ie.getLocalizedMessage());
        }
    }

    private void handleDeviceControlResponse(BluetoothGattCharacteristic characteristic) {
        DCSResult DCSResult = StatusParser.parseDcsResult(characteristic);
        DFLog.d("!!! Device Control Point " + DCSResult.getDcsOPCode().name() + " " + DCSResult.getDCSReturnCode().name());
        int opcode = DCSResult.getDcsOPCode().opCode();

        // A negative opcode returns before the pending request fields are cleared and before the
        // client hears anything.
        if (opcode < 0)
            return;

        DCSOPCode requestOpcode = DCSOPCode.get(opcode);

        int returnCode = DCSResult.getDCSReturnCode().code();
        String returnMessage = DCSResult.getReturnMessage();
        // When the band sends no message text, the return code's enum name stands in, so the
        // client always gets a non-null message.
        if (returnMessage == null) {
            returnMessage = DCSReturnCode.get(returnCode).name();
        }

        if (pendingDcsCode == requestOpcode) {
            Maybe.just(pendingEmitter)
                    .doOnSuccess(emitter -> completeDcsRequest(returnCode, requestOpcode, emitter));
        }
        // The pending fields are cleared on every response with a usable opcode, whether or not it
        // matches, so a pending DATA_SYNC_START is tied to the very next control-point response.
        pendingDcsCode = null;
        pendingEmitter = null;
        // The client receives a new DCSResult built from the looked-up enums, not the parsed
        // object.
        DCSResult result = new DCSResult(requestOpcode, DCSReturnCode.get(returnCode), returnMessage);
        dfClient.onResponseDeviceControl(result);
    }

    /**
     * A return code of 0 succeeds with the request's opcode. Any other code fails with a Throwable
     * whose message is that code; for example, return code 3 gives message "3".
     */
    private static void completeDcsRequest(int returnCode, DCSOPCode requestOpcode, SingleEmitter emitter) {
        if (returnCode != 0) {
            emitter.onError(new Throwable(String.valueOf(returnCode)));
        } else {
            emitter.onSuccess(requestOpcode);
        }
    }

    private static void logCharacteristicEventError(Throwable throwable) {
        DFLog.e("getBleCharacteristicEvent >>> " + throwable.getMessage());
    }

    private void handleActivityInformation(BluetoothGattCharacteristic characteristic) {
        // Unlike the heart-rate handlers, this parses a new ActivityInformation for each value and
        // does not touch mActivityInformation.
        ActivityInformation activity = ActivityInformation.parse(characteristic);
        dfClient.onReceivedActivityInformation(activity);
    }

    private void handleUserFirstName(BluetoothGattCharacteristic characteristic) {
        // Each user-data handler follows the same pattern: parse into a temporary UserData, copy
        // only the relevant fields into the shared userData, then report from the shared copy.
        UserData userData = UserDataParser.parseFirstName(characteristic);
        this.userData.setFirstName(userData.getFirstName());
        dfClient.onReceivedUserFirstName(this.userData.getFirstName());
    }

    private void handleUserLastName(BluetoothGattCharacteristic characteristic) {
        UserData userData = UserDataParser.parseLastName(characteristic);
        this.userData.setLastName(userData.getLastName());
        dfClient.onReceivedUserLastName(this.userData.getLastName());
    }

    private void handleUserId(BluetoothGattCharacteristic characteristic) {
        UserData userData = UserDataParser.parseUserId(characteristic);
        this.userData.setUserID(userData.getUserID());
        dfClient.onReceivedUserId(this.userData.getUserID());
    }

    private void handleUserBodyInformation(BluetoothGattCharacteristic characteristic) {
        UserData userData = UserDataParser.parseBodyInfo(characteristic);
        // The (int) casts drop any fraction of weight and height, so 65.7 is stored as 65.
        this.userData.setBodyInformation(userData.getYearOfBirth(),
                userData.getMonthOfBirth(),
                userData.getDayOfBirth(),
                userData.getGender(),
                (int)userData.getWeight(),
                (int)userData.getHeight());
        dfClient.onReceivedUserBodyInformation(this.userData);
    }

    private void handleUserHeartRateInformation(BluetoothGattCharacteristic characteristic) {
        UserData userData = UserDataParser.parseHeartRateZones(characteristic);
        this.userData.setHeartRateInformation(userData.getHeartRateMax(),
                userData.getHeartRateRest(),
                userData.getHeartRateTarget(),
                userData.getHeartRateFatBurnMin(),
                userData.getHeartRateFatBurnMax());
        dfClient.onReceivedUserHeartRateInformation(this.userData);
    }

    private void handleUserSettingInformation(BluetoothGattCharacteristic characteristic) {
        UserData userData = UserDataParser.parseGoals(characteristic);
        this.userData.setUserSettings(userData.getStepTarget(),
                userData.getCaloriesTarget(),
                userData.getLanguage());
        dfClient.onReceivedUserSettingInformation(this.userData);
    }

    private void handleGyroSensorData(BluetoothGattCharacteristic characteristic) {
        // The parser's return value is not used. The client receives the mSixAxisData singleton
        // held here.
        SixAxisParser.parseSixAxisData(characteristic);
        dfClient.onReceivedGyroSensorData(mSixAxisData);
    }

    private void onBandConnected(GattEvent event) {
        DFLog.i("### onBandConnected");
        // Debounced connect events can repeat. Returning here keeps a second connect from adding a
        // duplicate set of subscriptions or restarting discovery.
        if (connectionState == ConnectionState.CONNECTED) {
            return;
        }

        if (connectHandler != null) {
            // Cancels the pending connect attempt and the retry chain scheduled by connect(String,
            // int).
            connectHandler.removeCallbacksAndMessages(null);
        }

        updateConnectionState(event);

        // The wake lock is reference-counted by default. Releasing before acquiring keeps a single
        // hold while restarting its 60-second timeout.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock.acquire(60000);

        connectionState = ConnectionState.CONNECTED;
        stopScanner();
        clearHandlers();
        // isConnected must be true before discoverServices, because the discovery runnables check
        // it when they fire 800 ms and 6000 ms later.
        isConnected = true;
        discoverServices();
        setDisconnectPermanently(false);
        // Scan and disconnect bookkeeping start fresh for the next time the link drops.
        scanDelay = 1000;
        disconnectCount = 0;

        // Subscribing here, before the 800 ms discovery request fires, ensures the
        // services-discovered event and the first characteristic values find listeners.
        subscribeToEvents();

        DFLog.d(TAG, DeviceInformation.getInstance().getDeviceAddress() + " device Connected");

        if (dfClient != null) {
            dfClient.onConnected();
        }
    }

    private void onBandDisconnected(GattEvent event) {
        DFLog.i("### onBandDisconnected");
        // Cleared before the early return, so even a duplicate disconnect event leaves the flag
        // false.
        isConnected = false;
        if (connectionState == ConnectionState.DISCONNECTED) {
            return;
        }

        updateConnectionState(event);

        // The wake lock is refreshed only when a reconnect is still wanted. After a permanent
        // disconnect it is left to expire or be released.
        if (!isDisconnectPermanently) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock.acquire(60000);
        }

        connectionState = ConnectionState.DISCONNECTED;
        // Subscriptions are dropped before the characteristic map is cleared, so no handler runs
        // against a cleared cache.
        clearSubscriptions();
        clearHandlers();
        setDiscoveredCharacteristics(false);

        try {
            if (recheckHandler == null) {
                recheckHandler = new Handler(appContext.getMainLooper());
            }
        } catch (Exception e) {
            DFLog.d(TAG, "init recheckDisconnectHandler Error " + e.toString());
        } finally {
            if (recheckHandler == null) {
                recheckHandler = new Handler();
            }
        }

        Completable.fromRunnable(this::recheckDisconnect)
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribe();

        // Runs last, after local state is reset, so the client's onDisconnected sees cleared data
        // holders and, for a permanent disconnect, a null device address.
        onDisconnectedEvent();
    }

    private void handleHistoryData(BluetoothGattCharacteristic characteristic) {
        try {
            // The first byte of each history value selects the parser: 1 steps, 2 calories, 3
            // heart rate, 4 stress, 5 intensity. Any other value matches no case and is ignored.
            int type = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

            switch (type) {
                case 1:
                    DailyStepsHistory DailyStepsHistory = HistoryParser.parseStepsHistory(characteristic);

                    if (DailyStepsHistory == null) {
                        return;
                    }
                    // The last record of a batch has a sequence number equal to the total count.
                    // For example, with 12 records, record 12 triggers completeDataSync, which
                    // sends DATA_SYNC_END with value 0 before the client gets that record.
                    if (DailyStepsHistory.getTotalRecordCount() == DailyStepsHistory.getSequenceNumber()) {
                        DFLog.d("@@@", "STEPS -----> 걸음수 히스토리 초기화 요청");
                        completeDataSync();
                    }

                    if (dfClient != null)
                        dfClient.onReceivedDailyStepHistory(DailyStepsHistory);
                    break;
                case 2:
                    DailyCaloriesHistory DailyCaloriesHistory = HistoryParser.parseCaloriesHistory(characteristic);
                    // Only the steps branch checks for a null parse. A null result in the other
                    // branches throws inside the try and is only logged.
                    if (DailyCaloriesHistory.getTotalRecordCount() == DailyCaloriesHistory.getSequenceNumber()) {
                        DFLog.d("@@@", "CALORIE -----> 칼로리 히스토리 초기화 요청");
                        completeDataSync();
                    }
                    if (dfClient != null)
                        dfClient.onReceivedDailyCaloriesHistory(DailyCaloriesHistory);
                    break;
                case 3:
                    HeartRateHistory heartRateHistory = HistoryParser.parseHeartRateHistory(characteristic);
                    if (heartRateHistory.getTotalRecordCount() == heartRateHistory.getSequenceNumber()) {
                        DFLog.d("@@@", "HEART-RATE -----> 심박 히스토리 초기화 요청");
                        completeDataSync();
                    }
                    if (dfClient != null)
                        dfClient.onReceivedHeartRateHistory(heartRateHistory);
                    break;
                case 4:
                    StressHistory stressHistory = HistoryParser.parseStressHistory(characteristic);
                    if (stressHistory.getTotalRecordCount() == stressHistory.getSequenceNumber()) {
                        DFLog.d("@@@", "STRESS -----> 스트레스 히스토리 초기화 요청");
                        completeDataSync();
                    }
                    if (dfClient != null)
                        dfClient.onReceivedStressHistory(stressHistory);
                    break;
                case 5:
                    IntensityHistory intensityHistory = HistoryParser.parseIntensityHistory(characteristic);

                    DFLog.d("@@@", "INTENSITY -----> " + intensityHistory.getSequenceNumber() + "/" + intensityHistory.getTotalRecordCount());
                    if(intensityHistory.getTotalRecordCount() == intensityHistory.getSequenceNumber()) {
                        DFLog.d("@@@", "INTENSITY -----> 활동강도 히스토리 초기화 요청");
                        completeDataSync();
                    }

                    if (dfClient != null)
                        dfClient.onReceivedIntensityHistory(intensityHistory);
                    break;
            }
        } catch (Exception e) {
            DFLog.e("###", "[processingHistoryData] " + e.toString());
        }
    }


    /**
     * enable() only starts the switch and returns without waiting. true here means an adapter
     * exists and enabling was requested, not that Bluetooth is already on; the boolean from
     * enable() is not checked.
     */
    public boolean turnOnBluetooth() {
        if (bluetoothAdapter == null) {
            initBluetoothAdapter();
        }

        boolean isAvailable = false;

        try {

            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                isAvailable = true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "turn on bluetooth Error " + e.toString());
            return false;
        }

        return isAvailable;
    }

    private Handler rebootHandler;

    /**
     * Turns the adapter off and schedules it back on 3000 ms later on the main Looper. The
     * stateReceiver sees STATE_OFF during this and resets the link. An adapter that is already off
     * is left alone, and the method still returns true.
     */
    public boolean rebootBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            initBluetoothAdapter();
        }

        if (bluetoothAdapter == null) {
            return false;
        }

        if (bluetoothAdapter.isEnabled()) {
            try {
                bluetoothAdapter.disable();

                DFLog.d(TAG, "Bluetooth Turning off");

                try {
                    if (rebootHandler == null) {
                        rebootHandler = new Handler(appContext.getMainLooper());
                    }
                } catch (Exception e) {
                    DFLog.e(TAG, "init rebootBluetoothHandler Error " + e.toString());
                } finally {
                    if (rebootHandler == null) {
                        rebootHandler = new Handler();
                    }
                }

                rebootHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bluetoothAdapter.enable();

                            DFLog.d(TAG, "Bluetooth Turning on");

                        } catch (Exception e) {
                            DFLog.e(TAG, "Bluetooth turn On Error " + e.toString());
                        }
                    }
                }, 3000);
            } catch (Exception e) {
                DFLog.d(TAG, "Bluetooth turn Off Error " + e.toString());
            }
        }

        return true;
    }

    /**
     * A single filter that matches one hardware address. ScanFilter.Builder rejects a malformed
     * address with IllegalArgumentException, which startScanner's catch logs.
     */
    private List<ScanFilter> createScanFilters(final String deviceAddress) {
        ScanFilter.Builder builder = new ScanFilter.Builder();

        builder.setDeviceAddress(deviceAddress);

        List<ScanFilter> scanFilters = new ArrayList<>();
        scanFilters.add(builder.build());

        DFLog.d(TAG, "startScanner setBluetoothScanFilter : " + scanFilters.size() + " , buildSettingName : " + deviceAddress);

        return scanFilters;
    }

    private ScanSettings createScanSettings() {
        DFLog.d(TAG, "startScanner setBluetoothScanSetting scanMode : " + "SCAN_MODE_BALANCED");

        // A report delay of 0 delivers each match through onScanResult instead of batching, and
        // CALLBACK_TYPE_ALL_MATCHES reports every advertisement, not just the first.
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setReportDelay(0)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();
    }

    private void initBluetoothAdapter() {

        try {
            // Without a context, the adapter stays null and isBluetoothAvailable reports false.
            if (appContext != null) {
                BluetoothManager bm = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = bm.getAdapter();

                bluetoothAdapter.isEnabled();
            }
        } catch (Exception e) {
            DFLog.e(TAG, "Fail to Set Bluetooth Adapter Error: " + e.toString());
        }
    }

    /**
     * Replaces any earlier client. Passing null turns off every observeCharacteristic stream
     * through its client filter.
     */
    public void setClient(DFClient client) {
        if (dfClient != null) {
            dfClient = null;
        }

        dfClient = client;
    }

    public void setContext(Context context) {
        appContext = context;
    }

    /**
     * Both short overloads return isBluetoothAvailable(), that is, whether an adapter was found.
     */
    public boolean init(Context context, DFClient client) {

        init(context, null, client);

        return isBluetoothAvailable();
    }


    public boolean init(Context context, ManagerStateListener serviceStateClient) {

        init(context, serviceStateClient, null);

        return isBluetoothAvailable();
    }

    public boolean init(Context context, ManagerStateListener serviceStateClient, DFClient client) {

        // A live (not disposed) eventDisposable marks the manager as already initialised. A second
        // init call returns true at once, without registering the receiver, binding the service or
        // creating a new wake lock.
        if (eventDisposable != null && !eventDisposable.isDisposed()) {
            return true;
        }
        // The context must be set before initBluetoothAdapter, which reads it to get the
        // BluetoothManager.
        setContext(context);

        initBluetoothAdapter();

        isConnected = false;
        reconnectPending = false;

        disconnectCount = 0;
        eventBus = GattEventBus.getInstance();

        if (serviceStateClient != null) {
            setServiceStateClient(serviceStateClient);
        }

        if (client != null) {
            setClient(client);
        }

        // bindService is asynchronous, so dfService is set later in onServiceConnected. A connect
        // issued right after init can still find it null and only log. When binding fails, init
        // returns before the wake lock and receiver are created.
        if (dfService == null && !bindBleService()) {
            return false;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DoFit Connection Lock:");

        context.registerReceiver(stateReceiver, createBluetoothStateFilter());

        // Each connection stream is filtered first and then debounced for 5 s, so a value is
        // delivered only after 5 s with no newer event of the same kind. If a connect arrives at
        // t=0 and a disconnect at t=2 s, onBandConnected runs at t=5 s and onBandDisconnected at
        // t=7 s.
        eventDisposable =  GattEventBus.observeConnectionStateChanges()
                .filter(DFManager::isConnectEvent)
                .debounce(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBandConnected, DFManager::logConnectEventError);

        disconnectDisposable =  GattEventBus.observeConnectionStateChanges()
                .filter(DFManager::isDisconnectEvent)
                .debounce(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBandDisconnected, DFManager::logDisconnectEventError);

        // Connecting (index 1) and unknown (index 3) events are not debounced. They only update
        // connectionState, which onScanningChanged reads to decide on keep-scan restarts.
        eventDisposable = GattEventBus.observeConnectionStateChanges()
                .filter(DFManager::isConnectingEvent)
                .subscribe(this::updateConnectionState, DFManager::logStateChangeError);

        eventDisposable = GattEventBus.observeConnectionStateChanges()
                .filter(DFManager::isUnknownStateEvent)
                .subscribe(this::updateConnectionState, DFManager::logUnknownEventError);

        return isBluetoothAvailable();
    }

    private static boolean isConnectEvent(GattEvent event) {
        return event.index == 2;
    }

    private static void logConnectEventError(Throwable throwable) {
        DFLog.e(throwable.getMessage());
    }

    private static boolean isDisconnectEvent(GattEvent event) {
        return event.index == 0;
    }

    private static void logDisconnectEventError(Throwable throwable) {
        DFLog.e(throwable.getMessage());
    }

    private static boolean isConnectingEvent(GattEvent event) {
        return event.index == 1;
    }

    private static void logStateChangeError(Throwable throwable) {
        DFLog.e(throwable.getMessage());
    }

    private static boolean isUnknownStateEvent(GattEvent event) {
        return event.index == 3;
    }

    private static void logUnknownEventError(Throwable throwable) {
        DFLog.e(throwable.getMessage());
    }

    private void updateConnectionState(GattEvent event) {
        // Indexes outside 0 to 3 map to DISCONNECTED through fromCode.
        connectionState = ConnectionState.fromCode(event.index);
        DFLog.w(this.connectionState.toString());
    }

    private boolean bindBleService() {
        Intent gattServiceIntent = new Intent(appContext, DFService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The boolean only says whether
        // the bind request was accepted.
        return appContext.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindBleService() {
        appContext.unbindService(serviceConnection);
    }

    public void setLogClient(LogClient logClient) { this.logClient = logClient; }

    public void setNotifyStateClient(NotifyStateClient client) {
        this.notifyStateClient = client;
    }

    public void set6AXISClient(DF6AXISClient client) {
        this.sixAxisClient = client;
    }

    public void setServiceStateClient(ServiceStateClient client) {
        if (serviceStateClient != null) {
            serviceStateClient = null;
        }
        serviceStateClient = client;
    }


    public void setBluetoothClient(BluetoothClient client) {
        this.bluetoothClient = client;
    }

    public void finish() {
        // The permanent flag is set first, so the synthetic disconnect that follows clears the
        // address and skips the wake-lock refresh.
        this.disconnectPermanently();
        onBandDisconnected(new GattEvent(GattEventType.onConnectionStateChange, null, 0));
        try {
            unbindBleService();
            appContext.unregisterReceiver(stateReceiver);

            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. In that case the dispose calls are skipped, and only the finally block's
            // handler cleanup runs.
            eventDisposable.dispose();
            disconnectDisposable.dispose();

        } catch (Exception e) {
            DFLog.e(TAG, "finish Error " + e.toString());
        } finally {
            if (bleHandler != null) {
                bleHandler.removeCallbacksAndMessages(null);
            }
            idleHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean isBluetoothAvailable() {
        return bluetoothAdapter != null;
    }



    public boolean scan(){

        // Marks the disconnect as permanent, so scan hits go to onFoundDevice instead of
        // auto-connecting, and a stopped scan does not restart itself through onScanningChanged.
        setDisconnectPermanently(true);

        if (disconnectHandler != null) {
            disconnectHandler.removeCallbacksAndMessages(null);
        }

        boolean isStopScan = false;

        if (isScanning()) {
            // The stop is posted 10 ms ahead and the new start scanDelay ms ahead, so the old scan
            // is stopped first. The return value only says whether a running scan was stopped.
            isStopScan = stopScan();
        }

        try {
            if (scanHandler == null) {
                scanHandler = new Handler(appContext.getMainLooper());
            }
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        } finally {
            if (scanHandler == null) {
                scanHandler = new Handler();
            }
        }

        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
                // Clearing the handler after starting drops other queued starts. If scan is called
                // twice 200 ms apart, the first runnable starts the scan at 1000 ms and removes
                // the second.
                scanHandler.removeCallbacksAndMessages(null);
            }
        }, scanDelay);

        return isStopScan;
    }

    public boolean scanForConnect() {
        boolean isStopScan = false;

        isConnected = false;
        // Clearing the permanent flag makes a scan hit whose address matches deviceInformation go
        // to connectAfterDelay instead of onFoundDevice.
        setDisconnectPermanently(false);
        if (disconnectHandler != null) {
            disconnectHandler.removeCallbacksAndMessages(null);
        }

        if (isScanning()) {
            isStopScan = stopScan();
        }

        try {
            if (scanHandler == null) {
                scanHandler = new Handler(appContext.getMainLooper());
            }
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        } finally {
            if (scanHandler == null) {
                scanHandler = new Handler();
            }
        }

        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
                scanHandler.removeCallbacksAndMessages(null);
            }
        }, scanDelay);

        return isStopScan;
    }



    public boolean scanForConnect(String deviceAddress) {

        DFLog.d(logPrefix, "scanForConnect() :: deviceAddress: " + deviceAddress);

        // The address must be set before scanning, because handleLeScanResult compares each hit
        // against it.
        deviceInformation.setDeviceAddress(deviceAddress);

        DFLog.d(logPrefix, "scanForConnect() :: Request remove bond: " + deviceAddress);
        // dfService is used without a null check, so the service must already be bound. The result
        // of removing the bond is only logged.
        DFLog.d(logPrefix, "scanForConnect() :: Request remove bond result: " + dfService.removeBond2(deviceAddress));

        return scanForConnect();
    }

    public boolean scanForConnect(String deviceAddress, ConnectionCallback callback) {
        deviceInformation.setDeviceAddress(deviceAddress);
        setKtBandConnectionCallback(callback);

        return scanForConnect();
    }

    /**
     * Used only by the pre-API-21 path in startLeScan. Devices are kept when their name contains a
     * fixed fragment, compared case-insensitively.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

                    String deviceName = device.getName();

                    if (deviceName != null) {
                        DFLog.d(TAG, String.format(Locale.getDefault(), "========== onLeScan device: %s address: %s", deviceName, device.getAddress()));
                    }
                    if (deviceName != null && deviceName.toUpperCase().contains("DoFit".toUpperCase())) {
                        handleLeScanResult(device, rssi, scanRecord);
                    }
                }
            };

    private void handleLeScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {

        String macOnAdvertise = "";
        try {
            // Parsing failures, including the null record passed from handleScanResult, are
            // printed, and macOnAdvertise stays empty.
            macOnAdvertise = MacAddressParser.parseMacAddress(scanRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isDisconnectPermanently && deviceInformation.getDeviceAddress() != null) {
            // The outer test already requires the device's own address to match, so the whole
            // condition comes down to that match, and the advertised MAC does not change the
            // outcome.
            if (deviceInformation.getDeviceAddress().equalsIgnoreCase(device.getAddress()) &&
                    (deviceInformation.getDeviceAddress().equalsIgnoreCase(device.getAddress()) ||
                            deviceInformation.getDeviceAddress().equalsIgnoreCase(macOnAdvertise))) {
                connectAfterDelay(device.getAddress());
            }
        } else {
            // Reached during a permanent-mode scan or when no target address is set. The client
            // then picks a device itself.
            if (dfClient != null) {
                dfClient.onFoundDevice(device, rssi, scanRecord);
            }
        }

    }

    private void connectAfterDelay(final String deviceAddress) {

        try {
            // Stopping first keeps further hits for the same device from piling up more delayed
            // connects while the 3000 ms wait runs.
            stopScan();
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect(deviceAddress);
                }
            }, 3000);
        } catch (Exception e) {
            // If appContext is null, getMainLooper throws and the same delayed connect is posted
            // on the current thread's Looper instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect(deviceAddress);
                }
            }, 3000);
        }
    }

    private void onScanningChanged(boolean isScanning) {

        this.scanRetryCount = 0;
        DFLog.d(TAG, "Scan is " + (isScanning ? "Started" : "Stopped"));

        this.isScanning = isScanning;

        if (dfClient != null) {
            dfClient.onScanning(isScanning);
        }

        // This restart closes the keep-scan loop. startKeepScan reports true, the 30 s timer stops
        // the scan and reports false, and the false report lands here and starts another scan.
        // Scanning repeats in 30 s windows until the band connects or the disconnect is marked
        // permanent.
        if (connectionState != ConnectionState.CONNECTED &&
                connectionState != ConnectionState.CONNECTING &&
                !isScanning && !isDisconnectPermanently && !isConnected()) {
            startKeepScan();
        }
    }

    private void initBleHandler() {
        try {
            if (bleHandler == null) {
                bleHandler = new Handler(appContext.getMainLooper());
            }
        } catch (Exception e) {
            DFLog.e(TAG, "init BleServiceHandler Error " + e.toString());
        } finally {
            if (bleHandler == null) {
                bleHandler = new Handler();
            }
        }
    }

    private void startScanner() {
        try{
            if(bluetoothAdapter == null) {
                initBluetoothAdapter();
            }

            if(leScanner == null) {
                // The scanner is cached after the first success. getBluetoothLeScanner returns
                // null while Bluetooth is off; the NullPointerException that follows is caught,
                // and the next call tries again.
                leScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                String connectedDeviceName =  DeviceInformation.getInstance().getDeviceAddress();
                DFLog.d(TAG, "startScanner  : OS " + Build.VERSION.SDK_INT + " > android.os.Build.VERSION_CODES.M, connectedDeviceName :" + connectedDeviceName);
                // From API 23 a stored address narrows the scan with a filter. An empty address
                // scans without one.
                if("".equalsIgnoreCase(connectedDeviceName)) {
                    DFLog.d(TAG, "startScan");
                    leScanner.startScan(getScanCallback());
                }else{
                    List<ScanFilter> scanFilters = createScanFilters(connectedDeviceName);
                    ScanSettings scanSettings = createScanSettings();
                    DFLog.d(TAG, "startScan with scanfilter");
                    leScanner.startScan(scanFilters, scanSettings, getScanCallback());
                }
            }else{
                DFLog.d(TAG, "startScan");
                leScanner.startScan(getScanCallback());
            }

        }catch(Exception e){
            DFLog.e(TAG, "startScanner " + e.toString());
        }
    }

    private void stopScanner(){
        if(leScanner != null){
            try{
                // The flag is cleared before stopping, so late results already in flight are
                // ignored by handleScanResult.
                isScanning = false;
                // stopScan must receive the same callback object given to startScan, which is why
                // getScanCallback caches it.
                leScanner.stopScan(getScanCallback());
            }catch(Exception e){
                DFLog.e(TAG, "Stop Scanner Error " + e.toString());
            }
        }
    }


    private void handleScanResult(ScanResult scanResult) {
        try {
            if (isScanning) {
                String deviceName = scanResult.getDevice().getName();
                if (deviceName != null) {
                    DFLog.d(TAG, String.format(Locale.getDefault(), "====isScanning %B ====== LeScanner device: %s address: %s", isScanning, deviceName, scanResult.getDevice().getAddress()));
                    if (deviceName.toUpperCase().contains("DoFit".toUpperCase())) {
                        // The ScanResult path passes rssi 0 and a null record, so the
                        // advertised-MAC check in handleLeScanResult has nothing to parse.
                        handleLeScanResult(scanResult.getDevice(), 0, null);
                    }
                }
            }
        } catch (Exception e) {
            DFLog.e(TAG, "onBatchScanResults " + e.toString());
        }
    }

    private ScanCallback scanCallback = null;

    private final ScanCallback getScanCallback() {
        if (scanCallback != null) {
            return scanCallback;
        }

        this.scanCallback = new ScanCallback() {

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);

                for (ScanResult result : results) {
                    handleScanResult(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                DFLog.d(TAG, "Bluetooth Scan is Failed errorCode:" + errorCode);

                // SCAN_FAILED_ALREADY_STARTED means a scan is still running, so nothing changes.
                // Any other failure reports the scan as stopped after 3000 ms, which can trigger a
                // keep-scan restart.
                if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                    Completable.timer(3000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> notifyScanStopped());
                }
            }

            private void notifyScanStopped() {
                onScanningChanged(false);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);

                handleScanResult(result);
            }
        };

        return this.scanCallback;
    }


    private void startLeScan() {
        try {
            if (bluetoothAdapter == null) {
                initBluetoothAdapter();
            }

            // Before API 21 the deprecated adapter-level LE scan is used; from 21 on, the
            // BluetoothLeScanner path is used.
            if(Build.VERSION.SDK_INT < 21){
                bluetoothAdapter.startLeScan(leScanCallback);
                DFLog.d(TAG, "==== Start Scanning");
            } else{
                DFLog.d(TAG, "==== Start Scanner");
                startScanner();
            }


        } catch (Exception e) {
            DFLog.e(TAG, "Start Scan Error " + e.toString());
        }
    }

    private void stopLeScan(){
        try {
            if (bluetoothAdapter == null) {
                initBluetoothAdapter();
            }

            // Acts only while isScanning is true. After stopping it reports false through
            // onScanningChanged, which may immediately start a keep-scan again.
            if (isScanning) {
                if(Build.VERSION.SDK_INT < 21){
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    DFLog.d(TAG, "==== Stop Scanning");
                }else{
                    DFLog.d(TAG, "==== Stop Scanner");
                    stopScanner();
                }
                onScanningChanged(false);
            }
        }catch(Exception e){
            DFLog.e(TAG, "Stop Scan Error " + e.toString());
        }
    }

    private boolean startScan() {
        DFLog.d(TAG, "Start Scan");

        if (bluetoothAdapter == null) {
            initBluetoothAdapter();
        }

        if (isBluetoothAvailable()) {
            // isScanning becomes true right away, but the real scan starts 300 ms later. A true
            // return means only that an adapter exists.
            onScanningChanged(true);
            if (bleHandler == null) {
                initBleHandler();
            }
            bleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startLeScan();
                    bleHandler.removeCallbacksAndMessages(null);
                    // The 30 s stop timer is scheduled after the scan starts, and scheduleScanStop
                    // returns false without a timer if the flag was cleared in the meantime.
                    scheduleScanStop();
                }
            }, 300);

            return true;
        } else {
            DFLog.d(TAG, "Fail to Start Scan: no BluetoothAdapter");

        }

        return false;
    }

    private boolean startKeepScan() {
        DFLog.d(TAG, "Start Keep Scan");

        if (bluetoothAdapter == null) {
            initBluetoothAdapter();
        }

        if (isBluetoothAvailable()) {
            onScanningChanged(true);
            // Re-acquiring with a 60 s timeout keeps the CPU awake for each keep-scan window
            // without holding the lock indefinitely.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            wakeLock.acquire(60000);

            if (bleHandler == null) {
                initBleHandler();
            }
            bleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startLeScan();
                    bleHandler.removeCallbacksAndMessages(null);
                    scheduleScanStop();
                }
            }, 500);

            return true;
        } else {
            DFLog.d(TAG, "Fail to Start Keep Scan: no BluetoothAdapter");

        }

        return false;
    }

    private boolean scheduleScanStop() {
        if (bluetoothAdapter == null) {
            initBluetoothAdapter();
        }

        if (!isBluetoothAvailable() || !isScanning) {
            return false;
        }

        // The timer is not tied to one scan session and is never cancelled. If a scan starts at 0
        // s, stops at 10 s and restarts at 12 s, the first timer fires at 30 s and ends the second
        // scan after 18 s.
        Completable.timer(30000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::stopScanFromTimer);

        return true;
    }

    private void stopScanFromTimer() {
        stopLeScan();
    }



    public boolean stopScan() {
        if (bluetoothAdapter == null) {
            initBluetoothAdapter();
        }

        if (isBluetoothAvailable() && isScanning) {
            if (bleHandler == null) {
                initBleHandler();
            }

            // The 10 ms post makes the stop run on bleHandler's Looper after any start already
            // queued there. A true return means a stop was queued.
            bleHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopLeScan();
                    bleHandler.removeCallbacksAndMessages(null);
                }
            }, 10);

            return true;
        }

        return false;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public boolean hasDeviceAddress() {
        DFPreference preference = DFPreference.getInstance();
        preference.init(appContext);
        String deviceAddress = preference.getDeviceAddress();

        // Only null counts as missing, so a stored empty string still reports true.
        return (deviceAddress == null) ? false : true;
    }
    private void connectWithDelay(final String deviceAddress, final int delay) {

        // Flags are reset before the isConnected() check just below, so that check always passes
        // here.
        isConnected = false;
        setDisconnectPermanently(false);

        if (disconnectHandler != null) {
            disconnectHandler.removeCallbacksAndMessages(null);
        }

        if (!isConnected()) {
            try {
                if (dfService != null) {

                    if (deviceAddress != null && deviceAddress.trim().length() > 0) {

                        deviceInformation.setDeviceAddress(deviceAddress);

                        if (connectHandler == null) {
                            // There is no fallback here: with a null appContext, getMainLooper
                            // throws and the catch logs connectBleService instead of connecting.
                            connectHandler = new Handler(appContext.getMainLooper());
                        }

                        // The scanner is stopped directly, bypassing onScanningChanged, so no
                        // keep-scan restart is triggered while connecting.
                        stopScanner();

                        connectHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Removing every pending callback first means that only the first
                                // of several queued connect runnables issues a request.
                                connectHandler.removeCallbacksAndMessages(null);
                                // Marks the state CONNECTING (index 1), so onScanningChanged will
                                // not restart a keep-scan while the request is pending.
                                updateConnectionState(new GattEvent(GattEventType.onConnectionStateChange, null, 1));
                                boolean result = dfService.connect(deviceAddress);

                                DFLog.d(TAG, String.format("Connecting to %s, request result= %b", deviceAddress, result));
                            }
                        }, delay);

                    } else {
                        DFLog.e(TAG, "No device Address");
                    }

                } else {
                    DFLog.e(TAG, "No KTBand Service");
                }

            } catch (Exception e) {
                DFLog.e(TAG, "connectBleService: " + e.toString());
            }
        }
    }

    public void connect(String deviceAddress) {
        connectWithDelay(deviceAddress, 1000);
    }

    /**
     * Starts a retry chain. Each run that still finds no connection issues dfService.connect and
     * re-enters with connectRetryDelay, so delay 500 gives attempts at 0.5 s, 10.5 s, 20.5 s and
     * so on. onBandConnected, cancelConnect and disconnectPermanently break the chain by clearing
     * connectHandler.
     */
    public void connect(final String deviceAddress, int delay) {

        setDisconnectPermanently(false);
        if (disconnectHandler != null) {
            disconnectHandler.removeCallbacksAndMessages(null);
        }

        stopScan();

        if (!isConnected()) {
            DFLog.d("connect(string, int)     deviceAddress =" + deviceAddress);

            if (disconnectHandler != null) {
                disconnectHandler.removeCallbacksAndMessages(null);
            }

            try {

                if (dfService != null) {

                    if (deviceAddress != null && deviceAddress.trim().length() > 0) {


                        deviceInformation.setDeviceAddress(deviceAddress);
                        if (connectHandler == null) {
                            connectHandler = new Handler(appContext.getMainLooper());
                        }

                        connectHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                connectHandler.removeCallbacksAndMessages(null);

                                if (!isConnected()) {
                                    updateConnectionState(new GattEvent(GattEventType.onConnectionStateChange, null, 1));
                                    boolean result = dfService.connect(deviceAddress);
                                    DFLog.d(TAG, String.format("Connecting to %s, request result= %b", deviceAddress, result));

                                    connect(deviceAddress, connectRetryDelay);
                                }

                            }
                        }, delay);


                    } else {
                        DFLog.e(TAG, "No device Address");
                    }

                } else {
                    DFLog.e(TAG, "No KTBand Service");
                }

            } catch (Exception e) {
                DFLog.e(TAG, "connectBleService: " + e.toString());
            }
        }
    }

    public boolean connect() {
        DFPreference preference = DFPreference.getInstance();
        preference.init(appContext);
        String address = preference.getDeviceAddress();
        DFLog.d(">>>", address);

        // The in-memory address wins over the stored preference whenever one is set.
        if (deviceInformation.getDeviceAddress() != null) {
            address = deviceInformation.getDeviceAddress();
        }

        if (address != null) {
            connect(address);
            return true;
        } else {
            return false;
        }
    }

    public void cancelConnect() {
        // Set before stopping, so a scan that stops does not restart through onScanningChanged.
        setDisconnectPermanently(true);
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
        }

        if (isConnected()) {
            disconnectPermanently();
        } else if (isScanning()) {
            stopScan();
        }
    }

    public void setKtBandConnectionCallback(ConnectionCallback callback) {
        this.ktBandConnectionCallback = callback;
    }

    /**
     * Leaves isDisconnectPermanently and the stored address unchanged, so the resulting disconnect
     * counts as temporary and a later connect or scan hit can reach the same band.
     */
    public void disconnect() {
        try {
            if (dfService != null) {
                DFLog.d(TAG, "Ask for disconnecting temporary to mDFService...");
                dfService.disconnect();
            }
        } catch (Exception e) {
            DFLog.e(TAG, "DoFitBandService disconnect " + e.toString());
        }
    }

    public void disconnect(ConnectionCallback callback) {
        setKtBandConnectionCallback(callback);
        disconnect();
    }

    public void disconnectPermanently() {

        setDisconnectPermanently(true);
        // The address is cleared before the service disconnects. Later scan hits are then reported
        // to onFoundDevice, and recheckDisconnect skips its check.
        deviceInformation.setDeviceAddress(null);

        DFLog.d(TAG, "call disconnectPermanently");

        try {
            if (disconnectHandler != null) {
                disconnectHandler.removeCallbacksAndMessages(null);
            }

            if (connectHandler != null) {
                connectHandler.removeCallbacksAndMessages(null);
            }

            if (disconnectHandler == null) {
                disconnectHandler = new Handler(appContext.getMainLooper());
            }

            if (dfService != null) {
                DFLog.d(TAG, "Ask for disconnecting permanently to mDFService...");
                dfService.disconnect();

            } else {
                DFLog.d(TAG, "===== DoFitBandService is NULL");
            }
        } catch (Exception e) {
            DFLog.e(TAG, "DoFitBandService disconnect " + e.toString());
        }

    }


    public void disconnectPermanently(ConnectionCallback callback) {

        setKtBandConnectionCallback(callback);
        disconnectPermanently();
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isDeviceConnectedWithSystem() {

        String deviceAddress = deviceInformation.getDeviceAddress();
        // Without an address, the cached flag is forced false and returned. With an address and a
        // bound service, the service's answer is returned instead.
        if (deviceAddress == null) {
            isConnected = false;
        }

        try {
            if (dfService != null) {
                if (deviceAddress != null)
                    return dfService.isDeviceConnected(deviceAddress);
            }
        } catch (Exception e) {
            DFLog.e(TAG, "isConnected Device Core Error " + e.toString());
        }

        return isConnected;
    }

    public boolean isDiscoveredCharacteristics() {
        return isDiscoveredCharacteristics;
    }

    private void setDiscoveredCharacteristics(boolean isDiscover) {
        if (!isDiscover) {
            // Clearing the map on false keeps BluetoothGattCharacteristic objects from a closed
            // GATT session from being used after a reconnect.
            characteristicMap.clear();
        }
        isDiscoveredCharacteristics = isDiscover;
    }

    private void discoverServices() {
        DFLog.d(TAG, "call discoverService");
        try {
            if (serviceDiscoveryHandler == null) {
                serviceDiscoveryHandler = new Handler(appContext.getMainLooper());
            }
        } catch (Exception e) {
            DFLog.e(TAG, "init discoverServiceHandler Error " + e.toString());
        } finally {
            if (serviceDiscoveryHandler == null) {
                serviceDiscoveryHandler = new Handler();
            }
        }

        // The request fires after 800 ms, and only while connected with a bound service.
        // discoverAttempts counts the requests sent since the last disconnect reset.
        serviceDiscoveryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dfService != null && isConnected()) {
                    serviceDiscovered = false;
                    discoverAttempts++;
                    DFLog.d(TAG, "request discover Service");

                    dfService.discoverServices();
                }
            }
        }, 800);

        // Retries discovery if no result arrived; gives up after too many attempts.
        serviceDiscoveryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!serviceDiscovered && dfService != null && isConnected()) {
                    DFLog.d(TAG, "Retry discovering Services..");
                    // With maxDiscoverRetries at 5, the watchdog retries after requests 1 to 5 and
                    // gives up after the sixth. That allows six requests, about 6 s apart.
                    if (discoverAttempts <= maxDiscoverRetries) {
                        discoverServices();
                    } else {

                        // When giving up, a live GATT link is disconnected. Without one, the
                        // connection callback hears onDisconnectFailure.
                        if (dfService.isGattConnected()) {
                            disconnect();
                        } else {
                            DFLog.d(TAG, "No Bluetooth Gatt");

                            if (ktBandConnectionCallback != null) {
                                ktBandConnectionCallback.onDisconnectFailure();
                            }
                        }

                        serviceDiscoveryHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }, 6000);
    }

    private void scheduleServiceDiscovery(BluetoothGatt gatt) {
        try {
            if (discoveryHandler == null) {
                discoveryHandler = new Handler(appContext.getMainLooper());
            }
        } catch (Exception e) {
            DFLog.e(TAG, "init discoveryHandler Error " + e.toString());
        } finally {
            if (discoveryHandler == null) {
                discoveryHandler = new Handler();
            }
        }

        // Discovery results are read 800 ms after the services-discovered event.
        discoveryHandler.postDelayed(() -> discoverCharacteristicsFromGatt(gatt), 800);
    }

    private void discoverCharacteristicsFromGatt(BluetoothGatt gatt) {
        discoverCharacteristics(gatt.getServices());
        // Clearing the handler afterwards drops any duplicate discovery runnable queued by a
        // second services-discovered event.
        discoveryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears only the disconnect, discovery and recheck handlers. The keep-alive, idle and
     * DCS-check loops stop themselves because each one checks isConnected before rescheduling.
     */
    private void clearHandlers() {
        if (disconnectHandler != null) {
            disconnectHandler.removeCallbacksAndMessages(null);
        }
        if (serviceDiscoveryHandler != null) {
            serviceDiscoveryHandler.removeCallbacksAndMessages(null);
        }
        if (discoveryHandler != null) {
            discoveryHandler.removeCallbacksAndMessages(null);
        }
        if (recheckHandler != null) {
            recheckHandler.removeCallbacksAndMessages(null);
        }

        serviceDiscovered = false;
    }

    private void resetDataForDisconnect() {
        DFLog.d(TAG, "initDataForDisconnecting");
        mActivityInformation.initData();
        mExerciseInfomation.initData();
        mStressInfomation.initData();
        mSixAxisData.initData();
        deviceInformation.deinit();
        // Emptying the map means the next connection requests every notification again, since
        // requestNotify skips only states already confirmed.
        this.notifyStateMap.clear();
        dcsNotifyReady = false;
        // Resetting here gives each new connection a full set of discovery attempts.
        discoverAttempts = 0;
    }

    private void onDisconnectedEvent() {
        disconnectCount++;
        if (!isDisconnectPermanently) {
            DFLog.d(TAG, DeviceInformation.getInstance().getDeviceAddress() + " device Disconnected temporary");
        } else {
            DFLog.d(TAG, DeviceInformation.getInstance().getDeviceAddress() + " device Disconnected permanently");
            deviceInformation.setDeviceAddress(null);
        }

        resetDataForDisconnect();

        if (dfClient != null) {
            dfClient.onDisconnected();
        }
    }

    private void recheckDisconnect() {
        if (deviceInformation.getDeviceAddress() != null) {
            try {
                boolean connect = isDeviceConnectedWithSystem();
                DFLog.d(TAG, String.format("recheckDisconnect Core Connection State: %B App Connection State: %B", connect, isConnected));

                // The system reports the device connected while the app flag says otherwise. That
                // mismatch is reported through onDisconnectFailure.
                if (connect && !isConnected) {
                    if (ktBandConnectionCallback != null)
                        ktBandConnectionCallback.onDisconnectFailure();
                }
            } catch (Exception e) {
                DFLog.e(TAG, "isDeviceConnected " + e.toString());
            }
        }
    }


    private void discoverCharacteristics(List<BluetoothGattService> bluetoothGattServiceList) {

        if (bluetoothGattServiceList == null) {
            return;
        }
        for (BluetoothGattService bluetoothGattService : bluetoothGattServiceList) {

            List<BluetoothGattCharacteristic> bluetoothGattCharacteristicList = bluetoothGattService.getCharacteristics();
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristicList) {
                // Only UUIDs known to DFGattAttributes are cached. The two DCS characteristics get
                // notifications requested as soon as they are found.
                if (DFGattAttributes.isUUIDExist(bluetoothGattCharacteristic.getUuid())) {
                    String uuid = DFGattAttributes.convert16UUID(bluetoothGattCharacteristic.getUuid());
                    characteristicMap.put(uuid, bluetoothGattCharacteristic);
                    DFLog.d(TAG, "====== discoverBluetoothCharacteristics =>> "
                            + DFGattAttributes.lookup(uuid, uuid)
                            + " count: " + characteristicMap.size()
                            + "\twrite type: " + bluetoothGattCharacteristic.getWriteType());

                    Characteristics type = Characteristics.get(uuid);
                    if (type != null) {
                        switch (type) {
                            case DCS_DEVICE_STATUS_CURRENT:
                            case DCS_DEVICE_CONTROL_POINT:
                                enableNotifyByUuid(type.code());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        String deviceName = null;
        try {
            // If getConnectedDeviceName throws, deviceName stays null and the check below takes
            // the setup branch.
            deviceName = dfService.getConnectedDeviceName();
            if (deviceName == null) deviceName = "";
        } catch (Exception e) {
            DFLog.e(TAG, "getConnectedDeviceName Error " + e.toString());
        }

        // With fewer than 21 cached characteristics and a device name containing "UP", the client
        // gets onNoServiceFound and nothing is set up. Any other device continues with the
        // characteristics it has and only logs the shortfall.
        if (characteristicMap.size() < requiredCharacteristicCount && deviceName != null && deviceName.contains("UP")) {
            DFLog.d(TAG, "No Service Found");

            if (dfClient != null) {
                dfClient.onNoServiceFound();
            }
        } else {
            if (characteristicMap.size() < requiredCharacteristicCount) {
                DFLog.e(TAG, "Discovered Not Enough Characteristics" + characteristicMap.size());
            } else {
                DFLog.d(TAG, "Discovered All Characteristics");
            }

            // These calls only enqueue requests on the service. They are sent once idleRunnable
            // starts pulling the queue 600 ms later.
            writeTimeCharacteristics();

            startNotifyingRealtimeData();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startNotifyingDataSyncHistory();
            }

            // Reading the current time leads to handleCurrentTime, which writes the time again
            // unless it matches the phone's to the millisecond.
            readCurrentTime();
            readUserSettingsInformation();

            idleHandler.postDelayed(idleRunnable, 600);
            // The first DCS notification check runs after 10000 ms, which gives the enable
            // requests queued above time to be confirmed.
            dcsNotifyHandler.postDelayed(dcsNotifyRunnable, dcsNotifyDelay);

            startKeepConnection();
            setDiscoveredCharacteristics(true);

            if (dfClient != null) {
                dfClient.onDiscoveredService();
            }
        }
    }

    /**
     * Bound to the constructing thread's Looper, so keep-alive packets are written from that
     * thread.
     */
    private Handler keepAliveHandler = new Handler();
    private final int keepAliveInterval = 3500;

    private void startKeepConnection() {
        DFLog.d("DFManager - 1st sendKeepConnectionPacket() => isConnected(): " + isConnected());

        // One keep-alive goes out at once; the runnable then repeats it every 3500 ms while
        // connected.
        writeDcsOpCode(DCSOPCode.KEEP_CONNECTED);

        if (keepAliveRunnable == null) {
            keepAliveRunnable = new Runnable() {
                @Override
                public void run() {
                    // The first tick releases the 60 s wake lock taken in onBandConnected, about
                    // 3.5 s after connecting.
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // Clearing before reposting keeps exactly one keep-alive pending even if
                    // startKeepConnection runs again on a reconnect.
                    keepAliveHandler.removeCallbacksAndMessages(null);

                    DFLog.d("DFManager - sendKeepConnectionPacket() => isConnected(): " + isConnected());

                    if (isConnected()) {
                        writeDcsOpCode(DCSOPCode.KEEP_CONNECTED);
                        keepAliveHandler.postDelayed(keepAliveRunnable, keepAliveInterval);
                    }
                }
            };
        }

        keepAliveHandler.postDelayed(keepAliveRunnable, keepAliveInterval);
    }


    private int discoverAttempts = 0;
    private Runnable keepAliveRunnable;

    private BluetoothGattCharacteristic getCharacteristic2(String key) {
        return characteristicMap.get(key);
    }

    private void requestRead(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        try {
            // Exceptions here, such as a null dfService, are logged and the read is dropped.
            dfService.enqueueRequest("REQUEST_READ", bluetoothGattCharacteristic);
            DFLog.d(logPrefix, "addRequest permanently : " + this.isDisconnectPermanently);

        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }
    }

    /**
     * false means the characteristic has not been discovered. true means only that a read was
     * queued; the value arrives later through GattEventBus to the matching handler.
     */
    private boolean readCharacteristic(String key) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = getCharacteristic2(key);

        if (bluetoothGattCharacteristic == null) {
            return false;
        }

        requestRead(bluetoothGattCharacteristic);
        return true;
    }

    private void queueWriteRequest(BluetoothGattCharacteristic characteristic) {
        try {
            dfService.enqueueRequest("REQUEST_WRITE", characteristic);
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }
    }

    private void notifyDeviceInformationIfComplete() {

        // All six fields must be set before the client hears anything, so a partly read set is
        // never reported.
        if (deviceInformation.getManufacturerName() == null ||
                deviceInformation.getModelNumber() == null ||
                deviceInformation.getSerialNumber() == null ||
                deviceInformation.getHardwareRevision() == null ||
                deviceInformation.getSoftwareRevision() == null ||
                deviceInformation.getFirmwareRevision() == null) {
            return;
        }

        if (dfClient != null) {
            dfClient.onReceivedDeviceInformation(deviceInformation);
        }
    }


    public void readDeviceInformation() {

        // The six reads feed the zip subscription, which emits once every one of them has
        // answered.
        readCharacteristic(Characteristics.DEVICE_INFO_MANUFACTURER_NAME.code());
        readCharacteristic(Characteristics.DEVICE_INFO_MODEL_NUMBER.code());
        readCharacteristic(Characteristics.DEVICE_INFO_SERIAL_NUMBER.code());
        readCharacteristic(Characteristics.DEVICE_INFO_HARDWARE_REVISION.code());
        readCharacteristic(Characteristics.DEVICE_INFO_FIRMWARE_REVISION.code());
        readCharacteristic(Characteristics.DEVICE_INFO_SOFTWARE_REVISION.code());
    }

    public boolean readCurrentTime() {
        return readCharacteristic(Characteristics.CTS_CURRENT_TIME.code());
    }

    public boolean readBatteryLevel() {
        return readCharacteristic(Characteristics.BATTERY_LEVEL.code());
    }

    public boolean readHeartRate() {
        return readCharacteristic(Characteristics.HEART_RATE_MEASUREMENT.code());
    }

    public boolean readUserHeartRateInformation() {
        return readCharacteristic(Characteristics.UIS_HEART_RATE_INFORMATION.code());
    }

    public boolean readUserSettingsInformation() {
        return readCharacteristic(Characteristics.UIS_USER_SETTING_INFORMATION.code());
    }

    public boolean readUserBodyInformation() {
        return readCharacteristic(Characteristics.UIS_BODY_INFORMATION.code());
    }

    public boolean readUserId() {
        return readCharacteristic(Characteristics.UIS_USER_ID.code());
    }

    public boolean readUserFirstName() {
        return readCharacteristic(Characteristics.UIS_FIRST_NAME.code());
    }

    public boolean readUserLastName() {
        return readCharacteristic(Characteristics.UIS_LAST_NAME.code());
    }


    private void writeTimeCharacteristics() {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.CTS_CURRENT_TIME.code());
            if (characteristic != null) {

                // The null argument is passed to CurrentTimeWriter as given. The time zone is
                // written with the phone's offset in hours from DateUtils2.
                CurrentTimeWriter.writeCurrentTime(characteristic, null);
                queueWriteRequest(characteristic);

            }
            BluetoothGattCharacteristic characteristic2 = getCharacteristic2(Characteristics.CTS_LOCAL_TIME_ZONE.code());
            if (characteristic2 != null) {
                CurrentTimeWriter.writeLocalTimeZone(characteristic2, DateUtils2.getTimezoneOffsetHours());
                queueWriteRequest(characteristic2);

            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
    }

    private boolean isTimeSynced(Date date) {
        Date now = Calendar.getInstance().getTime();
        int compare = now.compareTo(date);

        if (compare == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean writeFirstName(String firstName) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.UIS_FIRST_NAME.code());
            if (characteristic != null) {

                UserDataWriter.writeFirstName(characteristic, firstName);

                queueWriteRequest(characteristic);
                return true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }

        return false;
    }

    public boolean writeLastName(String lastName) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.UIS_LAST_NAME.code());
            if (characteristic != null) {
                DFLog.d("BAND", "writeLastName: 김, characteristic: " + characteristic);
                UserDataWriter.writeLastName(characteristic, lastName);
                queueWriteRequest(characteristic);
                return true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }

        return false;
    }

    public boolean writeUserId(String userId) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.UIS_USER_ID.code());
            if (characteristic != null) {
                UserDataWriter.writeUserId(characteristic, userId);
                queueWriteRequest(characteristic);
                return true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }

        return false;
    }

    public boolean writeBodyInformation(int birthYear, int birthMonth, int birthDay, int sex, float weight, float height) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.UIS_BODY_INFORMATION.code());
            if (characteristic != null) {

                // Height is clamped to 120–300 and weight to 20–400, then each is multiplied by 10
                // and truncated. Weight 65.37 becomes 653, height 100 becomes 1200, and weight 500
                // becomes 4000.
                if (height < 120.0f) {
                    height = 120.0f;
                } else if (height > 300.0f) {
                    height = 300.0f;
                }

                if (weight < 20.0f) {
                    weight = 20.0f;
                } else if (weight > 400f) {
                    weight = 400f;
                }

                UserDataWriter.writeBodyInformation(characteristic, birthYear, birthMonth, birthDay, sex, (int) (weight * 10f), (int) (height * 10f));
                queueWriteRequest(characteristic);
                return true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }

        return false;
    }

    public boolean writeUserSettingInformation(int stepTarget, int calorieTarget, String language) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.UIS_USER_SETTING_INFORMATION.code());
            if (characteristic != null) {
                UserDataWriter.writeUserSettingsInformation(characteristic, stepTarget, calorieTarget, language);
                queueWriteRequest(characteristic);
                return true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
        return false;
    }

    public boolean writeUserSettingInformation(UserData userData) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.UIS_USER_SETTING_INFORMATION.code());
            if (characteristic != null) {
                UserDataWriter.writeUserSettingsInformation(characteristic, userData);
                queueWriteRequest(characteristic);
                return true;
            }
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
        return false;
    }

    public boolean writeAlertNotification(ANSCategoryCode category, String text) {
        try {
            DFLog.d("DoFitCallReceiver  call ---- 4 -- ");
            // Null bytes are not queued, but a pull is still scheduled. The method returns true
            // unless an exception occurs.
            byte[] bytes = AlertNotificationWriter.write(category, text);

            if (bytes != null) {
                alertQueue.add(bytes);
            }

            scheduleAlertPull();

            return true;
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }

        return false;
    }

    private ByteArrayQueue alertQueue = ByteArrayQueue.getInstance();
    private Handler alertHandler = new Handler();
    private final int alertPullDelay = 1000;

    private void scheduleAlertPull() {
        if (alertHandler == null) {
            alertHandler = new Handler();
        }

        // Single.just rejects null, so before the alert characteristic is discovered this throws a
        // NullPointerException at once; writeAlertNotification catches it and returns false,
        // leaving its bytes queued. The 1000 ms delay runs on RxJava's computation scheduler, so
        // the write is issued from that thread.
        Single.just(getCharacteristic2(Characteristics.ANS_NOTIFICATION_INFORMATION.code()))
                .delay(alertPullDelay, TimeUnit.MILLISECONDS)
                .subscribe(this::writeAlertNotification2, DFManager::logAlertPullError);
    }

    private void writeAlertNotification2(BluetoothGattCharacteristic characteristic) {
        // Each pull writes one entry, taken at index 0. The next entry goes out when
        // onCharacteristicWritten sees this write complete and calls retryAlertPull.
        if (alertQueue.hasData()) {
            characteristic.setValue(alertQueue.take(0));
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            queueWriteRequest(characteristic);
        }
    }

    private static void logAlertPullError(Throwable throwable) {
        DFLog.e("[pullingAlertNotification] : " + throwable.getMessage());
    }

    private void retryAlertPull() {
        if (alertQueue.hasData()) {
            scheduleAlertPull();
        }
    }


    private void writeDcsOpCode(DCSOPCode dcsopCode) {
        DFLog.d("@@@", dcsopCode.opCode() + "");
        DFLog.d("BAND", dcsopCode.opCode() + "");
        if (DCSOPCode.DATA_SYNC_END.opCode() == dcsopCode.opCode()) {
            DFLog.d("@@@", "----------> 완료 명령 실행");
        }
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.DCS_DEVICE_CONTROL_POINT.code());

            // The opcode is written into the characteristic's value, and the write is then queued.
            // Failures are logged in both tag formats.
            DeviceControlWriter.writeDeviceControlPoint(characteristic, dcsopCode.opCode());

            queueWriteRequest(characteristic);
        } catch (Exception e) {
            DFLog.d("BAND", "DFManager - writeDCSOPCode() => dcsopCode: " + dcsopCode.opCode() + " 명령 실패");
            DFLog.e("@@@", "DCS: " + dcsopCode.opCode() + " 명령 실패");
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
    }

    private void writeDcsOpCodeWithData(DCSOPCode dcsopCode, byte[] data) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.DCS_DEVICE_CONTROL_POINT.code());

            DeviceControlWriter.writeDeviceControlPoint(characteristic, dcsopCode.opCode(), data);

            queueWriteRequest(characteristic);
        } catch (Exception e) {
            DFLog.e("@@@", "DCS: " + dcsopCode.opCode() + " 명령 실패");
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
    }

    private void writeDcsOpCodeWithArgs(DCSOPCode dcsopCode, int package_count, int interval) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.DCS_DEVICE_CONTROL_POINT.code());

            DeviceControlWriter.writeDeviceControlPoint(characteristic, dcsopCode.opCode(), package_count, interval);

            queueWriteRequest(characteristic);
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
    }

    private void writeDcsOpCodeWithValue(DCSOPCode dcsopCode, int value) {
        try {
            BluetoothGattCharacteristic characteristic = getCharacteristic2(Characteristics.DCS_DEVICE_CONTROL_POINT.code());

            DeviceControlWriter.writeDeviceControlPoint(characteristic, dcsopCode.opCode(), Integer.valueOf(value));

            queueWriteRequest(characteristic);
        } catch (Exception e) {
            DFLog.e(TAG, "writeCharateristic Error " + e.toString());
        }
    }


    private boolean sendDcsCommand(DCSOPCode dcsCode) {

        if (DCSOPCode.DATA_SYNC_END.equals(dcsCode.opCode())) {
            DFLog.d("@@@", "----------> 완료 명령 요청");
        }

        // Only the opcodes listed in isSupportedDcsCode are written. Any other opcode returns
        // false without touching the band.
        if (isSupportedDcsCode(dcsCode)) {
            writeDcsOpCode(dcsCode);
            return true;
        }

        return false;
    }

    private boolean sendDcsCommandWithArgs(DCSOPCode dcsCode, int arg1, int arg2) {

        if (isSupportedDcsCode(dcsCode)) {
            writeDcsOpCodeWithArgs(dcsCode, arg1, arg2);
            return true;
        }

        return false;
    }

    private boolean sendDcsCommandWithValue(DCSOPCode dcsCode, int value) {

        if (DCSOPCode.DATA_SYNC_END.equals(dcsCode)) {
            DFLog.d("@@@", "----------> 완료 명령 요청");
        }

        if (isSupportedDcsCode(dcsCode)) {
            writeDcsOpCodeWithValue(dcsCode, value);
            return true;
        }

        return false;
    }

    private boolean sendDcsCommandWithData(DCSOPCode dcsCode, byte[] data) {
        if (isSupportedDcsCode(dcsCode)) {
            writeDcsOpCodeWithData(dcsCode, data);
            return true;
        }

        return false;
    }


    public void startAllDataSync() {
        Log.d(logPrefix, "startAllDataSync");
        startDataSync(true, true, true, true, true);
    }


    public void startDataSync(final boolean steps,
                              final boolean calories,
                              final boolean heartRate,
                              final boolean stress,
                              final boolean activityIntensity) {

        // One flag byte per data type, in the fixed order steps, calories, heart rate, stress,
        // intensity. For example, steps and heart rate only give {1, 0, 1, 0, 0}.
        final byte startDataSyncOption[] = new byte[5];
        String dataType = "";
        if (steps) {
            dataType += "steps, ";
            startDataSyncOption[0] = 0x01;
        }

        if (calories) {
            dataType += "calories, ";
            startDataSyncOption[1] = 0x01;
        }

        if (heartRate) {
            dataType += "heartRate, ";
            startDataSyncOption[2] = 0x01;
        }

        if (stress) {
            dataType += "stress, ";
            startDataSyncOption[3] = 0x01;
        }

        if (activityIntensity) {
            dataType += "intensity";
            startDataSyncOption[4] = 0x01;
        }

        final String logDataType = dataType;

        // Single.defer runs startDataSyncRequest when subscribed, so calling this method sends the
        // start command at once; its result is not observed here.
        Single.defer(() -> startDataSyncRequest(logDataType, startDataSyncOption))
                .subscribe();
    }

    private SingleSource startDataSyncRequest(String dataType, byte[] options) {
        Single result = null;
        // The pending slots are cleared before writing, so a response to an earlier request cannot
        // be matched against this one.
        this.pendingDcsCode = null;
        this.pendingEmitter = null;
        Log.d(logPrefix, "DCSOPCode.DATA_SYNC_START : " + dataType + " : options " + options);
        if (!sendDcsCommandWithData(DCSOPCode.DATA_SYNC_START, options)) {
            Log.d(logPrefix, "DCSOPCode.DATA_SYNC_START fail");
            new Throwable("Device Control Fail");
        }

        // The pending opcode is recorded after the write is queued. Single.create stores the
        // emitter only when the returned Single is subscribed.
        this.pendingDcsCode = DCSOPCode.DATA_SYNC_START;
        result = Single.create(this::setPendingEmitter);

        return result;
    }

    private SingleEmitter<Object> pendingEmitter;

    private void setPendingEmitter(SingleEmitter e) {
        this.pendingEmitter = e;
    }

    public boolean cancelDataSync() {
        // Cancelling and stopping send DATA_SYNC_END with value 1, while completeDataSync sends it
        // with 0 after the last history record.
        return sendDcsCommandWithValue(DCSOPCode.DATA_SYNC_END, 0x01);
    }

    public boolean startDataUpload() {
        // Sends DATA_SYNC_START with no option bytes and sets no pending request, unlike
        // startDataSync.
        return sendDcsCommand(DCSOPCode.DATA_SYNC_START);
    }

    public boolean stopDataDownload() {
        return sendDcsCommandWithValue(DCSOPCode.DATA_SYNC_END, 0x01);
    }

    private boolean completeDataSync() {
        DFLog.e("[completedDataSync] ");
        return sendDcsCommandWithValue(DCSOPCode.DATA_SYNC_END, 0x00);
    }

    public boolean startMeasuringHeartRate() {
        return sendDcsCommand(DCSOPCode.START_MEASURE_HEART_RATE_ONETIME);
    }

    public boolean startMeasuringHeartRate(int package_count, int interval) {
        return sendDcsCommandWithArgs(DCSOPCode.START_MEASURE_HEART_RATE_CONTINUOUS, package_count, interval);
    }

    public boolean startMeasuringHeartRate(int period) {
        // The period goes in the first argument, the package-count slot, with 0 as the interval.
        return sendDcsCommandWithArgs(DCSOPCode.START_MEASURE_HEART_RATE_CONTINUOUS, period, 0);
    }


    public boolean startMeasuringRestingHeartRate(int period) {
        return sendDcsCommand(DCSOPCode.START_MEASURE_RESTING_HEART_RATE);
    }


    public boolean startMeasuringHeartRateOnetime() {
        return sendDcsCommand(DCSOPCode.START_MEASURE_HEART_RATE_ONETIME);
    }

    public boolean stopMeasuringHeartRate() {
        return sendDcsCommand(DCSOPCode.STOP_MEASURE_HEART_RATE);
    }

    public boolean resetDevice() {
        return sendDcsCommand(DCSOPCode.RESET);
    }

    public boolean rebootDevice() {
        return sendDcsCommand(DCSOPCode.REBOOT);
    }

    public boolean readyForDFU() {
        return sendDcsCommand(DCSOPCode.READY_FOR_DFU);
    }

    public boolean startNotifyingGyroSensorData(boolean isRAW) {
        // Status, activity and history notifications are turned off before the sensor test starts.
        // The test stream is enabled, then SENSOR_TEST_START is sent with 1 for raw data and 0
        // otherwise.
        disableNotification(Characteristics.DCS_DEVICE_STATUS_CURRENT);
        stopNotifyingActivityInformation();
        stopNotifyingHistoryData();

        startAisActivityTest();

        return sendDcsCommandWithValue(DCSOPCode.SENSOR_TEST_START, (isRAW) ? 0x01 : 0x00);
    }

    public boolean stopNotifyingGyroSensorData() {
        // Reverses the start in the opposite order: the regular notifications come back first,
        // then the test stream is disabled and SENSOR_TEST_STOP is sent.
        enableNotification(Characteristics.DCS_DEVICE_STATUS_CURRENT);
        startNotifyingActivityInformation();
        startNotifyingHistoryData();

        stopAisActivityTest();

        return sendDcsCommand(DCSOPCode.SENSOR_TEST_STOP);
    }

    private boolean isSupportedDcsCode(DCSOPCode dcsCode) {
        switch (dcsCode) {
            case DATA_SYNC_START:
            case DATA_SYNC_END:
            case SENSOR_TEST_START:
            case SENSOR_TEST_STOP:
            case START_MEASURE_RESTING_HEART_RATE:
            case START_MEASURE_HEART_RATE_CONTINUOUS:
            case START_MEASURE_HEART_RATE_ONETIME:
            case STOP_MEASURE_HEART_RATE:
            case REBOOT:
            case RESET:
            case KEEP_CONNECTED:
            case READY_FOR_DFU:
                return true;
            default:
                return false;
        }

    }

    private final Handler dcsNotifyHandler = new Handler();
    private final int dcsNotifyDelay = 10000;

    // Re-enables the DCS notifications until both are confirmed enabled.
    private Runnable dcsNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            DFLog.d(TAG, "KT_DCS_DEVICE CheckDCSNotifyRunnable is Running **** ");
            // Clearing first keeps a single check pending even if discoverCharacteristics posts
            // this runnable again.
            dcsNotifyHandler.removeCallbacksAndMessages(null);

            try {
                // When the link is down at check time, the runnable ends without rescheduling, and
                // the next discovery restarts it.
                if (isConnected()) {
                    boolean enable1 = false;
                    boolean enable2 = false;

                    Boolean result1 = getNotifyState(Characteristics.DCS_DEVICE_STATUS_CURRENT.code());
                    if (result1 != null && result1.booleanValue()) {
                        DFLog.d(TAG, "DCS_DEVICE_STATUS_CURRENT notify is Enabled");
                        enable1 = true;
                    } else {
                        enableNotifyByUuid(Characteristics.DCS_DEVICE_STATUS_CURRENT.code());
                        DFLog.d(TAG, "DCS_DEVICE_STATUS_CURRENT notify is Disabled");
                    }

                    Boolean result2 = getNotifyState(Characteristics.DCS_DEVICE_CONTROL_POINT.code());
                    if (result2 != null && result2.booleanValue()) {
                        DFLog.d(TAG, "KT_DCS_DEVICE_CONTROL_POINT notify is Enabled");
                        enable2 = true;
                    } else {
                        enableNotifyByUuid(Characteristics.DCS_DEVICE_CONTROL_POINT.code());
                        DFLog.d(TAG, "KT_DCS_DEVICE_CONTROL_POINT notify is Disabled");
                    }

                    if (enable2 && enable1) {
                        DFLog.d(TAG, "KT_DCS_DEVICE Service notify are all Enabled");
                        dcsNotifyReady = true;
                    } else {
                        // Any characteristic still unconfirmed gets its enable request repeated,
                        // and the check runs again 10000 ms later.
                        dcsNotifyHandler.postDelayed(dcsNotifyRunnable, dcsNotifyDelay);
                    }
                }
            } catch (Exception e) {
                DFLog.e(TAG, "recheck dcs notifications are enable Error " + e.toString());
            }
        }
    };

    private boolean dcsNotifyReady = false;

    private Boolean getNotifyState(String uuid) {
        try {
            // Returns null for a UUID that was never confirmed. Callers treat null as "not known
            // to be on or off."
            return notifyStateMap.get(uuid);
        } catch (Exception e) {
            DFLog.e(TAG, "check Notify State " + DFGattAttributes.lookup(uuid, "No Name") + " Error" + e.toString());
        }

        return false;
    }

    // Moves the pending ("tmp"-prefixed) state into the confirmed state.
    private boolean putNotifyState(String uuid) {

        // null means no pending request for this UUID, so nothing is promoted and the confirmed
        // state stays as it was.
        Boolean value = getTempNotifyState(uuid);
        if (value != null) {
            this.notifyStateMap.put(uuid, value);
            this.notifyStateMap.remove("tmp" + uuid);
            DFLog.d(TAG, "putCharacteristicsNotifyState " + uuid + " notify " + value.toString());
            return true;
        }
        DFLog.d(TAG, "putCharacteristicsNotifyState " + uuid + " no temp notify value!!!!!! ");
        return false;
    }

    private void putTempNotifyState(String uuid, boolean enable) {
        this.notifyStateMap.put("tmp" + uuid, new Boolean(enable));
    }

    private Boolean getTempNotifyState(String uuid) {
        return notifyStateMap.get("tmp" + uuid);
    }

    private void requestNotify(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        try {
            String uuid = DFGattAttributes.convert16UUID(bluetoothGattCharacteristic.getUuid());
            Boolean result = getNotifyState(uuid);
            // Skipped only when already confirmed enabled. A request still waiting (tmp set, no
            // confirmation) is enqueued again.
            if (result != null && result.booleanValue()) {
                DFLog.d(TAG, "startNotification is not operated, " + DFGattAttributes.lookup(uuid, "no name") + " is already enable");
                return;
            }

            // The tmp entry is stored before enqueueing, so the confirming event can promote it
            // even if it arrives quickly.
            putTempNotifyState(uuid, true);

            DFLog.d(TAG, "startNotification " + DFGattAttributes.lookup(uuid, "no name"));
            dfService.enqueueNotifyRequest("REQUEST_NOTIFY", bluetoothGattCharacteristic, true);
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }
    }

    private boolean enableNotifyByUuid(String uuid) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = getCharacteristic2(uuid);

        if (bluetoothGattCharacteristic == null) {
            return false;
        }

        requestNotify(bluetoothGattCharacteristic);
        return true;
    }

    private boolean enableNotification(Characteristics type) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = getCharacteristic2(type.code());

        if (bluetoothGattCharacteristic == null) {
            return false;
        }

        requestNotify(bluetoothGattCharacteristic);
        return true;
    }

    private void requestIndicate(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        try {
            String uuid = DFGattAttributes.convert16UUID(bluetoothGattCharacteristic.getUuid());
            // Unlike requestNotify, no tmp entry is stored. The confirming event finds nothing to
            // promote, so this UUID keeps no confirmed state, and every later call enqueues the
            // indication again.
            Boolean result = getNotifyState(uuid);
            if (result != null && result.booleanValue()) {
                DFLog.d(TAG, "startIndication is not operated, " + DFGattAttributes.lookup(uuid, "no name") + " is already enable");
                return;
            }

            DFLog.d(TAG, "startIndication " + DFGattAttributes.lookup(uuid, "no name"));
            dfService.enqueueNotifyRequest("REQUEST_INDICATE", bluetoothGattCharacteristic, true);
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }
    }

    private boolean enableIndication(Characteristics type) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = getCharacteristic2(type.code());

        if (bluetoothGattCharacteristic == null) {
            return false;
        }

        requestIndicate(bluetoothGattCharacteristic);
        return true;
    }

    private void requestStopNotify(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        try {
            String uuid = DFGattAttributes.convert16UUID(bluetoothGattCharacteristic.getUuid());
            Boolean result = getNotifyState(uuid);
            // Skipped only when confirmed disabled. An unknown (null) state still sends the
            // disable request.
            if (result != null && !result.booleanValue()) {
                DFLog.d(TAG, "stopNotification is not operated, " + DFGattAttributes.lookup(uuid, "no name") + " is already disable");
                return;
            }

            putTempNotifyState(uuid, false);
            DFLog.d(TAG, "stopNotification " + DFGattAttributes.lookup(uuid, "no name"));
            dfService.enqueueNotifyRequest("REQUEST_NOTIFY", bluetoothGattCharacteristic, false);
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }
    }

    private boolean disableNotification(Characteristics type) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = getCharacteristic2(type.code());

        if (bluetoothGattCharacteristic == null) {
            return false;
        }

        requestStopNotify(bluetoothGattCharacteristic);

        return true;
    }

    public void startNotifyingRealtimeData() {
        startNotifyingHeartRate();
        startNotifyingActivityInformation();
    }

    public void stopNotifyingRealtimeData() {
        stopNotifingdHeartRate();
        stopNotifyingActivityInformation();
    }

    public void startNotifyingHeartRate() {
        enableNotification(Characteristics.HEART_RATE_MEASUREMENT);
    }

    public void stopNotifingdHeartRate() {
        disableNotification(Characteristics.HEART_RATE_MEASUREMENT);
    }

    public void startNotifyingBatteryLevel() {
        enableNotification(Characteristics.BATTERY_LEVEL);
    }

    public void stopNotifyingBatteryLevel() {
        disableNotification(Characteristics.BATTERY_LEVEL);
    }

    private void startAisActivityTest() {
        enableNotification(Characteristics.AIS_ACTIVITY_TEST_DATA);
    }

    private void stopAisActivityTest() {
        disableNotification(Characteristics.AIS_ACTIVITY_TEST_DATA);
    }

    public void startNotifyingActivityInformation() {
        enableNotification(Characteristics.AIS_ACTIVITY_INFORMATION);
    }

    public void stopNotifyingActivityInformation() {
        disableNotification(Characteristics.AIS_ACTIVITY_INFORMATION);
    }

    public void startNotifyingHistoryData() {
        // History data is started with an indication, while stopNotifyingHistoryData turns it off
        // through the notification path with enabled set to false.
        enableIndication(Characteristics.HDS_DAILY_HISTORY);
    }

    public void stopNotifyingHistoryData() {
        disableNotification(Characteristics.HDS_DAILY_HISTORY);
    }

    public void startNotifyingDataSyncHistory() {
        startNotifyingHistoryData();
    }

    public void stopNotifyingDataSyncHistory() {
        stopNotifyingHistoryData();
    }

    private StringBuilder logBuffer;
    /**
     * Copied from DFLog.NEED_FILE_LOG when the class loads, so later changes to that flag have no
     * effect here.
     */
    private static boolean fileLogEnabled = DFLog.NEED_FILE_LOG;

    private void createLogBuffer() {

        if (fileLogEnabled) {
            if (logBuffer != null) {
                logBuffer = null;
            }

            logBuffer = new StringBuilder();
        }
    }

    public void saveLogData(String log) {

        if (fileLogEnabled) {
            if (this.logBuffer == null) {
                createLogBuffer();
            }

            try {
                // Each entry is one timestamped line ending in CRLF. Once the buffer exceeds 1024
                // × 1024 × 10 = 10,485,760 characters, a flush is scheduled.
                this.logBuffer.append(String.format(Locale.KOREAN, "[%s] %s \r\n", FileLogger.getTimestamp(), log));

                if (this.logBuffer.length() > (1024 * 1024 * 10)) {
                    flushLogBuffer();
                }
            } catch (Exception e) {
                DFLog.e("saveLogData: " + e);
            }
        }
    }

    private void flushLogBuffer() {

        if (fileLogEnabled) {
            FileLogger fileLogger = new FileLogger(appContext);

            try {
                // The file write runs 10 ms later on the main Looper. The buffer is emptied only
                // after a successful write, so after a failed write it is kept and keeps growing.
                new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Text appended between scheduling and running is written too, because the
                        // buffer is read when the runnable runs.
                        if (DFManager.this.logBuffer != null && DFManager.this.logBuffer.length() > 0) {
                            String fileName = fileLogger.writeLog(DFManager.this.logBuffer.toString(), "ETC");

                            if (fileName != null) {
                                DFLog.d("Success Wrote RAW Log File " + fileName);
                                DFManager.this.logBuffer.delete(0, DFManager.this.logBuffer.length());
                            } else {
                                DFLog.d("Failed Wrote RAW Log File");
                            }
                        }
                    }
                }, 10);
            } catch (Exception e) {
                DFLog.e("writeLogData: " + e.toString());
            }
        }
    }

    private boolean reconnectPending = false;
    private final int reconnectDelay = 300;

    public UserData userData;
    public DeviceStatus deviceStatus;
    public ActivityInformation mActivityInformation;
    public ExerciseInfomation mExerciseInfomation;
    public StressInfomation mStressInfomation;
    public DeviceInformation deviceInformation;
    public SixAxisData mSixAxisData;

    private Handler scanHandler = new Handler();
    private int scanDelay = 1000;
    private int scanRetryCount = 0;
    private final int connectTimeout = 3000;

    private Handler recheckHandler;

    /**
     * Gap between retry attempts in connect(String, int); it does not change.
     */
    private int connectRetryDelay = 10000;
    private final int scanTimeout = 7000;
    private long lastEventTime = 0;
    private boolean serviceDiscovered = false;
    /**
     * discoverServices compares attempts with this limit using <=, which allows six discovery
     * requests in all.
     */
    private final int maxDiscoverRetries = 5;

    private int disconnectCount = 0;
    private final int retryLimit = 16;
    private final int pollDelay = 2000;
    /**
     * Minimum cached characteristic count for discovery to count as complete; the "UP" device-name
     * check uses the same threshold.
     */
    private final int requiredCharacteristicCount = 21;

    /**
     * Set by startDataSyncRequest and cleared by each control-point response with a non-negative
     * opcode, together with pendingEmitter.
     */
    private DCSOPCode pendingDcsCode;

    private BehaviorSubject<DeviceStatus> connectionSubject;

    private final Handler idleHandler = new Handler();
    private final int idleCheckDelay = 2000;
    private int idleCount = 0;
    private final int idleThreshold = 100;

    // Drains the service request queue; polls slower after a long idle stretch.
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is pulled from the queue after a permanent disconnect, but the scheduling
            // below still runs while connected.
            if (!isDisconnectPermanently) {
                dfService.pullQueue();
            }

            // Clearing before reposting keeps one copy of this runnable pending even when
            // discoverCharacteristics posts it again.
            idleHandler.removeCallbacksAndMessages(null);
            if (dfService.getQueueSize() == 0) {
                idleCount++;
            } else {
                idleCount = 0;
            }

            // Polls every 100 ms while requests are queued and for up to 100 consecutive empty
            // checks, about 10 s, then every 2000 ms. A non-empty queue resets the count, and
            // nothing is reposted once the link is down.
            if (dfService.getQueueSize() > 0 || idleCount < idleThreshold) {
                if (isConnected()) {
                    idleHandler.postDelayed(idleRunnable, 100);
                }
            } else {
                if (isConnected()) {
                    idleHandler.postDelayed(idleRunnable, idleCheckDelay);
                }
            }
        }
    };
}
