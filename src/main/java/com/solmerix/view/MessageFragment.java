/*
 * Shows the message screen, bound to the activity-scoped MainViewModel whose message fields other
 * screens fill, and closes the whole app when the exit control is tapped.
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
import com.solmerix.databinding.FragmentMessageBinding;
import com.solmerix.viewmodel.MainViewModel;

public class MessageFragment extends Fragment {

    private MainViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Scoped to the activity, so this is the same model instance the other fragments write to
        // before switching to this screen.
        this.model = ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);

        FragmentMessageBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false);
        binding.setModel(this.model);
        binding.setOnClickExit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity and removes its task, rather than only leaving this
                // fragment.
                MessageFragment.this.getActivity().finishAndRemoveTask();
            }
        });
        return binding.getRoot();
    }
}
