package com.jalrivo.forestdepartment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The change password dialog that Settings shows; it shows its title and closes.
 */
public class ChangePasswordAlert extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Change Password")
                .setNegativeButton("Close", null)
                .create();
    }
}
