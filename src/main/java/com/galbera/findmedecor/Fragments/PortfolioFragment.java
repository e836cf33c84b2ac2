/*
 * Shows all projects in a two-column staggered grid, paging them in from the local Projects table.
 * On a new view it starts FetchAllPortfolio at page 1 when the table is empty; otherwise it shows
 * the stored rows at once. The list, adapter, grid and buttons are static, shared by every
 * instance, so the static methods act on the most recently created view. Only
 * displayAllProjectInformation sets projectAdapter, so it must run before
 * notifyAllProjectInformation or clearList. A trailing null in portfolioList is a footer that
 * marks more pages remaining, and ProjectAdapter.projectPage against
 * FetchAllPortfolio.portfolio_total_page decides when that footer is dropped or re-added.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.galbera.findmedecor.Activity.FilterProjectActivity;
import com.galbera.findmedecor.Adapter.ProjectAdapter;
import com.galbera.findmedecor.Api.FetchAllPortfolio;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;

public class PortfolioFragment extends Fragment implements View.OnClickListener {
    private static ProjectAdapter projectAdapter;
    static TextView noProjectText;
    private static RecyclerView projectGrid;
    private static Button sortByButton, filterButton;
    public static List<Projects> portfolioList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_portfolio, container, false);

        //UI
        sortByButton = v.findViewById(R.id.btn_project_sort_by);
        filterButton = v.findViewById(R.id.btn_project_filter);
        noProjectText = v.findViewById(R.id.input_no_project_exists);
        projectGrid = v.findViewById(R.id.project_masonry_grid);
        projectGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        sortByButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        // Fetch from the server when nothing is stored locally
        int projectsCount = new Projects().getAllProjectsCount();
        if(projectsCount==0){
            new FetchAllPortfolio(getContext(),1);

        }else {
            displayAllProjectInformation(getContext());
            // With stored rows, paging is reset to page 1 of 2. The next
            // notifyAllProjectInformation call therefore drops the last element and adds a fresh
            // footer after appending.
            ProjectAdapter.projectPage = 1; //current
            FetchAllPortfolio.portfolio_total_page = 2;
        }


        // The spacing decoration is added to each newly inflated grid, so it is applied once per
        // view.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        projectGrid.addItemDecoration(spacesItemDecoration);

        return v;
    }

    /*
    * Just update the latest project
    * */
    public static void notifyAllProjectInformation() {
        // While the current page is within the total, the last element (the footer) is dropped
        // first. Rows are then read from the table starting at an offset equal to the list size,
        // and a new footer is added only while pages remain. For example: 10 rows plus the footer
        // make 11 entries at page 1 of 2. Removing the footer leaves 10, rows from offset 10 are
        // appended (say 10 more, making 20), and since 1 is less than 2 a footer is added, giving
        // 21.
        if(ProjectAdapter.projectPage<=FetchAllPortfolio.portfolio_total_page){
            if(!portfolioList.isEmpty()){
                portfolioList.remove(portfolioList.size()-1);
                projectAdapter.notifyItemRemoved(portfolioList.size());
            }

        }

        List<Projects> newList = new Projects().getAllProjects(portfolioList.size());
        portfolioList.addAll(newList);

        if(ProjectAdapter.projectPage<FetchAllPortfolio.portfolio_total_page){
            portfolioList.add(null);

        }
        projectAdapter.notifyDataSetChanged();
        projectAdapter.setProjectLoaded();
    }


    /**
     * Returns both buttons to black, undoing the accent set in onClick. It uses the static button
     * fields, so it only affects the latest view.
     */
    public static void getPortfolioChangeTextColorFilterSort(Context context) {
        sortByButton.setTextColor(ContextCompat.getColor(context, R.color.black));
        filterButton.setTextColor(ContextCompat.getColor(context, R.color.black));
    }


    @Override
    public void onClick(View view) {

        switch ((view.getId())) {
            case R.id.btn_project_sort_by:
                ProjectSortByFragment sortByPopUp = new ProjectSortByFragment();
                sortByPopUp.show(getActivity().getSupportFragmentManager(), "project_sort_by");
                getActivity().overridePendingTransition( R.anim.custom_zoom_in,
                        R.anim.custom_slide_stay);
                // The button that was pressed gets the accent colour and the other is reset, so
                // only one is highlighted at a time.
                sortByButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                filterButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                break;

            case R.id.btn_project_filter:
                Intent intent = new Intent(getContext(), FilterProjectActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition( R.anim.custom_slide_up,
                        R.anim.custom_slide_stay);

                filterButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                sortByButton.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                break;
        }

    }
    public static void clearList(){
        // Deletes every row in the Projects table, not just the rows shown here. It then empties
        // the list and resets to page 1, so loading starts again from the first page.
        new Delete().from(Projects.class).execute();
        portfolioList.clear();
        ProjectAdapter.projectPage = 1;
        projectAdapter.notifyDataSetChanged();
    }

    public static void displayAllProjectInformation(Context context) {
        portfolioList = new Projects().getAllProjects(0);
        Log.d("portfolio",String.valueOf(portfolioList));

        // A footer is added only when at least 10 rows were loaded; fewer rows get no footer.
        if (portfolioList.size() >= 10)
            portfolioList.add(null);

        // A new adapter is built on each call and attached to the grid. The flag passed is true
        // here, while the vendor project screen passes false.
        projectAdapter = new ProjectAdapter(portfolioList, context, projectGrid, true);
        projectAdapter.notifyDataSetChanged();
        projectGrid.setAdapter(projectAdapter);

    }
}
