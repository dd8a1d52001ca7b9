/*
 * Drives one BLE checker device for an app through a process-wide singleton: init binds
 * CheckerService, builds the scanner and registers two broadcast receivers, so it must run before
 * any other call. A scan result stops scanning and calls connect, which asks the service to
 * connect. The service reports back through broadcasts handled in checkerReceiver, which moves
 * from connected, to delayed service discovery, to delayed characteristic discovery. Discovery
 * fills a map of characteristics keyed by lowercase 16-bit UUID strings, enables notifications,
 * writes the current time and starts a loop that polls the service's request queue. Command
 * methods look characteristics up in that map, fill their values through writer classes and queue
 * read or write requests; replies come back as ACTION_DATA_AVAILABLE broadcasts and reach the app
 * through CheckerDataCallback.
 */
package com.beltevio.yakkook.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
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

import com.beltevio.yakkook.sdk.base.BaseGattAttributes;
import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;
import com.beltevio.yakkook.sdk.enums.DCSOPCode;
import com.beltevio.yakkook.sdk.enums.DCSReturnCode;
import com.beltevio.yakkook.sdk.enums.DeviceCharacteristics;
import com.beltevio.yakkook.sdk.service.CheckerService;
import com.beltevio.yakkook.sdk.utils.MPSDateUtil;
import com.beltevio.yakkook.sdk.utils.MPSLog;
import com.beltevio.yakkook.sdk.utils.MPSPreference;
import com.beltevio.yakkook.sdk.writer.CurrentTimeWriter;
import com.beltevio.yakkook.sdk.writer.DeviceControlWriter;
import com.beltevio.yakkook.sdk.writer.ScheduleWriter;
import com.beltevio.yakkook.sdk.writer.VerificationWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckerManager {

	private static final String TAG = "### CHECKER";
	
	/**
	 * Holder class: the JVM initializes it, and so builds the single instance, on the first
	 * getInstance call rather than when CheckerManager itself is loaded.
	 */
	private static class CheckerManagerSingleton{
		private static final CheckerManager instance = new CheckerManager();
	}

	public static CheckerManager getInstance() {
		return CheckerManagerSingleton.instance;
	}

	/**
	 * Set only by init; scanning, binding, receiver registration and handler creation all depend
	 * on it, so none of them work before init has run.
	 */
	private Context mContext;

	/**
	 * Assigned asynchronously in onServiceConnected after bindService, and cleared on service
	 * disconnect or close, so it can still be null right after init returns true.
	 */
	private CheckerService mCheckerService;
	private CheckerServiceConnection mServiceConnection = new CheckerServiceConnection();

	/**
	 * Scanner callback installed in init: each result with a device stops scanning and connects to
	 * that device's address, so a scan ends at the first device it reports.
	 */
	private FakeScanCallback mFakeScanCallback = new FakeScanCallback() {
		@Override
		public void onScanResult(ScanResult result) {
			MPSLog.d("### CHECKER", "1 : try to connect " + result.getDevice().getAddress());
			if(result.getDevice() != null){
				stopScan();
				connect(result.getDevice().getAddress());
			}
		}
	};
	
	private CheckerScanCallback mScanCallback;
	private CheckerDataCallback mDataCallback;

	private CheckerBleScanner mScanner;

	private Handler mBleServiceHandler;

	// 중복 브로드캐스트 제거용
	private long latestBroadcastingTimestamp = 0;

	/**
	 * Discovered characteristics keyed by the lowercase 16-bit UUID string from
	 * BaseGattAttributes.convert16UUID. Filled only in discoverBluetoothCharacteristics and
	 * cleared on disconnect, so command lookups yield null until discovery has run.
	 */
	private HashMap<String, BluetoothGattCharacteristic> characteristicsList = new HashMap<String, BluetoothGattCharacteristic>();
	/**
	 * Notification state per UUID: the plain key holds a confirmed state, and a "tmp"-prefixed key
	 * holds a requested state waiting for ACTION_NOTIFICATION_STATE_CHANGED.
	 */
	private HashMap<String, Boolean> characteristicsNotifyState = new HashMap<String, Boolean>();

	private Handler discoveryHandler = new Handler();

	private DeviceInformation mDeviceInformation;

	/**
	 * Set true only by ACTION_GATT_CONNECTED and false by ACTION_GATT_DISCONNECTED or finish; it
	 * gates connect, reads, delayed discovery and whether the polling loop reschedules itself.
	 */
	private boolean isConnected = false;
	private boolean isDiscoveredCharacteristics = false;
	private boolean isDiscoveredServices = false;

	/**
	 * Milliseconds between ACTION_GATT_CONNECTED and the service-discovery request.
	 */
	private static final int DISCOVER_DELAY_TIME = 500;

	private Handler discoverServiceHandler;

	/**
	 * Returns false only when bindService fails; the period goes to the scanner builder unchanged,
	 * and both callbacks may be null, since every use checks them first.
	 */
	public boolean init(Context context, CheckerScanCallback scanCallback, CheckerDataCallback dataCallback, int period){
		mContext = context;
		
		MPSPreference.getInstance().init(mContext);

		mScanner = new CheckerBleScanner.Builder().addScanPeriod(period).build();
		mScanner.setFakeScanCallback(mFakeScanCallback);
		
		mScanCallback = scanCallback;
		mDataCallback = dataCallback;
		
		mDeviceInformation = DeviceInformation.getInstance();

		// Binding is skipped when a service instance is already held; the instance itself only
		// arrives later, in onServiceConnected.
		if (mCheckerService == null) {
			if(bindService() == false){
				return false;
			}
		}

		if (mBleServiceHandler == null) {
			initBleServiceHandler();
		}

		// From API 33 (TIRAMISU) the platform method takes the not-exported flag directly, while
		// older versions go through ContextCompat; either way the GATT actions are not accepted
		// from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(checkerReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			ContextCompat.registerReceiver(mContext, checkerReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		// ACTION_STATE_CHANGED is a system broadcast, handled by bluetoothAdapterReceiver below.
		mContext.registerReceiver(bluetoothAdapterReceiver, makeBluetoothAdapterIntentFilter());

		return true;
	}
	
	/**
	 * timeoutSec goes straight to the scanner. If a default adapter exists but is turned off, the
	 * scan is skipped with only a log and no callback; with no adapter at all, the scanner is
	 * still called.
	 */
	public void startScan(int timeoutSec){
		MPSLog.d(TAG, "2 : scan start");
		MPSLog.d(TAG, "=> autoConnectRepeat: " + timeoutSec );
		
		if(BluetoothAdapter.getDefaultAdapter() != null){
            if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            	MPSLog.d(TAG, "startScan bluetooth adapter init failed!!!!");
            	return;
            }
		}
		
		mScanner.startScan(mScanCallback, timeoutSec);
		// onScanning is reported right after the start request, not after the scanner confirms it.
		if(mScanCallback != null){
			mScanCallback.onScanning();
        }
	}

	public void stopScan() {
		MPSLog.d(TAG, "2 : scan stop");
		
		mScanner.stopScan();
	}

	/**
	 * Always stops any scan first. When already connected it only repeats onConnected; otherwise a
	 * non-blank address is stored in DeviceInformation and the connect call is posted to the main
	 * looper. A blank address or a missing service is only logged, with no callback.
	 */
	public void connect(String address) {
		MPSLog.d(TAG, "2 : try to connect " + address);
		MPSLog.d(TAG, "isConnected: " + isConnected);
		
		stopScan();

		if (isConnected == false) {
			try {

				if (mCheckerService != null) {
					if (address != null && address.trim().length() > 0) {
						
						mDeviceInformation.setDeviceAddress(address);
						
						// Created lazily on the main looper, which needs mContext from init.
						if (connectHandler == null) {
							connectHandler = new Handler(mContext.getMainLooper());
						}
						connectHandler.post(new Runnable() {
							@Override
							public void run() {
								boolean result = mCheckerService.connect(address);
								MPSLog.d(TAG, String.format("connecting to %s, request result= %b",
										address, result));
								// Only a refused request reports onConnectFail here; a successful
								// request waits for ACTION_GATT_CONNECTED before onConnected
								// fires.
								if(mScanCallback != null){
									if(!result){
										mScanCallback.onConnectFail();
									}
								}
								
								//clean handler
								connectHandler.removeCallbacksAndMessages(null);
							}
						});
						
					}else{
						MPSLog.e(TAG, "no device address");
					}
				} else {
					MPSLog.e(TAG, "no service");
				}
				
			}catch(Exception e) {
				MPSLog.e(TAG, "connectBleService: " + e.toString());
			}

		} else {
			if(mScanCallback != null){
				mScanCallback.onConnected();
			}
		}
	}
	
	/**
	 * Does nothing when not connected; the disconnection itself is reported later through
	 * ACTION_GATT_DISCONNECTED.
	 */
	public void cancelConnect(){
		if (isConnected) {
			if(mCheckerService != null){
				mCheckerService.disconnect();
			}else{
				MPSLog.d(TAG, "CheckerService is null");
			}
		}
	}

	/**
	 * Tears down in order: disconnect, unbind, unregister both receivers, then destroy the
	 * service. Any exception skips the remaining steps in the try, but the finally block still
	 * clears the binding and polling handlers. Setting isConnected false here stops
	 * checkRequestRunnable from rescheduling even before a disconnect broadcast arrives.
	 */
	public void finish() {
		try {
			// disconnect
			cancelConnect();

			isConnected = false;

			// delete objects
			unbindService();
			mContext.unregisterReceiver(checkerReceiver);
			mContext.unregisterReceiver(bluetoothAdapterReceiver);
			mServiceConnection.close();

		} catch (Exception e) {
			MPSLog.e(TAG, "finish error " + e.toString());
		} finally {
			mBleServiceHandler.removeCallbacksAndMessages(null);
			checkRequestHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * False before init, when no scanner exists yet.
	 */
	public boolean isScan(){
		return mScanner != null ? mScanner.isScanStarted() : false;
	}

	public boolean isConnected(){
		return isConnected;
	}
	
	/**
	 * Persists through MPSPreference, which init prepares; clearSavedAddress stores an empty
	 * string instead of removing the entry.
	 */
	public void saveAddress(String address){
		MPSPreference.getInstance().setDeviceAddress(address);
	}
	
	public void clearSavedAddress(){
		MPSPreference.getInstance().setDeviceAddress("");;
	}
	
	/**
	 * Reports only once all six fields are non-null, so whichever of the six replies arrives last
	 * triggers onReceivedDeviceInformation, and any later reply among the six triggers it again.
	 */
	private void checkAllDeviceInformationReceived(){
		if(mDeviceInformation.getManufacturerName() != null && mDeviceInformation.getModelNumber() != null && mDeviceInformation.getSerialNumber() != null
				&& mDeviceInformation.getHardwareRevision() != null && mDeviceInformation.getSoftwareRevision() != null && mDeviceInformation.getFirmwareRevision() != null ){
			
			if(mDataCallback != null){
				mDataCallback.onReceivedDeviceInformation(mDeviceInformation);
			}
		}
	}

	/* 디바이스 컨트롤 명령들*/
	/*
	 * FoF : Find of Find 명령어 함수
	 * */
	public boolean findDevice() {
		// Writes the opcode and option into the control characteristic and queues a write. It
		// returns true even when the characteristic is missing or the write throws, because the
		// exception is only logged; the device's reply arrives through onReceivedControl.
		DCSOPCode type = DCSOPCode.FIND_DEVICE;
		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
		return true;
	}

	/*
	 * SLEEP : SLEEP 명령어 함수
	 * */
	public boolean deepSleep() {
		// Same control-point write as findDevice with the DEEP_SLEEP opcode; a true result says
		// nothing about delivery.
		DCSOPCode type = DCSOPCode.DEEP_SLEEP;
		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
		return true;
	}

	/* 디바이스 정보 명령들 */
	/*
	 * Device Informations : 디바이스 정보 명령어 함수
	 * */
	public boolean readDeviceInformation() {
		// Queues six separate reads and skips any missing characteristic silently, still returning
		// true once connected. The replies are gathered by checkAllDeviceInformationReceived.
		if (isConnected == false) {
			return false;
		}
		readCharacteristic(DeviceCharacteristics.DEVICE_INFO_MANUFACTURER_NAME.code());
		readCharacteristic(DeviceCharacteristics.DEVICE_INFO_MODEL_NUMBER.code());
		readCharacteristic(DeviceCharacteristics.DEVICE_INFO_SERIAL_NUMBER.code());
		readCharacteristic(DeviceCharacteristics.DEVICE_INFO_HARDWARE_REVISION.code());
		readCharacteristic(DeviceCharacteristics.DEVICE_INFO_FIRMWARE_REVISION.code());
		readCharacteristic(DeviceCharacteristics.DEVICE_INFO_SOFTWARE_REVISION.code());

		return true;
	}

	/*
	 * Battery Level : 배터리 용량 정보
	 * */
	public boolean readBatteryLevel() {
		// False when not connected or when the battery characteristic was not discovered; the
		// level itself comes back through onReceivedBatteryLevel.
		if (isConnected == false) {
			return false;
		}
		return readCharacteristic(DeviceCharacteristics.BATTERY_LEVEL.code());
	}

	/*
	 * Device Control
	 * */
	public boolean reset() {
		// Same control-point write pattern, with the RESET opcode.
		DCSOPCode type = DCSOPCode.RESET;
		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
		return true;
	}

	public boolean registerUser(int userId, String phoneWithoutDash) {

		// Dashes are removed before writing, e.g. "123-456" becomes "123456", so callers may pass
		// either form.
		String phone = phoneWithoutDash.replaceAll("-", "");

		DCSOPCode type = DCSOPCode.REGISTER_USER;

		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			// Unlike the option-based commands, writeRegisterUser packs the user id and phone
			// digits into the same control characteristic.
			DeviceControlWriter.writeRegisterUser(ctrlChar, type.opCode(), userId, phone);
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}

		return true;
	}

	public boolean deleteSchedule() {
		// Control-point command with the DELETE_SCHEDULE opcode; its result arrives through
		// onReceivedControl like the others.
		DCSOPCode type = DCSOPCode.DELETE_SCHEDULE;

		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}

		return true;
	}

	public boolean startSync() {
		// START_SYNC control write; stopSync and completeSync below follow the same pattern.
		DCSOPCode type = DCSOPCode.START_SYNC;

		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
		return true;
	}

	public boolean stopSync() {
		DCSOPCode type = DCSOPCode.STOP_SYNC;

		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
		return true;
	}

	public boolean completeSync() {
		DCSOPCode type = DCSOPCode.STOP_SYNC;
		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code());
			DeviceControlWriter.writeDeviceControlPoint(ctrlChar, type.opCode(), type.opOption());
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
		return true;
	}

	/**
	 * Logs every discovered characteristic, then writes the fixed string "Y001" through
	 * VerificationWriter to the verification characteristic; the device's answer reaches
	 * onReceivedAddress. Returns false only when not connected.
	 */
	public boolean connectionVerification() {
		MPSLog.d(TAG, "request connectionVerification");

		if (isConnected == false) {
			return false;
		}

		for(Map.Entry<String, BluetoothGattCharacteristic> entry: characteristicsList.entrySet()){
			MPSLog.d(">>>", entry.getKey() + ":" + entry.getValue().getUuid());
		}

		try {

				BluetoothGattCharacteristic characteristic = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_VERIFICATION.code());

				MPSLog.d(">>>", characteristic.getUuid()+"");

				if (characteristic != null)
				{
					VerificationWriter.write(characteristic, "Y001");
					writeCharacteristic(characteristic);
				}
		} catch(Exception e) {
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}

		return true;
	}

	/**
	 * Schedule writes go to the schedule characteristic, not the control point, and the device's
	 * echo arrives through onResponseRegisterSchedule. Always returns true.
	 */
	public boolean registerSchedule(ScheduleWriteInformation schedule) {
		try {
			BluetoothGattCharacteristic ctrlChar = getCharacteristic(DeviceCharacteristics.CHECKER_DEVICE_SCHEDULE.code());
			ScheduleWriter.writeSchedule(ctrlChar, schedule);
			writeCharacteristic(ctrlChar);
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}

		return true;
	}

	// inner private classes/functions
	private class CheckerServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			try {
				MPSLog.d(TAG, "service is connected");
				mCheckerService = ((CheckerService.LocalBinder) service).getService();
				if (!mCheckerService.initialize()) {
					MPSLog.e(TAG, "unable to initialize service");
				} else {
					MPSLog.d(TAG, "service initialized");
				}
				
			} catch (Exception e) {
				MPSLog.e(TAG, "service connection error, service may not be initialized.");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			MPSLog.d(TAG, "CheckerService is Disconnected");

			// Clearing the reference makes connect log "no service" until the service is bound
			// again.
			mCheckerService = null;
		}

		/**
		 * Calls onDestroy directly on the held instance and drops it; finish runs this after
		 * unbinding.
		 */
		public void close() {
			if (mCheckerService != null) {
				mCheckerService.onDestroy();
				mCheckerService = null;
			}
		}
	};

	private void unbindService() throws Exception {
		mContext.unbindService(mServiceConnection);
	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed. The return value only says the bind request
	 * was accepted; the instance arrives in onServiceConnected.
	 */
	private boolean bindService() {
		Intent gattServiceIntent = new Intent(mContext, CheckerService.class);
		return mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Plain action strings without a package prefix. They must match what the service broadcasts
	 * character for character, because checkerReceiver compares them with equals.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_GATT_CONNECTED");
		intentFilter.addAction("ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("ACTION_DATA_AVAILABLE");
		intentFilter.addAction("ACTION_WRITE_CHACTERISTIC");
		intentFilter.addAction("ACTION_NOTIFICATION_STATE_CHANGED");
		intentFilter.addAction("ACTION_GATT_SERVICE_BIND");
		intentFilter.addAction("ACTION_GATT_SERVICE_UNBIND");
		return intentFilter;
	}

	/**
	 * Returns an IntentFilter for BluetoothAdapter.
	 */
	private static IntentFilter makeBluetoothAdapterIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}
	
	/**
	 * Prefers the main looper; if that throws, the finally block falls back to a Handler created
	 * on the calling thread.
	 */
	private void initBleServiceHandler() {
		try {
			if (mBleServiceHandler == null) {
				mBleServiceHandler = new Handler(mContext.getMainLooper());
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "init BleServiceHandler error " + e.toString());
		} finally {
			if (mBleServiceHandler == null) {
				mBleServiceHandler = new Handler();
			}
		}
	}
	
	/**
	 * Turning discovery off also empties the characteristic map, so characteristics from a
	 * previous connection cannot be looked up.
	 */
	private void setDiscoveredCharacteristics(boolean enable) {
		if (enable == false) {
			characteristicsList.clear();
		}
		isDiscoveredCharacteristics = enable;
	}
	
	/**
	 * Waits DISCOVER_DELAY_TIME (500 ms) after connection before asking the service to discover,
	 * and rechecks the connection when the delay ends, so a quick disconnect cancels the request.
	 * ACTION_GATT_SERVICES_DISCOVERED clears this handler's pending work.
	 */
	private void discoverService()
	{
		MPSLog.d(TAG, "-------- start discoverService() --------");

		try {
			if (discoverServiceHandler == null) {
				discoverServiceHandler = new Handler(mContext.getMainLooper());
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "init discoverServiceHandler Error " + e.toString());
		} finally {
			if (discoverServiceHandler == null) {
				discoverServiceHandler = new Handler();
			}
		}
		discoverServiceHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mCheckerService != null && isConnected) {
					isDiscoveredServices = false;
					mCheckerService.discoverService();
				}
			}
		}, DISCOVER_DELAY_TIME);
		MPSLog.d(TAG, "-------- end discoverService() --------");
	}

	/**
	 * Polling intervals in milliseconds: 100 while requests keep arriving, 2000 once the queue has
	 * stayed empty for long enough.
	 */
	private final int checkRequestQueueInterval = 100;
	private final int checkRequestQueueIntervalOnGoing = 2000;
	/**
	 * Counts consecutive polls that found an empty queue; any poll that finds work resets it to 0.
	 */
	private int checkRequestTrialCount = 0;
	private final Handler checkRequestHandler = new Handler();

	/**
	 * Each run asks the service to pull its queue and drops any other pending run, so only one
	 * loop exists; it then reschedules itself only while connected. Example: with an empty queue
	 * the count reaches 100 on the hundredth run, after about 99 × 100 ms ≈ 9.9 s, and later runs
	 * are 2 s apart until a request shows up and resets the count.
	 */
	private final Runnable checkRequestRunnable = new Runnable() {
		@Override
		public void run() {
			mCheckerService.startQueuePulling();
			checkRequestHandler.removeCallbacksAndMessages(null);

			if (mCheckerService.getRequestQueueSize() == 0){
				checkRequestTrialCount++;
			} else {
				checkRequestTrialCount = 0;
			}

			// after many idle checks, poll the request queue less often
			if (mCheckerService.getRequestQueueSize() <= 0 && checkRequestTrialCount >= 100) {

				if (isConnected) {
					checkRequestHandler.postDelayed(checkRequestRunnable,
							checkRequestQueueIntervalOnGoing);
				}

			} else {

				if (isConnected) {
					checkRequestHandler
							.postDelayed(checkRequestRunnable, checkRequestQueueInterval);
				}

			}
		}
	};

	/**
	 * Waits 500 ms after the services-discovered broadcast before reading the service list; the
	 * run then clears the handler, so a second queued discovery run does not repeat the pass.
	 */
	private void discoverCharacteristics() {
		try {
			if (discoveryHandler == null) {
				discoveryHandler = new Handler(mContext.getMainLooper());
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
				discoverBluetoothCharacteristics(mCheckerService.getSupportedGattServices());
				discoveryHandler.removeCallbacksAndMessages(null);
			}
		}, 500);
	}

	/**
	 * Rebuilds the characteristic map from scratch. Only characteristics that BaseGattAttributes
	 * knows are stored, and notifications are requested, in discovery order, for those whose code
	 * is ee01, ee02, ee03 or ee04. After the loop it writes time and time zone, marks discovery
	 * done, reports onDiscoveredService and starts the polling loop 500 ms later. A null service
	 * list returns early, so none of that happens.
	 */
	private void discoverBluetoothCharacteristics(List<BluetoothGattService> gattServices) {
		
		if (gattServices == null) {
			return;
		}

		if(characteristicsList.size() > 0){
			characteristicsList.clear();
		}
		
		MPSLog.d(">>>", String.format("service size ----->%d", gattServices.size()));
		for (BluetoothGattService gattService : gattServices) {
			MPSLog.d("===========DISCOVER SERVICE LIST=================");
			MPSLog.d(TAG, "Service: " + gattService.getUuid().toString());
			MPSLog.d(">>>",  gattService.getUuid().toString());
			
			List<BluetoothGattCharacteristic> servicesCharacteristics = gattService.getCharacteristics();
			for (BluetoothGattCharacteristic characteristic : servicesCharacteristics) {

				// Unknown UUIDs are skipped entirely. A known UUID is stored even when
				// DeviceCharacteristics has no entry for it; it just gets no notification.
				if(BaseGattAttributes.isUUIDExist(characteristic.getUuid())){
					String key = BaseGattAttributes.convert16UUID(characteristic.getUuid()).toLowerCase();
					characteristicsList.put(key, characteristic);
					MPSLog.d(TAG, "      Characteristic: " + BaseGattAttributes.lookup(key, key));
					MPSLog.d(">>>", "discoverBluetoothCharacteristics: " + BaseGattAttributes.lookup(key, key) + " count: " + characteristicsList.size());
					
					DeviceCharacteristics type = DeviceCharacteristics.get(key);
					
					if(type == null){
						continue;
					}
					
					// startNotification looks the code up in the map, so the entry has to be put
					// before this point, as it is above.
					if ("ee01".equals(type.code())) {
						startNotification(type.code());
					} else if ("ee02".equals(type.code())) {
						startNotification(type.code());
					} else if ("ee03".equals(type.code())) {
						startNotification(type.code());
					} else if ("ee04".equals(type.code())) {
						startNotification(type.code());
					}
				} 
			}
		}
		
		// Sync current time & local time zone
		writeCurrentTime();

		MPSLog.d(TAG, "discovered all characteristics");

		setDiscoveredCharacteristics(true);
		
		if(mScanCallback != null){
			mScanCallback.onDiscoveredService();
        }

		checkRequestHandler.postDelayed(checkRequestRunnable, 500);
	}

	/**
	 * Each write happens only if its characteristic was discovered. An exception in the first
	 * write is logged and also skips the time-zone write.
	 */
	private void writeCurrentTime(){
		try
		{
			BluetoothGattCharacteristic characteristic = getCharacteristic(DeviceCharacteristics.DATE_TIME_CURRENTTIME.code());
			if (characteristic != null)
			{
				CurrentTimeWriter.writeCurrentTime(characteristic, null);
				writeCharacteristic(characteristic);
			}

			characteristic = getCharacteristic(DeviceCharacteristics.DATE_TIME_ZONE.code());
			if (characteristic != null)
			{
				CurrentTimeWriter.writeLocalTimeZone(characteristic, MPSDateUtil.getTimeZone());
				writeCharacteristic(characteristic);
			}
		} catch (Exception e ){
			MPSLog.e(TAG, "writeCharateristic error " + e.toString());
		}
	}
	
	/**
	 * Exact-match lookup: stored keys are lowercase, so an upper-case code returns null.
	 */
	private BluetoothGattCharacteristic getCharacteristic(String key){
		return characteristicsList.get(key);
	}
	
	private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		try {
			mCheckerService.addRequest("REQUEST_READ", characteristic);
		} catch (Exception e) {
			MPSLog.e(TAG, e.toString());
		}
	}

	/**
	 * Lowercases the key before lookup and reports false when it is not in the map; otherwise the
	 * read is queued on the service.
	 */
	private boolean readCharacteristic(String key) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(key.toLowerCase());
		if (characteristic != null){
			readCharacteristic(characteristic);
			return true;
		} else{
			return false;
		}
	}

	private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		try {
			mCheckerService.addRequest("REQUEST_WRITE", characteristic);
		} catch (Exception e) {
			MPSLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * Unlike the read variant, this does not lowercase the key, so it must already match the
	 * stored lowercase form.
	 */
	private boolean writeCharacteristic(String key) {
		BluetoothGattCharacteristic characteristic = characteristicsList.get(key);
		if (characteristic != null){
			writeCharacteristic(characteristic);
			return true;
		} else{
			return false;
		}
	}

	/**
	 * Skips the request when the confirmed state is already true. Otherwise it records a pending
	 * true under the tmp key, then queues REQUEST_NOTIFY for the control, schedule and
	 * verification characteristics and REQUEST_INDICATE for any other one. A pending state alone
	 * does not block a repeat request; only the confirmed key does.
	 */
	private void startNotification(BluetoothGattCharacteristic characteristic) {
		try {
			String charUuid = BaseGattAttributes.convert16UUID(characteristic.getUuid());
			Boolean isEnable = checkCharacteristicsNotifyState(charUuid);

			MPSLog.d(TAG, "reg char:" + charUuid);
			if (isEnable != null && isEnable == true) {
				MPSLog.d(TAG, "startNotification is not operated, " + BaseGattAttributes.lookup(charUuid, "no name") + " is already enable");
			} else {
				// Temporary cache notify state data before OnDesciptorWrite callback is called.
				putTempCharacteristicsNotifyState(charUuid, true);
				MPSLog.d(TAG, "+++++++++++++++ startNotification " + BaseGattAttributes.lookup(charUuid, "no name"));

				if (charUuid.equals(DeviceCharacteristics.CHECKER_DEVICE_CONTROL.code())) {
					mCheckerService.addRequest("REQUEST_NOTIFY", characteristic, true);
				} else if (charUuid.equals(DeviceCharacteristics.CHECKER_DEVICE_SCHEDULE.code())) {
					mCheckerService.addRequest("REQUEST_NOTIFY", characteristic, true);
				} else if (charUuid.equals(DeviceCharacteristics.CHECKER_DEVICE_VERIFICATION.code())) {
					mCheckerService.addRequest("REQUEST_NOTIFY", characteristic, true);
				} else {
					mCheckerService.addRequest("REQUEST_INDICATE", characteristic, true);
				}
			}

		} catch (Exception e) {
			MPSLog.e(TAG, e.toString());
		}
	}

	private boolean startNotification(String key) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(key);
		if (characteristic != null){
			startNotification(characteristic);
			return true;
		} else{
			return false;
		}
	}

	private boolean startNotification(DeviceCharacteristics type) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(type.code());
		if (characteristic != null){
			startNotification(characteristic);
			return true;
		} else{
			return false;
		}
	}

	/**
	 * Returns the confirmed state, or null when none was recorded for this UUID.
	 */
	private Boolean checkCharacteristicsNotifyState(String uuid) {
		try {
			Boolean state = characteristicsNotifyState.get(uuid);
			if (state == null) {
				MPSLog.d(TAG, "checkCharacteristicNotifyState() => uuid: " + uuid);
			}
			return state;
		} catch (Exception e) {
			MPSLog.e(TAG, "check notify state " + BaseGattAttributes.lookup(uuid, "no name") + " error" + e.toString());
			return null;
		}
	}

	/**
	 * Promotes the pending state to the confirmed key and removes the pending one. Returns false
	 * when nothing was pending for this UUID, for example when a notification change arrives
	 * without a prior startNotification call.
	 */
	private boolean putCharacteristicsNotifyState(String uuid) {
		Boolean tempState = getTempCharacteristicsNotifyState(uuid);
		try {
			if (tempState != null) {
				characteristicsNotifyState.put(uuid, tempState);
				characteristicsNotifyState.remove("tmp" + uuid);
				MPSLog.d(TAG, "putCharacteristicsNotifyState " + uuid + " notify " + tempState.toString());
				return true;
			}
			MPSLog.d(TAG, "putCharacteristicsNotifyState " + uuid + " no temp notify value!!!!!! ");
			return false;
		} catch (Exception e) {
			MPSLog.e(TAG, "putCharacteristicsNotifyState: " + e.toString());
			return false;
		}
	}

	// Temporary states are stored under a "tmp" prefixed key.
	private void putTempCharacteristicsNotifyState(String uuid, boolean enable) {
		characteristicsNotifyState.put("tmp" + uuid, new Boolean(enable));
	}

	private Boolean getTempCharacteristicsNotifyState(String uuid) {
		return characteristicsNotifyState.get("tmp" + uuid);
	}
	
	private Handler connectHandler;
	/**
	 * Handles the service's GATT broadcasts, which arrive in the order connect, services
	 * discovered, then data and write results. A broadcast whose KEY_ARRIVED_TIMESTAMP equals the
	 * last one handled is dropped. A missing extra reads as 0, which equals the initial value, so
	 * a first broadcast without the extra is dropped too.
	 */
	private final BroadcastReceiver checkerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			final String action = intent.getAction();
			long broadcastingTimestamp = intent.getLongExtra(
					"KEY_ARRIVED_TIMESTAMP", 0);

			MPSLog.d("broadcast action: " + action);

			if(latestBroadcastingTimestamp == broadcastingTimestamp) {

				//Avoid overlapping broadcasting.
				MPSLog.d(action + " latestBroadcastingTimestamp " + latestBroadcastingTimestamp
						+ " broadcastingTimestamp" + broadcastingTimestamp);

			} else {

				latestBroadcastingTimestamp = broadcastingTimestamp;

				if ("ACTION_GATT_CONNECTED".equals(action)) {
					MPSLog.d(TAG, "broadcast action: " + action);
					
					// to avoid abnormal state
					stopScan();
					
					// Marked before discovery so that the delayed discoverService run sees the
					// connection.
					isConnected = true;
					
					discoverService();
					
					if(mScanCallback != null){
						mScanCallback.onConnected();
		            }
					
				} else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
					MPSLog.d(TAG, "broadcast action: " + action);
					
					// Resets all per-connection state: flags, device information, the
					// characteristic map and every notify state, confirmed and pending, so the
					// next connection starts discovery from scratch.
					isConnected = false;
					isDiscoveredServices = false;
					isDiscoveredCharacteristics = false;
					
					mDeviceInformation.deinit();
					setDiscoveredCharacteristics(false);
					characteristicsNotifyState.clear();
					
					if(mScanCallback != null){
						mScanCallback.onDisconnected();
		            }
				} else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
					// Cancels a discovery request still waiting out its delay, then starts the
					// delayed characteristic pass.
					discoverServiceHandler.removeCallbacksAndMessages(null);
					
					isDiscoveredServices = true;
					discoverCharacteristics();
					
				} else if ("ACTION_NOTIFICATION_STATE_CHANGED"
						.equals(action)) {
					// The UUID extra is used directly as the key, so it must be in the same 16-bit
					// form that startNotification stored.
					String uuid = intent.getStringExtra("KEY_UUID");
					if (uuid != null) {
						final boolean result = putCharacteristicsNotifyState(uuid);
						final Boolean notifyState = checkCharacteristicsNotifyState(uuid);
						MPSLog.d(
								TAG,
								"ACTION_NOTIFICATION_STATE_CHANGED "
										+ BaseGattAttributes.lookup(uuid, "No Name") + " result "
										+ result
										+ " value "
										+ (notifyState == null ? "null" : notifyState));
					}
				} else if ("ACTION_GATT_SERVICE_BIND".equals(action)) {
					
					MPSLog.d(TAG, "CheckerService is bind");
					
				} else if ("ACTION_GATT_SERVICE_UNBIND"
						.equals(action)) {
					
					MPSLog.d(TAG, "CheckerService is unbind");
					
				} else if ("ACTION_DATA_AVAILABLE".equals(action)) {
					
					// The UUID arrives in EXTRA_DATA and is mapped to a DeviceCharacteristics
					// entry; an unknown UUID yields null, and the broadcast is then ignored.
					String uuid = intent.getStringExtra("EXTRA_DATA");
					DeviceCharacteristics characteristicType = DeviceCharacteristics.get(uuid);
					BluetoothGattCharacteristic characteristic = characteristicsList.get(characteristicType);
					
					if(characteristicType != null){
						// The battery value is read from DeviceInformation, not from the intent.
						if(characteristicType.equals(DeviceCharacteristics.BATTERY_LEVEL)){
							if(mDataCallback != null){
								mDataCallback.onReceivedBatteryLevel(mDeviceInformation.getBatteryLevel());
			                }
						} else if(characteristicType.equals(DeviceCharacteristics.DEVICE_INFO_MANUFACTURER_NAME)){
							checkAllDeviceInformationReceived();
						} else if(characteristicType.equals(DeviceCharacteristics.DEVICE_INFO_MODEL_NUMBER)){
							checkAllDeviceInformationReceived();
						} else if(characteristicType.equals(DeviceCharacteristics.DEVICE_INFO_SERIAL_NUMBER)){
							checkAllDeviceInformationReceived();
						} else if(characteristicType.equals(DeviceCharacteristics.DEVICE_INFO_HARDWARE_REVISION)){
							checkAllDeviceInformationReceived();
						} else if(characteristicType.equals(DeviceCharacteristics.DEVICE_INFO_FIRMWARE_REVISION)){
							checkAllDeviceInformationReceived();
						} else if(characteristicType.equals(DeviceCharacteristics.DEVICE_INFO_SOFTWARE_REVISION)){
							checkAllDeviceInformationReceived();
						}
						
						else if(characteristicType.equals(DeviceCharacteristics.CHECKER_DEVICE_CONTROL)){
							// -1 marks a missing opcode, in which case no control result is
							// reported. A missing return code becomes NO_RETURN_DATA, and a
							// missing message becomes the return code's enum name.
							int retOpCode = intent.getIntExtra("KEY_RETURN_OPCODE", -1);
							if(retOpCode >= 0){
								DCSOPCode opCode = DCSOPCode.get(retOpCode);
								int retCode = intent.getIntExtra("KEY_RETURN_CODE", DCSReturnCode.NO_RETURN_DATA.code());
								String retMessage = intent.getStringExtra("KEY_RETURN_MESSAGE");
								
								if(retMessage == null){
									retMessage = DCSReturnCode.get(retCode).name();
								}
								
								if(mDataCallback != null){
									MPSLog.d(TAG, "onResponseDeviceControl " + opCode + " " + retMessage +  " " + broadcastingTimestamp);
									mDataCallback.onReceivedControl(new DCSResult(opCode, DCSReturnCode.get(retCode), retMessage));
								}
							}
						}
						
						else if(characteristicType.equals(DeviceCharacteristics.CHECKER_DEVICE_SCHEDULE)){
							// Schedule and history replies arrive as Parcelable extras; when the
							// extra is absent, nothing is reported.
							if(intent.hasExtra("EXTRA_DATA_REGISTER_SCHEDULE")){
								if(mDataCallback != null){
									mDataCallback.onResponseRegisterSchedule((ScheduleWriteInformation) intent.getParcelableExtra("EXTRA_DATA_REGISTER_SCHEDULE"));
								}
							}
						}
						
						else if(characteristicType.equals(DeviceCharacteristics.CHECKER_DEVICE_HISTORY)){
							if(intent.hasExtra("EXTRA_DATA_READ_SCHEDULE")){
								if(mDataCallback != null){
									mDataCallback.onReceivedHistory((ScheduleReadInformation) intent.getParcelableExtra("EXTRA_DATA_READ_SCHEDULE"));
								}
							}
						}
						
						else if(characteristicType.equals(DeviceCharacteristics.CHECKER_DEVICE_VERIFICATION)){
							MPSLog.d(TAG, "********** Checker Device Verification Result: " + intent.hasExtra("EXTRA_DATA_READ_VERIFICATION"));
							// The verification reply's string extra is passed to onReceivedAddress
							// unchanged.
							if(intent.hasExtra("EXTRA_DATA_READ_VERIFICATION")) {
								MPSLog.d(TAG, "********** Checker Device Verification MAC: " + intent.getStringExtra("EXTRA_DATA_READ_VERIFICATION"));
								if(mDataCallback != null) {
									mDataCallback.onReceivedAddress(intent.getStringExtra("EXTRA_DATA_READ_VERIFICATION"));
								}
							}
						}
					}
					
				} else if ("ACTION_WRITE_CHACTERISTIC".equals(action)) {
					// Only logs which characteristic finished writing.
					String uuid = intent.getStringExtra("EXTRA_DATA");
					DeviceCharacteristics characteristicType = DeviceCharacteristics.get(uuid);
					MPSLog.d(TAG, String.format("ACTION_WRITE_CHACTERISTIC - %s", BaseGattAttributes.lookup(characteristicType.code(), "")));
				}
			}
		}
	};
	
	// 시스템 블루투스 상태변경에 대한 리시버
	private final BroadcastReceiver bluetoothAdapterReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			final String action = intent.getAction();

			MPSLog.d(TAG, String.format("BluetoothAdapter sent action %s", action));
			
			// Only TURNING_OFF and TURNING_ON reach the app; STATE_ON is only logged, and every
			// other state, including OFF, is ignored.
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
		        final int state = intent.getIntExtra(
		                BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		        MPSLog.d(TAG, String.format("BluetoothAdapter state changed to %d", state));
		        switch (state) {
		        	case BluetoothAdapter.STATE_TURNING_OFF:
		        		if(mScanCallback != null){
		        			mScanCallback.onBluetoothTurnOff();
			            }
		        		break;
		        	case BluetoothAdapter.STATE_ON:
		        		MPSLog.d(TAG, "isConnected: " + isConnected );
		        		break;
		        	case BluetoothAdapter.STATE_TURNING_ON:
		        		if(mScanCallback != null){
		        			mScanCallback.onBluetoothTurnOn();
		        		}
		        		break;
		        	
		        }
		    }
		}
	};
}
