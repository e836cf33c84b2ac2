/*
 * Posts the stored design category and passes the sub-category list from the answer to
 * DesignIdeaFragment. The array is first kept in the fragment's static allDesignList, then given
 * to designIdeaList together with the caller's first flag. A success of false shows the server's
 * message as a toast; an HTTP failure is only logged.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.DesignIdeaFragment;
import com.galbera.findmedecor.Misc.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sub-categories of the stored design category, each with one image, and hands them
 * to DesignIdeaFragment. first is passed on unchanged.
 */
public class FetchDesignSubCategories {
    final Context context;
    final Boolean first;
    AsyncHttpClient client;

    public FetchDesignSubCategories(Context context, Boolean first) {
        this.context=context;
        this.first=first;
        // Either stored login value being present selects the client that sends the user uuid and
        // token headers.
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        RequestParams params=new RequestParams();
        params.put("category", Utils.get_category(context));
        // String.valueOf turns a missing category into the text "null" in the log.
        Log.d("design_category", String.valueOf(Utils.get_category(context)));
        client.post(context,"https://backend.example/api/v1/users/design_sub_categories.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        // Stored before designIdeaList runs, so the fragment can read the same
                        // array later without another request.
                        DesignIdeaFragment.allDesignList=response.getJSONArray("design_data");
                        DesignIdeaFragment.designIdeaList(FetchDesignSubCategories.this.context, DesignIdeaFragment.allDesignList, FetchDesignSubCategories.this.first);
                    }else {
                        showMessage(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No toast here, so a network or server error shows the user nothing.
                Log.d("statusCode",""+statusCode);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }
}
