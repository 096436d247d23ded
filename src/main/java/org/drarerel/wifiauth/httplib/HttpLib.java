/*
 * Sends one JSON login request to the Wi-Fi portal and turns the answer into a success flag, a
 * result code and a description for the caller's callback. The constructor fixes the credentials,
 * uuid and callback, and the app-detail setters must be called before connect for their values to
 * be sent. connect builds the body and posts it through HttpConnector with a logger that writes to
 * Logcat. It then sorts the outcome first by HTTP status and then by the result_code in the JSON
 * reply.
 */
package org.drarerel.wifiauth.httplib;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the phone in at the free Wi-Fi's portal. connect() blocks, so call it off the main thread;
 * it always ends in one call of the callback.
 */
public class HttpLib {

    /**
     * result gets success true only for the portal's success code. Otherwise resultCode is one of
     * the passed-through portal codes, the timeout code or OtherError.
     */
    public interface WifiAuthApiCallback {
        void result(boolean success, String resultCode, String description);
    }

    private static final String TAG = "httplib";

    static final String AUTH_URL = "https://auth.wifi-login.example/login";

    /** ms, for connecting and for each read */
    private static final long TIMEOUT = 20000L;

    /**
     * A result_code value in the reply body, compared as a string; it is not the HTTP status.
     */
    private static final String SUCCESS = "204";
    private static final String TIMEOUT_CODE = "408";
    private static final String OTHER_ERROR = "OtherError";

    private final String authId;
    private final String authPassword;
    private final WifiAuthApiCallback callback;
    private final UUID uuid;

    private String appPackageName;
    private String appTitle;
    private String appVersionName;
    private int appVersionCode;

    public HttpLib(String authId, String authPassword, WifiAuthApiCallback callback, UUID uuid, Context context) {
        this.authId = authId;
        this.authPassword = authPassword;
        this.callback = callback;
        this.uuid = uuid;
    }

    public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }

    public void setAppTitle(String appTitle) { this.appTitle = appTitle; }

    public void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }

    public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }

    public void connect() {
        HttpConnector connector = new HttpConnector(new IApiLogInterFace() {
            @Override
            public void info(String message) {
                Log.i(TAG, message);
            }
        });
        try {
            JSONObject request = new JSONObject();
            request.put("auth_id", authId);
            request.put("auth_password", authPassword);
            request.put("uuid", uuid.toString());
            // JSONObject.put with a null value removes the key, so app details left unset are left
            // out of the body. The version code is sent as 0 when unset.
            request.put("app_package_name", appPackageName);
            request.put("app_title", appTitle);
            request.put("app_version_name", appVersionName);
            request.put("app_version_code", appVersionCode);
            connector.setPostData(request.toString());
        } catch (JSONException e) {
            callback.result(false, OTHER_ERROR, e.getMessage());
            return;
        }
        connector.setAuthUrl(AUTH_URL);
        connector.setMethod("POST");

        HttpResponse response = connector.execute(TIMEOUT);
        // HttpConnector answers 408 with no body for every failure to reach the portal
        if (response.getStatusCode() == 408) {
            callback.result(false, TIMEOUT_CODE, "no answer from " + AUTH_URL);
            return;
        }
        if (response.getStatusCode() != 200 || response.getBody() == null) {
            callback.result(false, OTHER_ERROR, "HTTP " + response.getStatusCode());
            return;
        }
        try {
            JSONObject answer = new JSONObject(response.getBody());
            // With no result_code the code becomes OtherError, which falls to the default case: a
            // body of {} reports OtherError with the description "OtherError " followed by
            // nothing.
            String code = answer.optString("result_code", OTHER_ERROR);
            String description = answer.optString("description", "");
            switch (code) {
                case SUCCESS:
                    callback.result(true, code, description);
                    break;
                case "S_0008":
                case "S_0009":
                case "A_0005":
                    // These portal codes reach the caller unchanged. Any other code is folded into
                    // OtherError, with the code kept at the front of the description.
                    callback.result(false, code, description);
                    break;
                default:
                    callback.result(false, OTHER_ERROR, code + " " + description);
                    break;
            }
        } catch (JSONException e) {
            // A 200 body that is not a JSON object ends here.
            callback.result(false, OTHER_ERROR, e.getMessage());
        }
    }
}
