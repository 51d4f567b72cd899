/*
 * Shows a bottom sheet dialog whose content is the inflated comment_posted_bottom_sheet layout on
 * a rounded background. A show listener set in onCreateDialog collapses the sheet and resizes the
 * dialog window to a fraction of the display size each time the dialog appears. setLayout swaps
 * the children of contentView for another inflated layout, and acts only when contentView is set.
 */
package com.ralderio.evh.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ralderio.evh.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    private LinearLayout bottomSheet;
    private NestedScrollView contentView;

    public BottomSheetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the bottom sheet
        View view = inflater.inflate(R.layout.comment_posted_bottom_sheet, container, false);
        // The drawable is applied to the inflated root view, so it replaces any background that
        // the layout itself declares.
        view.setBackgroundResource(R.drawable.rounded_background);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The sheet view with id design_bottom_sheet is looked up inside the show listener,
        // because the dialog has built its views by the time it is shown.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);

            // Adjust the height and width of the bottom sheet dialog
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starting from a copy of the window's current attributes means that only width and
            // height change when the copy is written back below.
            layoutParams.copyFrom(bottomSheetDialog.getWindow().getAttributes());

            DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // For example, a 1080 x 2400 pixel display gives a dialog of 864 x 2040 pixels; the
            // int cast drops any fraction.
            int dialogWidth = (int) (displayMetrics.widthPixels * 0.8); // Set the width as 80% of screen width
            layoutParams.width = dialogWidth;

            int dialogHeight = (int) (displayMetrics.heightPixels * 0.85); // Set the height as 85% of screen height
            layoutParams.height = dialogHeight;

            bottomSheetDialog.getWindow().setAttributes(layoutParams);
        });

        return dialog;
    }

    public void setLayout(int layoutResId) {
        // When contentView is set, its old children are removed first, so the new layout becomes
        // its only child.
        if (contentView != null) {
            contentView.removeAllViews();
            View view = getLayoutInflater().inflate(layoutResId, contentView, false);
            if (view != null) {
                contentView.addView(view);
            }
        }
    }
}
