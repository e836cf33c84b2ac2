/*
 * Holds team member records for vendors in a local ActiveAndroid table, linked to their vendor
 * through vendor_uuid; the methods query the table rather than reading the instance's fields.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class VendorTeam extends Model {

    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "team_fullname")
    public String team_fullname;

    @Column(name = "team_position")
    public String team_position;

    @Column(name = "team_description")
    public String team_description;

    @Column(name = "team_image")
    public String team_image;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;

    /**
     * Loads every row with this uuid, then reports true when the list is not empty.
     */
    public Boolean check_if_exist(UUID id){
        List<VendorTeam> users =  new Select().from(VendorTeam.class).where("uuid = ?",id).execute();
        if(users.size() == 0){
            return false;
        } else {
            return true;
        }
    }

    public List<VendorTeam> getVendorList(UUID uuid){
       return new Select().from(VendorTeam.class).where("vendor_uuid = ?",uuid).execute();
    }

    /**
     * Counts by loading all of the vendor's rows into a list and taking its size.
     */
    public int getVendorTeamCount(UUID uuid){
        return new Select().from(VendorTeam.class).where("vendor_uuid = ?",uuid).execute().size();
    }
}
