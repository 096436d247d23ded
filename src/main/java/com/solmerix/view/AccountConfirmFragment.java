/*
 * Shows the account confirmation screen by binding the activity-scoped MainViewModel to a
 * data-bound layout. The layout reads everything it shows from the shared model, and this fragment
 * adds no click handlers.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.R;
import com.solmerix.databinding.FragmentAccountConfirmBinding;
import com.solmerix.viewmodel.MainViewModel;

public class AccountConfirmFragment extends Fragment {

    private MainViewModel model;

    public AccountConfirmFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Scoped to the activity, so the layout sees whatever the activity's other fragments
        // stored in this same model instance.
        this.model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        FragmentAccountConfirmBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_confirm, container,false);
        binding.setModel(model);

        return binding.getRoot();
    }
}
