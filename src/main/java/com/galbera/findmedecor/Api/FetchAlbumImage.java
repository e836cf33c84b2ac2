package com.galbera.findmedecor.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Misc.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the images of one of the user's albums. Page 1 opens FullScreenImageActivity
 * for the client inspiration screen; later pages are appended to the open viewer.
 */
public class FetchAlbumImage {
    final Context context;
    ProgressDialog progressDialog;
    private int page;
    private String albumUuid;
    AsyncHttpClient client;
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
        this.context=context;
        this.page=page;
        this.albumUuid=albumUuid;
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        RequestParams params=new RequestParams();
        params.put("album_uuid", albumUuid);
        params.put("page", page);
        params.put("removed_elements", removedElements);
        Log.d("albumPage", page+":"+removedElements);
        client.post(context,"https://backend.example/api/v1/users/album_images.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                // Only page 1 makes the user wait; later pages load behind the open viewer.
                if(FetchAlbumImage.this.page==1){
                    progressDialog=new ProgressDialog(FetchAlbumImage.this.context);
                    progressDialog.setTitle("Please Wait.");
                    progressDialog.setMessage("Fetching Album.");
                    progressDialog.setCancelable(true);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dismissProgress();
                try {
                    if(response.getBoolean("success")){
                        page_count=response.getInt("page_count");
                        FetchDesignList.showImages(context, FetchAlbumImage.this.page, response.getJSONArray("album_images"), "ClientInspirationActivity", FetchAlbumImage.this.albumUuid);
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
                dismissProgress();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.d("error", String.valueOf(res));
                dismissProgress();
                super.onFailure(statusCode, headers, res, t);
            }
        });
    }

    private void dismissProgress() {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }
}
