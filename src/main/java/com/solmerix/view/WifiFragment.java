/*
 * Loads a registration page in a JavaScript-enabled WebView. Every link the page navigates to is
 * handed to an external app instead of being followed in place, and a failed main page load is
 * replaced with a bundled error page.
 */
package com.solmerix.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerix.R;

public class WifiFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_wifi, container, false);

        WebView webView = rootView.findViewById(R.id.wifiWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Returning true cancels the load in the view; both overloads are kept so
                // platforms that call only the older String version behave the same.
                launchBrowser(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                launchBrowser(url);
                return true;
            }

            private void launchBrowser(String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Each URL, whatever its scheme, is wrapped in an ACTION_VIEW intent for the
                // system to resolve to some app.
                startActivity(intent);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures are ignored; only a failed main frame switches to the error
                // page.
                if (!request.isForMainFrame())
                    return;
                view.loadUrl("file:///android_asset/network_error.html");
            }
        });
        String url = "https://api.service.example/register";
        webView.loadUrl(url);
        return rootView;
    }
}
