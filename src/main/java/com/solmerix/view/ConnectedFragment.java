/*
 * Shows the connected screen, bound to the activity-scoped MainViewModel. Its retry click handler
 * asks the hosting MainActivity to jump to the Wi-Fi connect screen.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.MainActivity;
import com.solmerix.R;
import com.solmerix.databinding.FragmentConnectedBinding;
import com.solmerix.viewmodel.MainViewModel;

public class ConnectedFragment extends Fragment {

    private MainViewModel model;

    public ConnectedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Taken from the activity, so this is the same model instance every other fragment of that
        // activity reads and writes.
        this.model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        FragmentConnectedBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_connected, container,false);
        binding.setModel(model);
        binding.setOnClickRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException when retry is tapped.
                MainActivity activity = (MainActivity)ConnectedFragment.this.getActivity();
                activity.jumpWifiConnect();
            }
        });

        return binding.getRoot();
    }
}
