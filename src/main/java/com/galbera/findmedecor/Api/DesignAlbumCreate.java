package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Album;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files an image in the logged-in user's album of the given name, which the server makes when it
 * is new. A null name takes the image out of the user's favourites instead.
 */
public class DesignAlbumCreate {
    final Context context;
    final String albumName;
    AsyncHttpClient client;

    public DesignAlbumCreate(Context context, String imageUuid, String albumName) {
        this.context=context;
        this.albumName=albumName;
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        RequestParams params=new RequestParams();
        params.put("image_uuid", imageUuid);
        if(albumName!=null){
            params.put("album_name", albumName);
        }
        Log.d("design_album", imageUuid+":"+albumName);
        client.post(context,"https://backend.example/api/v1/users/design_album.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        Log.d("design_album", String.valueOf(response));
                        if(DesignAlbumCreate.this.albumName!=null){
                            saveAlbumUuid(response.getString("album_uuid"));
                        }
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
     * PopupDesignDialogFragment saves a new album without its uuid, so the uuid from the answer is
     * put on the stored album of that name (matched ignoring case, as the popup does).
     */
    private void saveAlbumUuid(String albumUuid) {
        Album album = new Album().getAlbum(albumName);
        if(album!=null){
            album.album_uuid = UUID.fromString(albumUuid);
            album.save();
        }
    }
}
