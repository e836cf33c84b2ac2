/*
 * Dialog that collects a star rating and a written review and hands them to SaveReview.
 * onCreateView only inflates; onViewCreated binds the views, tints the filled stars and routes
 * both buttons to onClick. Save runs isInputValid first and only saves and closes when it passes,
 * while Discard closes at once. An outside tap does not close the dialog, and any dismissal is
 * passed on to the host activity when it listens for it.
 */
package com.galbera.findmedecor.Fragments;

import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.galbera.findmedecor.Api.SaveReview;
import com.galbera.findmedecor.R;

public class ReviewMeFragment extends DialogFragment implements View.OnClickListener {

    Button discardButton;
    TextInputLayout contentLayout;

    /**
     * Public, so code holding the fragment can read or set the text and rating directly.
     */
    public EditText reviewContentEditText;
    public RatingBar reviewRating;
    Button saveButton;

    public ReviewMeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.review_me, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // An outside tap no longer closes the dialog, so typed text is kept until a button or back
        // closes it.
        getDialog().setCanceledOnTouchOutside(false);
        contentLayout =  v.findViewById(R.id.input_layout_review_content);
        reviewContentEditText = v.findViewById(R.id.review_content_editText);
        discardButton = v.findViewById(R.id.review_discard_button);
        saveButton = v.findViewById(R.id.review_save_button);
        reviewRating = v.findViewById(R.id.input_review_rating_bar);
        // The cast fails if the bar's progress drawable is not layered; in the usual three-layer
        // RatingBar drawable (background, secondary progress, progress) index 2 is the filled-star
        // layer tinted below.
        LayerDrawable stars = (LayerDrawable) reviewRating.getProgressDrawable();

        // Strictly greater than LOLLIPOP, so API 22 and up use ContextCompat; API 21 and lower
        // take Resources.getColor. Both branches set the same colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), ContextCompat.getColor(getContext(), R.color.selected_tab_color));
        }
        else {
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), getContext().getResources().getColor(R.color.selected_tab_color));
        }
        discardButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View view) {
        String reviewContent;
        float rating;
        switch (view.getId()){
            case R.id.review_discard_button:
                dismiss();
                break;
            case R.id.review_save_button:
                // On invalid input the dialog stays open with the toast or field error shown, and
                // nothing is sent.
                if (isInputValid()) {
                    reviewContent = reviewContentEditText.getText().toString();
                    rating = reviewRating.getRating();
                    // Text and rating are read before dismiss(), while the views still hold the
                    // user's input.
                    new SaveReview(getContext(), reviewContent, rating);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Checks run in order and only the first problem is reported: rating 0 with blank text shows
     * just the toast; rating 3.5 with "   " sets the field error.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if(reviewRating.getRating() == 0){
            Toast.makeText(getContext(), "Review Rating cannot be zero!", Toast.LENGTH_LONG).show();

        }else if(reviewContentEditText.getText().toString().trim().isEmpty()){
            contentLayout.setErrorEnabled(true);
            contentLayout.setError("Review Content cannot be blank.");

        }else{
            valid = true;
        }
        return valid;
    }
}
