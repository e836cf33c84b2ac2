/*
 * Dialog with yes and no buttons, both routed to one click handler on this fragment; yes ends the
 * app's activity stack, no only dismisses the dialog.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galbera.findmedecor.R;

// Asks the user to confirm before closing the app.
public class CloseAppAlertFragment extends DialogFragment  implements View.OnClickListener{
    private Button yesButton, noButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.close_app_alert_fragment, container, false);
        // Window features must be requested before the dialog's content is set, so this runs while
        // the view is still being inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        yesButton = (Button) view.findViewById(R.id.button_yes);
        noButton = (Button) view.findViewById(R.id.button_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        return view;

    }
    @Override
    public void onClick(View v){

        switch (v.getId()){
            case R.id.button_yes:
                // finishAffinity finishes this activity and those beneath it sharing its affinity,
                // closing the whole stack rather than one screen.
                ActivityCompat.finishAffinity(getActivity());
                break;
            case R.id.button_no:
                getDialog().dismiss();
                break;
            default:
        }
    }
}
