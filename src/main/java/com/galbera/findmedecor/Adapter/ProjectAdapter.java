/*
 * Shows project cards in a staggered grid and requests further pages as the user scrolls. The
 * constructor adds a scroll listener. When the last visible position in the second span comes
 * within visibleThreshold of the item count and pages remain, the listener calls fetchPage with
 * the incremented static projectPage. fetchPage starts either a FetchAllPortfolio or a
 * FetchPortfolio request, depending on the flag given to the constructor, and sets isLoading so
 * that no further page is requested until setProjectLoaded is called. A null list entry is drawn
 * as a progress row instead of a card.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Activity.ProjectActivity;
import com.galbera.findmedecor.Api.FetchAllPortfolio;
import com.galbera.findmedecor.Api.FetchPortfolio;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: getItemViewType returns loadingViewType for a null entry in projectList and
     * itemViewType otherwise, and onCreateViewHolder inflates a different layout for each.
     */
    private final int itemViewType = 0;
    private final int loadingViewType = 1;
    /**
     * Static, so it is shared by every instance of this adapter and keeps its value when a new
     * adapter is made. It starts at 1 and is incremented before each request, so the first
     * scroll-triggered fetch asks for page 2. Nothing in this class resets it.
     */
    public static int projectPage = 1;
    private List<Projects> projectList;
    private Context context;
    /**
     * Chooses which request class fetchPage constructs: true for FetchAllPortfolio, false for
     * FetchPortfolio.
     */
    boolean fetchAllPortfolio;
    /**
     * One entry per span, filled by findLastVisibleItemPositions. The scroll check reads index 1,
     * so the grid must have at least two spans.
     */
    public int[] lastVisibleItemArray;
    int[] scratchPositions = new int[1];
    RecyclerView recyclerView;
    /**
     * Set by fetchPage and cleared only by setProjectLoaded. While it is true, scrolling requests
     * no page.
     */
    private boolean isLoading = false;
    /**
     * With 20 items and a last visible position of 16 in the second span, 20 <= 16 + 4 holds, so
     * the next page is requested four items before the end.
     */
    private int visibleThreshold = 4;
    private int previousTotal = 0;
    private int totalItemCount = 0;

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }
    public ProjectAdapter(final List<Projects> projectList, final Context context, RecyclerView recyclerView,boolean isState) {
        this.projectList = projectList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.fetchAllPortfolio=isState;
        // The RecyclerView must already have a StaggeredGridLayoutManager set before this adapter
        // is built, because the cast happens here and the listener uses the result on every
        // scroll.
        final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        // Loads the next page once the last visible item comes within the threshold of the end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);
                totalItemCount =layoutManager.getItemCount();
                // The previous array is passed back in so the manager can fill it again. On the
                // first scroll it is null and the manager allocates a new one sized to the span
                // count.
                lastVisibleItemArray = layoutManager.findLastVisibleItemPositions(lastVisibleItemArray);
                Log.d("hxtotalItemCount", String.valueOf(totalItemCount));
                Log.d("hxdatabasetotalcount",String.valueOf(new Projects().getCount()));
                Log.d("hxlastVisibleItem", String.valueOf(lastVisibleItemArray[0]+","+lastVisibleItemArray[1]));
                Log.d("hxvisibleThreshold", String.valueOf(visibleThreshold));
                Log.d("hxpagin_condition", String.valueOf(((!isLoading)&&  (totalItemCount==previousTotal+visibleThreshold))));
                Log.d("hxisLoading", String.valueOf(isLoading));
                Log.d("hxpagin_condition2", String.valueOf(projectList.size() == new Vendors().getCount()));
                Log.d("hxSize", String.valueOf(projectList.size() - 1));
                Log.d("hxpageVendor",String.valueOf(projectPage));
                Log.d("hxtotal_pageVendor",String.valueOf(FetchPortfolio.portfolio_page_count - 1)+"hello    "+String.valueOf(FetchAllPortfolio.portfolio_total_page - 1));
                // The page limit depends on the hosting activity's class: HomeActivity uses
                // FetchAllPortfolio.portfolio_total_page and any other host uses
                // FetchPortfolio.portfolio_page_count. The request type is chosen separately by
                // fetchAllPortfolio. For example, with 3 total pages, projectPage 1 passes 1 <= 2
                // and page 2 is fetched; 2 <= 2 then fetches page 3; 3 <= 2 fails and loading
                // stops.
                if(context.getClass() == HomeActivity.class) {
                    if ((!isLoading) && totalItemCount <= (lastVisibleItemArray[1] + visibleThreshold)
                           && projectPage <= FetchAllPortfolio.portfolio_total_page-1) {
                        // Pre-increment, so the stored counter and the requested page number are
                        // the same value.
                        fetchPage(++projectPage);
                    }
                }else {
                    if ((!isLoading) && totalItemCount <= (lastVisibleItemArray[1] + visibleThreshold)
                            && projectPage <= FetchPortfolio.portfolio_page_count-1) {
                        Log.d("pp+tp+con",projectPage+":"+FetchPortfolio.portfolio_page_count+":"+String.valueOf(projectPage <= FetchPortfolio.portfolio_page_count-1));
                        fetchPage(++projectPage);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type other than the two codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder vh = null;

        if (viewType == itemViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.project_card, parent, false);
            vh = new ProjectCardViewHolder(view);

        } else if (viewType == loadingViewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProjectCardViewHolder) {

            // Entries reaching this branch are non-null, because a null entry maps to
            // LoadingViewHolder.
            final Projects project = projectList.get(position);
            ProjectCardViewHolder mHolder = (ProjectCardViewHolder) holder;

            Log.d("Project name", String.valueOf(project.name));
            Log.d("project", String.valueOf(project.cover_pic));
            // The placeholder shows until the cover image loads. fit() scales it to the
            // ImageView's measured size.
            Picasso.with(context).load(project.cover_pic)
                    .placeholder(R.drawable.project_no_img)
                    .fit().centerInside()
                    .into(mHolder.coverImageView);
            mHolder.titleView.setText(project.name);
            mHolder.subCategoryView.setText(project.sub_category);
            mHolder.ratingBar.setRating(project.rating);
            // The third layer of the rating bar's layered drawable is tinted with the selected tab
            // colour.
            LayerDrawable stars = (LayerDrawable) mHolder.ratingBar.getProgressDrawable();
            // API 21 and below read the colour through Resources.getColor; later versions read it
            // through ContextCompat.getColor.
            if (Build.VERSION.SDK_INT <= 21) {
               DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), context.getResources().getColor(R.color.selected_tab_color));
            } else {
                DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), ContextCompat.getColor(context, R.color.selected_tab_color));
            }

            Log.d("Project_is_verified",String.valueOf(project.is_verified));
            // Both branches set the visibility, so a recycled card does not keep the badge state
            // of an earlier project.
            if(project.is_verified){
                mHolder.verifiedImageView.setVisibility(View.VISIBLE);
            }else{
                mHolder.verifiedImageView.setVisibility(View.GONE);
            }
            mHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(context, ProjectActivity.class);
                    // The intent carries no extras. ProjectActivity receives the uuid through
                    // Utils, so it must be stored before startActivity.
                    Utils.set_project_uuid(String.valueOf(project.uuid),context);
                    context.startActivity(in);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    class ProjectCardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subCategoryView;
        ImageView coverImageView;
        ImageView verifiedImageView;
        RatingBar ratingBar;
        LinearLayout cardLayout;

        ProjectCardViewHolder(View view) {
            super(view);
            cardLayout = view.findViewById(R.id.project_card);
            titleView = view.findViewById(R.id.input_project_title);
            subCategoryView = view.findViewById(R.id.input_project_image_sub_category);
            coverImageView = view.findViewById(R.id.masonary_project_cover_view);
            verifiedImageView = view.findViewById(R.id.input_project_is_verified);
            ratingBar = view.findViewById(R.id.input_project_rating_bar);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row. Whoever adds pages inserts or removes nulls in the
        // shared list to show or hide the spinner.
        return projectList.get(position) == null ? loadingViewType : itemViewType;
    }
    /**
     * Marks loading after starting the request. setProjectLoaded must be called once the page has
     * arrived, or the scroll listener never requests another page.
     */
    private void fetchPage(int page) {
        Log.d("fmdme", "its me");
            if(!fetchAllPortfolio) {
                new FetchPortfolio(context, page);
                Log.d("fetch+adapter", "fetch+adapte" + page);
            }else{
                new FetchAllPortfolio(context, page);
                Log.d("isState", "FetchAllPortfolio" + page);
            }
        isLoading = true;
    }

    /**
     * Lets the next scroll past the threshold trigger a fetch again.
     */
    public void setProjectLoaded() {
        isLoading = false;
    }
}
