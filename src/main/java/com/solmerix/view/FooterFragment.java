/*
 * Draws the bottom menu and keeps its highlight in step with the shared MainViewModel. On view
 * creation it registers itself as the model's footer listener and binds the layout with a Wi-Fi
 * button that jumps to the Wi-Fi connect screen. It paints all three buttons once, and each later
 * onChangeMenu repaints them from the model's active screen. The listener registered here is
 * released in onDestroy.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmerix.MainActivity;
import com.solmerix.MenuType;
import com.solmerix.R;
import com.solmerix.databinding.FragmentFooterBinding;
import com.solmerix.viewmodel.MainViewModel;

public class FooterFragment extends Fragment implements MainViewModel.FooterListener{

    private MainViewModel model;

    public FooterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // Registered before the view exists. A change arriving now reaches onChangeMenu while
        // getView() is still null, and UpdateFooter simply returns.
        this.model.setFooterListener(this);


        // Viewモデル定義

        FragmentFooterBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_footer, container,false);
        binding.setModel(model);
        binding.setOnClickWifi(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity)FooterFragment.this.getActivity();
                activity.jumpWifiConnect();
            }
        });

        View view=  binding.getRoot();

        // Painted directly with the new root, because getView() does not return it until
        // onCreateView has returned.
        UpdateFooter(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.model.releaseFooterListener();
    }

    private void UpdateFooter(View view){

        // Null when a menu change arrives before the view is created or after it is gone; nothing
        // is painted then.
        if( view == null ){
            return;
        }

        UpdateButton(
                view,
                model.getActiveScreen() == MenuType.Home,
                R.id.homeLineTextView,
                R.id.homeButton ,
                R.id.homeTextView,
                R.drawable.ic_home_active,
                R.drawable.ic_home);

        UpdateButton(
                view,
                model.getActiveScreen() == MenuType.Notifications,
                R.id.notificationsLineTextView,
                R.id.notificationsButton,
                R.id.notificationTextView,
                R.drawable.ic_notifications_active,
                R.drawable.ic_notifications);

        // The third button's highlight is on for both the Terms and the Wifi screens. Only its
        // icon pair depends on connectedOkinawa: Wi-Fi icons when it is true, Wi-Fi-off icons when
        // it is false.
        if( model.connectedOkinawa ) {
            UpdateButton(
                    view,
                    model.getActiveScreen() == MenuType.Terms || model.getActiveScreen() == MenuType.Wifi,
                    R.id.wifiLineTextView,
                    R.id.termsButton,
                    R.id.termsTextView,
                    R.drawable.ic_wifi_active,
                    R.drawable.ic_wifi);
        }
        else{
            UpdateButton(
                    view,
                    model.getActiveScreen() == MenuType.Terms || model.getActiveScreen() == MenuType.Wifi,
                    R.id.wifiLineTextView,
                    R.id.termsButton,
                    R.id.termsTextView,
                    R.drawable.ic_wifi_off_active,
                    R.drawable.ic_wifi_off);
        }
    }

    /**
     * Each menu item is three views found by id: a line strip, an icon and a caption. When active,
     * the line and caption use colorFotterActive and the icon uses activeIconId. When inactive,
     * the line uses colorTransmission, the caption colorFotter and the icon nonactiveIconId. The
     * callers always pass boolean expressions, so unboxing isActive never sees null.
     */
    private void UpdateButton(View view, Boolean isActive, int lineId, int buttonId, int textId, int activeIconId , int nonactiveIconId){

        TextView lineTextView = view.findViewById(lineId);
        ImageButton imageButton = view.findViewById(buttonId);
        TextView textView = view.findViewById(textId);

        lineTextView.setBackgroundColor(ContextCompat.getColor(getContext(),
                isActive ? R.color.colorFotterActive : R.color.colorTransmission));
        imageButton.setImageResource(!isActive ? nonactiveIconId : activeIconId );
        textView.setTextColor(ContextCompat.getColor(getContext(),
                !isActive ? R.color.colorFotter : R.color.colorFotterActive));
    }

    @Override
    public void onChangeMenu(MenuType menuType) {
        // getView() is null outside the view's lifetime; UpdateFooter returns early in that case.
        this.UpdateFooter(this.getView());
    }
}
