/*
 * Android bound service that keeps one BLE GATT connection to a device, sends reads, writes and
 * notification setup through a request queue one job at a time, and turns GATT callbacks into
 * broadcasts limited to this app's package. Callers bind through LocalBinder, call initialize,
 * then connect. Connection changes arrive in mGattCallback, which broadcasts ACTION_GATT_CONNECTED
 * after 100 ms. On a disconnect it first closes the GATT, then broadcasts ACTION_GATT_DISCONNECTED
 * and clears the queue. Jobs added with addRequest are sent by repeated startQueuePulling calls
 * and completed by the read, write and descriptor callbacks, while incoming values are parsed by
 * their 16-bit UUID into DeviceInformation or intent extras.
 */
package com.beltevio.yakkook.sdk.service;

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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.beltevio.yakkook.sdk.CheckerManager;
import com.beltevio.yakkook.sdk.base.BaseGattAttributes;
import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.data.RequestJob;
import com.beltevio.yakkook.sdk.listener.GattCloseListener;
import com.beltevio.yakkook.sdk.parser.BatteryLevelParser;
import com.beltevio.yakkook.sdk.parser.CurrentTimeParser;
import com.beltevio.yakkook.sdk.parser.DeviceAddressParser;
import com.beltevio.yakkook.sdk.parser.DeviceControllParser;
import com.beltevio.yakkook.sdk.parser.DeviceInformationParser;
import com.beltevio.yakkook.sdk.parser.ScheduleParser;
import com.beltevio.yakkook.sdk.queue.RequestQueue;
import com.beltevio.yakkook.sdk.utils.MPSDateUtil;
import com.beltevio.yakkook.sdk.utils.MPSLog;
import com.beltevio.yakkook.sdk.utils.MPSPreference;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CheckerService extends Service {

	/**
	 * Copied from MPSLog once when the class loads; when true, onCreate creates rawDataBuilder and
	 * onDestroy flushes it.
	 */
	private static boolean NEED_FILE_LOG = MPSLog.NEED_FILE_LOG;

	/**
	 * Log buffer that exists only while NEED_FILE_LOG is true, between onCreate and onDestroy.
	 */
	StringBuilder rawDataBuilder;
	private static final String TAG = "### CHECKER - CheckerService";

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Current GATT client, set by the runnable that connect posts and cleared by deinitGatt only
	 * if no newer GATT has replaced it; most public methods return quietly while it is null.
	 */
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Holds one of the three STATE_ constants below; connect sets CONNECTING before the posted
	 * connection attempt has even run, and the GATT callback moves it to CONNECTED or
	 * DISCONNECTED.
	 */
	public int mConnectionState = STATE_DISCONNECTED;

	/**
	 * Address from the last accepted connect call, saved to MPSPreference on connection when
	 * CheckerManager reports no scan.
	 */
	private String mBluetoothDeviceAddress;

	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	private static final int FILE_LOG_MAX_LENGTH = 10 * 1024 * 1024;

	/**
	 * Every broadcast built from these actions is limited to this app's package and carries
	 * KEY_ARRIVED_TIMESTAMP from MPSDateUtil.getTimeTick.
	 */
	public final static String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_NOTIFICATION_STATE_CHANGED = "ACTION_NOTIFICATION_STATE_CHANGED";
	public final static String ACTION_WRITE_CHACTERISTIC = "ACTION_WRITE_CHACTERISTIC";
	public final static String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
	public final static String ACTION_GATT_SERVICE_UNBIND = "ACTION_GATT_SERVICE_UNBIND";
	public final static String ACTION_GATT_SERVICE_BIND = "ACTION_GATT_SERVICE_BIND";

	/**
	 * EXTRA_DATA carries the characteristic's 16-bit UUID string; the other three keys carry
	 * parser results for particular characteristics.
	 */
	public final static String EXTRA_DATA = "EXTRA_DATA";
	public final static String EXTRA_DATA_REGISTER_SCHEDULE = "EXTRA_DATA_REGISTER_SCHEDULE";
	public final static String EXTRA_DATA_READ_SCHEDULE = "EXTRA_DATA_READ_SCHEDULE";
	public final static String EXTRA_DATA_READ_VERIFICATION = "EXTRA_DATA_READ_VERIFICATION";
	
	/**
	 * Time tick taken in the constructor and appended to most log tags, which tells the entries of
	 * separate service instances apart.
	 */
	private long initialServiceTimestamp = 0;
	
	/**
	 * Set in the constructor from RequestQueue.getInstance(); holds the pending jobs and the job
	 * in flight, which the GATT callbacks finish with doneLastRequest.
	 */
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		// The log buffer is prepared before the base onCreate runs.
		this.initLogData();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		this.deinitLogData();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		// 재접속이 필요할때
		super.onRebind(intent);
	}

	// 서비스 탐색을 시작한다
	public boolean discoverService() {
		// The outcome arrives in onServicesDiscovered, which broadcasts
		// ACTION_GATT_SERVICES_DISCOVERED only on GATT_SUCCESS; a false return here means
		// discovery was never requested.
		if (this.mBluetoothGatt != null) {
			boolean result = this.mBluetoothGatt.discoverServices();

			MPSLog.i(TAG + " " + initialServiceTimestamp, "attempting to start service discovery:" + result);

			MPSLog.d(TAG, "discoverService() => result: " + result);

			return result;
		}

		MPSLog.d(TAG, "discoverService() => BluetoothGatt is null");

		MPSLog.i(TAG + " " + initialServiceTimestamp, "not attempting to start service discovery mBluetoothGatt is NULL: return is false");
		return false;
	}

	/**
	 * Created with the looper of the thread that builds the service; it holds the delayed
	 * connected broadcast, which the disconnect branch cancels if the link drops within 100 ms.
	 */
	private Handler connectBroadCastHandler = new Handler();
	private final int connectBroadCastInterval = 10;

	// 연결 상태가 바뀌었을때 호출될 콜백메소드 설정
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String intentAction;
			MPSLog.d(TAG, "onConnectionStateChange() => newState: " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				intentAction = ACTION_GATT_CONNECTED;
				mConnectionState = STATE_CONNECTED;

				if (connectBroadCastHandler == null)
					connectBroadCastHandler = new Handler(getMainLooper());

				// ACTION_GATT_CONNECTED goes out 100 ms later, and the runnable then removes every
				// other message still queued on this handler.
				connectBroadCastHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						broadcastUpdate(intentAction);
						connectBroadCastHandler.removeCallbacksAndMessages(null);
					}

				}, 100);

				MPSLog.i(TAG + " " + initialServiceTimestamp, "connected to GATT server.");

				// The address is persisted only for connections made while no scan is running.
				if (CheckerManager.getInstance().isScan() == false) {
					MPSPreference pref = MPSPreference.getInstance();
					pref.init(getApplicationContext());
					pref.setDeviceAddress(mBluetoothDeviceAddress);
				}
			}
			// 연결이 끊겼을 때
			else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

				// Drops a connected broadcast that has not fired yet, so it cannot arrive after
				// the disconnect.
				if (connectBroadCastHandler != null)
					connectBroadCastHandler.removeCallbacksAndMessages(null);

				intentAction = ACTION_GATT_DISCONNECTED;
				mConnectionState = STATE_DISCONNECTED;
				MPSLog.i(TAG + " " + initialServiceTimestamp, "Disconnected from GATT server.");
				// The disconnected broadcast and the queue clear wait for close to finish, about
				// 2.1 s later; if mBluetoothGatt is already null, close returns at once and
				// neither happens.
				close(new GattCloseListener() {
					@Override
					public void onClosedBluetoothGatt() {
						broadcastUpdate(intentAction);
						clearRequestQueue();
					}
				});

				writeLogData();

			} else if (newState == BluetoothProfile.STATE_CONNECTING) {
				MPSLog.d(TAG, "Trying to Connecting... ");
			} else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
				MPSLog.d(TAG, "Trying to Disconnecting... ");
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				MPSLog.d(TAG + " " + initialServiceTimestamp, "onServicesDiscovered received: GATT_SUCCESS");
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
			// 서비스를 발견하지 못했을 때
			else {
				MPSLog.d(TAG + " " + initialServiceTimestamp, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Only a successful read is broadcast, but the queue job is reported done with its
			// status whatever the outcome.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
			}

			MPSLog.d(" " + initialServiceTimestamp, String.format("onCharacteristicRead %s status %d",
				BaseGattAttributes.lookup(BaseGattAttributes.convert16UUID(characteristic.getUuid()), ""), status));

			requestQueue.doneLastRequest(characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Notifications and indications are broadcast but complete no queue job; only the
			// read, write and descriptor callbacks do that.
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);

			MPSLog.d(TAG + " " + initialServiceTimestamp, " onCharacteristicChanged " + 
					BaseGattAttributes.lookup(BaseGattAttributes.convert16UUID(characteristic.getUuid()), ""));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);

			// Broadcast for every status, without parsing the value, before the queue job is
			// completed.
			broadcastUpdate(ACTION_WRITE_CHACTERISTIC, characteristic);

			requestQueue.doneLastRequest(characteristic, status);

			MPSLog.d(TAG + " " + initialServiceTimestamp, 
					String.format("onCharacteristicWrite %s status %d", BaseGattAttributes.lookup(BaseGattAttributes.convert16UUID(characteristic.getUuid()), ""), status));
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);

			MPSLog.d(TAG + " " + initialServiceTimestamp, 
					String.format("onDescriptorRead %s status %d", BaseGattAttributes.lookup(BaseGattAttributes.convert16UUID(descriptor.getUuid()), ""), status));

			// Descriptor reads are only logged and completed in the queue; nothing is broadcast.
			requestQueue.doneLastRequest(descriptor.getCharacteristic(), status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);

			// Sends the owning characteristic's 16-bit UUID under KEY_UUID, which tells receivers
			// that a notification or indication setup from setCharacteristicNotification has been
			// written.
			broadcastUpdate(ACTION_NOTIFICATION_STATE_CHANGED, BaseGattAttributes.convert16UUID(descriptor.getCharacteristic().getUuid()));

			MPSLog.d(TAG + " " + initialServiceTimestamp, 
					String.format("onDescriptorWrite %s status %d", BaseGattAttributes.lookup(BaseGattAttributes.convert16UUID(descriptor.getCharacteristic().getUuid()), ""), status));

			requestQueue.doneLastRequest(descriptor.getCharacteristic(), status);
		}
	};

	// 데이터를 작성한다
	private void broadcastUpdate(final String action) {
		// Bare event broadcast with only the arrival timestamp, used for bind, unbind, connection
		// and discovery events.
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());
		sendBroadcast(intent);
	}

	// 데이터를 작성한다
	private void broadcastUpdate(final String action, final String uuid) {
		// Carries a UUID string under KEY_UUID in place of a parsed value.
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		intent.putExtra("KEY_UUID", uuid);
		intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());
		sendBroadcast(intent);
	}

	// 데이터를 작성한다 데이터는 특성(characteristic)으로 전달된다
	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		// The short UUID form is used both for the EXTRA_DATA value and in parser error logs.
		String uuid = BaseGattAttributes.convert16UUID(characteristic.getUuid());

		MPSLog.d("----------> broadcastUpdate: " + action);

		intent.putExtra("KEY_ARRIVED_TIMESTAMP", MPSDateUtil.getTimeTick());

		// Write confirmations and notification-state changes skip parsing and go straight to the
		// common extras at the end.
		if (intent.getAction().equalsIgnoreCase(ACTION_WRITE_CHACTERISTIC) || intent.getAction().equalsIgnoreCase(ACTION_NOTIFICATION_STATE_CHANGED)) {
			// 쓰기 완료와 알림 상태 변경은 값을 해석하지 않고 전달한다
		} else {
			// An empty value ends the method here, so no broadcast is sent at all for it.
			int size = characteristic.getValue().length;

			if (size > 0) {
				DeviceInformation deviceInfo = DeviceInformation.getInstance();

				MPSLog.d(TAG + " " + initialServiceTimestamp, "ACTION_DATA_AVAILABLE " + BaseGattAttributes.lookup(characteristic.getUuid(), "No Name"));

				// Each branch matches one 16-bit UUID; a parser exception is logged and the
				// broadcast still goes out, only without that branch's data.
				if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a19")) {
					try {
						// The battery level is stored in the DeviceInformation singleton and is
						// not put into the intent.
						int battery_level = BatteryLevelParser.parse(characteristic);
						deviceInfo.setBatteryLevel(battery_level);

						MPSLog.d(TAG + " " + initialServiceTimestamp, String.format("Received battery level: %d", battery_level));

					} catch (Exception ex) {
						MPSLog.e(TAG + " " + initialServiceTimestamp, 
								BaseGattAttributes.lookup(uuid, uuid) + " : " + ex.toString());
					}

				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a29")
						|| BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a24")
						|| BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a25")
						|| BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a27")
						|| BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a26")
						|| BaseGattAttributes.compareUUID(characteristic.getUuid(), "2a28")) {
					// This group of characteristics is parsed and logged only; the result is
					// neither stored nor attached.
					try {
						String result = DeviceInformationParser.parse(characteristic);
						MPSLog.d(TAG + " " + initialServiceTimestamp, 
								"Received " + BaseGattAttributes.lookup(BaseGattAttributes.convert16UUID(characteristic.getUuid()), "Device Information") + ": "
										+ result);

					} catch (Exception ex) {
						MPSLog.e(TAG + " " + initialServiceTimestamp, 
								BaseGattAttributes.lookup(uuid, uuid) + " : " + ex.toString());
					}
				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "ef11")) {
					try {
						// The parsed current time goes into DeviceInformation, not into the
						// intent.
						deviceInfo.setCurrentTime(CurrentTimeParser.parseCurrentTime(characteristic));
						MPSLog.d(TAG + " " + initialServiceTimestamp, 
								"Received Current Time: " + deviceInfo.getCurrentTime().toString());
					} catch (Exception ex) {
						MPSLog.e(TAG + " " + initialServiceTimestamp, 
								BaseGattAttributes.lookup(uuid, uuid) + " : " + ex.toString());
					}
				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "ef12")) {
					try {
						// Parses the time zone from offset 0 of the value and stores it in
						// DeviceInformation.
						deviceInfo.setLocalTimeZone(CurrentTimeParser.parseLocalTimeZone(characteristic, 0));
						MPSLog.d(TAG + " " + initialServiceTimestamp, "Locale Time Offset GMP " + deviceInfo.getLocalTimeZone());
					} catch (Exception ex) {
						MPSLog.e(TAG + " " + initialServiceTimestamp, 
								BaseGattAttributes.lookup(uuid, uuid) + " : " + ex.toString());
					}
				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "ee01")) {
					try {
						DCSResult results = DeviceControllParser.parseDeviceControlPoint(characteristic);
						MPSLog.d(TAG + " " + initialServiceTimestamp, 
								"device control point " + results.getDcsOPCode().name() + " " + results.getDCSReturnCode().name());

						// Control point replies add the opcode, return code and return message as
						// KEY_RETURN_ extras.
						intent.putExtra("KEY_RETURN_OPCODE", results.getDcsOPCode().opCode());
						intent.putExtra("KEY_RETURN_CODE", results.getDCSReturnCode().code());
						intent.putExtra("KEY_RETURN_MESSAGE", results.getReturnMessage());

					} catch (Exception ex) {
						MPSLog.e(TAG + ">>>" + initialServiceTimestamp, 
								BaseGattAttributes.lookup(uuid, uuid) + " : " + ex.toString());
					}
				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "ee02")) {
					try {
						// Schedule and verification replies go into their EXTRA_DATA_ keys; on a
						// parser failure the stack trace is printed and the key is simply absent.
						intent.putExtra(EXTRA_DATA_REGISTER_SCHEDULE, ScheduleParser.parseWriteSchedule(characteristic));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "ee03")) {
					try {
						intent.putExtra(EXTRA_DATA_READ_SCHEDULE, ScheduleParser.parseReadSchedule(characteristic));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (BaseGattAttributes.compareUUID(characteristic.getUuid(), "ee04")) {
					try {
						intent.putExtra(EXTRA_DATA_READ_VERIFICATION, DeviceAddressParser.parse(characteristic));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				MPSLog.d(TAG, "----------> error");
				return;
			}
		}

		// Every path that reaches here, parsed or not, sends the short UUID as EXTRA_DATA.
		intent.putExtra(EXTRA_DATA, uuid);
		sendBroadcast(intent);
	}

	// 로컬 바인더 클래스 구현
	public class LocalBinder extends Binder {
		/**
		 * Hands back the service object itself, so a bound caller calls its public methods
		 * directly.
		 */
		public CheckerService getService() {
			return CheckerService.this;
		}
	}

	// 액티비티에서 서비스와 바인딩할때 사용됨
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind is announced with ACTION_GATT_SERVICE_BIND before the binder is returned.
		broadcastUpdate(ACTION_GATT_SERVICE_BIND);
		return mBinder;
	}

	// 액티비티에서 서비스와 언바인딩할때 사용됨. 바인딩된 디바이스와 close처리함
	@Override
	public boolean onUnbind(Intent intent) {
		// close gets no listener, so this path sends no ACTION_GATT_DISCONNECTED of its own.
		broadcastUpdate(ACTION_GATT_SERVICE_UNBIND);
		close(null);
		return super.onUnbind(intent);
	}

	// 바인드할때 사용될 바인더 객체
	private final IBinder mBinder = new LocalBinder();

	// 초기화 처리. 블루투스 매니저와 블루투스 어댑터를 확보한다
	public boolean initialize() {
		// 최초 초기화일때 블루투스 매니저 확보
		if (this.mBluetoothManager == null) {
			// The manager is fetched once and kept; the adapter below is read again on every call.
			this.mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

			// 블루투스 매니저를 확보하지 못했을 때
			if (this.mBluetoothManager == null) {
				MPSLog.e(TAG + " " + initialServiceTimestamp, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		// 현재 블루투스 어댑터 확보
		this.mBluetoothAdapter = this.mBluetoothManager.getAdapter();

		// 블루투스 어댑터를 확보하지 못했을 때
		if (this.mBluetoothAdapter == null) {
			MPSLog.e(TAG + " " + initialServiceTimestamp, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Main-looper handler on which the GATT is actually created; made on the first connect.
	 */
	private Handler connectGattHandler;

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(final String address) {
		MPSLog.d(TAG, "3 : try to connect " + address);

		// With no adapter the call runs initialize yet still returns false, so the caller has to
		// call connect again.
		if (this.mBluetoothAdapter == null || address == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized or unspecified address.");
			this.initialize();
			return false;
		}

		// getRemoteDevice throws IllegalArgumentException for a malformed address, and this method
		// does not catch it.
		final BluetoothDevice device = this.mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "device not found. unable to connect.");
			return false;
		}

		if (this.connectGattHandler == null)
			this.connectGattHandler = new Handler(getMainLooper());

		final Context context = getApplicationContext();
		if (context == null) {
			return false;
		}

		// On the main looper any previous GATT is closed before the new one replaces the
		// reference, so only one client object is kept.
		this.connectGattHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mBluetoothGatt != null) {
					mBluetoothGatt.close();
				}

				// From Android M the LE transport is forced and autoConnect is true, so the system
				// keeps waiting for the device; older versions make one direct attempt with
				// autoConnect false.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					mBluetoothGatt = device.connectGatt(context, true, mGattCallback, BluetoothDevice.TRANSPORT_LE);
				} else {
					mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
				}

				// Removes anything else queued on this handler, so a second connect posted before
				// this one ran creates no GATT of its own.
				connectGattHandler.removeCallbacksAndMessages(null);
			}
		});

		MPSLog.d(TAG + " " + initialServiceTimestamp, "trying to create a new connection. device address =" + address);
		// The address and CONNECTING are recorded at once, while the posted runnable may not have
		// run yet.
		mBluetoothDeviceAddress = address;
		mConnectionState = STATE_CONNECTING;
		return true;
	}

	private Handler disconnectHandler;

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		MPSLog.d(TAG, "Received disconnecting");
		// As in connect, a missing adapter triggers initialize and the call does nothing else.
		if (this.mBluetoothAdapter == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter is not initialized");
			this.initialize();
			return;
		}

		if (this.mBluetoothGatt == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "mBluetoothGatt is null");
			return;
		}

		if (this.disconnectHandler == null)
			this.disconnectHandler = new Handler(getMainLooper());

		// The disconnect request goes out 1 s later; closing the GATT then follows from the
		// STATE_DISCONNECTED callback.
		this.disconnectHandler.postDelayed(new Runnable() {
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
		}, 1 * 1000);
	}

	public boolean isBluetoothGattConnected() {
		// True whenever a GATT object exists, which also covers the connecting phase and the
		// roughly 2 s that close takes, not only a live link.
		return (this.mBluetoothGatt != null);
	}

	private Handler closeGattHandler;
	private final int closeGattInterval = 1 * 1000;

	/**
	 * Closing runs in timed steps on the main looper: 100 ms later the GATT cache is refreshed, 1
	 * s after that the GATT is closed, and deinitGatt clears the reference 1 s later and then
	 * calls the listener. If a newer GATT has replaced it by then, the reference is kept and the
	 * listener is called at once. The listener therefore fires about 2.1 s (or 1.1 s when replaced)
	 * after this call and never fires when no GATT exists.
	 */
	public void close(final GattCloseListener gattCloseListener) {
		if (this.mBluetoothGatt == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "mBluetoothGatt is null");
			return;
		}

		if (this.closeGattHandler == null)
			this.closeGattHandler = new Handler(getMainLooper());

		// Captured so every later step acts on this instance even if connect installs a newer GATT
		// in the meantime.
		final BluetoothGatt gatt = this.mBluetoothGatt;
		this.closeGattHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The cache refresh runs only while this GATT is still current, because
				// refreshGatt works on mBluetoothGatt.
				if (mBluetoothGatt == gatt && refreshGatt()) {
					MPSLog.d(TAG, "GATT local refresh success");
				} else {
					MPSLog.d(TAG, "GATT local refresh failed");
				}

				// Clears every pending message on the shared handler, including the first steps of
				// other close calls posted within the same window.
				closeGattHandler.removeCallbacksAndMessages(null);

				closeGattHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (gatt != null) {
								gatt.close();
								MPSLog.d(TAG + " " + initialServiceTimestamp, "Bluetooth GATT Closing");
							} else {
								MPSLog.d(TAG, "mBluetoothGatt is null, Close is not operated");
							}

							// Only the still-current GATT goes through deinitGatt; a replaced one
							// skips it, so the listener fires without the extra 1 s wait.
							if (mBluetoothGatt == gatt) {
								deinitGatt(gattCloseListener);
							} else if (gattCloseListener != null) {
								gattCloseListener.onClosedBluetoothGatt();
							}

						} catch (Exception e) {
							MPSLog.e(TAG, "Close Gatt Error " + e.toString());
						}

						closeGattHandler.removeCallbacksAndMessages(null);

					}
				}, closeGattInterval);

			}
		}, 100);
	}

	/**
	 * Created with the looper of the thread that builds the service; holds the last close step.
	 */
	private Handler deinitHandler = new Handler();

	private void deinitGatt(final GattCloseListener gattCloseListener) {
		// The reference is compared again when the delay ends, so a GATT made by a connect during
		// that second is kept.
		final BluetoothGatt gatt = this.mBluetoothGatt;
		if (this.deinitHandler == null)
			this.deinitHandler = new Handler(getMainLooper());

		this.deinitHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBluetoothGatt == gatt)
					mBluetoothGatt = null;
				MPSLog.d(TAG + " " + initialServiceTimestamp, "Bluetooth GATT Deinitialized");

				if (gattCloseListener != null) {
					gattCloseListener.onClosedBluetoothGatt();
				}

				deinitHandler.removeCallbacksAndMessages(null);
			}
		}, closeGattInterval);
	}

	/**
	 * Calls BluetoothGatt's non-public refresh through reflection; it returns false when the
	 * lookup or the call throws, including a null mBluetoothGatt, since every exception is caught.
	 */
	public boolean refreshGatt() {
		boolean result = false;

		try {
			Method refresh = this.mBluetoothGatt.getClass().getMethod("refresh");
			if (refresh != null) {
				result = (Boolean) refresh.invoke(this.mBluetoothGatt);
			} else {
				MPSLog.d(TAG, "Gatt refresh is not found");
			}

		} catch (Exception e) {
			MPSLog.e(TAG, "refreshGatt Error " + e.toString());
		}
		return result;
	}

	private boolean removeBond(BluetoothDevice device) throws Exception {
		// Reflection call of BluetoothDevice's non-public removeBond; exceptions go to the caller.
		Method m = device.getClass().getMethod("removeBond", (Class[]) null);
		boolean result = (Boolean) m.invoke(device, (Object[]) null);
		return result;
	}

	/**
	 * Removes the bond of the first bonded device whose address matches ignoring case; it returns
	 * false when none matches or when anything throws.
	 */
	public boolean removeBond(String deviceAddress) {
		boolean result = false;

		try {
			// If initialize fails the adapter stays null, and the resulting exception is caught,
			// giving false.
			if (mBluetoothAdapter == null)
				this.initialize();

			Set<BluetoothDevice> mPairedDevices = this.mBluetoothAdapter.getBondedDevices();
			if (mPairedDevices.size() > 0) {
				for (BluetoothDevice device : mPairedDevices) {
					if (device.getAddress().equalsIgnoreCase(deviceAddress)) {
						MPSLog.d(TAG, "Found Bonding with " + deviceAddress + " for removing Bond");
						result = removeBond(device);
						break;
					}
				}
			}

		} catch (Exception e) {
			MPSLog.e(TAG, "Local removeBond() Error " + e.toString());
		}

		return result;
	}

	private boolean isDeviceConnected(BluetoothDevice device) throws Exception {
		// Reflection call of BluetoothDevice's non-public isConnected, reporting the system-level
		// link rather than this service's GATT.
		Method m = device.getClass().getMethod("isConnected", (Class[]) null);
		boolean result = (Boolean) m.invoke(device, (Object[]) null);
		return result;
	}

	/**
	 * Unlike the other helpers, this one lets reflection and address exceptions reach the caller.
	 */
	public boolean isDeviceConnected(String deviceAddress) throws Exception {
		if (this.mBluetoothAdapter == null)
			this.initialize();

		BluetoothDevice device = this.mBluetoothAdapter.getRemoteDevice(deviceAddress);
		boolean result = isDeviceConnected(device);

		// For true the log reads "is NOT Disconnected", for false "is  Disconnected".
		MPSLog.d(TAG, "BluetoothDevice " + deviceAddress + " is " + ((result == true) ? "NOT" : "") + " Disconnected with System");
		return result;
	}

	/**
	 * This and the next two helpers call non-public BluetoothAdapter methods by reflection and
	 * turn any failure into false.
	 */
	private boolean isLeEnabled() {
		boolean result = false;
		try {
			if (this.mBluetoothAdapter == null)
				this.initialize();

			Method m = this.mBluetoothAdapter.getClass().getMethod("isLeEnabled", (Class[]) null);
			result = (Boolean) m.invoke(this.mBluetoothAdapter, (Object[]) null);
		} catch (Exception e) {
			MPSLog.d(TAG, "isDeviceConnected Method ERROR " + e.toString());
			result = false;
		}

		return result;
	}

	private boolean enableBLE() {
		boolean result = false;
		try {
			if (this.mBluetoothAdapter == null)
				this.initialize();

			Method m = this.mBluetoothAdapter.getClass().getMethod("enableBLE", (Class[]) null);
			result = (Boolean) m.invoke(this.mBluetoothAdapter, (Object[]) null);

		} catch (Exception e) {
			MPSLog.d(TAG, "isDeviceConnected Method ERROR " + e.toString());
			result = false;
		}

		return result;
	}

	private boolean disableBLE() {
		boolean result = false;
		try {
			if (this.mBluetoothAdapter == null)
				this.initialize();

			Method m = this.mBluetoothAdapter.getClass().getMethod("disableBLE", (Class[]) null);
			result = (Boolean) m.invoke(this.mBluetoothAdapter, (Object[]) null);

		} catch (Exception e) {
			MPSLog.d(TAG, "isDeviceConnected Method ERROR " + e.toString());
			result = false;
		}

		return result;
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic
	 *            The characteristic to read from.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		try {
			// The read result comes back through onCharacteristicRead; an exception while sending
			// the request is only logged.
			if (this.mBluetoothAdapter == null || this.mBluetoothGatt == null) {
				MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
				return;
			}

			this.mBluetoothGatt.readCharacteristic(characteristic);
		} catch (Exception e) {
			MPSLog.e(TAG, "readCharacteristic " + e.toString());
		}
	}

	/**
	 * Request to write the characteristic.
	 * 
	 * @param characteristic
	 *            The characteristic to write.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (this.mBluetoothAdapter == null || this.mBluetoothGatt == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
			return;
		}

		String uuid = BaseGattAttributes.convert16UUID(characteristic.getUuid());

		try {
			String message = "";

			// The value is logged as hex with a space after each byte, for example bytes 0x01 and
			// 0xA0 give "01 A0 ".
			byte[] data = characteristic.getValue();

			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));

				message = String.format("writeCharacteristic %s \n Raw Data: %s", BaseGattAttributes.lookup(uuid, ""), stringBuilder.toString());
			} else {
				if (data == null) {
					MPSLog.d(TAG, "data is null");
				}

				if (data != null && data.length == 0) {
					MPSLog.d(TAG, "data length is zero");
				}

				message = String.format("writeCharacteristic %s \n Raw Data: %s", BaseGattAttributes.lookup(uuid, ""), "No Data");
			}

			MPSLog.d(TAG, message);

		} catch (Exception e) {
			MPSLog.e(TAG + " " + initialServiceTimestamp, "writeCharacteristic Raw Data Parsing Error from " + BaseGattAttributes.lookup(uuid, ""));
			MPSLog.e(TAG + " " + initialServiceTimestamp, e.toString());

			String.format("writeCharacteristic %s \n Raw Data: %s", BaseGattAttributes.lookup(uuid, ""), "No Data");
		}

		// The write is sent even if building the log line failed; completion returns through
		// onCharacteristicWrite.
		boolean result = mBluetoothGatt.writeCharacteristic(characteristic);
		MPSLog.d(">>>", "write result:" + result);
	}

	/**
	 * Enables or disables notification on a give characteristic. 지정된 특성에 대해 알림을
	 * 활성화 또는 비활성화 한다
	 * 
	 * @param jobMethod
	 *            "REQUEST_INDICATE" 이면 indication, 그 외에는 notification 값을 기록한다.
	 * @param characteristic
	 *            Characteristic to act on.
	 *            지정된 Charateristic 객체.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	// characteristic 값이 변경됐을 때 notify 받도록
	public void setCharacteristicNotification(String jobMethod, BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (this.mBluetoothAdapter == null || this.mBluetoothGatt == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
			return;
		}

		MPSLog.d("add noti uuid: " + jobMethod + ": " + characteristic.getUuid());

		try {
			// Turns on local delivery to onCharacteristicChanged, then writes the 0x2902 client
			// characteristic configuration descriptor so the device starts sending.
			this.mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BaseGattAttributes.conver128UUID("2902")));

			// The match is case-sensitive: only an exact REQUEST_INDICATE selects indication, and
			// any other method, a lowercase spelling included, writes the notification value.
			if ("REQUEST_INDICATE".equals(jobMethod))
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			else
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

			// Completion returns through onDescriptorWrite; a characteristic without that
			// descriptor makes setValue throw, and the exception is logged here.
			writeDescriptor(descriptor);

		} catch (Exception e) {
			MPSLog.e(TAG, "setCharacteristicNotification error: " + e.toString());
		}

	}

	public BluetoothGattService getService(UUID uuid) {
		if (this.mBluetoothAdapter == null || this.mBluetoothGatt == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
			return null;
		}

		return this.mBluetoothGatt.getService(uuid);
	}

	public void writeDescriptor(BluetoothGattDescriptor descriptor) {
		if (this.mBluetoothAdapter == null || this.mBluetoothGatt == null) {
			MPSLog.d(TAG + " " + initialServiceTimestamp, "BluetoothAdapter not initialized");
			return;
		}

		this.mBluetoothGatt.writeDescriptor(descriptor);
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 * 연결된 장치에 대해 지원되는 GATT 서비스의 목록을 검색합니다. 다음 실행 후에만 호출해야합니다.
	 * {@code BluetoothGatt#discoverServices()} 완료
	 * 
	 * @return A {@code List} of supported services. 지원되는 서비스의 목록.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Unlike getService this does not check the adapter, and it returns null only when there
		// is no GATT.
		if (this.mBluetoothGatt == null)
			return null;

		return this.mBluetoothGatt.getServices();
	}

	/**
	 * Jobs are only queued here; nothing is sent to the device until startQueuePulling runs.
	 */
	public void addRequest(String jobMethod, BluetoothGattCharacteristic characteristic) {
		requestQueue.putRequest(jobMethod, characteristic);
	}

	public void addRequest(String jobMethod, BluetoothGattCharacteristic characteristic, boolean doNotify) {
		requestQueue.putRequest(jobMethod, characteristic, doNotify);
	}

	/**
	 * Takes the next job and sends it: REQUEST_READ and REQUEST_WRITE match ignoring case, and
	 * every other method is treated as a notification or indication setup.
	 */
	private void getRequest() {
		RequestJob request = requestQueue.getRequest();

		if (request != null) {
			try {
				if (request.getJobMethod().equalsIgnoreCase("REQUEST_READ")) {
					readCharacteristic(request.getCharacteristic());
				} else if (request.getJobMethod().equalsIgnoreCase("REQUEST_WRITE")) {
					writeCharacteristic(request.getCharacteristic());
				} else {
					setCharacteristicNotification(request.getJobMethod(), request.getCharacteristic(), request.isDoNotify());
				}

				MPSLog.d(" " + initialServiceTimestamp, "get request job:" + request.getJobMethod() + " "
						+ BaseGattAttributes.lookup(request.getCharacteristic().getUuid(), ""));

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
	 * Counts startQueuePulling calls made while a job is still in flight; it is reset when a job
	 * is sent or forced done.
	 */
	private int retrialCount = 0;

	/**
	 * Each call sends at most one job, and only when none is in flight. Otherwise it counts: on
	 * the sixth call with a job still pending the count reaches 6, which exceeds 5, so that job is
	 * forced done with status 99 and the counter goes back to 0.
	 */
	public void startQueuePulling() {
		try {
			if (hasRequestJob()) {
				if (requestQueue.getLastRequestJob() == null) {
					this.retrialCount = 0;
					getRequest();
				} else {
					// 이전 요청이 끝나지 않은 상태가 5회를 넘으면 실패로 처리한다
					retrialCount++;

					if (retrialCount > 5) {
						String uuid = BaseGattAttributes.convert16UUID(requestQueue.getLastRequestJob().getCharacteristic().getUuid());
						requestQueue.doneLastRequest(requestQueue.getLastRequestJob().getCharacteristic(), 99);
						MPSLog.e(TAG + " " + initialServiceTimestamp, 
								"request failed " + BaseGattAttributes.lookup(uuid, uuid) + " jobs");
						this.retrialCount = 0;
					}
				}

				MPSLog.d(" " + initialServiceTimestamp, "request queue has " + requestQueue.size() + " jobs");
			}
		} catch (Exception e) {
			MPSLog.e(TAG + " " + initialServiceTimestamp, "startQueuePulling " + e.toString());
		}
	}

	/**
	 * Empties the queue only when it reports a job; the disconnect path calls this once close has
	 * finished.
	 */
	public void clearRequestQueue() {
		try {
			if (hasRequestJob()) {
				MPSLog.d(" " + initialServiceTimestamp, "clear queue had " + requestQueue.size() + " jobs");
				requestQueue.clear();
			}
		} catch (Exception e) {
			MPSLog.e(TAG + " " + initialServiceTimestamp, "clearQueue " + e.toString());
		}
	}

	/**
	 * Passes on the queue's own onProcess flag without changing it.
	 */
	public boolean onQueueProcess() {
		return requestQueue.onProcess();
	}

	/**
	 * The queue and the log timestamp are set when the system constructs the service, before
	 * onCreate.
	 */
	public CheckerService() {
		// Set Service TimeStamp
		this.requestQueue = RequestQueue.getInstance();

		this.initialServiceTimestamp = MPSDateUtil.getTimeTick();
	}

	/**
	 * Replaces any previous buffer with an empty one when file logging is on.
	 */
	private void initLogData() {
		if (NEED_FILE_LOG) {
			if (rawDataBuilder != null) {
				rawDataBuilder = null;
			}

			rawDataBuilder = new StringBuilder();
		}
	}

	private void deinitLogData() {
		if (NEED_FILE_LOG) {
			// Relies on onCreate having created the buffer; a non-empty buffer is flushed before
			// it is dropped.
			if (rawDataBuilder.length() > 0) {
				writeLogData();
			}

			rawDataBuilder = null;
		}

	}

	private void writeLogData() {
	}

	private void saveLogData(String logData) {
	}

}
