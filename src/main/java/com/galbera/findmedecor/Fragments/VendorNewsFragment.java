/*
 * Shows the news articles of the vendor whose id Utils.get_vendor_uuid returns, in a single-column
 * staggered grid. onCreateView counts the articles stored for that vendor. With none, it creates a
 * FetchVendorNews and shows nothing itself; otherwise it fills the grid at once through
 * displayNewsArticles. That method is static and works only through static fields, so it can be
 * called from other classes, but only after onCreateView has set those views.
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

import com.galbera.findmedecor.Adapter.NewsAdapter;
import com.galbera.findmedecor.Api.FetchVendorNews;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.News;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

public class VendorNewsFragment extends Fragment{
    static TextView noNewsTextView;
    static List<News> newsList;
    static RecyclerView newsGrid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate( R.layout.vendor_news_fragment,container,false);
        noNewsTextView=(TextView) rootView.findViewById( R.id.input_no_news_articles_exists);
        newsGrid=(RecyclerView) rootView.findViewById( R.id.news_masonry_grid);
        // A span count of 1 gives a single column.
        newsGrid.setLayoutManager( new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL) );
        String vendorId=Utils.get_vendor_uuid( getContext());
       // UUID.fromString throws IllegalArgumentException if the stored id is not in UUID form,
       // which would fail view creation.
       int newsCount=new News().getNewsCount( UUID.fromString( vendorId));

        if (newsCount==0) {
            new FetchVendorNews(getContext());
        }
        else {
            displayNewsArticles( getContext());
            Log.d("News","fromDatabase");
        }

        // Added once per created view.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(10);
        newsGrid.addItemDecoration(itemDecoration);

        return rootView;
    }
    /**
     * The empty-news text is hidden before the query runs. If the query returns no articles, the
     * grid gets an empty adapter and the text stays hidden.
     */
    public static void displayNewsArticles(Context context)
    {
        noNewsTextView.setVisibility( View.GONE);
        // Reads the vendor id again from the given context rather than from the fragment, so this
        // also works when called with another context.
        newsList = new News().getNewsList(UUID.fromString( Utils.get_vendor_uuid(context)));
        Log.d("news", String.valueOf(newsList));
        final NewsAdapter newsAdapter=new NewsAdapter(newsList,context);
        newsGrid.setAdapter( newsAdapter);
    }
}
