/*
 * Plain data holder pairing a title string with an int thumbnail, set by the two-argument
 * constructor or the setters; the empty constructor leaves title null and thumbnail 0.
 */
package com.galbera.findmedecor.Cards;

public class Blog {
    String title;
    int thumbnail;

    public Blog() {

    }

    public Blog(String title, int thumbnail) {
        this.title = title;
        this.thumbnail = thumbnail;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
