/*
 * Shows the team members of the vendor whose id Utils.get_vendor_uuid returns, in a single-column
 * staggered grid. onCreateView counts the team rows stored for that vendor. With none, it creates
 * a FetchVendorTeam and leaves the grid empty; otherwise it fills the grid at once through
 * displayVendorTeam. That method is static and reaches the views only through static fields, so it
 * must not run before onCreateView has set them.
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

import com.galbera.findmedecor.Adapter.VendorTeamAdapter;
import com.galbera.findmedecor.Api.FetchVendorTeam;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.VendorTeam;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

public class VendorTeamFragment extends Fragment {
    static TextView noTeamTextView;
    static List<VendorTeam> teamList;
    static RecyclerView teamGrid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate( R.layout.vendor_team_fragment,container,false);
        noTeamTextView=(TextView) rootView.findViewById( R.id.input_no_vendor_team_articles_exists);
        teamGrid=(RecyclerView) rootView.findViewById( R.id.vendor_team_masonry_grid);
        // A span count of 1 gives a single column.
        teamGrid.setLayoutManager( new StaggeredGridLayoutManager( 1,StaggeredGridLayoutManager.VERTICAL) );

        // UUID.fromString throws IllegalArgumentException if the stored vendor id is not in UUID
        // form, which would fail view creation.
        int vendorTeamCount=new VendorTeam().getVendorTeamCount(UUID.fromString(Utils.get_vendor_uuid(getContext())));

        if (vendorTeamCount==0) {
            new FetchVendorTeam(getContext());
            Log.d("vendorTeamCount","ServerFetch");
        }
        else {
            Log.d("vendorTeamCount","fromDatabase");
            displayVendorTeam( getContext());
        }

        // Added once per created view.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(10);
        teamGrid.addItemDecoration(itemDecoration);

        return rootView;
    }
    /**
     * Hides the empty-team text, then loads the team rows for the vendor id read from the given
     * context. The text stays hidden even when no rows come back. Each call replaces the grid's
     * adapter with a new VendorTeamAdapter.
     */
    public static void displayVendorTeam(Context context)
    {
        noTeamTextView.setVisibility( View.GONE);
        teamList = new VendorTeam().getVendorList(UUID.fromString( Utils.get_vendor_uuid(context)));
        Log.d("vendor", String.valueOf(teamList));
        final VendorTeamAdapter teamTeamAdapter=new VendorTeamAdapter(teamList,context);
        teamGrid.setAdapter( teamTeamAdapter);
    }
}
