/*
 * Builds the view model, account and tab models, utilities, the messaging service and the login
 * library directly, without launching the activity. It then checks the rules the screens depend
 * on, each against small fixed inputs. Stored values go to the same shared preferences the app
 * uses. The login test stops the local server and restarts it in a finally block, so later tests
 * still reach it.
 */
package com.solmerix;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.solmerix.model.AccountInfo;
import com.solmerix.model.HomeInfo;
import com.solmerix.model.NotificationInfo;
import com.solmerix.util.DateUtil;
import com.solmerix.util.SettingUtil;
import com.solmerix.viewmodel.MainViewModel;

import org.drarerel.wifiauth.httplib.HttpLib;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on: screens, SSIDs, the account, tabs, the push store and the login. */
public class RulesTest extends AppTestBase {

    @Test
    public void reselectingAScreenIsIgnoredButHomeAndNotificationsAreShownAgain() {
        // The listener records every screen it is asked to show, so the list's length counts the
        // notifications.
        MainViewModel model = new MainViewModel();
        List<MenuType> shown = new ArrayList<>();
        model.setMainListener(shown::add);
        model.setActiveMenu(MenuType.Terms);
        model.setActiveMenu(MenuType.Terms);
        model.setActiveMenu(MenuType.Home);
        model.setActiveMenu(MenuType.Home);
        // Terms twice gives one entry and Home twice gives two, 1 + 2 = 3: a repeated Home is
        // shown again.
        assertEquals(3, shown.size());
    }

    @Test
    public void theSsidSwitchesOnceAndOnlyKnownNetworksAreTakenAsConnected() {
        MainViewModel model = new MainViewModel();
        // The first switch succeeds and a second one fails, so the SSID changes only once.
        assertTrue(model.changeSSID());
        assertFalse(model.changeSSID());
        // initializeSSID restores the first network name, and an unknown network does not replace
        // it.
        model.initializeSSID();
        assertEquals("Be.Okinawa_Free_Wi-Fi", model.getSSID());
        model.updateConnectedSSID("\"home\"");
        assertEquals("Be.Okinawa_Free_Wi-Fi", model.getSSID());
        // WifiInfo quotes the name: on the second network there is no other to switch to
        model.updateConnectedSSID("\"OKINAWA_01\"");
        assertFalse(model.changeSSID());
    }

    @Test
    public void anAccountIsSentOnlyWithUuidAllChoicesAndNotYetSent() {
        AccountInfo account = new AccountInfo();
        // The arrays are age labels, age values, address labels and address values; index 0 is the
        // "-" choice with an empty value.
        account.setAccountResource(new String[] {"-", "20代"}, new String[] {"", "20"},
                new String[] {"-", "沖縄県"}, new String[] {"", "47"});
        account.onClickGender("男性", "1");
        account.setSelectedAge(1);
        // Address index 0 keeps the account invalid, though isChecked is already true.
        account.setSelectedAddress(0);
        assertFalse(account.isValid());
        assertTrue(account.isChecked());

        account.setSelectedAddress(1);
        assertTrue(account.isValid());
        // A valid account can be sent only once a UUID is saved, and no longer after it is marked
        // as sent.
        assertFalse(account.canSendUuid());
        account.saveUuid(account(), UUID.randomUUID().toString());
        assertTrue(account.canSendUuid());
        account.saveSent(account(), true);
        assertFalse(account.canSendUuid());
    }

    @Test
    public void savedTabsComeBackAFresherShorterListStartsAtItsFirstTabAndABrokenCopyGivesNone() {
        HomeInfo home = new HomeInfo();
        home.addTab("a", "https://www.example.com/a");
        home.addTab("b", "https://www.example.com/b");
        // The tabs are written to the account's preferences and read back into a fresh HomeInfo.
        home.saveTabInfos(account());
        HomeInfo loaded = new HomeInfo();
        loaded.loadTabInfos(account());
        loaded.setSelected("b");
        // Selecting an unknown title keeps "b" selected.
        loaded.setSelected("unknown");
        assertEquals("https://www.example.com/b", loaded.getSelectedUrl());
        // After the list is cleared, the first new tab becomes the selection.
        loaded.clearTab();
        loaded.addTab("c", "https://www.example.com/c");
        assertEquals("https://www.example.com/c", loaded.getSelectedUrl());

        // When the stored URL list does not parse, nothing loads: zero tabs and a null selected
        // URL.
        account().edit().putString("KEY_URLS", "not json").commit();
        HomeInfo broken = new HomeInfo();
        broken.loadTabInfos(account());
        assertEquals(0, broken.countTab());
        assertNull(broken.getSelectedUrl());
    }

    @Test
    public void datesAreReadOnTokyoTimeWhereverThePhoneIs() throws Exception {
        // The default zone is saved and restored in finally so other tests keep it.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // 12:30 read as Tokyo time (UTC+9) is 03:30 UTC, and the test checks this while the
            // phone's zone is UTC.
            assertEquals(Instant.parse("2020-01-01T03:30:00Z").toEpochMilli(),
                    DateUtil.fromString("yyyy-MM-dd HH:mm:ss", "2020-01-01 12:30:00").getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aPushWithTheSamePidReplacesTheStoredOne() throws Exception {
        SettingUtil.addNormalPushNotification(app, new NotificationInfo(new JSONObject().put("pid", "1000").put("title", "old"), 1));
        SettingUtil.addNormalPushNotification(app, new NotificationInfo(new JSONObject().put("pid", "1001"), 1));
        // Adding pid 1000 again keeps the count at 2. The old entry is removed and the new one
        // appended, so it sits at index 1 with its new title.
        assertEquals(2, SettingUtil.addNormalPushNotification(app, new NotificationInfo(new JSONObject().put("pid", "1000").put("title", "new"), 1)));
        assertEquals("new", SettingUtil.getNormalPushNotification(app).get(1).getTitle());
        // pid 1001 was stored without a title and reads back with the default title.
        assertEquals("お知らせ", SettingUtil.getNormalPushNotification(app).get(0).getTitle());

        // a dismissal without a pid leaves the store alone
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).setAction(NotificationReceiver.DeleteNotification));
        settle();
        assertEquals(2, SettingUtil.getNormalPushNotification(app).size());
    }

    @Test
    public void messagesWithoutAKnownPushTypeAreIgnored() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A message without ptype and one with ptype "3" must send no request at all.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("pid", "1001").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("ptype", "3").addData("pid", "1001").build());
        settle();
        assertTrue(StandInServer.requests().isEmpty());
    }

    /**
     * The callback fills the array with success and code, and the array is read as soon as connect
     * returns.
     */
    private static String[] login(String id) {
        String[] answer = new String[2];
        new HttpLib(id, "YOUR_AUTH_PASSWORD", (success, code, description) -> {
            answer[0] = String.valueOf(success);
            answer[1] = code;
        }, UUID.randomUUID(), null).connect();
        return answer;
    }

    @Test
    public void theLoginReportsSuccessRefusalAndAPortalOutOfReach() {
        // An accepted id gives success with code 204, and any other id gives false with
        // OtherError.
        assertEquals("true 204", String.join(" ", login("YOUR_AUTH_ID")));
        assertEquals("false OtherError", String.join(" ", login("someone_else")));
        // With the server stopped the portal is out of reach and the result is 408; the finally
        // block restarts the server for later tests.
        StandInServer.stop();
        try {
            assertEquals("false 408", String.join(" ", login("YOUR_AUTH_ID")));
        } finally {
            StandInServer.ensureStarted();
        }
    }
}
