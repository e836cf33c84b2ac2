/*
 * Requests blog posts from one of two endpoints as soon as the object is built. One constructor
 * asks for a single professional's blogs; the other asks for one page of all blogs of a given
 * type. Both share requestBlog, whose handler stores unseen posts as Blogs rows in one
 * transaction. The url field then decides whether the all-blogs page total is recorded and which
 * VendorBlogFragment method shows the result.
 */
package com.galbera.findmedecor.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galbera.findmedecor.Fragments.VendorBlogFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Blogs;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVendorBlogs {
    Context context;
    String url;
    /**
     * Shared by both constructors, each of which adds only its own keys before requestBlog sends
     * them.
     */
    RequestParams params =new RequestParams();
    AsyncHttpClient client= Utils.BeforeLoginHTTPClient(context);
    /**
     * Total pages from the latest successful all-blogs reply, shared across instances. It starts
     * at 1, and vendor-blog replies never change it.
     */
    public static int blog_total_pages =1;
    /**
     * The vendor-blog constructor keeps these defaults; only the all-blogs constructor sets them.
     */
    int page=1;
    Boolean firstInitialization= true;
    public FetchVendorBlogs(Context context) {
        this.context=context;
        params.put("professional_uuid", Utils.get_vendor_uuid(context));
        this.url = "https://backend.example/api/v1/users/blog.json";
        requestBlog();
    }

    public FetchVendorBlogs(Context context,String blogType,int page,Boolean first_initialization) {
        this.context=context;
        this.page=page;
        // After this page is stored, this flag chooses between displayAllBlogs and notifyAllBlogs.
        this.firstInitialization=first_initialization;
        params.put("blog_type", blogType);
        params.put("page", page);
        this.url = "https://backend.example/api/v1/users/all_blog.json";
        requestBlog();

    }

    /**
     * Posts the current url and params. Both constructors call it, and calling it again resends
     * the same request.
     */
    public void requestBlog(){
        client.post(context,url,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("i called","i called");
                try {
                    Log.d("res0", String.valueOf(response));
                        if(response.getBoolean("success")){
                            // only the all-blogs listing is paged
                            if(!url.equalsIgnoreCase("https://backend.example/api/v1/users/blog.json")){
                                // getInt throws if total_pages is missing, which also skips saving
                                // this page.
                                blog_total_pages=response.getInt("total_pages");
                            }
                            saveBlogs(response.getJSONArray("blog_data"));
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

    private void saveBlogs(JSONArray blogs) {
        ActiveAndroid.beginTransaction();
        JSONObject jsonObject = null;

        try {
            for (int i = 0; i < blogs.length(); ++i) {
                try {
                    jsonObject = blogs.getJSONObject(i);
                    // blog_uuid is read first, so an entry without it is skipped, and an entry
                    // already stored is left untouched. A malformed uuid throws
                    // IllegalArgumentException past the inner catch and rolls back the batch.
                    if (!new Blogs().check_if_exist(UUID.fromString(jsonObject.getString("blog_uuid")))) {
                        Blogs blogsTable = new Blogs();
                        if (jsonObject.has("user_name")) {
                            blogsTable.author = jsonObject.getString("user_name");
                        }
                        if (jsonObject.has("blog_title")) {
                            blogsTable.blog_title = jsonObject.getString("blog_title");
                        }
                        if (jsonObject.has("blog_image")) {
                            blogsTable.blog_image = jsonObject.getString("blog_image");
                        }
                        if (jsonObject.has("blog_create_date")) {
                            blogsTable.blog_published_date = jsonObject.getString("blog_create_date");
                        }

                        if (jsonObject.has("blog_description")) {
                            blogsTable.blog_description = jsonObject.getString("blog_description");
                        }
                        // This check always passes here, since blog_uuid was already read above.
                        if (jsonObject.has("blog_uuid")) {
                            blogsTable.uuid = UUID.fromString(jsonObject.getString("blog_uuid"));
                        }

                        if (jsonObject.has("vendor_uuid")) {
                            blogsTable.vendor_uuid = UUID.fromString(jsonObject.getString("vendor_uuid"));
                        }


                        blogsTable.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Uses the same url test as onSuccess. The vendor endpoint shows that professional's
        // articles. For all blogs, the first load displays the list, and later pages notify the
        // fragment with their page number.
        if(url.equalsIgnoreCase("https://backend.example/api/v1/users/blog.json")){
            VendorBlogFragment.displayBlogArticles(context);
        }else{
            if(firstInitialization) {
                VendorBlogFragment.displayAllBlogs(context);
            }else{
                VendorBlogFragment.notifyAllBlogs(context,page);
            }

        }

    }

    private void showMessage(String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }
}
