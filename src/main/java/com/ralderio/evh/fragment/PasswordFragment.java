/*
 * Collects a password and hands it to a listener. The Next button follows whether the field is
 * non-empty, and a click passes the text and then signals that the step is done.
 */
package com.ralderio.evh.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.R;

public class PasswordFragment extends Fragment {

    private SetPasswordListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AppCompatEditText regiPassword = view.findViewById(R.id.regiPassword);
        final AppCompatButton regiNextPwd = view.findViewById(R.id.regiNextPwd);

        regiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enabled state changes only while a listener is attached. Before that, the
                // button keeps the state set by the layout.
                if (listener != null) {
                    regiNextPwd.setEnabled(regiPassword.getText().toString().length() > 0);
                }
            }
        });

        regiNextPwd.setOnClickListener(v -> {
            if (listener != null) {
                // The password is passed untrimmed and before onNextClicked, so the receiver
                // already holds it when it moves on.
                listener.setOnPassword(regiPassword.getText().toString());
                listener.onNextClicked();
            }
        });

    }

    public void setRegiPasswordListener(SetPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. On a Next click, setOnPassword is called before onNextClicked.
     */
    public interface SetPasswordListener {
        void setOnPassword(String password);

        void onNextClicked();
    }
}
