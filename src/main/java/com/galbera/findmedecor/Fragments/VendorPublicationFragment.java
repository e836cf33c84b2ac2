/*
 * Shows the publications of the vendor whose id Utils.get_vendor_uuid returns, in a single-column
 * staggered grid. onCreateView counts the publications stored for that vendor. With none, it
 * creates a FetchVendorPublication and leaves the grid without an adapter; otherwise it fills the
 * grid immediately through displayPublicationArticles. That method is static and relies on the
 * static view fields, so it works only after onCreateView has run at least once.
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
import android.widget.TextView;

import com.galbera.findmedecor.Adapter.PublicationAdapter;
import com.galbera.findmedecor.Api.FetchVendorPublication;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Publications;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

public class VendorPublicationFragment extends Fragment{
    static TextView noPublicationTextView;
    static List<Publications> publicationList;
    static RecyclerView publicationGrid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate( R.layout.vendor_publication_fragment,container,false);
        noPublicationTextView=(TextView) rootView.findViewById( R.id.input_no_publication_articles_exists);
        publicationGrid=(RecyclerView) rootView.findViewById( R.id.publication_masonry_grid);
        // A span count of 1 gives a single column.
        publicationGrid.setLayoutManager( new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL) );

        // UUID.fromString throws IllegalArgumentException if the stored vendor id is not in UUID
        // form.
        int newsCount=new Publications().getPublicationsCount( UUID.fromString( Utils.get_vendor_uuid(getContext())));

        if (newsCount==0) {
            new FetchVendorPublication(getContext());
        }
        else {
            displayPublicationArticles( getContext());

        }

        // Added once per created view.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(10);
        publicationGrid.addItemDecoration(itemDecoration);

        return rootView;
    }
    /**
     * The empty-publication text is hidden before the query runs, so it stays hidden even when the
     * query returns no rows. Each call builds a new adapter and replaces the grid's previous one.
     */
    public static void displayPublicationArticles(Context context)
    {
        noPublicationTextView.setVisibility( View.GONE);
        // The list of Publications rows comes from the method named getNewsList, filtered by the
        // vendor id taken from the given context.
        publicationList = new Publications().getNewsList(UUID.fromString( Utils.get_vendor_uuid(context)));
        Log.d("publication", String.valueOf(publicationList));
        final PublicationAdapter publicationAdapter=new PublicationAdapter(publicationList,context);
        publicationGrid.setAdapter( publicationAdapter);
    }
}
