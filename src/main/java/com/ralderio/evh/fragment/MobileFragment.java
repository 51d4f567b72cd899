/*
 * Collects an optional mobile number and a country code during a signup-style flow, and reports
 * them through SetMobileListener, which the host sets with setCountryCodeListener. The spinner is
 * filled from Country.getAllCountries and preselected from the SIM's country. Each selection sends
 * the code and the name to the listener. Typing enables the Next button. Next requires a spinner
 * position other than 0, then passes the number and calls onNextClicked. Skip calls onNextClicked
 * without sending a number.
 */
package com.ralderio.evh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.util.DialogUtils;
import com.richview.RichSpinner;

import java.util.List;

public class MobileFragment extends Fragment {

    private boolean isEnable;
    /**
     * Set through setCountryCodeListener; the spinner and Next handlers check it for null before
     * use.
     */
    private SetMobileListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile, container, false);
    }

    @Override public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AppCompatEditText regiPhone = view.findViewById(R.id.tMobile);
        final AppCompatButton regiNextMob = view.findViewById(R.id.regiNextMob);
        final AppCompatTextView regiSkipMob = view.findViewById(R.id.regiSkipMob);
        final RichSpinner spinner = view.findViewById(R.id.spMobileCode);
        SpannableString string = new SpannableString(getString(R.string.skip));
        string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        regiSkipMob.setText(string);
        // getSimCountryIso gives a lowercase code, or an empty string without a SIM; it is
        // uppercased before the lookup, so "in" becomes "IN".
        final String iso = ((TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        setEnable(isEnable);
        final List<Country> countries = Country.getAllCountries(requireActivity());
        final SelectArrayAdapter<Country> adapter = new SelectArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, countries);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(Country.findPosition(countries, iso.toUpperCase()));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Country country = adapter.getItem(position);
                    String name = country.getName();
                    String code = country.getCode();
                    if (!code.isEmpty()) {
                        name = country.getName();
                    }
                    ((TextView) view).setText(code.isEmpty()? country.getDisplayName(): code);
                    if (listener != null) {
                        listener.setOnCountryCode(code);
                        listener.setOnCountryName(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        regiPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next stays enabled only while the field has at least one character; spaces
                // count.
                regiNextMob.setEnabled(regiPhone.getText().toString().length() > 0);
            }
        });

        regiNextMob.setOnClickListener(v->{
            // Position 0 counts as no country chosen, so Next refuses until another entry is
            // selected.
            if (spinner.getSelectedItemPosition() == 0) {
                DialogUtils.showToastLong(requireActivity(), R.string.select_country_code);
            } else {
                if (listener != null) {
                    listener.setOnMobileNumber(regiPhone.getText().toString());
                    listener.onNextClicked();
                }
            }
        });

        // Skips without sending a number and without the null check used by the other handlers.
        regiSkipMob.setOnClickListener(v->listener.onNextClicked());
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setCountryCodeListener(SetMobileListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks through which the host receives each field as it is chosen, and the signal to move
     * to the next step.
     */
    public interface SetMobileListener {
        void setOnMobileNumber(String mobileNumber);
        void setOnCountryCode(String countryCode);
        void setOnCountryName(String countryName);
        void onNextClicked();
    }


}
