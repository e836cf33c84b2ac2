/*
 * Shows the recognitions of the vendor whose id Utils.get_vendor_uuid returns, in a single-column
 * staggered grid. onCreateView counts the recognitions stored for that vendor. With none, it
 * creates a FetchVendorRecognition and shows nothing itself; otherwise it fills the grid through
 * the static displayPublicationArticles. Because that method uses the static fields set in
 * onCreateView, any caller must wait until a view of this fragment exists.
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

import com.galbera.findmedecor.Adapter.RecognitionAdapter;
import com.galbera.findmedecor.Api.FetchVendorRecognition;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Recognition;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

public class VendorRecognitionFragment extends Fragment {
    static TextView noRecognitionTextView;
    static List<Recognition> recognitionList;
    static RecyclerView recognitionGrid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate( R.layout.vendor_recognition_fragment,container,false);
        noRecognitionTextView=(TextView) rootView.findViewById( R.id.input_no_recognition_articles_exists);
        recognitionGrid=(RecyclerView) rootView.findViewById( R.id.recognition_masonry_grid);
        // A span count of 1 gives a single column.
        recognitionGrid.setLayoutManager( new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL) );

        // The count is of Recognition rows for this vendor. UUID.fromString throws
        // IllegalArgumentException if the stored id is not in UUID form.
        int newsCount=new Recognition().getRecognitionCount( UUID.fromString( Utils.get_vendor_uuid(getContext())));

        if (newsCount==0) {
            new FetchVendorRecognition(getContext());
            Log.d("Recognition","fromserver");
        }
        else {
            Log.d("Recognition","fromDatabase");
            displayPublicationArticles( getContext());

        }

        // Added once per created view.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(10);
        recognitionGrid.addItemDecoration(itemDecoration);

        return rootView;
    }
    /**
     * Despite its name, this loads Recognition rows. It hides the empty-recognition text first, so
     * the text stays hidden even if the query returns nothing. Each call replaces the grid's
     * adapter with a new RecognitionAdapter.
     */
    public static void displayPublicationArticles(Context context)
    {
        noRecognitionTextView.setVisibility( View.GONE);
        recognitionList = new Recognition().getRecognitionList(UUID.fromString( Utils.get_vendor_uuid(context)));
        Log.d("publication", String.valueOf(recognitionList));
        final RecognitionAdapter recognitionAdapter=new RecognitionAdapter(recognitionList,context);
        recognitionGrid.setAdapter( recognitionAdapter);
    }
}
