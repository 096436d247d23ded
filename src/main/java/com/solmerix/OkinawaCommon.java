/*
 * Holds app-wide constants in a class that cannot be instantiated: Wi-Fi and retry settings,
 * intent extra and preference keys, loader IDs, response and message codes, and server addresses.
 * The push endpoints are built by joining BASE_DOMAIN, APP_ROOT_PATH and a per-endpoint path once,
 * when the class initializes. These parts are not final, and reassigning one later does not
 * rebuild the joined URLs. MyFirebaseMessagingService reads the joined push URLs, loginID and the
 * intent extra keys, and NotificationReceiver reads argPushIdKey.
 */
package com.solmerix;

public class OkinawaCommon {
    /** デバッグモード */
    public static final boolean DEBUG = false;

    public static final String notificationsUrl = "http://info.example/app/ja/info";
    public static final String okinawa_appid = "YOUR_APP_ID";
    public static final String okinawa_secret = "YOUR_APP_SECRET";
    /** 自動接続(Wi-Fi/WISPR)リトライ回数 */
    public static final int AUTO_CONNECT_RETRY_MAX = 2;

    /** 接続対象SSID */
    public static final String primarySSID = "Be.Okinawa_Free_Wi-Fi";
    public static final String secondarySSID = "OKINAWA_01";

    /**
     * historyファイル名
     */
    public static final String historyFile = "history.log";
    public static final String accountFile = "com.solmerix.account";

    /**
     * These keys label extras on the intent that a tapped push notification sends to MainActivity.
     * argPushIdKey also carries the pid on the dismiss broadcast, where a missing value reads as
     * -1.
     */
    public static final String argNameKey = "Key";
    public static final String argValueRemoteNotification = "RemoteNotification";
    public static final String argPushIdKey = "PushIdKey";
    public static final String argUrlKey = "UrlKey";
    public static final String actionLocationChanged = "LocationChanged";
    public static final String paramLatitude = "Latitude";
    public static final String paramLongitude = "Longitude";
    public static final int PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION = 2000;

    /** FCMデバイストークン保存キー */
    public static final String fcmDeviceToken = "fcmDeviceToken";

    /** HTTPメソッド */
    public static final String httpMethodGet = "GET";
    public static final String httpMethodPost = "POST";

    /** ローカル通知 */
    public static final String messageLocalNotification = "新着メッセージがあります";
    public static final String titleLocalNotification = "お知らせ";
    /** 通知時のバイブレーション時間 ms */
    public static final int durationVibration = 1000;

    /** ベースURL */
    public static String BASE_DOMAIN = "https://cms.push-service.example/";
    public static String APP_ROOT_PATH = "apps/";
    public static String REGIST_DEVICE_URL = "Pushes/android_save";
    /**
     * Joined from three parts at class initialization; this is the device registration endpoint
     * that receives the FCM token as dev_code.
     */
    public static String smadioUrl = BASE_DOMAIN + APP_ROOT_PATH + REGIST_DEVICE_URL;

    /**
     * Sent as company_id on the registration, push and geo push requests alike.
     */
    public static String loginID = "okinawaclip";
    public static String normalPushNotificationsFileName = "normal_notifications";
    public static String geoPushNotificationsFileName = "geo_push_notifications";

    /** アプリ再起動時のWISPR接続を待つ時間 ms*/
    public static long titleViewSpan = 3000;

    /** WISPR接続テスト */
    public static final String urlCaptivePoral = "https://service.wi2.ne.jp/";

    /** ロケーション変更アクションタイプ */
    public static final String userActionTypeLocationChanged = "location_changed";
    /** Wi-Fi接続アクションタイプ */
    public static final String userActionTypeWifiConnected = "wifi_connected";

    /** 再認証間隔 */
    public static final int intervalForReAuth = 7200;

    //---------------
    //- Preference -
    //---------------
    public static final String keyUuid = "KEY_UUID";
    public static final String keyGender = "KEY_GENDER";
    public static final String keyAge = "KEY_AGE";
    public static final String keyAddress = "KEY_ADDRESS";
    /** 通信完了地点配列データ */
    public static final String keySent = "KEY_SENT";
    public static final String keyTitles = "KEY_TITLES";
    public static final String keyUrls = "KEY_URLS";
    /** バージョン更新時のGoogleストアURL */
    public static final String storeUrl = "https://play.google.com/store/apps/details?id=";
    /** マーケットURL */
    public static final String marketUrl = "market://details?id=";

    //--------------
    //-    URL     -
    //--------------
    /** RootのURL */
    public static final String rootUrl = "https://api.app-service.example";

    /**
     * Each path begins with a slash and rootUrl has no trailing slash, so a path can be appended
     * to rootUrl directly.
     */
    public static final String tagInfosUrl = "/tab_infos";						// アプリ表示要素(タブ情報)取得
    public static final String termsView = "/terms";						    // 利用規約同意画面
    public static final String registerUserProfile = "/register_user_profile";  // ユーザー情報登録(詳細版)
    public static final String authenticationUrl = "/register";                 // 再認証用User登録
    public static final String checkAppVersion = "/check_app_version";          // アプリバージョン確認
    public static final String registerUserActionUrl = "/register_user_action"; // ユーザーアクション登録(ロケーション変化/Wi-Fi接続時のコールバック用)

    public static String GET_PUSH_DATA_URL = "pushes/android_get_push_data";
    /**
     * Queried with pid and company_id; a reply is used only when its integer status is 0.
     */
    public static String pushDataUrl = BASE_DOMAIN + APP_ROOT_PATH + GET_PUSH_DATA_URL;

    public static String GET_GEO_PUSH_DATA_URL = "update/android_get_update";
    /**
     * Queried with company_id alone; the reply holds a geopush object keyed by pid.
     */
    public static String geoPushDataUrl = BASE_DOMAIN + APP_ROOT_PATH +  GET_GEO_PUSH_DATA_URL;
    //--------------
    //-    TAG     -
    //--------------
    /** JSONタブ情報全体読み込み用TAG */
    public static final String jsonResult = "result";
    /** タイトル */
    public static final String jsonTabTitle = "title";
    /** url */
    public static final String jsonTabUrl = "url";
    /** デベロッパー提供データ */
    public static final String jsonTabData = "data";

    //--------------------
    //-    LoaderId      -
    //--------------------
    /** タブ情報(スタート)滞在情報受信用 */
    public static final int loaderTabInfos = 1;
    /** ユーザープロフィール情報登録 */
    public static final int loaderRegisterUserProfile = 2;
    /** バージョンチェック */
    public static final int loaderCheckAppVersion = 3;
    /** ユーザーアクション情報登録 */
    public static final int loaderRegisterUserAction = 4;

    //---------------------
    //- 共通 Response TAG -
    //---------------------
    /** Response 正常成功 */
    public static final String successValue = "0";

    //---------------------
    //- 画面表示メッセージ -
    //---------------------
    /**  正常取得メッセージ（アクティビティ完了と一緒にメッセージ） */
    public static final String messageSuccess = "204";
    /**  実行時間を超えた  */
    public static final String messageTimeout = "408";
    /**
     * 利用時間外メッセージ
     **/
    public static final String messageOutOfTime = "S_0008";
    /**
     * 制限エリア外メッセージ
     **/
    public static final String messageOutOfArea = "S_0009";
    /**
     * 接続規制回数超過メッセージ
     **/
    public static final String messageOverLimit = "A_0005";
    /**
     * その他エラー：画面タップで終了
     **/
    public static final String messageOther = "OtherError";

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of static fields.
     */
    private OkinawaCommon() {
    }
}
