package com.beltevio.android.csmsrenewal.events;

import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * The event carried by LocalEventBus: a name (data) and an optional payload. Its Intent has the
 * class name as action, which LocalEventBus.subscribe filters on, and the event itself as an extra
 * under the key named by "class-name", which LocalReceiver reads back.
 */
public class CommonEvent implements IEvent, Serializable {

    private String data;
    private Map<String, Object> payload;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }

    @Override
    public Class getClassType() {
        return getClass();
    }

    @Override
    public Intent getIntent() {
        // This is the runtime class name, so a subclass gets its own action and extra key rather
        // than this class's.
        String name = getClassType().getName();
        Intent intent = new Intent(name);
        intent.putExtra("class-name", name);
        // The event goes in as a Serializable, so its payload values must also be Serializable
        // whenever the Intent is parcelled.
        intent.putExtra(name, this);
        return intent;
    }
}
