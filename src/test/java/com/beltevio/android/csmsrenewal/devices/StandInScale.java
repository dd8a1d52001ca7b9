package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * A stand-in body scale (Weight Scale service 0x181D): once the app turns on indications of Weight
 * Measurement (0x2A9D), it sends each weight a run gives it, in kilograms: stabilized while the
 * user stands on it, then stabilized and removed as the user steps off.
 */
public class StandInScale extends StandInDevice {

    /** The weights it sends at each measurement; a run may change them between measurements. */
    public final List<Float> kilograms;

    public StandInScale(String name, String address, List<Float> kilograms) {
        super(name, address);
        this.kilograms = kilograms;
        services.add(service(0x181D, characteristic(0x2A9D, BluetoothGattCharacteristic.PROPERTY_INDICATE)));
    }

    @Override
    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
        if (!characteristic.getUuid().equals(uuid16(0x2A9D))) return;
        // All weights go out at once on subscribing; a changed list is read at the next
        // subscription.
        for (float weight : kilograms) {
            // 70.0 kg gives 14000 steps, sent B0 36. Above 327.675 kg the high bits are lost.
            int units = Math.round(weight / 0.005f);
            // flags: stabilized (0x20), then also removed (0x80); kilograms; weight in 5 g steps
            send(gatt, callback, characteristic, bytes(0x20, units & 0xFF, (units >> 8) & 0xFF));
            send(gatt, callback, characteristic, bytes(0xA0, units & 0xFF, (units >> 8) & 0xFF));
        }
    }
}
