package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Adapter.ProjectAdapter;
import com.galbera.findmedecor.Fragments.PortfolioFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.ProjectArtifacts;
import com.galbera.findmedecor.Model.Projects;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request for one page of all projects, with the stored project sort, budget, category and
 * sub-category, as soon as it is constructed. Page 1 replaces the stored projects, later pages are
 * appended, then the portfolio grid is refreshed.
 */
public class FetchAllPortfolio {
    final Context context;
    private int page;
    AsyncHttpClient client;
    /**
     * Static so paging code can read the total page count from the latest response. It stays as
     * it is until a successful response arrives.
     */
    public static int portfolio_total_page =1;

    public FetchAllPortfolio(Context context, int page) {
        this.context=context;
        this.page=page;
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
            Log.d("allPortfolio bef Login", "true");
        }else {
            client= Utils.AfterLoginHTTPClient(context);
            Log.d("allPortfolio aft Login", "true");
        }
        RequestParams params= new RequestParams();
        params.put("page",page);
        // An empty value means no filter. The sort label is sent lowercased, as FetchVendorData
        // does: "Q-Score" is sent as "q-score".
        String sort_by = (Utils.get_project_sort_by(context) == null) ? "" : Utils.get_project_sort_by(context).toLowerCase();
        params.put("sort_by", sort_by);
        Log.d("sort_by", sort_by);
        String budget = (Utils.get_project_budget(context) == null) ? "" : Utils.get_project_budget(context);
        params.put("budget", budget);
        Log.d("budget", budget);
        String category = (Utils.get_all_portfolio_category(context) == null) ? "" : Utils.get_all_portfolio_category(context);
        params.put("category", category);
        Log.d("category", category);
        String sub_category = (Utils.get_sub_category(context) == null) ? "" : Utils.get_sub_category(context);
        params.put("sub_category", sub_category);
        Log.d("sub_category", sub_category);
        Log.d("fetch_all_data","fetch_all_data"+page);
        client.post(context,"https://backend.example/api/v1/users/all_portfolio.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        Log.d("allportresponse", String.valueOf(response));
                        portfolio_total_page=response.getInt("portfolio_total_page");
                        saveAllPortfolioProjects(response.getJSONArray("portfolio_data"));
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
                // Rolls the adapter's page counter back one step, so the failed page is asked for
                // again on the next scroll. A failed page 1 leaves it unchanged.
                if (page != 1) {
                    ProjectAdapter.projectPage = page - 1;
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores new projects through FetchPortfolio.storeProjects.
     */
    private void saveAllPortfolioProjects(JSONArray projectsData) {
        if(page==1){
            // The grid lists the stored rows in the order they were saved, so a re-sorted or
            // re-filtered page 1 starts from an empty table. Their images go too, because
            // FetchSingleProject saves the images again for a project row that is new.
            new Delete().from(Projects.class).execute();
            new Delete().from(ProjectArtifacts.class).execute();
            ProjectAdapter.projectPage = 1;
        }
        FetchPortfolio.storeProjects(projectsData);
        // Page 1 rebuilds the grid. Later pages only append the new rows.
        if(page==1){
            PortfolioFragment.displayAllProjectInformation(context);
        }else{
            PortfolioFragment.notifyAllProjectInformation();
        }
    }

}
