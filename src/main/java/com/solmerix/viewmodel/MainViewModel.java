/*
 * Holds the main screen's navigation and connection state: the active menu, two listeners told of
 * menu changes, the account, home and message models, the target Wi-Fi SSID and flags for
 * auto-login and reconnection. Click handlers map a tapped view's id to a MenuType and pass it to
 * setActiveMenu, which stores it and notifies the footer listener and then the main listener. The
 * SSID toggles between two known names through changeSSID, initializeSSID and updateConnectedSSID.
 */
package com.solmerix.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.view.View;

import com.solmerix.MenuType;
import com.solmerix.R;
import com.solmerix.model.AccountInfo;
import com.solmerix.model.HomeInfo;
import com.solmerix.model.MessageInfo;

public class MainViewModel extends ViewModel {

    /**
     * The screen starts at Opening until a menu is chosen.
     */
    private MenuType activeMenu = MenuType.Opening;
    private FooterListener footerListener;
    private MainListener mainListener;
    private MenuType back_menu;

    public AccountInfo account = new AccountInfo();
    public HomeInfo home = new HomeInfo();
    public MessageInfo message = new MessageInfo();
    //SSID名
    private String ssid = "Be.Okinawa_Free_Wi-Fi";

    // 接続状況 false:未接続 true:接続済
    public boolean connectedOkinawa = false;

    //自動ログイン中かを判断するフラグ
    public boolean isAutoConnect = false;

    //自動ログイン時のリトライカウント
    public int autoConnectRetryCount = 0;


    //WiFi再接続中を判断するフラグ
    public boolean isReAuthWifi = false;

    public interface FooterListener {
        public void onChangeMenu(MenuType screen);
    }

    public interface MainListener {
        public void onChangeMenu(MenuType screen);
    }

    public MenuType getActiveScreen() {
        return activeMenu;
    }

    public void setActiveMenu(MenuType menu) {
        // Choosing the menu already shown is ignored, except for Home and Notifications: tapping
        // Home while on Home still notifies both listeners again.
        if (activeMenu == menu && (menu != MenuType.Home && menu != MenuType.Notifications)) {
            return;
        }
        activeMenu = menu;
        // Either listener may be unset; the footer is told before the main listener.
        if (footerListener != null) {
            footerListener.onChangeMenu(activeMenu);
        }
        if (mainListener != null) {
            mainListener.onChangeMenu(activeMenu);
        }
    }

    /**
     * Resends the current menu to the footer only, so a newly attached footer can show the right
     * selection without the main listener reacting.
     */
    public void updateFooter() {
        if (footerListener != null) {
            footerListener.onChangeMenu(activeMenu);
        }
    }

    /* SSIDを取得する*/
    public String getSSID() {
        return this.ssid;
    }

    public void setFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }

    /**
     * After this, menu changes reach only the main listener until a new footer listener is set.
     */
    public void releaseFooterListener() {
        footerListener = null;
    }

    public void setMainListener(MainListener listener) {
        this.mainListener = listener;
    }

    public void onClickAccount(View view) {
        // Navigation happens only when the account data is valid; the view's id then picks the
        // menu exactly as in onClickMenu.
        if (account.isValid()) {
            onClickMenu(view);
        }
    }

    public void onClickMenu(View view) {
        if (view == null) {
            return;
        }

        // A button and its text view share a case so both lead to the same menu; ids not listed
        // are ignored.
        switch (view.getId()) {
            case R.id.homeButton:
            case R.id.homeTextView:
                setActiveMenu(MenuType.Home);
                break;
            case R.id.wifiButton:
                setActiveMenu(MenuType.Wifi);
                break;
            case R.id.accountButton:
                setActiveMenu(MenuType.Account);
                break;
            case R.id.notificationsButton:
            case R.id.notificationTextView:
                setActiveMenu(MenuType.Notifications);
                break;
            case R.id.termsButton:
            case R.id.termsTextView:
                setActiveMenu(MenuType.Terms);
                break;
            case R.id.confirmButton:
                setActiveMenu(MenuType.AccountConfirm);
                break;
            case R.id.completeButton:
                setActiveMenu(MenuType.AccountComplete);
                break;
            default:
                break;
        }
    }

    /**
     *  SSIDを変更
     */
    public boolean changeSSID() {
        // Only the first call switches: from the default name it sets OKINAWA_01 and returns true,
        // and a second call returns false and leaves it as is.
        if("OKINAWA_01".equals(this.ssid)){
            return false;
        } else {
            this.ssid = "OKINAWA_01";
            return true;
        }
    }

    /**
     * SSIDを初期設定&変更する
     */
    public void initializeSSID(){
        // Restores the default name, so a later changeSSID will switch again.
        this.ssid = "Be.Okinawa_Free_Wi-Fi";
    }

    /**
     * 接続しているSSIDを更新する
     */
    public void updateConnectedSSID(String ssid){
        // ssid must not be null. It is stored without the double quotes, as changeSSID compares it,
        // and any name other than the two known SSIDs leaves the stored one unchanged.
        String unquoted = ssid.replace("\"","");
        // A quoted name such as "OKINAWA_01" with its quotes matches here once they are stripped.
        if("Be.Okinawa_Free_Wi-Fi".equals(unquoted) || "OKINAWA_01".equals(unquoted)){
            this.ssid = unquoted;
        }
    }

}
