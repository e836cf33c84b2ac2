/*
 * Stores the images of a project as rows linked by project_uuid, with caption, description, style,
 * sub-category and a favourite flag. getProjectArtifacts and getProjectArtifactsCount cover the
 * images of one project, and getArtifactDetails finds a single row by its image URL.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class ProjectArtifacts extends Model {


    @Column(name = "project_uuid")
    public UUID project_uuid;

    @Column(name = "uuid")
    public UUID uuid;


    @Column(name = "image_url")
    public String image_url;

    @Column(name = "image_caption")
    public String image_caption;


    @Column(name = "image_description")
    public String image_description;

    @Column(name = "image_style")
    public String image_style;

    /**
     * A primitive boolean, so a new instance starts as false until it is set.
     */
    @Column(name = "is_favourites")
    public boolean is_favourites;

    @Column(name = "image_sub_category_type")
    public String image_sub_category_type;

    public ProjectArtifacts() {
        super();
    }

    public List<ProjectArtifacts> getProjectArtifacts(UUID project_uuid) {
        return new Select()
                .from(ProjectArtifacts.class)
                .where("project_uuid = ?", project_uuid)
                .execute();
    }

    /**
     * Exact match on the URL; gives null when no row matches, and only one row when several share
     * the same URL.
     */
    public ProjectArtifacts getArtifactDetails(String image_url){
        return new Select()
                .from(ProjectArtifacts.class)
                .where("image_url = ?",image_url)
                .executeSingle();
    }

    /**
     * Loads every artifact of the project and returns the list size, matching
     * getProjectArtifacts(project_uuid).size().
     */
    public int getProjectArtifactsCount(UUID project_uuid) {
        List<ProjectArtifacts> oRecognitionList = new Select()
                .from(ProjectArtifacts.class)
                .where("project_uuid = ?", project_uuid)
                .execute();
        return oRecognitionList.size();
    }
}
