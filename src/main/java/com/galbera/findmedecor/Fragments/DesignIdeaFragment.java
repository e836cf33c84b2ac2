/*
 * Shows design idea images in a one-column grid with residential and commercial toggle buttons.
 * Each toggle stores the category through Utils and starts a FetchDesignSubCategories request.
 * designIdeaList, a static entry point, refills the shared image and sub-category lists from a
 * JSONArray and either creates the adapter or notifies it. State lives in static fields so that
 * static method can reach the RecyclerView and adapter of the most recently created view.
 */
package com.galbera.findmedecor.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbera.findmedecor.Adapter.DesignAdapter;
import com.galbera.findmedecor.Api.FetchDesignSubCategories;
import com.galbera.findmedecor.Misc.SpacesItemDecoration;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DesignIdeaFragment extends Fragment implements View.OnClickListener {
    Button residentialButton, commercialButton;
    /**
     * Static so designIdeaList can set its adapter; it refers to the latest created view.
     */
    static RecyclerView designRecyclerView;
    public static JSONArray allDesignList;
    public static DesignAdapter designAdapter;
    /**
     * Parallel lists: index i in imageList and imageSubCategoryType comes from the same JSON
     * object; both are cleared and refilled in place and never reassigned.
     */
    public static List<String> imageList = new ArrayList<>();
    public static List<String> imageSubCategoryType = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.design_idea_fragment, container, false);
        designRecyclerView = (RecyclerView) view.findViewById(R.id.design_ideas_recyclerView);
        residentialButton = (Button) view.findViewById(R.id.residential_design_button);
        commercialButton = (Button) view.findViewById(R.id.commercial_design_button);
        designRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        residentialButton.setOnClickListener(this);
        commercialButton.setOnClickListener(this);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        designRecyclerView.addItemDecoration(decoration);

        // Stores Residential as the default category before the initial fetch, which passes true
        // where the button handlers pass false.
        Utils.set_category(getContext(), "Residential");

        new FetchDesignSubCategories(getContext(), true);
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.residential_design_button:
                // Switches to residential: sets activation on both buttons, stores the category,
                // refetches with false, and colors this button accent and the other the separator
                // color.
                if(!residentialButton.isSelected()){
                    residentialButton.setActivated(true);
                    commercialButton.setActivated(false);
                    Utils.set_category(getContext(), "Residential");
                    new FetchDesignSubCategories(getContext(),false);

                    // Resources.getColor(int, Theme) exists from API 23 (M); older versions use
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        residentialButton.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                        commercialButton.setBackgroundColor(getResources().getColor(R.color.seperator_color, null));
                    } else {
                        residentialButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        commercialButton.setBackgroundColor(getResources().getColor(R.color.seperator_color));
                    }
                }
                break;
            case R.id.commercial_design_button:
                // Mirror of the residential case, skipped when commercial is already activated so
                // repeated taps do not refetch.
                if(!commercialButton.isActivated()){
                    commercialButton.setActivated(true);
                    residentialButton.setActivated(false);
                    Utils.set_category(getContext(), "Commercial");
                    new FetchDesignSubCategories(getContext(),false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        commercialButton.setBackgroundColor(getResources().getColor(R.color.colorAccent, null));
                        residentialButton.setBackgroundColor(getResources().getColor(R.color.seperator_color, null));
                    } else {
                        commercialButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        residentialButton.setBackgroundColor(getResources().getColor(R.color.seperator_color));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds both static lists from designList, then on the first load creates the adapter on
     * designRecyclerView and otherwise only notifies the existing adapter.
     */
    public static void designIdeaList(Context context, JSONArray designList, Boolean is_first) {
        // Clearing first stops the lists from growing across category switches: 8 residential
        // items followed by 5 commercial ones leave 5, not 13.
        if (imageList.size() != 0) {
            Log.d("clearing", "data");
            imageList.clear();
            imageSubCategoryType.clear();
        }
        try {
            // Reads residential_artifact and residential_sub_category from every element; a
            // JSONException ends the loop at the failing element and keeps the items read before
            // it.
            for (int i = 0; i <= designList.length() - 1; i++) {
                imageList.add(designList.getJSONObject(i).getString("residential_artifact"));
                imageSubCategoryType.add(designList.getJSONObject(i).getString("residential_sub_category"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("design", String.valueOf(allDesignList));
        // With is_first false, designAdapter must already exist from an earlier first-load call,
        // or notifyDataSetChanged throws a NullPointerException.
        if(is_first){
            designAdapter = new DesignAdapter(context, imageList, imageSubCategoryType);
            designRecyclerView.setAdapter(designAdapter);
        }
        else {
            designAdapter.notifyDataSetChanged();
        }

    }
}
