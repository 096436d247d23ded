/*
 * Builds a notification record either from a JSONObject with a type given by the caller, or from a
 * Firebase RemoteMessage data map that carries its own type. Both paths read every field as text,
 * treat empty text like a missing key, and fall back to fixed defaults for title, message and
 * radius. Records are Serializable so they can be stored in files, and ptype separates normal
 * pushes from geo pushes.
 */
package com.solmerix.model;

import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationInfo  implements Serializable {
    public static final int NORMAL_PUSH_NOTIFICATION = 1;
    public static final int GEO_PUSH_NOTIFICATION = 2;
    /**
     * Kept fixed so serialized records already on disk stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -373831587450136434L;

    private Integer pid; /// 通知ID（プッシュメッセージまたはジオ通知）
    private Integer ptype = NORMAL_PUSH_NOTIFICATION; /// 通知タイプ（1:プッシュメッセージ、2:ジオ通知）
    private Double latitude; /// 緯度
    private Double longitude; /// 経度
    private Double radius; /// 半径
    private String title; /// 通知タイトル
    private String message; /// 通知メッセージ
    private String linkUrl; /// リンク先URI
    private String startDate; /// 有効開始日時
    private String endDate; /// 有効終了日時
    /**
     * Neither constructor sets alertFlag or updateDate, so they keep true and null.
     */
    private Boolean alertFlag = true; /// ユーザーへのアラート表示有無
    private String updateDate; /// 更新日時

    /**
     * The id key depends on the type: "pid" for a normal push, "geo_pushid" for anything else.
     * Non-numeric id or coordinate text throws NumberFormatException from here.
     */
    public NotificationInfo(JSONObject json, int ptype) {
        if (ptype == NORMAL_PUSH_NOTIFICATION) {
            this.pid = convertInteger(json, "pid");
        } else {
            this.pid = convertInteger(json, "geo_pushid");
        }
        this.ptype = ptype;
        this.title = convertString(json, "title", "お知らせ");
        this.message = convertString(json, "message", "新着メッセージがあります");
        this.linkUrl = convertString(json, "link_url");
        this.latitude = convertDouble(json, "latitude");
        this.longitude = convertDouble(json, "longitude");
        // A missing or empty radius becomes 100.0.
        this.radius = convertDouble(json, "radius", 100d);
        this.startDate = convertString(json, "start_date");
        this.endDate = convertString(json, "end_date");
    }

    public NotificationInfo(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        this.pid = convertInteger(data, "pid");
        // The type comes from the data itself, and when it is absent ptype is null, which
        // isGeoPushNotification counts as geo.
        this.ptype = convertInteger(data, "ptype");
        this.title = convertString(data, "title", "お知らせ");
        this.message = convertString(data, "message", "新着メッセージがあります");
        this.linkUrl = convertString(data, "link_url");
        this.latitude = convertDouble(data, "latitude");
        this.longitude = convertDouble(data, "longitude");
        this.radius = convertDouble(data, "radius", 100d);
        this.startDate = convertString(data, "start_date");
        this.endDate = convertString(data, "end_date");
    }

    public Integer getPid () {
        return this.pid;
    }
    public Integer getPtype () {
        return this.ptype;
    }
    public Double getLatitude () {
        return this.latitude;
    }
    public Double getLongitude () {
        return this.longitude;
    }
    public Double getRadius () {
        return this.radius;
    }
    public String getTitle () {
        return this.title;
    }
    public String getMessage () {
        return this.message;
    }
    public String getLinkUrl () {
        return this.linkUrl;
    }
    public String getStartDate () {
        return this.startDate;
    }
    public String getEndDate () {
        return this.endDate;
    }
    public Boolean getAlertFlag () {
        return this.alertFlag;
    }
    public String getUpdateDate () {
        return this.updateDate;
    }

    /**
     * Example: ptype 1 gives false, 2 or null gives true, and any other number gives false.
     */
    public boolean isGeoPushNotification () {
        if (getPtype() == null) return true;
        if (getPtype() == GEO_PUSH_NOTIFICATION) return true;
        return false;
    }
    /**
     * Radius is not checked because both constructors default it to 100.
     */
    public boolean validateLocation () {
        if (getLatitude() == null) return false;
        if (getLongitude() == null) return false;
        return true;
    }

    /**
     * A null map, an absent key and an empty value all give null, so callers need only one check.
     */
    private String convertString (Map<String, String> data, String key) {
        String v = null;
        if (data == null || !data.containsKey(key)) { }
        else {
            v = data.get(key);
            if (TextUtils.isEmpty(v)) {
                v = null;
            }
        }
        return v;
    }
    private String convertString (Map<String, String> data, String key, String defaultValue) {
        String v = convertString(data, key);
        if (v == null) {
            return defaultValue;
        }
        return v;
    }
    private Double convertDouble (Map<String, String> data, String key) {
        String v = convertString(data, key);
        if (v == null) { return null; }
        // Example: "26.2" gives 26.2, while text that is not a number throws NumberFormatException
        // up to the constructor.
        return Double.valueOf(v);
    }
    private Double convertDouble (Map<String, String> data, String key, Double defaultValue) {
        Double v = convertDouble(data, key);
        if (v == null) {
            return defaultValue;
        }
        return v;
    }
    private Integer convertInteger (Map<String, String> data, String key) {
        String v = convertString(data, key);
        if (v == null) { return null; }
        return Integer.valueOf(v);
    }

    private String convertString (JSONObject json, String key) {
        String s = null;
        try {
            // getString throws when the key is absent, and the catch leaves s null, so absence and
            // empty text end the same way.
            s = json.getString(key);
        } catch (JSONException je) {

        }
        if (TextUtils.isEmpty(s)) {
            s = null;
        }
        return s;
    }
    private String convertString (JSONObject json, String key, String defaultValue) {
        String v = convertString(json, key);
        if (v == null) {
            return defaultValue;
        }
        return v;
    }
    private Double convertDouble (JSONObject json, String key) {
        String v = convertString(json, key);
        if (v == null) { return null; }
        return Double.valueOf(v);
    }
    private Double convertDouble (JSONObject json, String key, Double defaultValue) {
        Double v = convertDouble(json, key);
        if (v == null) {
            return defaultValue;
        }
        return v;
    }
    private Integer convertInteger (JSONObject json, String key) {
        String v = convertString(json, key);
        if (v == null) { return null; }
        return Integer.valueOf(v);
    }
}
