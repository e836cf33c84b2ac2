/*
 * Downloads the published-work entries for the vendor uuid stored by Utils. It posts that uuid
 * with the before-login client, which is used regardless of login state. A reply whose success
 * flag is true has its publication_data array passed to savePublications. That method inserts each
 * entry not already present, all in one ActiveAndroid transaction, and then calls
 * VendorPublicationFragment to show the publications. A false flag puts the server message in a
 * long toast.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.VendorPublicationFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Publications;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorPublication {
    /**
     * Held so the toast and the fragment call, which run after the reply arrives, have a context.
     */
    Context context;

    public FetchVendorPublication(final Context context) {
        this.context = context;
        AsyncHttpClient httpClient = Utils.BeforeLoginHTTPClient(context);
        RequestParams params = new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        // Sending happens in the constructor, so a new instance starts the download and nothing
        // else needs calling.
        httpClient.post(context, "https://backend.service.example/api/v1/users/published_work.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Missing success or publication_data keys throw JSONException, which is only
                    // printed. No rows are written and the fragment is not called.
                    if (response.getBoolean("success")) {
                        JSONArray publicationDetails = response.getJSONArray("publication_data");
                        savePublications(publicationDetails);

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
                // Failures with a raw string body only reach the log; no toast is shown and the
                // list is not refreshed.
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("error",String.valueOf(responseString));
            }

        });
    }

    private void savePublications(JSONArray publicationDetails) {
        ActiveAndroid.beginTransaction();
        try {
            for (int j = 0; j < publicationDetails.length(); j++){
                try {
                    JSONObject publication = publicationDetails.getJSONObject(j);
                    // publication_uuid is the duplicate key, so entries already stored are
                    // skipped, never updated. Without that key the item raises JSONException and
                    // is dropped. A malformed uuid string raises IllegalArgumentException, which
                    // escapes the loop.
                    Boolean exists = new Publications().check_if_exist(UUID.fromString(publication.getString("publication_uuid")));
                    Log.d("exists", String.valueOf(exists));
                    if (!exists) {
                        Publications publicationsObject = new Publications();
                        if (publication.has("publication_title"))
                            publicationsObject.publication_title = publication.getString("publication_title");
                        if (publication.has("publication_publisher"))
                            publicationsObject.publication_publisher = publication.getString("publication_publisher");
                        if (publication.has("publication_description"))
                            publicationsObject.publication_description = publication.getString("publication_description");
                        if (publication.has("publication_date"))
                            publicationsObject.date = publication.getString("publication_date");
                        if (publication.has("publication_image"))
                            publicationsObject.publication_image = publication.getString("publication_image");
                        if (publication.has("publication_share_url"))
                            publicationsObject.publication_share_url = publication.getString("publication_share_url");
                        if (publication.has("publication_uuid"))
                            publicationsObject.uuid = UUID.fromString(publication.getString("publication_uuid"));
                        // vendor_uuid is optional; when absent the row is saved without an owner
                        // uuid.
                        if (publication.has("vendor_uuid"))
                            publicationsObject.vendor_uuid = UUID.fromString(publication.getString("vendor_uuid"));
                        publicationsObject.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached only when the loop completes; otherwise the finally block ends the
            // transaction uncommitted and all rows from this reply are discarded.
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }
        // Called after each normal commit, including when every item was a duplicate or the array
        // was empty.
        VendorPublicationFragment.displayPublicationArticles(context);
    }
    private void handleErrorMessage(String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
