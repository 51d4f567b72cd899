/*
 * A dialog fragment that shows a title, a subject line and one button, using a translucent theme
 * with no window title. getInstance stores the two strings as arguments, turning null into an
 * empty string, and onViewCreated reads them back. Tapping the button dismisses the dialog first
 * and then calls the optional click listener.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public class LottieDialogFragment extends AppCompatDialogFragment {

    /**
     * Create instances through this method: onViewCreated reads the arguments without a null
     * check.
     */
    public static LottieDialogFragment getInstance(String title, String subject){
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_TITLE,title == null ?"":title);
        bundle.putString(Intent.EXTRA_SUBJECT,subject == null ? "" : subject);
        LottieDialogFragment fragment = new LottieDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Not kept in the arguments, so it is lost if the system recreates the fragment and must be
     * set again.
     */
    public View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_lottie, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialTextView tTitle = view.findViewById(R.id.title);
        MaterialTextView tSubject = view.findViewById(R.id.subject);
        MaterialButton button = view.findViewById(R.id.button);
        tTitle.setText(getArguments().getString(Intent.EXTRA_TITLE));
        tSubject.setText(getArguments().getString(Intent.EXTRA_SUBJECT));
        // Dismisses before notifying, so the listener runs after the dialog is already closing and
        // receives the button as its view.
        button.setOnClickListener(v->{
            dismiss();
            if(listener != null)
                listener.onClick(button);
        });
    }
}
