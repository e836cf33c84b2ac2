/*
 * Shows a project's artifact images in a grid and opens FullScreenImageActivity when one is
 * tapped. The constructor builds three string lists from the artifacts: image URLs, favourite
 * flags and uuids. Each click passes all three lists together with the tapped position, so the
 * full-screen view can page through every image. The lists are built once, from the artifact list
 * as it stands when the adapter is created, while rows bind from the artifact list itself.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbera.findmedecor.Activity.FullScreenImageActivity;
import com.galbera.findmedecor.Model.ProjectArtifacts;
import com.galbera.findmedecor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProjectImageAdapter extends RecyclerView.Adapter<ProjectImageAdapter.ProjectImageViewHolder> {
    private List<ProjectArtifacts> artifacts;
    private Context context;
    /**
     * These are parallel lists, filled once from the artifacts in their order, so a given index
     * refers to the same artifact in all three and to the same position in the grid.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> favouriteFlags = new ArrayList<>();
    ArrayList<String> uuids = new ArrayList<>();
    public ProjectImageAdapter(Context context,List<ProjectArtifacts> artifactsList){
        artifacts=artifactsList;
        this.context=context;
        for (ProjectArtifacts artifact : artifactsList) {
            imageUrls.add(artifact.image_url);
            // Flags and uuids are turned into strings so that all three lists can be sent as
            // string ArrayList extras.
            favouriteFlags.add(String.valueOf(artifact.is_favourites));
            uuids.add(String.valueOf(artifact.uuid));
        }
    }

    @Override
    public ProjectImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_images_card,parent,false);
        ProjectImageViewHolder projectImageViewHolder = new ProjectImageViewHolder(view);
        return  projectImageViewHolder;
    }

    @Override
    public void onBindViewHolder(ProjectImageViewHolder holder, final int position) {

        // Each grid position is one artifact, in the same order as the three lists.
        final ProjectArtifacts artifact = artifacts.get(position);
        Log.d("album uuid",String.valueOf(artifact.uuid));
        // The placeholder shows until the image loads. The image is scaled to fit the view,
        // centred, without cropping.
        Picasso.with(this.context).load(artifact.image_url)
                .placeholder(R.drawable.project_no_img)
                .fit().centerInside()
                .into(holder.imageView);
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent in = new Intent(context, FullScreenImageActivity.class);
                    // The lists hold every artifact, whichever rows have been bound.
                    in.putExtra("position",position);
                    in.putExtra("artifactList", imageUrls);
                    in.putExtra("artifactisFavList",favouriteFlags);
                    in.putExtra("artifactUUID",uuids);
                    // Tells the full-screen activity which screen opened it.
                    in.putExtra("contextName","ProjectActivity");
                    context.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artifacts.size();
    }

    class ProjectImageViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        LinearLayout cardLayout;
        ProjectImageViewHolder(View view){
            super(view);
            // The whole card is the click target, not just the image view.
            cardLayout = view.findViewById(R.id.project_image_card);
            imageView = view.findViewById(R.id.masonary_project_image_view);
        }
    }
}
