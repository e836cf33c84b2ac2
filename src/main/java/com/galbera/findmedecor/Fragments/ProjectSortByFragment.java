/*
 * Dialog offering three sort keys for the portfolio list. Tapping one stores its label with
 * Utils.set_project_sort_by, starts FetchAllPortfolio from page 1, closes the dialog and asks
 * PortfolioFragment to recolour its filter and sort text. Any dismissal is first passed to the
 * host activity when that activity is a DialogInterface.OnDismissListener.
 */
package com.galbera.findmedecor.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbera.findmedecor.Api.FetchAllPortfolio;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

public class ProjectSortByFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private LinearLayout sortLinearLayout;
    private ArrayAdapter<String> SortAdapter;
    private TextView rowNameText;
    private ListView SortListView;

    private boolean hasSelection = false;

    public ProjectSortByFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sort_by_fragment, container,false);
        // Window features can only be requested before the window's content is set, which is why
        // this happens while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // These labels are themselves the stored sort value, because onItemClick saves the tapped
        // item's toString(); renaming an entry changes what is stored.
        String[] sort_array = new String[]{"Q-Score", "Rating", "Review"};
        SortListView = (ListView) view.findViewById(R.id.sort_by_list_view);
        rowNameText = (TextView)view.findViewById(R.id.filter_sort_by_row_name);
        sortLinearLayout =view.findViewById(R.id.linear_layout);
        // Each string is placed into the filter_sort_by_row_name text view inside one inflated
        // filter_sort_by_list row.
        SortAdapter = new ArrayAdapter<>(getContext(),R.layout.filter_sort_by_list,R.id.filter_sort_by_row_name,sort_array);
        SortListView.setAdapter(SortAdapter);
        SortListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity activity = getActivity();
        // The forward happens only when the host implements the listener; other hosts just get the
        // normal dismissal.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
        super.onDismiss(dialog);
        getActivity().overridePendingTransition(R.anim.custom_slide_stay, R.anim.custom_zoom_out);
        // Runs on every dismissal, including back and outside taps, so the colours are refreshed
        // even when nothing was picked.
        PortfolioFragment.getPortfolioChangeTextColorFilterSort(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("addapter", String.valueOf(parent.getItemAtPosition(position)));
        Utils.set_project_sort_by(getContext(), parent.getItemAtPosition(position).toString());
        // Starting again at page 1 reloads the list from its beginning under the new order.
        new FetchAllPortfolio(getContext(), 1);
        // Dismissing also reaches onDismiss above, which again plays the transition and updates
        // the colours.
        getDialog().dismiss();
        getActivity().overridePendingTransition(R.anim.custom_slide_stay, R.anim.custom_zoom_out);
        PortfolioFragment.getPortfolioChangeTextColorFilterSort(getActivity());
    }
}
