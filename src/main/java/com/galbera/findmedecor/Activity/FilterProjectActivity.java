package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.galbera.findmedecor.Adapter.FilterPropertyAdapter;
import com.galbera.findmedecor.Api.FetchAllPortfolio;
import com.galbera.findmedecor.Fragments.PortfolioFragment;
import com.galbera.findmedecor.Fragments.ProjectBudgetFragment;
import com.galbera.findmedecor.Fragments.ProjectFilterTypeFragment;
import com.galbera.findmedecor.Fragments.PropertyTypeFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

/**
 * Project filter: the filter types on the left, the values of the selected type in
 * container_filter_type_values. Apply reloads the portfolio from page 1, Clear forgets the filters.
 */
public class FilterProjectActivity extends AppCompatActivity implements View.OnClickListener {

    Button clearButton;
    Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_project);

        clearButton = (Button) findViewById(R.id.btn_project_filter_clear);
        applyButton = (Button) findViewById(R.id.btn_project_filter_apply);
        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_types, new ProjectFilterTypeFragment()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_project_filter_apply:
                // Page 1 restarts the portfolio listing under the stored filters.
                new FetchAllPortfolio(this, 1);
                finish();
                break;

            case R.id.btn_project_filter_clear:
                FilterPropertyAdapter.getResidentialSubCategoryClear();
                FilterPropertyAdapter.getCommertialSubCategoryClear();
                ProjectBudgetFragment.getProjectBudgetClear();
                Utils.set_all_portfolio_category(this, null);
                Utils.set_sub_category(this, null);
                Utils.set_project_budget(this, null);
                // The values on show are drawn again, now without a selection.
                Fragment values = getSupportFragmentManager().findFragmentById(R.id.container_filter_type_values);
                if (values instanceof PropertyTypeFragment) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, new PropertyTypeFragment()).commit();
                } else if (values instanceof ProjectBudgetFragment) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container_filter_type_values, new ProjectBudgetFragment()).commit();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The portfolio's sort and filter buttons go back to black once the filter closes.
        PortfolioFragment.getPortfolioChangeTextColorFilterSort(this);
    }
}
