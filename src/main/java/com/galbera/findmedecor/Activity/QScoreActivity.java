/*
 * Looks up the local Vendors row named by the "vendor_uuid" extra and shows its five Q-Score parts
 * and its total as text. Nothing is summed here: the total displayed is the stored total_qscore,
 * whatever the parts add up to.
 */
package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galbera.findmedecor.Model.Vendors;
import com.galbera.findmedecor.R;

import java.util.UUID;

/**
 * Shows the stored Q-Score parts and total of the vendor named by the "vendor_uuid" extra.
 */
public class QScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qscore);

        // The extra must hold a uuid string, and the vendor must already be stored locally before
        // this screen opens, because its fields are read straight away.
        Vendors vendor = new Vendors().getVendor(UUID.fromString(getIntent().getStringExtra("vendor_uuid")));
        ((TextView) findViewById(R.id.qscore_verified_projects)).setText(String.valueOf(vendor.verified_projects_score));
        ((TextView) findViewById(R.id.qscore_project_images)).setText(String.valueOf(vendor.total_proj_img_score));
        ((TextView) findViewById(R.id.qscore_owner_reviews)).setText(String.valueOf(vendor.owner_five_star_review_score));
        ((TextView) findViewById(R.id.qscore_guest_reviews)).setText(String.valueOf(vendor.five_star_guest_review_score));
        ((TextView) findViewById(R.id.qscore_blogs)).setText(String.valueOf(vendor.blog_score));
        ((TextView) findViewById(R.id.qscore_total)).setText(String.valueOf(vendor.total_qscore));
    }
}
