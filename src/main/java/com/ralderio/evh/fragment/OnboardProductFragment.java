/*
 * Lets the user build a list of product or service names as removable chips. The add button trims
 * the input and refuses empty or duplicate values. Each chip can be closed to delete its entry or
 * tapped to pull its text back into the input for editing. The list given to setItems is shared
 * and mutated in place, and after every change the whole list is sent to the listener. loadChips
 * redraws all chips from that list on creation, on resume and after each change.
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

public class OnboardProductFragment extends Fragment {

    private AppCompatEditText tInput;
    private ChipGroup chipGroup;
    /**
     * Null until setItems runs; while it is null, changes are kept in the list but not reported.
     */
    private OnboardConfigActivity.ItemsChangeListener listener;
    private List<String> selectedProducts = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    private AppCompatTextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onboard_product, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ivInfo).setOnClickListener(v -> {
            new MaterialDialog.Builder(requireActivity())
                    .content(R.string.onboard_product_info)
                    .positiveText(R.string.got_it)
                    .show();
        });

        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText(Html.fromHtml(getString(R.string.onboard_product_empty)));
        chipGroup = view.findViewById(R.id.chipGroup);
        tInput = view.findViewById(R.id.tInput);
        tInput.setFilters(TextUtils.getInputFilter());
        view.findViewById(R.id.bAdd).setOnClickListener(v -> {
            String value = tInput.getText().toString().trim();
            if (value.isEmpty()) {
                tInput.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
                return;
            }
            // The duplicate test uses equals, so it is case-sensitive: 'Repair' and 'repair' can
            // both be added.
            if(selectedProducts.contains(value)){
                DialogUtils.showToastLong(requireActivity(), getString(R.string.product_service_already_exists));
            } else {
                selectedProducts.add(value);
                tInput.setText("");
                loadChips();
                if (listener != null) {
                    listener.onChange(selectedProducts);
                }
            }
        });

        // Sends the starting list once so the host holds the preset products before any edit.
        if (listener != null) {
            listener.onChange(selectedProducts);
        }
        loadChips();
    }

    /**
     * Clears and rebuilds all chips from selectedProducts and shows the empty view when there are
     * none. It runs on view creation, on resume and after each add or removal.
     */
    private void loadChips() {
        chipGroup.removeAllViews();
        if(selectedProducts.size()>0){
            chipGroup.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            chipGroup.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        for (final String productName : selectedProducts) {
            // Chips are built directly in code with default styling. The name is stored as the tag
            // so the handlers below can find the list entry to remove.
            Chip chips = new Chip(requireActivity());
            chips.setText(productName);
            chips.setTag(productName);
            chips.setCloseIconEnabled(true);
            // Closing removes the entry, then loadChips redraws every chip from the list before
            // the listener is told.
            chips.setOnCloseIconClickListener(v -> {
                selectedProducts.remove(v.getTag().toString());
                chipGroup.removeView(v);
                loadChips();
                if (listener != null) {
                    listener.onChange(selectedProducts);
                }
            });
            // Tapping a chip moves its name into the input with the cursor at the end and takes
            // the entry out of the list until it is added again.
            chips.setOnClickListener(v -> {
                tInput.setText(chips.getText().toString());
                tInput.setSelection(chips.getText().toString().length());
                selectedProducts.remove(v.getTag().toString());
                chipGroup.removeView(v);
                loadChips();
                if (listener != null) {
                    listener.onChange(selectedProducts);
                }
            });
            chipGroup.addView(chips);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on resume because the shared list may have changed while the fragment was
        // hidden.
        loadChips();
    }

    /**
     * Stores the caller's list object, not a copy, so edits here appear in the caller's list. Run
     * this before the view is created.
     */
    public void setItems(List<String> selectedProducts, OnboardConfigActivity.ItemsChangeListener listener) {
        this.selectedProducts = selectedProducts;
        this.listener = listener;
    }
}
