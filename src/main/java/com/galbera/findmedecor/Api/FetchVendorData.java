/*
 * Requests one page of professional listings from the backend as soon as it is constructed, and
 * stores the returned vendors in the local ActiveAndroid database. The constructor picks an HTTP
 * client from the login state. It picks the endpoint and parameters from the stored filters, the
 * page and the favourite flag, then posts asynchronously. The success handler reads the reply and
 * passes the vendor array to vendorResponseSuccess. That method inserts or refreshes the vendors
 * in one transaction, then moves the splash screen on or refreshes a vendor list in
 * VendorFragment. The static total_page and VendorsAdapter.page are shared with other classes and
 * are updated from each response.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Activity.FilterProfessionalActivity;
import com.galbera.findmedecor.Activity.SplashScreenActivity;
import com.galbera.findmedecor.Adapter.VendorsAdapter;
import com.galbera.findmedecor.Fragments.VendorFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Vendors;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorData {
    /**
     * Page total from the most recent successful reply; being static, every instance and reader
     * sees whatever the last response wrote, whatever filters it used.
     */
    public static int total_page = 1;
    /**
     * Starts at 1 and is only read here, for a debug log line in the success handler.
     */
    public static int city_count = 1;
    AsyncHttpClient httpClient;
    final Context context;
    String endpointUrl;
    /**
     * Page requested. 0 marks the splash-screen preload and 1 the first list page; both request
     * handlers and vendorResponseSuccess branch on these values.
     */
    int page;
    /**
     * Chooses which fragment refresh runs after saving. It is unboxed in the constructor's else-if
     * and in vendorResponseSuccess, so it must not be null when those lines run.
     */
    final Boolean fetchFavoriteState;

    /**
     * The request is sent from the constructor itself, so creating an instance is the whole call;
     * results arrive later on the handler callbacks.
     */
    public FetchVendorData(Context context, int page, Boolean fetchFavouriteVendorState) {
        this.context = context;
        this.page = page;
        this.fetchFavoriteState = fetchFavouriteVendorState;
        // The after-login client is used as soon as either the user uuid or the auth token is
        // stored; the before-login client is used only when both are missing.
        if (Utils.get_user_uuid(context) == null && Utils.get_auth_token(context) == null) {
            httpClient = Utils.BeforeLoginHTTPClient(context);
            Log.d("before Login", "true");
        } else {
            httpClient = Utils.AfterLoginHTTPClient(context);
            Log.d("after Login_vendor", "true");
        }
        final RequestParams params = new RequestParams();
        // With no city, business type or sort order stored, the plain listing endpoint is used and
        // no filter parameters are sent, whatever the page.
        if (Utils.get_city(context) == null && Utils.get_business_type(context) == null
                && Utils.get_sort_by(context) == null) {
            endpointUrl = "https://backend.service.example/api/v1/profile_search/profilelisting.json";
            params.put("fetch_favourite_data", fetchFavouriteVendorState);
        } else if(page ==0 || fetchFavouriteVendorState){
            endpointUrl = "https://backend.service.example/api/v1/profile_search/profilelisting.json";
            params.put("fetch_favourite_data", fetchFavouriteVendorState);

        }else {
            endpointUrl = "https://backend.service.example/api/v1/profile_search/profile_search_filter.json";
            // The budget defaults to 1000000 when none is stored. A stored budget must be a
            // decimal integer string, since Integer.parseInt throws NumberFormatException
            // otherwise and no request is sent.
            int budget = (Utils.get_budget(context) == null) ? 1000000 : Integer.parseInt(Utils.get_budget(context));
            params.put("budget", budget);
            Log.d("budget", String.valueOf(budget));

            // A stored sort order is lowercased, so "Rating" is sent as "rating"; with none stored
            // an empty string is sent.
            String sort_by = (Utils.get_sort_by(context) == null) ? "" : Utils.get_sort_by(context).toLowerCase();
            params.put("sort_by", sort_by);
            Log.d("sort_by", sort_by);

            String city = (Utils.get_city(context) == null) ? "India": Utils.get_city(context);
            params.put("city", city);
            Log.d("city", city);

            String business_type = (Utils.get_business_type(context) == null) ?  "InteriorDesigner,InteriorDecorator,Architect": Utils.get_business_type(context);
            // All whitespace is stripped, so "Interior Designer, Architect" is sent as
            // "InteriorDesigner,Architect", the same form as the default list.
            business_type = business_type.replaceAll("\\s+","");
            params.put("business_type", business_type);
            Log.d("business_type", business_type);
            // The progress bar is shown only for filtered page 1, and only once
            // VendorFragment.vendorList exists.
            if (VendorFragment.vendorList != null) {
                if (page == 1) {
                    VendorFragment.showProgressBar();
                }
            }
        }
        // The page number is sent on every path, including both listing branches.
        params.put("page", page);
        // The post is asynchronous; the handler methods run when the reply or failure arrives,
        // after the constructor has returned.
        httpClient.post(context, endpointUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("hello", "hello i called this");
                // This reset runs before the success flag is checked, so any reply parsed as a
                // JSON object for page 1 sets the shared adapter counter to 1.
                if (page == 1) {
                    VendorsAdapter.page = 1;
                }
                Log.d("response", String.valueOf(response));
                try {
                    // A false flag shows the server message and saves nothing. A reply lacking
                    // success, total_pages or professional_data throws JSONException and goes to
                    // the catch.
                    if (response.getBoolean("success")) {
                        total_page = response.getInt("total_pages");
                        Log.d("city_count",String.valueOf(city_count));
                        JSONArray vendorDetailResponse = response.getJSONArray("professional_data");
                        vendorResponseSuccess(vendorDetailResponse);
                    } else {
                        String errorMessage = response.getString("message");
                        handleErrorMessage(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Here", "in catch");
                    // After an unreadable reply the splash transition runs for every page, not
                    // only page 0.
                    SplashScreenActivity.splashScreenTransition();
                }
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                Log.d("statusCode",""+statusCode);
                // For the splash screen's page 0, or without a stored city, the splash-screen
                // transition runs even though the request failed.
                if (page == 0 || Utils.get_city(context) == null) {
                    SplashScreenActivity.splashScreenTransition();
                }
                // Failure on any page except 1 steps the adapter counter back by one; a failed
                // page 3 leaves VendorsAdapter.page at 2.
                if (page != 1) {
                    VendorsAdapter.page = page - 1;
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // An error status with a body that is not JSON comes here; it is handled the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The cast selects the JSONObject overload; a bare null would match both the
                // JSONObject and JSONArray overloads and would not compile.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

        });

    }
//    It creates Vendor object and saves in db
    public void vendorResponseSuccess(JSONArray vendorDetails) {
        // Receives the professional_data array from the success handler. Each element is inserted
        // as a new Vendors row, or, when its uuid is already stored, only its favourite flag and
        // review count are refreshed.
        Log.d("page_count_vendor", vendorDetails.length() + "");
        // Every insert and update for this page shares one database transaction.
        ActiveAndroid.beginTransaction();

        try {
            for (int j = 0; j < vendorDetails.length(); j++) {
                // A JSONException from one element is caught here, so that element is skipped and
                // the rest are still saved. An IllegalArgumentException from a malformed uuid
                // string is not caught; it leaves the loop and the transaction uncommitted.
                try {
                    JSONObject vendor = vendorDetails.getJSONObject(j);
                    Vendors v = new Vendors();
                    // Existence is checked by uuid, so a vendor returned on several pages is
                    // stored once. A missing uuid key throws JSONException and skips the element.
                    if (!v.check_if_exist(UUID.fromString(vendor.getString("uuid")))) {
                        Vendors vendorObject = new Vendors();
                        if (vendor.has("is_favourites")) {
                            vendorObject.is_favourites = vendor.getBoolean("is_favourites");
                        }
                        if (vendor.has("featured")) {
                            vendorObject.is_featured = vendor.getBoolean("featured");
                        }
                        Log.d("mxvendorfeatured", String.valueOf(vendorObject.is_featured));
                        Log.d("responseis_favourites", String.valueOf(vendorObject.is_favourites));
                        if (vendor.has("first_name"))
                            vendorObject.name = vendor.getString("first_name");
                        // The last name is appended after a space, so first "A" and last "B" give
                        // "A B".
                        if (vendor.has("last_name"))
                            vendorObject.name += " "+ vendor.getString("last_name");
                        Log.d("mxvendor_name",vendorObject.name);
                        if (vendor.has("business_type"))
                            vendorObject.business_type = vendor.getString("business_type");
                        if (vendor.has("company_name"))
                            vendorObject.company_name = vendor.getString("company_name");
                        if (vendor.has("city"))
                            vendorObject.city = vendor.getString("city");
                        if (vendor.has("rating"))
                            vendorObject.rating = vendor.getInt("rating");
                        if (vendor.has("proj_count"))
                            vendorObject.proj_count = vendor.getInt("proj_count");
                        if (vendor.has("verified_projects_count"))
                            vendorObject.verified_projects_count = vendor.getInt("verified_projects_count");
                        if (vendor.has("recognition_count"))
                            vendorObject.recognition_count = vendor.getInt("recognition_count");
                        if (vendor.has("affiliation_count"))
                            vendorObject.affiliation_count = vendor.getInt("affiliation_count");
                        if (vendor.has("publication_count"))
                            vendorObject.publication_count = vendor.getInt("publication_count");
                        if (vendor.has("team_count"))
                            vendorObject.team_count = vendor.getInt("team_count");
                        if (vendor.has("blog_count"))
                            vendorObject.blog_count = vendor.getInt("blog_count");
                        if (vendor.has("review_count"))
                            vendorObject.review_count = vendor.getInt("review_count");
                        if (vendor.has("news_count"))
                            vendorObject.news_count = vendor.getInt("news_count");
                        if (vendor.has("about_brief"))
                            vendorObject.about_us = vendor.getString("about_brief");
                        if (vendor.has("primary_contact"))
                            vendorObject.primary_contact_person = vendor.getString("primary_contact");
                        if (vendor.has("blog_count"))
                            vendorObject.blog_count = vendor.getInt("blog_count");
                        if (vendor.has("recomended_customer_review"))
                            vendorObject.owner_five_star_review_count = vendor.getInt("recomended_customer_review");
                        if (vendor.has("location"))
                            vendorObject.location = vendor.getString("location");
                        if (vendor.has("profile_pic"))
                            vendorObject.profile_pic = vendor.getString("profile_pic");
                        if (vendor.has("user_email"))
                            vendorObject.email = vendor.getString("user_email");
                        if (vendor.has("social_link")) {
                            JSONObject social_link = vendor.getJSONObject("social_link");
                            if (social_link.has("facebook_link"))
                                vendorObject.facebook_link = social_link.getString("facebook_link");
                            if (social_link.has("twitter_link"))
                                vendorObject.twitter_link = social_link.getString("twitter_link");
                            if (social_link.has("linkedin_link"))
                                vendorObject.linkedin_link = social_link.getString("linkedin_link");
                            if (social_link.has("googleplus_link"))
                                vendorObject.google_plus_link = social_link.getString("googleplus_link");
                        }
                        // When q_score is present, all six score keys are required. One missing
                        // key throws JSONException before save, so the whole vendor is skipped.
                        if (vendor.has("q_score")) {
                            JSONObject q_score = vendor.getJSONObject("q_score");
                            vendorObject.verified_projects_score = q_score.getInt("verified_projects_score");
                            vendorObject.total_proj_img_score = q_score.getInt("total_proj_img_score");
                            vendorObject.owner_five_star_review_score = q_score.getInt("owner_five_star_review_score");
                            vendorObject.five_star_guest_review_score = q_score.getInt("five_star_guest_review_score");
                            vendorObject.blog_score = q_score.getInt("blog_score");
                            vendorObject.total_qscore = q_score.getInt("total_qscore");
                            Log.d("mxtotal_qscore",String.valueOf(vendorObject.total_qscore));
                        }
                        vendorObject.uuid = UUID.fromString(vendor.getString("uuid"));
                        vendorObject.save();
                    } else {
                        Log.d("Updating","is fac");
                        // For a stored vendor, only the two fields below are overwritten; every
                        // other field keeps the value from its first insert.
                        Vendors vendorObject = new Vendors().getVendor(UUID.fromString(vendor.getString("uuid")));
                        if (vendor.has("is_favourites")) {
                            vendorObject.is_favourites = vendor.getBoolean("is_favourites");
                        }
                        // review_count is read without a has check. An element that lacks it
                        // throws JSONException, and the vendor is not saved, including the
                        // favourite change above.
                        vendorObject.review_count = vendor.getInt("review_count");
                        vendorObject.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If an exception escapes before this line, endTransaction in the finally block rolls
            // back every row written for this page.
            ActiveAndroid.setTransactionSuccessful();

        } finally {
            ActiveAndroid.endTransaction();


        }

        Log.d("get_count_vendor", new Vendors().getCount() + "");
        // An empty vendor table after saving hides the progress bar, and only when the context's
        // class is exactly FilterProfessionalActivity, not a subclass.
        if(new Vendors().getCount() == 0) {
            if (context.getClass() == FilterProfessionalActivity.class) {
                VendorFragment.hideProgressBar();
            }
        }
        // Page 0 is the splash preload, so the splash transition runs instead of a list refresh.
        if(page == 0)
        {
             SplashScreenActivity.splashScreenTransition();
        }
        else {
            // Other pages refresh either the favourites list or the main list, passing the page
            // number to either one.
            if (this.fetchFavoriteState) {
                VendorFragment.favouriteNotifyDataChanged(page);

            } else {
                VendorFragment.notifyDataChanged(page);
            }
        }
    }

    private void handleErrorMessage(String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }
}
