/*
 * Dialog offering three sort keys for the vendor list. Tapping one stores its label with
 * Utils.set_sort_by, starts FetchVendorData at page 1, closes the dialog and has VendorFragment
 * recolour its filter and sort text. Every dismissal is first handed to the host activity when
 * that activity implements DialogInterface.OnDismissListener.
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

import com.galbera.findmedecor.Api.FetchVendorData;
import com.galbera.findmedecor.Misc.Utils;
import com.galbera.findmedecor.R;

public class SortByFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private LinearLayout sortLinearLayout;
    private ArrayAdapter<String> SortAdapter;
    private TextView rowNameText;
    private ListView SortListView;

    private boolean hasSelection = false;

    public SortByFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sort_by_fragment, container,false);
        // Requesting a window feature only works before the window's content is set, so the title
        // bar is removed here, while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The tapped label is stored as the sort value, so these strings must match what the sort
        // reader expects.
        String[] sort_array = new String[]{"Q-Score", "Rating", "Review"};
        SortListView = (ListView) view.findViewById(R.id.sort_by_list_view);
        rowNameText = (TextView)view.findViewById(R.id.filter_sort_by_row_name);
        sortLinearLayout =view.findViewById(R.id.linear_layout);
        SortAdapter = new ArrayAdapter<>(getContext(),R.layout.filter_sort_by_list,R.id.filter_sort_by_row_name,sort_array);
        SortListView.setAdapter(SortAdapter);
        SortListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity activity = getActivity();
        // Hosts that do not implement the listener get only the normal dismissal.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
        super.onDismiss(dialog);
        getActivity().overridePendingTransition(R.anim.custom_slide_stay, R.anim.custom_zoom_out);
        // Called on every kind of dismissal, so the colours update whether or not an entry was
        // picked.
        VendorFragment.getChangeTextColorFilterSort(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("addapter", String.valueOf(parent.getItemAtPosition(position)));
        // toString() of the item at the tapped position, for example "Rating" at position 1.
        Utils.set_sort_by(getContext(), parent.getItemAtPosition(position).toString());
        // Page 1 restarts the vendor list under the new order.
        new FetchVendorData(getContext(), 1, false);
        // dismiss() also leads into onDismiss above, so the transition and colour update run there
        // as well.
        getDialog().dismiss();
        getActivity().overridePendingTransition(R.anim.custom_slide_stay, R.anim.custom_zoom_out);
        VendorFragment.getChangeTextColorFilterSort(getActivity());
    }
}
