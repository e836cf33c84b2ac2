/*
 * Binds News items into cards: it loads each cover with Picasso and fills in the title, date,
 * publisher and description. Tapping a card opens its share URL through an ACTION_VIEW intent if
 * one is set. The list is held by reference, so its current size is the item count.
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

import com.galbera.findmedecor.Model.News;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Context context;
    private List<News> newsList = null;

    public NewsAdapter(List<News> newsList, Context context) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final News news = newsList.get(position);
        // The placeholder shows while the image loads, and fit with centerInside scales the image
        // to the view's measured size without cropping.
        Picasso.with(context).load(news.news_image).placeholder(R.drawable.publisher_no_img).fit().centerInside().into(holder.coverImage);
        holder.titleText.setText(news.news_title);
        holder.dateText.setText(news.date);
        holder.publisherText.setText(news.news_publisher);
        holder.descriptionText.setText(news.news_description);
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards with no share URL ignore taps.
                if (news.news_share_url != null) {
                    // The system picks the app for this URI by its scheme, for example a browser
                    // for an http link.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(news.news_share_url));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter holds the caller's list by reference, so a caller that changes it must
        // notify the adapter before the RecyclerView reads the new size.
        return newsList.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardLayout;
        TextView titleText;
        TextView descriptionText;
        TextView dateText;
        TextView publisherText;
        ImageView coverImage;

        /**
         * Looks up each card view by id once, so binding a recycled holder does no further view
         * searches.
         */
        NewsViewHolder(View view) {
            super(view);
            cardLayout = (LinearLayout) view.findViewById(R.id.news_card);
            titleText = (TextView) view.findViewById(R.id.input_news_title);
            descriptionText = (TextView) view.findViewById(R.id.news_description);
            dateText = (TextView) view.findViewById(R.id.news_date);
            publisherText = (TextView) view.findViewById(R.id.news_publisher);
            coverImage = (ImageView) view.findViewById(R.id.masonary_news_cover_view);
        }
    }
}
