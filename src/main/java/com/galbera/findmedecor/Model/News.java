/*
 * Stores news items as ActiveAndroid rows tied to a vendor_uuid. check_if_exist tests for a news
 * uuid alone, and the list and count methods return one vendor's items.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class News extends Model {

    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "news_title")
    public String news_title;

    @Column(name = "date")
    public String date;

    @Column(name = "news_description")
    public String news_description;

    @Column(name = "news_image")
    public String news_image;

    @Column(name = "news_publisher")
    public String news_publisher;

    @Column(name = "news_share_url")
    public String news_share_url;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;

    public News() {
        super();
    }

    /**
     * Matches on the news uuid only, so an item counts as present even if it is stored under a
     * different vendor.
     */
    public Boolean check_if_exist(UUID uuid) {
        List<News> newsList = new Select()
                .from(News.class)
                .where("uuid = ?", uuid)
                .execute();
        if (newsList.size()==0) {
            return false;
        }
        return true;
    }

    public List<News> getNewsList(UUID vendor_uuid) {
        return new Select()
                .from(News.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
    }

    /**
     * Loads every row for the vendor and returns the list size, which always equals
     * getNewsList(vendor_uuid).size().
     */
    public int getNewsCount(UUID vendor_uuid) {
        List<News> oNewsList = new Select()
                .from(News.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
        return oNewsList.size();
    }


}
