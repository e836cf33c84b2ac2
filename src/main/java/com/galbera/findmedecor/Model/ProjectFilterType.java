/*
 * Stores project filter type names with an is_selected flag. getProjectFilterTypeSelected fetches
 * one row by name. getProjectFilterPropertyName turns the selection into a property kind,
 * residential or commercial.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class ProjectFilterType extends Model{


    @Column(name = "project_filter_type_name")
    public String project_filter_type_name;

    @Column(name = "is_selected")
    public Boolean is_selected;



    public ProjectFilterType getProjectFilterTypeSelected(String project_filter_type_name) {
        return new Select()
                .from(ProjectFilterType.class)
                .where("project_filter_type_name = ? ", project_filter_type_name)
                .executeSingle();

    }



    /**
     * Only the first selected row in database order is looked at. With nothing selected it returns
     * null; if that row is "Commercial" it returns "Commercial" as stored; if it is "Villa" the
     * result is "residential". Unlike FilterType.getFilterPropertyName, a selection of other names
     * does not give null.
     */
    public String getProjectFilterPropertyName(){
        Boolean value = true;
        String project_filter_property_name = null;
        List<ProjectFilterType> oProjectFilterTypeList = new Select()
                .from(ProjectFilterType.class)
                .where("is_selected = ? ",value)
                .execute();
        // Falls back to "residential" when the first selected type is neither residential nor commercial
        project_filter_property_name = oProjectFilterTypeList.size() > 0 ? !oProjectFilterTypeList.get(0).project_filter_type_name.equalsIgnoreCase("residential")
                && !oProjectFilterTypeList.get(0).project_filter_type_name.equalsIgnoreCase("commercial") ? "residential" : oProjectFilterTypeList.get(0).project_filter_type_name : null;

    return project_filter_property_name;
    }
}
