/*
 * Requests one page of a professional's portfolio from the backend as soon as the object is
 * constructed, and turns the JSON reply into stored project rows. The asynchronous handler shows a
 * progress dialog while waiting, records the server's total page count in a shared static, and
 * passes the project array to storeProjects. Once the rows are committed, page 1 asks
 * ProjectFragment to display the list and any later page asks it to refresh. Callers load further
 * pages by constructing the class again with a higher page number.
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
import com.galbera.findmedecor.Fragments.ProjectFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Projects;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPortfolio {
    final Context context;
    ProgressDialog progressDialog;
    private int page;
    /**
     * Page count from the most recent successful response, shared by every instance. It stays 1
     * until a reply arrives, and a failed or unsuccessful reply leaves the previous value in
     * place.
     */
    public static int portfolio_page_count =1;

    public FetchPortfolio(Context context, int page) {
        this.context=context;
        this.page=page;
        AsyncHttpClient client= Utils.BeforeLoginHTTPClient(context);
        RequestParams params= new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        params.put("page",page);
        Log.d("fetch_data","fetch_data"+page);
        // The post returns at once, and everything below runs later in the callbacks, so the
        // constructor finishes before any data is stored.
        client.post(context,"https://backend.example/api/v1/users/portfolio.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                progressDialog=new ProgressDialog(context);
                progressDialog.setTitle("Please Wait.");
                progressDialog.setMessage("Fetching Portfolio.");
                progressDialog.setCancelable(true);
                progressDialog.setIndeterminate(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Dismissed before parsing, so the dialog closes even when the body lacks
                // "success" and the JSONException path only prints the error, with no further UI
                // change.
                progressDialog.dismiss();
                try {
                    if(response.getBoolean("success")){
                        Log.d("portresponse", String.valueOf(response));
                        // Read before the projects are saved, so a missing portfolio_page_count
                        // throws and skips saving this page as well.
                        portfolio_page_count=response.getInt("portfolio_page_count");
                        savePortfolioProjects(response.getJSONArray("portfolio_data"));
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
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }

    private void savePortfolioProjects(JSONArray projectsData) {
        storeProjects(projectsData);
        // Runs only after storeProjects has ended its transaction, so the fragment call comes
        // after this page's rows are written.
        if(page==1){
            ProjectFragment.displayProjectInformation(context);
        }else{
            ProjectFragment.notifyProjectInformation(context);
        }
    }

    /**
     * All inserts run in one transaction. A JSONException on one entry skips only that entry, and
     * the rest still commit. FetchAllPortfolio stores its projects here too.
     */
    static void storeProjects(JSONArray projectsData) {
        ActiveAndroid.beginTransaction();
        JSONObject jsonObject = null;
        try {
            for (int i = 0; i < projectsData.length(); ++i) {
                Log.d("projectsize ", String.valueOf(projectsData.length()));
                try {
                    jsonObject = projectsData.getJSONObject(i);
                    // project_uuid is read before any other field, so an entry without it throws
                    // JSONException and is skipped. An entry whose uuid already has a row is
                    // skipped too, leaving the stored row untouched. A malformed uuid throws
                    // IllegalArgumentException, which the inner catch does not take; the finally
                    // block then ends the transaction unmarked, and no entry of the batch commits.
                    if (!new Projects().check_if_exist(UUID.fromString(jsonObject.getString("project_uuid")))) {
                        Projects projects = new Projects();
                        if (jsonObject.has("project_name")) {
                            projects.name = jsonObject.getString("project_name");
                            Log.d("project_name",jsonObject.getString("project_name"));
                        }
                        if (jsonObject.has("project_verified")) {
                            projects.is_verified = jsonObject.getBoolean("project_verified");
                        }
                        if (jsonObject.has("project_sub_category")) {
                            projects.sub_category = jsonObject.getString("project_sub_category");
                        }
                        if (jsonObject.has("project_rating")) {
                            // A fractional rating is kept, e.g. 4.5 is stored as 4.5.
                            projects.rating = (float) jsonObject.getDouble("project_rating");
                        }
                        // This check always passes here, since project_uuid was already read by
                        // the existence check above.
                        if (jsonObject.has("project_uuid")) {
                            projects.uuid = UUID.fromString(jsonObject.getString("project_uuid"));
                        }
                        if (jsonObject.has("vendor_uuid")) {
                            projects.vendor_uuid = UUID.fromString(jsonObject.getString("vendor_uuid"));
                        }
                        if (jsonObject.has("project_cover_pic")) {
                            projects.cover_pic = jsonObject.getString("project_cover_pic");
                        } else {
                            // A placeholder when the server sends no cover picture, so cover_pic
                            // is never null for rows saved here.
                            projects.cover_pic = "noImage";
                        }
                        // Marks the row as listing-only. FetchSingleProject later fills in the
                        // details and sets this to true.
                        projects.project_data_exists = false;
                        projects.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without this mark, endTransaction rolls back the whole batch.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }


    }

}
