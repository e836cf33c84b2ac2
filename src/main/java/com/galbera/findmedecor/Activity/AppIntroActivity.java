/*
 * Shows the intro layout. Its start button opens HomeActivity and finishes the intro, so Back from
 * Home leaves the app instead of coming back here.
 */
package com.galbera.findmedecor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galbera.findmedecor.R;

/**
 * Intro shown on a first run; its button opens Home.
 */
public class AppIntroActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        findViewById(R.id.intro_start_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
