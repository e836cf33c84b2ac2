/*
 * Shows a list of Recognition items as cards in a RecyclerView, one card per list entry.
 * onCreateViewHolder inflates the card layout and the holder caches its views. onBindViewHolder
 * fills those views from the entry at that position, loads the cover image with Picasso, and makes
 * the card open the entry's share URL when tapped. The adapter keeps the caller's list itself, not
 * a copy, so the item count is read from that list.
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

import com.galbera.findmedecor.Model.Recognition;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecognitionAdapter extends RecyclerView.Adapter<RecognitionAdapter.RecognitionViewHolder> {

    private Context context;

    /**
     * Looks up each view of one recognition card once, so rebinding a recycled card needs no
     * repeated findViewById calls.
     */
    class RecognitionViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, publisherText, dateText, descriptionText;
        ImageView coverImage;
        LinearLayout cardLayout;

        RecognitionViewHolder(View view){
            super(view);
            cardLayout = (LinearLayout) view.findViewById(R.id.recognition_card);
            titleText = (TextView) view.findViewById(R.id.input_recognition_title);
            publisherText = (TextView) view.findViewById(R.id.recognition_publisher);
            dateText = (TextView) view.findViewById(R.id.recognition_date);
            descriptionText = (TextView) view.findViewById(R.id.recognition_description);
            coverImage = (ImageView) view.findViewById(R.id.masonary_recognition_cover_view);
        }
    }

    private List<Recognition> recognitions;

    public RecognitionAdapter(List<Recognition> recognitionList, Context context) {
        this.recognitions = recognitionList;
        this.context = context;
    }

    @Override
    public RecognitionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recognition_card, parent, false);

        return new RecognitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecognitionViewHolder holder, int i) {
        final Recognition recognition = recognitions.get(i);

        // Shows the placeholder drawable until the cover image arrives, scaled with fit and
        // centerInside so the whole image sits inside the view.
        Picasso.with(context)
                .load(recognition.recognition_image)
                .placeholder(R.drawable.awards_no_img)
                .fit()
                .centerInside()
                .into(holder.coverImage);
        holder.titleText.setText(recognition.recognition_title);
        holder.publisherText.setText(recognition.recognition_issuer);
        holder.dateText.setText(recognition.recognition_date);
        holder.descriptionText.setText(recognition.recognition_description);

        // A new listener is set on every bind, so a recycled card opens the URL of the entry it
        // now shows; a null share URL makes the tap do nothing.
        holder.cardLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if (recognition.recognition_share_url != null){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recognition.recognition_share_url));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recognitions.size();
    }
}
