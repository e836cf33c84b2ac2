/*
 * Shows the details of the single project whose UUID Utils.get_project_uuid returns, in a
 * one-column staggered grid. The project is read from the local Projects table and wrapped in a
 * one-element list for ProjectImageDescriptionAdapter.
 */
package com.galbera.findmedecor.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbera.findmedecor.Adapter.ProjectImageDescriptionAdapter;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProjectDescriptionFragment extends Fragment {


    static TextView noDescriptionText;
    static RecyclerView descriptionGrid;
    /**
     * Cleared before each load, so it holds exactly one entry after loadProjectDescription.
     */
    List<Projects> projectList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.project_description_fragment, container, false);

        noDescriptionText = v.findViewById(R.id.input_no_project_description_exists);
        descriptionGrid = v.findViewById(R.id.project_description_masonry_grid);
        descriptionGrid.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        loadProjectDescription();

        return v;
    }

    private void loadProjectDescription() {
        String projectUUID = Utils.get_project_uuid(getContext());
        // UUID.fromString throws IllegalArgumentException for a malformed string, so the stored
        // value must be a valid UUID.
        Projects projects = new Projects().getProjectData(UUID.fromString(projectUUID));
        // The empty-state text is hidden before the lookup result is used; whatever getProjectData
        // returned, including null, becomes the single entry.
        noDescriptionText.setVisibility(View.GONE);

        projectList.clear();
        projectList.add(projects);
        Log.d("publication",String.valueOf(projectList));
        ProjectImageDescriptionAdapter projectImageDescriptionAdapter = new ProjectImageDescriptionAdapter(projectList, getContext());
        descriptionGrid.setAdapter(projectImageDescriptionAdapter);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        // A decoration is added on each load, and a load runs once for each new view.
        descriptionGrid.addItemDecoration(spacesItemDecoration);

    }


}
