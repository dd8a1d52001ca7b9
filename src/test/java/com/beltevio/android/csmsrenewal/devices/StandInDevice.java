package com.beltevio.android.csmsrenewal.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * A Bluetooth LE device is not rebuilt: this plain stand-in, played through Robolectric's Bluetooth
 * shadows, advertises under its name, accepts a GATT connection, offers its services and answers
 * the app's reads, writes and notification requests as the device would.
 */
public abstract class StandInDevice {

    /**
     * Holds every GATT the app opened, including those left unanswered while away; connection
     * state comes from the connected flag, not from presence here.
     */
    private static final Map<BluetoothGatt, StandInDevice> CONNECTED = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final UUID CLIENT_CONFIG = uuid16(0x2902);

    public final BluetoothDevice device;
    /** The last value the app wrote to each characteristic. */
    public final Map<UUID, byte[]> written = new java.util.concurrent.ConcurrentHashMap<>();
    /** Out of the phone's reach: a connection attempt gets no answer. */
    public volatile boolean away;
    /** The link as the system sees it, for BluetoothDevice.isConnected(). */
    volatile boolean connected;
    protected final List<BluetoothGattService> services = new ArrayList<>();

    protected StandInDevice(String name, String address) {
        // Two devices built with one address share the same remote device.
        device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            // Registered and given its services before the away check, so of(gatt) finds the
            // device even when unanswered.
            CONNECTED.put(gatt, this);
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            for (BluetoothGattService service : services) shadow.addDiscoverableService(service);
            // Away: no callback follows, so the connection attempt never completes on its own.
            if (away) return;
            later(() -> {
                // Set before the callback, so isConnected is already true while the app handles
                // STATE_CONNECTED; the bond broadcast also goes first.
                connected = true;
                if (bondsOnConnect()) bond();
                shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            });
        });
    }

    /** Devices that need the system's pairing bond with the phone as they connect. */
    protected boolean bondsOnConnect() {
        return false;
    }

    /** The system pairs the phone with the device and says so. */
    void bond() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        android.content.Intent bonded = new android.content.Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bonded.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        bonded.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        bonded.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING);
        RuntimeEnvironment.getApplication().sendBroadcast(bonded);
    }

    static StandInDevice of(BluetoothGatt gatt) {
        // Null for a GATT that no device registered.
        return CONNECTED.get(gatt);
    }

    static boolean isConnected(String address) {
        for (StandInDevice device : CONNECTED.values()) {
            if (device.device.getAddress().equals(address) && device.connected) return true;
        }
        return false;
    }

    public static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public static UUID uuid16(int shortUuid) {
        // Bluetooth base UUID: 0x2A35 becomes 00002a35-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    /** A service with its characteristics; each notifying or indicating one gets its client configuration descriptor. */
    protected static BluetoothGattService service(int uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid16(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) service.addCharacteristic(characteristic);
        return service;
    }

    protected static BluetoothGattCharacteristic characteristic(int uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid16(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The app turns on notifications by writing this descriptor, and onDescriptorWritten acts
        // only on it.
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    private long lastAnswerAt;

    /**
     * The device's radio answers after the call returns, on the main looper as Android's binder callbacks arrive;
     * one packet a connection interval (10 ms). Over the air an answer never comes in the millisecond of the wall
     * clock (which the app's Bluetooth services stamp their events with) of the request or of the answer before it.
     */
    void later(Runnable answer) {
        // At least 20 ms after now and 10 ms after this device's previous answer: three calls at
        // uptime 1000 run at 1020, 1030 and 1040.
        lastAnswerAt = Math.max(android.os.SystemClock.uptimeMillis() + 20, lastAnswerAt + 10);
        long askedAt = new java.util.Date().getTime();
        MAIN.postAtTime(() -> {
            while (new java.util.Date().getTime() <= Math.max(askedAt, lastAnswerEnded)) Thread.onSpinWait();
            answer.run();
            lastAnswerEnded = new java.util.Date().getTime();
        }, lastAnswerAt);
    }

    /** The wall-clock millisecond in which the last answer of any device ended. */
    private static long lastAnswerEnded;

    /** Advertises to every scan the app runs: its name in the advertising data. */
    public void advertise() {
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter().getBluetoothLeScanner());
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        // A flags structure (length 2, type 0x01, value 0x06), then the complete local name (type
        // 0x09): for a name "AB" that is 02 01 06 03 09 41 42.
        byte[] advertising = new byte[name.length + 5];
        advertising[0] = 2;
        advertising[1] = 0x01;
        advertising[2] = 0x06;
        advertising[3] = (byte) (name.length + 1);
        advertising[4] = 0x09;
        System.arraycopy(name, 0, advertising, 5, name.length);
        // Copied, so a callback that stops or restarts the scan does not change the list while it
        // is iterated.
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettingsCallbackType.ALL_MATCHES,
                    new ScanResult(device, ScanRecord.parseFromBytes(advertising), -55, System.nanoTime()));
        }
    }

    /** Sends a value of a characteristic the app asked to be told about, as an indication or notification. */
    protected void send(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
        later(() -> {
            // The value stays on the characteristic, so a later read returns the last value sent.
            characteristic.setValue(value);
            callback.onCharacteristicChanged(gatt, characteristic);
        });
    }

    /** The device ends the link itself, as monitors do once their readings are sent. */
    protected void hangUp(BluetoothGatt gatt, BluetoothGattCallback callback) {
        later(() -> {
            // Cleared before the callback, so the app sees the device disconnected while it
            // handles the change.
            connected = false;
            callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        });
    }

    /** The link drops from the device's side (out of range, battery out). */
    public void dropLink() {
        // A copy of the entries: one device may hold several GATTs, and every one of them hangs
        // up.
        for (Map.Entry<BluetoothGatt, StandInDevice> link : new ArrayList<>(CONNECTED.entrySet())) {
            if (link.getValue() != this) continue;
            ShadowBluetoothGatt shadow = Shadow.extract(link.getKey());
            hangUp(link.getKey(), shadow.getGattCallback());
        }
    }

    /** The app wrote a client configuration: notifications or indications are now on for that characteristic. */
    void onDescriptorWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattDescriptor descriptor) {
        byte[] value = descriptor.getValue();
        // Any value but the disable value counts, notification or indication alike; each such
        // write fires onSubscribed again.
        if (CLIENT_CONFIG.equals(descriptor.getUuid()) && value != null
                && !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
            onSubscribed(gatt, callback, descriptor.getCharacteristic());
        }
    }

    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
    }

    protected void onWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    void written(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Stored before the subclass reacts; only the last value per characteristic is kept.
        written.put(characteristic.getUuid(), value);
        onWritten(gatt, callback, characteristic, value);
    }

    protected byte[] read(BluetoothGattCharacteristic characteristic) {
        // A characteristic never given a value reads as empty.
        return characteristic.getValue() == null ? new byte[0] : characteristic.getValue();
    }

    /** Bytes from ints, for readable device data. */
    protected static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        // The cast keeps the low eight bits: 300 becomes 44 and 0xEF becomes -17.
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    private static final class ScanSettingsCallbackType {
        /**
         * Same value as ScanSettings.CALLBACK_TYPE_ALL_MATCHES.
         */
        static final int ALL_MATCHES = 1;
    }
}
