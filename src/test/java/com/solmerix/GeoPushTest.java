/*
 * Tests the geo push service against entries stored through SettingUtil. A location fix inside an
 * entry's radius and date window raises one notification and a LocationChanged broadcast, and the
 * window is read in Tokyo time. Location changes reach the server only for a visitor with a uuid,
 * and a boot broadcast starts the service.
 */
package com.solmerix;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.solmerix.model.NotificationInfo;
import com.solmerix.util.SettingUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The geo push service, the location action and the start at boot. */
public class GeoPushTest extends AppTestBase {

    /**
     * Stores one entry centred on a fixed point with a 500 m radius, open from start to end, with
     * dates written as yyyy-MM-dd HH:mm:ss.
     */
    private void store(int pid, String start, String end) throws Exception {
        JSONObject entry = new JSONObject().put("geo_pushid", pid).put("latitude", "26.2124").put("longitude", "127.6792")
                .put("radius", "500").put("start_date", start).put("end_date", end).put("title", "那覇").put("message", "ようこそ");
        SettingUtil.addGeoPushNotification(app, new NotificationInfo(entry, 2));
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** the service as the app's start runs it, with the location permission */
    private GeoPushService startedByTheApp() {
        // The permission is granted before launch so that the app's start can start the service.
        // The test then runs that started intent through create and one startCommand.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        Intent started = shadowOf((Application) app).getNextStartedService();
        return Robolectric.buildService(GeoPushService.class, started).create().startCommand(0, 1).get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aFixInsideAnEntryNotifiesOnceAndIsBroadcast() throws Exception {
        store(2001, "2020-01-01 00:00:00", "2099-12-31 23:59:59");
        // 2002 lies 30 km off: the fix, 300 m from 2001, is outside its radius
        JSONObject far = new JSONObject().put("geo_pushid", 2002).put("latitude", "26.5").put("longitude", "127.9").put("radius", "500");
        SettingUtil.addGeoPushNotification(app, new NotificationInfo(far, 2));
        GeoPushService service = startedByTheApp();
        // The service has called startForeground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // 26.2150 lies 0.0026 degrees north of the entry's 26.2124, about 290 m at some 111 km per
        // degree, which is inside the 500 m radius.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(26.2150, 127.6792));
        settle();

        assertEquals("那覇", shadowOf(notifications()).getNotification(2001).extras.getString("android.title"));
        assertNull(shadowOf(notifications()).getNotification(2002));
        // Two entries were stored and one remains, so the entry that notified is no longer stored
        // and cannot fire again.
        assertEquals(1, SettingUtil.getGeoPushNotification(app).size());
        Intent broadcast = shadowOf((Application) app).getBroadcastIntents().stream()
                .filter(i -> "LocationChanged".equals(i.getAction())).findFirst().get();
        assertEquals(26.2150, broadcast.getDoubleExtra("Latitude", 0), 1e-9);
    }

    @Test
    public void anEntryStartingAtHalfPastTwelveWaitsUntilThen() throws Exception {
        startedByTheApp();
        // the dates are read on Tokyo time
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(now.getTimeZone());
        String today = day.format(now.getTime());
        store(2001, today + " 12:30:00", today + " 23:59:59");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(26.2124, 127.6792));
        settle();
        // on a 12-hour clock it would start at half past midnight
        boolean started = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= 12 * 60 + 30;
        // The expectation follows the wall clock in minutes since midnight. At 12:29 that is 749
        // against 750, so there is no notification yet; from 12:30 on there must be one.
        assertEquals(started, shadowOf(notifications()).getNotification(2001) != null);
    }

    @Test
    public void aLocationChangeIsSentAsUserActionOnlyWithUuid() {
        launch();
        Intent fix = new Intent("LocationChanged").putExtra("Longitude", 127.6792).putExtra("Latitude", 26.2124);
        app.sendBroadcast(fix);
        settle();
        // The first broadcast came before registration, so it must send nothing; the count of one
        // checked below proves that.
        registered(RegistrationLinkTest.UUID);
        MainActivity activity = showing(launch(), MenuType.Home);
        app.sendBroadcast(fix);
        waitFor("user action", () -> !requests("/register_user_action").isEmpty());
        // After registration gives a uuid, a fix broadcast while Home shows is sent as a
        // location_changed user action, with the coordinates as strings.
        assertEquals(1, requests("/register_user_action").size());
        assertEquals("location_changed", requests("/register_user_action").get(0).params.get("action_type"));
        assertEquals("127.6792", requests("/register_user_action").get(0).params.get("longitude"));
        assertTrue(activity.model.account.getUuid() != null);
    }

    @Test
    public void bootStartsTheGeoPushService() {
        // A boot-completed broadcast alone, with no activity launched, is enough to start the
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(GeoPushService.class.getName(), started.getComponent().getClassName());
    }
}
