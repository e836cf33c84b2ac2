/*
 * Files a design into an album, either by picking an existing album name from a spinner or by
 * typing a new one. The arguments must carry "image_path", used as the album cover, and
 * "album_uuid", passed to DesignAlbumCreate. Each path saves or updates the local Album row,
 * constructs DesignAlbumCreate and dismisses the dialog. If the spinner still holds its default
 * entry, onDismiss then files the design under "Untitled" instead. selectedAlbumName is the state
 * shared by the done button, the spinner and onDismiss.
 */
package com.galbera.findmedecor.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galbera.findmedecor.Api.DesignAlbumCreate;
import com.galbera.findmedecor.Model.Album;
import com.galbera.findmedecor.R;

public class PopupDesignDialogFragment extends DialogFragment {
    //UI
    private TextView createAlbumText;
    private EditText albumNameInput;
    private FrameLayout frameLayout;
    private ImageView doneImage;

    //spinner
    public Spinner spin;
    public ArrayAdapter albumListarrayAdapter ;
    /**
     * Read once when the fragment is constructed, so albums saved after that point are not listed
     * until a new fragment is made.
     */
    String[] albumNames = new Album().getAlbumsName();

    /**
     * Written by the done button and by every spinner selection; onDismiss reads it to decide
     * whether the "Untitled" fallback applies.
     */
    private String selectedAlbumName;

    @Nullable

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Remove title bar
        final View view = inflater.inflate(R.layout.fav_design_idea_popup, container, false);

        Window window = getDialog().getWindow();
        // Window features must be requested before the window has content. The DialogFragment only
        // sets the returned view as the dialog's content after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        //UI
        spin = (Spinner) view.findViewById(R.id.spinner);
        createAlbumText = (TextView) view.findViewById(R.id.create_album);
        albumNameInput = (EditText) view.findViewById(R.id.edt_input_create_album);
        frameLayout = (FrameLayout)view.findViewById(R.id.frame_layout);
        doneImage = (ImageView)view.findViewById(R.id.image_done);

        createAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the "create album" label for the frame that holds the name field and the
                // done image.
                createAlbumText.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
        doneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAlbumName = albumNameInput.getText().toString();
                // The existence lookup runs before the blank check, so a blank name is looked up
                // too, but the blank toast is what the user sees.
                Boolean albumExist = new Album().checkIfAlbumNameExist(selectedAlbumName);
                if(selectedAlbumName.isEmpty()){
                    Toast.makeText(getContext(),"album name can't be blank!!!", Toast.LENGTH_SHORT).show();
                }
                else if(!albumExist){

                    // A new album takes this design's image as its cover, and then the design is
                    // linked to it. onDismiss runs after the dismiss below but skips its fallback,
                    // because selectedAlbumName now holds the typed name.
                    String album_image = getArguments().getString("image_path");
                    saveAlbum(selectedAlbumName, album_image);
                    createDesignAlbum(selectedAlbumName);
                    getDialog().dismiss();
                }
                else{
                    Toast.makeText(getContext(),"album name is already existed!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        albumListarrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, albumNames);
        albumListarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(albumListarrayAdapter);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The Spinner also reports its initial selection. Index 0 therefore stores the
                // default entry's text here and shows the toast, but does not close the dialog.
                selectedAlbumName = adapterView.getItemAtPosition(i).toString();
                Toast.makeText(getContext(), selectedAlbumName, Toast.LENGTH_SHORT).show();
                if(i!=0){ //not the default selected "select album"
                    // For an existing album, the cover changes only if the album still has the
                    // placeholder image.
                    updateAlbumImage(selectedAlbumName);
                    createDesignAlbum(selectedAlbumName);
                    getDialog().dismiss();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }
    private void createDesignAlbum(String selectedAlbumName){
        // Every link uses the same "album_uuid" argument, whichever album name was chosen.
        String albumUuid = getArguments().getString("album_uuid");
        new DesignAlbumCreate(getContext(), albumUuid, selectedAlbumName);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("dialog dismiss", "true");
        // Dismissed while the default entry is still selected: the design goes into "Untitled",
        // and that album is first created with this image if it is missing. For example, the first
        // such dismissal creates "Untitled" with this image. Later ones only link the design,
        // because the album exists and its cover is no longer the placeholder.
        if(selectedAlbumName.equalsIgnoreCase("Select Album")){
            String album_image = getArguments().getString("image_path");
            Boolean isExist = new Album().checkIfAlbumNameExist("Untitled");
            if(isExist==false){
                saveAlbum("Untitled", album_image);
            }

            updateAlbumImage("Untitled");
            createDesignAlbum("Untitled");

        }


    }
    private void saveAlbum(String album_name, String album_image){
        // Creates a new row and persists it with save(). No duplicate check is made here, so
        // callers must check checkIfAlbumNameExist first.
        Album album = new Album();
        album.album_name = album_name;
        album.album_image = album_image;

        album.save();
    }
    private void updateAlbumImage(String album_name){
        Album album = new Album().getAlbum(album_name);
        String album_image = getArguments().getString("image_path");

        // The cover is replaced only when the stored image equals the placeholder path, compared
        // case-insensitively. An album therefore keeps the first real image it receives.
        if((album.album_image).equalsIgnoreCase("http:site_images/no/project-no-img.jpg")){
            album.album_image = album_image;
            album.save();

        }


    }

}
