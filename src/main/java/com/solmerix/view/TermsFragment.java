/*
 * Shows the terms screen bound to the shared MainViewModel. Accepting sends the user to the Wi-Fi
 * menu when no account UUID is stored, and otherwise asks the activity to connect to Wi-Fi. The
 * terms link opens the terms page in an external app.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.MainActivity;
import com.solmerix.MenuType;
import com.solmerix.R;
import com.solmerix.databinding.FragmentTermsBinding;
import com.solmerix.viewmodel.MainViewModel;

public class TermsFragment extends Fragment {

    private MainViewModel model;
    private final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.model = ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);
        FragmentTermsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms, container, false);
        binding.setModel(this.model);
        binding.setOnClickAccept(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty treats both null and an empty string as having no UUID, so either case
                // takes the Wi-Fi menu branch.
                if (TextUtils.isEmpty(TermsFragment.this.model.account.getUuid())) {
                    TermsFragment.this.model.setActiveMenu(MenuType.Wifi);
                } else {
                    ((MainActivity) TermsFragment.this.getActivity()).connectWifi();
                }
            }
        });
        binding.setOnClickTerms(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri termsUri = Uri.parse("https://api.service.example/terms");
                // An ACTION_VIEW intent with an https URI lets the system choose which installed
                // app shows the page, so it is not shown inside this screen.
                Intent intent = new Intent(Intent.ACTION_VIEW, termsUri);
                startActivity(intent);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
