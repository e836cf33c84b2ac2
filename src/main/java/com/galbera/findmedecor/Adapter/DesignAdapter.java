/*
 * Shows design cards from two parallel lists, where the image URL and the sub-category name share
 * a position. Tapping a card's image saves that sub-category through Utils and then builds
 * FetchDesignList for page 1.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbera.findmedecor.Api.FetchDesignList;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DesignAdapter extends RecyclerView.Adapter<DesignAdapter.MyViewHolder> {

    private List<String> imageList;
    /**
     * Must hold at least as many entries as imageList. getItemCount uses imageList's size, and
     * binding reads this list at the same index, so a shorter list throws
     * IndexOutOfBoundsException.
     */
    private List<String> imageSubCategoryTypes;
    private Context context;

    public DesignAdapter(Context mContext, List<String> imageList, List<String> imageSubCategoryType) {
        this.context = mContext;
        this.imageList = imageList;
        this.imageSubCategoryTypes = imageSubCategoryType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.design_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String imageType = imageList.get(position);
        // Each bind sets a new click listener that captures this name, so a recycled card acts on
        // the sub-category it now shows.
        final String subCategoryName = imageSubCategoryTypes.get(position);
        Picasso.with(context)
                .load(imageType)
                .placeholder(R.drawable.project_no_img)
                .fit()
                .centerInside()
                .into(holder.designThumbnail);
        holder.designSubCategoryname.setText(subCategoryName);
        holder.designThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saving first means the stored sub-category is already the tapped one when
                // FetchDesignList is constructed with page 1.
                Utils.set_image_sub_category(context, subCategoryName);
                new FetchDesignList(context, 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView designSubCategoryname;
        public ImageView designThumbnail;
        public CardView designIdeaCard;

        public MyViewHolder(View view) {
            super(view);
            designThumbnail = (ImageView) view.findViewById(R.id.design_background);
            designSubCategoryname = (TextView) view.findViewById(R.id.design_sub_category_name);
            designIdeaCard = (CardView) view.findViewById(R.id.design_card_view);
        }
    }
}
