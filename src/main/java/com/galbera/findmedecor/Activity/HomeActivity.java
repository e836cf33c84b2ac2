/*
 * Main screen: a toolbar carrying the options menu, and a ViewPager of four tabs bound to a
 * TabLayout. On create it clears the stored vendor uuid. While Home is in front it registers the
 * receiver shared through SplashScreenActivity, and it unregisters it on pause. The inspiration
 * menu item opens the favourites screen only when a token and a user uuid are both stored.
 * Otherwise it, like the login item, starts LoginActivity for a result. Back shows a confirmation
 * dialog instead of closing.
 */
package com.galbera.findmedecor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.galbera.findmedecor.Fragments.CloseAppAlertFragment;
import com.galbera.findmedecor.Fragments.DesignIdeaFragment;
import com.galbera.findmedecor.Fragments.PortfolioFragment;
import com.galbera.findmedecor.Fragments.VendorBlogFragment;
import com.galbera.findmedecor.Fragments.VendorFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

/**
 * Home screen: tabs for the professionals, all projects, design ideas and blogs.
 */
public class HomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    TabLayout homeTabs;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // No vendor is chosen on Home, so the Blog tab lists all blogs.
        Utils.set_vendor_uuid(null, this);
        Log.d("home", "vendor uuid cleared");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new HomeTabAdapter(getSupportFragmentManager()));
        homeTabs = (TabLayout) findViewById(R.id.home_tabs);
        homeTabs.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        // The shared receiver opens the no-internet screen while Home is in front.
        registerReceiver(SplashScreenActivity.the_receiver, SplashScreenActivity.filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(SplashScreenActivity.the_receiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_client_inspiration:
                // Both values must be present. If either is missing, the user goes to login
                // instead.
                if (Utils.get_auth_token(this) != null && Utils.get_user_uuid(this) != null) {
                    startActivity(new Intent(this, ClientInspirationActivity.class));
                } else {
                    gotoLogin();
                }
                return true;
            case R.id.action_login:
                gotoLogin();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 2003 matches the one FullScreenImageActivity checks. This class handles no
     * result itself, so the result reaches only the default onActivityResult.
     */
    public void gotoLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(loginIntent, 2003);
    }

    /**
     * super.onBackPressed is not called, so Back never finishes Home directly. Leaving happens
     * only through the dialog.
     */
    @Override
    public void onBackPressed() {
        // Asks before leaving; the dialog's Yes closes the app.
        new CloseAppAlertFragment().show(getSupportFragmentManager(), "close_app");
    }

    class HomeTabAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Professionals", "Portfolio", "Design Ideas", "Blog"};

        public HomeTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to their tabs, and 3 falls to default, the blog fragment. The
            // order must match titles, because getPageTitle labels each tab by the same index.
            switch (position) {
                case 0:
                    return new VendorFragment();
                case 1:
                    return new PortfolioFragment();
                case 2:
                    return new DesignIdeaFragment();
                default:
                    return new VendorBlogFragment();
            }
        }

        @Override
        public int getCount() {
            // The count follows titles.length. Adding a tab therefore means adding a title and a
            // getItem case together.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
