/*
 * Builds the account entry screen. It hands the age and residence label arrays, each with its
 * matching value array, to the shared model's account and clears the account's checked flag. It
 * then binds the layout and fills the age and address spinners from the same label arrays. The
 * Wi-Fi click handler sends MainActivity to its home screen.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solmerix.MainActivity;
import com.solmerix.R;
import com.solmerix.databinding.FragmentAccountBinding;
import com.solmerix.viewmodel.MainViewModel;

public class AccountFragment extends Fragment {

    private MainViewModel model;

    public AccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        // The spinners below are built from the same age_array and livingplaces_array passed here
        // as labels, so the model and the spinners both read one ordering of entries.
        this.model.account.setAccountResource(
                getResources().getStringArray(R.array.age_array),
                getResources().getStringArray(R.array.age_value_array),
                getResources().getStringArray(R.array.livingplaces_array),
                getResources().getStringArray(R.array.livingplaces_value_array));

        // This reset runs on every view creation, so coming back to this screen always starts
        // unchecked.
        this.model.account.setChecked(false);


        // Viewモデル定義
        FragmentAccountBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container,false);
        binding.setModel(model);
        binding.setOnClickWifi(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity)AccountFragment.this.getActivity();
                activity.jumpHome();
            }
        });

        View view = binding.getRoot();

        initializeControl(view);

        return view;
    }

    private void initializeControl(View view) {

        // Each spinner id is paired with its array: age_spinner shows age_array, and
        // address_spinner shows livingplaces_array.
        initializeSpinner(view, R.id.age_spinner, R.array.age_array);
        initializeSpinner(view, R.id.address_spinner, R.array.livingplaces_array);
    }

    private void initializeSpinner(View view, int spinnerid,int resid) {
        // Each spinner gets its own adapter built from the string-array resource. spinner_item
        // lays out the closed spinner, and spinner_dropdown_item lays out each row of the open
        // list.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this.getActivity(),
                resid, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        Spinner spinner = view.findViewById(spinnerid);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
