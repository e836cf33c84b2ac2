/*
 * Shows favourite albums in a two-column staggered grid. If the local Album store is empty it
 * starts a FetchFavouriteAlbumList request for page 1; otherwise it shows stored albums at once.
 * Static fields let displayAlbumInformation and notifyDataChanged reach the grid and adapter from
 * outside the fragment, the latter appending later pages of ten.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbera.findmedecor.Adapter.FavouriteAlbumAdapter;
import com.galbera.findmedecor.Api.FetchFavouriteAlbumList;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Model.Album;
import com.galbera.findmedecor.R;

import java.util.List;

public class FavouriteDesignIdeasFragment extends Fragment {

    static RecyclerView albumRecyclerView;
    public static List<Album> albumList;
    static FavouriteAlbumAdapter albumAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite_design_ideas, container, false);
        albumRecyclerView = (RecyclerView) view.findViewById(R.id.album_masonry_grid);
        albumRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        Album album = new Album();
        int count = album.getCount();
        if (count == 0) {
            new FetchFavouriteAlbumList(getContext(), 1,true);
        } else {
            Log.d("Album", "fromDatabase");
            displayAlbumInformation(getContext());
        }
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        albumRecyclerView.addItemDecoration(decoration);
        return view;
    }

    public static void displayAlbumInformation(final Context context) {
        Album album = new Album();
        // Loads albums from offset 0 and replaces both albumList and the adapter;
        // notifyDataChanged needs this to have run first.
        albumList = album.getAllAlbums(0);
        Log.d("FavouriteDesi", String.valueOf(albumList));
        albumAdapter = new FavouriteAlbumAdapter(albumList, context);
        albumRecyclerView.setAdapter(albumAdapter);
    }

    public static void notifyDataChanged(int page) {
        Log.d("im here", "da");
        Log.d("page", String.valueOf(page));
        Album album = new Album();
        // Pages hold ten albums: page 3 reads from offset (3-1)*10 = 20 and reports its items
        // inserted from adapter position 20, which matches only if albumList already holds exactly
        // 20.
        List<Album> pagedAlbum = album.getAllAlbums((page - 1) * 10);
        albumList.addAll(pagedAlbum);
        albumAdapter.notifyItemRangeInserted((page - 1) * 10, pagedAlbum.size());
    }
}
