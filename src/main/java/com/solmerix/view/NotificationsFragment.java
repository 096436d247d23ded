/*
 * Shows a notices page in a JavaScript-enabled WebView and swaps in a bundled error page when
 * loading fails. Navigation to one portal host is intercepted instead of followed: the error page
 * is shown in its place, and if the model's connectedOkinawa flag is set, the activity is asked to
 * authorize Wi-Fi again with isReAuthWifi raised first.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerix.MainActivity;
import com.solmerix.R;
import com.solmerix.viewmodel.MainViewModel;

public class NotificationsFragment extends Fragment {

    private MainViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        this.model = ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);
        WebView webView = rootView.findViewById(R.id.notificationsWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                // The base call declines the certificate request, and the view then shows the
                // bundled error page instead of the site.
                super.onReceivedClientCertRequest(view, request);
                view.loadUrl("file:///android_asset/network_error.html");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images or scripts are ignored, so one broken
                // asset does not hide a page that otherwise loaded.
                if (!request.isForMainFrame())
                    return;
                view.loadUrl("file:///android_asset/network_error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Any other URL returns false, so the WebView loads it itself; contains matches
                // the prefix anywhere in the URL, not only at its start.
                if (!url.contains("https://service.wi2.ne.jp/"))
                    return false;
                view.loadUrl("file:///android_asset/network_error.html");
                // Re-authorization runs only while connectedOkinawa is set; isReAuthWifi is raised
                // before authorizeWifi() so it is already true during that call. Returning true
                // keeps the error page instead of loading the portal.
                if (!model.connectedOkinawa)
                    return true;
                model.isReAuthWifi = true;
                ((MainActivity) getActivity()).authorizeWifi();
                return true;
            }
        });
        String url = "https://info.service.example/ja/info";
        webView.loadUrl(url);
        return rootView;
    }
}
