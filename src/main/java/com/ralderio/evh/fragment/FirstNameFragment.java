/*
 * Registration step that collects a first name. The Next button is enabled whenever the field
 * holds any characters, and clicking it passes the text to the listener and then asks it to
 * advance. Unlike the email step, the button state does not depend on a listener, but clicks do
 * nothing until setFirstnameEnterListener has been called.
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

public class FirstNameFragment extends Fragment {

    /**
     * An interface to implement in Activity to receive result
     */
    public interface SetFirstNameListener {
        void setFirstName(String getFName);

        void onNextClicked();
    }

    /**
     * Null until setFirstnameEnterListener is called.
     */
    private SetFirstNameListener listener;

    /**
     * A method to set listener
     *
     * @param nameListener pass ref of listener
     */
    public void setFirstnameEnterListener(SetFirstNameListener nameListener) {
        listener = nameListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_name, container, false);

        AppCompatEditText regiName = view.findViewById(R.id.regiName);
        AppCompatButton regiNextFName = view.findViewById(R.id.regiNextFName);

        regiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so a name made only of spaces still enables the
                // button.
                regiNextFName.setEnabled(s.length() > 0);
            }
        });

        regiNextFName.setOnClickListener(v -> {
            if (listener != null) {
                // Send data to parent activity
                listener.setFirstName(regiName.getText().toString());
                listener.onNextClicked();
            }
        });

        return view;
    }
}
