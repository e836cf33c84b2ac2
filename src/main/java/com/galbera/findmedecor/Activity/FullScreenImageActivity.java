package com.galbera.findmedecor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.galbera.findmedecor.Adapter.FullScreenImageAdapter;
import com.galbera.findmedecor.Api.FetchFavouriteAlbumList;
import com.galbera.findmedecor.Fragments.PopupDesignDialogFragment;
import com.galbera.findmedecor.R;

import java.util.ArrayList;

/**
 * Pages through images full screen. The lists come from the extras; later pages fetched while it
 * is open are appended to the static lists, followed by notifyme().
 */
public class FullScreenImageActivity extends AppCompatActivity {

    /**
     * The lists the open pager's adapter holds, parallel by position.
     */
    public static ArrayList<String> imagePaths, imageUuids, favouriteFlags;
    /**
     * The adapter of the open pager; null while none is open.
     */
    private static FullScreenImageAdapter fullScreenImageAdapter;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra("artifactList");
        imageUuids = intent.getStringArrayListExtra("artifactUUID");
        favouriteFlags = intent.getStringArrayListExtra("artifactisFavList");

        viewPager = (ViewPager) findViewById(R.id.full_screen_pager);
        fullScreenImageAdapter = new FullScreenImageAdapter(this, imagePaths, imageUuids, favouriteFlags,
                intent.getStringExtra("contextName"), intent.getStringExtra("albumUuid"));
        viewPager.setAdapter(fullScreenImageAdapter);
        viewPager.setCurrentItem(intent.getIntExtra("position", 0));
    }

    public static void notifyme() {
        if (fullScreenImageAdapter != null) {
            fullScreenImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the album to file the image under.
     */
    public void functionToPopUp(String imageUuid, String imagePath) {
        PopupDesignDialogFragment popupDesignDialogFragment = new PopupDesignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_uuid", imageUuid);
        bundle.putString("image_path", imagePath);
        popupDesignDialogFragment.setArguments(bundle);
        popupDesignDialogFragment.show(getSupportFragmentManager(), "design_album");
    }

    public void gotoLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivityForResult(loginIntent, 2003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Signed in from here: the album popup offers the user's albums from the backend.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            new FetchFavouriteAlbumList(this, 1, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPager.getAdapter() == fullScreenImageAdapter) {
            fullScreenImageAdapter = null;
        }
    }
}
