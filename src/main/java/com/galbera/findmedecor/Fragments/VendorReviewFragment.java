package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbera.findmedecor.Adapter.ReviewAdapter;
import com.galbera.findmedecor.Api.FetchVendorReviews;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Reviews;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

/**
 * Shows the reviews of the current vendor in a vertical list, paged like the vendor list.
 * onCreateView always creates FetchVendorReviews with page 1, without checking local data.
 * displayVendorReviews then loads the first batch from offset 0, and notifyReviewInformation
 * appends the later ones. A trailing null placeholder is kept while ReviewAdapter.reviewPage is
 * below FetchVendorReviews.review_total_page. All the static methods depend on the static fields
 * set in onCreateView.
 */
public class VendorReviewFragment extends Fragment {
    static TextView noReviewTextView;
    static List<Reviews> reviewList;
    static RecyclerView reviewRecyclerView;
    private static ReviewAdapter reviewAdapter;
    public static Boolean review_rendered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.vendor_review_fragment, container, false );
        noReviewTextView = (TextView) rootView.findViewById( R.id.input_no_vendor_review_articles_exists );
        reviewRecyclerView = (RecyclerView) rootView.findViewById( R.id.vendor_review_masonry_grid );
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( rootView.getContext(), LinearLayoutManager.VERTICAL, false );
        reviewRecyclerView.setLayoutManager( layoutManager );



            // Unlike the other vendor tabs, there is no local count check here. The list has no
            // adapter until displayVendorReviews is called.
            new FetchVendorReviews( getContext(), 1 );


        return rootView;
    }

    /**
     * Builds a new list and adapter each time it runs, replacing the ones that
     * notifyReviewInformation extends. The vendor id comes from the given context.
     */
    public static void displayVendorReviews(Context context) {

        reviewList = new Reviews().getVendorReviewListByoffset( UUID.fromString( Utils.get_vendor_uuid( context ) ), 0 );
        // A null entry goes at the end only while pages remain. With review_total_page 3,
        // reviewPage 1 or 2 adds it and reviewPage 3 does not.
        if (ReviewAdapter.reviewPage < FetchVendorReviews.review_total_page) {
            reviewList.add( null );
        }
        Log.d( "review", String.valueOf( reviewList ) );
        reviewAdapter = new ReviewAdapter( reviewList, context, reviewRecyclerView );
        reviewRecyclerView.setAdapter( reviewAdapter );
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration( 10 );
        reviewRecyclerView.addItemDecoration( itemDecoration );
    }

    /**
     * Removes the trailing placeholder, if the list is not empty, then queries from an offset
     * equal to the remaining size and appends that batch. Example: 10 reviews plus a null become
     * 10, so the next query starts at offset 10. A new null follows the batch only while
     * reviewPage is below review_total_page. setReviewLoaded runs after the adapter is notified.
     * The reviewpage argument is not read here.
     */
    public static void notifyReviewInformation(Context reviewContext, int reviewpage) {
        if (ReviewAdapter.reviewPage <= FetchVendorReviews.review_total_page) {

            // Guards remove(size - 1) against IndexOutOfBoundsException on an empty list. The new
            // size is the index of the removed entry.
            if (!reviewList.isEmpty()) {
                reviewList.remove( reviewList.size() - 1 );
                Log.d( "favouriteVendorList 1", String.valueOf( reviewList.size() ) );
                reviewAdapter.notifyItemRemoved( reviewList.size() );
            }
        }
        List<Reviews> fetchAdapter = new Reviews().getVendorReviewListByoffset( UUID.fromString( Utils.get_vendor_uuid( reviewContext ) ), reviewList.size() );
        if (ReviewAdapter.reviewPage < FetchVendorReviews.review_total_page) {
            fetchAdapter.add( null );
        }
        reviewList.addAll( fetchAdapter );
        reviewAdapter.notifyDataSetChanged();
        reviewAdapter.setReviewLoaded();

    }

    /**
     * Only shows the empty-review text; the list and adapter are left as they are.
     */
    public static void hideProgressBar() {

        noReviewTextView.setVisibility( View.VISIBLE );


    }

}
