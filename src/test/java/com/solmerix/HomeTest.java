/*
 * Robolectric tests of the main activity's Home screen, its footer, the notifications page and the
 * back key. Each test goes through home(), which marks the account registered, can grant fine
 * location, launches the activity and waits until Home is the active screen. The controller is
 * kept in a field so later steps can check which screen follows a click. Pages are found by their
 * WebView ids, and their clients are driven through shadows to check URL handling, reloads and the
 * error page. Requests the app made are read back by path to check what was sent and how often.
 */
package com.solmerix;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the footer, the notifications page and the back key. */
public class HomeTest extends AppTestBase {

    /**
     * Set by home() so a test can wait for later screen changes on the same activity after clicks.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The fixed UUID is registered first so start ends on Home instead of Terms. The permission
     * has to be granted before launch, because without it Home requests it as soon as it appears
     * (see homeAsksForThePermissionOrForGps).
     */
    private MainActivity home(boolean permission) {
        registered(RegistrationLinkTest.UUID);
        if (permission) {
            shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        controller = launch();
        return showing(controller, MenuType.Home);
    }

    /**
     * findViewById gives null when the id is not in the current layout, so call this only while
     * the matching screen is shown.
     */
    private static WebView page(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void homeShowsTheTabsPagesAndSendsTheProfileOnce() {
        MainActivity activity = home(true);
        // the free Wi-Fi is not joined yet: home starts connecting by itself
        assertTrue(activity.model.isAutoConnect);
        TabLayout tabs = activity.findViewById(R.id.homeTabLayout);
        // the empty header leaves the page its height
        assertTrue(activity.findViewById(R.id.swipe_refresh).getHeight() > 0);
        // The tab titles come from the tab list fetched at start.
        assertEquals("ホーム", tabs.getTabAt(0).getText().toString());
        WebView page = page(activity, R.id.homeWebView);
        // Home first loads the first tab's URL, and the page refuses plain-http content inside its
        // https pages.
        assertEquals("https://www.example.com/app/home", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // Selecting the second tab reloads the same WebView with that tab's URL; no second page is
        // made.
        tabs.getTabAt(1).select();
        assertEquals("https://www.example.com/app/news", shadowOf(page).getLastLoadedUrl());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // to simulate a pull; that pull must reload the page exactly once.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // true means the app handled the tel: link itself by starting an activity with the number,
        // while false for a page on the site lets the WebView load it in place.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("tel:0980000000")));
        assertEquals("tel:0980000000", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://www.example.com/app/spots")));

        // The profile is sent in the background, and KEY_SENT becomes true only after the server
        // answers; "47" is the prefecture code of the saved address choice.
        waitFor("profile", () -> account().getBoolean("KEY_SENT", false));
        assertEquals("47", requests("/register_user_profile").get(0).params.get("prefecture"));
        // A second launch, with KEY_SENT already true, must not send the profile again, so the
        // count stays at 1.
        showing(launch(), MenuType.Home);
        assertEquals(1, requests("/register_user_profile").size());
    }

    @Test
    public void aProfileAnswerThatComesAfterHomeWasLeftIsSavedByTheNextHome() {
        // A valid account without a UUID stops start at Terms, and the UUID is saved afterwards so
        // Home has something to send.
        registered(null);
        controller = launch();
        MainActivity activity = showing(controller, MenuType.Terms);
        activity.model.account.saveUuid(account(), RegistrationLinkTest.UUID);
        // Home starts sending the profile and is gone before the answer comes
        activity.model.setActiveMenu(MenuType.Home);
        activity.model.setActiveMenu(MenuType.Terms);
        // settle lets the posted work run; waiting until no loader is running means the answer
        // came while Home was away, and KEY_SENT staying false shows it was not saved then.
        settle();
        waitFor("the answer", () -> !LoaderManager.getInstance(activity).hasRunningLoaders());
        assertFalse(account().getBoolean("KEY_SENT", false));

        // The request count stays at 1 when the flag turns true, so the new Home saved the pending
        // answer without sending again.
        activity.model.setActiveMenu(MenuType.Home);
        waitFor("profile saved", () -> account().getBoolean("KEY_SENT", false));
        assertEquals(1, requests("/register_user_profile").size());
    }

    @Test
    public void homeAsksForThePermissionOrForGps() {
        MainActivity activity = home(false);
        // 2000 is the request code the activity uses for the location permission; the yes/no
        // screen uses the same code.
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);

        // GPS is turned off before the grant arrives, so the grant leads to the GPS check rather
        // than to connecting.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered directly, as the system would; 0 equals
        // PackageManager.PERMISSION_GRANTED. Home shows its own GPS alert, not the one used on the
        // yes/no screen.
        activity.onRequestPermissionsResult(2000, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        assertEquals(app.getString(R.string.alert_gps_enable_home), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aPortalRedirectShowsTheErrorPageAndLogsInAgain() {
        MainActivity activity = home(true);
        // With this flag set, a redirect to the login portal counts as a lost login, so the page
        // shows the bundled error file and a new login starts.
        activity.model.connectedOkinawa = true;
        WebView page = page(activity, R.id.homeWebView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://service.wi2.ne.jp/login"));
        assertEquals("file:///android_asset/network_error.html", shadowOf(page).getLastLoadedUrl());
        waitFor("login", () -> !requests("/login").isEmpty());
        // The login request carries the account's UUID.
        assertEquals(RegistrationLinkTest.UUID, requests("/login").get(0).params.get("uuid"));
    }

    @Test
    public void theFooterSwitchesScreensAndShowsTheActiveItem() {
        MainActivity activity = home(true);
        ImageButton homeButton = activity.findViewById(R.id.homeButton);
        // The active footer item uses the _active drawable, and Home reverts to the plain one once
        // another item is chosen.
        assertEquals(R.drawable.ic_home_active, shadowOf(homeButton.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.notificationsButton).performClick();
        showing(controller, MenuType.Notifications);
        assertEquals(R.drawable.ic_home, shadowOf(homeButton.getDrawable()).getCreatedFromResId());
        WebView info = page(activity, R.id.notificationsWebView);
        // The notifications page loads its own URL and follows the same portal rule as Home.
        assertEquals("https://info.service.example/ja/info", shadowOf(info).getLastLoadedUrl());
        activity.model.connectedOkinawa = true;
        shadowOf(info).getWebViewClient().shouldOverrideUrlLoading(info, request("https://service.wi2.ne.jp/"));
        assertEquals("file:///android_asset/network_error.html", shadowOf(info).getLastLoadedUrl());

        // The header's home text returns to Home, while its terms text opens the yes/no question,
        // not the Terms screen.
        activity.findViewById(R.id.homeTextView).performClick();
        showing(controller, MenuType.Home);
        activity.findViewById(R.id.termsTextView).performClick();
        showing(controller, MenuType.YesNo);
    }

    @Test
    public void backGoesBackInThePageThenLeaves() {
        MainActivity activity = home(true);
        WebView page = page(activity, R.id.homeWebView);
        // The page is reported finished before the back key is tried.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).setCanGoBack(true);
        // Back first steps back in the WebView's history and leaves the activity only once the
        // page cannot go back.
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(page).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
