/*
 * Shows vendor reviews in a RecyclerView and pages more in as the user scrolls. The constructor
 * attaches a scroll listener. When the last visible row is within visibleThreshold of the end and
 * pages remain, it bumps the static reviewPage and starts a FetchVendorReviews request. It also
 * sets loading, so no second request fires until setReviewLoaded clears it. Null list entries show
 * as a spinner row, and other entries bind to review cards with rating, text and like/dislike
 * buttons. A vote tap from a signed-in user who has not yet voted sends the vote, stores it on the
 * saved review and recolors the button.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galbera.findmedecor.Activity.LoginActivity;
import com.galbera.findmedecor.Api.FetchVendorReviews;
import com.galbera.findmedecor.Api.SaveReviewDislikeLikeButton;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Reviews;
import com.galbera.findmedecor.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.UUID;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int reviewViewType = 0;
    private final int loadingViewType = 1;

    private Context context;
    private RecyclerView recyclerView;
    /**
     * True from the moment a page request starts until setReviewLoaded is called; while it is true
     * the scroll listener requests no further page.
     */
    private boolean loading;
    /**
     * Number of rows below the last visible one at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItemPosition = 0;
    private int totalItemCount = 0;
    /**
     * Last page requested. It is static, so every instance of this adapter shares it and it keeps
     * its value between them. It starts at 1, and each triggered load pre-increments it to the
     * page being fetched.
     */
    public static int reviewPage = 1;

    /**
     * Holder for the spinner row shown in place of a null list entry.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches every view of one review card, including the two vote buttons and the separators
     * whose visibility depends on the review type.
     */
    class ReviewViewHolder extends RecyclerView.ViewHolder {
        CardView reviewCard;
        TextView reviewerText, reviewDateText, typeText, projectNameText, yesNoCountText, contentText;
        ShineButton likeButton, dislikeButton;
        RatingBar ratingBar;
        View separator1, separator2, separator3;
        ImageView reviewerImage;

        ReviewViewHolder(View view){
            super(view);
            reviewCard = (CardView) view.findViewById(R.id.review_card);
            reviewerText = (TextView) view.findViewById(R.id.input_reviewer_text_view);
            reviewDateText = (TextView) view.findViewById(R.id.input_review_date_text_view);
            typeText = (TextView) view.findViewById(R.id.input_review_type_text_view);
            projectNameText = (TextView) view.findViewById(R.id.input_review_project_name);
            yesNoCountText = (TextView) view.findViewById(R.id.input_review_yes_no_count);
            contentText = (TextView) view.findViewById(R.id.input_review_content_text_view);
            likeButton = (ShineButton) view.findViewById(R.id.input_liked_review);
            dislikeButton = (ShineButton) view.findViewById(R.id.input_disliked_review);
            ratingBar = (RatingBar) view.findViewById(R.id.input_review_rating_bar);
            separator1 = (View) view.findViewById(R.id.review_seperator_1);
            separator2 = (View) view.findViewById(R.id.review_seperator_2);
            separator3 = (View) view.findViewById(R.id.review_seperator_3);
            reviewerImage = (ImageView) view.findViewById(R.id.reviewer_image);
        }
    }

    private List<Reviews> reviews;

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast once here and
     * used on every scroll. The reviews list is kept as given, not copied.
     */
    public ReviewAdapter(List<Reviews> reviewsList, Context context, RecyclerView recyclerView) {
        this.reviews = reviewsList;
        this.context = context;
        this.recyclerView = recyclerView;

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Logs the paging inputs on each scroll callback; these lines do not change what
                // is loaded.
                Log.d("rxtotalItemCount", String.valueOf(totalItemCount));
                Log.d("rxdatabasetotalcount", String.valueOf(new Reviews().getCount()));
                Log.d("rxlastVisibleItem", String.valueOf(lastVisibleItemPosition));
                Log.d("rxvisibleThreshold", String.valueOf(visibleThreshold));
                Log.d("rxpagin_condition", String.valueOf(!loading && totalItemCount == lastVisibleItemPosition + visibleThreshold));
                Log.d("rxisLoading", String.valueOf(loading));
                Log.d("rxpagin_condition2", String.valueOf(reviewsList.size() == new Reviews().getCount()));
                Log.d("rxSize", String.valueOf(reviewsList.size()-1));
                Log.d("rxpageVendor", String.valueOf(reviewPage));
                Log.d("rxtotal_pageVendor", String.valueOf(FetchVendorReviews.review_total_page-1));
                // Example: with 20 rows, last visible position 15 and threshold 5, 20 <= 20
                // triggers a load. The page test stops after the last page: if review_total_page
                // is 3, pages 2 and 3 are requested, then reviewPage is 3 and 3 <= 2 fails.
                if (!loading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)
                        && reviewPage <= FetchVendorReviews.review_total_page - 1) {

                    int page = ++reviewPage;
                    loadReviewPage(page);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any other view type would leave holder null, but getItemViewType only returns these two
        // codes.
        if (viewType == reviewViewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.review_card, parent, false);

            holder = new ReviewViewHolder(view);
        } else if (viewType == loadingViewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_loading_item, parent, false);

            holder = new LoadingViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The holder type follows that position's view type, so in this branch reviews.get(i) is
        // not null.
        if (holder instanceof ReviewViewHolder) {
            final ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
            final Reviews review = reviews.get(i);

            Picasso.with(context)
                    .load(review.reviewer_image)
                    .placeholder(R.drawable.profile_no_img)
                    .fit()
                    .centerInside()
                    .into(reviewViewHolder.reviewerImage);
            reviewViewHolder.reviewerText.setText(review.reviewer);
            reviewViewHolder.reviewDateText.setText(review.review_date);
            // rating is stored as text, so it must be a numeric string; parseFloat throws on null
            // or non-numeric text.
            reviewViewHolder.ratingBar.setRating(Float.parseFloat(review.rating));

            // Layer 2 of the rating bar's progress drawable is the filled-star layer. Both
            // branches tint it the same color and differ only in how the color is read.
            LayerDrawable progressDrawable = (LayerDrawable) reviewViewHolder.ratingBar.getProgressDrawable();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = DrawableCompat.wrap(progressDrawable.getDrawable(2)); //tint the layer at index 2
                DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.selected_tab_color));
            } else {
                Drawable drawable = DrawableCompat.wrap(progressDrawable.getDrawable(2)); //tint the layer at index 2
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.selected_tab_color));
            }

            reviewViewHolder.typeText.setText(review.type);

            // type must not be null. Professional reviews have no project, so the project name and
            // the separator before it are hidden, and shown again for any other review.
            if (review.type.equalsIgnoreCase("Professional")){
                reviewViewHolder.separator2.setVisibility(View.GONE);
                reviewViewHolder.projectNameText.setVisibility(View.GONE);
            } else {
                reviewViewHolder.separator2.setVisibility(View.VISIBLE);
                reviewViewHolder.projectNameText.setVisibility(View.VISIBLE);
                reviewViewHolder.projectNameText.setText(review.project_name);
            }

            reviewViewHolder.contentText.setText(review.content);
            // Builds text such as "3 of 5 users found this review helpful." from the two counts.
            reviewViewHolder.yesNoCountText.setText(review.action_yes_count + " of " + review.total_action_count + " users found this review helpful.");

            // Both vote buttons are colored in each branch because views are recycled and would
            // otherwise keep the colors of the last review bound. A button is green or red when
            // this user voted that way, gray otherwise.
            if (review.helpful_review){
                reviewViewHolder.likeButton.setBtnColor(ContextCompat.getColor(context,R.color.custom_green));
                reviewViewHolder.likeButton.setBtnFillColor(ContextCompat.getColor(context,R.color.custom_green));
            } else {
                reviewViewHolder.likeButton.setBtnColor(ContextCompat.getColor(context,R.color.custom_gray));
                reviewViewHolder.likeButton.setBtnFillColor(ContextCompat.getColor(context,R.color.custom_gray));
            }

            if (review.not_helpful_review){
                reviewViewHolder.dislikeButton.setBtnColor(ContextCompat.getColor(context,R.color.custom_red));
                reviewViewHolder.dislikeButton.setBtnFillColor(ContextCompat.getColor(context,R.color.custom_red));
            } else {
                reviewViewHolder.dislikeButton.setBtnColor(ContextCompat.getColor(context,R.color.custom_gray));
                reviewViewHolder.dislikeButton.setBtnFillColor(ContextCompat.getColor(context,R.color.custom_gray));
            }

            // Listeners are replaced on each bind, capturing this position's review and holder.
            reviewViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Voting needs both an auth token and a user UUID; without them the tap shows
                    // a message and opens the login screen instead.
                    if (Utils.get_auth_token(context) != null && Utils.get_user_uuid(context) != null) {
                        Log.d("Review yes", "review");

                        // Proceeds only when both flags print as "false", meaning no vote is
                        // recorded, so a review already voted on either way ignores further taps.
                        if ("false".equalsIgnoreCase(String.valueOf(review.helpful_review)) &&
                                "false".equalsIgnoreCase(String.valueOf(review.not_helpful_review))) {

                            // send feedback to server
                            new SaveReviewDislikeLikeButton(context, review.review_uuid, true);

                            // set liked review true
                            setHelpfulReview(review.review_uuid, true);
                            reviewViewHolder.likeButton.setBtnColor(ContextCompat.getColor(context,R.color.custom_green));
                            reviewViewHolder.likeButton.setBtnFillColor(ContextCompat.getColor(context,R.color.custom_green));
                        }
                    } else {
                        Toast.makeText(context, "You need to login before viewing details", Toast.LENGTH_LONG).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });

            // Mirrors the like handler with a false vote: it stores not-helpful and colors the
            // dislike button red.
            reviewViewHolder.dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.get_auth_token(context) != null && Utils.get_user_uuid(context) != null) {
                        Log.d("Review no", "review");
                        if ("false".equalsIgnoreCase(String.valueOf(review.helpful_review)) &&
                                "false".equalsIgnoreCase(String.valueOf(review.not_helpful_review))) {

                            // send feedback to server
                            new SaveReviewDislikeLikeButton(context, review.review_uuid, false);

                            // set disliked review true
                            setNotHelpfulReview(review.review_uuid, true);
                            reviewViewHolder.dislikeButton.setBtnColor(ContextCompat.getColor(context,R.color.custom_red));
                            reviewViewHolder.dislikeButton.setBtnFillColor(ContextCompat.getColor(context,R.color.custom_red));
                        }
                    } else {
                        Toast.makeText(context, "You need to login before viewing details", Toast.LENGTH_LONG).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Indeterminate, since the spinner row has no progress to report.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null loading entries count too, since each takes a row.
        return reviews.size();
    }

    /**
     * Loads the stored review by UUID, sets helpful to the given value and not-helpful to its
     * opposite, and saves it, so the two flags stay opposite after a vote.
     */
    private void setHelpfulReview(UUID reviewUuid, Boolean helpful){
        Reviews review = new Reviews().getVendorReviewByReviewUuid(reviewUuid);
        review.helpful_review = helpful;
        review.not_helpful_review = !helpful;
        review.save();
    }

    /**
     * Same as setHelpfulReview with the roles swapped: passing true gives not-helpful true and
     * helpful false.
     */
    private void setNotHelpfulReview(UUID reviewUuid, Boolean notHelpful){
        Reviews review = new Reviews().getVendorReviewByReviewUuid(reviewUuid);
        review.helpful_review = !notHelpful;
        review.not_helpful_review = notHelpful;
        review.save();
    }

    /**
     * Clears the loading flag; after a page request, the scroll listener asks for no further page
     * until this is called.
     */
    public void setReviewLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry marks the loading row; any other entry is a review card.
        return reviews.get(i) == null ? loadingViewType : reviewViewType;
    }

    /**
     * Starts the request for the given page and then marks loading, so later scroll events do not
     * request again.
     */
    private void loadReviewPage(int page){
        new FetchVendorReviews(context, page);

        // enable loading
        loading = true;
    }
}
