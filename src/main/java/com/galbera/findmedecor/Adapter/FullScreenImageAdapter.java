/*
 * Pages through full-screen images in a ViewPager. Each page holds a zoomable image loaded by
 * Picasso and a favourite button. Three parallel lists hold the path, uuid and favourite flag for
 * each position, and every lookup and removal uses one index across all three. Toggling a
 * favourite updates the stored ProjectArtifacts record and the flag list. On the client
 * inspiration screen, unfavouriting also removes the image, updates the album cover, and closes
 * the activity once no images remain. When paging nears the end of a ten-item page, the next page
 * is fetched with FetchAlbumImage or FetchDesignList, depending on the screen.
 */
package com.galbera.findmedecor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galbera.findmedecor.Activity.FullScreenImageActivity;
import com.galbera.findmedecor.Api.DesignAlbumCreate;
import com.galbera.findmedecor.Api.FetchAlbumImage;
import com.galbera.findmedecor.Api.FetchDesignList;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.Model.Album;
import com.galbera.findmedecor.Model.ProjectArtifacts;
import com.galbera.findmedecor.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;

public class FullScreenImageAdapter extends PagerAdapter {

    /**
     * Set to the uuid of the page instantiated most recently. Because ViewPager also builds
     * neighbouring pages ahead of time, this is not necessarily the page on screen.
     */
    public static UUID imgUuid;
    /**
     * The last result page requested. It starts at 1, so the first fetch asks for page 2.
     */
    public int page = 1;
    /**
     * How many images were removed on the client inspiration screen. It is added to the position
     * so that page thresholds still refer to the original indices.
     */
    public int removedElements = 0;
    private ArrayList<String> imagePaths;
    private ArrayList<String> imageUuids;
    private ArrayList<String> favouriteFlags;
    private LayoutInflater inflater;
    private String contextName;
    private Context context;
    private String albumUuid;


