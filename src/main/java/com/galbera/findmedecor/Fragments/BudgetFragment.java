/*
 * Lets the user pick a budget from a spinner whose labels and numeric values come from two
 * parallel resource arrays. Choosing any entry but the first saves the matching value through
 * Utils and keeps the label and position in static fields, so a recreated fragment restores the
 * choice and the drop-down highlights it. getBudgetClear resets those statics to the first entry.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

public class BudgetFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    Spinner spinner;
    private String[] budgetKeys;
    private int[] budgetValues;
    /**
     * Static, so the choice outlives this fragment instance and is shared by every BudgetFragment
     * when drop-down rows are styled.
     */
    private static int selectedPosition;
    static String selectedBudget = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget, container, false);
        spinner = (Spinner)view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        budgetKeys = getResources().getStringArray(R.array.budget_key_list);
        // Indexed by spinner position in onItemSelected, so it needs at least as many entries as
        // budgetKeys.
        budgetValues = getResources().getIntArray(R.array.budget_value_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.filter_sort_by_list, R.id.filter_sort_by_row_name,  budgetKeys) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv =  (TextView) view.findViewById(R.id.filter_sort_by_row_name);
                // The saved position gets accent background with primary text; with nothing chosen
                // selectedPosition is 0, so row 0 takes this first branch, and the gray branch
                // applies to row 0 only after another row was chosen.
                if(position == selectedPosition){
                    spinner.setSelection(selectedPosition);
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                }
                else if(position==0){
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_gray));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                }
                else {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Restores the last chosen label; ArrayAdapter.getPosition returns -1 if that label is not
        // among budgetKeys.
        if(selectedBudget != null){
            int spinnerPosition = adapter.getPosition(selectedBudget);
            spinner.setSelection(spinnerPosition);
        }

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so the first entry never overwrites the stored budget; choosing
        // position 3 saves String.valueOf(budgetValues[3]).
        if(position != 0) {
            selectedPosition = position;
            spinner.setSelection(position);
            selectedBudget = parent.getItemAtPosition(position).toString();
            Utils.set_budget(getContext(), String.valueOf(budgetValues[position]));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Resets both statics so the next view restores no label and styles row 0 as chosen; the value
     * already saved through Utils is left as it is.
     */
    public static void getBudgetClear() {
        selectedPosition = 0;
        selectedBudget = null;
    }
}
