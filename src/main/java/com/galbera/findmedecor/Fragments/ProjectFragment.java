/*
 * Shows the projects of the vendor whose UUID Utils.get_vendor_uuid returns, in a two-column
 * staggered grid. It reuses the portfolio layout with its vendor_linearLayout section hidden.
 * FetchPortfolio is started at page 1 when fewer than 10 of that vendor's projects are stored;
 * otherwise the stored rows are shown at once. The list, adapter and grid are static, and only
 * displayProjectInformation creates projectAdapter, so it must run before
 * notifyProjectInformation. Paging uses a trailing null footer, driven by
 * ProjectAdapter.projectPage, which is one static counter also set by the all-projects screen, and
 * by FetchPortfolio.portfolio_page_count.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Adapter.ProjectAdapter;
import com.galbera.findmedecor.Api.FetchPortfolio;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProjectFragment extends Fragment {
    static ProjectAdapter projectAdapter;
    static TextView noProjectText;
    private static RecyclerView projectGrid;
    private LinearLayout vendorLayout;


    Boolean isLoaded = true;
    static List<Projects> projectList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portfolio, container, false);
        //Ui
        noProjectText = view.findViewById(R.id.input_no_project_exists);
        vendorLayout = view.findViewById(R.id.vendor_linearLayout);
        vendorLayout.setVisibility(View.GONE);
        projectGrid = view.findViewById(R.id.project_masonry_grid);
        projectGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The stored count for this vendor; UUID.fromString throws if the stored vendor id is not
        // a valid UUID.
        int projectsCount = new Projects().getVendorProjects(UUID.fromString(Utils.get_vendor_uuid(getContext())));
        if(projectsCount<10){
            // Fetch from the server if fewer than 10 projects are stored locally
            new FetchPortfolio(getContext(), 1);
        }
        else{
            Log.d("project","false");
            displayProjectInformation(getContext());
            // With 10 or more stored rows, paging is reset to page 1 of 2. The next
            // notifyProjectInformation call therefore drops the last element and adds a new
            // footer.
            ProjectAdapter.projectPage = 1; //current
            FetchPortfolio.portfolio_page_count = 2;
        }

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        projectGrid.addItemDecoration(spacesItemDecoration);

        return view;
    }



    public static void displayProjectInformation(@NonNull Context context) {

        UUID UID = UUID.fromString(Utils.get_vendor_uuid(context));
        Log.d("uuid",String.valueOf(UID));
        projectList = new Projects().getAllVendorProjects(UID, 0);
        Log.d("portfolio",String.valueOf(projectList));

        // A footer is added only when at least 10 rows were loaded from offset 0.
        if (projectList.size() >= 10)
            projectList.add(null);
        noProjectText.setVisibility(View.GONE);

        // A new adapter is built on each call; the flag passed is false here, while the
        // all-projects screen passes true.
        projectAdapter = new ProjectAdapter(projectList, context, projectGrid, false);
        projectGrid.setAdapter(projectAdapter);
    }

    /*
    * Just update the latest project
    * */
    public static void notifyProjectInformation(Context context) {
        UUID UID = UUID.fromString(Utils.get_vendor_uuid(context));

        // While the page is within the count, the last element (the footer) is removed before the
        // size is used as the read offset, so the footer is never counted. For example: 12 rows
        // plus the footer make 13 entries at page 1 of 2. Removing the footer leaves 12, rows from
        // offset 12 are appended, and a footer is added because 1 is less than 2. When the page
        // equals the count, the footer is removed and none is added back.
        if(ProjectAdapter.projectPage<=FetchPortfolio.portfolio_page_count){
            if(!projectList.isEmpty()){
                projectList.remove(projectList.size()-1);
                projectAdapter.notifyItemRemoved(projectList.size());
            }

        }

        Log.d("portfolioList.size()",String.valueOf(projectList.size()));
        List<Projects> newList = new Projects().getAllVendorProjects(UID, projectList.size());

        projectList.addAll(newList);

        if(ProjectAdapter.projectPage<FetchPortfolio.portfolio_page_count){
            projectList.add(null);
        }

        projectAdapter.notifyDataSetChanged();
        projectAdapter.setProjectLoaded();
    }

}
