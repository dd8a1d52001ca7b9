package com.beltevio.android.csmsrenewal.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import server.ApiServerStandIn;

/**
 * The app's start under Robolectric: the REST server stand-in on the loopback port that the
 * "csms.api.host" setting names, the launcher activity from the manifest, each activity it starts,
 * and the page's part: a page load finishing, and messages sent through the web view's bridge.
 * Screens, URLs, scripts run in the page and server requests are printed.
 */
public final class StartHarness {

    /**
     * Kept at class load, so every print goes to the stream System.out had then.
     */
    public static final PrintStream OUT = System.out;
    private static ApiServerStandIn server;
    /** The services created for a bind; a start of the same service reaches that one, as Android has one instance. */
    private static final java.util.Map<Class<?>, android.app.Service> BOUND = new java.util.HashMap<>();

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The intents the app started that no screen of its own answers (browser, settings, store...). */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Services started during this start, by class; a second start of the same class reaches the
     * same instance.
     */
    private final java.util.Map<Class<?>, android.app.Service> services = new java.util.HashMap<>();
    /**
     * The loads already printed; its size is the index of the next new one in LOADS.
     */
    private final List<String> seenLoads = new ArrayList<>();
    /**
     * A screen started with FLAG_ACTIVITY_FORWARD_RESULT, mapped to the request it answers in
     * place of its own intent.
     */
    private final java.util.Map<ActivityController<? extends Activity>, Intent> forwardedResults = new java.util.HashMap<>();
    private int seenScripts;
    /**
     * The URL last reported as finished; a different URL fires the page callbacks once.
     */
    private String pageUrl;

    public static synchronized ApiServerStandIn server() {
        if (server == null) {
            try {
                // The setting's URL needs an explicit port, since getPort gives -1 without one. If
                // the setting is absent, the failure is wrapped below.
                URI host = URI.create(System.getProperty("csms.api.host"));
                server = new ApiServerStandIn(host.getPort(),
                        Paths.get(System.getProperty("start.data", "stubs/server/data")), OUT);
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the REST server stand-in", e);
            }
        }
        return server;
    }

    /** Restarts the stand-in with the server data of another folder. */
    public static synchronized void useData(java.nio.file.Path folder) {
        stopServer();
        // server() reads this property, so later launches keep using this folder.
        System.setProperty("start.data", folder.toString());
        server();
    }

    /** Stops the stand-in, so that a test can answer on its port itself. */
    public static synchronized void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Starts the app from its launcher, with a fresh server stand-in (no pairings of an earlier start), and follows it until it settles. */
    public static StartHarness launch() {
        stopServer();
        server();
        return launchWithServerAsItStands();
    }

    /** Starts the app from its launcher with the server as it stands (none after stopServer), and follows it until it settles. */
    public static StartHarness launchWithServerAsItStands() {
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = OUT;
        // Cleared so that the new harness, whose read positions start at zero, sees only this
        // start's loads and scripts.
        RecordingWebView.LOADS.clear();
        RecordingWebView.SCRIPTS.clear();
        StartHarness start = new StartHarness();
        Application app = RuntimeEnvironment.getApplication();
        grantManifestPermissions(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start.open(launcher);
        start.settle();
        return start;
    }

    /**
     * Android creates a bound service when the app binds it; Robolectric hands a bind the binder
     * registered for it, so the device services the app binds are created here, as the system would.
     */
    public static void bindableServices(Application app) {
        // Instances from an earlier call are dropped, so every bind and later start reaches the
        // service created here.
        BOUND.clear();
        Class<?>[] bound = {com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceService.class,
                com.beltevio.yakkook.sdk.service.CheckerService.class, com.bravefen.device.dofit.core.DFService.class,
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class};
        for (Class<?> type : bound) {
            @SuppressWarnings("unchecked")
            android.app.Service service = Robolectric.buildService((Class<? extends android.app.Service>) type).create().get();
            BOUND.put(type, service);
            android.os.IBinder binder = service.onBind(new Intent(app, type));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new android.content.ComponentName(app, type), binder);
        }
    }

