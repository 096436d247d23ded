/*
 * Shows an indeterminate spinner as a dialog. newInstance gives a bare instance with no arguments,
 * and the dialog's content is built only when the fragment manager asks for it.
 */
package com.solmerix.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

/**
 * Spinner shown while the Wi-Fi connection runs.
 */
public class CustomProgressDialog extends DialogFragment {

    public static CustomProgressDialog newInstance() {
        return new CustomProgressDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }
}
