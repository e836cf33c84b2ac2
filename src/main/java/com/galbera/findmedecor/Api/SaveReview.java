/*
 * Sends the signed-in user's text review and star rating of the current vendor to the server. A
 * progress dialog that cannot be cancelled blocks the screen while the request runs. The outcome
 * is shown as a toast: fixed text on success, or the server's message when it returns success
 * false. The dialog is created in onStart and dismissed in each success or failure callback.
 */
package com.galbera.findmedecor.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Misc.Utils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveReview {
    Context context;
    /**
     * Null until the request's onStart runs; each callback below dismisses it.
     */
    ProgressDialog progressDialog;
    public SaveReview(Context context, String content, float rating){
        this.context = context;
        // Unlike the fetch classes, this request uses the after-login client.
        AsyncHttpClient client = Utils.AfterLoginHTTPClient(context);
        RequestParams params = new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        // The review targets the vendor ("Professional") rather than a project, and is tied to
        // both the vendor uuid and the current user's uuid.
        params.put("reviewable_type", "Professional");
        params.put("user_uuid", Utils.get_user_uuid(context));
        params.put("content", content);
        params.put("rating", rating);
        client.post(context, "https://app-server.example/api/v1/users/review_me.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("Please Wait.");
                progressDialog.setMessage("Updating Review.");
                // Not cancellable, so the user stays on this dialog until a callback dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Dismissed before the body is parsed, so a malformed reply still closes the
                // dialog.
                progressDialog.dismiss();
                try {
                    if (response.getBoolean("success")){
                        // On success, "message" must be a JSON array; if it is not, the
                        // JSONException is printed and no toast appears. The success toast text is
                        // fixed.
                        onSaveSuccess(response.getJSONArray("message"));
                    }else{
                        onSaveError(response.getString("message"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.d("error", res);
                // Closes the dialog on a failed request; the only other effect is the log line.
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

    private void onSaveError(String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    private void onSaveSuccess(JSONArray message) {
        Toast.makeText(context, "Your review has been saved.", Toast.LENGTH_LONG).show();
    }
}
