package com.beltevio.android.csmsrenewal.start;

import static org.robolectric.Shadows.shadowOf;

import com.beltevio.android.csmsrenewal.devices.StandInBand;
import com.beltevio.android.csmsrenewal.devices.StandInBloodPressureMonitor;
import com.beltevio.android.csmsrenewal.devices.StandInDevice;
import com.beltevio.android.csmsrenewal.devices.StandInGlucoseMeter;
import com.beltevio.android.csmsrenewal.devices.StandInPillChecker;
import com.beltevio.android.csmsrenewal.devices.StandInScale;
import com.beltevio.android.csmsrenewal.devices.StandInThermometer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app and sends the page messages of the file named
 * by -Dstart.pages, one JSON a line, through the web view's bridge. Three other lines are the run's own:
 * {"standIn":...} puts a stand-in device near the phone, {"measure":...} adds readings to the one of that kind,
 * {"wait":seconds} lets time pass.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final List<StandInDevice> nearby = new ArrayList<>();
    /** The readings each measuring device nearby holds, by its kind. */
    private final Map<String, List<Object>> held = new HashMap<>();

    @Test
    public void run() throws Exception {
        StartHarness start = StartHarness.launch();
        String pages = System.getProperty("start.pages", "");
        // Without -Dstart.pages the run only launches the app and lets it settle.
        if (pages.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(pages), StandardCharsets.UTF_8)) {
            // Blank lines are skipped; every other line must parse as one JSON object.
            if (line.trim().isEmpty()) continue;
            JSONObject message = new JSONObject(line);
            if (message.has("standIn")) {
                shadowOf(StandInDevice.adapter()).setEnabled(true);
                nearby.add(standIn(message));
            } else if (message.has("measure")) {
                held.get(message.getString("measure")).addAll(readings(message.getString("measure"), message.getJSONArray("readings")));
            } else if (message.has("wait")) {
                pass(start, message.getInt("wait"));
            } else {
                start.send(line.trim());
                // After a page message a second passes only when devices are nearby, so that each
                // advertises once. Otherwise the settle inside send is enough.
                pass(start, nearby.isEmpty() ? 0 : 1);
            }
        }
    }

    /** Seconds go by in real time, as the band SDK's timers count them; the devices nearby advertise to the app's scans. */
    private void pass(StartHarness start, int seconds) throws InterruptedException {
        // One advertisement per device per second; "wait":0 or a negative wait lets no time pass.
        for (int second = 0; second < seconds; second++) {
            for (StandInDevice device : nearby) device.advertise();
            Thread.sleep(1000);
            start.settle();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private StandInDevice standIn(JSONObject line) throws Exception {
        String name = line.getString("name");
        String address = line.getString("address");
        String kind = line.getString("standIn");
        List readings = readings(kind, line.optJSONArray("readings"));
        held.put(kind, readings);
        switch (kind) {
            case "thermometer":
                return new StandInThermometer(name, address, readings);
            case "bloodPressure":
                return new StandInBloodPressureMonitor(name, address, readings);
            case "glucose":
                return new StandInGlucoseMeter(name, address, readings);
            case "scale":
                return new StandInScale(name, address, readings);
            case "band":
                StandInBand band = new StandInBand(name, address);
                if ("last-night".equals(line.optString("history"))) band.addLastNight();
                return band;
            case "checker":
                // Battery is 90 when the line gives none.
                StandInPillChecker checker = new StandInPillChecker(name, address, line.optInt("battery", 90));
                JSONArray intakes = line.optJSONArray("history");
                for (int i = 0; intakes != null && i < intakes.length(); i++) {
                    String at = intakes.getString(i);
                    // Each entry is cut at characters 4, 6, 8, 10 and 12 into six numbers. An
                    // entry shorter than 14 characters throws, and non-digits throw
                    // NumberFormatException.
                    checker.history.add(new int[]{Integer.parseInt(at.substring(0, 4)), Integer.parseInt(at.substring(4, 6)),
                            Integer.parseInt(at.substring(6, 8)), Integer.parseInt(at.substring(8, 10)),
                            Integer.parseInt(at.substring(10, 12)), Integer.parseInt(at.substring(12, 14))});
                }
                return checker;
            default:
                throw new IllegalArgumentException("no stand-in device " + kind);
        }
    }

    /** Readings as the device of that kind holds them: [systolic, diastolic, pulse] triples, mg/dL, else degrees or kilograms. */
    private static List<Object> readings(String kind, JSONArray given) throws Exception {
        List<Object> readings = new ArrayList<>();
        // A missing "readings" array gives an empty list.
        for (int i = 0; given != null && i < given.length(); i++) {
            if (kind.equals("bloodPressure")) {
                JSONArray triple = given.getJSONArray(i);
                readings.add(new int[]{triple.getInt(0), triple.getInt(1), triple.getInt(2)});
            } else if (kind.equals("glucose")) {
                readings.add(given.getInt(i));
            } else {
                // Every other kind keeps each value narrowed to float.
                readings.add((float) given.getDouble(i));
            }
        }
        return readings;
    }
}
