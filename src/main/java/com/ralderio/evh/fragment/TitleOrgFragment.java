/*
 * Builds a form that collects a job title and an organization name and reports them to a
 * SetTitleListener. The title field suggests values drawn from stored visitor designations plus a
 * fixed resource list. Two text watchers keep the Next button enabled whenever either field has
 * text. Next pushes the organization, then the title, then signals onNextClicked, while Skip
 * signals onNextClicked without pushing any values.
 */
package com.ralderio.evh.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class TitleOrgFragment extends Fragment {

    private SetTitleListener listener;
    private boolean isEnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_title_org, container, false);
        AppCompatAutoCompleteTextView title = view.findViewById(R.id.regiTitle);
        final AppCompatEditText regiCompanyName = view.findViewById(R.id.regiCompanyName);
        final AppCompatButton regiNextOrg = view.findViewById(R.id.regiNextOrg);
        AppCompatTextView skip = view.findViewById(R.id.regiSkipOrg);
        // Suggestions appear only after three characters are typed, so "Man" opens the dropdown
        // and "Ma" does not.
        title.setThreshold(3);

        SpannableString contentTest = new SpannableString(getString(R.string.skip));
        contentTest.setSpan(new UnderlineSpan(), 0, contentTest.length(), 0);
        skip.setText(contentTest);

        String positions[] = getResources().getStringArray(R.array.designation_list);
        // Designations already saved for visitors come first in the list, followed by the entries
        // of the designation_list array resource.
        List<String> designation = DBHandler.getInstance(requireActivity()).getValuesByColumn("visitor", "designation");
        designation.addAll(Arrays.asList(positions));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(),
                android.R.layout.simple_list_item_1, designation);
        title.setAdapter(adapter);


        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers compute the same condition, so the button reflects the two fields
                // together: an empty title with company "A" gives true, and both empty gives
                // false.
                regiNextOrg.setEnabled(title.getText().toString().length() > 0 || regiCompanyName.getText().toString().length() > 0);
            }
        });

        regiCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same check as the title watcher, so typing in either field updates the
                // button for both.
                regiNextOrg.setEnabled(title.getText().toString().length() > 0 || regiCompanyName.getText().toString().length() > 0);
            }
        });

        // The listener sees the organization and the title before onNextClicked, so that callback
        // can read both values.
        regiNextOrg.setOnClickListener(v -> {
            if (listener != null) {
                listener.setOrg(regiCompanyName.getText().toString());
                listener.setTitle(title.getText().toString());
                listener.onNextClicked();
            }
        });


        // Skip advances without calling setOrg or setTitle, so the listener keeps whatever values
        // it already holds.
        skip.setOnClickListener(v -> {
            if (listener != null)
                listener.onNextClicked();
        });

        return view;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Must be called before the user taps Next or Skip, because a null listener makes both clicks
     * do nothing.
     */
    public void setOnTitleListener(SetTitleListener listener) {
        this.listener = listener;
    }

    public interface SetTitleListener {
        void setTitle(String title);

        void setOrg(String orgName);

        void onNextClicked();
    }

}
