/*
 * Lists the subcategories of the property type that ProjectFilterType reports, and narrows them as
 * the user types into the search field. onCreateView reads the type, loads SubCategory's names
 * into the static residencial_list and shows them through FilterPropertyAdapter, then
 * addTextListener attaches a watcher. On each text change the watcher builds a filtered copy and a
 * new adapter from it, leaving residencial_list itself untouched, so clearing the search brings
 * every entry back.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galbera.findmedecor.Adapter.FilterPropertyAdapter;
import com.galbera.findmedecor.Model.ProjectFilterType;
import com.galbera.findmedecor.Model.SubCategory;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PropertyTypeFragment extends Fragment{

    /**
     * Full, unfiltered list for the current type; every keystroke filters from this list, not from
     * the previous result, and each onCreateView replaces it.
     */
    public static List<String> residencial_list = new ArrayList<>();

    private TextInputLayout searchLayout;
    private EditText searchEditText;
    private RecyclerView filterRecyclerView;
    FilterPropertyAdapter filterAdapter;
    String projectType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filte_type, container, false);
        filterRecyclerView = view.findViewById(R.id.filter_elements_recyclerView);
        searchLayout = (TextInputLayout) view.findViewById(R.id.input_layout_search_content);
        searchEditText = view.findViewById(R.id.inputSearch);

        // Lower-cased once so the same form reaches SubCategory and both adapters; any value other
        // than "residential" gets the commercial hint.
        projectType = new ProjectFilterType().getProjectFilterPropertyName().toLowerCase();
        if (projectType.equalsIgnoreCase("residential")){
            searchEditText.setHint("Search Residential...");
        }else {
            searchEditText.setHint("Search Commercial...");

        }
        String[] arraySub  =  new SubCategory().getSubCategory(projectType);
        // Arrays.asList returns a fixed-size view of the array, so the copy into an ArrayList
        // gives a list of its own.
        residencial_list = new ArrayList<String>(Arrays.asList(arraySub));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterAdapter = new FilterPropertyAdapter(getContext(), residencial_list, projectType);
        // The divider is added only here, once per view; the watcher swaps adapters on the same
        // RecyclerView and keeps it.
        filterRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        filterRecyclerView.setAdapter(filterAdapter);

        // Must run after searchEditText is assigned above; each call would attach one more
        // watcher.
        addTextListener();

        return view;

    }

    public void addTextListener() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // filter the sub-categories by the typed text

                String query = s.toString().toLowerCase();
                final List<String> filteredModelList = new ArrayList<>();
                for (int i = 0; i < residencial_list.size(); i++) {

                    final String text = residencial_list.get(i).toLowerCase();
                    if (text.contains(query)) {

                        // The original string is kept, not the lower-cased copy, so names show as
                        // loaded and in their original order.
                        filteredModelList.add(residencial_list.get(i));
                    }
                }
                // A fresh layout manager and adapter are built on every text change, so scroll
                // position returns to the top of the filtered list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                filterRecyclerView.setLayoutManager(layoutManager);
                filterAdapter = new FilterPropertyAdapter(getContext(), filteredModelList, projectType);
                filterRecyclerView.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
}
