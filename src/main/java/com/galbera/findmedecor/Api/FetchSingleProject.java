/*
 * Fetches the detail record for the project whose uuid Utils.get_project_uuid returns. It fills in
 * that project's stored row and saves the project's images. The constructor picks the logged-out
 * or logged-in HTTP client from the stored user uuid and auth token. When logged in, it also sends
 * the local album count and reads album_count_status back, and a false status starts a
 * FetchFavouriteAlbumList request. On success, saveProjectDetails writes details and images only
 * the first time a project's details arrive, then asks ProjectImageFragment to show the images.
 */
package com.galbera.findmedecor.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.ProjectImageFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Album;
import com.galbera.findmedecor.Model.ProjectArtifacts;
import com.galbera.findmedecor.Model.Projects;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchSingleProject {
    private final Context context;
    private ProgressDialog progressDialog;
    /**
     * Last album_count_status received, shared across instances. It is updated only when a
     * logged-in reply carries the key.
     */
    public static Boolean album_status=false;
    /**
     * Field initialisers run before the constructor body, so the count is taken once, when the
     * object is built, and that value is what gets sent.
     */
    int albumCount= new Album().getCount();
    AsyncHttpClient client;

    public FetchSingleProject(Context context) {
        this.context=context;
        // The logged-out client is used only when both the user uuid and the auth token are
        // absent. If either one is present, the logged-in client is chosen.
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
            Log.d("getProtfolio bef Login", "true");
        }else {
            client= Utils.AfterLoginHTTPClient(context);
            Log.d("getProtfolio aft Login", "true");
        }



        RequestParams params=new RequestParams();
        params.put("project_uuid", Utils.get_project_uuid(context));
        // The complement of the client check above, so album_count is sent exactly when the
        // logged-in client is used.
        if(Utils.get_user_uuid(context)!=null || Utils.get_auth_token(context)!=null){
            params.put("album_count",albumCount);
            Log.d("album_count",String.valueOf(albumCount));
        }
        client.post(context,"https://backend.example/api/v1/users/single_project_details.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                progressDialog=new ProgressDialog(context);
                progressDialog.setTitle("Please Wait.");
                progressDialog.setMessage("Fetching Amazing Professionals.");
                // Unlike the portfolio request's dialog, this one cannot be cancelled and stays up
                // until a callback dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Album status is handled before the success check. It is recorded, and a
                    // favourite-album request may start, even when success is false or missing.
                    if(Utils.get_user_uuid(context)!=null || Utils.get_auth_token(context)!=null){
                        Log.d("album_status", String.valueOf(response.has("album_count_status")));
                        if(response.has("album_count_status")){
                            album_status=response.getBoolean("album_count_status");
                            // Only an explicit false starts the request. A missing key leaves
                            // album_status as it was.
                            if(!album_status)
                                new FetchFavouriteAlbumList(context,1,false);

                            Log.d("album_status", String.valueOf(album_status));
                        }
                    }
                    // A missing success key throws JSONException, so neither the details nor the
                    // image display step run.
                    if(response.getBoolean("success")){
                        saveProjectDetails(response.getJSONObject("project_details"));
                    }else {
                        showMessage(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }





            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.d("error",res);

                progressDialog.dismiss();
            }

            // A network failure or an error status with a JSON body comes here; it closes the
            // dialog the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), t);
            }
        });
    }

    private void showMessage(String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    private void saveProjectDetails(JSONObject jsonObject) {
       try{
           // A project whose details were saved before skips straight to the image display. Images
           // are saved below without any existence check, so this guard is what keeps them from
           // being inserted a second time.
           Boolean data_exists= new Projects().check_project_data_exists(UUID.fromString(jsonObject.getString("project_uuid")));
           Log.d("projects",jsonObject.getString("project_uuid"));

           if(!data_exists){
                // The row returned by getProjectData is filled in and saved. Fields such as name,
                // rating and cover picture are not assigned here, so their stored values stay as
                // they are.
                Projects projects=new Projects().getProjectData(UUID.fromString(jsonObject.getString("project_uuid")));
               Log.d("project","name"+ projects.name);
               if(jsonObject.has("project_description")){
                   projects.project_description=jsonObject.getString("project_description");
               }
               if(jsonObject.has("client_name")){
                   projects.client_name=jsonObject.getString("client_name");
               }
               if(jsonObject.has("facebook")){
                   projects.facebook=jsonObject.getString("facebook");
               }
               if(jsonObject.has("twitter")){
                   projects.twitter=jsonObject.getString("twitter");
               }
               if(jsonObject.has("google")){
                   projects.google=jsonObject.getString("google");
               }
               if(jsonObject.has("linkedin")){
                   projects.linkedin=jsonObject.getString("linkedin");
               }
               if(jsonObject.has("category_name")){
                   projects.category_name=jsonObject.getString("category_name");
               }
               if(jsonObject.has("project_location")){
                   projects.project_location=jsonObject.getString("project_location");
               }
               if(jsonObject.has("project_area")){
                   projects.project_area=jsonObject.getString("project_area");
               }
               if(jsonObject.has("project_budget")){
                   projects.project_budget=jsonObject.getString("project_budget");
               }
               if(jsonObject.has("project_time")){
                   projects.project_time=jsonObject.getString("project_time");
               }
               if(jsonObject.has("work_types")){
                   JSONArray work_types=jsonObject.getJSONArray("work_types");

                   // Joins the entries with ", ". For
                   // [{work_type:"Tiling"},{work_type:"Painting"}], i=0 gives "Tiling" and i=1
                   // gives "Tiling, Painting". The i==0 branch drops any earlier value, and an
                   // empty array leaves the field unchanged. An entry lacking work_type throws to
                   // the outer catch before the row is saved.
                   for(int i=0;i<work_types.length();i++) {
                       projects.project_type_of_works=(i==0 ? "" : projects.project_type_of_works+", ")+ work_types.getJSONObject(i).getString("work_type");
                   }
               }
               if(jsonObject.has("scope_of_works")){
                   JSONArray scope_of_works=jsonObject.getJSONArray("scope_of_works");
                   // Built the same way as the work types, from each entry's scope_of_work.
                   for(int i=0;i<scope_of_works.length();i++) {
                       projects.scope_of_works=(i==0 ? "" : projects.scope_of_works+", ")+ scope_of_works.getJSONObject(i).getString("scope_of_work");
                   }
               }
               // project_img is required. Without it the JSONException skips all image saving, and
               // the row is left unmarked, so the next call fetches the project again.
               JSONArray projectArtifacts=jsonObject.getJSONArray("project_img");
               // Set only after every detail field above has parsed, so any parse failure before
               // this point leaves the row unsaved and unmarked.
               projects.project_data_exists=true;
               projects.save();


                 // The project row is saved before this transaction begins, so it is not rolled
                 // back with the images.
                 ActiveAndroid.beginTransaction();
                 JSONObject jsonObject1 = null;

                 try {
                     for (int i = 0; i < projectArtifacts.length(); ++i) {
                         try {
                             jsonObject1 = projectArtifacts.getJSONObject(i);
                             ProjectArtifacts projectArtifactsData= new ProjectArtifacts();
                             if(jsonObject1.has("is_favourites"))
                             {
                                 Log.d("isfavoritehas", ""+ jsonObject1.has("is_favourites"));
                             }
                             // is_favourites is required: getBoolean throws when it is missing,
                             // and the entry is skipped. The has check above only logs.
                             projectArtifactsData.is_favourites=jsonObject1.getBoolean("is_favourites");
                             Log.d("isfavoritevalue", ""+ jsonObject1.getBoolean("is_favourites"));
                             if(jsonObject1.has("img_url")){
                                 projectArtifactsData.image_url=jsonObject1.getString("img_url");
                             }
                             if(jsonObject1.has("img_sub_category_type")){
                                 projectArtifactsData.image_sub_category_type=jsonObject1.getString("img_sub_category_type");
                             }
                             if(jsonObject1.has("img_caption")){
                                 projectArtifactsData.image_caption=jsonObject1.getString("img_caption");
                             }
                             if(jsonObject1.has("img_description")){
                                 projectArtifactsData.image_description=jsonObject1.getString("img_description");
                             }
                             if(jsonObject1.has("uuid")) {
                                 Log.d("project_arti_uuid", String.valueOf(jsonObject1.has("uuid")));
                             }
                              // uuid is required in the same way, and a missing one skips the
                              // entry. A malformed uuid throws IllegalArgumentException, which
                              // escapes this loop, so the finally block rolls back every image in
                              // the batch.
                              projectArtifactsData.uuid =UUID.fromString(jsonObject1.getString("uuid"));
                              // Each image is linked to its project through the outer object's
                              // project_uuid, which is read again for every entry.
                              projectArtifactsData.project_uuid =UUID.fromString(jsonObject.getString("project_uuid"));

                             projectArtifactsData.save();


                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }
                     ActiveAndroid.setTransactionSuccessful();
                 } finally {
                     ActiveAndroid.endTransaction();
                 }

           }
       } catch (JSONException e) {
           e.printStackTrace();
       }

        // Called after the try block, so it runs whether the details were just saved, were already
        // present, or failed to parse.
        ProjectImageFragment.displayProjectImages(context);

    }
}
