/*
 * Sends a helpful or not-helpful vote for one review and copies the server's new counts into the
 * stored review. The constructor posts the review uuid and the vote. onSuccess passes the whole
 * answer to saveReviewVote, which looks the review up by the uuid kept in the field. A success of
 * false shows the server's message; an HTTP failure is only logged.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Reviews;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the logged-in user's helpful or not-helpful vote on a review. The counts and the user's
 * vote from the answer are stored on the local review, which ReviewAdapter shows as "x of y users
 * found this review helpful."
 */
public class SaveReviewDislikeLikeButton {
    final Context context;
    final UUID reviewUuid;
    AsyncHttpClient client;

    public SaveReviewDislikeLikeButton(Context context, UUID reviewUuid, Boolean helpful) {
        this.context=context;
        this.reviewUuid=reviewUuid;
        if(Utils.get_user_uuid(context)==null && Utils.get_auth_token(context)==null){
            client= Utils.BeforeLoginHTTPClient(context);
        }else {
            client= Utils.AfterLoginHTTPClient(context);
        }
        RequestParams params=new RequestParams();
        params.put("review_uuid", String.valueOf(reviewUuid));
        // Both values go as text, the vote as "true" or "false".
        params.put("helpful", String.valueOf(helpful));
        Log.d("review_helpful", reviewUuid+":"+helpful);
        client.post(context,"https://app-server.example/api/v1/reviews/review_helpful.json",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if(response.getBoolean("success")){
                        saveReviewVote(response);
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

    /**
     * A missing field throws before save, so the stored row stays as it was.
     */
    private void saveReviewVote(JSONObject response) throws JSONException {
        Reviews review = new Reviews().getVendorReviewByReviewUuid(reviewUuid);
        // An answer for a review not in the local table is dropped.
        if(review!=null){
            // For helpful 3 and total_helpful 5, the review then reads "3 of 5 users found this
            // review helpful."
            review.action_yes_count = response.getInt("helpful");
            review.total_action_count = response.getInt("total_helpful");
            // The user's two vote flags are stored as the server sends them; this code doesn't
            // derive one from the other.
            review.helpful_review = response.getBoolean("helpful_review");
            review.not_helpful_review = response.getBoolean("not_helpful_review");
            review.save();
        }
    }
}
