/*
 * Shows the city names from Cities in a divided vertical list with a search box that narrows it
 * while typing. Names keep their source order and duplicates, unlike the business-type list. Each
 * text change lowercases the query, keeps every city whose lowercased name contains it, and
 * installs a new FilterCityAdapter over those matches.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.galbera.findmedecor.Adapter.FilterCityAdapter;
import com.galbera.findmedecor.Model.Cities;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityFragment extends Fragment {

    private TextInputLayout searchLayout;
    private EditText searchInput;
    private RecyclerView recyclerView;
    /**
     * Full list built once in onCreateView; the filter always reads from it, so earlier queries
     * never narrow later results.
     */
    private List<String> cities;
    FilterCityAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_filte_type, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.filter_elements_recyclerView);
        searchLayout = (TextInputLayout) view.findViewById(R.id.input_layout_search_content);
        searchInput = (EditText) view.findViewById(R.id.inputSearch);

        String[] cityNames = new Cities().getCities();

        cities = new ArrayList<>(Arrays.asList(cityNames));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new FilterCityAdapter(getContext(), cities);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Attached after searchInput is bound, because the watcher is registered on that field.
        addTextListener();

        return view;
    }


    public void addTextListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence query, int start, int before, int count) {

                query = query.toString().toLowerCase();

                final List<String> filteredList = new ArrayList<>();

                // Query "Pun" becomes "pun" and keeps each city whose lowercased name contains
                // "pun", in the original order.
                for (int i = 0; i < cities.size(); i++) {

                    final String text = cities.get(i).toLowerCase();
                    if (text.contains(query)) {
                        filteredList.add(cities.get(i));
                    }
                }

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                // Replaces the adapter outright instead of updating the old one's data, so the
                // adapter field tracks the latest filtered list.
                adapter = new FilterCityAdapter(getContext(), filteredList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        });
    }
}
