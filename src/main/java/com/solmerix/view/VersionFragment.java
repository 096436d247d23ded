/*
 * Builds the version update screen from a binding of fragment_version, bound to the activity-wide
 * MainViewModel. It gives the screen's store button a handler that opens the app's store page.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.BuildConfig;
import com.solmerix.OkinawaCommon;
import com.solmerix.R;
import com.solmerix.databinding.FragmentVersionBinding;
import com.solmerix.viewmodel.MainViewModel;

/**
 * Version update screen: the store button opens the app's store page, in the store app when one
 * takes market: links, else in the browser.
 */
public class VersionFragment extends Fragment {

    private MainViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Scoped to the activity, so this fragment sees the same model instance as the activity's
        // other fragments.
        this.model = ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);

        // Not attached to container here; the fragment manager adds the returned root.
        FragmentVersionBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_version, container, false);
        binding.setModel(this.model);
        binding.setOnClickStore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The app id is appended to the market prefix. If no app can take that intent,
                    // startActivity throws ActivityNotFoundException and the web prefix is tried
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OkinawaCommon.marketUrl + BuildConfig.applicationIdForStore)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OkinawaCommon.storeUrl + BuildConfig.applicationIdForStore)));
                }
            }
        });
        return binding.getRoot();
    }
}
