/*
 * Lists business type names from BusinessType in a divided vertical list and narrows it as the
 * user types in the search box. Names pass through a HashSet first, so duplicates collapse and
 * display order follows the set's iteration, not the source array. Each text change does a
 * case-insensitive substring match against the full deduplicated list and installs a new
 * FilterBusinessTypeAdapter holding the matches.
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

import com.galbera.findmedecor.Adapter.FilterBusinessTypeAdapter;
import com.galbera.findmedecor.Model.BusinessType;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusinessTypeFragment extends Fragment {

    private TextInputLayout searchLayout;
    private EditText searchInput;
    private RecyclerView recyclerView;
    private List<String> businessTypes = new ArrayList<>();
    private Set<String> uniqueBusinessTypes = new HashSet<>();
    private FilterBusinessTypeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_business_type, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.filter_business_type_recyclerView);
        searchLayout = (TextInputLayout) view.findViewById(R.id.input_layout_search_content);
        searchInput = (EditText) view.findViewById(R.id.inputSearch);

        String[] businessTypeNames = new BusinessType().getBusinessTypes();

        // Equal names collapse to one entry here; an array holding the same name twice shows it
        // once.
        uniqueBusinessTypes = new HashSet<>(Arrays.asList(businessTypeNames));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Full deduplicated list built once per view; the search filter always reads from it, so
        // deleting characters widens the results again.
        businessTypes = new ArrayList<>(uniqueBusinessTypes);

        adapter = new FilterBusinessTypeAdapter(getContext(), businessTypes);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Runs after searchInput is bound, since the watcher is registered on that field.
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

            // Both query and name are lowercased, so typing "Arch" matches a name containing
            // "arch" in any case.
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                query = query.toString().toLowerCase();
                final List<String> filteredList = new ArrayList<>();

                for (int i =0; i < businessTypes.size(); i++) {
                    final String text = businessTypes.get(i).toLowerCase();
                    if (text.contains(query)) {
                        filteredList.add(businessTypes.get(i));
                    }
                }

                // A new layout manager and adapter are built on each keystroke rather than
                // updating the old adapter's data; the adapter field always points at the latest
                // one.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);

                adapter = new FilterBusinessTypeAdapter(getContext(), filteredList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
