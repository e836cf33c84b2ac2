/*
 * Stores projects as ActiveAndroid rows with their details, social links, rating and the
 * vendor_uuid that owns them. Lookups go by project uuid or by vendor. getAllVendorProjects and
 * getAllProjects return pages of 10 rows from an offset, and the count methods give totals for
 * deciding how many pages there are. project_data_exists is a per-row flag that
 * check_project_data_exists reads back.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Projects extends Model {

    @Column(name = "uuid")
    public  UUID uuid;

    @Column(name = "name")
    public String name;

    @Column(name = "category_name")
    public String category_name;

    @Column(name = "sub_category")
    public String sub_category;

    @Column(name = "client_name")
    public String client_name;

    @Column(name = "project_budget")
    public String project_budget;

    @Column(name = "project_time")
    public String project_time;

    @Column(name = "project_location")
    public String project_location;

    @Column(name = "cover_pic")
    public String cover_pic;

    @Column(name = "is_verified")
    public Boolean is_verified;

    @Column(name = "vendor_uuid")
    public  UUID vendor_uuid;

    @Column(name = "project_description")
    public String project_description;

    @Column(name = "facebook")
    public String facebook;

    @Column(name = "linkedin")
    public String linkedin;

    @Column(name = "twitter")
    public String twitter;

    @Column(name = "google")
    public String google;

    @Column(name = "scope_of_works")
    public String scope_of_works;

    @Column(name = "project_type_of_works")
    public String project_type_of_works;

    @Column(name = "project_area")
    public String project_area;

    /**
     * A boxed Float, so a row saved without a rating reads back as null, not 0.
     */
    @Column(name = "rating")
    public Float rating;

    @Column(name = "project_data_exists")
    public Boolean project_data_exists;


    public Projects() {
        super();
    }


    /**
     * Loads every row with the uuid and returns true if there is at least one.
     */
    public Boolean check_if_exist(UUID uuid) {
        List<Projects> projectList = new Select()
                .from(Projects.class)
                .where("uuid = ?", uuid)
                .execute();
        if (projectList.size()==0) {
            return false;
        }
        return true;
    }

    /**
     * Expects a saved project with this uuid, which check_if_exist can confirm first. It returns
     * the row's project_data_exists as a Boolean, which can itself be null if the flag was never
     * set.
     */
    public Boolean check_project_data_exists(UUID uuid){
        Projects projects = new Select()
                .from(Projects.class)
                .where("uuid = ?", uuid)
                .executeSingle();

        return projects.project_data_exists;
    }

    /**
     * One vendor's projects, 10 per page with no ordering; offsets 0, 10 and 20 give the first
     * three pages.
     */
    public List<Projects> getAllVendorProjects(UUID vendor_id , int offset) {
        return new Select()
                .from(Projects.class)
                .where("vendor_uuid = ?", vendor_id)
                .offset(offset)
                .limit(10)
                .execute();
    }

    public Projects getProjectData(UUID project_uuid) {
        Projects oProject = new Select()
                .from(Projects.class)
                .where("uuid = ?", project_uuid)
                .executeSingle();
        return oProject;
    }

    /**
     * Counts every project in the table, for all vendors.
     */
    public int getCount() {
        List<Projects> oProjectList = new Select()
                .from(Projects.class)
                .execute();
        return oProjectList.size();
    }


    /**
     * Returns a count rather than a list: the number of projects stored for the vendor, which is
     * the total to page through with getAllVendorProjects.
     */
    public int getVendorProjects(UUID vendor_uuid) {
        List<Projects> oProjectList = new Select()
                .from(Projects.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
        return oProjectList.size();
    }

    /**
     * Pages over all vendors' projects, 10 per call. With 25 rows, offsets 0, 10 and 20 return 10,
     * 10 and 5 rows.
     */
    public List<Projects> getAllProjects(int offset) {
        return new Select()
                .from(Projects.class)
                .offset(offset)
                .limit(10)
                .execute();
    }

    /**
     * Counts every row, giving the total that getAllProjects pages through.
     */
    public int getAllProjectsCount(){
        List<Projects> oProjectList = new Select()
                .from(Projects.class)
                .execute();
        return oProjectList.size();
    }

}
