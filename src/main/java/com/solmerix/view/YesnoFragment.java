/*
 * Shows a yes/no screen bound to the shared MainViewModel and, on Yes, runs the device checks
 * needed before a Wi-Fi connection. GPS location must be on, and then Wi-Fi must be enabled. Each
 * unmet check shows a dialog whose button opens the matching system settings screen. When both
 * pass, the activity connects if fine location permission is already held, and otherwise the
 * permission is requested.
 */
package com.solmerix.view;

import android.Manifest;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.MainActivity;
import com.solmerix.OkinawaCommon;
import com.solmerix.R;
import com.solmerix.databinding.FragmentYesnoBinding;
import com.solmerix.viewmodel.MainViewModel;

import net.ixmedor.taku.kobayashi.runtimepermissionchecker.RuntimePermissionChecker;

public class YesnoFragment extends Fragment {
    private MainViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.model = ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);
        // Set to the retry maximum each time the view is created; any tap on Yes resets it to 0,
        // whichever branch ran.
        this.model.autoConnectRetryCount = OkinawaCommon.AUTO_CONNECT_RETRY_MAX;
        FragmentYesnoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_yesno, container, false);
        binding.setModel(this.model);
        binding.setOnClickYes(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = YesnoFragment.this.getActivity();
                Context context = YesnoFragment.this.getContext();
                // The services are looked up on each tap, so a change the user makes in settings
                // between taps is seen on the next Yes.
                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // GPSのチェック
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    // The dialog has only a positive button, so dismissing it leaves this screen
                    // as it is, with no connection attempt.
                    alertDialog.setMessage(R.string.alert_gps_enable)
                            .setPositiveButton(R.string.alert_move_settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    alertDialog.show();
                }
                // WifiのOn/Offの取得
                else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setMessage(R.string.alert_wifi_enable)
                            .setPositiveButton(R.string.alert_move_settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    alertDialog.show();
                } else {
                    // connectWifi() runs only once ACCESS_FINE_LOCATION is granted; otherwise
                    // permission is requested with the code MainActivity handles when the result
                    // arrives.
                    boolean result = RuntimePermissionChecker.hasSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                    if( result ) {
                        ((MainActivity) YesnoFragment.this.getActivity()).connectWifi();
                    } else {
                        RuntimePermissionChecker.requestPermission(activity, OkinawaCommon.PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
                YesnoFragment.this.model.autoConnectRetryCount = 0;
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
