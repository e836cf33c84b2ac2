/*
 * Stores reviews as ActiveAndroid rows that link a reviewing user_uuid to a project_uuid, a
 * vendor_uuid, or both, with type telling the kinds apart. Each row also holds the helpful,
 * not-helpful and reported flags and the action counts. The two check methods test whether a user
 * has already reviewed a project or a professional. The list, paging and count methods return
 * reviews for one vendor or for all vendors, 10 per page.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Reviews extends Model {

    @Column(name = "review_uuid")
    public UUID review_uuid;

    @Column(name = "reviewer")
    public String reviewer;

    @Column(name = "type")
    public String type;

    /**
     * The field is review_date but the column is "date", so any query text must use "date".
     */
    @Column(name = "date")
    public String review_date;

    @Column(name = "reviewer_image")
    public String reviewer_image;

    @Column(name = "verified")
    public Boolean verified;

    @Column(name = "content")
    public String content;

    @Column(name = "rating")
    public String rating;

    @Column(name = "action")
    public String action;

    @Column(name = "project_name")
    public String project_name;

    @Column(name = "project_uuid")
    public UUID project_uuid;

    @Column(name = "user_uuid")
    public UUID user_uuid;

    /**
     * Primitive ints, so a new instance starts at 0 for both counts.
     */
    @Column(name = "action_yes_count")
    public int action_yes_count;

    @Column(name = "total_action_count")
    public int total_action_count;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;

    @Column(name = "helpful_review")
    public boolean helpful_review;

    @Column(name = "not_helpful_review")
    public boolean not_helpful_review;

    @Column(name = "reported")
    public boolean reported;

    public Reviews() {
        super();
    }

    /**
     * Matches on user and project only, with no type filter.
     */
    public Boolean check_if_exist_for_project(UUID project_uuid,UUID user_uuid) {
        List<Reviews> reviewsList = new Select()
                .from(Reviews.class)
                .where("user_uuid = ?", user_uuid)
                .where("project_uuid = ?",project_uuid)
                .execute();
        if (reviewsList.size()==0) {
            return false;
        }
        return true;
    }

    /**
     * type must equal "Professional" exactly, with the same case, and must belong to this user and
     * vendor; reviews of another type for the same vendor are not counted.
     */
    public Boolean check_if_exist_for_professional(UUID user_uuid,UUID vendor_uuid) {
        List<Reviews> reviewsList = new Select()
                .from(Reviews.class)
                .where("user_uuid = ?", user_uuid)
                .where("type = ?","Professional")
                .where("vendor_uuid = ?",vendor_uuid)
                .execute();
        if (reviewsList.size()==0) {
            return false;
        }
        return true;
    }

    public List<Reviews> getVendorReviewList(UUID vendor_uuid) {
        return new Select()
                .from(Reviews.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
    }

    public int getCount(){
        List<Reviews> oReivews = new Select()
                .from(Reviews.class)
                .execute();
        return oReivews.size();
    }

    /**
     * Logs the offset, then returns 10 reviews across all vendors starting there, with no
     * ordering.
     */
    public List<Reviews> getAllReviews(int offset){
        Log.d("offset",String.valueOf(offset));
        return  new Select()
                .from(Reviews.class)
                .offset(offset)
                .limit(10)
                .execute();

    }

    /**
     * Returns the single review with that uuid, or null when there is none.
     */
    public Reviews getVendorReviewByReviewUuid(UUID review_uuid) {
        return new Select()
                .from(Reviews.class)
                .where("review_uuid = ?", review_uuid)
                .executeSingle();
    }

    /**
     * Pages one vendor's reviews 10 at a time. With getCountByUuid giving 23, offsets 0, 10 and 20
     * return 10, 10 and 3 rows.
     */
    public List<Reviews> getVendorReviewListByoffset(UUID vendor_uuid,int offset) {
        return new Select()
                .from(Reviews.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .offset(offset)
                .limit(10)
                .execute();
    }

    /**
     * Counts the same vendor-filtered set that getVendorReviewListByoffset pages through.
     */
    public int getCountByUuid(UUID vendor_uuid){
        List<Reviews> oReivews = new Select()
                .from(Reviews.class)
                .where("vendor_uuid = ?",vendor_uuid)
                .execute();
        return oReivews.size();
    }

}
