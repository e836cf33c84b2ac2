/*
 * Holds a single int thumbnail; the no-argument constructor leaves it at 0 until setThumbnail is
 * called.
 */
package com.galbera.findmedecor.Cards;

public class DesignList {

    private int thumbnail;

    public DesignList() {

    }

    public DesignList(int thumbnail) {
        this.thumbnail = thumbnail;
    }


    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

}
