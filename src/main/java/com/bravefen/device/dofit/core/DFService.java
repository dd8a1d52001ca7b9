/*
 * Holds one Bluetooth GATT client connection to a remote device and runs GATT reads, writes and
 * notification or indication toggles one at a time through a shared request queue. connect() opens
 * the link after a short delay on the main looper. The GATT callback and an ACL broadcast receiver
 * update connectionState, publish GattEvent objects on GattEventBus, and complete the current
 * queued job so pullQueue can start the next one. Disconnects clear the queue, take a timed wake
 * lock and close the GATT. On unbind, refreshGatt refreshes the cache and then closes the GATT on
 * a delayed timeline.
 */
package com.bravefen.device.dofit.core;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.annimon.stream.Stream;
import com.bravefen.device.dofit.alert.RequestJobQueue;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.RequestJob;
import com.bravefen.device.dofit.utils.DFLog;
import com.bravefen.device.dofit.utils.DFPreference;
import com.bravefen.device.dofit.utils.DateUtils2;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Bound service that owns the GATT connection to the DOFIT band and runs
 * GATT requests one at a time through a request queue.
 */
public class DFService extends Service {
    /**
     * Set to CONNECTING by connect() and to CONNECTED or DISCONNECTED by the GATT callback and the
     * ACL receiver; CONNECTING and DISCONNECTING callbacks leave it unchanged.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /*
     * GATT Callbacks
     */
    private Handler callbackHandler = new Handler();

    /**
     * Set once in the constructor and used only to tag log lines, so output from different service
     * instances can be told apart.
     */
    private long sessionId = 0;

