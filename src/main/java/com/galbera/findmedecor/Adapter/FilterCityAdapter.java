/*
 * Lists cities as single-choice rows. The choice is saved in Cities records and mirrored in three
 * static fields: the chosen name, plus that row's layout and text view. Binding a selected city
 * records it as the current choice. Tapping an unselected city marks and saves it, repaints and
 * unselects the previous choice through the static views, and stores the city through Utils, with
 * "All" mapped to "India". Tapping the row that is already chosen changes nothing. getCityClear
 * unselects the saved record of the last chosen city.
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

import com.loopj.android.http.AsyncHttpClient;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Cities;
import com.galbera.findmedecor.R;

import java.util.List;

public class FilterCityAdapter extends RecyclerView.Adapter<FilterCityAdapter.FilterCityViewHolder> {

    /**
     * Empty until a city has been bound as selected or tapped. The tap handler reads an empty
     * value as meaning there is no earlier choice to undo.
     */
    public static String lastCityName = "";
    /**
     * Refer to the holder views that last showed the chosen city, kept so that a later tap can
     * repaint them back to the unselected colours.
     */
    private static LinearLayout selectedLayout = null;
    private static TextView selectedText = null;
    private List<String> cityList;
    private Context context;

    public FilterCityAdapter(Context context, List<String> city_List) {
        this.context = context;
        this.cityList = city_List;
    }

    public static void getCityClear() {
        // Works from lastCityName alone and does nothing when no record is found. The static views
        // keep their colours until the rows are bound again.
        Cities city = new Cities().getCitySelected(lastCityName);
        if (city != null) {
            city.is_selected = false;
            city.save();
        }
    }

    @Override
    public FilterCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_sort_by_list, parent, false);

        return new FilterCityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterCityViewHolder holder, final int position) {

        Cities city = new Cities().getCitySelected(cityList.get(position));
        // Binding a selected row also makes it the current choice, so after the list is shown
        // again a tap knows which city to clear.
        if (city.is_selected) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color
                    .colorAccent));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            lastCityName = city.name;
            selectedLayout = holder.rowLayout;
            selectedText = holder.nameText;
        } else {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.nameText.setText(cityList.get(position));
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is read again on click, so a row that is already selected is ignored
                // and only one city stays selected at a time.
                Cities city = new Cities().getCitySelected(cityList.get(position));
                if (!city.is_selected) {
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                    AsyncHttpClient.log.d("linear", holder.rowLayout.toString());
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    city.is_selected = true;
                    city.save();
                    if (!lastCityName.isEmpty()) {
                        Cities selectedCity = new Cities().getCitySelected(lastCityName);
                        selectedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color
                                .colorPrimary));
                        selectedText.setTextColor(ContextCompat.getColor(context, R.color.black));
                        selectedCity.is_selected = false;
                        selectedCity.save();
                    }
                    // Updated after the old choice is cleared, so the next tap undoes this one.
                    selectedText = holder.nameText;
                    selectedLayout = holder.rowLayout;
                    lastCityName = cityList.get(position);
                    // NOTE: If "All" is selected then set city as "India".

                    if (("All").equalsIgnoreCase(cityList.get(position))) {
                        // Any other name, compared without regard to case against "All", is stored
                        // unchanged.
                        Utils.set_city(context, "India");
                    } else {
                        Utils.set_city(context, cityList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    class FilterCityViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout rowLayout;

        FilterCityViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.filter_sort_by_row_name);
            rowLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
