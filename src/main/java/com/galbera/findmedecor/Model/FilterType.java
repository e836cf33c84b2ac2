/*
 * Stores filter type names with an is_selected flag. getfilterType lists every name sorted,
 * getFilterTypeSelected fetches one row by name, and checkIfExists tests the flags.
 * getFilterPropertyName picks from the selected rows the one naming a property kind, residential
 * or commercial, and gives null if none of them does.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class FilterType extends Model{


    @Column(name = "filter_type_name")
    public String filter_type_name;

    @Column(name = "is_selected")
    public Boolean is_selected;


    public String[] getfilterType() {
        List<FilterType> filterTypeList = new Select()
                .from(FilterType.class)
                .orderBy("filter_type_name")
                .execute();
        String[] filterTypeString = new String[filterTypeList.size()];
        int i = 0;
        for (FilterType filterType : filterTypeList) {
            Log.d("filterTypeList", String.valueOf(filterType.filter_type_name));
            filterTypeString[i] = filterType.filter_type_name;
            i++;

        }
        return filterTypeString;
    }

    /**
     * Tests whether at least one row has is_selected equal to the argument; passing true asks
     * whether any filter is selected at all.
     */
    public Boolean checkIfExists(boolean is_selected) {
        FilterType filterType = new Select()
                .from(FilterType.class)
                .where("is_selected = ?", is_selected)
                .executeSingle();
        if(filterType == null){
            return false;
        }else {
            return true;
        }

    }

    public FilterType getFilterTypeSelected(String city) {
        return new Select()
                .from(FilterType.class)
                .where("filter_type_name = ? ", city)
                .executeSingle();

    }

    public int getfilterTypeCount() {
        List<FilterType> ofilterTypeList = new Select()
                .from(FilterType.class)
                .execute();
        return ofilterTypeList.size();
    }

    /**
     * Walks the selected rows in database order and returns the first whose name is "residential"
     * or "commercial" (ignoring case), keeping its stored casing. With selected rows {"Villa",
     * "Commercial"} it returns "Commercial"; with only other names selected, or none, it returns
     * null.
     */
    public String getFilterPropertyName(){
        Boolean value = true;
        String filter_property_name = null;
        List<FilterType> ofilterTypeList = new Select()
                .from(FilterType.class)
                .where("is_selected = ? ",value)
                .execute();

        for (int i = 0; i< ofilterTypeList.size(); i++ ){
            if(ofilterTypeList.get(i).filter_type_name.equalsIgnoreCase("residential") || ofilterTypeList.get(i).filter_type_name.equalsIgnoreCase("commercial")){
                filter_property_name = ofilterTypeList.get(i).filter_type_name;
                break;
            }
       }

        return filter_property_name;
    }
}
