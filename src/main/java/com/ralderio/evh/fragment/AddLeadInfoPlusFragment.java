/*
 * Edits the extra details of one visitor: lead and organization notes, a LinkedIn field, three
 * URLs, a date of birth and a special date, each date paired with a switch. onViewCreated finds
 * the views, fills them from the visitor through initVisitorDetails, then attaches the listeners.
 * Nothing is written back until canSaveVisitor is called, which copies every field and switch into
 * the visitor. Each date travels in its view's tag, while the text shows DateUtils.toLongDate of
 * it. Account flags decide whether the switches can be used, and the info buttons open dialogs
 * that lead to SupportActivity.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.textfield.TextInputLayout;

public class AddLeadInfoPlusFragment extends Fragment {
    private DBHandler dbHandler;
    private Visitor visitor;
    private TextInputLayout input_LeadNotes, input_OrgNotes, input_linkedIn,input_url1,input_url2,input_url3;
    private AppCompatTextView tDob, tSpecialDate;
    private SwitchCompat cbDob, cbSpecialDate;

    /**
     * The visitor is kept only in a field, not in the arguments Bundle. A fragment the system
     * recreates therefore has a null visitor: initVisitorDetails fills nothing and canSaveVisitor
     * returns false.
     */
    public static AddLeadInfoPlusFragment newInstance(Visitor visitor) {
        AddLeadInfoPlusFragment fragment = new AddLeadInfoPlusFragment();
        fragment.visitor = visitor;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_lead_info_plus, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dbHandler = DBHandler.getInstance(requireActivity());
        input_LeadNotes = (TextInputLayout) view.findViewById(R.id.input_leadNotes);
        input_OrgNotes = (TextInputLayout) view.findViewById(R.id.input_orgnotes);
        input_linkedIn = (TextInputLayout) view.findViewById(R.id.input_linkin);
        input_url1= (TextInputLayout) view.findViewById(R.id.input_url1);
        input_url2= (TextInputLayout) view.findViewById(R.id.input_url2);
        input_url3= (TextInputLayout) view.findViewById(R.id.input_url3);
        tDob = (AppCompatTextView) view.findViewById(R.id.tDob);
        tSpecialDate = (AppCompatTextView) view.findViewById(R.id.tSpecialDate);
        cbDob = (SwitchCompat) view.findViewById(R.id.cbDob);
        cbSpecialDate = (SwitchCompat) view.findViewById(R.id.cbSpecialDate);

        // Runs before the switch listeners are attached, so setting the switches from stored data
        // does not pass through them.
        initVisitorDetails();

        cbDob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on with no date opens the picker, shows a toast and turns the
                // switch back off, so the user must pick a date and then switch it on again. The
                // setChecked(false) call runs this listener once more with isChecked false, which
                // does nothing.
                if(isChecked && tDob.getText().toString().trim().isEmpty()) {
                    DateUtils.datePickerPastDays(tDob);
                    DialogUtils.showToastShort(requireActivity(), R.string.select_date);
                    cbDob.setChecked(false);
                }
            }
        });

        cbSpecialDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && tSpecialDate.getText().toString().trim().isEmpty())
                {
                    DateUtils.datePicker(tSpecialDate);
                    DialogUtils.showToastShort(requireActivity(), R.string.select_date);
                    cbSpecialDate.setChecked(false);
                }
            }
        });

        // Tapping a date opens its picker at any time, whether or not the switch is on.
        tDob.setOnClickListener(clickedView -> DateUtils.datePickerPastDays(tDob));

        tSpecialDate.setOnClickListener(clickedView -> DateUtils.datePicker(tSpecialDate));

        // The birthday and special-date info buttons share one dialog; the auto-info button has
        // its own.
        view.findViewById(R.id.bAutoInfo).setOnClickListener(clickedView -> dialogAutoEmail());
        view.findViewById(R.id.bDobInfo).setOnClickListener(clickedView -> dialogSendAutoEmail());
        view.findViewById(R.id.bSpecialInfo).setOnClickListener(clickedView -> dialogSendAutoEmail());
    }

    /**
     * Refreshes the hints and switch enabled states from visitor on every resume. The field
     * contents were loaded in onViewCreated and are kept, so edits not yet copied back by
     * canSaveVisitor survive.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(visitor != null) {
            input_LeadNotes.setHint(getString(R.string.about_lead, visitor.getFirstName()));
            input_OrgNotes.setHint(TextUtils.isNotNull(visitor.getOrganizationName())
                    ? getString(R.string.about_lead, visitor.getOrganizationName())
                    : getString(R.string.about_organization));
        }
        cbDob.setEnabled(Account.getOrgDobFlag() == 0);
        cbSpecialDate.setEnabled(Account.getOrgSpecialDateFlag() == 0);
    }

    public void initVisitorDetails()
    {
        if(visitor != null) {
            input_LeadNotes.setHint(getString(R.string.about_lead, visitor.getFirstName()));
            input_OrgNotes.setHint(TextUtils.isNotNull(visitor.getOrganizationName())
                    ? getString(R.string.about_lead, visitor.getOrganizationName())
                    : getString(R.string.about_organization));
            input_LeadNotes.getEditText().setText(visitor.getLeadNotes());
            input_OrgNotes.getEditText().setText(visitor.getOrgNotes());
            input_linkedIn.getEditText().setText(visitor.getLinkedInInfo());
            input_url1.getEditText().setText(visitor.getUrl1());
            input_url2.getEditText().setText(visitor.getUrl2());
            input_url3.getEditText().setText(visitor.getUrl3());
            Log.d("Visitorrefurl",input_url1.getEditText().getText().toString());
            // The raw stored date goes in the tag and its long-date form in the text;
            // canSaveVisitor reads the tag, so the displayed text is never parsed back.
            tDob.setTag(visitor.getDateOfBirth());
            tDob.setText(DateUtils.toLongDate(visitor.getDateOfBirth()));

            tSpecialDate.setTag(visitor.getSpecialDate());
            tSpecialDate.setText(DateUtils.toLongDate(visitor.getSpecialDate()));

            // A switch starts on only when its date has text and the visitor's flag is 0; a date
            // with flag 1, or no date with flag 0, both start off.
            cbDob.setChecked( !tDob.getText().toString().trim().isEmpty() && visitor.getDateOfBirthFlag() == 0);
            cbSpecialDate.setChecked(!tSpecialDate.getText().toString().trim().isEmpty()  && visitor.getSpecialDateFlag() == 0);

            Log.d("checkbox:" , visitor.getDateOfBirthFlag() +":" + cbDob.isChecked() + "," + visitor.getSpecialDateFlag() +":" + cbSpecialDate.isChecked());
        }
        // A switch is usable only when the matching account flag is 0. A disabled switch keeps the
        // checked state set above, and that state is still saved.
        cbDob.setEnabled(Account.getOrgDobFlag() == 0);
        cbSpecialDate.setEnabled(Account.getOrgSpecialDateFlag() == 0);

    }

    /**
     * Copies every field and switch into the visitor and returns true without checking any values,
     * so false means only that there is no visitor. Notes and URLs are saved as typed, empty text
     * included.
     */
    public boolean canSaveVisitor()
    {

        if(visitor != null) {

            visitor.setLeadNotes(input_LeadNotes.getEditText().getText().toString());
            visitor.setOrgNotes(input_OrgNotes.getEditText().getText().toString());
            visitor.setLinkedInInfo(input_linkedIn.getEditText().getText().toString());
            visitor.setUrl1(input_url1.getEditText().getText().toString());
            visitor.setUrl2(input_url2.getEditText().getText().toString());
            visitor.setUrl3(input_url3.getEditText().getText().toString());
            Log.d("Visitorrefurl",visitor.getUrl1());
            // A date view with no tag gives a null date rather than the text "null".
            visitor.setDateOfBirth(tDob.getTag() != null ? tDob.getTag().toString() : null);
            visitor.setSpecialDate(tSpecialDate.getTag() != null ? tSpecialDate.getTag().toString() : null);

            //flag 0: default , 1 ignore
            visitor.setDateOfBirthFlag(cbDob.isChecked() ? 0 : 1);
            // Dates are saved whatever the switch state, and switching one off only sets its flag
            // to 1; e.g. a birth date with its switch off is stored with flag 1.
            visitor.setSpecialDateFlag(cbSpecialDate.isChecked() ? 0 : 1);

            return true;
        }

        return  false;
    }

    /**
     * Both dialogs only inform: the positive button just closes the dialog, and the negative one
     * opens SupportActivity.
     */
    private void dialogAutoEmail() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.auto_email_wishes)
                .content(R.string.auto_email_wishes_desc)
                .positiveText(R.string.got_it)
                .negativeText(R.string.contact_support)
                .onNegative((dialog, which) ->
                        startActivity(new Intent(getContext(), SupportActivity.class)))
                .show();
    }

    private void dialogSendAutoEmail() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.send_auto_email)
                .content(R.string.send_auto_email_desc)
                .positiveText(R.string.got_it)
                .negativeText(R.string.contact_support)
                .onNegative((dialog, which) ->
                        startActivity(new Intent(getContext(), SupportActivity.class)))
                .show();
    }
}
