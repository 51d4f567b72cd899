/*
 * Shows a fixed set of suggestions from a string array as a multi-choice list and keeps the
 * caller's list equal to the texts of the checked rows. On first display, while no tap has filled
 * tempList, the first three rows are checked and become the selection. Every change, including
 * that default, is sent to the listener.
 */
package com.ralderio.evh.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.OnboardConfigActivity;

import java.util.ArrayList;
import java.util.List;

public class OnboardListFragment extends Fragment {
    private ListView listEvents;
    private List<String> selectedList = new ArrayList<>();
    private List<String> tempList = new ArrayList<>();
    private OnboardConfigActivity.ItemsChangeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboard_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ivInfo).setOnClickListener(v -> {
            new MaterialDialog.Builder(requireActivity())
                    .content(R.string.onboard_list_info)
                    .positiveText(R.string.got_it)
                    .show();
        });

        listEvents = view.findViewById(R.id.listEvents);
        ArrayAdapter adapter = new ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_multiple_choice, getResources().getStringArray(R.array.onboard_list_suggestion));
        listEvents.setAdapter(adapter);
        listEvents.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each tap rebuilds the selection from scratch instead of adding or removing only the
        // tapped row. The checked-positions array can keep entries whose value is false after a
        // row is unchecked, hence the valueAt test: with rows 0, 1 and 2 checked and row 1 tapped,
        // the result is rows 0 and 2.
        listEvents.setOnItemClickListener((parent, view1, position, id) -> {
            selectedList.clear();
            tempList.clear();
            SparseBooleanArray checked = listEvents.getCheckedItemPositions();

            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i))
                {
                    tempList.add(listEvents.getItemAtPosition(checked.keyAt(i)).toString());
                }
            }
            selectedList.addAll(tempList);
            if (listener != null) {
                listener.onChange(selectedList);
            }
        });

        // tempList is filled only by taps, so on a fresh fragment this branch runs. It needs the
        // suggestion array to hold at least three entries.
        if(tempList.isEmpty() || tempList.size()<0){
            selectedList.clear();
            listEvents.setItemChecked(0, true);
            listEvents.setItemChecked(1, true);
            listEvents.setItemChecked(2, true);
            selectedList.add(listEvents.getItemAtPosition(0).toString());
            selectedList.add(listEvents.getItemAtPosition(1).toString());
            selectedList.add(listEvents.getItemAtPosition(2).toString());
            Log.d("getcheckedvalue", selectedList.toString());
        }

        if (listener != null) {
            listener.onChange(selectedList);
        }
    }

    /**
     * Keeps the caller's list object, which the tap handler clears and refills in place. Call this
     * before the view is created so the default selection reaches the listener.
     */
    public void setItems(List<String> selectedList, OnboardConfigActivity.ItemsChangeListener listener) {
        this.selectedList = selectedList;
        this.listener = listener;
    }
}
