package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

/**
 * Fetches one page of the images of one of the user's albums, as FetchDesignList does. Page 1
 * opens FullScreenImageActivity for the client inspiration screen; later pages are appended to
 * the open viewer.
 */
public class FetchAlbumImage extends FetchDesignList {
    /**
     * Static so the viewer's adapter can read the page count of the latest response. It stays as
     * it is until a successful response arrives.
     */
    public static int page_count =1;

    /**
     * removedElements is how many images the open viewer has already taken out of the album. They
     * are gone on the server too, so the server shifts the page back by that many and the page
     * starts right after the last image the viewer holds.
     */
    public FetchAlbumImage(Context context, String albumUuid, int page, int removedElements) {
        super(context, page, "https://backend.example/api/v1/users/album_images.json",
                albumParams(albumUuid, page, removedElements), "album_images", "Fetching Album.",
                "ClientInspirationActivity", albumUuid);
    }

    private static RequestParams albumParams(String albumUuid, int page, int removedElements) {
        RequestParams params=new RequestParams();
        params.put("album_uuid", albumUuid);
        params.put("page", page);
        params.put("removed_elements", removedElements);
        Log.d("albumPage", page+":"+removedElements);
        return params;
    }

    @Override
    void setPageCount(int count) {
        page_count=count;
    }
}
