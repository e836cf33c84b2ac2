/*
 * Bottom-anchored dialog offering contact buttons for the vendor whose UUID is stored through
 * Utils. Once the view exists it loads that vendor and reveals and wires only the buttons whose
 * link or email field is non-null. A click opens the matching link or starts a send-mail chooser
 * addressed to the vendor email. On dismissal it passes the event on to the host activity when
 * that activity is a dismiss listener.
 */
package com.galbera.findmedecor.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;

import java.util.UUID;

public class ContactUsFragment extends DialogFragment implements View.OnClickListener {

    ImageButton facebookButton;
    ImageButton twitterButton;
    ImageButton googlePlusButton;
    ImageButton emailButton;
    ImageButton linkedinButton;
    /**
     * Set in onViewCreated and read again in onClick, so clicks depend on it being loaded first.
     */
    Vendors vendor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; lookups and button wiring wait for onViewCreated, where the vendor is
        // loaded.
        final View view = inflater.inflate(R.layout.contact_us_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Anchors the dialog window at bottom center, and a tap outside it cancels the dialog.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().setCanceledOnTouchOutside(true);
        // A missing or malformed stored UUID makes UUID.fromString throw before any button is set
        // up.
        vendor = new Vendors().getVendor(UUID.fromString(Utils.get_vendor_uuid(getContext())));

        // Each button is looked up, given this click listener and made visible only when its field
        // is non-null; otherwise the button stays as the layout defines it and its field stays
        // null.
        if (vendor.facebook_link != null) {
            facebookButton = (ImageButton) view.findViewById(R.id.facebook_contact_us_button);
            facebookButton.setOnClickListener(this);
            facebookButton.setVisibility(View.VISIBLE);
        }

        if (vendor.twitter_link != null) {
            twitterButton = (ImageButton) view.findViewById(R.id.twitter_contact_us_button);
            twitterButton.setOnClickListener(this);
            twitterButton.setVisibility(View.VISIBLE);
        }

        if (vendor.google_plus_link != null) {
            googlePlusButton = (ImageButton) view.findViewById(R.id.google_plus_contact_us_button);
            googlePlusButton.setOnClickListener(this);
            googlePlusButton.setVisibility(View.VISIBLE);
        }

        if (vendor.linkedin_link != null) {
            linkedinButton = (ImageButton) view.findViewById(R.id.linkedin_contact_us_button);
            linkedinButton.setOnClickListener(this);
            linkedinButton.setVisibility(View.VISIBLE);
        }

        if (vendor.email != null) {
            emailButton = (ImageButton) view.findViewById(R.id.email_contact_us_button);
            emailButton.setOnClickListener(this);
            emailButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        super.onDismiss(d);
        FragmentActivity activity = getActivity();

        // Forwards the same DialogInterface to the host activity only if it implements
        // OnDismissListener; any other host is not notified.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(d);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reads the same vendor field that was checked before its listener was attached,
        // so a click never passes a null link to Uri.parse.
        switch (v.getId()) {
            case R.id.facebook_contact_us_button:
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vendor.facebook_link));
                getContext().startActivity(facebookIntent);
                break;
            case R.id.twitter_contact_us_button:
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vendor.twitter_link));
                getContext().startActivity(twitterIntent);
                break;
            case R.id.google_plus_contact_us_button:
                Intent googlePlusIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vendor.google_plus_link));
                getContext().startActivity(googlePlusIntent);
                break;
            case R.id.linkedin_contact_us_button:
                Intent linkedinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vendor.linkedin_link));
                getContext().startActivity(linkedinIntent);
                break;
            case R.id.email_contact_us_button:
                // ACTION_SEND typed text/plain with EXTRA_EMAIL as a one-element array;
                // createChooser makes the user pick the mail app each time.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{vendor.email});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Text");
                getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
        }
    }
}
