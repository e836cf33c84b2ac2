/*
 * Stores a vendor's recognitions as ActiveAndroid rows, each with a title, date, description,
 * issuer, image and share URL. check_if_exist tests whether a recognition uuid is already stored,
 * and the list and count methods return the rows of one vendor_uuid.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Recognition extends Model {


    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "recognition_title")
    public String recognition_title;

    @Column(name = "recognition_date")
    public String recognition_date;


    @Column(name = "recognition_description")
    public String recognition_description;

    @Column(name = "recognition_issuer")
    public String recognition_issuer;

    @Column(name = "recognition_image")
    public String recognition_image;

    @Column(name = "recognition_share_url")
    public String recognition_share_url;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;


    /**
     * Returns every recognition for the vendor, unpaged and in database order; a vendor with none
     * gives an empty list.
     */
    public List<Recognition> getRecognitionList(UUID vendor_uuid) {
        return new Select()
                .from(Recognition.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
    }

    /**
     * Matches on the recognition uuid only, so the same uuid stored under a different vendor still
     * counts.
     */
    public Boolean check_if_exist(UUID uuid) {
        List<Recognition> recognitionList = new Select()
                .from(Recognition.class)
                .where("uuid = ?", uuid)
                .execute();
        if (recognitionList.size()==0) {
            return false;
        }
        return true;
    }

    /**
     * Counts by loading the vendor's rows, so it always equals
     * getRecognitionList(vendor_uuid).size().
     */
    public int getRecognitionCount(UUID vendor_uuid) {
        List<Recognition> oRecognitionList = new Select()
                .from(Recognition.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
        return oRecognitionList.size();
    }


}