    /** The user allows what the app asks for: every permission the manifest requests is granted. */
    public static void grantManifestPermissions(Application app) {
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest asks for none.
            if (requested != null) shadowOf(app).grantPermissions(requested);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The start, then the page's agreement to the terms (C099). */
    public static StartHarness launchAndAgree() {
        StartHarness start = launch();
        start.send("{\"type\":\"S\",\"code\":\"C099\",\"return\":\"false\",\"desc\":\"agree\",\"params\":{\"agree\":\"Y\"}}");
        return start;
    }

    /** The page logs in the stand-in server's member (N 1-1). */
    public StartHarness logIn() {
        send("{\"type\":\"N\",\"code\":\"1-1\",\"return\":\"true\",\"desc\":\"login\",\"params\":{\"memberId\":\"gildong\",\"memberPw\":\"pw\",\"autoLogin\":\"Y\"}}");
        return this;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!screens.isEmpty()) {
                ActivityController<? extends Activity> previous = current();
                // A screen still running is only stopped and stays below. One already finishing is
                // also destroyed, unless it was destroyed before.
                if (!previous.get().isFinishing()) stop(previous);
                else if (!previous.get().isDestroyed()) stop(previous).destroy();
            }
            OUT.println("[screen] " + type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && !screens.isEmpty()) {
                // Uses the current screen's own request, so a chain of forwards keeps answering
                // the first one.
                forwardedResults.put(controller, resultRequest(current()));
            }
            screens.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every screen, newest first, as the system does when the app's task goes away. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (screen.get().isDestroyed()) continue;
            screen.get().finish();
            try {
                stop(screen).destroy();
            } catch (RuntimeException e) {
                OUT.println("[close] " + screen.get().getClass().getSimpleName() + ": " + e);
            }
        }
        // Runs what the closing screens posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a screen to stopped from where it stands, as the system does: a screen is paused once. */
    private static ActivityController<? extends Activity> stop(ActivityController<? extends Activity> screen) {
        androidx.test.runner.lifecycle.Stage stage = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
                .getInstance().getLifecycleStageOf(screen.get());
        // From RESUMED it pauses, then stops. From PAUSED it only stops. Any other stage is left
        // as is, so stopping twice does nothing.
        if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) screen.pause();
        if (stage == androidx.test.runner.lifecycle.Stage.RESUMED || stage == androidx.test.runner.lifecycle.Stage.PAUSED) screen.stop();
        return screen;
    }

    public ActivityController<? extends Activity> current() {
        return screens.get(screens.size() - 1);
    }

    public Activity activity() {
        return current().get();
    }

    /**
     * Runs the main looper and the app's threads until nothing happens for a while: the looper's
     * clock moves on as real time would, so tasks posted for the next seconds run too.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        // Ends after 700 ms of real time with nothing new, or after 20 s in all.
        long deadline = quietSince + 20_000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 700) {
            // Each pass moves the looper's clock 50 ms on, whether or not anything is queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Non-short-circuit |, so every step runs on every pass even after an earlier one
            // found work.
            boolean busy = followStartedActivity() | startStartedService() | returnFromFinishedScreen()
                    | finishPageLoads() | printScripts();
            if (busy || dueSoon()) {
                // A task due soon keeps the loop from sleeping, but only real work restarts the
                // quiet time.
                if (busy) quietSince = System.currentTimeMillis();
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller and ends the settle early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A service the app started is created, once, and handed its start, as Android does. */
    @SuppressWarnings("unchecked")
    private boolean startStartedService() {
        // Handles one started service per pass; the settle loop picks up the rest.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started == null || started.getComponent() == null) return false;
        try {
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(started.getComponent().getClassName());
            OUT.println("[service] " + type.getSimpleName());
            // A service created at an earlier start or at bind is reused rather than created
            // twice.
            android.app.Service service = services.containsKey(type) ? services.get(type) : BOUND.get(type);
            if (service == null) {
                service = Robolectric.buildService(type, started).create().get();
                services.put(type, service);
            }
            // The start id passed is the number of services created here so far.
            service.onStartCommand(started, 0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * A screen on top that finished goes away, as the system takes it off the task: the screen
     * under it gets its result, if it asked for one, and comes back to the front.
     */
    private boolean returnFromFinishedScreen() {
        // The bottom screen is never taken off here; close() does that.
        if (screens.size() < 2) return false;
        ActivityController<? extends Activity> top = current();
        if (!top.get().isFinishing() || top.get().isDestroyed()) return false;
        Activity finished = top.get();
        ActivityController<? extends Activity> under = null;
        // Finishing or destroyed screens between are passed over and stay in the list.
        for (int i = screens.size() - 2; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed() && !screens.get(i).get().isFinishing()) {
                under = screens.get(i);
                break;
            }
        }
        stop(top).destroy();
        screens.remove(top);
        if (under == null) return true;
        OUT.println("[screen] back to " + under.get().getClass().getSimpleName());
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(finished);
        try {
            // resultRequest, so a forwarded screen's result reaches the request it took over.
            shadowOf(under.get()).receiveResult(resultRequest(top), shadow.getResultCode(), shadow.getResultIntent());
        } catch (RuntimeException notAskedFor) {
            // the screen was started without asking for a result
        }
        under.restart().start().resume();
        // Moved to the end, so that current() returns it again.
        screens.remove(under);
        screens.add(under);
        return true;
    }

    /** The request a screen's result answers: its own start, or the one it took over with FLAG_ACTIVITY_FORWARD_RESULT. */
    private Intent resultRequest(ActivityController<? extends Activity> screen) {
        return forwardedResults.getOrDefault(screen, screen.get().getIntent());
    }

    /** Settles again while the app's answers are still on their way, until done or half a minute passed. */
    public void settleUntil(java.util.function.BooleanSupplier done) {
        // Checked only between settles, and one settle can take up to 20 s, so this can run past
        // the half minute.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            settle();
        }
    }

    /** A script the app ran in its pages contains all of these texts. */
    public static boolean pageGot(String... texts) {
        // All texts must appear in the same script, not spread over several.
        return scripts().stream().anyMatch(script -> java.util.Arrays.stream(texts).allMatch(script::contains));
    }

    /** A task on the main looper comes due within the next two seconds. */
    private static boolean dueSoon() {
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Zero means nothing is queued. For a task due at uptime 5000 ms with the clock at 3500
        // ms, 1500 ≤ 2000 counts as soon; an overdue task also counts.
        return !next.isZero() && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 2_000;
    }

    private boolean followStartedActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return false;
        // No component means an implicit intent for another app; it is recorded, not opened.
        if (next.getComponent() == null) {
            OUT.println("[intent] " + next);
            external.add(next);
            return true;
        }
        open(next);
        return true;
    }

    /** Plays the browser: each URL the web view was asked to load finishes loading. */
    private boolean finishPageLoads() {
        WebView webView = webView();
        boolean any = false;
        synchronized (RecordingWebView.LOADS) {
            while (seenLoads.size() < RecordingWebView.LOADS.size()) {
                String url = RecordingWebView.LOADS.get(seenLoads.size());
                seenLoads.add(url);
                OUT.println("[web] load " + url);
                any = true;
            }
        }
        if (webView == null) return any;
        String url = webView.getUrl();
        // Reloading the same URL fires no callbacks again; only a change of URL does.
        if (url != null && !url.equals(pageUrl)) {
            pageUrl = url;
            WebViewClient client = ((ShadowWebView) shadowOf(webView)).getWebViewClient();
            if (client != null) {
                client.onPageStarted(webView, url, null);
                client.onPageFinished(webView, url);
            }
            any = true;
        }
        return any;
    }

    private boolean printScripts() {
        boolean any = false;
        synchronized (RecordingWebView.SCRIPTS) {
            while (seenScripts < RecordingWebView.SCRIPTS.size()) {
                OUT.println("[page] " + RecordingWebView.SCRIPTS.get(seenScripts++));
                any = true;
            }
        }
        return any;
    }

    /** The web view of the newest screen that has one. */
    public AdvancedWebView webView() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            // Finishing screens are skipped, so a page on its way out gets no messages.
            if (activity.isFinishing()) continue;
            android.view.View view = activity.findViewById(R.id.webview);
            if (view instanceof AdvancedWebView) return (AdvancedWebView) view;
        }
        return null;
    }

    /** Sends one page message through the bridge the web view installs, then lets the app answer. */
    public void send(String message) {
        OUT.println("[send] " + message);
        Object bridge = ((ShadowWebView) shadowOf(webView())).getJavascriptInterface(AdvancedWebView.BRIDGE_NAME);
        try {
            Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
            // The bridge's class need not be public; without this, invoking even its public method
            // can fail.
            postMessage.setAccessible(true);
            postMessage.invoke(bridge, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The scripts the app ran in its pages so far. */
    public static List<String> scripts() {
        synchronized (RecordingWebView.SCRIPTS) {
            // A copy taken under the lock, so app threads can keep adding while the caller
            // iterates.
            return new ArrayList<>(RecordingWebView.SCRIPTS);
        }
    }

    /** The URLs the app asked its web views to load so far. */
    public static List<String> loads() {
        synchronized (RecordingWebView.LOADS) {
            return new ArrayList<>(RecordingWebView.LOADS);
        }
    }
}
