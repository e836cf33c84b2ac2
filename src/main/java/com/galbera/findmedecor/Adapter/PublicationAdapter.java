/*
 * Shows publication cards with a cover image, title, date, publisher and description. Tapping a
 * card opens its share URL through an ACTION_VIEW intent, which Android hands to an app able to
 * show that URI. A card whose URL is null does nothing when tapped.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Model.Publications;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PublicationAdapter extends RecyclerView.Adapter<PublicationAdapter.PublicationViewHolder> {

    private List<Publications> publications;
    private Context context;

    public PublicationAdapter(final List<Publications> publicationList, final Context context){
        this.publications = publicationList;
        this.context = context;
    }

    @Override
    public PublicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.publication_card, parent, false);
        PublicationViewHolder publicationViewHolder = new PublicationViewHolder(view);
        return publicationViewHolder;
    }

    @Override
    public void onBindViewHolder(PublicationViewHolder holder, int position) {

        // Final so the click listener can capture it. A new listener is set on every bind, so a
        // recycled card opens the publication it now shows.
        final Publications publication = publications.get(position);

        // The publisher placeholder shows until the cover loads. The image is fitted inside the
        // view without cropping.
        Picasso.with(this.context).load(publication.publication_image)
                .placeholder(R.drawable.publisher_no_img)
                .fit().centerInside()
                .into(holder.coverImageView);
        holder.titleView.setText(publication.publication_title);

        // The date is shown as the stored string, with no parsing or formatting.
        holder.dateView.setText(publication.date);
        holder.publisherView.setText(publication.publication_publisher);
        holder.descriptionView.setText(publication.publication_description);

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is checked. A non-null string, even an empty one, is parsed into a Uri
                // and sent to startActivity.
                if(publication.publication_share_url!=null){

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(publication.publication_share_url));
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return publications.size();
    }

    /**
     * Finds each card view once per inflation, so that binding only sets content.
     */
    class PublicationViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView coverImageView;
        TextView dateView;
        TextView publisherView;
        TextView descriptionView;
        LinearLayout cardLayout;

        PublicationViewHolder(View view){
            super(view);
            // The whole card layout is the click target.
            cardLayout = view.findViewById(R.id.publication_card);
            titleView = view.findViewById(R.id.input_publication_title);
            descriptionView = view.findViewById(R.id.publication_description);
            dateView = view.findViewById(R.id.publication_date);
            publisherView = view.findViewById(R.id.publication_publisher);
            coverImageView = view.findViewById(R.id.masonary_publication_cover_view);
        }
    }
}
