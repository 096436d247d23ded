package com.solmerix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solmerix.util.SettingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server: the server is started once for the
 * test JVM, its data folder is reset and its record cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context app;

    private static final List<ActivityController<MainActivity>> LAUNCHED = new ArrayList<>();

    @Before
    public void startStandIn() {
        StandInServer.ensureStarted();
        StandInServer.useData(null);
        StandInServer.clearRequests();
        app = RuntimeEnvironment.getApplication();
        // the title screen's minimum display time, in real time
        OkinawaCommon.titleViewSpan = 0;
        // a singleton holding the preferences of an earlier test's application
        ReflectionHelpers.setStaticField(SettingUtil.class, "instance", null);
        // a radio that has scanned and found nothing
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new java.util.ArrayList<>());
    }

    /** runs the main looper until the condition holds, for 20 seconds at most */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected ActivityController<MainActivity> launch() {
        return launch(null);
    }

    /** the app opened with intent; null is the launcher's */
    protected static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        LAUNCHED.add(controller);
        return controller;
    }

    /** a test's activities are closed, so that no late answer of theirs reaches the next test */
    @After
    public void closeActivities() {
        for (ActivityController<MainActivity> controller : LAUNCHED) {
            controller.close();
        }
        LAUNCHED.clear();
    }

    protected static MainActivity showing(ActivityController<MainActivity> controller, MenuType screen) {
        MainActivity activity = controller.get();
        waitFor(screen.name(), () -> activity.model.getActiveScreen() == screen);
        settle();
        return activity;
    }

    /** runs what is due on the main looper within the next few milliseconds: frames, bindings */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    protected SharedPreferences account() {
        return app.getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE);
    }

    /** a registered visitor: a valid account, with the uuid the registration link gave */
    protected void registered(String uuid) {
        SharedPreferences.Editor editor = account().edit()
                .putString("KEY_GENDER", "1").putString("KEY_AGE", "20").putString("KEY_ADDRESS", "47");
        if (uuid != null) {
            editor.putString("KEY_UUID", uuid);
        }
        editor.commit();
    }

    /** the phone's Wi-Fi joined to ssid (WifiInfo quotes it), which is also the active network */
    protected void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** a copy of the stand-in's data with one file changed, in use until the next test */
    protected static void standInData(String file, String content) throws IOException {
        Path dir = Files.createTempDirectory("standin");
        try (java.util.stream.Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path source : files.collect(Collectors.toList())) {
                Files.copy(source, dir.resolve(source.getFileName()));
            }
        }
        Files.write(dir.resolve(file), content.getBytes(StandardCharsets.UTF_8));
        StandInServer.useData(dir);
    }

    protected static List<StandInServer.Recorded> requests(String path) {
        return StandInServer.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** what a WebView hands its client when a page asks for url */
    protected static android.webkit.WebResourceRequest request(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** the visible view on the screen that shows the string */
    protected static View withText(android.app.Activity activity, int stringId) {
        View found = shown(activity, stringId);
        if (found == null) {
            fail("nothing on the screen shows " + activity.getString(stringId) + ": " + AppStart.texts(activity));
        }
        return found;
    }

    /** the visible view that shows the string, or null */
    protected static View shown(android.app.Activity activity, int stringId) {
        return find(activity.findViewById(android.R.id.content), activity.getString(stringId));
    }

    private static View find(View view, String wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(android.app.Activity activity, int stringId) {
        withText(activity, stringId).performClick();
        settle();
    }
}
