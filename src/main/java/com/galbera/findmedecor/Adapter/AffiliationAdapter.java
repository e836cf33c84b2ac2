/*
 * Lists affiliation cards, each showing the organization's logo, name, the position held and the
 * date. The RecyclerView gets a card from onCreateViewHolder, and onBindViewHolder fills it from
 * the Affiliation at that position. The logo is loaded through Picasso using the context passed to
 * the constructor, while inflation uses the parent's context.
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

import com.galbera.findmedecor.Model.Affiliation;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AffiliationAdapter extends RecyclerView.Adapter<AffiliationAdapter.AffiliationViewHolder> {

    private List<Affiliation> affiliationList;
    /**
     * Read only by Picasso when a logo is loaded.
     */
    private Context context;

    public AffiliationAdapter(List<Affiliation> affiliationList, Context context) {
        this.affiliationList = affiliationList;
        this.context = context;
    }

    @Override
    public AffiliationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.affiliation_card, parent, false);

        return new AffiliationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AffiliationViewHolder holder, int position) {

        Affiliation affiliation = affiliationList.get(position);
        // Picasso shows the placeholder until the logo arrives. fit waits until the image view has
        // been measured and scales the image to its size, and centerInside keeps the whole logo
        // visible inside those bounds instead of cropping it.
        Picasso.with(context)
                .load(affiliation.organization_logo)
                .placeholder(R.drawable.affliation_no_img)
                .fit()
                .centerInside()
                .into(holder.coverImage);
        holder.organizationName.setText(affiliation.organization_name);

        holder.affiliationPosition.setText(affiliation.affiliation_position);
        holder.affiliationDate.setText(affiliation.affiliation_date);
    }

    @Override
    public int getItemCount() {
        return affiliationList.size();
    }

    class AffiliationViewHolder extends RecyclerView.ViewHolder {
        TextView organizationName;
        TextView affiliationPosition;
        TextView affiliationDate;
        LinearLayout affiliationCard;
        ImageView coverImage;

        /**
         * Each child view is looked up once, when the card is created, so binding a recycled card
         * only sets values and does not search the layout again.
         */
        AffiliationViewHolder(View view) {
            super(view);
            affiliationCard = (LinearLayout) view.findViewById(R.id.affiliation_card);
            organizationName = (TextView) view.findViewById(R.id.input_organization_name);
            affiliationPosition = (TextView) view.findViewById(R.id.input_affiliation_position);
            affiliationDate = (TextView) view.findViewById(R.id.affiliation_date);
            coverImage = (ImageView) view.findViewById(R.id.masonary_affiliation_cover_view);
        }
    }
}
