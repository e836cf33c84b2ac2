/*
 * Shows a vendor's team members as cards in a RecyclerView, one card per entry of the list passed
 * in. onCreateViewHolder inflates the card layout and the holder caches its views.
 * onBindViewHolder then fills name, position and description from the entry and loads its photo
 * with Picasso. Cards have no click handling, and the count is the size of the list the adapter
 * holds, which is the caller's list and not a copy.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Model.VendorTeam;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VendorTeamAdapter extends RecyclerView.Adapter<VendorTeamAdapter.VendorTeamViewHolder> {

    private Context context;

    /**
     * Looks up the card's views once, so rebinding a recycled card needs no repeated findViewById
     * calls.
     */
    class VendorTeamViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, positionText, descriptionText;
        ImageView coverImage;
        LinearLayout cardLayout;

        VendorTeamViewHolder(View view){
            super(view);
            cardLayout = (LinearLayout) view.findViewById(R.id.vendor_team_card);
            nameText = (TextView) view.findViewById(R.id.input_vendor_team_name);
            positionText = (TextView) view.findViewById(R.id.input_vendor_team_position);
            descriptionText = (TextView) view.findViewById(R.id.input_vendor_team_description);
            coverImage = (ImageView) view.findViewById(R.id.masonary_vendor_team_cover_view);

        }
    }

    private List<VendorTeam> vendorTeams;

    public VendorTeamAdapter(List<VendorTeam> vendorList, Context context) {
        this.vendorTeams = vendorList;
        this.context = context;
    }

    @Override
    public VendorTeamViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vendor_team_card, parent, false);

        return new VendorTeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VendorTeamViewHolder holder, final int i) {
        final VendorTeam vendorTeam = vendorTeams.get(i);

        // Shows the profile placeholder until the photo arrives, scaled with fit and centerInside
        // so the whole photo stays inside the view.
        Picasso.with(context)
                .load(vendorTeam.team_image)
                .placeholder(R.drawable.profile_no_img)
                .fit()
                .centerInside()
                .into(holder.coverImage);
        holder.nameText.setText(vendorTeam.team_fullname);
        holder.positionText.setText(vendorTeam.team_position);
        holder.descriptionText.setText(vendorTeam.team_description);
    }

    @Override
    public int getItemCount() {
        // Reads the held list on every call, so entries added to it appear once the adapter is
        // notified of the change.
        return vendorTeams.size();
    }
}
