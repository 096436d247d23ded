/*
 * Tests the registration-done link, which opens the main activity with a UUID in its query, and
 * the yes/no question that follows. A well-formed UUID is saved as KEY_UUID and leads to the
 * yes/no screen, or to the connected message if the phone is already on the free Wi-Fi. Yes checks
 * its conditions in a fixed order (GPS, then Wi-Fi, then the location permission), stops at the
 * first one that fails, and only then shows the progress fragment.
 */
package com.solmerix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The registration link and the yes/no question. */
public class RegistrationLinkTest extends AppTestBase {

    /**
     * Package-visible so other tests can use it as the registered account's UUID; it is well
     * formed, so the link accepts it.
     */
    static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";

    /**
     * Wraps the link in a VIEW intent, the form the system uses to open it in the app.
     */
    static ActivityController<MainActivity> openLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.service.example/register/done?uuid=" + UUID));
        return launch(link);
    }

    @Test
    public void theLinkSavesTheUuidAndAsksToConnect() {
        MainActivity activity = showing(openLink(), MenuType.YesNo);
        assertEquals(UUID, account().getString("KEY_UUID", null));
        withText(activity, R.string.message_do_connect);
    }

    @Test
    public void aLinkWithoutAValidUuidKeepsNoneAndShowsTheTerms() {
        // "done" is not a UUID, so nothing is stored and start falls back to Terms.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.service.example/register/done?uuid=done"));
        showing(launch(link), MenuType.Terms);
        assertNull(account().getString("KEY_UUID", null));
    }

    @Test
    public void onTheFreeWifiTheLinkSaysSoWithoutExit() {
        // On a network the app counts as the free Wi-Fi, the link shows the connected message, and
        // shown() gives null for an exit button.
        joinWifi("OKINAWA_01");
        MainActivity activity = showing(openLink(), MenuType.Message);
        withText(activity, R.string.message_connected);
        assertNull(shown(activity, R.string.button_exit));
    }

    @Test
    public void yesChecksGpsThenWifiThenThePermission() {
        ActivityController<MainActivity> controller = openLink();
        MainActivity activity = showing(controller, MenuType.YesNo);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // Each click runs the checks again from the start, so turning GPS off stops them at the
        // first alert.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(activity, R.string.button_yes);
        assertEquals(app.getString(R.string.alert_gps_enable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on and Wi-Fi off, the second check shows the Wi-Fi alert.
        wifi.setWifiEnabled(false);
        click(activity, R.string.button_yes);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_wifi_enable), shadowOf(dialog).getMessage());

        wifi.setWifiEnabled(true);
        // With both radios on but the permission denied, Yes requests it with code 2000.
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(activity, R.string.button_yes);
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once every check passes, the progress fragment tagged "progress" shows the connection
        // has started.
        click(activity, R.string.button_yes);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void noGoesHome() {
        ActivityController<MainActivity> controller = openLink();
        MainActivity activity = showing(controller, MenuType.YesNo);
        // No skips connecting and goes straight to Home.
        click(activity, R.string.button_no);
        showing(controller, MenuType.Home);
    }
}