    public FullScreenImageAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> imageUUID, ArrayList<String> is_fav, String contextName, String albumUuid) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.imageUuids = imageUUID;
        this.favouriteFlags = is_fav;
        this.contextName = contextName;
        this.albumUuid = albumUuid;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewLayout = inflater.inflate(R.layout.custom_layout_fullscreen_image, container, false);
        // A position at or past the end of the list gets a layout that is returned without being
        // added to the container.
        if (position < imagePaths.size()) {
            // UUID.fromString throws IllegalArgumentException when the stored uuid string is not
            // in UUID form.
            imgUuid = UUID.fromString(imageUuids.get(position));
            Log.d("image sizes",String.valueOf(imagePaths.size()));
            Log.d("image", String.valueOf(imagePaths));

            PhotoView imageView = (PhotoView) viewLayout.findViewById(R.id.customTouchViewImage);
            final ShineButton favouriteButton = (ShineButton) viewLayout.findViewById(R.id.design_ideas_fav_image_button);
            Picasso.with(context).load(this.imagePaths.get(position)).placeholder(R.drawable.cast_album_art_placeholder).fit().centerInside().into(imageView);

            // Flags are stored as strings, and only a case-insensitive "true" counts as a
            // favourite.
            if (favouriteFlags.get(position).equalsIgnoreCase("true")) {
                favouriteButton.setBtnColor(Color.RED);
            } else {
                favouriteButton.setBtnColor(ContextCompat.getColor(context, R.color.custom_gray));
            }
            favouriteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both an auth token and a user uuid are needed; without either, the user is
                    // sent to the login screen.
                    if (Utils.get_auth_token(context) != null && Utils.get_user_uuid(context) != null) {
                        if (favouriteFlags.get(position).equalsIgnoreCase("true")) {
                            Toast.makeText(context, "image remove from favorites", Toast.LENGTH_SHORT).show();
                            favouriteButton.setBtnColor(ContextCompat.getColor(context, R.color.custom_gray));
                            favouriteButton.setBtnFillColor(ContextCompat.getColor(context, R.color.custom_gray));
                            // Negating the "true" flag stores false for this image.
                            setFavourite(imagePaths.get(position), !(Boolean.valueOf(favouriteFlags.get(position))),position);
                            DesignAlbumCreate designAlbumCreate = new DesignAlbumCreate(context, imageUuids.get(position), null);
                            // Order matters on the client inspiration screen. The cover is chosen
                            // while the image is still in the lists, then all three lists shrink,
                            // and then the activity closes if they are empty.
                            if(contextName.equalsIgnoreCase("ClientInspirationActivity")){
                                updateAlbumImage();
                                removeAt(position);
                                closeIfEmpty();

                            }
                        } else {
                           ((FullScreenImageActivity)context).functionToPopUp(imageUuids.get(position),imagePaths.get(position));
                            favouriteButton.setBtnColor(Color.RED);
                            favouriteButton.setBtnFillColor(Color.RED);
                            favouriteButton.setBigShineColor(Color.RED);
                            // The flag is not "true" in this branch, so this stores true.
                            setFavourite(imagePaths.get(position), Boolean.valueOf(favouriteFlags.get(position)) ? false : true,position);

                        }
                    } else {
                        Toast.makeText(context,"You need to login before viewing details",Toast.LENGTH_LONG).show();
                        ((FullScreenImageActivity)context).gotoLogin();
                    }
                }
                // Removes the same index from all three lists so they stay aligned, counts the
                // removal for the page threshold, and then calls FullScreenImageActivity.notifyme.
                private void removeAt(int position){
                    removedElements++;
                    Log.d("remove_pos",String.valueOf(removedElements));
                    imagePaths.remove(position);
                    imageUuids.remove(position);
                    favouriteFlags.remove(position);
                    FullScreenImageActivity.notifyme();
                }

                // The cover is picked from the lists before the removal. Removing position 0
                // promotes the image at index 1, and any other position keeps index 0 as the cover.
                // With one image or fewer, the fixed path is used.
                private void updateAlbumImage(){

                    // The album is looked up by albumUuid and used without a null check.
                    Album album = new Album().getAlbumByUuid(albumUuid);
                    // The cover is replaced only when the album's own uuid is not among the image
                    // uuids and more than one image remains. For example, with paths [a, b, c],
                    // position 0 gives b and position 2 gives a.
                    if(!imageUuids.contains(album.album_uuid) && imageUuids.size() > 1){
                        if ( position != 0){
                            album.album_image = imagePaths.get(0);
                        }
                        else{
                            album.album_image = imagePaths.get(1);
                        }
                    }
                    else {
                        album.album_image = "http:site_images/no/project-no-img.jpg";
                    }
                    album.save();
                }

                private void closeIfEmpty(){
                    if(imagePaths.size() == 0){
                        ((FullScreenImageActivity)context).finish();
                    }
                }

            });
            Log.d("posi", String.valueOf(position));
            Log.d("Page", String.valueOf(FetchDesignList.page_count));
            if (this.imageUuids != null) {
                if (contextName.equalsIgnoreCase("ClientInspirationActivity")) {
                    // With page 1 and no removals, position 7 gives (7+3)/10 = 1, so building the
                    // eighth image requests page 2, and position 17 later requests page 3. After
                    // one removal, position 6 gives (6+3+1)/10 = 1, which keeps the trigger on the
                    // same original image.
                    if (((position + 3 + removedElements) / 10) == page) {
                        // No more pages are requested once page reaches the page_count held by the
                        // fetch class.
                        if (page < FetchAlbumImage.page_count) {
                            page++;
                            Log.d("page", String.valueOf(page));
                            FetchAlbumImage fetchAlbumImage = new FetchAlbumImage(context, albumUuid, page, removedElements);
                        }
                    }
                } else {
                    // Design list pages use the same threshold without a removal offset, because
                    // this screen never removes images.
                    if (((position + 3) / 10) == page) {
                        if (page < FetchDesignList.page_count) {
                            page++;
                            Log.d("designPage", String.valueOf(page));
                            FetchDesignList fetchDesignList = new FetchDesignList(context, page);
                        }
                    }
                }
            }

            container.addView(viewLayout);
        }
        return viewLayout;
    }

    /*
        Returning POSITION_NONE for the client inspiration screen makes the ViewPager
        recreate its pages when notifyDataSetChanged() is called.
     */

    @Override
    public int getItemPosition(Object item) {
        Log.d("Called","me");
        if (contextName.equalsIgnoreCase("ClientInspirationActivity")) {
            Log.d("contextName","client");
            return POSITION_NONE;
        }

        // On other screens existing pages are kept, so list changes do not redraw pages that are
        // already instantiated.
        return POSITION_UNCHANGED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout; a different root type
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    /**
     * Updates the stored artifact found by image path when one exists, and always updates the
     * in-memory flag at position, which later clicks and rebinding read.
     */
    private void setFavourite(String image, Boolean favourite, int position) {
        ProjectArtifacts project = new ProjectArtifacts().getArtifactDetails(image);
        if (project != null) {
            project.is_favourites = favourite;
            project.save();
        }
        favouriteFlags.set(position, String.valueOf(favourite));
    }
}
