/*
 * Robolectric tests of the Firebase messaging service and the notification receiver. A message
 * carries a ptype and a pid: the service asks the server for that pid's data, stores the result
 * through SettingUtil in the normal list for ptype 1 or the geo list for ptype 2, and for a normal
 * push posts a notification whose id is the pid. Tests wait on the store because the result
 * arrives after onMessageReceived returns. Tapping a notification or dismissing it must remove its
 * stored entry.
 */
package com.solmerix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.solmerix.util.SettingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token, a push message, its tap and dismissal, and a geo push message. */
public class PushTest extends AppTestBase {

    /** the device's notification sound, which Robolectric's media player must know to play it */
    @org.junit.Before
    public void notificationSound() {
        // The default notification URI is registered with a 500 ms duration and a 0 ms preparation
        // delay, so ShadowMediaPlayer accepts the data source when the service plays the sound.
        android.net.Uri sound = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(app, sound),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private MyFirebaseMessagingService service() {
        // Each call creates a fresh service through Robolectric and runs its onCreate.
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /**
     * In these tests ptype "1" is a normal push and "2" a geo push; pid is the id the server is
     * asked about. The builder's argument is only the required destination.
     */
    private static RemoteMessage message(String ptype, String pid) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("ptype", ptype).addData("pid", pid).build();
    }

    private void receivePush(String pid) {
        service().onMessageReceived(message("1", pid));
        // Waits until the store holds one normal push before the test goes on.
        waitFor("push " + pid, () -> SettingUtil.getNormalPushNotification(app).size() == 1);
    }

    @Test
    public void aNewTokenIsStoredAndRegistered() {
        // The new token is stored under fcmDeviceToken and sent as dev_code together with a fixed
        // company id.
        service().onNewToken("token-2");
        assertEquals("token-2", SettingUtil.getInstance(app).objectForKey("fcmDeviceToken", null));
        waitFor("token", () -> !requests("/apps/Pushes/android_save").isEmpty());
        assertEquals("token-2", requests("/apps/Pushes/android_save").get(0).params.get("dev_code"));
        assertEquals("okinawaclip", requests("/apps/Pushes/android_save").get(0).params.get("company_id"));
    }

    @Test
    public void aPushIsFetchedStoredAndNotified() {
        receivePush("1001");
        // The title comes from the server's data, and the notification id is the pid itself
        // (1001).
        assertEquals("お知らせ", SettingUtil.getNormalPushNotification(app).get(0).getTitle());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("新しい情報が届きました。",
                shadowOf(notifications).getNotification(1001).extras.getString("android.text"));
        // A push also vibrates the phone for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aPushTheServerDoesNotKnowIsDropped() {
        // The server has no data for pid 9999; waiting for the request and then settling lets its
        // answer be handled before the empty store is checked.
        service().onMessageReceived(message("1", "9999"));
        waitFor("answer", () -> !requests("/apps/pushes/android_get_push_data").isEmpty());
        settle();
        assertTrue(SettingUtil.getNormalPushNotification(app).isEmpty());
    }

    @Test
    public void tappingAPushOpensItsPageAtHome() {
        registered(RegistrationLinkTest.UUID);
        // Stored tabs give Home something to show when the tap launches it.
        account().edit().putString("KEY_TITLES", "[\"ホーム\"]").putString("KEY_URLS", "[\"https://www.example.com/app/home\"]").commit();
        receivePush("1001");

        // These extras mark the intent as a notification tap and carry the page URL and the pid.
        // Home loads that URL instead of its first tab and drops the stored push with that pid.
        Intent tap = new Intent(app, MainActivity.class).putExtra("Key", "RemoteNotification")
                .putExtra("UrlKey", "https://www.example.com/app/news/1001").putExtra("PushIdKey", 1001);
        ActivityController<MainActivity> controller = launch(tap);
        MainActivity activity = showing(controller, MenuType.Home);
        // The page may not exist right when Home becomes active, so it is waited for.
        waitFor("page", () -> activity.findViewById(R.id.homeWebView) != null);
        assertEquals("https://www.example.com/app/news/1001", shadowOf((WebView) activity.findViewById(R.id.homeWebView)).getLastLoadedUrl());
        assertTrue(SettingUtil.getNormalPushNotification(app).isEmpty());
    }

    @Test
    public void dismissingAPushDropsIt() {
        receivePush("1002");
        // The dismissal broadcast carries the pid in PushIdKey, and settle lets the receiver run
        // before the store is checked.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class)
                .setAction(NotificationReceiver.DeleteNotification).putExtra("PushIdKey", 1002));
        settle();
        assertTrue(SettingUtil.getNormalPushNotification(app).isEmpty());
    }

    @Test
    public void aGeoPushStoresItsEntry() {
        // A geo push stores its pid as an Integer and the radius from the server's data, here
        // 1000.0.
        service().onMessageReceived(message("2", "2002"));
        waitFor("geo push", () -> !SettingUtil.getGeoPushNotification(app).isEmpty());
        assertEquals(Integer.valueOf(2002), SettingUtil.getGeoPushNotification(app).get(0).getPid());
        assertEquals(1000.0, SettingUtil.getGeoPushNotification(app).get(0).getRadius(), 0.0);
    }
}
