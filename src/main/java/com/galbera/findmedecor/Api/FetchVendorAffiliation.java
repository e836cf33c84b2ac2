/*
 * Fetches a professional's affiliations as soon as the object is built. Any affiliation not seen
 * before is stored as an Affiliation row, all in one transaction. After the batch is written, it
 * asks VendorAffiliationFragment to display the list and then sets the fragment's
 * affiliation_rendered flag. A reply with success false shows the server's message as a toast and
 * stores nothing. No progress dialog is shown.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.VendorAffiliationFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Affiliation;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorAffiliation {
    Context context;
    public FetchVendorAffiliation(Context context) {
        this.context=context;
        AsyncHttpClient client= Utils.BeforeLoginHTTPClient(context);
        RequestParams params =new RequestParams();
        // The professional comes from Utils.get_vendor_uuid, the same value the portfolio request
        // sends.
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        client.post(context,"https://backend.example/api/v1/users/affiliation.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){

                        saveAffiliations(response.getJSONArray("affilication_data"));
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

            }
        });
    }

    private void saveAffiliations(JSONArray affiliationsData) {
        ActiveAndroid.beginTransaction();
        JSONObject jsonObject = null;

        try {
            for (int i = 0; i < affiliationsData.length(); ++i) {
                try {
                    jsonObject = affiliationsData.getJSONObject(i);
                    // Existence is checked on the pair of affiliation uuid and vendor uuid, so
                    // both must be present: a missing one throws JSONException and skips the
                    // entry. A malformed one throws IllegalArgumentException, which the inner
                    // catch does not take, so the whole batch rolls back.
                    if (!new Affiliation().check_if_exist(UUID.fromString(jsonObject.getString("uuid")), UUID.fromString(jsonObject.getString("vendor_uuid")))) {
                        Affiliation affiliations = new Affiliation();
                        if (jsonObject.has("organization_name")) {
                            affiliations.organization_name = jsonObject.getString("organization_name");
                        }
                        if (jsonObject.has("affiliation_date")) {
                            affiliations.affiliation_date = jsonObject.getString("affiliation_date");
                        }
                        if (jsonObject.has("affiliation_position")) {
                            affiliations.affiliation_position = jsonObject.getString("affiliation_position");
                        }
                        if (jsonObject.has("organization_logo")) {
                            affiliations.organization_logo = "http:" + jsonObject.getString("organization_logo");
                        }
                        // This check always passes here, since the existence check above already
                        // read uuid. The same holds for vendor_uuid below.
                        if (jsonObject.has("uuid")) {
                            affiliations.uuid = UUID.fromString(jsonObject.getString("uuid"));
                        }

                        if (jsonObject.has("vendor_uuid")) {
                            affiliations.vendor_uuid = UUID.fromString(jsonObject.getString("vendor_uuid"));
                        }


                        affiliations.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Runs after the transaction ends, even when the array was empty or every entry was
        // skipped, so the fragment is refreshed on every successful reply.
        VendorAffiliationFragment.displayVendorAffiliations(context);
        // The flag is set only after the display call returns.
        VendorAffiliationFragment.affiliation_rendered=true;

    }

    private void showMessage(String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }
}
