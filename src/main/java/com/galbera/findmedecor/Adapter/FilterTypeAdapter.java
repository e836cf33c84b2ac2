/*
 * Lists filter types and highlights the chosen one, keeping the choice as the is_selected flag of
 * a FilterType record. A row becomes selected in two ways: binding a row whose flag is set, or
 * clicking an unselected row. Either way, the matching City, Business type or Budget fragment is
 * placed in the values container of FilterProfessionalActivity. Static fields hold the last
 * selected name, position and row views across instances, so the next click can repaint and unmark
 * the previous choice.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Activity.FilterProfessionalActivity;
import com.galbera.findmedecor.Fragments.BudgetFragment;
import com.galbera.findmedecor.Fragments.BusinessTypeFragment;
import com.galbera.findmedecor.Fragments.CityFragment;
import com.galbera.findmedecor.Model.FilterType;
import com.galbera.findmedecor.R;

import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.FilterTypeViewHolder> {

    /**
     * Name of the last selected filter type, or empty until a selected row is bound or a row is
     * clicked.
     */
    public static String lastFilterTypeName = "";
    /**
     * Adapter position of that selection, or -1 until one is bound or clicked.
     */
    public static int lastPosition = -1;
    private static LinearLayout lastSelectedLayout = null;
    private static TextView lastSelectedTextView = null;
    private Context context;
    private List<String> filterTypes;

    public FilterTypeAdapter(Context context, List<String> filter_type_List) {
        this.context = context;
        this.filterTypes = filter_type_List;
    }

    @Override
    public FilterTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_sort_by_list, parent, false);
        Log.d("layout_created", "layout_created");
        return new FilterTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterTypeViewHolder holder, final int position) {

        // The record is looked up by type name alone, and its flag is read without a null check,
        // so each listed name needs a stored FilterType.
        final FilterType filterType = new FilterType().getFilterTypeSelected(filterTypes.get(position));
        if (filterType.is_selected == true) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            lastFilterTypeName = filterType.filter_type_name;
            lastSelectedLayout = holder.container;
            lastSelectedTextView = holder.nameText;
            lastPosition = position;
            // Binding the selected row re-commits its fragment, so the values pane follows the
            // selection after rebinding.
            getClickableFilterTypeLayout(position);
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));

        }
        holder.nameText.setText(filterTypes.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            // This record is read once, when the listener is created, not at click time. The first
            // click sets this same object to true, so later clicks on this row do nothing until
            // the row is bound again.
            FilterType filterType = new FilterType().getFilterTypeSelected(filterTypes.get(position));

            @Override
            public void onClick(View v) {
                if (filterType.is_selected == false) {
                    holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));


                    // The fragment swap casts context to FilterProfessionalActivity, so the
                    // adapter must be built with that activity.
                    getClickableFilterTypeLayout(position);
                    filterType.is_selected = true;
                    filterType.save();

                    // The old choice is unmarked after the new one is saved. lastFilterTypeName
                    // still names the old row at this point, because it is updated only below.
                    if (!lastFilterTypeName.isEmpty()) {
                        FilterType lastFilterType = new FilterType().getFilterTypeSelected(lastFilterTypeName);
                        lastSelectedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        lastSelectedTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        lastFilterType.is_selected = false;
                        lastFilterType.save();
                    }
                    lastSelectedTextView = holder.nameText;
                    lastSelectedLayout = holder.container;
                    lastFilterTypeName = filterTypes.get(position);
                    lastPosition = position;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes.size();
    }

    /**
     * Type names are matched case-insensitively; for example, "city" gives CityFragment. A name
     * that matches none of the three leaves the values pane as it was. Each match commits a new
     * fragment instance that replaces whatever the container held.
     */
    public void getClickableFilterTypeLayout(int position) {
        Fragment fragment = null;
        if ("City".equalsIgnoreCase(filterTypes.get(position))) {
            fragment = new CityFragment();
            ((FilterProfessionalActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, fragment).commit();
        } else if ("Business type".equalsIgnoreCase(filterTypes.get(position))) {
            fragment = new BusinessTypeFragment();
            ((FilterProfessionalActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, fragment).commit();
        } else if ("Budget".equalsIgnoreCase(filterTypes.get(position))) {
            fragment = new BudgetFragment();
            ((FilterProfessionalActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, fragment).commit();
        }
    }

    class FilterTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout container;
        View extraView = null;

        FilterTypeViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.filter_sort_by_row_name);
            container = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
