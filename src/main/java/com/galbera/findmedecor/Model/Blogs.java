/*
 * Keeps blog posts as ActiveAndroid rows, each tied to a vendor_uuid. Posts by the account held in
 * Settings.fmd_user_uuid are kept apart from all others. getAllBlogs reads a stored blog-type
 * value through Utils to choose which of the two sets to page through, and getFmdBlogCount counts
 * that account's set. The remaining methods look up posts by uuid or by vendor.
 */
package com.galbera.findmedecor.Model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Settings;

import java.util.List;
import java.util.UUID;

public class Blogs extends Model {

    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "blog_title")
    public String blog_title;

    @Column(name = "blog_image")
    public String blog_image;

    @Column(name = "blog_description")
    public String blog_description;

    @Column(name = "blog_published_date")
    public String blog_published_date;

    @Column(name = "author")
    public String author;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;


    public List<Blogs> getBlogList(UUID vendor_uuid) {
        return new Select()
                .from(Blogs.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
    }

    public Boolean check_if_exist(UUID uuid) {
        List<Blogs> blogsList = new Select()
                .from(Blogs.class)
                .where("uuid = ?", uuid)
                .execute();
        if (blogsList.size()==0) {
            return false;
        }
        return true;
    }

    public List<Blogs> getFMDBlogs(int id) {
        return new Select()
                .from(Blogs.class)
                .where("id > ?",id)
                .where("id < ?",id)
                .execute();
    }

    /**
     * If the stored blog type equals "user_blog" (ignoring case), this returns posts whose vendor
     * is not the app account; any other value returns that account's own posts. Both branches
     * return up to 10 rows from offset, with no ordering.
     */
    public List<Blogs> getAllBlogs(Context context, int offset) {
        UUID fmd_user = Settings.fmd_user_uuid;
        List<Blogs> blogsList;

        String blog_type = Utils.get_all_blog_type(context);
        if(blog_type.equalsIgnoreCase("user_blog")){
             blogsList = new Select()
                    .from(Blogs.class)
                    .where("vendor_uuid != ?", fmd_user)
                    .limit(10)
                    .offset(offset)
                    .execute();

        }else {

            blogsList = new Select()
                    .from(Blogs.class)
                    .where("vendor_uuid = ?", fmd_user)
                    .limit(10)
                    .offset(offset)
                    .execute();

        }
        return blogsList;
    }

    /**
     * True only when the row with ActiveAndroid id 1 is present, whatever other rows the table
     * holds.
     */
    public Boolean blogExists(){
        Blogs oBlogs = new Select()
                .from(Blogs.class)
                .where("id = ?", 1)
                .executeSingle();
        if (oBlogs==null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Counts the same set that the non-"user_blog" branch of getAllBlogs pages through, so a
     * caller can compare the count with how many rows it has loaded.
     */
    public int getFmdBlogCount(){
        UUID fmd_user = Settings.fmd_user_uuid;
        List<Blogs> oBlogsList = new Select()
                .from(Blogs.class)
                .where("vendor_uuid = ?", fmd_user)
                .execute();

        return oBlogsList.size();
    }

    /**
     * Counts by loading every row for the vendor, so it equals getBlogList(vendor_uuid).size().
     */
    public int getVendorBlogCount(UUID vendor_uuid){
        List<Blogs> oBlogsList = new Select()
                .from(Blogs.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();

        return oBlogsList.size();
    }


}
