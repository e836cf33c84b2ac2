/*
 * Shows one vendor's profile: header fields, counters, a favourite toggle and a tabbed pager of
 * detail fragments. onCreate reads the vendor UUID from Utils, loads that vendor through Vendors,
 * builds the pager from the vendor's counts and then fills the views. Taps go through onClick, and
 * actions that need a login open LoginActivity with request code 2003. When that returns, a
 * favourite-status check runs for this vendor. Leaving by the up button or by back resets
 * VendorsAdapter.page to 1 and returns to HomeActivity with CLEAR_TOP, and the network receiver
 * shared with SplashScreenActivity is registered only while this screen is resumed.
 */
package com.galbera.findmedecor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galbera.findmedecor.Adapter.VendorsAdapter;
import com.galbera.findmedecor.Api.CheckFavouriteProfessionalProfile;
import com.galbera.findmedecor.Api.UserFavoriteProfessionalClicked;
import com.galbera.findmedecor.Fragments.AboutUsFragment;
import com.galbera.findmedecor.Fragments.ContactUsFragment;
import com.galbera.findmedecor.Fragments.ProjectFragment;
import com.galbera.findmedecor.Fragments.ReviewMeFragment;
import com.galbera.findmedecor.Fragments.VendorAffiliationFragment;
import com.galbera.findmedecor.Fragments.VendorBlogFragment;
import com.galbera.findmedecor.Fragments.VendorNewsFragment;
import com.galbera.findmedecor.Fragments.VendorPublicationFragment;
import com.galbera.findmedecor.Fragments.VendorRecognitionFragment;
import com.galbera.findmedecor.Fragments.VendorReviewFragment;
import com.galbera.findmedecor.Fragments.VendorTeamFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VendorProfileActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener{

    UUID vendorUuid;
    Vendors vendor;

    /**
     * Static so the static getVendorProfileFav can recolour it; it holds the button of the most
     * recently created profile screen.
     */
    static ShineButton favouriteButton;

    TextView vendorNameText;
    TextView businessTypeText;
    TextView companyNameText;
    TextView cityText;
    RatingBar ratingBar;
    ImageView vendorImage;
    ImageView featuredRibbon;

    Button qscoreButton;
    Button reviewsButton;
    Button projectDetailsButton;
    Button reviewMeButton;
    Button contactButton;
    ViewPager viewPager;
    TabLayout detailTabs;
    Toolbar toolbar;

    /**
     * Tab to open first, read from the "viewpager" extra before setupViewPager uses it.
     */
    public int viewpagerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The launching intent must carry extras, or getExtras returns null; when the key is
        // missing the index defaults to 0.
        viewpagerItem = getIntent().getExtras().getInt("viewpager", 0);

        // The stored string must parse as a UUID, or UUID.fromString throws
        // IllegalArgumentException.
        vendorUuid = UUID.fromString(Utils.get_vendor_uuid(this));
        // Must be loaded before setupViewPager and populateViews, because both read its fields.
        vendor = new Vendors().getVendor(vendorUuid);

        vendorNameText = (TextView) findViewById(R.id.vendor_name);
        businessTypeText = (TextView) findViewById(R.id.vendor_business_type);
        companyNameText = (TextView) findViewById(R.id.vendor_company_name);
        cityText = (TextView) findViewById(R.id.vendor_city);
        ratingBar = (RatingBar) findViewById(R.id.vendor_rating);
        favouriteButton = (ShineButton) findViewById(R.id.vendor_profile_fav_image_button);
        favouriteButton.init(this);
        qscoreButton = (Button) findViewById(R.id.vendor_qscore_button);
        reviewsButton = (Button) findViewById(R.id.vendor_review_button);
        projectDetailsButton = (Button) findViewById(R.id.vendor_project_details_button);
        reviewMeButton = (Button) findViewById(R.id.vendor_review_me_button);
        contactButton = (Button) findViewById(R.id.contact_vendor_button);

        projectDetailsButton.setOnClickListener(this);
        reviewMeButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        qscoreButton.setOnClickListener(this);
        reviewsButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager is built before the tabs are linked, so setupWithViewPager picks up every page
        // title.
        setupViewPager(viewPager);
        detailTabs = (TabLayout) findViewById(R.id.detail_tabs);
        detailTabs.setupWithViewPager(viewPager);

        vendorImage = (ImageView) findViewById(R.id.vendor_image);
        featuredRibbon = (ImageView) findViewById(R.id.featured_vendor_ribbon);

        populateViews();
    }

    private void populateViews() {
        // Setup Views
        vendorNameText.setText(vendor.name);
        businessTypeText.setText(vendor.business_type);
        companyNameText.setText(vendor.company_name);
        cityText.setText(vendor.city);
        ratingBar.setRating(vendor.rating);

        // Layer 2 of the rating bar's LayerDrawable is the filled-star layer, so only the filled
        // stars are tinted; the branch selects the colour lookup used on Lollipop and earlier.
        LayerDrawable progressDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
            DrawableCompat.setTint(DrawableCompat.wrap(progressDrawable.getDrawable(2)), getResources().getColor(R.color.selected_tab_color));
        }else{
            DrawableCompat.setTint(DrawableCompat.wrap(progressDrawable.getDrawable(2)), ContextCompat.getColor(this, R.color.selected_tab_color));
        }

        Picasso.with(this)
                .load(vendor.profile_pic)
                .placeholder(R.drawable.profile_no_img)
                .fit()
                .centerInside()
                .into(vendorImage);

        if (vendor.is_featured) {
            featuredRibbon.setVisibility(View.VISIBLE);
        } else {
            featuredRibbon.setVisibility(View.GONE);
        }

        // Count buttons become visible only when their count is positive; otherwise they keep
        // their layout visibility. For example, a Q-score of 12 shows "12" above "Q-Score".
        if (vendor.total_qscore > 0) {
            qscoreButton.setText(vendor.total_qscore + "\n" + "Q-Score");
            qscoreButton.setVisibility(View.VISIBLE);
        }

        if (vendor.review_count >0) {
            reviewsButton.setText(vendor.review_count + "\n" +"Reviews");
            reviewsButton.setVisibility(View.VISIBLE);
        }

        // For example, 5 projects with 2 verified gives "5 Projects - 2 Verified", and 5 projects
        // with 0 verified gives "5 Projects".
        if (vendor.proj_count > 0) {
            String projectDetailsText = vendor.proj_count + " Projects";

            if (vendor.verified_projects_count > 0 ) {
                projectDetailsText += " - " + vendor.verified_projects_count + " Verified";
            }

            projectDetailsButton.setText(projectDetailsText);
            projectDetailsButton.setVisibility(View.VISIBLE);
        }

        // Red marks a stored favourite; any other vendor gets the gray colour.
        if (vendor.is_favourites) {
            favouriteButton.setBtnColor(Color.RED);
        } else {
            favouriteButton.setBtnColor(ContextCompat.getColor(this, R.color.custom_gray));
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        VendorReviewFragment reviewFragment = new VendorReviewFragment();
        ProjectFragment portfolioFragment = new ProjectFragment();
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        VendorNewsFragment newsFragment = new VendorNewsFragment();
        VendorPublicationFragment publicationFragment = new VendorPublicationFragment();
        VendorTeamFragment teamFragment = new VendorTeamFragment();
        VendorRecognitionFragment rcogFragment = new VendorRecognitionFragment();
        VendorAffiliationFragment afflFragment = new VendorAffiliationFragment();
        VendorBlogFragment blogFragment = new VendorBlogFragment();

        // Portfolio is always at position 0, and each later tab is added only when its data
        // exists, so positions shift. A vendor with only about_us and reviews gets Portfolio 0,
        // About Us 1, Reviews 2.
        adapter.addFragment(portfolioFragment, "Portfolio");
        if (vendor.about_us != null) adapter.addFragment(aboutUsFragment, "About Us");
        if (vendor.recognition_count >0) adapter.addFragment(rcogFragment, "Recognition");
        if (vendor.affiliation_count >0) adapter.addFragment(afflFragment, "Affiliation");
        if (vendor.publication_count >0) adapter.addFragment(publicationFragment, "Publications");
        if (vendor.team_count >0) adapter.addFragment(teamFragment, "Our Team");
        if (vendor.news_count >0) adapter.addFragment(newsFragment, "News");
        if (vendor.blog_count >0) adapter.addFragment(blogFragment, "Blog");
        if (vendor.review_count > 0) adapter.addFragment(reviewFragment, "Reviews");

        viewPager.setAdapter(adapter);
        // ViewPager clamps an index past the last page to the last page.
        viewPager.setCurrentItem(viewpagerItem);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                // Resets the shared page counter before HomeActivity is brought back to the top.
                VendorsAdapter.page = 1;
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles in parallel lists in the order they were added, so position i
     * maps to the same entry in both.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // the dialog is coming down
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.vendor_profile_fav_image_button:
                // Toggling a favourite needs both an auth token and a user UUID, while contact and
                // review need only the token.
                if (Utils.get_auth_token(this) != null && Utils.get_user_uuid(this) != null) {
                    // The button is recoloured and the negated flag is stored locally before the
                    // server call; saveFavourite writes to a freshly loaded record, not to this
                    // activity's vendor field.
                    if (vendor.is_favourites) {
                        favouriteButton.setBtnColor(ContextCompat.getColor(this, R.color.custom_gray));
                        favouriteButton.setBtnFillColor(ContextCompat.getColor(this, R.color.custom_gray));
                        saveFavourite(vendor.uuid, vendor.is_favourites ? false:true);
                    }
                    else {
                        favouriteButton.setBtnColor(Color.RED);
                        favouriteButton.setBtnFillColor(Color.RED);
                        saveFavourite(vendor.uuid, vendor.is_favourites ? false:true);
                    }

                    // The server is told about the tap using the vendor's UUID.
                    new UserFavoriteProfessionalClicked(this, vendor.uuid);
                } else {
                    Toast.makeText(this, "You need to login before viewing details", Toast.LENGTH_LONG).show();
                    gotoLogin();
                }
                break;
            case R.id.contact_vendor_button:
                // The contact dialog is created on every tap but shown only when a token exists.
                ContactUsFragment contactUsFragment = new ContactUsFragment();

                if ( Utils.get_auth_token(this) != null) {

                    contactUsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
                    contactUsFragment.show(getSupportFragmentManager(), "image upload");

                } else {
                    Toast.makeText(this, "You need to login before viewing details", Toast.LENGTH_LONG).show();
                    gotoLogin();
                }
                break;

            case R.id.vendor_qscore_button:
                Intent intent = new Intent(this, QScoreActivity.class);
                // QScoreActivity gets the vendor UUID string from Utils under the "vendor_uuid"
                // key.
                intent.putExtra("vendor_uuid", Utils.get_vendor_uuid(this));
                startActivity(intent);
                break;

            case R.id.vendor_review_button:
                // Position 8 is Reviews only when all eight earlier tabs were added. This button
                // is visible only when reviews exist, and Reviews is then the last tab, so
                // ViewPager's clamping lands on it even when fewer tabs exist.
                viewPager.setCurrentItem(8);
                break;

            case R.id.vendor_project_details_button:

                Log.d("Scroll", String.valueOf(viewPager.getVerticalScrollbarPosition()));

                // Portfolio is always the first tab.
                viewPager.setCurrentItem(0);
                break;

            case R.id.vendor_review_me_button:
                if( Utils.get_auth_token(this) != null) {
                    ReviewMeFragment reviewMeFragment = new ReviewMeFragment();
                    // A theme id of 0 keeps the default theme for STYLE_NORMAL.
                    reviewMeFragment.setStyle(DialogFragment.STYLE_NORMAL, 0);
                    reviewMeFragment.show(getSupportFragmentManager(), "Review Me");
                }
                else {
                    Toast.makeText(this, "You need to login before viewing details", Toast.LENGTH_LONG).show();
                    gotoLogin();
                }
                break;
        }
    }

    /**
     * Only a true value changes the button, to red; false leaves its current colour as it is.
     */
    public static void getVendorProfileFav (Boolean favt)
    {
        if (favt)
        {
            favouriteButton.setBtnColor(Color.RED);
            favouriteButton.setBtnFillColor(Color.RED);
        }
    }

    @Override
    protected void onResume() {
        // The same receiver instance as the splash screen, registered here and unregistered in
        // onPause so the pair stays balanced across screens.
        registerReceiver(SplashScreenActivity.the_receiver, SplashScreenActivity.filter);
        super.onResume();
    }

    @Override
    protected void onPause() {

        unregisterReceiver(SplashScreenActivity.the_receiver);

        super.onPause();
    }

    /**
     * Loads its own record by UUID, sets the flag and saves it, so the caller's objects are left
     * unchanged.
     */
    private void saveFavourite(UUID vendorUuid, Boolean isFav) {
        Vendors vendor = new Vendors().getVendor(vendorUuid);
        vendor.is_favourites = isFav;
        vendor.save();
    }

    public void gotoLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // 2003 is the request code that onActivityResult checks for.
        startActivityForResult(loginIntent, 2003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // This runs for any result code, so a cancelled login also triggers the favourite check.
        if (requestCode == 2003) {
            new CheckFavouriteProfessionalProfile(this, vendor.uuid);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; HomeActivity is then started with
        // CLEAR_TOP, as the up button does.
        super.onBackPressed();

        finish();
        VendorsAdapter.page = 1;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
