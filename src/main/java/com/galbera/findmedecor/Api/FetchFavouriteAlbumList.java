/*
 * Fetches one page of the user's favourite albums and merges each album into the local Album
 * table, then can refresh the favourite design ideas screen. The constructor posts the page
 * number, and onSuccess passes album_data to saveAlbums. saveAlbums writes every entry inside one
 * ActiveAndroid transaction. When show is true, it then rebuilds the grid for page 1 or notifies
 * it of a later page. A success of false shows the server's message; an HTTP failure is only
 * logged.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.FavouriteDesignIdeasFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Album;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the logged-in user's favourite albums and stores them. With show true the
 * favourite design ideas grid is refreshed afterwards.
 */
public class FetchFavouriteAlbumList {
    final Context context;
    private int page;
    /**
     * False stores the albums without touching the screen.
     */
    final Boolean show;
    AsyncHttpClient client;

    public FetchFavouriteAlbumList(Context context, int page, Boolean show) {
        this.context=context;
        this.page=page;
        this.show=show;
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        RequestParams params=new RequestParams();
        params.put("page", page);
        Log.d("albumListPage", String.valueOf(page));
        client.post(context,"https://backend.example/api/v1/users/favourite_albums.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        // total_pages is only logged; nothing here keeps it for paging.
                        Log.d("album_total_pages", String.valueOf(response.getInt("total_pages")));
                        saveAlbums(response.getJSONArray("album_data"));
                    }else {
                        showMessage(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d("statusCode",""+statusCode);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }

    /**
     * An album is matched first by uuid, then by name (an album made on this device is saved
     * without its uuid until the server answers), else it is new. All writes share one
     * transaction, and a JSONException skips only that entry.
     */
    private void saveAlbums(JSONArray albumData) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < albumData.length(); i++) {
                try {
                    JSONObject albumObject = albumData.getJSONObject(i);
                    Album album = new Album().getAlbumByUuid(albumObject.getString("album_uuid"));
                    if (album == null) {
                        album = new Album().getAlbum(albumObject.getString("album_name"));
                    }
                    if (album == null) {
                        album = new Album();
                    }
                    // Written on every match, so a row found by name takes the server's uuid and
                    // is found by uuid next time. A string that isn't a valid UUID throws
                    // IllegalArgumentException, which the JSONException catch does not take: it
                    // leaves the loop, and endTransaction runs without setTransactionSuccessful,
                    // so all of this page's writes are rolled back.
                    album.album_uuid = UUID.fromString(albumObject.getString("album_uuid"));
                    album.album_name = albumObject.getString("album_name");
                    // A missing or JSON null album_image keeps the image the row already has.
                    if (albumObject.has("album_image") && !albumObject.isNull("album_image")) {
                        album.album_image = albumObject.getString("album_image");
                    } else if (album.album_image == null) {
                        // The same path an emptied album gets, which PopupDesignDialogFragment
                        // replaces with the next image filed in it.
                        album.album_image = "http:site_images/no/project-no-img.jpg";
                    }
                    album.save();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached once the loop finishes; a JSONException on one entry doesn't stop it.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        Log.d("album_count", String.valueOf(new Album().getCount()));
        // Runs after the transaction has ended, so the fragment reads the committed rows.
        if (show) {
            if (page == 1) {
                FavouriteDesignIdeasFragment.displayAlbumInformation(context);
            } else {
                FavouriteDesignIdeasFragment.notifyDataChanged(page);
            }
        }
    }
}
