package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.galbera.findmedecor.Adapter.FilterBusinessTypeAdapter;
import com.galbera.findmedecor.Adapter.FilterCityAdapter;
import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Fragments.BudgetFragment;
import com.galbera.findmedecor.Fragments.FilterTypeFragment;
import com.galbera.findmedecor.Fragments.VendorFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

/**
 * Filter screen for professionals: the filter types on the left, the chosen type's values in
 * container_filter_type_values. Apply refetches page 1 with the stored filters; Clear forgets them.
 */
public class FilterProfessionalActivity extends AppCompatActivity implements View.OnClickListener {

    Button applyButton;
    Button clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_professional);

        getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type, new FilterTypeFragment()).commit();

        applyButton = (Button) findViewById(R.id.btn_apply_filter);
        clearButton = (Button) findViewById(R.id.btn_clear_filter);
        applyButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_filter:
                new FetchVendorData(this, 1, false);
                finish();
                break;
            case R.id.btn_clear_filter:
                FilterCityAdapter.getCityClear();
                FilterBusinessTypeAdapter.getBusinessTypeClear();
                BudgetFragment.getBudgetClear();
                Utils.set_city(this, null);
                Utils.set_business_type(this, null);
                Utils.set_budget(this, null);
                // The open values pane is rebuilt so its rows show the cleared state. The Budget
                // pane is a new one, since a re-attached spinner restores its saved choice.
                Fragment pane = getSupportFragmentManager().findFragmentById(R.id.container_filter_type_values);
                if (pane instanceof BudgetFragment) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, new BudgetFragment()).commit();
                } else if (pane != null) {
                    getSupportFragmentManager().beginTransaction().detach(pane).attach(pane).commit();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Apply and Back both close through here; the Sort/Filter buttons go back to black.
        VendorFragment.getChangeTextColorFilterSort(this);
        super.finish();
    }
}
