/*
 * Checks LocalEventBus with one receiver: an event sent after subscribing arrives with its data,
 * payload and class type, and the same event sent after unsubscribing does not arrive.
 */
package com.beltevio.android.csmsrenewal.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalEventBusTest {

    @Test
    public void anEventReachesASubscribedReceiverWithItsPayloadAndNotAfterUnsubscribing() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver store the event, because it cannot
        // assign a local variable.
        CommonEvent[] received = new CommonEvent[1];
        LocalReceiver receiver = new LocalReceiver() {
            @Override
            public void onEvent(CommonEvent event) {
                received[0] = event;
            }
        };
        LocalEventBus bus = LocalEventBus.getInstance(context);
        bus.subscribe(CommonEvent.class, receiver);

        Map<String, Object> payload = new HashMap<>();
        payload.put("status", "500");
        CommonEvent event = new CommonEvent();
        event.setData("EVENT_HTTP_RESPONSE_FAIL");
        event.setPayload(payload);
        bus.send(event);
        // The main looper runs its queued work before anything is checked, so the assertions hold
        // whether the bus delivers at once or posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("EVENT_HTTP_RESPONSE_FAIL", received[0].getData());
        assertEquals("500", received[0].getPayload().get("status"));
        assertEquals(CommonEvent.class, received[0].getClassType());

        // Cleared so that the final assertion shows whether the second send reached the receiver.
        received[0] = null;
        bus.unsubscribe(receiver);
        bus.send(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(received[0]);
    }
}
