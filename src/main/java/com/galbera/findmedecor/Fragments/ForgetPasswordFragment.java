/*
 * Dialog that asks for an email address and starts a forgot-password request with it. The submit
 * click reads the field, constructs RequestForgotPassword with the fragment's context and that
 * text, then dismisses the dialog. Every dismissal, whether by submit or by cancelling, is also
 * passed on to the host activity when the activity listens for it.
 */
package com.galbera.findmedecor.Fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galbera.findmedecor.Api.RequestForgotPassword;
import com.galbera.findmedecor.R;

public class ForgetPasswordFragment extends DialogFragment {
    private EditText emailInput;
    private Button submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_forget_password, container, false);
        getDialog().getWindow().setTitle("Forget Password");
        getDialog().getWindow().setTitleColor(Color.BLACK);

        emailInput = v.findViewById(R.id.input_user_email_forgot);
        submitButton = v.findViewById(R.id.forget_password_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent exactly as typed, so an empty field still starts a request.
                String email = emailInput.getText().toString();
                //request password from the API using email address
                new RequestForgotPassword(getContext(), email);
                getDialog().dismiss();
            }
        });

        return v;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

        FragmentActivity activity = getActivity();
        // The dismissal is forwarded only when the host activity implements
        // DialogInterface.OnDismissListener. This lets the activity react to the dialog closing
        // either way.
        if (activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
        super.onDismiss(dialog);


    }


}
