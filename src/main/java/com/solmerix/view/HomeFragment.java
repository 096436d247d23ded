/*
 * Hosts the home screen: a tab bar filled from the shared model's home data and a pull-to-refresh
 * WebView that loads the selected tab's URL. View creation may start a profile registration
 * request, builds the tabs, loads the tab URL and then any URL from the arguments, handles
 * location permission or GPS, and asks MainActivity to connect Wi-Fi. Each resume repeats the
 * Wi-Fi call and starts an app version check. One loader callback handles both replies. The
 * changedTab flag ties tab switches to history clearing and back navigation.
 */
package com.solmerix.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerix.BuildConfig;
import com.solmerix.MainActivity;
import com.solmerix.MenuType;
import com.solmerix.OkinawaCommon;
import com.solmerix.R;
import com.solmerix.WebApiTaskLoader;
import com.solmerix.databinding.FragmentHomeBinding;
import com.solmerix.viewmodel.MainViewModel;

import java.util.HashMap;

import net.ixmedor.taku.kobayashi.runtimepermissionchecker.RuntimePermissionChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    /**
     * A null or empty url leaves "UrlKey" out of the arguments, so onCreateView loads only the
     * selected tab's URL.
     */
    public static HomeFragment newInstance(String url){
        Bundle args = new Bundle();
        if(!TextUtils.isEmpty(url))
            args.putString("UrlKey",url);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private MainViewModel model;

    /**
     * UpdateWebView sets this flag when it loads a tab URL. While it is true, goBackWebView
     * refuses to go back. The next onPageFinished clears the history and resets the flag, so Back
     * never returns to an earlier tab's pages.
     */
    private boolean changedTab = false;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // Registration starts only when the account allows the UUID to be sent. It uses the
        // activity's LoaderManager, so initLoader reuses a loader still registered under this id
        // instead of starting a second request, and hands it this fragment's callback.
        if( this.model.account.canSendUuid() ){
            LoaderManager loaderManager = LoaderManager.getInstance(getActivity());
            loaderManager.initLoader( OkinawaCommon.loaderRegisterUserProfile, new Bundle(), this.callback );
        }

//         Viewモデル定義
        FragmentHomeBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container,false);
        binding.setModel(model);

        View view= binding.getRoot();

        // Controls are set up first, so the listener is attached when UpdateTab adds tabs. Adding
        // the first tab selects it and calls onTabSelected, which stores that tab's title as the
        // selection in the model. Its UpdateWebView call does nothing because getView() is still
        // null here. The explicit UpdateWebView(view) below performs the actual load.
        initializeControl(view);

        UpdateTab(view);

        UpdateWebView(view);

        Bundle bundle = getArguments();
        // The argument URL is loaded after the tab URL, so it replaces it. The key is then
        // removed, so a later view re-creation of this fragment loads only the tab URL.
        if(bundle != null && bundle.containsKey("UrlKey")) {
            String url = bundle.getString("UrlKey");
            WebView wv = view.findViewById(R.id.homeWebView);
            wv.loadUrl(url);
            bundle.remove("UrlKey");
        }

        // Without fine location permission, a request is made and the GPS check moves to
        // onRequestPermissionsResult. With permission, a disabled GPS provider brings up a dialog
        // whose positive button opens the system location settings.
        if (!RuntimePermissionChecker.hasSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            RuntimePermissionChecker.requestPermission(this.getActivity(), OkinawaCommon.PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        else{
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.alert_gps_enable_home)
                        .setPositiveButton(R.string.alert_move_settings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // GPS設定画面起動
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.alert_move_cancel, null);
                AlertDialog dialog = builder.show();

            }
        }
        // Called on every view creation and again in onResume, so one arrival on this screen makes
        // two calls.
        MainActivity mActivity = (MainActivity)this.getActivity();
        mActivity.autoConnectWifi();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // オキナワWi-Fi接続
        MainActivity mActivity = (MainActivity)this.getActivity();
        mActivity.autoConnectWifi();

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // The version check uses this fragment's LoaderManager, unlike the profile request.
        // initLoader returns an existing loader with the same id instead of making a new one, so
        // onLoadFinished destroys it to let the next resume check again.
        loaderManager.initLoader(OkinawaCommon.loaderCheckAppVersion, new Bundle(), this.callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.alert_gps_enable_home)
                    .setPositiveButton(R.string.alert_move_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // GPS設定画面起動
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.alert_move_cancel, null);
            AlertDialog dialog = builder.show();

        }
    }

    private void initializeControl(View view) {

        // Tab切り替えイベント設定
        TabLayout layout = view.findViewById(R.id.homeTabLayout);
        // This fragment receives tab events; selecting or reselecting a tab reloads the WebView
        // from the model.
        layout.addOnTabSelectedListener(this);

        WebView wv = view.findViewById(R.id.homeWebView);
        // JavaScript有効
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // https のページに http のコンテンツを混ぜない
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Keeps page navigation inside the WebView, except for the special links handled below,
        // and replaces failed loads with a bundled error page.
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A page can finish loading after this fragment's view has been destroyed; nothing
                // is touched then.
                View rootView = HomeFragment.this.getView();
                if (rootView == null) {
                    return;
                }

                // The first page to finish after a tab switch drops all earlier history, including
                // the previous tab's pages.
                if(HomeFragment.this.changedTab){
                    view.clearHistory();
                    HomeFragment.this.changedTab = false;
                }

                // Stops the spinner that a pull-to-refresh started, once the reloaded page has
                // finished.
                final SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {

                try {
                    String url = req.getUrl().toString();

                    // tel: and mailto: links and URLs ending in ".pdf" are handed to other apps
                    // and not loaded here. The ".pdf" test is case-sensitive and covers the whole
                    // string, so "a.pdf?x=1" stays in the WebView.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
                        startActivity( intent );

                        return true;
                    }
                    else if (url.startsWith("mailto:")){
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }
                    else if( url.endsWith(".pdf") ){
                        Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
                        startActivity(intent);

                        return true;
                    }
                    else {
                        // Any URL containing this service address is swapped for the local error
                        // page. When connectedOkinawa is true, the model is marked for
                        // re-authentication and MainActivity.authorizeWifi is called.
                        if(url.contains("https://service.wi2.ne.jp/")) {
                            view.loadUrl("file:///android_asset/network_error.html");
                            if(model.connectedOkinawa){
                                // 再ログイン
                                model.isReAuthWifi = true;
                                MainActivity mainActivity = (MainActivity)getActivity();
                                mainActivity.authorizeWifi();
                            }
                            return true;
                        }
                        return false;
                    }
                }
                catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, the failure is logged and false is
                    // returned, so the WebView tries to load the URL itself.
                    Log.e("WebView", "リンクを開くのに必要なアプリケーションがありません");
                    return false;
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/network_error.html");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer overload replaces the page only when the main frame fails, so a failed
                // image or script leaves the page in place.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/network_error.html");
                }
            }
        });

        wv.setWebChromeClient(new WebChromeClient(){
        });

        // SwipeRefreshLayout コンポーネントが持つ、
        // setOnRefreshListenerのオーバライドができる
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                // A refresh gesture can arrive after the view is gone; in that case nothing is
                // reloaded.
                View rootView = getView();
                if (rootView == null) {
                    return;
                }

                WebView reloadWebView = rootView.findViewById(R.id.homeWebView);
                reloadWebView.reload();
            }

        });
    }

    /**
     * Returns true only when it performed a back step. It returns false when there is no history,
     * or after a tab switch until the new page finishes. The fragment's view must exist, because
     * getView() is dereferenced directly.
     */
    public boolean goBackWebView() {
        WebView wv = getView().findViewById(R.id.homeWebView);
        if (wv.canGoBack() && !this.changedTab) {
            wv.goBack();
            return true;
        }
        return false;
    }

    private void UpdateTab(View view){
        TabLayout layout = view.findViewById(R.id.homeTabLayout);
        // The tabs are rebuilt from the model on every call. removeAllTabs also drops the empty
        // filler tab left by a previous RelayoutTabsLikeIOS.
        layout.removeAllTabs();

        for ( int i = 0 ; i < this.model.home.countTab() ; i++ ) {
            TabLayout.Tab tab = layout.newTab();
            tab.setText(this.model.home.getTitle(i));
            layout.addTab(tab);
        }

        RelayoutTabsLikeIOS(layout);
    }

    /**
     * Measures the tab strip at its natural width. If that width is below the screen width, an
     * empty zero-width tab is appended, the mode is set to scrollable, and each real tab gets
     * screen width divided by the real tab count. For example, a 1080 px screen with 3 tabs gives
     * 360 px each, and 7 tabs give 154 px with 2 px left over. When the tabs are already as wide
     * as the screen or wider, nothing changes.
     */
    private void RelayoutTabsLikeIOS(TabLayout layout){
        final Activity activity = this.getActivity();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        int maxScreenWidth = point.x;

        // TabLayoutの幅を計算
        layout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int sumTabItemsWidth = layout.getMeasuredWidth();


        if (sumTabItemsWidth < point.x) {
            // 幅0の空タブを末尾に追加し、残りのタブで画面幅を等分する
            TabLayout.Tab tab = layout.newTab();
            tab.setText("");
            layout.addTab(tab);

            // Treats the TabLayout's first child as the container holding one view per tab, whose
            // last child is the tab just added.
            ViewGroup rootContainer = (ViewGroup) layout.getChildAt(0);
            View dummyTabItem = rootContainer.getChildAt(rootContainer.getChildCount() - 1);
            dummyTabItem.getLayoutParams().width = 0;

            layout.setTabMode(TabLayout.MODE_SCROLLABLE);

            // The count excludes the filler tab, so only the real tabs share the screen width.
            int tabItemCount = rootContainer.getChildCount() - 1;

            for ( int i = 0 ; i < rootContainer.getChildCount() - 1 ; i++) {
                View view = rootContainer.getChildAt(i);

                if (view != dummyTabItem) {
                    view.getLayoutParams().width = maxScreenWidth / tabItemCount;
                }
            }
        }
    }

    /** Loaderのコールバック定義 */
    private LoaderManager.LoaderCallbacks<String> callback =
            new LoaderManager.LoaderCallbacks<String>() {
                @NonNull
                @Override
                public Loader<String> onCreateLoader(int id, @Nullable Bundle bundle) {
                    // The loader id picks the request: profile registration or version check. Only
                    // these two ids create loaders here.
                    switch (id) {
                        case OkinawaCommon.loaderRegisterUserProfile: return registerUserProfile();
                        case OkinawaCommon.loaderCheckAppVersion: return createCheckAppVersion();
                        default:
                            return null;
                    }
                }

                @Override
                public void onLoadFinished(@NonNull Loader<String> loader, String result) {
                    // Home was left: the activity's manager hands the profile answer to the next
                    // Home screen
                    if (!isAdded()) {
                        return;
                    }
                    // the version check runs on this fragment's manager (onResume), the profile on
                    // the activity's
                    if (loader.getId() == OkinawaCommon.loaderCheckAppVersion) {
                        // Destroying the finished loader lets a later initLoader with the same id
                        // start a fresh request instead of returning this one.
                        LoaderManager.getInstance(HomeFragment.this).destroyLoader(OkinawaCommon.loaderCheckAppVersion);
                    } else {
                        LoaderManager.getInstance(HomeFragment.this.getActivity()).destroyLoader(loader.getId());
                    }

                    // A null result ends handling. The loader is already gone, so nothing is
                    // retried until initLoader is called again.
                    if( result==null ){
                        return;
                    }

                    try {

                        switch (loader.getId()) {
                            case OkinawaCommon.loaderRegisterUserProfile: {
                                // The reply's "result" field is read, and "0" is saved as sent
                                // while any other value is saved as not sent. A reply that lacks
                                // the field or is not JSON throws JSONException, which is caught
                                // and logged below.
                                JSONObject data = new JSONObject(result);
                                String success = data.getString("result");

                                HomeFragment.this.model.account.saveSent( HomeFragment.this.getActivity().getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE), success.equals("0"));
                            }
                            break;
                            case OkinawaCommon.loaderCheckAppVersion: {
                                // The cast is safe because createCheckAppVersion builds a
                                // WebApiTaskLoader for this id.
                                receiveCheckAppVersion((WebApiTaskLoader) loader , result);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                    catch (JSONException e){
                        // A JSON error from either reply is only logged; nothing is saved and the
                        // menu is not changed.
                        Log.e(HomeFragment.this.getResources().getString(R.string.log_title_webapi), HomeFragment.this.getResources().getString(R.string.log_message_json), e);
                    }
                }

                @Override
                public void onLoaderReset(@NonNull Loader<String> loader) {}

                @NonNull
                private WebApiTaskLoader registerUserProfile(){
                    // Four account values go to the registration request under the keys "uiid",
                    // "gender", "age" and "prefecture".
                    HashMap<String, String> params = new HashMap();
                    params.put("uiid", HomeFragment.this.model.account.getUuid());
                    params.put("gender",HomeFragment.this.model.account.getGenderValue());
                    params.put("age", HomeFragment.this.model.account.getAgeValue());
                    params.put("prefecture",HomeFragment.this.model.account.getAddressValue());

                    return new WebApiTaskLoader(HomeFragment.this.getActivity(), "https://api.app.example/register_user_profile", "POST", params);
                }

                @NonNull
                private WebApiTaskLoader createCheckAppVersion(){
                    HashMap<String, String> body = new HashMap<>();
                    // The device type and BuildConfig.VERSION_NAME are handed to the loader
                    // together with the GET method.
                    body.put("device_type", "android");
                    body.put("local_app_version", BuildConfig.VERSION_NAME);
                    return new WebApiTaskLoader(
                            HomeFragment.this.getActivity(),
                            "https://api.app.example/check_app_version",
                            "GET",
                            body);
                }


                private void receiveCheckAppVersion(WebApiTaskLoader loader ,String result) throws JSONException{
                    // The reply is dropped when no connected network is active at the moment it
                    // arrives.
                    ConnectivityManager connectivityManager = (ConnectivityManager) HomeFragment.this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

                    if(ni == null || !ni.isConnected()){
                        // ネットワークに生きてない
                        return;
                    }

                    if(loader.hasError()){

                    }
                    else {
                        JSONObject data = new JSONObject(result);

                        String success = data.getString("result");

                        // Any result other than "0" switches the shared model's active menu to
                        // Version. A "0" leaves the current screen as it is.
                        if( !success.equals("0") ){
                            HomeFragment.this.model.setActiveMenu(MenuType.Version);
                        }
                    }
                }
            };

    /**
     * Reselecting the current tab behaves like selecting it: the tab's URL is reloaded and the
     * history is cleared again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab){
        // タブ表示更新
        this.model.home.setSelected(tab.getText().toString());

        // WebView更新
        this.UpdateWebView(this.getView());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab){
        // タブ表示更新
        this.model.home.setSelected(tab.getText().toString());

        // WebView更新
        this.UpdateWebView(this.getView());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab){  }

    private void UpdateWebView(View view){

        // Null while tab events fire during onCreateView, before the view is returned, or after it
        // is destroyed.
        if( view == null ){
            return;
        }

        String url = this.model.home.getSelectedUrl();

        // When the selection has no URL, the page and changedTab are both left as they are.
        if( url == null ){
            return;
        }

        // 戻れなくする
        this.changedTab = true;

        // changedTab was set just before this load, so the onPageFinished for it clears the
        // history.
        WebView wv = view.findViewById(R.id.homeWebView);

        wv.loadUrl(url);

    }
}
