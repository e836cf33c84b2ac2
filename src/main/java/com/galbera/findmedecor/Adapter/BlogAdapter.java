/*
 * Lists blog cards and asks for the next page of blogs as the user scrolls near the end. A scroll
 * listener added in the constructor compares the last visible position with the item count. When
 * the user is within visibleThreshold items of the end, no load is running, and
 * FetchVendorBlogs.blog_total_pages says another page remains, it increments the static blogPage
 * and builds a FetchVendorBlogs for that page. isLoading stays true from that call until
 * setBlogLoaded is called. A null list entry is drawn as a progress row, and tapping a blog card
 * opens FullBlogActivity for that blog.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbera.findmedecor.Activity.FullBlogActivity;
import com.galbera.findmedecor.Api.FetchVendorBlogs;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Blogs;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter used to list the blogs, loading further pages while scrolling
 */

public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one page counter is shared by every BlogAdapter and is not reset when a new
     * adapter is constructed.
     */
    public static int blogPage = 1;
    private Context context;
    private List<Blogs> blogList;
    private RecyclerView recyclerView;
    /**
     * Set in loadBlogs and cleared only through setBlogLoaded, so scroll events during a fetch do
     * not start another one.
     */
    private boolean isLoading = false;
    /**
     * How many items from the end of the list the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem = 0, totalItemCount = 0;
    private final int blogViewType = 0, loadingViewType = 1;

    public BlogAdapter(Context mContext, List<Blogs> blogList, RecyclerView mRecyclerView) {
        this.context = mContext;
        this.blogList = blogList;
        this.recyclerView = mRecyclerView;

        // The cast requires a LinearLayoutManager to be set on the RecyclerView before this
        // adapter is built; any other manager type throws ClassCastException here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition(); //checking the
                // last visible item on the screen
                Log.d("kxtotalItemCount", String.valueOf(totalItemCount));
                Log.d("kxxdatabasetotalcount", String.valueOf(new Vendors().getCount()));
                Log.d("kxxlastVisibleItem", String.valueOf(lastVisibleItem));
                Log.d("kxxvisibleThreshold", String.valueOf(visibleThreshold));

                Log.d("kxxpagin_condition", String.valueOf(!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)));
                Log.d("kxxisLoading", String.valueOf(isLoading));

                Log.d("kxxpagin_condition2", String.valueOf(!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && (blogPage <= (FetchVendorBlogs.blog_total_pages - 1))));
                Log.d("kxxSize", String.valueOf(blogList.size() - 1));
                Log.d("kxxpageVendor", String.valueOf(blogPage));
                Log.d("kxxtotal_pageVendor", String.valueOf((FetchVendorBlogs.blog_total_pages - 1)));
                // Example: with 20 items, last visible position 15 and threshold 5, the check 20
                // <= 20 holds. If blogPage is 1 and blog_total_pages is 3, then 1 <= 2 also holds
                // and page 2 is requested. Once blogPage reaches 3, no further request is made.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && (blogPage <= (FetchVendorBlogs.blog_total_pages - 1))) {
                    loadBlogs(++blogPage, false);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type other than the two defined, and getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == blogViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.blog_card, parent, false);

            viewHolder = new BlogViewHolder(view);
        } else if (viewType == loadingViewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BlogViewHolder) {
            final Blogs blog = blogList.get(position);
            final BlogViewHolder blogViewHolder = (BlogViewHolder) holder;
            Log.d("Position", String.valueOf(position));
            Picasso.with(context)
                    .load(blog.blog_image)
                    .placeholder(R.drawable.logo_placeholder)
                    .fit()
                    .centerInside()
                    .into(blogViewHolder.blogThumbnail);
            blogViewHolder.blogTitle.setText(blog.blog_title);
            blogViewHolder.blogAuthor.setText(blog.author);
            blogViewHolder.blogPublishedDate.setText(blog.blog_published_date);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                blogViewHolder.blogDescription.setText(Html.fromHtml(blog.blog_description, Html.FROM_HTML_MODE_LEGACY));
            } else {
                blogViewHolder.blogDescription.setText(Html.fromHtml(blog.blog_description));
            }


            // The listener is set again on every bind, so a recycled card opens the blog it
            // currently shows.
            blogViewHolder.blog_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FullBlogActivity.class);
                    // FullBlogActivity receives the uuid as text under the key blog_uuid.
                    intent.putExtra("blog_uuid", blog.uuid.toString());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return blogList.size();
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public TextView blogTitle, blogDescription, blogAuthor, blogPublishedDate;
        public ImageView blogThumbnail;
        public CardView blog_card;

        public BlogViewHolder(View view) {
            super(view);
            blog_card = (CardView) view.findViewById(R.id.blog_card_view);
            blogThumbnail = (ImageView) view.findViewById(R.id.blog_background);
            blogTitle = (TextView) view.findViewById(R.id.blog_title);
            blogPublishedDate = (TextView) view.findViewById(R.id.blog_published_date);
            blogAuthor = (TextView) view.findViewById(R.id.blog_author);
            blogDescription = (TextView) view.findViewById(R.id.blog_description);
        }

    }

    /**
     * Builds FetchVendorBlogs for the given page, using the blog type saved through Utils, and
     * passes isShowSpinner through unchanged. It then marks loading so onScrolled makes no further
     * request until setBlogLoaded runs.
     */
    private void loadBlogs(int page, boolean isShowSpinner) {
        new FetchVendorBlogs(
                context,
                Utils.get_all_blog_type(context),
                page,
                isShowSpinner
        );
        isLoading = true;
    }


    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row, and any other element is shown as a blog card.
        return blogList.get(position) == null ? loadingViewType : blogViewType;
    }

    /**
     * Clears isLoading so the next scroll past the threshold can request another page.
     */
    public void setBlogLoaded() {
        isLoading = false;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
