package com.beltevio.android.csmsrenewal.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltevio.android.csmsrenewal.callbacks.MPSDeviceScannerCallbacks;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 메디플러스 SDK 블루투스 디바이스 스캐너
 * 			
 * <p>Permission needed AndroidManifest
 * <br/><b>android.Manifest.permission.BLUETOOTH</b>
 * <br/><b>android.Manifest.permission.ACCESS_FINE_LOCATION</b>
 * <br/><b>android.Manifest.permission.ACCESS_COASE_LOCATION</b>
 * </p>
 */
public class MPSDeviceScanner {
	private static final String TAG = MPSDeviceScanner.class.getSimpleName();
	private static final String BAND_TAG = ">> BAND - " + TAG;
	
	/**
	 * Single shared scanner. Created lazily by getInstance(), which is synchronized so that two
	 * threads cannot both see null and build two scanners.
	 */
	private static MPSDeviceScanner instance = null;
	
	private Context context;
	private MPSDeviceScannerCallbacks deviceScannerCallbacks;
	private Handler bleServiceHandler;
	private boolean isScanning = false;
	/**
	 * Addresses already reported during the current scan. initFoundDeviceList() clears it at the
	 * start of every scan, so a device can be reported again in a later scan.
	 */
	private ArrayList<BluetoothDevice> foundDeviceList = new ArrayList<>();
	private BluetoothDeviceTypes scanTargetDeviceType;
	
	/** 연결 재시도 간격 */
	private int rescanInterval = 1 * 1000;
	
	/**
	 * 블루투스 스캔 주기
	 */
	private static final int SCAN_PERIOD = 90000;
	
	/**
	 * 블루투스 스캔 시간 딜레이
	 */
	private final int scanDelayTime = 300; // 300 msec
	
	/**
	 * Bluetooth Adapter
	 */
	private BluetoothAdapter bluetoothAdapter;
	
	/**
	 * Bluetooth LE Scanner
	 */
	private BluetoothLeScanner bluetoothLeScanner;

	/**
	 * Set to true only when disableBluetoothAdapter() turns the adapter off after a registration
	 * failure. enableBluetoothAdapter() sets it back to false.
	 */
	private boolean recoverScanner = false;
	private Handler scanForConnectHandler = new Handler();
	private final int connectDelay = 3000;
	/**
	 * Scan callback used before Lollipop. Devices with no name are dropped here because
	 * checkTargetDevice() cannot match on name without one.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			String deviceName = device.getName();
			if (deviceName != null) {
				MPSLog.d(TAG, String.format(Locale.getDefault(), "========== onLeScan device: %s address: %s", deviceName, device.getAddress()));
				sendFoundDevice(device, rssi, scanRecord);
			}
		}
	};
	
	/**
	 * Scan callback used from Lollipop on. stopScanner() must pass this same instance to
	 * stopScan(), so it is kept in a final field.
	 */
	final ScanCallback scanCallback = new ScanCallback() {
		/**
		 * Callback when batch results are delivered.
		 *
		 * @param results List of scan results that are previously scanned.
		 */
		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			super.onBatchScanResults(results);
			for (ScanResult result : results) {
				sendScannedDevice(result);
			}
		}
		
		/**
		 * Callback when scan could not be started.
		 *
		 * @param errorCode Error code (one of SCAN_FAILED_*) for scan failure.
		 */
		@Override
		public void onScanFailed(int errorCode) {
			try {
				super.onScanFailed(errorCode);
				MPSLog.d(TAG, "onScanFailed() :: Bluetooth Scan is Failed errorCode: " + errorCode);
				CommonUtils.externalBandLog(BAND_TAG, "onScanFailed() => errorCode: " + errorCode);
				// The stack reports that a scan with this callback is already running. Stopping it
				// lets the next scan() register again.
				if(errorCode == SCAN_FAILED_ALREADY_STARTED) {
				    if(bluetoothLeScanner != null){
						bluetoothLeScanner.stopScan(this);
					}
				}else if(errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED){
                    // If no band address has been saved, the adapter is turned off so it can
                    // recover. When an address exists, the adapter is left on.
                    String bandAddress = SharedPreferencesControl.shared().getPreferences("SPC_BAND_ADDRESS", "");
                    MPSLog.d(TAG, "onScanFailed() :: bandAddress: " + bandAddress);
                    if ("".equals(bandAddress)) {
                        disableBluetoothAdapter();
                    }
                }
				// This line assumes the callbacks were set. When they are null, the exception is
				// recorded by the catch below and setIsScanning(false) does not run.
				deviceScannerCallbacks.onScanFailed(errorCode);
				setIsScanning(false);
			}catch (Exception e){
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		
		/**
		 * Callback when a BLE advertisement has been found.
		 *
		 * @param callbackType Determines how this callback was triggered. Could be one of
		 *                     {@link ScanSettings#CALLBACK_TYPE_ALL_MATCHES},
		 *                     {@link ScanSettings#CALLBACK_TYPE_FIRST_MATCH} or
		 *                     {@link ScanSettings#CALLBACK_TYPE_MATCH_LOST}
		 * @param result       A Bluetooth LE scan result.
		 */
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			sendScannedDevice(result);
		}
	};
	
