/*
 * Tests the Wi-Fi connection and portal login by playing the radio through Robolectric's shadows:
 * scan results, configured networks, network-state broadcasts and network callbacks. A connection
 * starts from the YesNo screen opened by the registration link; radioJoins then walks the phone
 * through the scan, the join and the network coming up, and idles five seconds so the login
 * reaches the local server. Each test checks the screen shown, the model's flags and the requests
 * the server recorded. Other tests drive WaitWifiConnected and WaitWifiEnabled directly with the
 * main looper's clock, and the reauthentication timer across two idle hours.
 */
package com.solmerix;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi connection and portal login, the connected screen, the error reports and the Wi-Fi
 * state. The test plays the radio through Robolectric's shadows; the login goes to the
 * stand-in.
 */
public class WifiConnectTest extends AppTestBase {

    static final String FREE = "Be.Okinawa_Free_Wi-Fi";
    static final String SECOND = "OKINAWA_01";

    /**
     * Set by connecting or launch and read by showing; AppTestBase closes it after the test.
     */
    private ActivityController<MainActivity> controller;

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void inRange(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            // Each result gets a BSSID ending in its index, so up to ten names stay distinct; -50
            // dBm and 2412 MHz are shared by all.
            results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:5" + results.size(), "[ESS]", -50, 2412));
        }
        shadowOf(wifi()).setScanResults(results);
    }

    /** the question answered yes: the connection starts */
    private MainActivity connecting() {
        // A registered account without uuid, and location permission granted, before the link
        // opens the YesNo question.
        registered(null);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = RegistrationLinkTest.openLink();
        MainActivity activity = showing(controller, MenuType.YesNo);
        click(activity, R.string.button_yes);
        return activity;
    }

    private boolean configured(String ssid) {
        for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
            // WifiConfiguration.SSID keeps the name in double quotes, so the plain ssid is wrapped
            // before comparing.
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return true;
            }
        }
        return false;
    }

    /** the scan ends, the phone joins ssid, and the network comes up */
    private void radioJoins(String ssid) {
        waitFor("scan and " + ssid + " added", () -> {
            // The scan broadcast is sent again on each poll until the app has added a
            // configuration for ssid, so it does not matter when the app starts listening.
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return configured(ssid);
        });
        joinWifi(ssid);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        settle();
        Network network = ShadowNetwork.newInstance(7);
        shadowOf(connectivity()).addNetwork(network, info);
        // A copy is iterated so that a callback registering or unregistering during onAvailable
        // does not change the list being walked.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
        // the login starts five seconds after the network is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void theFreeWifiIsJoinedAndTheLoginSucceeds() throws Exception {
        inRange(FREE);
        MainActivity activity = connecting();
        radioJoins(FREE);
        showing(controller, MenuType.Connected);

        assertTrue(activity.model.connectedOkinawa);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("WaitWifiEnabled finished"));
        withText(activity, R.string.message_wifi_complete);
        assertNull(shown(activity, R.string.button_retry));
        // The auth_id sent with the login comes from the server's auth data.
        assertEquals("YOUR_AUTH_ID", requests("/login").get(0).params.get("auth_id"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
        try (FileInputStream history = app.openFileInput("history.log")) {
            assertTrue(new String(history.readAllBytes(), StandardCharsets.UTF_8).contains(FREE));
        }
        // The user action is reported after the Connected screen appears, so the test waits for
        // it.
        waitFor("user action", () -> !requests("/register_user_action").isEmpty());
        assertEquals("wifi_connected", requests("/register_user_action").get(0).params.get("action_type"));

        click(activity, R.string.button_home);
        showing(controller, MenuType.Home);
    }

    @Test
    public void aResultThatComesWhileTheAppIsLeftShowsOnReturn() {
        inRange(FREE);
        MainActivity activity = connecting();
        // The activity is stopped before the radio joins, so the result arrives while it is in the
        // background.
        controller.pause().stop();
        radioJoins(FREE);
        showing(controller, MenuType.Connected);
        controller.start().resume();
        settle();
        withText(activity, R.string.message_wifi_complete);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void aRefusedLoginTriesTheOtherNetworkThenShowsTheFaultAndRetries() throws Exception {
        // Credentials the server will refuse, so the login on each network fails.
        standInData("auth.properties", "auth_id=someone_else\nauth_password=x\n");
        inRange(FREE, SECOND);
        MainActivity activity = connecting();
        radioJoins(FREE);
        // The second network joins only after the first login, so it meets the retry on the other
        // network.
        waitFor("first login", () -> requests("/login").size() == 1);
        radioJoins(SECOND);
        showing(controller, MenuType.Connected);

        assertEquals(2, requests("/login").size());
        assertFalse(activity.model.connectedOkinawa);
        withText(activity, R.string.message_wifi_fault);
        waitFor("error report", () -> requests("/register_app_error").stream()
                .anyMatch(r -> r.params.get("tag").startsWith("wifi_connect result")));

        // An unrelated network is joined, so the retry finds the phone off the free Wi-Fi and asks
        // the question again.
        joinWifi("home");
        click(activity, R.string.button_retry);
        showing(controller, MenuType.YesNo);
    }

    @Test
    public void aWaitUsedAgainIsNotEndedByTheEarlierTimeout() {
        boolean[] done = new boolean[1];
        WaitWifiConnected wait = new WaitWifiConnected();
        wait.init(app).setTargetSSID(FREE).wait(() -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Reused five seconds in; the first use's timeout falls at ten seconds, five seconds into
        // this one.
        wait.init(app).setTargetSSID(FREE).wait(() -> done[0] = true);
        // its own timeout comes after ten seconds, the callback five seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // At fifteen seconds the earlier timeout has passed and this wait's own has just come, yet
        // the callback has not run.
        assertFalse(done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(done[0]);
    }

    @Test
    public void theWaitForWifiStopsPollingAtItsTimeout() {
        wifi().setWifiEnabled(false);
        boolean[] done = new boolean[1];
        // With Wi-Fi off the wait can only end by its one-second timeout.
        new WaitWifiEnabled().init(app).setWaitSecondes(1).wait(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(done[0]);
        // Any thread still running code of WaitWifiEnabled or its inner classes means the polling
        // has not stopped.
        waitFor("the polling thread to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                        .anyMatch(frame -> frame.getClassName().startsWith(WaitWifiEnabled.class.getName()))));
    }

    @Test
    public void withoutUuidNoErrorIsReported() {
        registered(null);
        controller = launch();
        MainActivity activity = showing(controller, MenuType.Terms);
        // Without a uuid, a failed connection must send no error report in the next twenty
        // seconds.
        activity.connectWifi();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertTrue(requests("/register_app_error").isEmpty());
    }

    @Test
    public void aDisconnectClearsTheFlagAndTheTimerLogsInAgain() {
        registered(RegistrationLinkTest.UUID);
        controller = launch();
        MainActivity activity = showing(controller, MenuType.Home);
        // The footer is refreshed by hand, since setting the flag alone does not change the icon.
        activity.model.connectedOkinawa = true;
        activity.model.updateFooter();
        ImageButton wifiItem = activity.findViewById(R.id.termsButton);
        assertEquals(R.drawable.ic_wifi, shadowOf(wifiItem.getDrawable()).getCreatedFromResId());

        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // A disconnect broadcast clears the flag and the footer icon switches to Wi-Fi off.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        settle();
        assertFalse(activity.model.connectedOkinawa);
        assertEquals(R.drawable.ic_wifi_off, shadowOf(wifiItem.getDrawable()).getCreatedFromResId());

        // the automatic connection at home gives up when the scan finds no free Wi-Fi
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        activity.model.connectedOkinawa = true;
        // Two hours on the looper's clock with the flag set is when the reauthentication timer
        // sends a login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        waitFor("login after two hours", () -> !requests("/login").isEmpty());

        // the timer goes with the activity
        showing(controller, MenuType.Connected);
        // The flag is reset, so a timer still running after destroy would set it again within two
        // hours.
        activity.model.connectedOkinawa = true;
        activity.model.isReAuthWifi = false;
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertFalse(activity.model.isReAuthWifi);
    }

    @Test
    public void reAuthWifiLogsInWhileConnected() {
        registered(RegistrationLinkTest.UUID);
        controller = launch();
        MainActivity activity = showing(controller, MenuType.Home);
        activity.reAuthWifi();
        settle();
        assertTrue(requests("/login").isEmpty());

        activity.model.connectedOkinawa = true;
        activity.reAuthWifi();
        waitFor("login", () -> !requests("/login").isEmpty());
    }
}
