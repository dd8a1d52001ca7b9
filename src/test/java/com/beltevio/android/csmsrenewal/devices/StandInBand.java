package com.beltevio.android.csmsrenewal.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Calendar;

/**
 * A stand-in DoFit band: its services and characteristics, answering the band protocol the app speaks.
 * It keeps the history a run gives it; DATA_SYNC_START (op 1) is answered, the status turns to syncing,
 * each asked-for category's records go out on 0xEF61 numbered from 1, and once the app has ended
 * (DATA_SYNC_END, op 0) each category the history is gone and the status is no longer syncing.
 * It holds its user's body, heart-rate zones and goals (0xEF24-0xEF26) and answers reads with them.
 */
public class StandInBand extends StandInDevice {

    /**
     * Op codes are the first byte written to the Device Control Point (0xEF52).
     */
    private static final int DATA_SYNC_END = 0, DATA_SYNC_START = 1;
    /** Records not yet synced, by category (1 steps, 2 calories, 3 heart rate, 4 stress, 5 intensity). */
    private final java.util.Map<Integer, java.util.List<java.util.function.BiFunction<Integer, Integer, byte[][]>>> history = new java.util.TreeMap<>();
    /**
     * The number of categories sent in the current sync; each successful DATA_SYNC_END counts one
     * down, and the history is cleared only when it reaches zero.
     */
    private int endsAwaited;
    /** The op codes of the control commands the app wrote, in order. */
    public final java.util.List<Integer> commands = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whether the band answers the app's control commands at all. */
    public boolean answering = true;

    /**
     * Each of these also gets a client configuration descriptor from characteristic().
     */
    private static final int NOTIFY_READ_WRITE = BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE;

