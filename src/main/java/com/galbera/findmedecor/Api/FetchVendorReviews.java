/*
 * Requests one page of the current vendor's reviews, stores them in the local ActiveAndroid
 * database and then tells VendorReviewFragment to draw them. The constructor sends the request
 * itself, so creating an instance is the whole call. On a successful reply the total page count
 * goes into a static field, and saveReviews inserts unseen reviews or refreshes the helpful flags
 * of stored ones, all in one transaction. After that, page 1 redraws the list while later pages go
 * through notifyReviewInformation. A reply with success false is shown as a toast.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Adapter.ReviewAdapter;
import com.galbera.findmedecor.Fragments.VendorReviewFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Reviews;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorReviews {
    Context context;
    int page;
    /**
     * Static, so it keeps the value from the most recent successful reply of any instance and can
     * be read without one; it stays 1 until a reply arrives. A reply with review_total_page 3 sets
     * it to 3.
     */
    public static int review_total_page = 1;
    /**
     * The page number sent to the server; the code treats 1 as the first page (see the reset below
     * and the redraw choice in saveReviews).
     */
    public FetchVendorReviews(Context context, int page){
        this.context = context;
        this.page = page;
        AsyncHttpClient client = Utils.BeforeLoginHTTPClient(context);
        RequestParams params = new RequestParams();
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        params.put("page", page);
        // Fetching page 1 starts the list over, so the adapter's shared reviewPage counter goes
        // back to 1 before the request is sent.
        if (page == 1){
            ReviewAdapter.reviewPage = 1;
        }
        // The post is asynchronous: the constructor returns at once and the handler's callbacks
        // run later, when the reply arrives.
        client.post(context, "https://app-server.example/api/v1/reviews/review.json", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // If any key read here is missing ("success", "review_total_page",
                    // "all_review" or "message"), the JSONException is only printed, and nothing
                    // is saved, shown or redrawn.
                    if (response.getBoolean("success")){
                        Log.d("review_res", String.valueOf(response.getBoolean("success")));
                        review_total_page = response.getInt("review_total_page");
                        // saveReviews runs first, so even an empty page triggers the fragment
                        // redraw, and only then is the progress bar hidden.
                        saveReviews(response.getJSONArray("all_review"));
                        hideProgressIfEmpty(response.getJSONArray("all_review"));
                    }else{
                        onReviewsError(response.getString("message"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // Logs the body of a failed request; no toast or fragment call happens on this
                // path.
                Log.d("error", res);
            }
        });
    }

    /**
     * Hides the progress bar only when the page came back with zero reviews; a page with reviews
     * leaves the bar to the fragment.
     */
    private void hideProgressIfEmpty(JSONArray reviews) {
        if (reviews.length() == 0){
            VendorReviewFragment.hideProgressBar();
        }
    }

    private void onReviewsError(String reviews) {
        Toast.makeText(context, reviews, Toast.LENGTH_LONG).show();
    }

    /**
     * Uses one transaction for the whole page. A JSONException on one review is caught inside the
     * loop, so that entry is skipped and the rest are still committed. The fragment is told to
     * redraw only after the transaction has ended.
     */
    private void saveReviews(JSONArray reviews) {
        ActiveAndroid.beginTransaction();
        try{
            for (int i = 0; i < reviews.length(); i++){
                try{
                    JSONObject reviewObject = reviews.getJSONObject(i);
                    String rev_type = reviewObject.getString("review_type");
                    Log.d("reviewObject", String.valueOf(reviewObject));
                    Boolean review;
                    // Duplicate check by review kind: a review whose type is "Project" (any case)
                    // is matched on project_uuid plus user_uuid, and any other type is matched on
                    // user_uuid plus vendor_uuid. These keys must be present, or the review is
                    // skipped.
                    if (rev_type.equalsIgnoreCase("Project")){
                        Log.d("entered ", "if");
                        review = new Reviews().check_if_exist_for_project(UUID.fromString(reviewObject.getString("project_uuid")), UUID.fromString(reviewObject.getString("user_uuid")));
                    }else{
                        review = new Reviews().check_if_exist_for_professional(UUID.fromString(reviewObject.getString("user_uuid")), UUID.fromString(reviewObject.getString("vendor_uuid")));
                    }
                    Log.d("review", String.valueOf(review));
                    // New review: each field is copied only when its key is present, so a missing
                    // key leaves that field of Reviews at its default.
                    if (!review) {
                        Reviews reviews1 = new Reviews();

                        if (reviewObject.has("user_name")) {
                            reviews1.reviewer = reviewObject.getString("user_name");
                        }
                        if (reviewObject.has("profile_image")) {
                            reviews1.reviewer_image = reviewObject.getString("profile_image");
                        }
                        if (reviewObject.has("review_type")) {
                            reviews1.type = reviewObject.getString("review_type");
                        }
                        if (reviewObject.has("review_rating")) {
                            reviews1.rating = reviewObject.getString("review_rating");
                        }
                        if (reviewObject.has("created_at")) {
                            reviews1.review_date = reviewObject.getString("created_at");
                        }
                        if (reviewObject.has("project_name")) {
                            reviews1.project_name = reviewObject.getString("project_name");
                        }
                        if (reviewObject.has("project_verified")) {
                            // The server may send the string "nil" here, which becomes false. Any
                            // other value is read with getBoolean, which takes a boolean or the
                            // strings "true"/"false"; anything else throws and skips the review.
                            if (!reviewObject.getString("project_verified").equalsIgnoreCase("nil")) {
                                reviews1.verified = reviewObject.getBoolean("project_verified");
                            } else {
                                reviews1.verified = false;
                            }
                        }
                        if (reviewObject.has("helpful")) {
                            reviews1.action_yes_count = reviewObject.getInt("helpful");
                        }
                        if (reviewObject.has("total_helpful")) {
                            reviews1.total_action_count = reviewObject.getInt("total_helpful");
                        }
                        if (reviewObject.has("abuse_report")) {
                            // The flag is read as a boolean only when its string form is "true";
                            // "false", null or any other value stores false.
                            if (reviewObject.getString("abuse_report").equalsIgnoreCase("true")) {
                                reviews1.reported = reviewObject.getBoolean("abuse_report");
                            } else {
                                reviews1.reported = false;
                            }
                        }
                        if (reviewObject.has("content")) {
                            reviews1.content = reviewObject.getString("content");
                        }
                        if (reviewObject.has("project_uuid")) {
                            // UUID fields arrive as strings and are parsed into UUID objects
                            // before they are stored.
                            reviews1.project_uuid = UUID.fromString(reviewObject.getString("project_uuid"));
                        }
                        if (reviewObject.has("user_uuid")) {
                            reviews1.user_uuid = UUID.fromString(reviewObject.getString("user_uuid"));
                        }
                        if (reviewObject.has("review_uuid")) {
                            reviews1.review_uuid = UUID.fromString(reviewObject.getString("review_uuid"));
                        }
                        if (reviewObject.has("vendor_uuid")) {
                            reviews1.vendor_uuid = UUID.fromString(reviewObject.getString("vendor_uuid"));
                        }
                        if (reviewObject.has("not_helpful_review")) {
                            reviews1.not_helpful_review = reviewObject.getBoolean("not_helpful_review");
                        }
                        if (reviewObject.has("helpful_review")) {
                            reviews1.helpful_review = reviewObject.getBoolean("helpful_review");
                        }

                        reviews1.save();
                    }else{
                        // Review already stored: only refresh the helpful flags
                        if (rev_type.equalsIgnoreCase("Project")){
                            Log.d("entered ", "if");
                            // Finds the stored row by review_uuid and overwrites only the two
                            // helpful flags. Unlike the insert path, both flags and review_uuid
                            // must be in the reply, or a JSONException skips this review.
                            Reviews r = new Reviews().getVendorReviewByReviewUuid(UUID.fromString(reviewObject.getString("review_uuid")));
                            r.helpful_review = reviewObject.getBoolean("helpful_review");
                            r.not_helpful_review = reviewObject.getBoolean("not_helpful_review");
                            r.save();
                        }else{
                            Reviews r = new Reviews().getVendorReviewByReviewUuid(UUID.fromString(reviewObject.getString("review_uuid")));
                            r.helpful_review = reviewObject.getBoolean("helpful_review");
                            r.not_helpful_review = reviewObject.getBoolean("not_helpful_review");
                            r.save();
                        }
                    }
                }catch (JSONException j){
                    j.printStackTrace();
                }
            }
            // Marked successful only after every entry has been handled; endTransaction in the
            // finally block then commits it, and a transaction that was never marked is rolled
            // back.
            ActiveAndroid.setTransactionSuccessful();
        }finally {
            ActiveAndroid.endTransaction();
        }
        // Page 1 redraws the whole list, while later pages pass their number so the fragment can
        // add to what is shown. Either way review_rendered is set to true.
        if(page == 1){
            VendorReviewFragment.displayVendorReviews(context);
            VendorReviewFragment.review_rendered = true;
        }else {
            VendorReviewFragment.notifyReviewInformation(context, page);
            VendorReviewFragment.review_rendered = true;
        }
    }
}
