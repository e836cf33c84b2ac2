/*
 * Retrieves the recognitions, meaning awards and similar entries, for the vendor uuid held by
 * Utils. It posts that uuid to the recognition endpoint with the before-login client in every
 * case. On a success flag of true, saveRecognitions writes each recognition whose uuid is new
 * inside one transaction. It then calls VendorRecognitionFragment.displayPublicationArticles to
 * redraw the list. A false flag shows the returned message in a long toast.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.VendorRecognitionFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Recognition;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorRecognition {
    /**
     * The toast and the fragment call both run after the asynchronous reply, so the context is
     * kept here.
     */
    Context context;

    public FetchVendorRecognition(final Context context) {
        this.context = context;
        AsyncHttpClient httpClient = Utils.BeforeLoginHTTPClient(context);
        RequestParams params = new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        // The constructor fires the request; there is no separate start method to call.
        httpClient.post(context, "https://backend.service.example/api/v1/users/recognition.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply missing success or recognition_data raises JSONException; it is
                    // printed, nothing is stored and the fragment is left as it was.
                    if (response.getBoolean("success")) {
                        JSONArray recognitionDetails = response.getJSONArray("recognition_data");
                        saveRecognitions(recognitionDetails);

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
                // Failure with a string body is logged and nothing more; the list stays unchanged.
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("error",String.valueOf(responseString));
            }

        });
    }

    private void saveRecognitions(JSONArray recognitionDetails) {
        ActiveAndroid.beginTransaction();
        try {
            for (int j = 0; j < recognitionDetails.length(); j++){
                try {
                    JSONObject recognition = recognitionDetails.getJSONObject(j);
                    // recognition_uuid decides whether the item is new; known items are skipped
                    // without update. A missing key raises JSONException and drops the item. A
                    // malformed uuid string raises IllegalArgumentException, which leaves the
                    // loop.
                    Boolean exists = new Recognition().check_if_exist(UUID.fromString(recognition.getString("recognition_uuid")));
                    Log.d("exists", String.valueOf(exists));
                    if (!exists) {
                        Recognition recognitionObject = new Recognition();
                        if (recognition.has("recognition_title"))
                            recognitionObject.recognition_title = recognition.getString("recognition_title");
                        if (recognition.has("recognition_issuer"))
                            recognitionObject.recognition_issuer = recognition.getString("recognition_issuer");
                        if (recognition.has("recognition_description"))
                            recognitionObject.recognition_description = recognition.getString("recognition_description");
                        if (recognition.has("recognition_date"))
                            recognitionObject.recognition_date = recognition.getString("recognition_date");
                        if (recognition.has("recognition_share_url"))
                            recognitionObject.recognition_share_url = recognition.getString("recognition_share_url");
                        if (recognition.has("recognition_image"))
                            recognitionObject.recognition_image = recognition.getString("recognition_image");
                        if (recognition.has("recognition_uuid"))
                            recognitionObject.uuid = UUID.fromString(recognition.getString("recognition_uuid"));
                        // Without vendor_uuid the row is stored with no owner uuid.
                        if (recognition.has("vendor_uuid"))
                            recognitionObject.vendor_uuid = UUID.fromString(recognition.getString("vendor_uuid"));
                        recognitionObject.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Commit happens only after every element is processed; an escaping exception means
            // the finally block discards this whole batch.
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();
        }
        // Invoked after each normal commit, even when nothing new was inserted.
        VendorRecognitionFragment.displayPublicationArticles(context);
    }
    private void handleErrorMessage(String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
