/*
 * Stores publications as ActiveAndroid rows tied to a vendor_uuid, each with a title, date,
 * description, image, publisher and share URL. check_if_exist tests for a publication uuid, and
 * the list and count methods return one vendor's rows.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Publications extends Model {

    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "publication_title")
    public String publication_title;

    @Column(name = "date")
    public String date;

    @Column(name = "publication_description")
    public String publication_description;

    @Column(name = "publication_image")
    public String publication_image;

    @Column(name = "publication_publisher")
    public String publication_publisher;

    @Column(name = "publication_share_url")
    public String publication_share_url;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;

    public Publications() {
        super();
    }

    /**
     * Matches on the publication uuid alone, without the vendor, and returns true if at least one
     * row is found.
     */
    public Boolean check_if_exist(UUID uuid) {
        List<Publications> newsList = new Select()
                .from(Publications.class)
                .where("uuid = ?", uuid)
                .execute();
        if (newsList.size()==0) {
            return false;
        }
        return true;
    }

    /**
     * Returns Publications rows, not News, for the given vendor, in database order.
     */
    public List<Publications> getNewsList(UUID vendor_uuid) {
        return new Select()
                .from(Publications.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
    }

    /**
     * Loads the vendor's rows and returns their number, equal to the size of
     * getNewsList(vendor_uuid) in this class.
     */
    public int getPublicationsCount(UUID vendor_uuid) {
        List<Publications> oPublicationList = new Select()
                .from(Publications.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
        return oPublicationList.size();
    }


}