    public StandInBand(String name, String address) {
        // The order of adding fixes the services.get indexes below: 0 battery, 1 device
        // information, 4 0xDF02, 7 0xDF05, 8 0xDF06; inserting a service shifts them.
        super(name, address);
        services.add(service(0x180F, characteristic(0x2A19, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        services.add(service(0x180A, characteristic(0x2A29, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A24, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A25, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A27, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A26, BluetoothGattCharacteristic.PROPERTY_READ),
                characteristic(0x2A28, BluetoothGattCharacteristic.PROPERTY_READ)));
        services.add(service(0x180D, characteristic(0x2A37, BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        services.add(service(0xDF01, characteristic(0xEF11, NOTIFY_READ_WRITE), characteristic(0xEF12, NOTIFY_READ_WRITE)));
        services.add(service(0xDF02, characteristic(0xEF21, NOTIFY_READ_WRITE), characteristic(0xEF22, NOTIFY_READ_WRITE),
                characteristic(0xEF23, NOTIFY_READ_WRITE), characteristic(0xEF24, NOTIFY_READ_WRITE),
                characteristic(0xEF25, NOTIFY_READ_WRITE), characteristic(0xEF26, NOTIFY_READ_WRITE)));
        services.add(service(0xDF03, characteristic(0xEF31, NOTIFY_READ_WRITE)));
        services.add(service(0xDF04, characteristic(0xEF41, NOTIFY_READ_WRITE)));
        services.add(service(0xDF05, characteristic(0xEF51, NOTIFY_READ_WRITE), characteristic(0xEF52, NOTIFY_READ_WRITE)));
        services.add(service(0xDF06, characteristic(0xEF61, NOTIFY_READ_WRITE)));
        services.get(0).getCharacteristic(uuid16(0x2A19)).setValue(bytes(90));
        services.get(1).getCharacteristic(uuid16(0x2A29)).setValue("Bravefen");
        services.get(1).getCharacteristic(uuid16(0x2A24)).setValue("DoFit-1");
        services.get(1).getCharacteristic(uuid16(0x2A25)).setValue("DF0000001");
        services.get(1).getCharacteristic(uuid16(0x2A27)).setValue("1.0");
        services.get(1).getCharacteristic(uuid16(0x2A26)).setValue("1.0.0");
        services.get(1).getCharacteristic(uuid16(0x2A28)).setValue("1.0.0");
        // In the order of onSubscribed: not measuring, memory 10, resting rate 0, battery 90 (as
        // on 0x2A19), not syncing, sync type 0, no touch.
        services.get(7).getCharacteristic(uuid16(0xEF51)).setValue(bytes(0, 10, 0, 90, 0, 0, 0));
        // its user information as the app reads it (a value the app writes replaces it): born 1980-05-20, male,
        // 70.0 kg, 172.0 cm; heart-rate zones max, rest, target, fat burn from and to; 8000 steps, 2000 kcal, "ko", alerts on
        services.get(4).getCharacteristic(uuid16(0xEF24)).setValue(join(u16(1980), bytes(5, 20, 1), u16(700), u16(1720)));
        services.get(4).getCharacteristic(uuid16(0xEF25)).setValue(bytes(190, 60, 150, 110, 140));
        services.get(4).getCharacteristic(uuid16(0xEF26)).setValue(join(u16(8000), u16(2000), bytes('k', 'o', 1, 1, 1, 1)));
    }

    /** Its status (heart-rate measuring, memory, resting rate, battery, sync, sync type, touch) once the app listens. */
    @Override
    protected void onSubscribed(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic) {
        // Repeats the idle status, so the app starts from a band that is not syncing.
        if (characteristic.getUuid().equals(uuid16(0xEF51))) send(gatt, callback, characteristic, bytes(0, 10, 0, 90, 0, 0, 0));
    }

    /** A Device Control Point command is answered with its op code and SUCCESS (0); a sync as above. */
    @Override
    protected void onWritten(BluetoothGatt gatt, BluetoothGattCallback callback, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Only control-point writes are commands; an empty write carries no op code.
        if (!characteristic.getUuid().equals(uuid16(0xEF52)) || value.length == 0) return;
        int opCode = value[0] & 0xFF;
        commands.add(opCode);
        // Commands are recorded even when the band stays silent, so a test can see what the app
        // asked.
        if (!answering) return;
        // The reply goes out on the control point itself: the op code echoed, then result 0.
        send(gatt, callback, characteristic, bytes(opCode, 0));
        BluetoothGattCharacteristic status = services.get(7).getCharacteristic(uuid16(0xEF51));
        if (opCode == DATA_SYNC_START) {
            // Sync byte 1 is sent before any record, so the app sees the band syncing first.
            send(gatt, callback, status, bytes(0, 10, 0, 90, 1, 0, 0));
            // Reset, so ends left over from an earlier sync do not count.
            endsAwaited = 0;
            BluetoothGattCharacteristic records = services.get(8).getCharacteristic(uuid16(0xEF61));
            // A TreeMap: categories go out in ascending order.
            for (java.util.Map.Entry<Integer, java.util.List<java.util.function.BiFunction<Integer, Integer, byte[][]>>> category : history.entrySet()) {
                java.util.List<java.util.function.BiFunction<Integer, Integer, byte[][]>> kept = category.getValue();
                // Byte k of the start command asks for category k: bytes(1, 1, 0, 1) asks for
                // steps and heart rate. A short command, a 0 byte or an empty category is skipped.
                if (kept.isEmpty() || value.length < category.getKey() + 1 || value[category.getKey()] == 0) continue;
                endsAwaited++;
                for (int i = 0; i < kept.size(); i++) {
                    // total is the category's record count and seq counts from 1; a steps record
                    // yields two packets.
                    for (byte[] packet : kept.get(i).apply(kept.size(), i + 1)) send(gatt, callback, records, packet);
                }
            }
            // with nothing to send the band is done a moment later, after the app saw it syncing
            if (endsAwaited == 0) later(() -> send(gatt, callback, status, bytes(0, 10, 0, 90, 0, 0, 0)));
        } else if (opCode == DATA_SYNC_END && value.length > 1 && value[1] == 0 && --endsAwaited == 0) {
            // Clears every category, including those the start did not ask for.
            history.clear();
            send(gatt, callback, status, bytes(0, 10, 0, 90, 0, 0, 0));
        }
    }

    private void keep(int category, java.util.function.BiFunction<Integer, Integer, byte[][]> record) {
        // The record is built at sync time, so total and seq match the list as it stands then.
        history.computeIfAbsent(category, c -> new java.util.ArrayList<>()).add(record);
    }

    /** A time as the band writes it: year (little-endian), month, day, hour, minute, second, zone in quarter hours. */
    private static byte[] time(java.util.Calendar at) {
        // Calendar months start at 0, hence +1; bytes() keeps the low eight bits of each value, so
        // year >> 8 gives the high byte.
        int year = at.get(java.util.Calendar.YEAR);
        return bytes(year & 0xFF, year >> 8, at.get(java.util.Calendar.MONTH) + 1, at.get(java.util.Calendar.DAY_OF_MONTH),
                at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE), at.get(java.util.Calendar.SECOND), 0);
    }

    private static byte[] join(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    private static byte[] u16(int value) {
        // Low byte first: 8000 (0x1F40) becomes 0x40, 0x1F.
        return bytes(value & 0xFF, (value >> 8) & 0xFF);
    }

    /** A day's steps and their calories: two packets that share a sequence number. */
    public void addSteps(java.util.Calendar at, int normal, int brisk, int run, int calories) {
        byte[] when = time(at);
        // Both packets carry the same total and seq; a following type byte (1 or 2) tells steps
        // from calories.
        keep(1, (total, seq) -> new byte[][]{
                join(bytes(1), u16(total), u16(seq), bytes(1), when, u16(normal), u16(brisk), u16(run)),
                join(bytes(1), u16(total), u16(seq), bytes(2), u16(calories), u16(0), u16(0))});
    }

    public void addCalories(java.util.Calendar at, int calories, int activities) {
        byte[] when = time(at);
        keep(2, (total, seq) -> new byte[][]{join(bytes(2), u16(total), u16(seq), when, u16(calories), u16(activities))});
    }

    public void addHeartRate(java.util.Calendar at, int bpm) {
        byte[] when = time(at);
        // Unlike the other categories, seq comes second, after a zero.
        keep(3, (total, seq) -> new byte[][]{join(bytes(3), u16(total), u16(0), u16(seq), u16(0), when, u16(bpm))});
    }

    public void addStress(java.util.Calendar at, int sdnn, int bpm) {
        byte[] when = time(at);
        // sdnn is a single byte, so a value above 255 keeps only its low eight bits.
        keep(4, (total, seq) -> new byte[][]{join(bytes(4), u16(total), u16(seq), when, bytes(sdnn), u16(bpm))});
    }

    /** Seven minutes of activity intensity from the given minute. */
    public void addIntensities(java.util.Calendar at, int... sevenMinutes) {
        byte[] when = time(at);
        keep(5, (total, seq) -> new byte[][]{join(bytes(5), u16(total), u16(seq), when, bytes(sevenMinutes))});
    }

    /** History for the last whole night from 22:00: an hour up, seven hours still, an hour up; a sample a minute. */
    public void addLastNight() {
        // Takes the current clock and default time zone.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, -1);
        at.set(Calendar.HOUR_OF_DAY, 22);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // before seven in the morning last night has not ended yet: the night before then
        if (at.getTimeInMillis() + 9 * 3_600_000L > System.currentTimeMillis()) at.add(Calendar.DATE, -1);
        addSteps((Calendar) at.clone(), 3200, 800, 150, 210);
        addCalories((Calendar) at.clone(), 1850, 35);
        addStress((Calendar) at.clone(), 42, 71);
        // 77 blocks of seven minutes, 539 minutes in all: 22:00 to 06:59.
        for (int minute = 0; minute < 539; minute += 7) {
            int[] intensities = new int[7];
            for (int i = 0; i < 7; i++) {
                int m = minute + i;
                // Minutes 60 to 479 are the seven still hours.
                boolean still = m >= 60 && m < 480;
                intensities[i] = still ? 0 : 40 + m % 7;
                // One heart-rate sample per minute; at then moves on one minute.
                addHeartRate((Calendar) at.clone(), still ? 52 + m % 3 : 95 + m % 5);
                at.add(Calendar.MINUTE, 1);
            }
            // at has already passed the block's seven minutes, so step back seven to stamp the
            // block at its first minute.
            Calendar first = (Calendar) at.clone();
            first.add(Calendar.MINUTE, -7);
            addIntensities(first, intensities);
        }
    }
}
