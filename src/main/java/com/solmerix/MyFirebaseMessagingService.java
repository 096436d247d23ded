/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed token is saved in settings and sent to
 * the registration endpoint, and each data message is routed by its "ptype" value. A normal push
 * fetches its details by "pid". Only a reply with status 0 is stored, counted into the app icon
 * badge and shown as a system notification with tap and dismiss intents, vibration and sound. A
 * geo push fetches a set of entries for the login ID and stores the one keyed by "pid" without
 * showing anything. Every request runs asynchronously on OkHttp, and results are handed to the
 * main looper before settings or notifications are touched; network and parse failures are dropped
 * without retry.
 */
package com.solmerix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solmerix.model.NotificationInfo;
import com.solmerix.util.BadgeUtil;
import com.solmerix.util.SettingUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Every notification posted by sendNotification joins this group and also marks itself as the
     * group summary.
     */
    public static final String NormalPushNotificationGroup = "com.okinawaclip.android.app.NormalPushNotificationGroup";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token");
        // The token is stored before the upload, so it is kept locally even when the request below
        // fails and its failure is ignored.
        SettingUtil.getInstance(this).setObject(token, OkinawaCommon.fcmDeviceToken);
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived");

        Map<String, String> data = remoteMessage.getData();
        // Messages that carry only a notification payload and no data map end here without any
        // action.
        if (data.size() <= 0) {
            return;
        }

        String ptype = data.get("ptype");
        if (TextUtils.isEmpty(ptype)) {
            return;
        }

        // 1: 通常Push, 2: GeoPush
        if (Integer.valueOf(ptype) == NotificationInfo.NORMAL_PUSH_NOTIFICATION) {
            // Values of ptype other than these two constants fall through both branches and are
            // ignored.
            doPushNotification(remoteMessage);
        } else if (Integer.valueOf(ptype) == NotificationInfo.GEO_PUSH_NOTIFICATION) {
            doGeoPushNotification(remoteMessage);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d(TAG, "onDeletedMessages");
    }

    /**
     * FCMからの新トークンを取得し、サーバに登録する
     */
    private void sendRegistrationToServer(String token) {
        // The request is a plain GET with the token as dev_code and the fixed loginID as
        // company_id; no body is sent.
        HttpUrl.Builder builder = HttpUrl.parse(OkinawaCommon.smadioUrl).newBuilder();
        builder.addQueryParameter("dev_code", token);
        builder.addQueryParameter("company_id", OkinawaCommon.loginID);

        Request request = new Request.Builder()
                .url(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient.Builder().build();
        // enqueue returns at once and the callbacks run on an OkHttp thread. Nothing retries; the
        // response is only closed, which releases its connection.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * GeoPush通知が来たときの処理
     */
    private void doGeoPushNotification(RemoteMessage remoteMessage) {
        // The pid is not sent to the server here; it only selects one entry from the returned
        // geopush object.
        final String pid = remoteMessage.getData().get("pid");

        HttpUrl.Builder builder = HttpUrl.parse(OkinawaCommon.geoPushDataUrl).newBuilder();
        builder.addQueryParameter("company_id", OkinawaCommon.loginID);

        Request request = new Request.Builder()
                .url(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                NotificationInfo notificationInfo = null;

                try {
                    String text = response.body().string();

                    JSONObject pushDataObject = new JSONObject(text);
                    // The reply is expected as {"geopush": {"<pid>": {...}}}; for pid "12" the
                    // object under geopush["12"] is used. A missing key makes getJSONObject throw
                    // JSONException, which is caught below.
                    JSONObject geoPushObject = pushDataObject.getJSONObject("geopush");

                    if (geoPushObject == null) {
                        return;
                    }

                    JSONObject dataObject = geoPushObject.getJSONObject(pid);
                    notificationInfo = new NotificationInfo(dataObject, NotificationInfo.GEO_PUSH_NOTIFICATION);
                } catch (JSONException e) {
                    // Malformed JSON or a missing entry drops the geo push silently, and nothing
                    // is stored.
                    return;
                }

                // notificationInfo is assigned inside the try, so it is not effectively final and
                // must be copied into a final local before the anonymous Runnable can capture it.
                final NotificationInfo finalNotificationInfo = notificationInfo;
                // The callback runs on an OkHttp worker thread, so storing is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Geo pushes are only stored: no system notification is posted and the
                        // badge count is left unchanged.
                        SettingUtil.addGeoPushNotification(getApplicationContext(), finalNotificationInfo);
                    }
                });
            }
        });
    }

    /**
     * Push通知が来たときの処理
     */
    private void doPushNotification(RemoteMessage remoteMessage) {
        final String pid = remoteMessage.getData().get("pid");

        HttpUrl.Builder builder = HttpUrl.parse(OkinawaCommon.pushDataUrl).newBuilder();
        // Unlike the geo push request, the pid is passed to the server, which answers for that
        // single push.
        builder.addQueryParameter("pid", pid);
        builder.addQueryParameter("company_id", OkinawaCommon.loginID);

        Request request = new Request.Builder()
                .url(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                NotificationInfo notificationInfo = null;

                try {
                    String text = response.body().string();

                    JSONObject jsonObject = new JSONObject(text);
                    // getInt throws JSONException when status is missing or cannot be read as a
                    // number, so that case also ends in the catch below; any other status, such as
                    // 1, discards the push.
                    Integer success = jsonObject.getInt("status");
                    if (success == null || success != 0) {
                        return;
                    }

                    // The whole reply object, not a nested field, is handed to NotificationInfo.
                    notificationInfo = new NotificationInfo(jsonObject, NotificationInfo.NORMAL_PUSH_NOTIFICATION);
                } catch (JSONException e) {
                    return;
                }

                final NotificationInfo finalNotificationInfo = notificationInfo;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: the push is stored first, the count it returns becomes
                        // the badge number, and only then is the notification shown.
                        int count = SettingUtil.addNormalPushNotification(getApplicationContext(), finalNotificationInfo);
                        BadgeUtil.setIconBadgeNumber(getApplicationContext(), count);
                        sendNotification(finalNotificationInfo);
                    }
                });
            }
        });
    }

    /**
     * 通知バーに通知する
     */
    private void sendNotification(NotificationInfo notificationInfo) {
        Context context = getApplicationContext();
        // id of notification
        int id = notificationInfo.getPid() + 1000;

        // The extras tell MainActivity that it was opened from a remote notification and pass the
        // push id and its link URL.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra(OkinawaCommon.argNameKey, OkinawaCommon.argValueRemoteNotification);
        notificationIntent.putExtra(OkinawaCommon.argPushIdKey, notificationInfo.getPid());
        notificationIntent.putExtra(OkinawaCommon.argUrlKey, notificationInfo.getLinkUrl());
        // The request code is pid + 1000, so pid 7 gives 1007. Distinct pids keep separate
        // PendingIntents, and FLAG_UPDATE_CURRENT replaces the extras when the same pid arrives
        // again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // When the user dismisses the notification, NotificationReceiver gets this broadcast with
        // the pid so it can remove the stored entry and lower the badge.
        Intent deleteIntent = new Intent(context, NotificationReceiver.class);
        deleteIntent.setAction(NotificationReceiver.DeleteNotification);
        deleteIntent.putExtra(OkinawaCommon.argPushIdKey, notificationInfo.getPid());
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, id, deleteIntent, 0);

        // From Android 8.0 a notification must name a channel; creating a channel whose ID already
        // exists does not reset the settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.local_notification_channel_id);
            String channelName = context.getString(R.string.local_notification_channel_name);

            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setContentTitle(notificationInfo.getTitle())
                    .setContentText(notificationInfo.getMessage())
                    .setAutoCancel(true)
                    .setGroup(NormalPushNotificationGroup)
                    .setGroupSummary(true)
                    .setSmallIcon(R.drawable.ic_stat_name);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_icon));

            // IDは通知ごとに一意にする
            Notification notification = notificationBuilder.build();
            // The notification ID is the pid itself, not the pid + 1000 request code, so a second
            // push with the same pid replaces the first one on screen.
            NotificationManagerCompat.from(context).notify(notificationInfo.getPid(), notification);
        } else {
            // Older versions have no channels, so the framework builder is used without a channel
            // ID.
            NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            Notification.Builder notificationBuilder = new Notification.Builder(context)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setContentTitle(notificationInfo.getTitle())
                    .setContentText(notificationInfo.getMessage())
                    .setAutoCancel(true)
                    .setGroup(NormalPushNotificationGroup)
                    .setGroupSummary(true)
                    .setSmallIcon(R.drawable.ic_stat_name);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_icon));

            // IDは通知ごとに一意にする
            Notification notification = notificationBuilder.build();
            manager.notify(notificationInfo.getPid(), notification);
        }

        // バイブレーション
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration and sound are triggered directly for both branches, in addition to the
        // notification itself; the duration is durationVibration milliseconds, 1000.
        vibrator.vibrate(OkinawaCommon.durationVibration);

        // 音だけ鳴らす
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The default notification ringtone is looked up and played once per call.
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        ringtone.play();
    }
}
