/*
 * Shows one description card per project. Each card has eight labelled rows, filled from the
 * project's fields, and any row whose field is null is hidden. The holder finds all of its views
 * once per inflation, and every bind sets each row's visibility and text from the project at that
 * position. The adapter keeps the list it is given and reads its size for getItemCount.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbera.findmedecor.Model.Projects;
import com.galbera.findmedecor.R;

import java.util.List;

public class ProjectImageDescriptionAdapter extends RecyclerView.Adapter<ProjectImageDescriptionAdapter.DescriptionViewHolder> {
    private List<Projects> projects;
    private Context context;

    public ProjectImageDescriptionAdapter(List<Projects> projectList,Context context){
        projects = projectList;
        this.context=context;
    }
    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_description_card,parent,false);
        DescriptionViewHolder descriptionViewHolder = new DescriptionViewHolder(view);
        return  descriptionViewHolder;
    }

    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        // Each position is one project, taken from the list held since construction.
        Projects project = projects.get(position);
        // All eight fields follow the same pattern. A null field hides its row, so a recycled card
        // shows nothing of an earlier project. A non-null empty string still shows the row, with
        // blank text.
        if(project.category_name!=null){
            holder.propertyTypeLayout.setVisibility(View.VISIBLE);
            // The category_name field goes into the property type row, not the category row.
            holder.propertyTypeView.setText(project.category_name);
        }else {
            holder.propertyTypeLayout.setVisibility(View.GONE);
        }
        if(project.sub_category!=null){
            holder.categoryTypeLayout.setVisibility(View.VISIBLE);
            // The sub_category field fills the category type row.
            holder.categoryTypeView.setText(project.sub_category);
        }else {
            holder.categoryTypeLayout.setVisibility(View.GONE);
        }
        if(project.project_type_of_works!=null){
            holder.typeOfWorkLayout.setVisibility(View.VISIBLE);
            // The project_type_of_works field fills the type of work row.
            holder.typeOfWorkView.setText(project.project_type_of_works);
        }else {
            holder.typeOfWorkLayout.setVisibility(View.GONE);
        }
        if(project.scope_of_works!=null){
            holder.scopeOfWorkLayout.setVisibility(View.VISIBLE);
            holder.scopeOfWorkView.setText(project.scope_of_works);
        }else {
            holder.scopeOfWorkLayout.setVisibility(View.GONE);
        }
        if(project.project_location!=null){
            holder.locationLayout.setVisibility(View.VISIBLE);
            // Location text goes into the view with id location_type_text_view, inside the
            // location row.
            holder.locationView.setText(project.project_location);
        }else {
            holder.locationLayout.setVisibility(View.GONE);
        }
        if(project.project_time!=null){
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.timeView.setText(project.project_time);
        }else {
            holder.timeLayout.setVisibility(View.GONE);
        }
        if(project.project_budget!=null){
            holder.budgetLayout.setVisibility(View.VISIBLE);
            // The budget is shown as the stored string, with no formatting.
            holder.budgetView.setText(project.project_budget);
        }else {
            holder.budgetLayout.setVisibility(View.GONE);
        }
        if(project.project_area!=null){
            holder.areaLayout.setVisibility(View.VISIBLE);
            // The area is shown as stored, with no unit added here.
            holder.areaView.setText(project.project_area);
        }else {
            holder.areaLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // One card per project, so an empty list shows no cards.
        return projects.size();
    }

    /**
     * Each LinearLayout is a whole row, label and value, and is what gets hidden. The matching
     * TextView holds only the value.
     */
    class DescriptionViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout recommendationLayout;
        LinearLayout propertyTypeLayout,categoryTypeLayout,typeOfWorkLayout,scopeOfWorkLayout,locationLayout,timeLayout,budgetLayout,areaLayout;
        RatingBar ownerRatingBar;
        TextView ownerNameView,ownerRecommendationView,propertyTypeView,categoryTypeView,typeOfWorkView,scopeOfWorkView,timeView,locationView,budgetView,areaView;
        DescriptionViewHolder(View view){
            super(view);
            // The owner rating, name and recommendation views are looked up here, while
            // onBindViewHolder sets only the eight rows.
            recommendationLayout = view.findViewById(R.id.owner_recommendation_relative_layout);
            propertyTypeLayout = view.findViewById(R.id.property_type_linear_layout);
            categoryTypeLayout = view.findViewById(R.id.category_type_linear_layout);
            typeOfWorkLayout = view.findViewById(R.id.type_of_work_linear_layout);
            scopeOfWorkLayout = view.findViewById(R.id.scope_of_work_linear_layout);
            locationLayout = view.findViewById(R.id.location_linear_layout);
            timeLayout = view.findViewById(R.id.time_linear_layout);
            budgetLayout = view.findViewById(R.id.budget_linear_layout);
            areaLayout = view.findViewById(R.id.area_linear_layout);
            ownerRatingBar = view.findViewById(R.id.owner_rating_bar);
            ownerNameView = view.findViewById(R.id.owner_name_text_view);
            ownerRecommendationView = view.findViewById(R.id.owner_recommendation_texte_view);
            propertyTypeView = view.findViewById(R.id.property_type_text_view);
            categoryTypeView = view.findViewById(R.id.category_type_text_view);
            typeOfWorkView = view.findViewById(R.id.type_of_work_text_view);
            scopeOfWorkView = view.findViewById(R.id.scope_of_work_text_view);
            timeView = view.findViewById(R.id.time_text_view);
            locationView = view.findViewById(R.id.location_type_text_view);
            budgetView = view.findViewById(R.id.budget_text_view);
            areaView = view.findViewById(R.id.area_text_view);
        }
    }
}
