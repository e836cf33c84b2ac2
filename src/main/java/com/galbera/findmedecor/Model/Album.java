/*
 * Keeps albums as ActiveAndroid rows and looks them up by uuid, name or image, or lists them in
 * pages or sorted by name. The name, image and String-uuid lookups add COLLATE NOCASE, so letter
 * case is ignored there, while check_if_exist compares album_uuid exactly. getAlbumsName builds an
 * array for a picker whose slot 0 holds a prompt, so an index into that array is one more than the
 * same album's position in the sorted query.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Album extends Model {

    @Column(name = "album_uuid")
    public UUID album_uuid;

    @Column(name = "album_name")
    public String album_name;

    @Column(name = "album_image")
    public String album_image;

    public Album() {
        super();
    }

    public Boolean check_if_exist(UUID album_uuid) {
        List<Album> albumList = new Select()
                .from(Album.class)
                .where("album_uuid = ?", album_uuid)
                .execute();
        if (albumList.size()==0) {
            return false;
        }
        return true;
    }

    /**
     * Returns pages of 10 rows starting at offset, with no orderBy, so rows come in database
     * order; an offset of 20 gives the third page.
     */
    public List<Album> getAllAlbums(int offset) {
        return new Select()
                .from(Album.class)
                .offset(offset)
                .limit(10)
                .execute();
    }

    public String[] getAlbumsName() {
        List<Album> oAlbumList = new Select()
                .from(Album.class)
                .orderBy("album_name ASC")
                .execute();
        // The array is one slot longer than the result so the prompt fits at index 0. With 3
        // albums it has 4 slots and the names fill 1..3; with no albums it holds only the prompt.
        String[] Albumstring = new String[oAlbumList.size()+1];
        int i =1;

        // First entry is the prompt shown before any album is picked
        Albumstring[0]="Select Album";

        for (Album album : oAlbumList) {
            Log.d("albums", String.valueOf(album.album_name));
            Albumstring[i] = album.album_name;
            i++;

        }
        return Albumstring;
    }

    /**
     * Because of COLLATE NOCASE, "Kitchen" and "kitchen" count as the same name here.
     */
    public Boolean checkIfAlbumNameExist(String album_name) {
        List<Album> albumList = new Select()
                .from(Album.class)
                .where("album_name = ? COLLATE NOCASE ", album_name)
                .execute();
        return albumList.size() != 0;
    }

    public int getCount() {
        List<Album> oAlbumList = new Select()
                .from(Album.class)
                .execute();
        return oAlbumList.size();
    }

    /**
     * executeSingle gives one matching row, or null when none matches; if several names differ
     * only by case, one of them is returned.
     */
    public Album getAlbum(String album_name) {
        return new Select()
                .from(Album.class)
                .where("album_name = ? COLLATE NOCASE", album_name)
                .executeSingle();

    }

    public Album getAlbumByImage(String album_image) {
        return new Select()
                .from(Album.class)
                .where("album_image = ? COLLATE NOCASE", album_image)
                .executeSingle();

    }

    /**
     * Takes the uuid as a String and compares it against the stored column without regard to case.
     */
    public Album getAlbumByUuid(String album_uuid) {
        return new Select()
                .from(Album.class)
                .where("album_uuid = ? COLLATE NOCASE", album_uuid)
                .executeSingle();

    }

}
