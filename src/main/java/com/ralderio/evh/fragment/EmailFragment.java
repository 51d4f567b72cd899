/*
 * Registration step that collects an email address. Typing enables the Next button only when the
 * trimmed text is non-empty. Clicking Next passes the raw, untrimmed text to the listener and then
 * asks it to advance. The listener must be supplied through setRegiEmailListener; until it is,
 * typing never changes the button state and clicks do nothing.
 */
package com.ralderio.evh.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.R;

public class EmailFragment extends Fragment {

    /**
     * Stays null until setRegiEmailListener is called; both callbacks below check it first.
     */
    private SetEmailListener listener;

    /**
     * An interface to implement in Activity to receive result
     */
    public interface SetEmailListener {
        void setOnEmail(String getEmail);

        void onNextClicked();
    }

    /**
     * A method to set listener
     *
     * @param emailListener pass ref of listener
     */
    public void setRegiEmailListener(SetEmailListener emailListener) {
        listener = emailListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email, container, false);

        AppCompatEditText regiEmail = view.findViewById(R.id.regiEmail);
        AppCompatButton regiNextMail = view.findViewById(R.id.regiNextMail);

        regiEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is updated only when a listener is set; an input of only spaces
                // keeps the button disabled.
                if (listener != null) {
                    regiNextMail.setEnabled(regiEmail.getText().toString().trim().length() > 0);
                }
            }
        });

        regiNextMail.setOnClickListener(v -> {
            if (listener != null) {
                // Send data to parent activity
                listener.setOnEmail(regiEmail.getText().toString());
                listener.onNextClicked();
            }
        });

        return view;
    }
}
