/*
 * Posts a request for one page of images and passes the returned list to the full-screen image
 * viewer. The public constructor builds the category, image sub-category and page from stored
 * settings. It hands them to the package-private constructor, which also takes the url, the JSON
 * key of the image array, the dialog text and the viewer extras. The response handler shows a
 * progress dialog for page 1 only and clears it on success and on both failure callbacks. It
 * records the page count through setPageCount and then calls showImages, which either starts the
 * viewer with three parallel lists or appends to the viewer's static lists.
 */
package com.galbera.findmedecor.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Activity.FullScreenImageActivity;
import com.galbera.findmedecor.Misc.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the images of the stored category and image sub-category. Page 1 opens
 * FullScreenImageActivity at the first image; later pages are appended to the open viewer.
 */
public class FetchDesignList {
    final Context context;
    /**
     * Created only in onStart for page 1, so it stays null for later pages; dismissProgress checks
     * for that.
     */
    ProgressDialog progressDialog;
    private int page;
    AsyncHttpClient client;
    /**
     * Static so the viewer's adapter can read the page count of the latest response. It stays as
     * it is until a successful response arrives.
     */
    public static int page_count =1;

    /**
     * The album uuid extra is null for this source, and the images are read from design_data in
     * the answer.
     */
    public FetchDesignList(Context context, int page) {
        this(context, page, "https://backend.example/api/v1/users/design_list.json", designParams(context, page),
                "design_data", "Fetching Design Ideas.", "DesignIdeaFragment", null);
    }

    /**
     * Static because it runs as an argument of this(...), before any field of the new object is
     * set; the stored values are read at that moment.
     */
    private static RequestParams designParams(Context context, int page) {
        RequestParams params=new RequestParams();
        params.put("category", Utils.get_category(context));
        params.put("sub_category", Utils.get_image_sub_category(context));
        params.put("page", page);
        Log.d("designPage", String.valueOf(page));
        return params;
    }

    /**
     * Posts one page of images to url and shows the array under dataKey in the viewer; shared
     * with FetchAlbumImage.
     */
    FetchDesignList(Context context, int page, String url, RequestParams params, final String dataKey,
                    final String progressMessage, final String contextName, final String albumUuid) {
        this.context=context;
        this.page=page;
        // The logged-in client makes the server mark the user's favourite images.
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        // dataKey, progressMessage, contextName and albumUuid are final parameters captured by the
        // anonymous handler; page and context are read back through FetchDesignList.this.
        client.post(context,url,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                // Only page 1 makes the user wait; later pages load behind the open viewer.
                if(FetchDesignList.this.page==1){
                    progressDialog=new ProgressDialog(FetchDesignList.this.context);
                    progressDialog.setTitle("Please Wait.");
                    progressDialog.setMessage(progressMessage);
                    // Cancelling only closes the dialog: the request goes on, and a page 1 answer
                    // still opens the viewer.
                    progressDialog.setCancelable(true);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Dismissed before the answer is read, so a success of false or a JSONException
                // still clears the dialog.
                dismissProgress();
                try {
                    if(response.getBoolean("success")){
                        // Goes through the overridable setter rather than writing page_count, and
                        // runs before showImages so the count is in place when the viewer gets the
                        // new images.
                        setPageCount(response.getInt("page_count"));
                        showImages(FetchDesignList.this.context, FetchDesignList.this.page, response.getJSONArray(dataKey), contextName, albumUuid);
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

            // This overload handles a body that isn't JSON; the one above handles a JSON error
            // body. Both clear the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.d("error", String.valueOf(res));
                dismissProgress();
                super.onFailure(statusCode, headers, res, t);
            }
        });
    }

    /** FetchAlbumImage keeps its own count. */
    void setPageCount(int count) {
        page_count=count;
    }

    private void dismissProgress() {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }

    /**
     * An entry without uuid, img_url or is_favourites is skipped, so the three lists stay
     * parallel.
     */
    private static void showImages(Context context, int page, JSONArray designData, String contextName, String albumUuid) {
        ArrayList<String> imagePaths=new ArrayList<>();
        ArrayList<String> imageUuids=new ArrayList<>();
        ArrayList<String> favouriteFlags=new ArrayList<>();
        // The three reads come before the three adds, so an entry that throws adds to none of the
        // lists.
        for (int i = 0; i < designData.length(); i++) {
            try {
                JSONObject design=designData.getJSONObject(i);
                String uuid=design.getString("uuid");
                String imgUrl=design.getString("img_url");
                // Kept as the text "true" or "false" so all three extras are string lists.
                String isFavourite=String.valueOf(design.getBoolean("is_favourites"));
                imageUuids.add(uuid);
                imagePaths.add(imgUrl);
                favouriteFlags.add(isFavourite);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("design_images", String.valueOf(imagePaths.size()));
        if(page==1){
            Intent in = new Intent(context, FullScreenImageActivity.class);
            // Page 1 opens at the first image; index i in each list describes the same image.
            in.putExtra("position",0);
            in.putExtra("artifactList", imagePaths);
            in.putExtra("artifactisFavList",favouriteFlags);
            in.putExtra("artifactUUID",imageUuids);
            in.putExtra("contextName",contextName);
            in.putExtra("albumUuid",albumUuid);
            context.startActivity(in);
        }else {
            // Appended in the same order to the viewer's static lists, so each new image keeps one
            // index across all three; notifyme then refreshes the viewer.
            FullScreenImageActivity.imagePaths.addAll(imagePaths);
            FullScreenImageActivity.imageUuids.addAll(imageUuids);
            FullScreenImageActivity.favouriteFlags.addAll(favouriteFlags);
            FullScreenImageActivity.notifyme();
        }
    }
}
