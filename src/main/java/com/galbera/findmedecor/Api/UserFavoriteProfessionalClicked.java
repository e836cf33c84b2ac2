/*
 * Posts a professional's uuid to a favourites endpoint and stores the server's is_favourites
 * answer on the local vendor row. The public constructor supplies the toggle endpoint. The
 * package-private one takes any url, so another endpoint can reuse the same request and answer
 * handling. onSuccess calls onFavourite, which is package-private and not final, so a subclass can
 * handle the answer differently. A success of false shows the server's message. An HTTP failure is
 * only logged and leaves the local row as the caller set it.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Vendors;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toggles a professional in the logged-in user's favourites on the server. The state the server
 * answers with is stored on the local vendor, which the caller has already flipped.
 */
public class UserFavoriteProfessionalClicked {
    final Context context;
    final UUID vendorUuid;
    AsyncHttpClient client;

    public UserFavoriteProfessionalClicked(Context context, UUID vendorUuid) {
        this(context, vendorUuid, "https://backend.service.example/api/v1/users/favourite_professional.json");
    }

    /**
     * Posts the professional to url and stores the is_favourites it answers; shared with
     * CheckFavouriteProfessionalProfile.
     */
    UserFavoriteProfessionalClicked(Context context, UUID vendorUuid, String url) {
        this.context=context;
        this.vendorUuid=vendorUuid;
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        RequestParams params=new RequestParams();
        params.put("professional_uuid", String.valueOf(vendorUuid));
        client.post(context,url,params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        Log.d("favourite_professional", String.valueOf(response));
                        // A missing is_favourites throws JSONException, so nothing is stored.
                        onFavourite(response.getBoolean("is_favourites"));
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
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }

    /** Stores the answer on the local vendor. */
    void onFavourite(Boolean isFavourite) {
        // A vendor not stored locally is skipped.
        Vendors vendor = new Vendors().getVendor(vendorUuid);
        if(vendor!=null){
            // The server's value overwrites the caller's flip, so if they differ the server wins:
            // a flip to true answered with false is stored as false.
            vendor.is_favourites = isFavourite;
            vendor.save();
        }
    }
}