	//////////////////////////////////////////////////////////////////////////////////////
	// GET SET INSTANCE
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Thread Save Singleton Instance Method
	 * 
	 * @return
	 */
	public static synchronized MPSDeviceScanner getInstance() {
		if (instance == null) {
			instance = new MPSDeviceScanner();
		}
		return instance;
	}
	
	/**
	 * Private so that getInstance() is the only way to obtain a scanner.
	 */
	private MPSDeviceScanner() {
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// INIT
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Initialize DeviceScanner variables
	 * 
	 * @param context
	 *            Application Context
	 * @return true is supported Bluetooth Device
	 */
	public boolean init(Context context) {
		// The two-argument init keeps any callbacks that were set earlier, because null does not
		// overwrite them.
		init(context, null);
		
		return isSupportedBluetooth();
	}
	
	/**
	 * Initialize DeviceScanner variables with CallbackListener
	 * 
	 * @param context
	 *            Application Context
	 * @param callbacks
	 *            MPSDeviceScannerCallbacks 지정된 콜백
	 * @return true is supported Bluetooth Device
	 */
	public boolean init(Context context, MPSDeviceScannerCallbacks callbacks) {
		if (callbacks != null) {
			this.deviceScannerCallbacks = callbacks;
		}
		
		this.context = context;
		
		// The receiver is registered on every call. finish() unregisters it once, so calling init
		// twice without finish() in between leaves it registered twice.
		this.context.registerReceiver(bluetoothAdapterReceiver, makeBluetoothAdapterIntentFilter());
		
		// The adapter is not looked up here. This returns false until setBluetoothAdapter() or a
		// scan has set the adapter.
		return isSupportedBluetooth();
	}
	
	private final BroadcastReceiver bluetoothAdapterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			MPSLog.d(TAG, String.format("BluetoothAdapter Sent Action %s", action));
			
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra gives ERROR, which falls through to the default case and is
				// passed to onBluetoothError.
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				MPSLog.d(TAG, String.format("BluetoothAdapter State Changed to %d", state));
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					MPSLog.d(TAG, "Bluetooth is OFF");
					if (recoverScanner) {
						enableBluetoothAdapter();
					}
					
					if (deviceScannerCallbacks != null) {
						deviceScannerCallbacks.onChangedBluetoothState(false);
					} else {
						MPSLog.d(TAG, "no deviceScannerCallbacks");
					}
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					if (deviceScannerCallbacks != null) {
					}
					break;
				case BluetoothAdapter.STATE_ON:
					MPSLog.d(TAG, "Bluetooth is ON");

					if (deviceScannerCallbacks != null) {
						deviceScannerCallbacks.onChangedBluetoothState(true);
					} else {
						MPSLog.d(TAG, "no deviceScannerCallbacks");
					}

					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					if (deviceScannerCallbacks != null) {
					}
					break;
				default:
					if (deviceScannerCallbacks != null) {
						deviceScannerCallbacks.onBluetoothError(state);
					}
					break;
				}
			}
		}
	};
	
	/**
	 * 메디플러스 기기 스캐너 콜백 리스너
	 * 
	 * @return MPSDeviceScannerCallbacks instance
	 */
	public MPSDeviceScannerCallbacks getMPSDeviceScannerCallbacks() {
		return deviceScannerCallbacks;
	}
	
	/**
	 * 메디플러스 기기 스캐너 콜백 리스너를 설정합니다.
	 * 
	 * @param deviceScannerCallbacks
	 *            instance of MPSDeviceScannerCallbacks
	 */
	public void setMPSDeviceScannerCallbacks(MPSDeviceScannerCallbacks deviceScannerCallbacks) {
		this.deviceScannerCallbacks = deviceScannerCallbacks;
	}
	
	/**
	 * 메디플러스 기기 스캐너의 어플리케이션 컨텍스트
	 * 
	 * @return Application Context
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * Set Application Context
	 * 
	 * @param context
	 *            Application Context
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * BluetoothAdapter<br/>
	 * BluetoothAdapter 를 직접 먼저 초기화 하고 사용하세요.
	 * 
	 * @return BluetoothAdapter 인스턴스
	 * @see MPSDeviceScanner#setBluetoothAdapter(BluetoothAdapter)
	 */
	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}
	
	/**
	 * BluetoothAdapter 를 직접 등록<br/>
	 * 스캔하기 전에 호출 할 경우 사용 설정한 BluetoothAdapter 로 디바이스를 스캔 합니다.<br/>
	 * 그렇지 않은 경우 스캔 시 내부에서 지정한 BluetoothAdapter 를 사용합니다.<br/>
	 * 
	 * @param adapter
	 *            BluetoothAdapter instance
	 * @see #init(Context, MPSDeviceScannerCallbacks)
	 */
	public void setBluetoothAdapter(BluetoothAdapter adapter) {
		bluetoothAdapter = adapter;
	}
	
	/**
	 * BluetoothManager 에서 BluetoothAdapter 를 초기화 합니다.
	 */
	private void initBluetoothAdapter() {
		try {
			if (context != null) {
				final BluetoothManager bluetoothManager = (BluetoothManager) context.
						getSystemService(Context.BLUETOOTH_SERVICE);
				// Always replaces any adapter given through setBluetoothAdapter().
				bluetoothAdapter = bluetoothManager.getAdapter();
				// Reports onBluetoothOff() only as a callback. Scanning still goes ahead after it.
				if (!bluetoothAdapter.isEnabled()) {
					if (deviceScannerCallbacks != null) {
						deviceScannerCallbacks.onBluetoothOff();
					}
				}
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "Fail to Set Bluetooth Adapter Error: " + e.toString());
		}
	}

    private void disableBluetoothAdapter() {
        recoverScanner = true;
        MPSLog.d(TAG, "disableBluetoothAdapter");
        try {
            BluetoothAdapter.getDefaultAdapter().disable();
        } catch (Exception e) {
            MPSLog.e(TAG, "Fail to disableBluetoothAdapter Error: " + e.toString());
        }
    }
    private void enableBluetoothAdapter() {
        recoverScanner = false;
        MPSLog.d(TAG, "enableBluetoothAdapter");
        try{
            // Turns the default adapter off now and back on after 500 ms. The handler uses the
            // looper of the calling thread, so the caller needs one.
            new Handler().postDelayed((new Runnable() {
                @Override
                public void run() {
                    BluetoothAdapter.getDefaultAdapter().enable();
                }
            }), 500);
            BluetoothAdapter.getDefaultAdapter().disable();
        } catch (Exception e) {
            MPSLog.e(TAG, "Fail to disableBluetoothAdapter Error: " + e.toString());
        }
    }
	
	/**
	 * 블루투스 장치의 지원 여부를 확인합니다.
	 * 
	 * @return 지원 가능하면 true 불가능 하면 false
	 */
	private boolean isSupportedBluetooth() {
		return bluetoothAdapter != null;
	}
	
	/**
	 * 지정된 블루투스 기기를 찾기 위해 스캔을 시작합니다.
	 *
	 * @param type 스캔을 원하는 기기의 종류
	 * @return 실행 여부
	 * @see BluetoothDeviceTypes
	 */
	public boolean scan(BluetoothDeviceTypes type) {
		CommonUtils.externalBandLog(BAND_TAG, "scan() => bluetoothDeviceTypes: " + type);
		setScanTargetDeviceType(type);
		initFoundDeviceList();
		boolean result = false;
		if (isScanning()) {
			result = stopScan();
		}
		try{
			// The field starts out non-null, so the main-looper branch only runs if the field was
			// cleared. The finally block makes sure a handler exists even if context is null.
			if(scanForConnectHandler == null){
				scanForConnectHandler = new Handler(context.getMainLooper());
			}
		} catch (Exception e) {
			MPSLog.e(TAG, e.toString());
		} finally {
			if(scanForConnectHandler == null){
				scanForConnectHandler = new Handler();
			}
		}
		
		// The real start is pushed rescanInterval (1000 ms) later. The runnable then clears every
		// pending message on this handler, so only the last scan() request survives.
		this.scanForConnectHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startScan();
				scanForConnectHandler.removeCallbacksAndMessages(null);
			}
		}, rescanInterval);

		// Returns whether a running scan was stopped, not whether a new scan was started.
		return result;
	}
	
	/**
	 * Scan and Start Scan With Bluetooth Device Type and CallbackListener
	 * 
	 * @param type
	 *            scan bluetooth device This Parameter is
	 *            {@link BluetoothDeviceTypes}
	 * @param callbackListener
	 *            last callbackListener
	 * @return if scanning start return true or false
	 */
	public boolean scan(BluetoothDeviceTypes type, MPSDeviceScannerCallbacks callbackListener) {
		setMPSDeviceScannerCallbacks(callbackListener);
		return scan(type);
	}
	
	/**
	 * 스캔된 디바이스를 전달 합니다.
	 * 
	 * @param deivce
	 *            {@link BluetoothDevice}
	 */
	private void sendFoundDevice(BluetoothDevice deivce, int rssi, byte[] scanRecord) {
		MPSLog.d(TAG, "sendFoundDeviceOrigin device" + deivce.getName() + ", " + deivce.getAddress());

		String deviceName = deivce.getName();
		if(deviceName == null){
			MPSLog.d(TAG, "sendFoundDevice deivceName == null");
		}
		// The checks above only log. This combined condition decides what is reported, and it
		// checks the name for null before checkTargetDevice uses it.
		if(checkTargetDevice(deviceName) == false){
			MPSLog.d(TAG, "sendFoundDevice checkTargetDevice(deviceName) == false");
		}
		if(deviceScannerCallbacks == null){
			MPSLog.d(TAG, "sendFoundDevice deviceScannerCallbacks == null");
		}
		if(deviceName != null
				&& checkTargetDevice(deviceName)
				&& deviceScannerCallbacks != null
				&& !checkDeviceExist(deivce)) {
			deviceScannerCallbacks.onFoundDevice(deivce, rssi, scanRecord);
		}
	}
	
	/**
	 * 설정된 값.
	 * 
	 * @param scanning
	 *            스캔 여부
	 */
	private void setIsScanning(boolean scanning) {
		MPSLog.d(TAG, "Scan is " + (scanning ? "Started" : "Stopped"));
		isScanning = scanning;
		
		if (deviceScannerCallbacks != null) {
			deviceScannerCallbacks.onScanning(scanning);
		}
	}
	
	/**
	 * initialize background service main handler
	 */
	private void initBleServiceHandler() {
		try {
			if(bleServiceHandler == null){
				bleServiceHandler = new Handler(context.getMainLooper());
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "init BleServiceHandler Error " + e.toString());
		} finally {
			if(bleServiceHandler == null){
				bleServiceHandler = new Handler();
			}
		}
	}
	
	private void startScanner() {
		try {
			if (bluetoothAdapter == null) {
				initBluetoothAdapter();
			}
			if (bluetoothLeScanner == null) {
				// Throws if the adapter is still null. The catch below then logs the error and no
				// scan starts.
				bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
			}
			// Looks up the adapter again before every start so that onBluetoothOff() fires if
			// Bluetooth was turned off.
			initBluetoothAdapter();
			bluetoothLeScanner.startScan(getScanCallback());
		} catch (Exception e) {
			MPSLog.e(TAG, "startScanner " + e.toString());
		}

	}
	
	private void stopScanner(){
		try {
			if(bluetoothLeScanner != null){
				bluetoothLeScanner.stopScan(getScanCallback());
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "Stop Scanner Error " + e.toString());
		}
	}
	
	private void sendScannedDevice(ScanResult result){
		try {
			// Results that arrive after setIsScanning(false) are ignored, even if the platform
			// still delivers them.
			if (isScanning) {
				String deviceName = result.getDevice().getName();
				
				if (deviceName != null) {
					MPSLog.d(TAG, String.format(Locale.getDefault(), "====isScanning %B ====== LeScanner device: %s address: %s", isScanning, deviceName, result.getDevice().getAddress()));
					// getScanRecord() can be null. The exception that causes is logged by the
					// catch and the result is skipped.
					sendFoundDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
				}
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "onBatchScanResults " + e.toString());
		}
	}
	
	private final ScanCallback getScanCallback(){
		return scanCallback;
	}
	
	/**
	 * Start Bluetooth Device Scanning
	 */
	private void startDefaultScan() {
		CommonUtils.externalBandLog(BAND_TAG, "startDefaultScan() => SDK Version: " + Build.VERSION.SDK_INT);
		try {
			if (bluetoothAdapter == null) {
				initBluetoothAdapter();
			}
			
			initFoundDeviceList();
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				bluetoothAdapter.startLeScan(leScanCallback);
				
				MPSLog.d(TAG, "==== Start Scanning");
			} else {
				MPSLog.d(TAG, "==== Start Scanner");
				startScanner();
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "Start Scan Error " + e.toString());
		}
	}
	
	/**
	 * Stop Progress Bluetooth Device Scanning
	 */
	private void stopDefaultScan() {
		try {
			CommonUtils.externalBandLog(BAND_TAG, "stopDefaultScan() => isScanning: " + isScanning + ", SDK Version: " + Build.VERSION.SDK_INT);
			if (bluetoothAdapter == null) {
				initBluetoothAdapter();
			}
			
			if (isScanning) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					bluetoothAdapter.stopLeScan(leScanCallback);
					MPSLog.d(TAG, "==== Stop Scanning");
				} else {
					MPSLog.d(TAG, "==== Stop Scanner");
					stopScanner();
				}
				
				setIsScanning(false);
			}
		} catch (Exception e) {
			MPSLog.e(TAG, "Stop Scan Error " + e.toString());
		}
	}
	
	/**
	 * 스캔을 시작합니다.
	 * 
	 * @return 실행 결과
	 */
	private boolean startScan() {
		MPSLog.d(TAG, "Start Scan");
		
		CommonUtils.externalBandLog(BAND_TAG, "startScan() => isSupportedBluetooth(): " + isSupportedBluetooth());
		if (bluetoothAdapter == null) {
			initBluetoothAdapter();
		}
		
		if (isSupportedBluetooth()) {
			if (bleServiceHandler == null) {
				initBleServiceHandler();
			}

			// After scanDelayTime (300 ms) the scan starts, is marked as running, and the 90 s
			// automatic stop is set up.
			bleServiceHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startDefaultScan();
					// isScanning is set even if startDefaultScan() failed and only logged the
					// error.
					setIsScanning(true);
					// Clears every pending runnable on the shared handler, including an automatic
					// stop left from an earlier scan, before posting a new one.
					bleServiceHandler.removeCallbacksAndMessages(null);
					
					stopScanAutomatically();
				}
			}, scanDelayTime);
			// Start Scan
			
			return true;
		} else {
			MPSLog.d(TAG, "Fail to Start Scan: no BluetoothAdapter");
		}
		
		return false;
	}
	
	/**
	 * 지정된 시간 후 자동으로 스캔 종료
	 * 
	 * @return 실행 결과
	 */
	public boolean stopScanAutomatically() {
		CommonUtils.externalBandLog(BAND_TAG, "stopScanAutomatically() => isSupportedBluetooth(): " + isSupportedBluetooth() + ", isScanning: " + isScanning);
		if (bluetoothAdapter == null) {
			initBluetoothAdapter();
		}
		
		if (isSupportedBluetooth() && isScanning) {
			if (bleServiceHandler == null) {
				initBleServiceHandler();
			}
			
			bleServiceHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stopDefaultScan();
					// This also cancels any other pending runnable on bleServiceHandler.
					bleServiceHandler.removeCallbacksAndMessages(null);
					
					if (deviceScannerCallbacks != null) {
						deviceScannerCallbacks.onScanStop();
					}
				}
			}, SCAN_PERIOD);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 모든 스캔을 즉시 종료합니다.
	 * 
	 * @return 스캔 종료 실행 결과
	 */
	public boolean stopScan() {
		MPSLog.d("MPSDeviceScanner - stopScan()");
		CommonUtils.externalBandLog(BAND_TAG, "stopScan() => isSupportedBluetooth(): " + isSupportedBluetooth() + ", isScanning: " + isScanning);
		scanForConnectHandler.removeCallbacksAndMessages(null);
		if (bleServiceHandler != null) {
			bleServiceHandler.removeCallbacksAndMessages(null);
		}
		if (bluetoothAdapter == null) {
			initBluetoothAdapter();
		}
		
		if (isSupportedBluetooth() && isScanning) {
			if (bleServiceHandler == null) {
				initBleServiceHandler();
			}
			
			// Stops after a 10 ms delay. isScanning stays true until then, so this call returns
			// before the scan has actually stopped.
			bleServiceHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stopDefaultScan();
					bleServiceHandler.removeCallbacksAndMessages(null);
				}
			}, 10);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 블루투스 스캔 작업의 상태.
	 * 
	 * @return 설정된 값
	 */
	public boolean isScanning() {
		return isScanning;
	}
	
	/**
	 * 현재 디바이스 스캔 대상을 설정합니다.
	 * 
	 * @param bluetoothDeviceTypes
	 *            블루투스 디바이스 타입
	 */
	private void setScanTargetDeviceType(BluetoothDeviceTypes bluetoothDeviceTypes) {
		this.scanTargetDeviceType = bluetoothDeviceTypes;
	}
	
	/**
	 * 현재 디바이스 스캔 대상을 가져옵니다.
	 * 
	 * @return BluetoothDeviceTypes
	 */
	public BluetoothDeviceTypes getScanTarget() {
		return scanTargetDeviceType;
	}
	
	/**
	 * 스캔된 디바이스가 지정된 타입의 디바이스 인지 확인합니다.
	 * 
	 * @param deviceName
	 *            인지가 확인이 필요한 디바이스 이름
	 * @return 지정된 타입 여부
	 */
	private boolean checkTargetDevice(String deviceName) {
		// Matching is by case-insensitive substring. If no name list exists for
		// scanTargetDeviceType, the lookup returns null and the loop throws.
		for (String targetName : BaseConstants.BLUETOOTH_DEVICE_NAMES.get(scanTargetDeviceType)) {
			MPSLog.d(TAG, ">>> checkTargetDevice targetName: " + targetName.toUpperCase() + ", deviceName: " + deviceName.toUpperCase());
			if (deviceName.toUpperCase().contains(targetName.toUpperCase())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 스캔된 디바이스 목록 저장용 인스턴스 초기화 및 할당
	 */
	public void initFoundDeviceList() {
		if (foundDeviceList == null) {
			foundDeviceList = new ArrayList<BluetoothDevice>();
		} else {
			foundDeviceList.clear();
		}
	}
	
	/**
	 * 이전 스캔된 디바이스 목록에 있는지 확인하는 메서드
	 * 
	 * @param deviceToCheck
	 *            체크하기 위한 디바이스
	 * @return 있으면 true 없으면 false
	 */
	private boolean checkDeviceExist(BluetoothDevice deviceToCheck) {
		boolean isExist = false;
		if (foundDeviceList != null) {
			for (BluetoothDevice device : foundDeviceList) {
				if (device.getAddress().equalsIgnoreCase(deviceToCheck.getAddress())
						&& device.getName().equalsIgnoreCase(deviceToCheck.getName())) {
					isExist = true;
					break;
				}
			}
		} else {
			initFoundDeviceList();
		}
		
		if (!isExist) {
			// Adds a new device here, so a second call for the same device returns true.
			foundDeviceList.add(deviceToCheck);
		}
		
		return isExist;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////
	// PROCESS FUNCTION LOWEST LEVEL
	//////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Bluetooth Connection Intent Filter 생성
	 * 
	 * @return
	 */
	private static IntentFilter makeBluetoothAdapterIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		
		return intentFilter;
	}
	
	/**
	 * 모든 프로세스 종료 및 리시버 해제
	 */
	public void finish() {
		try {
			// Throws and logs the error if init() was never called, because context is then null.
			context.unregisterReceiver(bluetoothAdapterReceiver);
		} catch (Exception e) {
			MPSLog.e(TAG, "finish Error " + e.toString());
		}
	}
}
