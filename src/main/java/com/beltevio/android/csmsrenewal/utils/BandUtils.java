/*
 * Drives a fitness band through a DFManager instance that the class keeps for the whole process.
 * init reads the app model from Realm and sets up the manager with two listeners: one records when
 * the manager finishes initializing, the other starts a scan-and-connect to the saved band address
 * when Bluetooth comes back. It then restarts BandService after a one-second delay. The connection
 * methods and the start/stop/read wrappers act only while the manager reports a connection, and
 * the on* callbacks pass band events on to mBandListener. Band address, name, pairing key, last
 * sync time, alert flags and step/calorie targets are kept in shared preferences under
 * member-specific keys, and the settings methods build a UserData from them and write it to the
 * band.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.beltevio.android.csmsrenewal.callbacks.DoFitBandSyncProgressCallbacks;
import com.beltevio.android.csmsrenewal.datas.AppBaseModel;
import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import com.beltevio.android.csmsrenewal.enums.BandStatusCode;
import com.beltevio.android.csmsrenewal.listener.BandBaseListener;
import com.beltevio.android.csmsrenewal.listener.BandHeartRateListener;
import com.beltevio.android.csmsrenewal.receiver.BluetoothDisconnectReceiver;
import com.beltevio.android.csmsrenewal.services.BandService;
import com.bravefen.device.dofit.core.DFManager;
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
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.StressInfomation;
import com.bravefen.device.dofit.data.UserData;
import com.bravefen.device.dofit.enums.ANSCategoryCode;
import com.bravefen.device.dofit.enums.DeviceManufacturerCode;
import com.bravefen.device.dofit.enums.DeviceModelNumber;
import com.bravefen.device.dofit.listener.BluetoothStateListener;
import com.bravefen.device.dofit.listener.ManagerStateListener;
import com.bravefen.device.dofit.utils.DFLog;

import io.realm.Realm;

import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;

public class BandUtils {
    /**
     * When true, stopService permanently disconnects a connected band before it keeps or releases
     * the manager.
     */
    public static final boolean LOGOUT_DISCONNECT = true;
    private static final String TAG = BandUtils.class.getSimpleName();
    private static final String BAND_TAG = ">> BAND - " + TAG;

    public static final String BAND_CONNECT_TAG = ">> BAND - CONNECT " + TAG;
    public static final String BAND_SYNC = "### BAND_SYNC " + TAG;

    /**
     * The single instance, created lazily by shared() under the class lock.
     */
    private static BandUtils _shared = null;

    private Context _context = null;

    private BluetoothAdapter mBluetoothAdapter;
    public BandService mBandService;
    private AppBaseModel appBaseModel;
    private UserData userSettingData;

    private int prevDeviceStatus = 0;

    public UserData getUserSettingData() {
        return userSettingData;
    }

    public enum TYPE2SYNC {
        ALL
    }

    /**
     * Cached connection state. onConnected sets it to true, onDisconnected sets it to false, and
     * isBandConnection recomputes it from the manager. onConnected relies on it to ignore repeated
     * connect callbacks.
     */
    public boolean mBandConnection = false;
    public boolean mServiceInitialization = false;
    /**
     * Set to true from the manager's init-completed callback and never reset in this class.
     */
    public boolean mBandInitialization = false;

    public DFManager mDFManager;
    public Context mApplicationContext = null;

    private boolean mIsInitialized = false;
    private String macAddress = "";
    /**
     * Receives most band events passed on by the on* callbacks. disconnect() sets it to null, so
     * later events are not passed on until a caller assigns it again.
     */
    public BandBaseListener mBandListener = null;
    /**
     * Receives only heart-rate values, in addition to mBandListener.
     */
    public BandHeartRateListener mBandHeartRateListener = null;
    /**
     * Called with true once the band manager reports that it has finished initializing.
     */
    public IManagerCallback mIManagerCallback = null;
    public IServiceCallback mIServiceCallback = null;
    public DoFitBandSyncProgressCallbacks doFitBandSyncProgressCallbacks;

    /**
     * Callback for the end of manager initialization. The code here only ever passes true.
     */
    public interface IManagerCallback {
        void onManagerInitialize(boolean bInitialize);
    }

    public interface IServiceCallback{
        void onServiceStarted(boolean bStarted);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
        }
    };

    /**
     * Returns the one shared instance. The class lock makes concurrent first calls create a single
     * object. The band library's logging is switched on every time this is called, not just the
     * first time.
     */
    public static BandUtils shared() {
        synchronized (BandUtils.class) {
            if (_shared == null)
                _shared = new BandUtils();

            DFLog.showLog(true);

            return _shared;
        }
    }

    public Context getContext() {
        return _context;
    }

    /**
     * Stores both contexts and the first AppBaseModel row, takes the default Bluetooth adapter,
     * then sets up the manager, registers its listeners and restarts the service. An exception in
     * the first block is printed and ignored, so the manager setup still runs.
     */
    public void init(Context context, Context applicationContext) {
        MPSLog.d("==================================================");
        MPSLog.d("BAND UTILS INIT");
        MPSLog.d("==================================================");
        CommonUtils.externalBandLog(BAND_TAG, "init()");

        try {
            _context = context;

            // The realm is closed on both paths. On success it is closed after the query. On
            // failure it is closed before the error is rethrown, and any error from close is
            // attached to the original error as suppressed.
            Realm realm = Realm.getDefaultInstance();
            try {
                appBaseModel = realm.where(AppBaseModel.class).findFirst();
            } catch (Throwable throwable) {
                try {
                    throw throwable;
                } catch (Throwable throwable2) {
                    if (realm != null) {
                        try {
                            realm.close();
                        } catch (Throwable th) {
                            throwable.addSuppressed(th);
                        }
                    }
                    throw throwable2;
                }
            }
            if (realm != null) {
                realm.close();
            }

            // The application context is what stopService later checks to tell whether init ran.
            mApplicationContext = applicationContext;
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }

        mDFManager = DFManager.getInstance();
        // Sets mBandInitialization and notifies mIManagerCallback when the manager completes
        // initialization. Deinitialization is not acted on.
        mDFManager.init(_context, new ManagerStateListener() {
            @Override
            public void onCompletedToInitialize() {
                MPSLog.d("\ub9e4\ub2c8\uc800 \ucd08\uae30\ud654 \uc131\uacf5");
                CommonUtils.externalBandLog(BAND_TAG, "mDFManager.init() - onCompletedToInitialize() => BandManager Init Success");
                mBandInitialization = true;

                if (mIManagerCallback != null) {
                    mIManagerCallback.onManagerInitialize(true);
                }
            }

            @Override
            public void onCompletedToDeinitialize() {

            }
        });

        // Both the state-on and the enabled callbacks read the saved address again each time, so a
        // band registered after init is still found when Bluetooth returns.
        mDFManager.setBluetoothClient(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateOn(boolean b) {
                MPSLog.d("onBluetoothStateOn: " + b);

                String macAddress = getMemberBandAddress();

                // Scans only when an address is saved and CommonUtils also reports Bluetooth as
                // enabled. An empty address means no band is registered.
                if (!"".equalsIgnoreCase(macAddress) && CommonUtils.isBluetoothEnable()) {
                    mDFManager.scanForConnect(macAddress);
                }
            }

            @Override
            public void onBluetoothStateError() {

            }

            @Override
            public void onBluetoothStateUnknown() {

            }

            @Override
            public void onBluetoothEnabled(boolean b) {
                MPSLog.d("BandUtils - onBluetoothEnable() => enabled: " + b);
                CommonUtils.externalBandLog(BAND_TAG, "mDFManager.setBluetoothClient() - onBluetoothEnabled => enabled: " + b);

                // When Bluetooth goes off, the method always returns without scanning. Only while
                // DataShareUtils.FIRMWARE_UPDATE_WINDOW is set does it first send a broadcast to
                // BluetoothDisconnectReceiver through a PendingIntent. FLAG_UPDATE_CURRENT updates
                // an existing matching PendingIntent with request code 1280 instead of creating
                // another.
                if (!b) {
                    if (DataShareUtils.FIRMWARE_UPDATE_WINDOW) {
                        Intent intent = new Intent(BandUtils.this.getContext(), BluetoothDisconnectReceiver.class);
                        intent.setAction("BELTEVIO_RECEIVER_BLUETOOTH_DISCONNECT");
                        PendingIntent pintent = PendingIntent.getBroadcast(BandUtils.this.getContext(), 1280, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            pintent.send();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }

                // Clears a pending shared-disconnect request and closes the activity registered
                // for it, if any, before reconnecting.
                if (DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH) {
                    DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH = false;
                    if (DataShareUtils.COMMON_DISCONNECT_ACTIVTY != null) {
                        DataShareUtils.COMMON_DISCONNECT_ACTIVTY.closeWindow();
                    }

                }

                // Reconnects by scanning for the saved address. Nothing happens when no band is
                // registered.
                String address = BandUtils.this.getMemberBandAddress();
                if (!"".equals(address)) {
                    BandUtils.this.mDFManager.scanForConnect(address);
                }
            }
        });

        mDFManager.init(context, null, null);

        //Start Band Service
        startService(mApplicationContext);
        // Set even if the first block caught an exception, so it means init ran, not that every
        // step succeeded.
        mIsInitialized = true;
    }

    public boolean isIsInitialized() {
        CommonUtils.externalBandLog(BAND_TAG, "isIsInitialized() => mIsInitialize: " + mIsInitialized);
        return mIsInitialized;
    }


    /**
     * Compares class names against the running-service list from ActivityManager and stops at the
     * first match. On newer Android versions that list contains only the app's own services, which
     * still covers BandService.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        CommonUtils.externalBandLog(BAND_TAG, "isServiceRunning()");
        boolean bRunning = false;

        ActivityManager manager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                CommonUtils.externalBandLog(BAND_TAG, "isServiceRunning => service.service.getClassName(): " + service.service.getClassName());
                bRunning = true;
                break;
            }
        }
        return bRunning;
    }

    /**
     * Stops a running BandService and schedules a fresh start 1000 ms later, so a service that was
     * already running gets restarted. new Handler() ties the delayed start to the calling thread's
     * Looper. On a thread without a Looper the constructor throws, and the outer catch only logs
     * it.
     */
    private void startService(Context context) {
        MPSLog.d("----------> startService");
        CommonUtils.externalBandLog(BAND_TAG, "startService()");

        try {
            final Intent intent = new Intent(context, BandService.class);
            if (isServiceRunning(BandService.class)) {
                _context.stopService(intent);
            }

            Handler delay = new Handler();
            delay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        _context.startService(intent);
                    } catch (Exception e) {
                        MPSLog.e("startService : " + e.getMessage());
                    }
                }
            }, 1000);

        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
    }

    /**
     * Stops BandService and, when the band is connected, disconnects it permanently. It then
     * either consumes a pending logout request or finishes the manager and sets mDFManager to
     * null. Returns early when mApplicationContext is null, that is, before init.
     */
    public void stopService() {
        MPSLog.d("----------> stopService");
        CommonUtils.externalBandLog(BAND_TAG, "stopService()");

        boolean isLogout = DataShareUtils.shared().REQUEST_LOGOUT;

        try {
            if (mApplicationContext == null) return;

            final Intent intent = new Intent(mApplicationContext, BandService.class);
            _context.stopService(intent);

            try {
                if (mDFManager != null) {
                    if (LOGOUT_DISCONNECT) {
                        if (mDFManager.isConnected()) {
                            CommonUtils.externalBandLog(BAND_TAG, "stopService() => mDFManager request disconnectPermanently");
                            mDFManager.disconnectPermanently();
                        }
                    }

                    // On logout the flag is cleared and the manager is kept for reuse. Otherwise
                    // the manager is finished and dropped, and getBandStatus, isBandConnection or
                    // connect fetch it again through DFManager.getInstance().
                    if (DataShareUtils.shared().REQUEST_LOGOUT) {
                        DataShareUtils.shared().REQUEST_LOGOUT = false;
                    } else {
                        if (mDFManager != null) {
                            CommonUtils.externalBandLog(BAND_TAG, "stopService() => mDFManager request finish");
                            mDFManager.finish();
                            mDFManager = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once stopService has released the manager.
     */
    public void startScan() {
        MPSLog.d("=== DF === app request startScan");
        CommonUtils.externalBandLog(BAND_TAG, "startScan()");
        if (mDFManager != null) {
            mDFManager.scan();
        }
    }

    public void stopScan() {
        MPSLog.d("=== DF === app request stopScan ");
        CommonUtils.externalBandLog(BAND_TAG, "stopScan()");
        if (mDFManager != null) {
            mDFManager.stopScan();
        }
    }

    /**
     * Delegates to mBandService, which is assigned from outside this class. When it is absent,
     * only a log line is written.
     */
    public void reconnectClient() {
        if (mBandService != null) {
            mBandService.reConnectClient();
        } else {
            MPSLog.d("reconnectClient > mBandService null");
        }
    }

    public DFManager getManger() {
        if (mDFManager != null) {
            return mDFManager;
        } else {
            return null;
        }
    }

    /**
     * Returns UNREGISTED when no address is saved, and otherwise CONNECTED or DISCONNECTED from
     * the manager. The manager is fetched again if it was released, and any exception also maps to
     * UNREGISTED. Example: saved address "AA:BB:CC:DD:EE:FF" with a disconnected manager gives
     * DISCONNECTED.
     */
    public BandStatusCode getBandStatus() {
        String realAddress = getMemberBandAddress();
        if (realAddress.equals(""))
            return BandStatusCode.UNREGISTED;

        try {
            if (mDFManager == null)
                mDFManager = DFManager.getInstance();

            if (mDFManager.isConnected()) {
                return BandStatusCode.CONNECTED;
            }

            return BandStatusCode.DISCONNECTED;

        } catch (Exception e) {
            e.printStackTrace();
            return BandStatusCode.UNREGISTED;
        }
    }

    public boolean isBandConnection() {
        try {
            if (mDFManager == null) {
                mDFManager = DFManager.getInstance();
            }

            // True only when the manager is connected and an address is saved. If an exception
            // occurs, the previously cached value is returned unchanged.
            mBandConnection = mDFManager.isConnected() && !"".equalsIgnoreCase(getMemberBandAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPSLog.d(BAND_CONNECT_TAG, "========>>> isBandConnection(): " + mBandConnection);
        return mBandConnection;
    }

    /**
     * Returns false when init has not set the adapter or the device has no Bluetooth adapter, and
     * also on any exception.
     */
    public boolean isBluetooth() {
        try {
            if (mBluetoothAdapter != null) {
                CommonUtils.externalBandLog(BAND_TAG, "isBluetooth() => enable" + mBluetoothAdapter.isEnabled());
                return mBluetoothAdapter.isEnabled();
            } else {
                CommonUtils.externalBandLog(BAND_TAG, "isBluetooth() => mBluetoothAdapter is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The address of the pending connection request. connect sets it, onConnected clears it to "",
     * and onDisconnected refills it from the saved address and reconnects with it.
     */
    private String requestConnectDeviceAddress = null;

    /**
     * An empty address is ignored. A null address throws NullPointerException, because the check
     * sits outside the try. isScanForConnect chooses between the manager's scanForConnect and
     * connect calls.
     */
    public void connect(String address, boolean isScanForConnect) {
        MPSLog.d(BAND_CONNECT_TAG, "========>>> address: " + address + ", isScanForConnect: " + isScanForConnect);
        MPSLog.d(BAND_TAG, ":: connect() => address: " + address + ", isScanForConnect: " + isScanForConnect);
        CommonUtils.externalBandLog(BAND_TAG, "connect() => address:" + address + ", isScanForConnect: " + isScanForConnect);

        if (address.equals("")) {
            return;
        }

        try {
            requestConnectDeviceAddress = address;
            if (mDFManager == null) {
                MPSLog.d(BAND_CONNECT_TAG, ">>> mDFManager is null");
                MPSLog.d(BAND_TAG, ":: connect() => mDFManager: null");

                CommonUtils.externalBandLog(BAND_TAG, "connect() => mDFManager is null");
                mDFManager = DFManager.getInstance();
            }

            if (isScanForConnect) {
                mDFManager.scanForConnect(address);
            } else {
                mDFManager.connect(address);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        MPSLog.d(BAND_CONNECT_TAG, "====== connect() End ======");
    }

    /**
     * mBandListener is cleared before the disconnect, so the resulting onDisconnected callback is
     * not passed on to it. onDisconnected also checks the manager's isDisconnectPermanently flag
     * before reconnecting.
     */
    public void disconnect() {
        MPSLog.d(BAND_CONNECT_TAG, "====== disconnect() Start ======");
        MPSLog.d(BAND_TAG, ":: disconnect()");
        CommonUtils.externalBandLog(BAND_TAG, "disconnect()");
        try {
            mBandListener = null;
            mDFManager.disconnectPermanently();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPSLog.d(BAND_CONNECT_TAG, "====== disconnect() End ======");
    }

    /**
     * Like the wrappers below, this acts only while the manager reports a connection. Any
     * exception, including one from a released manager, is printed and swallowed, so callers get
     * no failure signal.
     */
    public void resetDevice() {
        try {
            if (mDFManager.isConnected())
                mDFManager.resetDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finish() {
        try {
            if (mDFManager.isConnected())
                mDFManager.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNotifyingBatteryLevel() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.startNotifyingBatteryLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopNotifyingBatteryLevel() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.stopNotifyingBatteryLevel();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNotifyingActivityInformation() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.startNotifyingActivityInformation();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopNotifyingActivityInformation() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.stopNotifyingActivityInformation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNotifyingHeartRate() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.startNotifyingHeartRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopNotifyingHeartRate() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.stopNotifingdHeartRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNotifyingExerciseInformation() {
        try {
            if (mDFManager.isConnected()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopNotifyingFitnessInformation() {
        try {
            if (mDFManager.isConnected()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNotifyingHistoryData() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.startNotifyingHistoryData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopNotifyingHistoryData() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.stopNotifyingHistoryData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNotifyingStressInformation() {
        try {
            if (mDFManager.isConnected()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopNotifyingStressInformation() {
        try {
            if (mDFManager.isConnected()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the member's name, id and body data to the band. The values come from preferences, and
     * any value containing "==" is decoded through CommonUtils first.
     */
    public void writeUserInfomation() {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();

        String id = SPC.getPreferences("SPC_MEMBER_ID");
        String name = SPC.getPreferences("SPC_MEMBER_NAME");
        String gender = SPC.getPreferences("SPC_MEMBER_GENDER");
        String birthday = SPC.getPreferences("SPC_MEMBER_BIRTHDAY");
        String height = SPC.getPreferences("SPC_MEMBER_HEIGHT");
        String weight = SPC.getPreferences("SPC_MEMBER_WEIGHT");

        // Values containing "==" are stored encoded
        if (height.contains("==")) {
            height = CommonUtils.decode(height);
        }

        if ( weight.contains("==")) {
            weight = CommonUtils.decode(weight);
        }

        // Empty height and weight fall back to 170 and 65 so that the float parsing below has a
        // number.
        if ("".equals(height)) {
            height = "170";
        }

        if ("".equals(weight)) {
            weight = "65";
        }

        // Fall back to zeros when the birthday is incomplete
        if (birthday.length() < 8) {
            birthday = "00000000";
        }

        // Commas are removed because Float.parseFloat rejects them.
        height = height.replaceAll(",", "");
        weight = weight.replaceAll(",", "");

        MPSLog.d(" writeUserInfomation >>> height: " + height + " weight: " + weight);

        try {
            // Name and id are written before the body data, so a parse failure in the next call
            // still leaves them written.
            mDFManager.writeFirstName(name);
            mDFManager.writeLastName("");
            mDFManager.writeUserId(id);

            // The birthday is split as yyyyMMdd, so "19900315" gives year 1990, month 3, day 15.
            // Gender "M" maps to 0 and any other value maps to 1. A non-numeric birthday, weight
            // or height throws NumberFormatException, which the catch below prints.
            mDFManager.writeBodyInformation(Integer.parseInt(birthday.substring(0, 4)), Integer.parseInt(birthday.substring(4, 6)), Integer.parseInt(birthday.substring(6, 8)), !gender.equals("M") ? 1 : 0, Float.parseFloat(weight), Float.parseFloat(height));
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }

    public void readDeviceInformation() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.readDeviceInformation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the band's settings only while connected. Errors go to the band library's log.
     */
    public void readUserSettingInformation() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.readUserSettingsInformation();
            }
        } catch (Exception e) {
            DFLog.e("[readUserSettingInformation] " + e.getMessage());
        }
    }

    /**
     * Writes only while connected. Settings saved while disconnected stay in preferences until
     * syncBandUserSettings runs again, as it does from onDiscoveredService.
     */
    public void writeUsetSettingInformation(UserData setting) {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.writeUserSettingInformation(setting);
            }
        } catch (Exception e) {
            DFLog.e("[readUserSettingInformation] " + e.getMessage());
        }
    }

    public void readBatteryLevel() {
        try {
            if (mDFManager.isConnected()) {
                mDFManager.readBatteryLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendAlarm(ANSCategoryCode ans, int nCount) {
        try {
            if (mDFManager.isConnected()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    /**
     * Once services are discovered, pushes the member profile and then the stored alert and target
     * settings to the band, and only after that notifies the listener.
     */
    public void onDiscoveredService() {
        MPSLog.d("----- onDiscoveredService -----");
        CommonUtils.externalBandLog(BAND_TAG, "onDiscoveredService()");

        writeUserInfomation();
        syncBandUserSettings();
        if (mBandListener != null) {
            mBandListener.onBandDiscoveredService();
        }
    }

    /**
     * Clears the pending request address. The early return on an already-set flag means two
     * onConnected calls in a row notify the listener once, until onDisconnected resets the flag.
     */
    public void onConnected() {
        MPSLog.d(BAND_CONNECT_TAG, "===== onConnected() Start =====");

        MPSLog.d("----- onConnected -----");
        CommonUtils.externalBandLog(BAND_TAG, "onConnected()");

        requestConnectDeviceAddress = "";

        if (mBandConnection)
            return;

        mBandConnection = true;

        MPSLog.d(BAND_CONNECT_TAG, "========>>> mBandConnection: " + mBandConnection);

        if (mBandListener != null) {
            mBandListener.onBandConnected();
        }

        MPSLog.d(BAND_CONNECT_TAG, "===== onConnected() End =====");
    }

    public void onScanning(boolean started) {

    }

    /**
     * Clears the connection flag, reloads the pending address from preferences, reconnects by
     * scanning unless the manager marks the disconnect as permanent, and then notifies the
     * listener.
     */
    public void onDisconnected() {
        MPSLog.d("===== onDisconnected() Start ====");

        MPSLog.d("----- onDisconnected -----");
        CommonUtils.externalBandLog(BAND_TAG, "onDisconnected()");

        mBandConnection = false;

        String address = getMemberBandAddress();

        // When no band is saved, the previous pending address is kept, so a request made through
        // connect() can still be retried.
        if (!"".equalsIgnoreCase(address)) {
            requestConnectDeviceAddress = getMemberBandAddress();
        }

        MPSLog.d("========>>> isDisconnectPermanently: " + mDFManager.isDisconnectPermanently + ", requestConnectDeviceAddress: " + requestConnectDeviceAddress);

        // Reconnect automatically unless the disconnect was requested permanently
        if (!mDFManager.isDisconnectPermanently) {
            if (requestConnectDeviceAddress != null && !"".equalsIgnoreCase(requestConnectDeviceAddress)) {
                connect(requestConnectDeviceAddress, true);
            }
        }

        if (mBandListener != null) {
            mBandListener.onBandDisconnected();
        }
        MPSLog.d("===== onDisconnected() End ====");
    }

    public void onNoServiceFound() {
        if (mBandListener != null) {
            mBandListener.onBandNoServiceFound();
        }
    }

    /**
     * Heart rate goes to both the general listener and the heart-rate listener, each only if set.
     */
    public void onReceivedHeartRate(int bpm) {
        if (mBandListener != null)
            mBandListener.onBandReceivedHeartRate(bpm);

        if(mBandHeartRateListener != null){
            mBandHeartRateListener.onBandReceivedHeartRate(bpm);
        }
    }

    public void onReceivedBatteryLevel(int level) {
        if (mBandListener != null)
            mBandListener.onBandReceivedBatteryLevel(level);
    }

    public void onReceivedDeviceManufacturerName(DeviceManufacturerCode code) {
    }

    public void onReceivedDeviceFirmwareRevision(String firmwareRevision) {

    }

    public void onReceivedDeviceSoftwareRevision(String softwareRevision) {

    }

    public void onReceivedDeviceHardwareRevision(String hardwareRevision) {

    }

    public void onReceivedDeviceSerialNumber(String serialNumber) {

    }

    public void onReceivedDeviceModelNumber(DeviceModelNumber modelNumber) {

    }

    public void onReceivedDeviceInformation(DeviceInformation info) {
        if (mBandListener != null) {
            mBandListener.onBandReceivedDeviceInformation(info);
        }
    }

    /**
     * When no context is stored, stopService is called first. The status is then passed on to the
     * listener either way.
     */
    public void onReceivedDeviceStatus(DeviceStatus status) {
        try {
            if (_context == null) {
                stopService();
            }

            if (mBandListener != null) {
                mBandListener.onBandReceivedDeviceStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResponseDeviceControl(DCSResult result) {
        if (mBandListener != null)
            mBandListener.onBandResponseDeviceControl(result);
    }

    public void onReceivedUserId(String userID) {

    }

    public void onReceivedUserFirstName(String firstName) {

    }

    public void onReceivedUserLastName(String lastName) {

    }

    public void onReceivedUserBodyInformation(UserData info) {

    }

    public void onReceivedUserHeartRateInformation(UserData info) {
        if (mBandListener != null)
            mBandListener.onBandReceivedUserHeartRateInformation(info);
    }

    public void onReceivedLocalTimeZone(int timeZone) {

    }

    /**
     * Keeps the latest settings read from the band. getUserSettingData returns this value.
     */
    public void onReceivedUserSettingInformation(UserData info) {
        userSettingData = info;

        MPSLog.i("[onReceivedUserSettingInformation] " + info.toString());
    }

    public void onResponseAlertNotification(ANSResult result) {

    }

    public void onReceivedActivityInformation(ActivityInformation activityInfo) {
        if (mBandListener != null)
            mBandListener.onBandReceivedActivityInformation(activityInfo);
    }

    public void onReceivedExerciseInformation(ExerciseInfomation info) {
        if (mBandListener != null)
            mBandListener.onBandReceivedExerciseInformation(info);
    }

    public void onReceivedStressInformation(StressInfomation info) {
        if (mBandListener != null)
            mBandListener.onBandReceivedStressInformation(info);
    }

    public void onReceivedStressHistory(StressHistory info) {
        if (mBandListener != null) {
            mBandListener.onBandReceivedStressHistory(info);
        }
    }

    public void onReceivedHeartRateHistory(HeartRateHistory info) {

    }

    public void onReceivedIntensityHistory(IntensityHistory info) {

    }

    public void onReceivedDailyStepHistory(DailyStepsHistory info) {

    }

    public void onReceivedDailyCaloriesHistory(DailyCaloriesHistory info) {

    }

    /**
     * Passes on sync progress: the data type, the total record count and the sequence number of
     * the current record.
     */
    public void onReceivedBandSyncHistoryData(BandDataSyncType dataSyncType, int totalRecordCount, int sequenceNumber) {
        MPSLog.d(BAND_SYNC, "onReceivedBandSyncHistoryData() :: dataSyncType: " + dataSyncType + ", totalRecordCount: " + totalRecordCount + ", sequenceNumber: " + sequenceNumber);
        if (mBandListener != null) {
            mBandListener.onReceivedBandSyncHistoryData(dataSyncType, totalRecordCount, sequenceNumber);
        }
    }

    /**
     * Order: profile write, device-info read, notification subscriptions, then a heart-rate info
     * read. Unlike the wrappers, the last call has no connection check and no try block, so it
     * needs a non-null manager.
     */
    public void startNotifying() {

        writeUserInfomation();
        readDeviceInformation();
        startNotifyingActivityInformation();
        startNotifyingHeartRate();
        startNotifyingExerciseInformation();
        startNotifyingHistoryData();
        startNotifyingStressInformation();
        mDFManager.readUserHeartRateInformation();

    }

    /**
     * Starts measuring only while a manager exists and reports a connection.
     */
    public void startMeasuringHeartRate() {
        CommonUtils.externalBandLog(BAND_TAG, "startMeasuringHeartRate()");
        if (mDFManager != null) {
            if (mDFManager.isConnected()) {
                mDFManager.startMeasuringHeartRate(180);
            }
        }
    }

    public void stopMeasuringHeartRate() {
        CommonUtils.externalBandLog(BAND_TAG, "stopMeasuringHeartRate()");
        if (mDFManager != null) {
            if (mDFManager.isConnected()) {
                mDFManager.stopMeasuringHeartRate();
            }
        }
    }

    /**
     * Scans for and connects to the saved address. Does nothing when no band is registered.
     */
    public void reconnect() {
        String macAddress = getMemberBandAddress();
        MPSLog.d(BAND_CONNECT_TAG, "reconnect() => macAddress: " + macAddress);
        CommonUtils.externalBandLog(BAND_TAG, "reconnect() => macAddress: " + macAddress);

        if (!macAddress.isEmpty()) {
            connect(macAddress, true);
        }
    }

    /**
     * Saves the given date string under the member key and stamps BAND_LAST_SYNC_TIME with the
     * current time in milliseconds, whatever date was passed.
     */
    public void setMemberBandLastSync(String lastSyncDate) {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_LAST_SYNC"), lastSyncDate);
        DataShareUtils.BAND_LAST_SYNC_TIME = System.currentTimeMillis();
        MPSLog.d(BAND_TAG, "\ud83d\udd01 setMemberBandLastSync >>> lastSyncDate :" + lastSyncDate + " BAND_LAST_SYNC_TIME :" + DataShareUtils.BAND_LAST_SYNC_TIME);
    }

    /**
     * Returns "" when nothing is stored.
     */
    public String getMemberBandLastSync() {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        String date = SPC.getPreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_LAST_SYNC"), "");

        // Values stored as epoch milliseconds are converted to "YYYYMMddHHmmss"
        try {
            if (!"".equalsIgnoreCase(date)) {
                // A value starting with "20" is returned as it is. Any other value is read as
                // epoch milliseconds and formatted as a 14-digit year-month-day-hour-minute-second
                // string in the default time zone. A non-numeric value throws, is logged, and the
                // raw string is returned.
                if (!date.startsWith("20")) {
                    long unixTime = Long.valueOf(date);
                    Date d = new Date(unixTime);
                    date = new LocalDateTime(d).toString("YYYYMMddHHmmss");
                }
            }
        } catch (Exception e) {
            MPSLog.e(e);
        }
        return date;
    }

    /**
     * An empty string means no band is registered for the current member, and the connect,
     * reconnect and status methods all test for it.
     */
    public String getMemberBandAddress() {
        String macAddress = DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_ADDRESS", "");

        CommonUtils.externalBandLog(BAND_TAG, "getMemberBandAddress() => macAddress: " + macAddress);
        return macAddress;
    }

    public String getMemberBandName() {
        String bandName = DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_NAME", "");
        return bandName;
    }

    /**
     * Saves the address and then derives and saves the display name from it.
     */
    public void setMemberBandAddress(String macAddress) {

        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        String key = DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_ADDRESS");
        SPC.savePreferences(key, macAddress);
        MPSLog.d(BAND_TAG, String.format("setMemberBandName key : %s macAddress : %s", key, macAddress));
        CommonUtils.externalBandLog(BAND_TAG, "setMemberBandAddress: " + macAddress);

        setMemberBandName(macAddress);
    }

    /**
     * An empty address gives the default name ending in " Band". Otherwise the name is the fixed
     * prefix plus the first two colon-separated groups, so "AA:BB:CC:DD:EE:FF" gives the prefix
     * followed by "AA:BB". A non-empty address must contain a colon, or name[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setMemberBandName(String macAddress) {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        String key = DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_NAME");
        String deviceName = String.format("%s Band", "DoFit");

        if (!"".equalsIgnoreCase(macAddress)) {
            String[] name = macAddress.split(":");
            deviceName = String.format("%s %s:%s", "DoFit", name[0], name[1]);
        }

        SPC.savePreferences(key, deviceName);
        MPSLog.d(BAND_TAG, String.format("setMemberBandName key : %s deviceName : %s", key, deviceName));
        CommonUtils.externalBandLog(BAND_TAG, "setMemberBandName: " + macAddress);
    }

    public void setMemberBandPk(String pk) {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_PAIRING_PK"), pk);
    }

    /**
     * Reads the plain, non-member key first and falls back to the member-specific key that
     * setMemberBandPk writes.
     */
    public String getMemberBandPk() {
        String pk = SharedPreferencesControl.shared().getPreferences("SPC_BAND_PAIRING_PK", "");

        if (pk.isEmpty()) {
            pk = DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_PAIRING_PK", "");
        }

        return pk;
    }

    /**
     * Each flag is stored as 1 only when passed as 1, so a 2 is stored as 0. The UserData sent to
     * the band takes the arguments as given. Targets default to 5000 steps and 200 calories, and a
     * non-numeric stored target throws NumberFormatException out of this method.
     */
    public void saveBandAlarmSettings(int call, int sms, int kakao, int secondWind) {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_CALL"), call == 1 ? 1 : 0);
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_SMS"), sms == 1 ? 1 : 0);
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_KAKAO"), kakao == 1 ? 1 : 0);
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_BAND_SECOND_WIND"), secondWind == 1 ? 1 : 0);

        String walk = DataShareUtils.getSpcMemberUniqueValue("SPC_MEMBER_WALK", "5000");
        String calorie = DataShareUtils.getSpcMemberUniqueValue("SPC_MEMBER_CALORIE", "200");

        UserData cloudSetting = UserData.getInstance();
        cloudSetting.setAncsPhone(call);
        cloudSetting.setAncsSms(sms);
        cloudSetting.setAncsKakao(kakao);
        cloudSetting.setAncsSecondWind(secondWind);
        cloudSetting.setStepTarget(Integer.parseInt(walk));
        cloudSetting.setCaloriesTarget(Integer.parseInt(calorie));
        cloudSetting.setLanguage(Locale.getDefault().getLanguage());

        writeUsetSettingInformation(cloudSetting);
    }

    /**
     * Builds the same UserData as syncBandUserSettings from the stored flags and targets, but
     * returns it without writing it to the band.
     */
    public UserData getBandUserSettings() {
        SharedPreferencesControl SPC = SharedPreferencesControl.shared();

        // The stored flag is read as an int, and anything other than 1 becomes 0.
        int call = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_CALL", true) == 1 ? 1 : 0);
        int sms = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_SMS", true) == 1 ? 1 : 0);
        int kakao =  (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_KAKAO", true) == 1 ? 1 : 0);
        int secondWind =  (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_SECOND_WIND", true) == 1 ? 1 : 0);
        String walk = DataShareUtils.getSpcMemberUniqueValue("SPC_MEMBER_WALK", "5000");
        String calorie = DataShareUtils.getSpcMemberUniqueValue("SPC_MEMBER_CALORIE", "200");

        UserData cloudSetting = UserData.getInstance();
        cloudSetting.setAncsPhone(call);
        cloudSetting.setAncsSms(sms);
        cloudSetting.setAncsKakao(kakao);
        cloudSetting.setAncsSecondWind(secondWind);
        cloudSetting.setStepTarget(Integer.parseInt(walk));
        cloudSetting.setCaloriesTarget(Integer.parseInt(calorie));
        cloudSetting.setLanguage(Locale.getDefault().getLanguage());

        return cloudSetting;
    }

    /**
     * Rebuilds UserData from preferences and writes it to the band if connected.
     * onDiscoveredService calls this so a newly connected band gets the stored settings.
     */
    public void syncBandUserSettings() {

        SharedPreferencesControl SPC = SharedPreferencesControl.shared();

        int call =  (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_CALL", true) == 1 ? 1 : 0);
        int sms = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_SMS", true) == 1 ? 1 : 0);
        int kakao = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_KAKAO", true) == 1 ? 1 : 0);
        int secondWind = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_SECOND_WIND", true) == 1 ? 1 : 0);
        String walk = DataShareUtils.getSpcMemberUniqueValue("SPC_MEMBER_WALK", "5000");
        String calorie = DataShareUtils.getSpcMemberUniqueValue("SPC_MEMBER_CALORIE", "200");

        UserData cloudSetting = UserData.getInstance();
        cloudSetting.setAncsPhone(call);
        cloudSetting.setAncsSms(sms);
        cloudSetting.setAncsKakao(kakao);
        cloudSetting.setAncsSecondWind(secondWind);
        cloudSetting.setStepTarget(Integer.parseInt(walk));
        cloudSetting.setCaloriesTarget(Integer.parseInt(calorie));
        cloudSetting.setLanguage(Locale.getDefault().getLanguage());

        writeUsetSettingInformation(cloudSetting);
    }

    public void saveBandTargetSettings(int walk, int calorie) {

        // A zero target is replaced by its default before saving, so (0, 350) saves "5000" and
        // "350".
        walk = (walk == 0) ? 5000 : walk;
        calorie = (calorie == 0) ? 200 : calorie;

        SharedPreferencesControl SPC = SharedPreferencesControl.shared();
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_MEMBER_WALK"), "" + walk);
        SPC.savePreferences(DataShareUtils.getSpcMemberUniqueKey("SPC_MEMBER_CALORIE"), "" + calorie);

        int call = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_CALL", true) == 1 ? 1 : 0);
        int sms = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_SMS", true) == 1 ? 1 : 0);
        int kakao = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_KAKAO", true) == 1 ? 1 : 0);
        int secondWind = (DataShareUtils.getSpcMemberUniqueValue("SPC_BAND_SECOND_WIND", true) == 1 ? 1 : 0);

        // The targets just saved are combined with the stored alert flags and the device language,
        // then written to the band if connected.
        UserData cloudSetting = UserData.getInstance();

        cloudSetting.setStepTarget(walk);
        cloudSetting.setCaloriesTarget(calorie);

        cloudSetting.setAncsPhone(call);
        cloudSetting.setAncsSms(sms);
        cloudSetting.setAncsKakao(kakao);
        cloudSetting.setAncsSecondWind(secondWind);

        cloudSetting.setLanguage(Locale.getDefault().getLanguage());

        writeUsetSettingInformation(cloudSetting);
    }
}
