/*
 * Process-wide event bus for GATT callbacks built on one lazily created RxJava BehaviorSubject.
 * Producers push GattEvents into the subject returned by getEvents or getEventSubject. Package
 * code consumes them as Flowables: all events, only connection-state changes, or data-available
 * events whose characteristic matches a UUID. Because the subject is a BehaviorSubject, each new
 * subscriber first receives the most recent event.
 */
package com.bravefen.device.dofit.core;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class GattEventBus {

    private static GattEventBus instance;
    private BehaviorSubject<GattEvent> subject;

    private GattEventBus() {
        subject = BehaviorSubject.create();
    }

    private BehaviorSubject<GattEvent> getSubject() {
        return subject;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one
     * subject.
     */
    public static synchronized GattEventBus getInstance() {
        if (instance == null) {
            instance = new GattEventBus();
        }
        return instance;
    }

    public BehaviorSubject<GattEvent> getEvents() {
        return GattEventBus.getInstance().getSubject();
    }

    /**
     * The trampoline scheduler keeps subscription on the calling thread. LATEST backpressure keeps
     * only the newest event when a slow consumer falls behind, dropping older ones.
     */
    static Flowable<GattEvent> observeEvents() {
        return GattEventBus.getInstance().getSubject()
                .subscribeOn(Schedulers.trampoline())
                .toFlowable(BackpressureStrategy.LATEST);
    }

    private static boolean isConnectionStateChange(GattEvent event) {
        return event.type == GattEventType.onConnectionStateChange;
    }

    static Flowable<GattEvent> observeConnectionStateChanges() {
        return GattEventBus.observeEvents().filter(event -> isConnectionStateChange(event));
    }

    /**
     * Filters to onDataAvailable before mapping, since events of other types may carry a null
     * characteristic, which matchesUuid would dereference.
     */
    static Flowable<BluetoothGattCharacteristic> observeCharacteristic(String uuid) {
        return GattEventBus.observeEvents()
                .filter(event -> isDataAvailable(event))
                .map(GattEvent::getCharacteristic)
                .filter(characteristic -> matchesUuid(uuid, characteristic));
    }

    private static boolean isDataAvailable(GattEvent event) {
        return event.type == GattEventType.onDataAvailable;
    }

    private static boolean matchesUuid(String uuid, BluetoothGattCharacteristic characteristic) {
        return DFGattAttributes.compareUUID(characteristic.getUuid(), uuid);
    }

    static BehaviorSubject<GattEvent> getEventSubject() {
        return GattEventBus.getInstance().getSubject();
    }
}
