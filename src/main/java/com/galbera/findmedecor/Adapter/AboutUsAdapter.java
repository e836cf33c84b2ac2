/*
 * Shows one card per Vendors entry with its location and its about-us text, which is parsed as
 * HTML. RecyclerView asks onCreateViewHolder for a card and then onBindViewHolder fills it from
 * the list element at that position. getItemCount makes the list's current size the number of
 * cards. The about-us text view scrolls by itself and keeps touch gestures away from its parent
 * while it is being touched.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;

import java.util.List;

public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.AboutUsViewHolder> {

    /**
     * The list is held by reference, so changes made to it elsewhere appear only after the adapter
     * is notified.
     */
    private List<Vendors> vendorList;
    private Context context;

    public AboutUsAdapter(List<Vendors> vendorsList, Context context) {
        this.vendorList = vendorsList;
        this.context = context;
    }

    @Override
    public AboutUsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.about_us_card, parent, false);

        return new AboutUsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AboutUsViewHolder holder, int position) {

        Vendors vendors = vendorList.get(position);
        holder.locationView.setText(vendors.location);
        // The overload that takes flags exists from Android N on, and older releases only have the
        // one-argument form, so the branch lets the text render on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.aboutUsView.setText(Html.fromHtml(vendors.about_us, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.aboutUsView.setText(Html.fromHtml(vendors.about_us));
        }



    }

    @Override
    public int getItemCount() {
        return vendorList.size();
    }

    class AboutUsViewHolder extends RecyclerView.ViewHolder {
        TextView locationView, aboutUsView;

        AboutUsViewHolder(View view) {
            super(view);
            locationView = (TextView) view.findViewById(R.id.location);
            aboutUsView = (TextView) view.findViewById(R.id.about_us);
            // Asking the parent not to intercept lets the text scroll inside a scrolling list
            // instead of the list taking the gesture. Returning false leaves the event to the text
            // view's own handling, including the scrolling movement method set below.
            aboutUsView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            aboutUsView.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
