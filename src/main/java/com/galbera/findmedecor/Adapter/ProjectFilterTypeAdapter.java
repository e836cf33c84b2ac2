/*
 * Lists project filter type names, highlights the one whose stored ProjectFilterType record is
 * selected, and puts that type's fragment into FilterProjectActivity's container. Selection lives
 * in two places: in the stored records, written with save(), and in static fields that hold the
 * last selected name, position, row layout and text view. The static fields are shared across
 * adapter instances. Clicking an unselected row highlights it, shows its fragment, and marks its
 * record selected, then recolours the previous row and clears its record. The context must be a
 * FilterProjectActivity, because each fragment swap casts it.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Activity.FilterProjectActivity;
import com.galbera.findmedecor.Fragments.ProjectBudgetFragment;
import com.galbera.findmedecor.Fragments.PropertyTypeFragment;
import com.galbera.findmedecor.Model.ProjectFilterType;
import com.galbera.findmedecor.R;

import java.util.List;

public class ProjectFilterTypeAdapter extends RecyclerView.Adapter<ProjectFilterTypeAdapter.FilterTypeViewHolder> {
    private List<String> filterTypeList;
    private Context context;
    /**
     * An empty name means no earlier selection is known, and a click then skips clearing a
     * previous row.
     */
    public static String lastProjectFilterTypeName="";
    /**
     * The views of the currently highlighted row are kept so that a click can recolour that row
     * directly, without rebinding.
     */
    private static LinearLayout lastSelectedLayout=null;
    private static TextView lastSelectedTextView = null;
    /**
     * Position of the current selection, or -1 before any row has been bound or clicked as
     * selected.
     */
    public static int lastProjectPosition=-1;

    public ProjectFilterTypeAdapter(Context context,List<String> project_filter_type_List){
        this.context=context;
        this.filterTypeList=project_filter_type_List;
    }


    @Override
    public FilterTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_sort_by_list, parent, false);
        FilterTypeViewHolder filterTypeViewHolder = new FilterTypeViewHolder(view);
        return filterTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(final FilterTypeViewHolder holder, final int position) {

        // The stored record is looked up by the row's display name on each bind, so highlighting
        // follows the saved state and not the holder.
        ProjectFilterType projectFilterType = new ProjectFilterType().getProjectFilterTypeSelected(filterTypeList.get(position));
        if (projectFilterType.is_selected) {
            holder.filterLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.filterNameView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Binding a selected row also records it as the last selection and shows its fragment,
            // so the saved choice's fragment opens as soon as the list is shown.
            lastProjectFilterTypeName = projectFilterType.project_filter_type_name;
            lastSelectedLayout = holder.filterLayout;
            lastSelectedTextView = holder.filterNameView;
            lastProjectPosition = position;
            getClickableFilterTypeLayout(position);
        } else {
            holder.filterLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.filterNameView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.filterNameView.setText(filterTypeList.get(position));
        holder.filterLayout.setOnClickListener(new View.OnClickListener() {
            // The record is looked up when the listener is created at bind time. The click sets
            // its flag to true, so later clicks on the same row do nothing.
            ProjectFilterType filterType = new ProjectFilterType().getProjectFilterTypeSelected(filterTypeList.get(position));
            @Override
            public void onClick(View v) {

                if (!filterType.is_selected) {
                    holder.filterLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                    holder.filterNameView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    getClickableFilterTypeLayout(position);
                    filterType.is_selected = true;
                    filterType.save();
                    // The old row is cleared only when an earlier selection exists. Its record is
                    // reloaded by name so that the saved state is updated, not just the colours.
                    if(!lastProjectFilterTypeName.isEmpty()){
                        final ProjectFilterType lastProjectFilterType = new ProjectFilterType().getProjectFilterTypeSelected(lastProjectFilterTypeName);
                        lastSelectedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        lastSelectedTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        lastProjectFilterType.is_selected = false;
                        lastProjectFilterType.save();
                    }
                    // The statics are overwritten only after the previous row has been recoloured,
                    // because those steps read the old values.
                    lastSelectedTextView = holder.filterNameView;
                    lastSelectedLayout = holder.filterLayout;
                    lastProjectFilterTypeName = filterTypeList.get(position);
                    lastProjectPosition=position;
                }
            }
        });
    }
    @Override
    public int getItemCount() {

        return filterTypeList.size();
    }

    class FilterTypeViewHolder extends RecyclerView.ViewHolder{
        private TextView filterNameView;
        private LinearLayout filterLayout;
        FilterTypeViewHolder(View view){
            super(view);
            filterNameView = view.findViewById(R.id.filter_sort_by_row_name);
            filterLayout = view.findViewById(R.id.linear_layout);

        }
    }
    /**
     * Matches the row name without regard to case. "residential" and "commercial" both empty
     * PropertyTypeFragment.residencial_list and show a new PropertyTypeFragment. "Budget" shows
     * ProjectBudgetFragment. Any other name leaves the container unchanged.
     */
    public void getClickableFilterTypeLayout(int position){
        if("residential".equalsIgnoreCase(filterTypeList.get(position))){
            PropertyTypeFragment.residencial_list.clear();
            ((FilterProjectActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, new PropertyTypeFragment()).commit();
        }else if("commercial".equalsIgnoreCase(filterTypeList.get(position))){
            PropertyTypeFragment.residencial_list.clear();
            ((FilterProjectActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, new PropertyTypeFragment()).commit();
        }else if("Budget".equalsIgnoreCase(filterTypeList.get(position))){

            ((FilterProjectActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, new ProjectBudgetFragment()).commit();
        }

    }
}
