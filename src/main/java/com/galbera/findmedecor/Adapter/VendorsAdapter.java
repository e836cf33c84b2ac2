/*
 * Binds a list of vendor records to a RecyclerView as cards, and draws any null entry in that list
 * as a loading spinner row. A scroll listener set up in the constructor watches how close the last
 * visible row is to the end of the list. When more server pages remain, it advances the shared
 * static page counter and starts a FetchVendorData request, then sets isLoading until setLoaded
 * clears it. Each card turns its counts into buttons that open the vendor profile or the Q-Score
 * screen, plus a favourite button that writes the toggled flag to the stored Vendors record. The
 * host context must be HomeActivity or ClientInspirationActivity, because pagination, favourites
 * and profile navigation compare against and cast to these classes.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbera.findmedecor.Activity.ClientInspirationActivity;
import com.galbera.findmedecor.Activity.HomeActivity;
import com.galbera.findmedecor.Activity.LoginActivity;
import com.galbera.findmedecor.Activity.QScoreActivity;
import com.galbera.findmedecor.Activity.VendorProfileActivity;
import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Api.UserFavoriteProfessionalClicked;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.UUID;

/*
  The class is the adapter class, which handles the vendor profiles.
 */
public class VendorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating layouts, image loading, the Utils preference calls and starting
     * activities; its exact class also selects the pagination and favourite behaviour.
     */
    private Context context;
    /**
     * Holds the same list reference the caller passed in, so removeAt also shortens the caller's
     * list; null elements stand for the loading row.
     */
    private List<Vendors> vendors;
    private RecyclerView recyclerView;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int vendorViewType = 0;
    private final int loadingViewType = 1;
    /**
     * Static, so every adapter instance shares one page counter and other classes can read or
     * reset it; this class only increments it.
     */
    public static int page = 1;
    /**
     * Set by loadPage and cleared only by setLoaded; while true, scrolling requests no further
     * page.
     */
    private boolean isLoading = false;
    /**
     * A new page is requested once the last visible row is within this many rows of the list's
     * end.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem = 0, totalItemCount = 0;

    public VendorsAdapter(Context mContext, List<Vendors> vendorList, RecyclerView recyclerView) {
        context = mContext;
        vendors = vendorList;

        this.recyclerView = recyclerView;
        // The cast requires a LinearLayoutManager (or a subclass) to be set before construction;
        // any other layout manager throws ClassCastException here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        /*
         Pagination: when the user scrolls near the end of the list and more pages are
         available, the next page number is set and the vendors of that page are fetched.
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both values are re-read on every scroll event, so they always reflect the
                // current list size, including any loading row.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.d("ZxtotalItemCount", String.valueOf(totalItemCount));
                Log.d("Zxdatabasetotalcount", String.valueOf(new Vendors().getCount()));
                Log.d("ZxlastVisibleItem",String.valueOf(lastVisibleItem));
                Log.d("ZxvisibleThreshold", String.valueOf(visibleThreshold));
                Log.d("Zxpagin_condition",String.valueOf(!isLoading && (totalItemCount== lastVisibleItem + visibleThreshold)));

                Log.d("ZxisLoading", String.valueOf(isLoading));
                Log.d("Zxpagin_condition2", String.valueOf(vendorList.size() == new Vendors().getCount() ));
                Log.d("ZxSize", String.valueOf(vendorList.size()-1));
                Log.d("ZxpageVendor", String.valueOf(page));
                Log.d("Zxtotal_pageVendor", String.valueOf(FetchVendorData.total_page-1));

                // Exact class comparison, so a subclass of either activity gets no pagination; the
                // home screen loads with client false and the client inspiration screen with
                // client true.
                if (mContext.getClass() == HomeActivity.class){
                    // Example: 20 items, last visible position 15, threshold 5 gives 20 <= 20, so
                    // loading starts; at position 14, 20 <= 19 fails. With total_page 3, pages 2
                    // and 3 are fetched, then 3 <= 2 stops further requests.
                    if (!isLoading && (totalItemCount <= lastVisibleItem + visibleThreshold) && (page <= FetchVendorData.total_page - 1)) {
                        // Incremented before loadPage so the request asks for the next page, not
                        // the one already shown.
                        page++;
                        loadPage(page, false);
                    }
                }else if (mContext.getClass() == ClientInspirationActivity.class){
                    if (!isLoading && (totalItemCount <= lastVisibleItem + visibleThreshold) && (page <= FetchVendorData.total_page - 1)) {
                        page++;
                        loadPage(page, true);
                    }
                }


            }
        });

    }

    // Here render item view and whether return simple card view or get api data loader.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == vendorViewType) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.vendor_card, parent, false);
            holder = new VendorViewHolder(listItem);
        } else if (viewType == loadingViewType) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(listItem);
        }

        return holder;
    }

    /*
        Binds the vendor data to the card views and sets up the click listeners,
        or shows the loading indicator for the loading item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Card rows get full binding; loading rows only start their spinner.
        if (holder instanceof VendorViewHolder) {
            final Vendors vendor = vendors.get(position);
            final VendorViewHolder viewHolder = (VendorViewHolder) holder;

            // Picasso shows the placeholder until the image arrives, then scales it to fit inside
            // the view's measured size.
            Picasso.with(this.context).load(vendor.profile_pic).placeholder(R.drawable.profile_no_img).fit().centerInside().into(viewHolder.vendorImage);
            viewHolder.vendorName.setText(vendor.name);
            viewHolder.vendorCompanyName.setText(vendor.company_name);
            viewHolder.vendorCity.setText(vendor.city);
            viewHolder.vendorBusinessType.setText(vendor.business_type);
            viewHolder.ratingBar.setRating(vendor.rating);
            // Only when logged in: a user whose email matches the vendor's, ignoring case, gets no
            // favourite button on their own card. When logged out this block is skipped, so the
            // button keeps its layout default or its state from an earlier bind of a recycled
            // view.
            if (Utils.get_auth_token(context) != null && Utils.get_user_uuid(context) != null) {
                if (Utils.get_user_emailId(context).equalsIgnoreCase(vendor.email)) {
                    viewHolder.favButton.setVisibility(View.GONE);
                } else {
                    viewHolder.favButton.setVisibility(View.VISIBLE);
                }
            }
            // Layer 2 of the RatingBar's layered drawable is the progress layer that draws the
            // filled stars, so only those are tinted.
            LayerDrawable stars = (LayerDrawable) viewHolder.ratingBar.getProgressDrawable();
            // Up to and including API 21 the Resources.getColor call is used; later versions use
            // ContextCompat.getColor.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), this.context.getResources().getColor(R.color.selected_tab_color));
            } else {
                DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), ContextCompat.getColor(context, R.color.selected_tab_color));
            }
            /*
             The project button shows the number of projects, also the number of verified
             projects, and opens the vendor profile.
             */
            if (vendor.proj_count > 0) {
                String button_text = vendor.proj_count + " Projects";

                if (vendor.verified_projects_count > 0)
                    button_text += " - " + vendor.verified_projects_count + " Verified";

                viewHolder.projectButton.setText(button_text);
                viewHolder.projectButton.setVisibility(View.VISIBLE);
                viewHolder.projectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time through getAdapterPosition, so the
                        // click follows the row's current place in the list. Every profile button
                        // here opens tab 0.
                        openVendorProfile(vendors.get(holder.getAdapterPosition()).uuid, 0);
                    }
                });
            } else {
                // Each count button is hidden when its count is zero or less, so a recycled card
                // never shows another vendor's count.
                viewHolder.projectButton.setVisibility(View.GONE);
            }

            /*
             The recognition button shows the number of recognitions and opens the vendor profile.
             */
            if (vendor.recognition_count > 0) {
                // Example: a count of 4 gives "4 Recognitions".
                String button_text = vendor.recognition_count + " Recognitions";
                viewHolder.recognitionButton.setText(button_text);
                viewHolder.recognitionButton.setVisibility(View.VISIBLE);
                viewHolder.recognitionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVendorProfile(vendors.get(holder.getAdapterPosition()).uuid, 0);
                    }
                });
            } else {
                viewHolder.recognitionButton.setVisibility(View.GONE);
            }


            /*
             The blog button shows the number of blogs and opens the vendor profile.
             */
            if (vendor.blog_count > 0) {
                // Same pattern as the other count buttons: text from the count, visible only above
                // zero.
                String button_text = vendor.blog_count + " Blogs";
                viewHolder.blogButton.setText(button_text);
                viewHolder.blogButton.setVisibility(View.VISIBLE);
                viewHolder.blogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVendorProfile(vendors.get(holder.getAdapterPosition()).uuid, 0);
                    }
                });
            } else {
                viewHolder.blogButton.setVisibility(View.GONE);
            }

            /*
             The review button shows the number of reviews and opens the vendor profile.
             */
            if (vendor.review_count > 0) {
                // Same pattern as the other count buttons: text from the count, visible only above
                // zero.
                String button_text = vendor.review_count + " Reviews";
                viewHolder.reviewButton.setText(button_text);
                viewHolder.reviewButton.setVisibility(View.VISIBLE);
                viewHolder.reviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVendorProfile(vendors.get(holder.getAdapterPosition()).uuid, 0);
                    }
                });
            } else {
                viewHolder.reviewButton.setVisibility(View.GONE);
            }

            /*
             The news button shows the number of news and opens the vendor profile.
             */
            if (vendor.news_count > 0) {
                // Same pattern as the other count buttons: text from the count, visible only above
                // zero.
                String button_text = vendor.news_count + " News";
                viewHolder.newsButton.setText(button_text);
                viewHolder.newsButton.setVisibility(View.VISIBLE);
                viewHolder.newsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVendorProfile(vendors.get(holder.getAdapterPosition()).uuid, 0);
                    }
                });
            } else {
                viewHolder.newsButton.setVisibility(View.GONE);
            }

            /*
             The Q-Score button shows the vendor's total Q-Score and opens the Q-Score screen.
             */
            if (vendor.total_qscore > 0) {
                // The Q-Score is concatenated as is, for example "87 Q-Score".
                String button_text = vendor.total_qscore + " Q-Score";
                viewHolder.qscoreButton.setText(button_text);
                viewHolder.qscoreButton.setVisibility(View.VISIBLE);
                viewHolder.qscoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the vendor captured at bind time and passes its uuid as a string
                        // extra; unlike openVendorProfile, the current activity stays open.
                        Intent qscoreIntent = new Intent(context, QScoreActivity.class);
                        qscoreIntent.putExtra("vendor_uuid", vendor.uuid.toString());
                        context.startActivity(qscoreIntent);
                    }
                });
            } else {
                viewHolder.qscoreButton.setVisibility(View.GONE);
            }

            // A tap anywhere on the card opens the same profile tab as the count buttons.
            viewHolder.vendorCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openVendorProfile(vendors.get(holder.getAdapterPosition()).uuid, 0);
                }
            });

            Log.e("fromAdapFev", vendors.get(holder.getAdapterPosition()).is_favourites + " " + position);
            Log.d("is fav vendor", String.valueOf(vendor.is_favourites));
            Log.d("context class", String.valueOf(context.getClass()));
            Log.d("vendor_name", vendor.name);
            Log.d("vendor_uuid", String.valueOf(vendor.uuid));
            Log.d("user_uuid", String.valueOf(Utils.get_user_uuid(context)));

            /* The favourite button is red for a favourite vendor, gray otherwise.
             */
            if (vendor.is_favourites) {
                // The bind-time colour reflects the stored flag; a click on the home screen
                // changes the colour at once, without rebinding.
                viewHolder.favButton.setBtnColor(Color.RED);
            } else {
                viewHolder.favButton.setBtnColor(ContextCompat.getColor(context, R.color.custom_gray));
            }

            if (vendor.is_featured) {
                // The featured badge is set in both branches, so recycled cards don't keep a stale
                // badge.
                viewHolder.featuredImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.featuredImage.setVisibility(View.GONE);
            }

            /*
            Toggles the favourite state: on the client inspiration screen a favourite is removed
            from the list, on the home screen the button color changes. Without login the user
            is sent to the login screen.
             */
            viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("adapter position ", position + "");
                    // Both an auth token and a user uuid must be stored for the user to count as
                    // logged in; otherwise the user is sent to login.
                    if (Utils.get_auth_token(context) != null && Utils.get_user_uuid(context) != null) {
                        Log.v("is fav ", String.valueOf(vendor.is_favourites));
                        // On the client inspiration screen a click acts only on a current
                        // favourite: it stores the flag as false and removes the row. Clicking a
                        // non-favourite changes nothing here.
                        if (context.getClass() == ClientInspirationActivity.class) {
                            if (vendors.get(holder.getAdapterPosition()).is_favourites) {
                                updateFavourite(vendors.get(holder.getAdapterPosition()).uuid, !vendors.get(holder.getAdapterPosition()).is_favourites);
                                removeAt(position);
                            }

                        } else if (context.getClass() == HomeActivity.class) {
                            // On the home screen both branches recolour the button first and then
                            // store the negated flag, so true becomes gray with false stored, and
                            // false becomes red with true stored.
                            if (vendors.get(holder.getAdapterPosition()).is_favourites) {
                                viewHolder.favButton.setBtnColor(ContextCompat.getColor(context, R.color.custom_gray));
                                viewHolder.favButton.setBtnFillColor(ContextCompat.getColor(context, R.color.custom_gray));
                                updateFavourite(vendors.get(holder.getAdapterPosition()).uuid, !vendors.get(holder.getAdapterPosition()).is_favourites);
                            } else {
                                viewHolder.favButton.setBtnColor(Color.RED);
                                viewHolder.favButton.setBtnFillColor(Color.RED);
                                updateFavourite(vendors.get(holder.getAdapterPosition()).uuid, !vendors.get(holder.getAdapterPosition()).is_favourites);
                            }
                        }
                        // Runs for every logged-in click, including the case where neither screen
                        // branch matched. Its work happens in the constructor, since the object is
                        // not kept.
                        new UserFavoriteProfessionalClicked(context, vendor.uuid);
                    } else {
                        Toast.makeText(context, "You need to login before viewing details", Toast.LENGTH_LONG).show();
                        // The home screen has its own gotoLogin; any other context gets a plain
                        // LoginActivity intent.
                        if (context.getClass() == HomeActivity.class) {
                            ((HomeActivity) context).gotoLogin();
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    // Opens the vendor profile at the given view pager tab and finishes the current activity.
    private void openVendorProfile(UUID vendor_uuid, int viewpager_position) {
        // Resets the project adapter's static page counter so the profile's project list starts
        // from the first page again.
        ProjectAdapter.projectPage = 1;
        Intent intent = new Intent(context, VendorProfileActivity.class);
        intent.putExtra("viewpager", viewpager_position);
        // The vendor uuid reaches the profile screen through Utils.set_vendor_uuid, while the tab
        // index travels as the "viewpager" extra.
        Utils.set_vendor_uuid(vendor_uuid + "", context);
        context.startActivity(intent);
        // Any context that is not HomeActivity is cast to ClientInspirationActivity, so another
        // host class throws ClassCastException here.
        if (context.getClass() == HomeActivity.class)
            ((HomeActivity) context).finish();
        else
            ((ClientInspirationActivity) context).finish();
    }

    //it returns the numbers of items in your vendor list.
    @Override
    public int getItemCount() {
        // Counts the null loading entries too, since each of them occupies a row.
        return vendors.size();
    }

    /**
     * Loads the stored record by uuid, overwrites its favourite flag and saves it. getVendor must
     * find a record; a null result throws at the assignment.
     */
    private void updateFavourite(UUID vendor_uuid, Boolean isChecked) {
        Vendors updateFavorite = new Vendors().getVendor(vendor_uuid);
        updateFavorite.is_favourites = isChecked;
        updateFavorite.save();
    }

    // Removes the vendor at the given position from the list and updates the view.
    public void removeAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. notifyItemRemoved
        // animates the removal, and notifyItemRangeChanged rebinds the rows from that position on,
        // so their listeners capture fresh positions.
        vendors.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, vendors.size());
    }

    /**
     * The only place isLoading returns to false; until it is called, the scroll listener starts no
     * further page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the loading row; for example, a list of 10 vendors followed by
        // null shows a spinner as the 11th row.
        return vendors.get(position) == null ? loadingViewType : vendorViewType;
    }

    /**
     * Looks up each card's views once when the holder is created, so binding a recycled card does
     * not search the layout again.
     */
    public class VendorViewHolder extends RecyclerView.ViewHolder {
        private ImageView vendorImage;
        private RelativeLayout vendorCardView;
        private TextView vendorName, vendorCompanyName, vendorCity, vendorBusinessType;
        private RatingBar ratingBar;
        private Button projectButton, reviewButton, blogButton, recognitionButton, newsButton, qscoreButton, viewVendorButton;
        private ShineButton favButton;
        private ImageView featuredImage;

        public VendorViewHolder(View itemView) {
            super(itemView);

            vendorImage = (ImageView) itemView.findViewById(R.id.vendor_image);
            vendorCardView = (RelativeLayout) itemView.findViewById(R.id.vendor_card_view);
            vendorImage = (ImageView) itemView.findViewById(R.id.vendor_image);
            vendorName = (TextView) itemView.findViewById(R.id.vendor_name);
            vendorCompanyName = (TextView) itemView.findViewById(R.id.vendor_company_name);
            vendorCity = (TextView) itemView.findViewById(R.id.vendor_city);
            vendorBusinessType = (TextView) itemView.findViewById(R.id.vendor_business_type);
            projectButton = (Button) itemView.findViewById(R.id.vendor_project_button);
            reviewButton = (Button) itemView.findViewById(R.id.vendor_review_button);
            blogButton = (Button) itemView.findViewById(R.id.vendor_blog_button);
            recognitionButton = (Button) itemView.findViewById(R.id.vendor_recognition_button);
            newsButton = (Button) itemView.findViewById(R.id.vendor_news_button);
            qscoreButton = (Button) itemView.findViewById(R.id.vendor_qscore_button);
            viewVendorButton = (Button) itemView.findViewById(R.id.view_vendor_button);
            ratingBar = (RatingBar) itemView.findViewById(R.id.input_project_rating_bar);
            // The favourite control is a ShineButton, whose colour and fill colour are set
            // separately when clicked.
            favButton = (ShineButton) itemView.findViewById(R.id.vendor_fav_image_button);
            featuredImage = (ImageView) itemView.findViewById(R.id.featured_image);

        }
    }

    /**
     * Holds only the spinner of the loading row; binding sets it to indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Starts the fetch for the given page, passing true only from the client inspiration screen,
     * then sets isLoading so the scroll listener waits for setLoaded.
     */
    private void loadPage(int pageNumber, boolean client) {
        new FetchVendorData(context, pageNumber, client);
        isLoading = true;
    }
}
