/*
 * Shows the affiliations of the vendor whose UUID Utils holds, one per row in a single-column
 * staggered grid. onCreateView reads from local storage when that vendor already has stored rows,
 * and otherwise starts FetchVendorAffiliation. Views and list are static, so the static
 * displayVendorAffiliations works without an instance but needs onCreateView to have assigned them
 * first.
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

import com.galbera.findmedecor.Adapter.AffiliationAdapter;
import com.galbera.findmedecor.Api.FetchVendorAffiliation;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Affiliation;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

public class VendorAffiliationFragment extends Fragment {

    static TextView noAffiliationText;

    static List<Affiliation> affiliationList;
    static RecyclerView affiliationGrid;
    public static Boolean affiliation_rendered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.vendor_affiliation_fragment, container, false);
        noAffiliationText = v.findViewById(R.id.input_no_affiliation_articles_exists);
        affiliationGrid = v.findViewById(R.id.affiliation_masonry_grid);
        // A span count of 1 gives a single column.
        affiliationGrid.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Zero stored rows for this vendor UUID chooses the server; UUID.fromString throws if the
        // stored value is not a valid UUID.
        if(new Affiliation().getAffiliationCount(UUID.fromString(Utils.get_vendor_uuid(getContext()))) == 0){
            Log.d("Affiliation", "FetchServer");
            new FetchVendorAffiliation(getContext());
        }else {
            Log.d("Affiliation", "fromDatabase");
            displayVendorAffiliations(getContext());
        }

        // Added after the branch, so the spacing applies whether rows come from storage now or
        // from a later fetch; one decoration is added per view creation.
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        affiliationGrid.addItemDecoration(decoration);

        return v;
    }

    public static void displayVendorAffiliations(Context context){
        // Hidden on every display call, even when the read list is empty.
        noAffiliationText.setVisibility(View.GONE);
        // Read fresh each time from the vendor UUID current at call time, replacing the previous
        // list.
        affiliationList = new Affiliation().getAffiliationList(UUID.fromString(Utils.get_vendor_uuid(context)));
        Log.d("aff", String.valueOf(affiliationList));
        AffiliationAdapter affiliationAdapter = new AffiliationAdapter(affiliationList, context);
        affiliationGrid.setAdapter(affiliationAdapter);
    }
}
