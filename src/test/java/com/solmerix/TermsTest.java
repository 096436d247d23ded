/*
 * Tests the terms screen and the Wi-Fi registration page it leads to. Without a UUID, accepting
 * opens the registration page in a WebView: links off that page open outside the app, and a load
 * error shows the bundled error page. With a UUID, accepting starts the connection and shows the
 * progress fragment.
 */
package com.solmerix;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms and the Wi-Fi registration page. */
public class TermsTest extends AppTestBase {

    @Test
    public void theTermsOpenOutsideAndAcceptingWithoutUuidOpensTheRegistrationPage() {
        // No UUID, so start stops at Terms.
        registered(null);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = showing(controller, MenuType.Terms);
        // the body takes the window's height less the title bar, and its views are drawn with a size
        assertEquals(activity.findViewById(android.R.id.content).getHeight()
                - activity.findViewById(R.id.header).getHeight(), activity.findViewById(R.id.body).getHeight());
        // withText returns the matching view, so its measured height can be checked.
        assertTrue(withText(activity, R.string.button_accept).getHeight() > 0);

        // The terms button starts a VIEW intent, so the terms open outside the app.
        click(activity, R.string.button_terms);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://api.service.example/terms", terms.getDataString());

        click(activity, R.string.button_accept);
        showing(controller, MenuType.Wifi);
        WebView page = activity.findViewById(R.id.wifiWebView);
        assertEquals("https://api.service.example/register", shadowOf(page).getLastLoadedUrl());

        // A link off the registration page returns true and is opened in another activity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://www.example.com/help")));
        assertEquals("https://www.example.com/help", shadowOf(activity).getNextStartedActivity().getDataString());

        // A load error, even with a null error object, loads the bundled error page.
        shadowOf(page).getWebViewClient().onReceivedError(page, request("https://api.service.example/register"), null);
        assertEquals("file:///android_asset/network_error.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void acceptingWithUuidStartsTheConnection() {
        registered("0f8fad5b-d9cb-469f-a165-70867728950e");
        ActivityController<MainActivity> controller = launch();
        // With a UUID, start ends on Home, so Terms is set by hand, and settle lets it be laid out
        // before the click.
        MainActivity activity = showing(controller, MenuType.Home);
        activity.model.setActiveMenu(MenuType.Terms);
        settle();

        click(activity, R.string.button_accept);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
    }
}