    /**
     * True whenever a BluetoothGatt object is held, not only while the link is up: it is true
     * while connecting, and false during the 100 ms before connect() creates the object.
     */
    public boolean isGattConnected() {
        if (mBluetoothGatt != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on a timeline: the reflective cache refresh runs after 100 ms, the close runs 1000 ms
     * after that, and closeGattAndNotify drops the reference and calls back 1000 ms later, about
     * 2.1 s in all. With no GATT held it returns at once and the callback is never called.
     */
    public void refreshGatt(final GattCloseCallback callback) {
        if (mBluetoothGatt == null) {
            DFLog.d("### DOFIT DFService " + sessionId,
                    "mBluetoothGatt is null");
            return;
        }
        // Created lazily on the main looper, so the refresh and close runnables always run on the
        // main thread.
        if (refreshHandler == null) {
            refreshHandler = new Handler(getMainLooper());
        }
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // refreshGattCache sets refreshErrorFlag, which the next check reads, so it must
                // run before that check.
                if (refreshGattCache()) {
                    DFLog.d("### DOFIT DFService", "GATT Local Refresh Success");
                } else {
                    DFLog.d("### DOFIT DFService", "GATT Local Refresh Failed");
                }
                DFLog.d("### DOFIT DFService", "isErrorRefreshGatt : " + refreshErrorFlag
                        + " BAND connected : "
                        + DFManager.getInstance().isConnected());

                // When the refresh threw but the band is still connected, the GATT is left open;
                // otherwise it is closed.
                if (refreshErrorFlag && DFManager.getInstance().isConnected()) {
                    DFLog.d("### DOFIT DFService", "Refresh Failed Error \uc774\uc9c0\ub9cc \ubc34\ub4dc\ub294 \uc5f0\uacb0\ub418\uc5b4 \uc788\uc74c > " +
                            "BluetoothGatt close \uc694\uccad \ud558\uc9c0 \uc54a\uc74c  "
                    );
                    refreshErrorFlag = false;
                    return;
                } else {
                    DFLog.d("### DOFIT DFService", "Refresh Failed > BluetoothGatt close \uc694\uccad ");
                    // Drops any other refresh runnables still pending on this handler, so repeated
                    // refreshGatt calls lead to only this one close.
                    refreshHandler.removeCallbacksAndMessages(null);
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The GATT may have been closed and nulled by a disconnect during
                                // the 1000 ms wait, so it is checked again here.
                                if (mBluetoothGatt != null) {
                                    mBluetoothGatt.close();
                                    DFLog.d("### DOFIT DFService " + sessionId, "Bluetooth GATT Closing");
                                } else {
                                    DFLog.d("### DOFIT DFService", "mBluetoothGatt is null, Close is not operated");
                                }
                                // Runs even when the GATT was already null, so a non-null callback
                                // is still invoked.
                                closeGattAndNotify(callback);
                            } catch (Exception ex) {
                                DFLog.e("### DOFIT DFService", "Close Gatt Error " + ex.toString());
                            }
                            refreshHandler.removeCallbacksAndMessages(null);
                        }
                    }, 1000);
                }
            }
        }, 100);
    }

    /**
     * Waits another 1000 ms, then only drops the reference; the close itself is done by the caller
     * in refreshGatt. The callback may be null, as onUnbind passes.
     */
    private void closeGattAndNotify(final GattCloseCallback callback) {

        if (closeHandler == null) {
            closeHandler = new Handler(getMainLooper());
        }
        closeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Close GATT without DISCONNECT */
                mBluetoothGatt = null;
                DFLog.d("### DOFIT DFService " + sessionId, "Bluetooth GATT Deinitialized");
                if (callback != null)
                    callback.onGattClosed();
                // Clears anything else pending on the close handler once the notification has been
                // delivered.
                closeHandler.removeCallbacksAndMessages(null);
            }
        }, 1000);
    }

    /**
     * Calls BluetoothGatt's non-public refresh method by reflection and returns its result. Any
     * exception, including a null GATT or a missing method, is logged, sets refreshErrorFlag and
     * yields false. The flag is reset first, so it reflects only this call.
     */
    public boolean refreshGattCache() {
        try {
            refreshErrorFlag = false;
            BluetoothGatt localGatt = this.mBluetoothGatt;
            Method localMethod = localGatt.getClass().getMethod("refresh",  new Class[0]);
            if (localMethod != null) {
                boolean bool = ((Boolean) localMethod.invoke(localGatt, new Object[0])).booleanValue();
                return bool;
            }
            DFLog.d("### DOFIT DFService", "Gatt refresh is not found");
        }
        catch (Exception localException) {
            DFLog.e("### DOFIT DFService", "refreshGatt Error " + localException.toString());
            refreshErrorFlag = true;
            return false;
        }
        return false;
    }

    /**
     * Every callback publishes a GattEvent on GattEventBus. The read, write and descriptor
     * callbacks also complete the request queue's current job, which is what lets pullQueue start
     * the next job. onCharacteristicChanged does not touch the queue, because incoming
     * notifications are not queued requests.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;

                if (callbackHandler == null) {
                    callbackHandler = new Handler(getMainLooper());
                }
                // Drops any work still pending on callbackHandler once the link is up.
                callbackHandler.removeCallbacksAndMessages(null);
                DFLog.i("### DOFIT DFService " + sessionId, "[onConnectionStateChange] " +
                        "Connected to GATT server.");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Releasing before acquiring restarts the timeout, so the partial wake lock keeps
                // the CPU awake for a full WAKELOCK_DURATION from this disconnect.
                if (getConnectionWakeLock() != null) {
                    if (connectionWakeLock.isHeld()) connectionWakeLock.release();
                    connectionWakeLock.acquire(WAKELOCK_DURATION);
                }
                connectionState = BluetoothProfile.STATE_DISCONNECTED;

                DFLog.i("### DOFIT DFService " + sessionId, "Disconnected from GATT server.");
                // Pending requests are dropped so that none of them runs against a later
                // connection. clearQueue only clears and logs when jobs exist, and resetQueue then
                // clears unconditionally.
                clearQueue();
                resetQueue();

                // The preference store is initialised with the application context before the last
                // connected address is saved.
                DFPreference preference = DFPreference.getInstance();
                preference.init(getApplicationContext());
                preference.setDeviceAddress(deviceAddress);
                /* Releases GATT instance and resources */
                if (mBluetoothGatt != null) {
                    // Closing and nulling the GATT makes isGattConnected false and stops later
                    // queued calls from using a dead client.
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                DFLog.d("### DOFIT DFService", "Trying to Connecting... ");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                DFLog.d("### DOFIT DFService", "Trying to Disconnecting... ");

            }
            // Published for every state, including CONNECTING and DISCONNECTING, and only after
            // the local state above has been updated.
            GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onConnectionStateChange, gatt, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only successful discovery is published; a failed status is just logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                DFLog.d("### DOFIT DFService " + sessionId, "onServicesDiscovered received: GATT_SUCCESS");
                GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onServicesDiscovered, gatt));
            } else {
                DFLog.d("### DOFIT DFService " + sessionId, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Data is published only on success, but the job below is completed whatever the
            // status, so the queue moves on even after a failed read.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onDataAvailable, gatt, characteristic));
            }

            DFLog.d("### DOFIT DFService " + sessionId, String.format("onCharacteristicRead %s status %d", DFGattAttributes.lookup(DFGattAttributes.convert16UUID(characteristic.getUuid()), ""), status));
            requestQueue.completeCurrent(characteristic, status);
            DFLog.showRawDataLog(characteristic, "onCharacteristicRead", DFGattAttributes.convert16UUID(characteristic.getUuid()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications and indications arrive here and are published with the same
            // onDataAvailable type as successful reads.
            GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onDataAvailable, gatt, characteristic));

            DFLog.d("onCharacteristicChanged " + DFGattAttributes.lookup(DFGattAttributes.convert16UUID(characteristic.getUuid()), ""));
            DFLog.showRawDataLog(characteristic, "onCharacteristicChanged", DFGattAttributes.convert16UUID(characteristic.getUuid()));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // The write event is published whatever the status, before the queued job is
            // completed.
            GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onCharacteristicWrite, gatt, characteristic));

            requestQueue.completeCurrent(characteristic, status);

            DFLog.d("### DOFIT DFService", String.format(Locale.getDefault(), "onCharacteristicWrite %s status %d", DFGattAttributes.lookup(DFGattAttributes.convert16UUID(characteristic.getUuid()), ""), status));
            DFLog.showRawDataLog(characteristic, "onCharacteristicWrite", DFGattAttributes.convert16UUID(characteristic.getUuid()));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            // The job is completed with the descriptor's owning characteristic, because queued
            // jobs are tracked by characteristic.
            requestQueue.completeCurrent(descriptor.getCharacteristic(), status);
            GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onDescriptorRead, gatt));

            DFLog.d("### DOFIT DFService " + sessionId, String.format("onDescriptorRead %s status %d", DFGattAttributes.lookup(DFGattAttributes.convert16UUID(descriptor.getUuid()), ""), status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Published whatever the status. This write is the reply to a descriptor write from
            // setNotification or setIndication, so completing the job here releases that job.
            GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onNotificationStateChanged, descriptor));
            requestQueue.completeCurrent(descriptor.getCharacteristic(), status);
            DFLog.d("### DOFIT DFService " + sessionId, String.format("onDescriptorWrite %s status %d", DFGattAttributes.lookup(DFGattAttributes.convert16UUID(descriptor.getCharacteristic().getUuid()), ""), status));
            DFLog.d("@@@", String.format("onDescriptorWrite %s status %d", DFGattAttributes.lookup(DFGattAttributes.convert16UUID(descriptor.getCharacteristic().getUuid()), ""), status));
        }
    };

    private Handler connectHandler;
    private Handler disconnectHandler;
    /**
     * Unlike the other handlers, it is created eagerly on the looper of the thread that constructs
     * the service, so the lazy main-looper branch in closeGattAndNotify finds it already set.
     */
    private Handler closeHandler = new Handler();
    private Handler refreshHandler;

    /* Set when the reflective GATT refresh threw an exception */
    public boolean refreshErrorFlag;

    /**
     * eventHub is set here and cleared in onDestroy; the ACL receiver ignores broadcasts while it
     * is null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        eventHub = GattEventBus.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, 2, startId);
    }

    /**
     * The held GATT is closed without a disconnect request, and eventHub is nulled so the receiver
     * stops acting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        eventHub = null;

        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    private static final int WAKELOCK_DURATION = 3 * 60 * 1000;
    private PowerManager.WakeLock connectionWakeLock;

    /**
     * Returns false when no GATT is held; otherwise returns whether discovery started. The outcome
     * arrives in onServicesDiscovered.
     */
    public boolean discoverServices() {
        if (mBluetoothGatt != null) {
            return mBluetoothGatt.discoverServices();
        }
        return false;
    }

    /**
     * Wakelock methods
     */
    private PowerManager.WakeLock getConnectionWakeLock() {
        // Created once and reused. The callers then use the field directly, after this non-null
        // check.
        if (connectionWakeLock == null) {
            PowerManager mgr = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            connectionWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DoFit Connection Lock:");
        }
        return connectionWakeLock;
    }

    /**
     * getService is package-private, so only code in this package can reach the service through
     * the binder.
     */
    public class LocalBinder extends Binder {
        DFService getService() {
            return DFService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The bind event is published before the one binder instance is returned.
        GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onGattServiceBind));

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Subscribers are told of the unbind before refreshGatt(null) starts the delayed refresh
        // and close, which has no callback.
        GattEventBus.getEventSubject().onNext(new GattEvent(GattEventType.onGattServiceUnbind));

        refreshGatt(null);
        return super.onUnbind(intent);
    }

    /**
     * Only ACL connect and disconnect are watched; the receiver acts only on disconnects.
     */
    private static IntentFilter createBluetoothIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        return intentFilter;
    }

    /**
     * A second disconnect path driven by link-level broadcasts for deviceAddress. It mirrors the
     * GATT callback's disconnect branch, but publishes the event with a null GATT and does not
     * save the address to preferences.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (eventHub == null)
                return;

            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                DFLog.i("@@@ Device Connected " + device.getName());
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                DFLog.i("@@@ Device disconnected " + device.getName() + " : " + device.getAddress() + " : " + deviceAddress);
                // Matches the address exactly, so one that differs only in letter case is ignored,
                // unlike the case-insensitive match in removeBond2.
                if (device.getAddress().equals(deviceAddress)) {
                    if (getConnectionWakeLock() != null) {
                        if (connectionWakeLock.isHeld()) connectionWakeLock.release();
                        connectionWakeLock.acquire(WAKELOCK_DURATION);
                    }
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;

                    DFLog.i("### DOFIT DFService " + sessionId, "[ACTION_ACL_DISCONNECTED] " +
                            "Disconnected from GATT server.");
                    clearQueue();
                    resetQueue();

                    eventHub.getEvents().onNext(new GattEvent(GattEventType.onConnectionStateChange, null, BluetoothProfile.STATE_DISCONNECTED));

                    /* Releases GATT instance and resources */
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                }
            }
        }
    };

    /**
     * The manager is fetched once and the adapter on every call. Each successful call registers
     * the ACL receiver on the application context. Returns false if either service is unavailable.
     */
    public boolean initializeBluetooth() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                DFLog.e("### DOFIT DFService " + sessionId, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            DFLog.e("### DOFIT DFService " + sessionId, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        getApplicationContext().registerReceiver(bluetoothStateReceiver, createBluetoothIntentFilter());
        return true;
    }

    /**
     * Returns true once the connection is scheduled, not once it is made. The GATT client is
     * created 100 ms later on the main looper with autoConnect false, so mBluetoothGatt stays null
     * until then. With no adapter, it initialises Bluetooth and returns false, so the caller has
     * to call again.
     */
    public boolean connect(final String address) {

        DFLog.d("### DOFIT DFService", "Try to connect " + address);

        if (mBluetoothAdapter == null || address == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "BluetoothAdapter not initialized or unspecified address.");
            initializeBluetooth();
            return false;
        }

        // An address that is not a valid Bluetooth address makes getRemoteDevice throw
        // IllegalArgumentException, which is not caught here.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "Device not found.  Unable to connect.");
            return false;
        }

        if (connectHandler == null) {
            connectHandler = new Handler(getMainLooper());
        }
        final Context context = getApplicationContext();
        connectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                // Clears any other connect runnable posted within the delay, so of several calls
                // made within 100 ms only the first opens a GATT.
                connectHandler.removeCallbacksAndMessages(null);
            }
        }, 100);

        DFLog.d("### DOFIT DFService " + sessionId, "Trying to create a new connection. DEVICE ADDR=" + address);
        // Set right away, before the GATT exists, so the ACL receiver can already match
        // disconnects for this address.
        deviceAddress = address;

        connectionState = BluetoothProfile.STATE_CONNECTING;

        return true;
    }

    /**
     * Only asks the stack to disconnect, 10 ms later; the GATT is closed and nulled when the
     * callback reports STATE_DISCONNECTED. With no adapter, it initialises Bluetooth and returns
     * without disconnecting.
     */
    public void disconnect() {
        DFLog.d("### DOFIT DFService", "Received disconnecting");
        if (mBluetoothAdapter == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "BluetoothAdapter is not initialized");
            initializeBluetooth();
            return;
        }

        if (mBluetoothGatt == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "mBluetoothGatt is null");
            return;
        }

        if (disconnectHandler == null) {
            disconnectHandler = new Handler(getMainLooper());
        }
        disconnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because a disconnect during the 10 ms delay may already have
                // nulled the GATT.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    DFLog.d("### DOFIT DFService", "Try to Disconnecting...");
                } else {
                    DFLog.d("### DOFIT DFService", "No Object for Disconnecting...");
                }
                disconnectHandler.removeCallbacksAndMessages(null);

            }
        }, 10);

    }

    /**
     * One binder instance is returned for every bind.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Looks the name up by the address held in DeviceInformation, not deviceAddress. Returns null
     * when no GATT is held or on any exception.
     */
    public String getConnectedDeviceName() {
        try {
            if (this.mBluetoothGatt != null) {
                if (this.mBluetoothAdapter == null) {
                    this.initializeBluetooth();
                }
                BluetoothDevice connectedDevice = this.mBluetoothAdapter.getRemoteDevice(DeviceInformation.getInstance().getDeviceAddress());
                return connectedDevice.getName();
            }
        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService", "*** getConnectedDeviceName Error " + ex.toString());
        }
        DFLog.d("### DOFIT DFService", "*** Can not find Device Name");
        return null;
    }

    /**
     * Removes the bond of the first bonded device whose address matches, ignoring case. Returns
     * false when no device matches or on any exception, and otherwise the reflective call's
     * result.
     */
    public boolean removeBond2(String deviceAddress) {
        boolean result = false;
        try {
            if (mBluetoothAdapter == null) {
                initializeBluetooth();
            }
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                Iterator<BluetoothDevice> iter = bondedDevices.iterator();
                BluetoothDevice device;
                while (iter.hasNext()) {
                    device = iter.next();
                    if (device.getAddress().equalsIgnoreCase(deviceAddress)) {
                        DFLog.d("### DOFIT DFService", "Found Bonding with " + deviceAddress + " for removing Bond");
                        result = removeBondReflective(device);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService", "Local removeBond() Error " + ex.toString());
        }
        return result;
    }

    private boolean removeBondReflective(BluetoothDevice device) throws Exception {
        // removeBond is not public API, so it is reached by reflection; its exceptions propagate
        // to removeBond2.
        Method m = device.getClass().getMethod("removeBond", (Class[]) null);
        return (Boolean) m.invoke(device, (Object[]) null);
    }

    /**
     * True when at least one device connected over the GATT profile has exactly this address, so
     * an address that differs only in case counts as not connected.
     */
    public boolean isDeviceConnected(String deviceAddr) {
        if (mBluetoothAdapter == null) {
            initializeBluetooth();
        }

        long count = Stream.of(mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT))
                .filter(device -> isSameDevice(deviceAddr, device))
                .count();

        if (count > 0)
            return true;
        else
            return false;
    }

    private static boolean isSameDevice(String deviceAddr, BluetoothDevice device) {
        return device.getAddress().equals(deviceAddr);
    }

    /**
     * Only starts the read; the value and status arrive in onCharacteristicRead, which completes
     * the queued job. When nothing is sent, no callback follows, so the job stays current until
     * pullQueue's retry limit forces it to complete.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        try {
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                DFLog.d("### DOFIT DFService " + sessionId, "BluetoothAdapter not initialized");
                return;
            }
            mBluetoothGatt.readCharacteristic(characteristic);
        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService", "readCharacteristic " + ex.toString());
        }
    }

    /**
     * Stores the buffer on the characteristic, builds a hex log line and starts the write; the
     * result comes through onCharacteristicWrite.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] characteristicBuffer) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "BluetoothAdapter not initialized");
            return;
        }

        if (characteristic == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "characteristic is null");
            return;
        }

        // The buffer must be set before the write, because writeCharacteristic sends the value
        // held by the characteristic.
        characteristic.setValue(characteristicBuffer);

        String rawLog = DFGattAttributes.convert16UUID(characteristic.getUuid());
        try {
            byte[] rawData = characteristic.getValue();
            if (rawData != null && rawData.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(rawData.length);
                for (byte byteChar : rawData) {
                    // Each byte becomes two upper-case hex digits and a space, so the bytes {0x01,
                    // (byte) 0xFF} log as "01 FF ".
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                rawLog = String.format("writeCharacteristic %s \n Raw Data: %s",
                        DFGattAttributes.lookup(rawLog, ""), stringBuilder.toString());
            } else {
                // no raw array data
                rawLog = String.format("writeCharacteristic %s \n Raw Data: No Data",
                        DFGattAttributes.lookup(rawLog, ""));
            }
        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService " + sessionId, "writeCharacteristic Raw Data Parsing Error from " +
                    DFGattAttributes.lookup(rawLog, ""));
            DFLog.e("### DOFIT DFService " + sessionId, ex.toString());
            rawLog = String.format("writeCharacteristic %s \n Raw Data: No Data", DFGattAttributes.lookup(rawLog, ""));
        }

        // The returned flag is only logged. A false result means no onCharacteristicWrite will
        // follow, so the job then completes only through pullQueue's retry limit.
        boolean nResult = mBluetoothGatt.writeCharacteristic(characteristic);

        DFLog.d("### DOFIT DFService writeCharacteristic " + sessionId, rawLog + " : " + String.valueOf(nResult));
    }

    /**
     * Enables or disables local delivery, then writes the 0x2902 descriptor, which is looked up by
     * the UUID that conver128UUID returns. The write's completion in onDescriptorWrite releases
     * the queued job. If the characteristic has no such descriptor, the exception is caught,
     * logged, and nothing is written.
     */
    public void setNotification(BluetoothGattCharacteristic charac, boolean enable) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "BluetoothAdapter not initialized");
            return;
        }

        try {
            mBluetoothGatt.setCharacteristicNotification(charac, enable);
            BluetoothGattDescriptor descriptor = charac.getDescriptor(UUID.fromString(DFGattAttributes.conver128UUID("2902")));
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);

        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService", "setCharacteristicNotification" + ex.toString());
        }
    }

    /**
     * Has the same preconditions as setNotification: it does nothing without an adapter and an
     * open GATT.
     */
    public void setIndication(BluetoothGattCharacteristic charac, boolean enable) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            DFLog.d("### DOFIT DFService " + sessionId, "BluetoothAdapter not initialized");
            return;
        }

        try {
            mBluetoothGatt.setCharacteristicNotification(charac, enable);
            // Same path as setNotification(), but when enabling it writes the indication value into
            // the 0x2902 descriptor.
            BluetoothGattDescriptor descriptor = charac.getDescriptor(UUID.fromString(DFGattAttributes.conver128UUID("2902")));
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);

        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService", "setCharacteristicNotification" + ex.toString());
        }
    }

    private void processNextJob() {
        // Takes the next job from the queue, which becomes the job pullQueue sees as current until
        // a callback or the retry limit completes it.
        RequestJob job = requestQueue.nextJob();

        if (job != null) {
            try {
                // Method names are compared ignoring case, so "request_write" also matches. Any
                // name other than read, write or indicate is treated as a notification toggle.
                if (job.getJobMethod().equalsIgnoreCase("REQUEST_READ")) {

                    readCharacteristic(job.getCharacteristic());

                } else if (job.getJobMethod().equalsIgnoreCase("REQUEST_WRITE")) {

                    writeCharacteristic(job.getCharacteristic(), job.getCharacteristicBuffer());

                } else if (job.getJobMethod().equalsIgnoreCase("REQUEST_INDICATE")) {

                    setIndication(job.getCharacteristic(), job.isDoNotify());

                } else {

                    setNotification(job.getCharacteristic(), job.isDoNotify());

                }

                // A job with a null characteristic throws here, or earlier, and is only logged.
                DFLog.d("### DOFIT DFService " + sessionId, "Get requestJob:" + job.getJobMethod() + " " + DFGattAttributes.lookup(job.getCharacteristic().getUuid(), ""));
            } catch (Exception ex) {
                DFLog.e("### DOFIT DFService", "getRequest" + ex.toString());
            }
        }
    }

    /**
     * Only adds the job; nothing is sent until pullQueue is called.
     */
    public void enqueueRequest(String jobMethod, BluetoothGattCharacteristic characteristic) {
        requestQueue.enqueue(jobMethod, characteristic);
    }

    /**
     * doNotify is the enable or disable value passed to setNotification or setIndication when the
     * job runs.
     */
    public void enqueueNotifyRequest(String jobMethod, BluetoothGattCharacteristic characteristic, boolean doNotify) {
        requestQueue.enqueueWithFlag(jobMethod, characteristic, doNotify);
    }

    /**
     * True whenever the queue holds any job, whether one is in flight or jobs are only waiting.
     */
    private boolean isQueueBusy() {
        return requestQueue.hasJobs();
    }

    public int getQueueSize() {
        return requestQueue.getSize();
    }

    /**
     * Counts consecutive pullQueue calls that found the same job still in flight.
     */
    private int queueRetryCount = 0;

    /**
     * Meant to be called repeatedly. It starts a job when none is in flight; otherwise it counts a
     * retry. For example, with a job stuck, calls 1 to 5 raise the count to 5, and the sixth call
     * makes it 6, which is over 5, so the job is completed with status 99 and the count resets.
     */
    public void pullQueue() {
        try {
            if (isQueueBusy()) {
                if (requestQueue.getCurrentJob() == null) {
                    // The counter is reset when a new job starts, so each job gets its own retry
                    // allowance.
                    queueRetryCount = 0;
                    processNextJob();
                } else {
                    queueRetryCount++;
                    if (queueRetryCount > 5) {
                        String deviceUUID = DFGattAttributes.convert16UUID(requestQueue.getCurrentJob().getCharacteristic().getUuid());
                        requestQueue.completeCurrent(requestQueue.getCurrentJob().getCharacteristic(), 99);
                        DFLog.e("### DOFIT DFService " + sessionId, "===== Request Failed " + DFGattAttributes.lookup(deviceUUID, deviceUUID) + " jobs - retrialCount over 5 :" + queueRetryCount);
                        queueRetryCount = 0;
                    }
                }

                DFLog.d("### DOFIT DFService " + sessionId, "===== Request Queue has " + requestQueue.getSize() + " jobs");

            }

        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService " + sessionId, "startQueuePulling " + ex.toString());
        }
    }

    /**
     * Clears and logs only when jobs exist; exceptions are logged and swallowed.
     */
    public void clearQueue() {
        try {
            if (isQueueBusy()) {
                DFLog.d("### DOFIT DFService " + sessionId, "===== Clear Queue had " + requestQueue.getSize() + " jobs");

                requestQueue.clear();
            }
        } catch (Exception ex) {
            DFLog.e("### DOFIT DFService " + sessionId, "clearQueue " + ex.toString());
        }
    }

    /**
     * Clears without checking, and is called right after clearQueue on each disconnect.
     */
    private void resetQueue() {
        requestQueue.clear();
    }

    /**
     * The address from the last connect call, used to match ACL disconnects and saved to
     * preferences on a GATT disconnect.
     */
    private String deviceAddress;
    /**
     * Null means no client. It is set by connect's delayed runnable and nulled by disconnect
     * handling, onDestroy and closeGattAndNotify.
     */
    private BluetoothGatt mBluetoothGatt;
    private GattEventBus eventHub;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The queue is a singleton instance, so every service instance and anything else holding it
     * share the same jobs.
     */
    private RequestJobQueue requestQueue;

    public DFService() {
        requestQueue = RequestJobQueue.getInstance();
        this.sessionId = DateUtils2.currentTimeMillis();
    }
}
