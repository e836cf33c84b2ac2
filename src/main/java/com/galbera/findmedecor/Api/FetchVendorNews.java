/*
 * Loads the news items of the vendor whose uuid Utils holds, posting that uuid to the news
 * endpoint with the before-login client whatever the login state. When the reply's success flag is
 * true, saveNews stores each item not yet in the local table inside one transaction, then asks
 * VendorNewsFragment to display the news. A false flag shows the server's message as a toast.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.VendorNewsFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.News;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorNews {
    /**
     * Kept for the toast and the fragment call, both of which run after the asynchronous reply
     * arrives.
     */
    Context context;

    public FetchVendorNews(final Context context) {
        this.context = context;
        AsyncHttpClient httpClient = Utils.BeforeLoginHTTPClient(context);
        RequestParams params = new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        // The request goes out from the constructor; building the object is all a caller does.
        httpClient.post(context, "https://backend.service.example/api/v1/users/news.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply lacking success or news_data, or with a false flag but no message,
                    // throws JSONException. In that case nothing is saved and the fragment is not
                    // refreshed.
                    if (response.getBoolean("success")) {
                        JSONArray newsDetails = response.getJSONArray("news_data");
                        saveNews(newsDetails);

                    } else {
                        String errorMessage = response.getString("message");
                        handleErrorMessage(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure (int statusCode, Header[] headers, String responseString, Throwable throwable){
                // Failures are only logged; the fragment is not asked to redraw.
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("error",String.valueOf(responseString));
            }

        });
    }

    private void saveNews(JSONArray newsDetails) {
        ActiveAndroid.beginTransaction();
        try {
            for (int j = 0; j < newsDetails.length(); j++){
                try {
                    JSONObject news = newsDetails.getJSONObject(j);
                    // Duplicates are detected by news_uuid, so repeated fetches add only new
                    // items. A missing key throws JSONException and skips the item. A malformed
                    // uuid string throws IllegalArgumentException, which is not caught, so the
                    // transaction is left uncommitted.
                    Boolean exists = new News().check_if_exist(UUID.fromString(news.getString("news_uuid")));
                    Log.d("exists", String.valueOf(exists));
                    // Stored items are never updated here; changed titles or images on the server
                    // stay as first saved.
                    if (!exists) {
                        News newsObject = new News();
                        if (news.has("news_title"))
                            newsObject.news_title = news.getString("news_title");
                        if (news.has("news_publisher"))
                            newsObject.news_publisher = news.getString("news_publisher");
                        if (news.has("news_description"))
                            newsObject.news_description = news.getString("news_description");
                        if (news.has("news_date"))
                            newsObject.date = news.getString("news_date");
                        if (news.has("news_image"))
                            newsObject.news_image = news.getString("news_image");
                        if (news.has("news_share_url"))
                            newsObject.news_share_url = news.getString("news_share_url");
                        if (news.has("news_uuid"))
                            newsObject.uuid = UUID.fromString(news.getString("news_uuid"));
                        if (news.has("vendor_uuid"))
                            newsObject.vendor_uuid = UUID.fromString(news.getString("vendor_uuid"));
                        newsObject.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Committing only after the whole loop means an uncaught exception rolls back every
            // item from this reply.
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }
        // Runs after every normal commit, even when the array was empty or every item already
        // existed.
        VendorNewsFragment.displayNewsArticles(context);
    }
    private void handleErrorMessage(String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
