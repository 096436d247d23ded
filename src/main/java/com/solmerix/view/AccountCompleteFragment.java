/*
 * Shows the account completion screen. On view creation it takes the activity-scoped
 * MainViewModel, saves the account into the "com.solmerix.account" private preferences, and
 * inflates a data-bound layout. The layout's Wi-Fi click handler sends the hosting MainActivity to
 * its home screen.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.MainActivity;
import com.solmerix.R;
import com.solmerix.databinding.FragmentAccountCompleteBinding;
import com.solmerix.viewmodel.MainViewModel;

public class AccountCompleteFragment extends Fragment {

    private MainViewModel model;

    public AccountCompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The model comes from the activity, so it is the same instance the activity's other
        // fragments use. The save below runs on every view creation, including re-creation, not
        // only the first time.
        this.model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // 設定保存
        this.model.account.saveAccount(this.getActivity().getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE));

        // Viewモデル定義
        FragmentAccountCompleteBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_complete, container,false);
        binding.setModel(model);
        binding.setOnClickWifi(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException on click.
                MainActivity activity = (MainActivity)AccountCompleteFragment.this.getActivity();
                activity.jumpHome();
            }
        });


        return binding.getRoot();
    }
}
