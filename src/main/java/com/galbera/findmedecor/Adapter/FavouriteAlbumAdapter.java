/*
 * Shows favourite album cards and pages through more favourites from inside onBindViewHolder.
 * Binding the position equal to page times 9 advances the static page. If new Album().getCount()
 * exceeds (page - 1) times 10, the fragment is told to show that page; otherwise
 * FetchFavouriteAlbumList is built for it. Tapping an album image builds FetchAlbumImage for that
 * album's uuid, starting at page 1.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbera.findmedecor.Api.FetchAlbumImage;
import com.galbera.findmedecor.Api.FetchFavouriteAlbumList;
import com.galbera.findmedecor.Fragments.FavouriteDesignIdeasFragment;
import com.galbera.findmedecor.Model.Album;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavouriteAlbumAdapter extends RecyclerView.Adapter<FavouriteAlbumAdapter.FavouriteAlbumViewHolder> {

    /**
     * Static, so the page reached is shared across instances and kept when a new adapter is
     * created.
     */
    public static int page = 1;
    private List<Album> albumList;
    private Context context;

    public FavouriteAlbumAdapter(List<Album> favouriteAlbumList, Context context) {
        this.albumList = favouriteAlbumList;
        this.context = context;
    }

    @Override
    public FavouriteAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.design_card, parent, false);

        return new FavouriteAlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FavouriteAlbumViewHolder holder, int position) {

        final Album album = albumList.get(position);
        Log.d("Album name", album.album_name);
        String album_image = album.album_image;
        String album_name = album.album_name;

        Picasso.with(context)
                .load(album_image)
                .placeholder(R.drawable.project_no_img)
                .fit()
                .centerInside()
                .into(holder.designThumbnail);
        holder.designSubCategoryName.setText(album_name);

        holder.designThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album is captured at bind time, so the tap acts on the album this card shows
                // now.
                new FetchAlbumImage(context, String.valueOf(album.album_uuid), 1, 0);
            }
        });

        Log.d("page", String.valueOf(page));
        Log.d("position", String.valueOf(position));
        // Example: with page 1, binding position 9 makes page 2. If getCount returns 15, then 10 <
        // 15 and FavouriteDesignIdeasFragment.notifyDataChanged(2) runs. With a count of 10 or
        // fewer, FetchFavouriteAlbumList is built for page 2 instead.
        if (position == (page * 9)) { //Paging
            page++;
            Log.d("pageup", String.valueOf(page));
            Log.d("Count", String.valueOf(new Album().getCount()));
            if ((((page - 1) * 10) < (new Album().getCount())) && ((page != 1))) {
                FavouriteDesignIdeasFragment.notifyDataChanged(page);
            } else {
                new FetchFavouriteAlbumList(context, page, true);
            }
        }
        // Steps page back when it has moved ahead of the items shown. For example, with page 3 and
        // 15 items, 18 > 15 lowers page to 2. It moves back only one step per bind.
        if ((page - 1) * 9 > getItemCount()) { //Paging
            page--;
            Log.d("pagedown", String.valueOf(page));
        }

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    class FavouriteAlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView designSubCategoryName;
        public ImageView designThumbnail;
        public CardView designIdeaCard;

        FavouriteAlbumViewHolder(View view) {
            super(view);
            designIdeaCard = (CardView) view.findViewById(R.id.design_card_view);
            designThumbnail = (ImageView) view.findViewById(R.id.design_background);
            designSubCategoryName = (TextView) view.findViewById(R.id.design_sub_category_name);
        }
    }
}
