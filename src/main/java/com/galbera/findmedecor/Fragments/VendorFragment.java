/*
 * Shows a vertical list of vendors and grows it page by page. If HomeActivity itself hosts the
 * fragment, the list holds every stored vendor; under any other host it holds only favourite
 * vendors. onCreateView binds the views into static fields and builds the adapter, and the static
 * methods below reuse those fields, so they can run only after a view has been created. A trailing
 * null entry in the list marks that more rows are expected. Each page load removes the last entry,
 * appends the next batch from the local database, and adds a new null while the page counter is
 * below FetchVendorData.total_page.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.galbera.findmedecor.Activity.FilterProfessionalActivity;
import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Adapter.VendorsAdapter;
import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;

public class VendorFragment extends Fragment implements View.OnClickListener {
     /**
      * Static so that the static paging and progress methods can reach the views, list and adapter
      * of the most recently created view.
      */
     static RecyclerView recyclerView;
    private static Button sortByButton;
    private static Button filterButton;
    /**
     * Holds the vendors shown in HomeActivity mode, plus an optional trailing null placeholder;
     * shared by notifyDataChanged, showProgressBar and hideProgressBar.
     */
    public static  List<Vendors> vendorList;
    public static TextView tvNoData;
    public static VendorsAdapter vendorAdapter;

    /**
     * List for favourites mode; onCreateView replaces it and favouriteNotifyDataChanged extends
     * it.
     */
    public static List<Vendors> favouriteVendorList=new ArrayList<>();
    private LinearLayout vendorLinearLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView=inflater.inflate( R.layout.vendor_fragment, container,false );
        recyclerView=(RecyclerView)rootView.findViewById( R.id.vendor_recyclerView );
        tvNoData=(TextView)rootView.findViewById( R.id.no_data_txt );
        vendorLinearLayout=(LinearLayout)rootView.findViewById( R.id.vendor_linearLayout );


        // This is an exact class comparison. A subclass of HomeActivity does not match, so the bar
        // keeps the visibility the layout gives it and the favourites branch below is taken.
        if (getContext().getClass() == HomeActivity.class) {
            vendorLinearLayout.setVisibility( View.VISIBLE );
        }

        sortByButton=(Button) rootView.findViewById( R.id.btn_sort_by);
        filterButton=(Button) rootView.findViewById( R.id.btn_filter);
        sortByButton.setOnClickListener( this );
        filterButton.setOnClickListener( this );
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(rootView.getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager( layoutManager );

        if (getContext().getClass() == HomeActivity.class) {
            //Vendors from the database, set in the adapter
            vendorList=new Vendors().getAllVendors(0);
            Log.d("vendor", String.valueOf(vendorList));
            // A batch of ten or more rows is treated as meaning another page may follow, so a null
            // placeholder goes at the end. With fewer rows no placeholder is added.
            if(vendorList.size()>=10) {
                vendorList.add(null);

            }
            vendorAdapter=new VendorsAdapter(getContext(),vendorList,recyclerView);
            vendorAdapter.notifyDataSetChanged();
            recyclerView.setAdapter( vendorAdapter );


        } else {
            //with favourite Vendor adapter
            favouriteVendorList=new Vendors().getAllFavoriteVendors(0);

            Log.d("fav_vendor", String.valueOf(favouriteVendorList));
            if(favouriteVendorList.size()>=10) {
                favouriteVendorList.add(null);

            }
            vendorAdapter=new VendorsAdapter(getContext(),favouriteVendorList,recyclerView);
            vendorAdapter.notifyDataSetChanged();
            recyclerView.setAdapter( vendorAdapter );

        }


        return rootView;

    }
    /**
     * Appends the next batch of stored vendors. Example with total_page 3: after the first load
     * the list holds 10 vendors and a null. While VendorsAdapter.page is at most 3, the null is
     * removed, leaving 10, and getAllVendors(10) supplies the next rows. A page argument of 2 then
     * appends a fresh null after them, while 3 appends none. setLoaded runs only after the list
     * and adapter are updated.
     */
    public static void notifyDataChanged(int page){

        Log.d("vendorlist", String.valueOf(vendorList.size()));
            if(VendorsAdapter.page<=FetchVendorData.total_page) {

                // Guards remove(size - 1), which would throw IndexOutOfBoundsException on an empty
                // list. After the removal, the new size equals the index of the removed last
                // entry, which is what notifyItemRemoved receives.
                if (!vendorList.isEmpty()) {
                    vendorList.remove(vendorList.size() - 1);
                    Log.d("vendorlist 1", String.valueOf(vendorList.size()));
                    vendorAdapter.notifyItemRemoved( vendorList.size());
                }
            }
            List<Vendors> fetchAdapter=new Vendors().getAllVendors( vendorList.size());
        if(page< FetchVendorData.total_page) {
            fetchAdapter.add(null);
        }
            vendorList.addAll(fetchAdapter);
            vendorAdapter.notifyDataSetChanged();

            vendorAdapter.setLoaded();


    }
    /**
     * Same paging steps as notifyDataChanged, applied to the favourites list. Here both the
     * removal check and the placeholder check compare VendorsAdapter.page with
     * FetchVendorData.total_page.
     */
    public static void favouriteNotifyDataChanged(int favouritePage){

        Log.d("favouriteVendorList", String.valueOf(favouriteVendorList.size()));
            if(VendorsAdapter.page<=FetchVendorData.total_page) {

                if (!favouriteVendorList.isEmpty()) {
                    favouriteVendorList.remove(favouriteVendorList.size() - 1);
                    Log.d("favouriteVendorList 1", String.valueOf(favouriteVendorList.size()));
                    vendorAdapter.notifyItemRemoved( favouriteVendorList.size());
                }
            }

            Log.d("mysizefavourite", String.valueOf(favouriteVendorList.size()));
            // The size after the placeholder is removed is passed as the argument, so the query
            // receives the count of favourites already held.
            List<Vendors> fetchAdapter=new Vendors().getAllFavoriteVendors( favouriteVendorList.size());
        if(VendorsAdapter.page<FetchVendorData.total_page) {
            fetchAdapter.add(null);
        }
            favouriteVendorList.addAll(fetchAdapter);
            vendorAdapter.notifyDataSetChanged();
            vendorAdapter.setLoaded();
    }


    @Override
    public void onClick(View view) {
        // The pressed button is coloured with the accent colour and the other is reset to black;
        // getChangeTextColorFilterSort resets both.
        switch (view.getId()){
            case R.id.btn_sort_by:
                SortByFragment sortBy=new SortByFragment();
                // Opens SortByFragment as a dialog under the tag "sort_by".
                sortBy.show(getActivity().getSupportFragmentManager(),"sort_by");
                getActivity().overridePendingTransition(R.anim.custom_zoom_in, R.anim.custom_slide_stay);
                sortByButton.setTextColor(ContextCompat.getColor( getContext(), R.color.colorAccent ));
                filterButton.setTextColor(ContextCompat.getColor( getContext(), R.color.black ));
                break;


            case R.id.btn_filter:
                // Hides the no-data text before the filter screen opens.
                tvNoData.setVisibility(View.GONE);
                Intent filterIntent=new Intent(getContext(), FilterProfessionalActivity.class);

                startActivity(filterIntent);
                getActivity().overridePendingTransition(R.anim.custom_slide_up, R.anim.custom_slide_stay);
                filterButton.setTextColor(ContextCompat.getColor( getContext(), R.color.colorAccent ));
                sortByButton.setTextColor(ContextCompat.getColor( getContext(), R.color.black ));
                break;
        }
    }
    /**
     * Deletes every Vendors row from the local database through ActiveAndroid. It then leaves the
     * list holding only a null placeholder and resets the adapter page to 1. The favourites list
     * and its rows are left untouched.
     */
    public static void showProgressBar() {

        new Delete().from(Vendors.class).execute();
        vendorList.clear();
            vendorList.add( null);
        VendorsAdapter.page=1;
        vendorAdapter.notifyDataSetChanged();
    }
    public static void getChangeTextColorFilterSort(Context mContext) {
        filterButton.setTextColor(ContextCompat.getColor( mContext, R.color.black ));
        sortByButton.setTextColor(ContextCompat.getColor( mContext, R.color.black ));
    }

    /**
     * Empties the list with no placeholder, resets the page to 1 and shows the no-data text.
     * Unlike showProgressBar, it leaves the database rows in place.
     */
    public static void hideProgressBar() {
        vendorList.clear();

        VendorsAdapter.page=1;
        vendorAdapter.notifyDataSetChanged();
        tvNoData.setVisibility( View.VISIBLE );

    }


}
