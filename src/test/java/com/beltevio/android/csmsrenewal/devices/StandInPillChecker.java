package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A stand-in pill checker: battery (0x180F), device information (0x180A), its date and time service
 * (0xDF01: 0xEF11, 0xEF12) and its checker service (0xDF11: control 0xEE01, schedule 0xEE02, history
 * 0xEE03, verification 0xEE04). A control write is answered on the control characteristic with the
 * command's op code and the return code SUCCESS (0), or the code a run makes it refuse with. It keeps
 * the schedules the app writes (each confirmed back on 0xEE02, all gone on DELETE_SCHEDULE) and the
 * intake history a run gives it: START_SYNC sends each record on 0xEE03 (one with a count of 0 when
 * there is none), STOP_SYNC deletes what was sent.
 */
public class StandInPillChecker extends StandInDevice {

    private static final int NOTIFY_READ_WRITE = BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;

    private static final int STOP_SYNC = 0, START_SYNC = 1, DELETE_SCHEDULE = 40;
    /** The schedule records the app wrote, as written. */
    public final java.util.List<byte[]> schedules = new java.util.ArrayList<>();
    /** Intake times not yet synced: year, month, day, hour, minute, second. */
    public final java.util.List<int[]> history = new java.util.ArrayList<>();
    /** Op codes the device refuses, with the return code it answers. */
    public final java.util.Map<Integer, Integer> refused = new java.util.HashMap<>();

    public StandInPillChecker(String name, String address, int batteryLevel) {
        super(name, address);
        services.add(service(0x180F, characteristic(0x2A19, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.add(service(0x180A, characteristic(0x2A29, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A24, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A25, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A26, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.add(service(0xDF01, characteristic(0xEF11, NOTIFY_READ_WRITE), characteristic(0xEF12, NOTIFY_READ_WRITE)));
        services.add(service(0xDF11, characteristic(0xEE01, NOTIFY_READ_WRITE), characteristic(0xEE02, NOTIFY_READ_WRITE),
                characteristic(0xEE03, NOTIFY_READ_WRITE), characteristic(0xEE04, NOTIFY_READ_WRITE)));
        // Service indices follow the order added: 0 battery, 1 device information, 3 checker
        // service.
        services.get(0).getCharacteristic(uuid16(0x2A19)).setValue(bytes(batteryLevel));
        services.get(1).getCharacteristic(uuid16(0x2A29)).setValue("Beltevio");
        services.get(1).getCharacteristic(uuid16(0x2A24)).setValue("YK-100");
        // The serial number is the address without colons: AA:BB:CC:00:00:01 gives AABBCC000001.
        services.get(1).getCharacteristic(uuid16(0x2A25)).setValue(address.replace(":", ""));
        services.get(1).getCharacteristic(uuid16(0x2A26)).setValue("1.0.0");
    }

    @Override
    protected void onWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(uuid16(0xEE02))) {
            // Stored and echoed as copies, so a later change to the app's array alters neither.
            schedules.add(value.clone());
            send(gatt, callback, characteristic, value.clone());
            return;
        }
        // Other characteristics and empty control writes get no answer.
        if (!characteristic.getUuid().equals(uuid16(0xEE01)) || value.length == 0) return;
        int opCode = value[0] & 0xFF;
        if (refused.containsKey(opCode)) {
            // A refused command answers with its set code and has no other effect.
            send(gatt, callback, characteristic, bytes(opCode, refused.get(opCode)));
            return;
        }
        // The reply goes first, so after START_SYNC the app has SUCCESS before any record.
        send(gatt, callback, characteristic, bytes(opCode, 0));
        if (opCode == DELETE_SCHEDULE) schedules.clear();
        // The whole history is cleared, including intake times a run added after START_SYNC.
        if (opCode == STOP_SYNC) history.clear();
        if (opCode == START_SYNC) sendHistory(gatt, callback);
    }

    private void sendHistory(BluetoothGatt gatt, BluetoothGattCallback callback) {
        BluetoothGattCharacteristic records = services.get(3).getCharacteristic(uuid16(0xEE03));
        // With no history, a single 11-byte record of zeros is sent, whose count is 0.
        if (history.isEmpty()) send(gatt, callback, records, new byte[11]);
        for (int i = 0; i < history.size(); i++) {
            int[] t = history.get(i);
            // Count and index each go with a zero high byte, then the little-endian year, then
            // month to second. The second of two records starts 02 00 01 00.
            send(gatt, callback, records, bytes(history.size(), 0, i, 0, t[0] & 0xFF, t[0] >> 8, t[1], t[2], t[3], t[4], t[5]));
        }
    }
}
