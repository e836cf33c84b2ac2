/*
 * Reads the current project uuid stored through Utils and looks up the local Projects row to set
 * the title. It then shows two tabs whose content replaces container_project_tab. Each tab
 * selection builds a fresh fragment, so returning to Images makes a new ProjectImageFragment
 * instead of reusing the earlier one.
 */
package com.galbera.findmedecor.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galbera.findmedecor.Fragments.ProjectDescriptionFragment;
import com.galbera.findmedecor.Fragments.ProjectImageFragment;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.R;

import java.util.UUID;

/**
 * One project, the one whose uuid is stored through Utils: tabs Images and Description. A tab's
 * fragment is made when the tab is chosen, so Description shows the details fetched for Images.
 */
public class ProjectActivity extends AppCompatActivity {

    TabLayout projectTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        // The stored project uuid must be a valid uuid string, or UUID.fromString throws. A
        // missing row only leaves the default title.
        Projects project = new Projects().getProjectData(UUID.fromString(Utils.get_project_uuid(this)));
        if (project != null) {
            setTitle(project.name);
        }

        projectTabs = (TabLayout) findViewById(R.id.project_tabs);
        projectTabs.addTab(projectTabs.newTab().setText("Images"));
        projectTabs.addTab(projectTabs.newTab().setText("Description"));
        projectTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Adding the first tab selects it before the listener exists, so that selection triggers
        // nothing. A fresh start therefore shows Images explicitly. After recreation the fragment
        // manager restores whatever was in the container.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        // Every position other than 0 gives the Description fragment.
        Fragment fragment = position == 0 ? new ProjectImageFragment() : new ProjectDescriptionFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_project_tab, fragment).commit();
    }
}
