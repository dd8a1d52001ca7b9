/*
 * Checks the packaged app rather than its runtime behaviour: the launcher entry, that every layout
 * inflates under the app theme, that the main layout holds the custom web view, and that the
 * bundled agreement page's script talks to the bridge.
 */
package com.beltevio.android.csmsrenewal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.beltevio.android.csmsrenewal.views.AdvancedWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void theLauncherIsTheSplashAndEveryScreenLayoutInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent has to resolve to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is applied before inflating, so layouts that refer to theme attributes can
        // resolve them.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = 0;
        // R.layout fields are static ints, hence getInt(null). The field name serves as the
        // assertion message, so a failure names the layout.
        for (Field layout : R.layout.class.getFields()) {
            View view = inflater.inflate(layout.getInt(null), null);
            assertNotNull(layout.getName(), view);
            count++;
        }
        // Pins the number of layouts at 19, so adding or removing one means updating this number.
        assertEquals(19, count);
        View main = inflater.inflate(R.layout.act_main, null);
        // The view with id webview in act_main must be the AdvancedWebView subclass, not a plain
        // WebView.
        assertTrue(main.findViewById(R.id.webview) instanceof AdvancedWebView);
    }

    @Test
    public void theAgreementPageSendsC099ThroughTheBridge() throws Exception {
        // The asset is read as UTF-8 text and checked by substring. The page must post its JSON
        // through the bridge named by BRIDGE_NAME, carry code C099, and call answer with both Y
        // and N.
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("html/access-and.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("window." + AdvancedWebView.BRIDGE_NAME + ".postMessage(JSON.stringify(message))"));
            assertTrue(html.contains("code: \"C099\""));
            assertTrue(html.contains("answer('Y')") && html.contains("answer('N')"));
        }
    }
}
