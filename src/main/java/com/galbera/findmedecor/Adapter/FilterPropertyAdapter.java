/*
 * Shows the sub-category names of one category, residential or commercial, and marks the chosen
 * one through the stored is_selected flag of the matching SubCategory record. Binding reads that
 * flag to colour each row, and it saves the selected row's name and views in static fields. A
 * click on an unselected row does four things: it saves that row as selected, repaints the
 * remembered row and unmarks its record, makes the clicked row the remembered one, and writes the
 * category and sub-category into preferences through Utils. Because the remembered names and views
 * are static, every instance of the adapter shares them, and they outlive the adapter.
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
import com.galbera.findmedecor.Model.SubCategory;
import com.galbera.findmedecor.R;

import java.util.List;

public class FilterPropertyAdapter extends RecyclerView.Adapter<FilterPropertyAdapter.SubCategoryViewHolder> {
    /**
     * Name of the residential sub-category last seen as selected, or empty until one is bound or
     * clicked. A click uses it to find and unmark the previous choice.
     */
    public static String lastRecidencialName = "";
    public static String lastCommercialName = "";
    /**
     * This is static, so building a new adapter changes the category for every live instance,
     * including click listeners that are already bound, since they read this field at click time.
     */
    static String categoryName;
    /**
     * Views of the last selected row. The next click repaints them in the unselected colours. They
     * are null until a selected row is bound or a row is clicked.
     */
    private static LinearLayout lastSelectedLayout = null;
    private static TextView lastSelectedTextView = null;
    private Context context;
    private List<String> subCategoryList;

    public FilterPropertyAdapter(Context context, List<String> sub_category_list, String CategoryName) {
        this.context = context;
        subCategoryList = sub_category_list;
        categoryName = CategoryName;
    }

    /**
     * Unmarks and saves the residential record named by lastRecidencialName, and does nothing when
     * that lookup returns null. The remembered name itself is left unchanged.
     */
    public static void getResidentialSubCategoryClear() {
        SubCategory subCategory = new SubCategory().getSubCategorySelected(lastRecidencialName, "residential");
        if (subCategory != null) {
            subCategory.is_selected = false;
            subCategory.save();
        }
    }

    /**
     * Same as the residential clear, but it looks up lastCommercialName under the commercial
     * category.
     */
    public static void getCommertialSubCategoryClear() {
        SubCategory subCategory = new SubCategory().getSubCategorySelected(lastCommercialName, "commercial");
        if (subCategory != null) {
            subCategory.is_selected = false;
            subCategory.save();
        }
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_sort_by_list, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        // The record is looked up by name and category on every bind, and its flag is read without
        // a null check, so every listed name needs a stored record.
        final SubCategory subCategory = new SubCategory().getSubCategorySelected(subCategoryList.get(position), categoryName);
        if (subCategory.is_selected == true) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            // A selected row found while binding becomes the remembered selection, so a later
            // click in the same category can unmark it.
            if (categoryName.equalsIgnoreCase("residential")) {
                lastRecidencialName = subCategory.sub_category_name;
            } else {
                lastCommercialName = subCategory.sub_category_name;
            }
            lastSelectedLayout = holder.container;
            lastSelectedTextView = holder.nameText;
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));

        }
        holder.nameText.setText(subCategoryList.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is fetched again at click time, so its flag reflects saves made after
                // this row was bound.
                final SubCategory subCategory = new SubCategory().getSubCategorySelected(subCategoryList.get(position), categoryName);
                // When checkIfExistsSelected reports false for this category, the other category's
                // remembered record is cleared. As a result, choosing a first commercial entry
                // drops the stored residential choice.
                boolean checkIfExistsSelected = new SubCategory().checkIfExistsSelected(categoryName);
                Log.d("checkCheck", String.valueOf(checkIfExistsSelected));
                if (checkIfExistsSelected == false) {
                    if (categoryName.equalsIgnoreCase("residential")) {
                        getCommertialSubCategoryClear();
                    } else {
                        getResidentialSubCategoryClear();
                    }
                }

                // Clicking a row that is already selected does nothing; nothing here deselects a
                // row on a second tap.
                if (subCategory.is_selected == false) {

                    holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                    Log.d("linear", holder.container.toString());
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    subCategory.is_selected = true;
                    subCategory.save();

                    SubCategory lastSubCategory;
                    // The previous row is repainted and its record unmarked while
                    // lastRecidencialName and the remembered views still point at it. Only after
                    // that are they moved to the clicked row.
                    if (!lastRecidencialName.isEmpty() && categoryName.equalsIgnoreCase("residential")) {
                        lastSubCategory = new SubCategory().getSubCategorySelected(lastRecidencialName, categoryName);
                        lastSelectedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        lastSelectedTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        if (lastSubCategory != null) {
                            lastSubCategory.is_selected = false;
                            lastSubCategory.save();

                        }

                    } else if (!lastCommercialName.isEmpty() && categoryName.equalsIgnoreCase("commercial")) {
                        lastSubCategory = new SubCategory().getSubCategorySelected(lastCommercialName, categoryName);
                        lastSelectedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        lastSelectedTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        lastSubCategory.is_selected = false;
                        lastSubCategory.save();

                    }
                    // The clicked row is remembered only now. Updating the name earlier would make
                    // the lookup above find and unmark the row that was just selected.
                    lastSelectedTextView = holder.nameText;
                    lastSelectedLayout = holder.container;
                    if (categoryName.equalsIgnoreCase("residential")) {
                        lastRecidencialName = subCategoryList.get(position);

                    } else {
                        lastCommercialName = subCategoryList.get(position);

                    }
                    /**
                     * Store the selected category and sub category in shared preferences.
                     */
                    if (categoryName.equalsIgnoreCase("residential")) {
                        Utils.set_all_portfolio_category(context, categoryName.toLowerCase());
                        Utils.set_sub_category(context, subCategoryList.get(position));
                    } else {
                        Utils.set_all_portfolio_category(context, categoryName.toLowerCase());
                        Utils.set_sub_category(context, subCategoryList.get(position));
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        LinearLayout container;

        SubCategoryViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.filter_sort_by_row_name);
            container = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
