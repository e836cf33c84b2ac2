/*
 * Shows a project's images in a two-column staggered grid, filling it from local storage when the
 * project whose UUID Utils holds already has stored artifacts, and otherwise starting a
 * FetchSingleProject request. The views are static, so the static displayProjectImages can fill
 * the grid without an instance, but only after onCreateView has assigned them.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbera.findmedecor.Adapter.ProjectImageAdapter;
import com.galbera.findmedecor.Api.FetchSingleProject;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.ProjectArtifacts;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProjectImageFragment extends Fragment {

    static TextView noProjectImageText;

    static RecyclerView projectImageGrid;

    /**
     * Replaced, not appended to, on each display, so it holds only the rows read for the current
     * project UUID.
     */
    public static List<ProjectArtifacts> projectArtifactsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.project_image_fragment, container, false);
        noProjectImageText = v.findViewById(R.id.input_no_project_image_exists);
        projectImageGrid = v.findViewById(R.id.project_image_masonry_grid);
        projectImageGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A count of zero for the stored project UUID picks the server fetch; any other count
        // shows stored rows at once. UUID.fromString throws if the stored string is not a valid
        // UUID.
        if(new ProjectArtifacts().getProjectArtifactsCount(UUID.fromString(Utils.get_project_uuid(getContext()))) == 0){
            new FetchSingleProject(getContext());
            Log.d("FetchSingleProject", "fromServer");
        }else{
            displayProjectImages(getContext());
            Log.d("FetchSingleProject", "fromDatabase");
        }
        return v;
    }

    public static void displayProjectImages(Context context){
        // The empty-state text is hidden as soon as display runs, even when the read returns no
        // rows.
        noProjectImageText.setVisibility(View.GONE);
        // The UUID is read again through the passed context rather than kept from onCreateView, so
        // it follows whatever project Utils holds at call time.
        projectArtifactsList = new ProjectArtifacts().getProjectArtifacts(UUID.fromString(Utils.get_project_uuid(context)));
        ProjectImageAdapter projectImageAdapter = new ProjectImageAdapter(context, projectArtifactsList);
        projectImageGrid.setAdapter(projectImageAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        projectImageGrid.addItemDecoration(decoration);
    }

}
