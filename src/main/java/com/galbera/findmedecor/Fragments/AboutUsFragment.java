/*
 * Shows the vendors for the currently stored vendor UUID in a one-column vertical staggered grid.
 * When the view is created it reads the UUID string from Utils, parses it, loads the vendor list
 * through Vendors, and hands that list with the context to AboutUsAdapter.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbera.findmedecor.Adapter.AboutUsAdapter;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;

import java.util.List;
import java.util.UUID;

public class AboutUsFragment  extends Fragment {

        RecyclerView recyclerView;
        List<Vendors> vendors;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.project_about_us_fragment, container, false);
            // UUID.fromString throws if the stored string is null or not a well-formed UUID, so
            // the view cannot be built until a valid vendor UUID has been saved.
            vendors = new Vendors().getVendorList(UUID.fromString(Utils.get_vendor_uuid(getContext())));
            recyclerView = (RecyclerView) view.findViewById(R.id.vendor_about_us_masonry_grid);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            AboutUsAdapter adapter = new AboutUsAdapter(vendors, getContext());
            recyclerView.setAdapter(adapter);
            return view;

        }

}
