/*
 * Posts an email address to the forgot-password endpoint and shows the server's reply as a toast.
 * The request goes out from the constructor, and the success flag is only logged, so the same
 * toast appears whether the server accepted the address or not.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Misc.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send a new password to the given email address and shows the server's
 * message, whether the address was accepted or refused.
 */
public class RequestForgotPassword {
    final Context context;
    AsyncHttpClient client;

    public RequestForgotPassword(Context context, String email) {
        this.context=context;
        // The header-less client is used whatever login values are stored.
        client= Utils.BeforeLoginHTTPClient(context);
        RequestParams params=new RequestParams();
        params.put("email", email);
        client.post(context,"https://app-server.example/api/v1/users/forgot_password.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.d("forgot_password", String.valueOf(response.getBoolean("success")));
                    // A reply without a message field throws JSONException and shows nothing.
                    showMessage(response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // An HTTP failure is only logged, so the user sees no message.
                Log.d("statusCode",""+statusCode);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void showMessage(String string) {
                Toast.makeText(context,string, Toast.LENGTH_LONG).show();
    }
}
