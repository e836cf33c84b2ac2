/*
 * Lists business types as toggle rows whose selection lives in BusinessType records, not in the
 * adapter. Each bind colours a row from its record's is_selected flag. A tap flips and saves that
 * flag, then rebuilds a comma-separated list from allSelectedBusinessType and stores it through
 * Utils, falling back to three fixed types when nothing is selected. getBusinessTypeClear resets
 * the saved flag of each listed type.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.BusinessType;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterBusinessTypeAdapter extends RecyclerView.Adapter<FilterBusinessTypeAdapter
        .FilterBusinessTypeViewHolder> {

    /**
     * Static and replaced by each constructor, so the static clear method works on the names given
     * to the most recently created adapter.
     */
    private static List<String> selectedTypes = new ArrayList<>();
    private Context context;

    public FilterBusinessTypeAdapter(Context context, List<String> filter_elements_List) {
        this.context = context;
        this.selectedTypes = filter_elements_List;
    }

    /**
     * Only records that are selected are changed and saved, so unselected types cause no writes.
     * Rows already on screen keep their colours until they are bound again.
     */
    public static void getBusinessTypeClear() {
        // For clear all filtered options
        for (int i = 0; i < selectedTypes.size(); i++) {
            BusinessType businessType = new BusinessType().getSelected(selectedTypes.get(i));
            if (businessType.is_selected) {
                businessType.is_selected = false;
                businessType.save();
            }
        }
    }

    @Override
    public FilterBusinessTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_sort_by_list, parent, false);
        Log.d("layout_created_dkg", "layout_created_dkg");
        return new FilterBusinessTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterBusinessTypeViewHolder holder, final int position) {
        // The saved record, not the holder, decides the colours, so a recycled row gets the right
        // look for the type it now shows.
        if (new BusinessType().getSelected(selectedTypes.get(position)).is_selected) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.rowName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color
                    .colorPrimary));
            holder.rowName.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.rowName.setText(selectedTypes.get(position));
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is read again on click rather than reused from bind, so the toggle
                // starts from the saved state. The position is the one captured when the row was
                // bound.
                BusinessType businessType = new BusinessType().getSelected(selectedTypes.get
                        (position));
                if (!businessType.is_selected) {
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.rowName.setTextColor(ContextCompat.getColor(context, R.color
                            .colorPrimary));
                    businessType.is_selected = true;
                } else {
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color
                            .colorPrimary));
                    holder.rowName.setTextColor(ContextCompat.getColor(context, R.color.black));
                    businessType.is_selected = false;
                }
                // The record is saved before allSelectedBusinessType is read, so the rebuilt list
                // includes this tap's change.
                businessType.save();
                // Example: an array holding Architect and InteriorDesigner prints as "[Architect,
                // InteriorDesigner]", which becomes "Architect,InteriorDesigner". Removing all
                // whitespace also joins any spaces inside a name.
                String resultString = Arrays.toString(new BusinessType().allSelectedBusinessType
                        ())
                        .replace("[", "")  //remove the left bracket
                        .replace("]", "")  //remove the right bracket
                        .replaceAll("\\s", "");
                Log.d("resultString", resultString);
                // An empty array prints as "[]", which strips to an empty string.
                if (resultString.isEmpty()) { //When no business_type is selected, use all types
                    Utils.set_business_type(context, "InteriorDesigner,InteriorDecorator,Architect");
                } else {
                    Utils.set_business_type(context, resultString);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedTypes.size();
    }

    class FilterBusinessTypeViewHolder extends RecyclerView.ViewHolder {
        TextView rowName;
        LinearLayout rowLayout;

        FilterBusinessTypeViewHolder(View view) {
            super(view);
            rowName = (TextView) view.findViewById(R.id.filter_sort_by_row_name);
            rowLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
