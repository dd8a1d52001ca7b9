package com.beltevio.android.csmsrenewal.start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app and sends the page messages of the file named
 * by -Dstart.pages, one JSON a line, through the web view's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        StartHarness start = StartHarness.launch();
        String pages = System.getProperty("start.pages", "");
        if (pages.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(pages), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) start.send(line.trim());
        }
    }
}
