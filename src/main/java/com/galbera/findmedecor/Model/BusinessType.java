/*
 * Stores business type names as rows with an is_selected flag and reads them back as String arrays
 * for pickers. getBusinessTypes returns every name sorted in ascending order,
 * allSelectedBusinessType returns only the names of rows whose flag is true, getSelected fetches
 * one row by exact name, and getBusinessTypeCount counts the rows.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class BusinessType  extends Model {

    @Column(name = "business_type_name")
    public String business_type_name;

    @Column(name = "is_selected")
    public Boolean is_selected;


    public String[] getBusinessTypes() {
        List<BusinessType> businessTypeList = new Select()
                .from(BusinessType.class)
                .orderBy("business_type_name")
                .execute();
        // The array is sized to the query result, so index i holds the i-th name in ascending
        // order; an empty table gives an empty array.
        String[] cityString = new String[businessTypeList.size()];
        int i = 0;
        for (BusinessType businessType : businessTypeList) {
            Log.d("cities", String.valueOf(businessType.business_type_name));
            cityString[i] = businessType.business_type_name;
            i++;

        }
        return cityString;
    }

    /**
     * Exact, case-sensitive match on business_type_name; returns null when no row has that name.
     */
    public BusinessType getSelected(String city) {
        return new Select()
                .from(BusinessType.class)
                .where("business_type_name = ?", city)
                .executeSingle();

    }

    public int getBusinessTypeCount() {
        List<BusinessType> business_typeList = new Select()
                .from(BusinessType.class)
                .execute();
        return business_typeList.size();
    }

    /**
     * There is no orderBy here, so unlike getBusinessTypes the selected names come back in
     * database order; with nothing selected the array is empty.
     */
    public String[] allSelectedBusinessType() {
        int i = 0;
        List<BusinessType> allSelectedBusinessList = new Select()
                .from(BusinessType.class)
                .where("is_selected =?",true)
                .execute();
        String[] selected_business = new String[allSelectedBusinessList.size()];
        for (BusinessType oBusiness : allSelectedBusinessList) {
            Log.d("selected_Business", String.valueOf(oBusiness.business_type_name));
            selected_business[i] = oBusiness.business_type_name;
            i++;
        }
        return selected_business;
    }
}
