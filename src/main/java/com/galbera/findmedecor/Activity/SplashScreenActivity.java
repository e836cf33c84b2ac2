/*
 * Shows a splash image and sends the user to the intro or home screen once the image's Ken Burns
 * transition ends. onCreate sets up error reporting and Utils, stores the image view and this
 * activity in static fields, and then either starts a vendor fetch, when no vendors are stored
 * locally, or attaches the transition listener straight away. The static network receiver and
 * filter are registered while this screen is resumed and unregistered on pause, and other
 * activities reuse the same pair.
 */
package com.galbera.findmedecor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.activeandroid.Cache;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.Transition;
import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Blogs;
import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;
import com.galbera.findmedecor.Receiver.NetworkChangeReceiver;
import com.rollbar.android.Rollbar;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Static so the static splashScreenTransition can reach it; onCreate assigns it before
     * anything reads it.
     */
    static KenBurnsView splashImage;
    /**
     * Activity that onTransitionEnd finishes; it holds the most recently created splash instance.
     */
    public static Activity activity;

    public static NetworkChangeReceiver the_receiver = new NetworkChangeReceiver();
    public static IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * Needs splashImage and activity to be set first, since the listener uses both; routing
     * happens when a transition ends.
     */
    public static void splashScreenTransition()
    {
        splashImage.setTransitionListener(new KenBurnsView.TransitionListener()
        {
            @Override
            public void onTransitionStart(Transition transition)
            {

            }

            @Override
            public void onTransitionEnd(Transition transition)
            {
                Intent intent;
                // With no stored blogs the intro screen is opened, otherwise the home screen.
                if (!new Blogs().blogExists())
                    intent = new Intent(Cache.getContext(), AppIntroActivity.class);
                else
                    intent = new Intent(Cache.getContext(), HomeActivity.class);
                // NEW_TASK is required because the start goes through the application context from
                // Cache, not through an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Cache.getContext().startActivity(intent);
                SplashScreenActivity.activity.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        Rollbar.init(this, "YOUR_ROLLBAR_ACCESS_TOKEN", "production");
        Rollbar.setIncludeLogcat(false);

        Utils.initial_setup(this);
        splashImage = (KenBurnsView)findViewById(R.id.image);
        activity = SplashScreenActivity.this;

        checkVendorCountAndRoute();
    }

    @Override
    protected void onResume() {

        // Registered here and unregistered in onPause, so each resume and pause stays paired.
        registerReceiver(the_receiver, filter);
        Log.d("Broadcast_splash", String.valueOf(the_receiver));

        super.onResume();
    }

    @Override
    protected void onPause() {

        Log.d("Broadcast_spl_p", String.valueOf(the_receiver));

        unregisterReceiver(the_receiver);

        super.onPause();
    }

    // Fetches vendors on first run, otherwise waits for the splash animation to finish
    private void checkVendorCountAndRoute()
    {
        int count = new Vendors().getCount();
        if (count == 0)
        {
            Log.d("splash_cond", String.valueOf(count));
            new FetchVendorData(SplashScreenActivity.this, 0, false);
        }
        else
        {
            splashScreenTransition();
            Log.d("splash_cond", "true");
            // When vendors are already stored, no fetch runs and the shared total_page is set to
            // 2.
            FetchVendorData.total_page = 2;
        }
    }
}
