/*
 * Dialog showing forgot-password instructions whose sign-in action leaves the flow. On tablets it
 * starts LoginActivity before finishing the host activity; on phones it only finishes the host
 * activity.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.latextogo.R;
import com.hp.latextogo.login.LoginActivity;
import com.hp.utilities.DeviceUtils;

/**
 * Dialog showing the forgot password instructions with a sign-in action
 */
public class ForgotPasswordInstructionDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_password_instruction, container, false);
        view.findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tablets launch the login screen explicitly before closing the current activity;
                // phones simply close it.
                if (DeviceUtils.isTablet(getActivity().getApplicationContext().getApplicationContext())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

}
