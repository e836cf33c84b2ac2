package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galbera.findmedecor.R;

/**
 * Full-screen notice that the connection is lost. NetworkChangeReceiver opens it and finishes it
 * through getInstance() when the connection is back. The screen below has dropped the shared
 * receiver in its onPause, so this screen registers it while it is in front.
 */
public class NoInternetDialogActivity extends AppCompatActivity {

    private static NoInternetDialogActivity instance;

    public static NoInternetDialogActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet_dialog);
        instance = this;
    }

    @Override
    protected void onResume() {
        registerReceiver(SplashScreenActivity.the_receiver, SplashScreenActivity.filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(SplashScreenActivity.the_receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
