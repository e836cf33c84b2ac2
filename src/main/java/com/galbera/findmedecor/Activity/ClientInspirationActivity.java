/*
 * Hosts two tabs in a ViewPager bound to a TabLayout: a VendorFragment for professionals and a
 * FavouriteDesignIdeasFragment for design albums. The activity holds no list data itself. After
 * the first layout pass it starts a FetchVendorData request for page 1, and that request feeds the
 * professionals list the pager has just made.
 */
package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Fragments.FavouriteDesignIdeasFragment;
import com.galbera.findmedecor.Fragments.VendorFragment;
import com.galbera.findmedecor.R;

/**
 * The logged-in user's favourites: professionals (VendorFragment lists favourites when hosted
 * here) and design albums.
 */
public class ClientInspirationActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_inspiration);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new InspirationTabAdapter(getSupportFragmentManager()));
        tabs = (TabLayout) findViewById(R.id.client_inspiration_tabs);
        // setupWithViewPager takes the tab labels from getPageTitle, so the titles array sets both
        // how many tabs there are and their text.
        tabs.setupWithViewPager(viewPager);

        // Posted so the Professionals list exists (the pager makes its fragments on first layout)
        // before the favourites arrive.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // This runs on every onCreate, so a recreated activity, for example after
                // rotation, asks for page 1 again.
                new FetchVendorData(ClientInspirationActivity.this, 1, true);
            }
        });
    }

    class InspirationTabAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"Professionals", "Design Ideas"};

        public InspirationTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 gets the design-ideas fragment. FragmentPagerAdapter
            // calls getItem only the first time it needs a position and keeps that fragment
            // afterwards.
            return position == 0 ? new VendorFragment() : new FavouriteDesignIdeasFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
