/*
 * Shows blog articles in a vertical list, in a mode chosen by whether Utils holds a vendor UUID.
 * Without one, a selector switches between the "fmd_blog" and "user_blog" types, which are paged:
 * displayAllBlogs builds the first screen, notifyAllBlogs appends later pages, and a null entry at
 * the end of blog_list marks that more pages remain. With a vendor UUID, displayBlogArticles shows
 * that vendor's stored articles. List, adapter and views are static and shared between the
 * instance and these static methods, while paging state lives in BlogAdapter.blogPage and
 * FetchVendorBlogs.blog_total_pages.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Adapter.BlogAdapter;
import com.galbera.findmedecor.Api.FetchVendorBlogs;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Blogs;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VendorBlogFragment extends Fragment implements View.OnClickListener {
    static TextView noBlogText;
    static RecyclerView blogGrid;
    private static BlogAdapter blogAdapter;
    /**
     * May end with one null placeholder while more pages exist; code that appends must drop it
     * first, as notifyAllBlogs does.
     */
    public static List<Blogs> blog_list = new ArrayList<>();
    Button fmdBlogButton;
    Button vendorBlogButton;
    LinearLayout blogSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vendor_blog_fragment, container,
                false);
        noBlogText = v.findViewById(R.id.input_no_blog_articles_exists);
        fmdBlogButton = v.findViewById(R.id.blog_fmd_button);
        vendorBlogButton = v.findViewById(R.id.blog_vendor_button);
        blogSelector = v.findViewById(R.id.blog_selector);
        blogGrid = v.findViewById(R.id.blog_masonry_grid);
        blogGrid.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.VERTICAL, false));
        // A null vendor UUID selects the general mode with the type selector; any stored UUID
        // selects the single-vendor mode.
        if(Utils.get_vendor_uuid(getContext()) == null){
            Log.d("here", "weda");
            fmdBlogButton.setOnClickListener(this);
            vendorBlogButton.setOnClickListener(this);
            blogSelector.setVisibility(View.VISIBLE);
            // Starts in fmd_blog mode from its first page, with the list of an earlier view
            // dropped, and the type is stored before anything is loaded or fetched.
            BlogAdapter.blogPage = 1;
            blog_list = new ArrayList<>();
            Utils.set_all_blog_type(getContext(), "fmd_blog");
            // No stored fmd_blog rows means page 1 is fetched from the server; otherwise the
            // stored rows are shown at once.
            if(new Blogs().getFmdBlogCount() == 0){
                Log.d("getFmdBlogCount", "fromserver");
                new FetchVendorBlogs(getContext(), "fmd_blog", 1, true);
            }else {
                Log.d("getFmdBlogCount", "fromDatabase");
                displayAllBlogs(getContext());
            }
        }else {
            Log.d("here", "we");
            // This branch does not reset blogPage, so displayBlogArticles compares whatever page
            // an earlier view left behind.
            if(new Blogs().getVendorBlogCount(UUID.fromString(Utils.get_vendor_uuid(getContext()))) == 0 ) {
                Log.d("getVendorBlogCount", "fromserver");
                new FetchVendorBlogs(getContext());
            }else {
                displayBlogArticles(getContext());
                Log.d("getVendorBlogCount", "fromDatabase");
            }
        }
        return v;
    }

    public static void displayBlogArticles(Context context){
        noBlogText.setVisibility(View.GONE);
        Log.d("vendor uuid", Utils.get_vendor_uuid(context));
        blog_list = new Blogs().getBlogList(UUID.fromString(Utils.get_vendor_uuid(context)));
        // A null row is appended while pages remain: blogPage 1 with 3 total pages adds it,
        // blogPage 3 with 3 does not.
        if (BlogAdapter.blogPage < FetchVendorBlogs.blog_total_pages){
            blog_list.add(null);
        }
        Log.d("Blog list", String.valueOf(blog_list));
        blogAdapter = new BlogAdapter(context, blog_list, blogGrid);
        blogGrid.setAdapter(blogAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        blogGrid.addItemDecoration(decoration);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.blog_fmd_button:
                // Tapping the already active type does nothing, so it is not fetched again.
                if(!fmdBlogButton.isActivated()) {
                    fmdBlogButton.setActivated(true);
                    vendorBlogButton.setActivated(false);
                    // Paging is reset and the list replaced by an empty one before the reload,
                    // because displayAllBlogs passes the current list size to getAllBlogs. Page 1
                    // comes from the backend again, which brings this type's page count.
                    BlogAdapter.blogPage = 1;
                    blog_list = new ArrayList<>();
                    Utils.set_all_blog_type(getContext(), "fmd_blog");
                    Log.d("fmd_blog", "fromserver");
                    new FetchVendorBlogs(getContext(), "fmd_blog", 1, true);
                    // getColor(int, Theme) exists from API 23, so older versions take the
                    // single-argument form of the same colours.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        fmdBlogButton.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                        vendorBlogButton.setBackgroundColor(getResources().getColor(R.color.seperator_color, null));
                    }
                    else {
                        fmdBlogButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        vendorBlogButton.setBackgroundColor(getResources().getColor(R.color.seperator_color));
                    }
                }
                break;
            case R.id.blog_vendor_button:
                if(!vendorBlogButton.isActivated()) {
                    vendorBlogButton.setActivated(true);
                    fmdBlogButton.setActivated(false);
                    BlogAdapter.blogPage = 1;
                    blog_list = new ArrayList<>();
                    // Same steps as the fmd_blog case, with the type and the two button colours
                    // swapped.
                    Utils.set_all_blog_type(getContext(), "user_blog");
                    Log.d("user_blog", "fromserver");
                    new FetchVendorBlogs(getContext(), "user_blog", 1, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        vendorBlogButton.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                        fmdBlogButton.setBackgroundColor(getResources().getColor(R.color.seperator_color, null));
                    }
                    else {
                        vendorBlogButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        fmdBlogButton.setBackgroundColor(getResources().getColor(R.color.seperator_color));
                    }
                }
                break;
        }
    }

    /**
     * Builds the first screen for the current type and sets a new adapter on the shared grid.
     */
    public static void displayAllBlogs(Context context){
        noBlogText.setVisibility(View.GONE);
        Log.d("display", "all blog");
        // Right after a reset in onCreateView or onClick the list is empty, so 0 is passed; the
        // result then replaces blog_list.
        blog_list = new Blogs().getAllBlogs(context, blog_list.size());
        if (BlogAdapter.blogPage < FetchVendorBlogs.blog_total_pages){
            blog_list.add(null);
        }
        Log.d("Blogs", String.valueOf(blog_list));
        // With an empty result no adapter is set, so the grid keeps whatever adapter it had, while
        // the empty-state text is already hidden.
        if(blog_list.size() > 0) {
            Log.d("blogs", String.valueOf(blog_list));
            blogAdapter = new BlogAdapter(context, blog_list, blogGrid);
            blogGrid.setAdapter(blogAdapter);
        }
    }

    /**
     * Appends the next page to the shown list. With 10 articles plus a null (size 11) and blogPage
     * 2 of 3: the null is removed, leaving 10; getAllBlogs gets 10; a new null is added because 2
     * < 3; the combined list is shown.
     */
    public static void notifyAllBlogs(Context context, int page){
        // Uses <= while the add below uses <, so on the last page (blogPage equal to the total)
        // the old placeholder is removed and no new one is added.
        if (BlogAdapter.blogPage <= FetchVendorBlogs.blog_total_pages) {
            if (!blog_list.isEmpty()) {
                blog_list.remove(blog_list.size() - 1);
                Log.d("favouriteVendorList 1", String.valueOf(blog_list.size()));
                // After removal the size equals the index the removed last item had, so this names
                // the right position.
                blogAdapter.notifyItemRemoved(blog_list.size());
            }
        }
        // The offset is the list size after the placeholder is gone, so it counts only real rows
        // already shown.
        List<Blogs> blogsList = new Blogs().getAllBlogs(context, blog_list.size());
        Log.d("offest ", String.valueOf((page-1)*10));
        if (BlogAdapter.blogPage < FetchVendorBlogs.blog_total_pages) {
            blogsList.add(null);
        }
        blog_list.addAll(blogsList);

        Log.d("Blogs", String.valueOf(blog_list));
        blogAdapter.notifyDataSetChanged();
        blogAdapter.setBlogLoaded();
    }
}
