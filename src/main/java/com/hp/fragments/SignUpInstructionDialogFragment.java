/*
 * Shows the sign-up instruction layout; its sign-in control opens LoginActivity and finishes the
 * current activity, so pressing back does not return here.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.latextogo.R;
import com.hp.latextogo.login.LoginActivity;

public class SignUpInstructionDialogFragment extends BaseDialogFragment {

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
View view = inflater.inflate(R.layout.signup_instruction, container, false);
view.findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
Intent intent = new Intent(getActivity(), LoginActivity.class);
startActivity(intent);
getActivity().finish();
}
});
return view;
}
}
