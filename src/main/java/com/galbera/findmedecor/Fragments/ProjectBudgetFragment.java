/*
 * Budget filter spinner: labels come from budget_key_list, and the amounts at the same index come
 * from budget_value_list. Choosing any entry other than index 0 stores the matching amount through
 * Utils.set_project_budget. It also remembers the index and label in static fields, so a new
 * instance reopens with the same choice until getProjectBudgetClear resets them. The drop-down
 * highlights the remembered row.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ProjectBudgetFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private String[] budgetKeys;
    /**
     * Static and shared by every instance; 0 means no budget has been chosen.
     */
    private static int selectedPosition;
    private int[] budgetValues;

    Spinner budgetSpinner;
    static String selectedBudget = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget, container, false);

        budgetSpinner = view.findViewById(R.id.spinner);
        budgetSpinner.setOnItemSelectedListener(this);
        budgetKeys = getResources().getStringArray(R.array.budget_key_list);
        budgetValues = getResources().getIntArray(R.array.budget_value_list);

        // Drop-down rows are built with getView, so they use the filter_sort_by_list layout rather
        // than the drop-down resource set below. The remembered row is checked first. When nothing
        // is chosen (0), row 0 gets the accent colour; the grey style applies to row 0 only after
        // another row has been picked.
        ArrayAdapter<String> budgetAdapter = new ArrayAdapter<String>(getContext(), R.layout.filter_sort_by_list, R.id.filter_sort_by_row_name, budgetKeys) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView filter_sort_by_row_name = v.findViewById(R.id.filter_sort_by_row_name);

                if (position == selectedPosition) {
                    budgetSpinner.setSelection(selectedPosition);
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    filter_sort_by_row_name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                }
                else if(position == 0) {
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.custom_gray));
                    filter_sort_by_row_name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                }
                else {
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    filter_sort_by_row_name.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }

                return v;
            }
        };
        budgetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        budgetSpinner.setAdapter(budgetAdapter);
        if (selectedBudget != null) {
            // The choice is restored by label rather than by index, using the position of that
            // label in the current array.
            int spinnerPosition = budgetAdapter.getPosition(selectedBudget);
            budgetSpinner.setSelection(spinnerPosition);
        }
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Index 0 is ignored, so the first entry never overwrites a stored budget. For example,
        // picking index 2 stores String.valueOf(budgetValues[2]). Both arrays need the same
        // length, or the lookup runs past the end of budgetValues.
        if (i !=0 ) {
            selectedPosition = i;
            budgetSpinner.setSelection(i);
            selectedBudget = adapterView.getItemAtPosition(i).toString();
            Utils.set_project_budget(getContext(), String.valueOf(budgetValues[i]));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    
    }

    /**
     * Clears only the remembered index and label; the amount already stored through Utils is left
     * as it is.
     */
    public static void getProjectBudgetClear() {
        selectedPosition = 0;
        selectedBudget = null;
    }
}
