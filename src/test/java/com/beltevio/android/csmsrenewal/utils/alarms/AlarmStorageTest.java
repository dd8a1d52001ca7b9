/*
 * Saves a medicine alarm for tomorrow at 8:30 through AlarmStorage and reads it back through a
 * second instance. It then schedules the alarm with AlarmUtil on Robolectric's AlarmManager.
 * Finally it cancels and deletes the alarm and expects neither a scheduled alarm nor a stored one.
 */
package com.beltevio.android.csmsrenewal.utils.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmStorageTest {

    @Test
    public void anAlarmIsSavedReadBackScheduledAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmStorage storage = new AlarmStorage(context);
        // Tomorrow gives a future date the trigger time can be checked against. The month is
        // passed as Calendar's zero-based value.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ArrayList<String> medicines = new ArrayList<>(Arrays.asList("{\"medicineName\":\"A\"}", "{\"medicineName\":\"B\"}"));

        Alarm saved = storage.saveAlarm("member", 301, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DATE), 8, 30, 0, "N", medicines);

        // A fresh AlarmStorage reads the alarm, so it comes from what the first instance stored.
        // It must equal the saved alarm, including both medicine entries.
        Alarm read = new AlarmStorage(context).getAlarms().iterator().next();
        assertEquals(saved, read);
        assertEquals(301, read.id);
        assertEquals(8, read.hour);
        assertEquals(30, read.minute);
        assertEquals(medicines, read.mMedicineAlarms);

        AlarmManager manager = context.getSystemService(AlarmManager.class);
        AlarmUtil util = new AlarmUtil(context);
        util.scheduleAlarm(read);
        Calendar at = Calendar.getInstance();
        // The shadow's next scheduled alarm gives the trigger time, which must fall at hour 8 on
        // tomorrow's date.
        at.setTimeInMillis(shadowOf(manager).getNextScheduledAlarm().triggerAtTime);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(tomorrow.get(Calendar.DATE), at.get(Calendar.DATE));

        // Cancelling removes the alarm from the AlarmManager and deleting removes it from storage;
        // each check needs its own step.
        util.cancelAlarm(read);
        storage.deleteAlarm(read);
        assertNull(shadowOf(manager).getNextScheduledAlarm());
        assertTrue(storage.getAlarms().isEmpty());
    }
}
