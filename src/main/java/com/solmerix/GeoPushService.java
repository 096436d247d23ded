/*
 * Foreground service that listens for GPS fixes and posts local notifications for saved geo-push
 * entries. onStartCommand posts the persistent notification, then registers this instance as the
 * LocationListener if fine location is granted; onDestroy unregisters it. On each fix,
 * onLocationChanged walks the entries from SettingUtil.getGeoPushNotification. Each entry is
 * filtered by validateLocation, an optional start/end time window and its distance from the fix; a
 * match is removed from storage and then notified. After the loop, the fix is broadcast within
 * this package as a "LocationChanged" action with Latitude and Longitude extras.
 */
package com.solmerix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.solmerix.model.NotificationInfo;
import com.solmerix.util.DateUtil;
import com.solmerix.util.SettingUtil;

import java.text.ParseException;
import java.util.Date;

public class GeoPushService extends Service implements LocationListener {

    private static final String TAG = GeoPushService.class.getSimpleName();

    /**
     * Set in onCreate, which the system runs before both onStartCommand and onDestroy, so both can
     * use it.
     */
    LocationManager mLocationManager;

    private final int DISTANCE_OF_LOST_GEO_PUSH = 100;
    /**
     * Minimum interval between GPS updates: 1000 * 60 * 2 = 120000 ms.
     */
    private final long MIN_TIME = 1000 * 60 * 2;// 2分
    /**
     * Zero means updates are limited only by time, not by how far the device moves.
     */
    private final long MIN_DISTANCE = 0;

    public GeoPushService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Unregisters the listener so that no location callbacks reach this instance after it is
        // destroyed.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        Notification notification;

        Context context = getApplicationContext();
        String description = context.getString(R.string.geo_push_service_description);
        String title = context.getString(R.string.geo_push_service_title);
        String body = context.getString(R.string.geo_push_service_body);

        // Below Android O there are no notification channels, so the "general" id is ignored. From
        // O on, the channel must exist before posting, and creating it again with the same id is
        // permitted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "general");
            builder.setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_stat_name);
            notification = builder.build();
        } else {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel("general", title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(getApplicationContext(), "general");
            builder.setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_stat_name);

            notification = builder.build();
        }
        // Moves the service to the foreground under notification id 12 before any location work
        // starts.
        startForeground(12, notification);

        // Without ACCESS_FINE_LOCATION no listener is registered, so the service stays in the
        // foreground but gets no fixes.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "location permission grand!");
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MIN_TIME,
                    MIN_DISTANCE,
                    this);
        } else {
            Log.d(TAG, "location permission denied!");
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and registers updates again.
        return START_STICKY;
    }

    /**
     * Decides whether one saved entry fires for the current fix; each failed check returns without
     * touching stored state.
     */
    private void notifyGeoPush(NotificationInfo info, Location location) {
        if (!info.validateLocation()) return;

        Date now = new Date();

        String sdate = info.getStartDate();
        if (!TextUtils.isEmpty(sdate)) {
            try {
                Date sd = DateUtil.fromString("yyyy-MM-dd HH:mm:ss", sdate);// セグメント送信日時より前の場合は処理しない
                // The window includes its start: with a start of 10:00:00 and now exactly
                // 10:00:00, compareTo gives 0 and the entry passes; at 09:59:59 it is skipped.
                int ret = now.compareTo(sd);
                if (ret < 0) return;

            } catch (ParseException e) {
                // An unparseable date skips the entry for this fix only; it stays stored and is
                // checked again on the next update.
                Log.e(TAG, "DateParseError:startDate");
                return;
            }
        }

        String edate = info.getEndDate();
        if (!TextUtils.isEmpty(edate)) {
            try {
                Date ed = DateUtil.fromString("yyyy-MM-dd HH:mm:ss", edate);// セグメント送信日時よりも後の場合は処理しない
                int ret = now.compareTo(ed);
                // The end time is included too: now equal to the end still passes, and one second
                // later the method returns.
                if (ret > 0) return;

            } catch (ParseException e) {
                Log.e(TAG, "DateParseError:endDate");
                return;
            }
        }

        double nowLat = location.getLatitude();
        double nowLng = location.getLongitude();
        double locLat = info.getLatitude();
        double locLng = info.getLongitude();
        double radius = info.getRadius();

        float[] result = new float[1];
        // Writes the distance in meters to result[0]; radius is compared in the same unit, e.g. a
        // radius of 500 passes at 500.0 m and fails at 500.1 m.
        Location.distanceBetween(
                nowLat,
                nowLng,
                locLat,
                locLng,
                result);
        if (result[0] > radius) return;

        // プッシュで使用したセグメントは削除(再度プッシュで使用されるまで)
        SettingUtil.removeGeoPushNotification(getApplicationContext(), info.getPid());
        pushNotification(info);
    }

    /**
     * Posts the notification for one entry; pid sets both the notification id and the
     * PendingIntent request code.
     */
    private void pushNotification(NotificationInfo info) {
        Context context = getApplicationContext();
        // Example: pid 5 uses request code 2005. With FLAG_UPDATE_CURRENT, a later notification
        // for the same pid updates the extras of the existing PendingIntent instead of creating a
        // second one.
        int uId = info.getPid() + 2000;

        // プッシュで開くURL先
        Intent uIntent = new Intent(context, MainActivity.class);
        // Both extras are delivered to MainActivity when the notification is tapped.
        uIntent.putExtra("Key", "RemoteNotification");
        uIntent.putExtra("UrlKey", info.getLinkUrl());
        PendingIntent pIntent = PendingIntent.getActivity(context, uId, uIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From O on, posting needs a channel, so the local channel is created first; earlier
        // releases use the platform builder with no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.local_notification_channel_id);
            String channelName = context.getString(R.string.local_notification_channel_name);

            // NotificationChannel の生成
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(pIntent)
                    .setContentTitle(info.getTitle())
                    .setContentText(info.getMessage())
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_name);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_icon));
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            managerCompat.notify(info.getPid(), builder.build());

        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setContentTitle(info.getTitle())
                    .setContentText(info.getMessage())
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_name);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_icon));
            manager.notify(info.getPid(), builder.build());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged");

        // Every saved entry is checked against this one fix.
        for (NotificationInfo info : SettingUtil.getGeoPushNotification(getApplicationContext())) {
            notifyGeoPush(info, location);
        }

        // location「更新された」ブロードキャストする
        Intent intent = new Intent();
        intent.putExtra("Latitude", location.getLatitude());
        intent.putExtra("Longitude", location.getLongitude());
        intent.setAction("LocationChanged");
        // Setting the package limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        getBaseContext().sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Returns null, so the service cannot be bound and is used only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
