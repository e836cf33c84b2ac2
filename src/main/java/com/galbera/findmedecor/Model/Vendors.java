/*
 * Caches vendor profiles in a local ActiveAndroid table, one row per uuid, with profile text,
 * social links, counts, scores, a rating and favourite and featured flags. The methods ignore the
 * instance fields and query the table as a whole: single lookups by uuid, existence checks,
 * counts, and paged lists of ten rows covering either all vendors or only favourites.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Vendors extends Model {

    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "company_name")
    public String company_name;

    @Column(name = "email")
    public String email;

    @Column(name = "primary_contact_person")
    public String primary_contact_person;

    @Column(name = "profile_pic")
    public String profile_pic;

    @Column(name = "business_type")
    public String business_type;

    @Column(name = "city")
    public String city;

    @Column(name = "about_us" )
    public String about_us;

    @Column(name = "location")
    public String location;

    @Column(name = "facebook_link")
    public String facebook_link;

    @Column(name = "google_plus_link")
    public String google_plus_link;

    @Column(name = "linkedin_link")
    public String linkedin_link;

    @Column(name = "twitter_link")
    public String twitter_link;

    @Column(name = "name")
    public String name;

    @Column(name = "five_star_guest_review_score")
    public int five_star_guest_review_score;

    @Column(name = "owner_five_star_review_score")
    public int owner_five_star_review_score;

    @Column(name = "owner_five_star_review_count")
    public int owner_five_star_review_count;

    @Column(name = "affiliation_count")
    public int affiliation_count;

    @Column(name = "news_count")
    public int news_count;

    @Column(name = "publication_count")
    public int publication_count;

    @Column(name = "recognition_count")
    public int recognition_count;

    @Column(name = "review_count")
    public int review_count;

    @Column(name = "team_count")
    public int team_count;

    @Column(name = "verified_projects_count")
    public int verified_projects_count;

    @Column(name = "verified_projects_score" )
    public int verified_projects_score;

    @Column(name = "blog_score")
    public int blog_score;

    @Column(name = "total_proj_img_score")
    public int total_proj_img_score;

    @Column(name = "total_qscore")
    public int total_qscore;

    @Column(name = "rating")
    public float rating;

    @Column(name = "blog_count")
    public int blog_count;

    @Column(name = "project_count")
    public int proj_count;

    @Column(name = "is_favourites")
    public boolean is_favourites;

    @Column(name = "is_featured")
    public boolean is_featured;

    /**
     * Loads every row with the given uuid and reports true when at least one exists; getVendorList
     * returns that same list.
     */
    public Boolean check_if_exist(UUID id){
        List<Vendors> users =  new Select().from(Vendors.class).where("uuid = ?",id).execute();
        if(users.size() == 0){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns one page of at most ten vendors after skipping offSet rows, so offSet 20 gives rows
     * 21 to 30. With no orderBy, row order is whatever the database yields, and an offSet at or
     * past the row count gives an empty list.
     */
    public List<Vendors> getAllVendors(int offSet){
        Log.d("offset",String.valueOf(offSet));
        return new Select().from(Vendors.class).offset(offSet).limit(10).execute();
    }
    /**
     * Returns the first row with this uuid, or null when none is stored.
     */
    public Vendors getVendor(UUID uuid){
        return  new Select().from(Vendors.class).where("uuid = ?",uuid).executeSingle();
    }
    public List<Vendors> getVendorList(UUID uuid){
        return  new Select().from(Vendors.class).where("uuid = ?",uuid).execute();
    }
    /**
     * Looks only for the row whose Model id is 1, not for any row, so it reports whether that
     * single record is present.
     */
    public Boolean vendorExists(){
       Vendors vd = new Select().from(Vendors.class).where("id = ?",1).executeSingle();

       if(vd == null){
           return false;
       } else {
           return true;
       }
    }
    /**
     * Counts by loading every row into a list and taking its size.
     */
    public int getCount(){
        return new Select().from(Vendors.class).execute().size();
    }

    /**
     * Same paging as getAllVendors, limited to rows flagged as favourites; getFavouriteCount gives
     * the total across all such pages.
     */
    public List<Vendors> getAllFavoriteVendors(int offSet){
        Log.d("offset",String.valueOf(offSet));
        return new Select().from(Vendors.class).where("is_favourites = ?",true).offset(offSet).limit(10).execute();
    }

    public int getFavouriteCount(){
        return new Select().from(Vendors.class).where("is_favourites = ?",true).execute().size();
    }
}
