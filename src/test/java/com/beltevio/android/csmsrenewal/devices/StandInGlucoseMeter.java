package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;
import java.util.List;

/**
 * A stand-in glucose meter (Glucose service 0x1808) holding the records a run gives it (mg/dL,
 * sequence numbers from 1). It answers the Record Access Control Point (0x2A52) as the Bluetooth
 * SIG profile says: the number of stored records, the records from a sequence number on as Glucose
 * Measurement (0x2A18) notifications followed by a response code, and deleting them. Like the
 * CareSens meters the app knows, it pairs with the phone once the app writes to its custom
 * characteristic (0xFFF1). Left idle for three seconds, it ends the link as a meter powers off.
 */
public class StandInGlucoseMeter extends StandInDevice {

    /** The records it holds; a run adds measurements to it. */
    public final List<Integer> records;
    /**
     * Sequence numbers up to this count as deleted. The list still holds them, so sequence n stays
     * records.get(n - 1).
     */
    private int deletedUpTo;
    private final android.os.Handler idle = new android.os.Handler(android.os.Looper.getMainLooper());

    public StandInGlucoseMeter(String name, String address, List<Integer> milligramsPerDecilitre) {
        super(name, address);
        this.records = milligramsPerDecilitre;
        services.add(service(0x1808,
                characteristic(0x2A18, BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                characteristic(0x2A52, BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_WRITE)));
        services.add(service(0xFFF0, characteristic(0xFFF1, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE)));
    }

    @Override
    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(uuid16(0x2A52))) stayAwake(gatt, callback);
    }

    private void stayAwake(BluetoothGatt gatt, BluetoothGattCallback callback) {
        // Any earlier timer is dropped, so the meter hangs up only after 3000 ms without RACP
        // traffic.
        idle.removeCallbacksAndMessages(null);
        idle.postDelayed(() -> {
            // Nothing happens if the app disconnected first.
            if (connected) hangUp(gatt, callback);
        }, 3000);
    }

    @Override
    protected void onWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic racp, byte[] request) {
        if (racp.getUuid().equals(uuid16(0xFFF1)) && device.getBondState() != android.bluetooth.BluetoothDevice.BOND_BONDED) bond();
        // Writes shorter than an op code and an operator get no answer.
        if (!racp.getUuid().equals(uuid16(0x2A52)) || request.length < 2) return;
        stayAwake(gatt, callback);
        BluetoothGattCharacteristic measurement = services.get(0).getCharacteristic(uuid16(0x2A18));
        int opCode = request[0] & 0xFF;
        int operator = request[1] & 0xFF;
        int from = deletedUpTo + 1;
        // Operator 3 brings a little-endian sequence number in bytes 3 and 4: 01 03 01 05 00, with
        // nothing deleted, starts at record 5. Deleted records never come back.
        if (operator == 3 && request.length >= 5) from = Math.max(from, (request[3] & 0xFF) | (request[4] & 0xFF) << 8);
        switch (opCode) {
            case 4: { // report number of stored records
                // 10 records from 4 gives 7; a start past the end gives 0, never a negative count.
                int count = Math.max(0, records.size() - from + 1);
                send(gatt, callback, racp, bytes(5, 0, count & 0xFF, count >> 8));
                break;
            }
            case 1: { // report stored records
                boolean any = false;
                for (int sequence = from; sequence <= records.size(); sequence++) {
                    send(gatt, callback, measurement, record(sequence, records.get(sequence - 1)));
                    any = true;
                }
                // Code 1 when at least one record went out, 6 when none did.
                send(gatt, callback, racp, bytes(6, 0, 1, any ? 1 : 6));
                break;
            }
            case 2: // delete stored records
                // Records added after a delete get higher sequence numbers and are still reported.
                deletedUpTo = records.size();
                send(gatt, callback, racp, bytes(6, 0, 2, 1));
                break;
            default:
                send(gatt, callback, racp, bytes(6, 0, opCode, 2)); // op code not supported
        }
    }

    /** Flags: concentration, type and location present, kg/L; SFLOAT mg/dL x 10^-5 kg/L. */
    private static byte[] record(int sequence, int mgPerDl) {
        Calendar at = Calendar.getInstance();
        // Record n is stamped n - 100 hours from now, so later records are newer and record 1 is
        // 99 hours old.
        at.add(Calendar.HOUR_OF_DAY, sequence - 100);
        int year = at.get(Calendar.YEAR);
        // 120 mg/dL gives 0x78 0xB0. The mantissa keeps 12 bits, so values must stay under 4096.
        return bytes(0x02, sequence & 0xFF, sequence >> 8, year & 0xFF, year >> 8, at.get(Calendar.MONTH) + 1,
                at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND),
                mgPerDl & 0xFF, 0xB0 | ((mgPerDl >> 8) & 0x0F), 0x11);
    }
}
