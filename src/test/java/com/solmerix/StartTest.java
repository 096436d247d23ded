/*
 * Launches the main activity under different stored states and server answers, and checks which
 * screen start ends on and what it sent. Start sends the app version first, then fetches the tab
 * list and stores it under KEY_TITLES, then picks Account, Terms or Home from the stored account.
 * A newer server version stops start before the tab request, no network stops it before any
 * request, and a failed tab request falls back to the saved tabs.
 */
package com.solmerix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and title screen, the version update and the message screen. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartChecksVersionLoadsTabsAndAsksForTheAccount() {
        // With no stored account, start ends on the Account screen.
        MainActivity activity = showing(launch(), MenuType.Account);

        // The version check sends the local version 2.1.6, and the tab list is fetched once; it
        // has three tabs.
        assertEquals("2.1.6", requests("/check_app_version").get(0).params.get("local_app_version"));
        assertEquals(1, requests("/tab_infos").size());
        assertTrue(account().getString("KEY_TITLES", "").contains("ホーム"));
        assertEquals(3, activity.model.home.countTab());
        // Start also launches GeoPushService.
        Intent service = shadowOf((Application) app).getNextStartedService();
        assertEquals(GeoPushService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theTitleStaysItsSpanWithoutHoldingTheMainThread() {
        // With a longer title span the tabs still arrive while Opening is active, so waiting out
        // the span does not block loading.
        OkinawaCommon.titleViewSpan = 2000;
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        waitFor("tabs", () -> activity.model.home.countTab() > 0);
        assertEquals(MenuType.Opening, activity.model.getActiveScreen());
        showing(controller, MenuType.Account);
    }

    @Test
    public void aValidAccountGoesToTermsWithoutUuidAndHomeWithIt() {
        // A valid account without a UUID goes to Terms, and with a UUID it goes to Home.
        registered(null);
        showing(launch(), MenuType.Terms);

        registered("0f8fad5b-d9cb-469f-a165-70867728950e");
        showing(launch(), MenuType.Home);
    }

    @Test
    public void aStoredPushTokenIsSentAgain() {
        // A token already in SmadioAppsSetting is sent again at launch as dev_code.
        app.getSharedPreferences("SmadioAppsSetting", Context.MODE_PRIVATE).edit()
                .putString("fcmDeviceToken", "token-1").commit();
        launch();
        waitFor("token", () -> !requests("/apps/Pushes/android_save").isEmpty());
        assertEquals("token-1", requests("/apps/Pushes/android_save").get(0).params.get("dev_code"));
    }

    @Test
    public void withoutNetworkTheMessageOffersOnlyToLeave() {
        // No active network means the message screen, no request at all, and an exit button that
        // finishes the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = showing(launch(), MenuType.Message);

        withText(activity, R.string.message_no_network);
        assertTrue(StandInServer.requests().isEmpty());
        click(activity, R.string.button_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyTabListShowsTheAlert() throws Exception {
        // An empty tab list from the server shows the alert message.
        standInData("tabs.properties", "");
        MainActivity activity = showing(launch(), MenuType.Message);
        withText(activity, R.string.message_alert);
    }

    @Test
    public void aFailedTabRequestUsesTheSavedTabs() {
        registered(null);
        // With saved tabs and the server stopped, start still reaches Terms and uses the saved
        // titles.
        account().edit().putString("KEY_TITLES", "[\"saved\"]").putString("KEY_URLS", "[\"https://www.example.com/saved\"]").commit();
        StandInServer.stop();
        try {
            MainActivity activity = showing(launch(), MenuType.Terms);
            assertEquals("saved", activity.model.home.getTitle(0));
        } finally {
            StandInServer.ensureStarted();
        }
    }

    @Test
    public void anOlderAppOpensTheVersionScreenWhoseButtonOpensTheStore() throws Exception {
        // The server's 2.2.0 is newer than the local 2.1.6, so start opens the Version screen and
        // never asks for tabs.
        standInData("versions.properties", "android=2.2.0\n");
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = showing(controller, MenuType.Version);
        assertTrue(requests("/tab_infos").isEmpty());

        // The store button starts an activity for the app's store page.
        click(activity, R.string.button_store);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.okinawaclip.android.app", store.getDataString());
    }
}
