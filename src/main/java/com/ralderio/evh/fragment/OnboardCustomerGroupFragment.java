/*
 * Lets the user build a list of customer group names shown as removable chips. Typed text is
 * trimmed and added with the add button, and it is rejected when empty or already present. Closing
 * a chip deletes its entry, and tapping a chip moves its text back into the input for editing. The
 * list object comes from setItems and is shared with the caller, so every change mutates it in
 * place and is then sent to the listener. loadChips redraws everything from that list, so the list
 * is the only state the view follows.
 */
package com.ralderio.evh.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.OnboardConfigActivity;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

public class OnboardCustomerGroupFragment extends Fragment {

    private AppCompatEditText tInput;
    private ChipGroup chipGroup;
    /**
     * Gets the whole list once when the view is created and after each add or removal. It stays
     * null, and nothing is reported, until setItems runs.
     */
    private OnboardConfigActivity.ItemsChangeListener listener;
    /**
     * Replaced by setItems. Until then, changes go into this private list that no caller sees.
     */
    private List<String> selectedGroups = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    private AppCompatTextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onboard_customer_group, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ivInfo).setOnClickListener(v -> {
            new MaterialDialog.Builder(requireActivity())
                    .content(R.string.onboard_customer_group_info)
                    .positiveText(R.string.got_it)
                    .show();
        });

        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText(Html.fromHtml(getString(R.string.onboard_customer_group_empty)));
        chipGroup = view.findViewById(R.id.customerChipGroup);
        tInput = view.findViewById(R.id.tInput);
        tInput.setFilters(TextUtils.getInputFilter());
        view.findViewById(R.id.bAdd).setOnClickListener(v -> {
            String value = tInput.getText().toString().trim();
            if (value.isEmpty()) {
                tInput.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
                return;
            }
            // List.contains compares with equals, so the check is case-sensitive: with 'Retail'
            // present, 'retail' is still added.
            if(selectedGroups.contains(value)){
                DialogUtils.showToastLong(requireActivity(), getString(R.string.customer_group_already_exists));
            } else {
                selectedGroups.add(value);
                tInput.setText("");
                loadChips();
                if (listener != null) {
                    listener.onChange(selectedGroups);
                }
            }
        });

        // Reports the starting list once, so the host learns the preset groups even if the user
        // changes nothing. setItems must run before this for a listener to exist.
        if (listener != null) {
            listener.onChange(selectedGroups);
        }
        loadChips();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume because the list is shared and may have been changed by its owner
        // while this fragment was not showing.
        loadChips();
    }

    /**
     * Rebuilds every chip from selectedGroups and switches between the chip group and the empty
     * view. It runs on view creation, on resume and after each add or removal.
     */
    private void loadChips() {
        chipGroup.removeAllViews();
        if(selectedGroups.size()>0){
            chipGroup.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            chipGroup.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        for (final String productName : selectedGroups) {
            View chip = LayoutInflater.from(requireActivity()).inflate(R.layout.product_chips, chipGroup, false);
            Chip chips = chip.findViewById(R.id.chips_item);
            chips.setText(productName);
            // The chip's text is also its tag, and the handlers remove by that tag. Names are
            // unique because duplicates are refused at add time, so removing the first match
            // deletes exactly this chip's entry.
            chips.setTag(productName);
            chips.setCloseIconEnabled(true);
            chips.setOnCloseIconClickListener(v -> {
                selectedGroups.remove(v.getTag().toString());
                chipGroup.removeView(v);
                loadChips();
                if (listener != null) {
                    listener.onChange(selectedGroups);
                }
            });
            // Tapping a chip puts its text in the field with the cursor at the end, and the entry
            // leaves the list until it is added again.
            chips.setOnClickListener(v -> {
                tInput.setText(chips.getText().toString());
                tInput.setSelection(chips.getText().toString().length());
                selectedGroups.remove(v.getTag().toString());
                chipGroup.removeView(v);
                loadChips();
                if (listener != null) {
                    listener.onChange(selectedGroups);
                }
            });
            chipGroup.addView(chips);
        }
    }

    public void setItems(List<String> selectedGroups, OnboardConfigActivity.ItemsChangeListener listener) {
        this.selectedGroups = selectedGroups;
        this.listener = listener;
    }
}
