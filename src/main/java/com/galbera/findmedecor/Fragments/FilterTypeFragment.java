/*
 * Shows the type filter choices as a vertical list with dividers between rows. It reads the
 * filter_type_list string array from resources, copies it into typeList and binds that list to the
 * RecyclerView through a FilterTypeAdapter. All of this happens in onCreateView, so every new view
 * rebuilds the list from resources.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbera.findmedecor.Adapter.FilterTypeAdapter;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterTypeFragment extends Fragment {
    private RecyclerView recyclerView;
    private List<String> typeList = new ArrayList<String>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Reuses the fragment_city layout, which must contain filter_name_recyclerView or the
         // lookup below returns null.
         View view = inflater.inflate(R.layout.fragment_city,container,false);
        recyclerView = view.findViewById(R.id.filter_name_recyclerView);

        String[] types = getResources().getStringArray(R.array.filter_type_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Arrays.asList returns a fixed-size view of the array, so the entries are copied into an
        // ArrayList to give the adapter a list that can be resized.
        typeList = new ArrayList<String>(Arrays.asList(types));
        FilterTypeAdapter filterTypeAdapter = new FilterTypeAdapter(getContext(), typeList);


        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(filterTypeAdapter);

       return view;
    }
}
