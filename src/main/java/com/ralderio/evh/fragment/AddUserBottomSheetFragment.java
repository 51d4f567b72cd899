/*
 * A non-cancellable bottom sheet form that collects a new user's name, email, role, phone and
 * password, validates them in a fixed order, and posts them as JSON through the shared RestUtil
 * singleton. The response listener writes the created user to the local database, broadcasts it
 * inside the app, and tells the host activity through addUserSuccessListener when it implements
 * that interface. Once the user is added, the sheet can open a wa.me link in an installed WhatsApp
 * app with a prefilled message. The phonecode field is shared state: the country spinner, the
 * contact prefill and the save step all read or write it.
 */
package com.ralderio.evh.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.ContactItem;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.richview.RichSpinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is dismissed on every path that finishes the optional WhatsApp step, and after the
 * chooser sheet closes; on an error response it stays open so the form can be corrected.
 */
public class AddUserBottomSheetFragment extends BottomSheetDialogFragment{

    private View view;
    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    private RichSpinner mobilecode;
    private AppCompatSpinner userRole;
    /**
     * The one User instance is filled by save_User and then given its server id in the response
     * listener, so both steps work on the same object.
     */
    private final User addedUser = new User();
    private RestUtil restUtil;
    private TextInputEditText firstName;
    private TextInputEditText lastName;
    private MaterialAutoCompleteTextView email;
    private TextInputEditText mobilenumber;
    private TextInputEditText password;
    private List<Country> listCountries = new ArrayList<>();
    /**
     * Dial code of the chosen country, such as "+44". The spinner listener sets it, handleIntent
     * may set it from a parsed number, and save_User sends it as the user's phone code.
     */
    private String phonecode;
    private ContactItem contactItem;
    private SwitchMaterial cbNotifyWa;
    private ShapeableImageView addUserClose;
    private MaterialButton addUserUpdate;

    /**
     * Stays null unless the host context implements addUserSuccessListener; the success callback
     * is skipped in that case.
     */
    private addUserSuccessListener listener;

    public AddUserBottomSheetFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog was already built in onCreateDialog, so the cast to BottomSheetDialog holds.
        // Cancelling is turned off again here so that neither back nor an outside tap can close
        // the form.
        view = inflater.inflate(R.layout.activity_add_user, container, false);
        BottomSheetDialog dialog=(BottomSheetDialog)getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        view.setBackgroundResource(R.drawable.rounded_background);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoBackgroundDialogTheme);
        dialog.show();
        return view;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog can't be cancelled and starts fully expanded with dragging disabled, so the
        // form can only be closed through its own buttons or after a save.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireActivity(),R.style.NoBackgroundDialogTheme);
        View addUserView=LayoutInflater.from(requireActivity()).inflate(R.layout.activity_add_user,null);
        addUserView.setBackgroundResource(R.drawable.rounded_background);
        bottomSheetDialog.setContentView(addUserView);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        // Resize mode keeps the lower fields visible above the soft keyboard.
        bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setContentView must run first: it places the view inside the sheet container, and that
        // container is the parent from which the behavior is looked up.
        BottomSheetBehavior bottomSheetBehavior=BottomSheetBehavior.from((View) addUserView.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
        return bottomSheetDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restUtil = RestUtil.getInstance();
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        // Logs the class's simple name as an analytics event each time the view is created.
        analytics.logEvent(getClass().getSimpleName(), null);
        dbHandler = DBHandler.getInstance(requireActivity());
        firstName = view.findViewById(R.id.user_input_firstname);
        lastName = view.findViewById(R.id.user_input_lastname);
        email = view.findViewById(R.id.user_input_email);
        password = view.findViewById(R.id.user_input_password);
        userRole = view.findViewById(R.id.user_input_role);
        mobilenumber = view.findViewById(R.id.tMobile);
        mobilecode = view.findViewById(R.id.spMobileCode);
        cbNotifyWa = view.findViewById(R.id.cbNotifyWa);
        addUserClose = view.findViewById(R.id.addUserClose);
        addUserUpdate = view.findViewById(R.id.addUserUpdate);
        // Turning the switch on only checks that one of the two apps is installed and warns if
        // neither is. The switch stays on either way; it is read again after a successful save.
        cbNotifyWa.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        boolean resultWABusiness = PhoneUtils.isWhatsAppBusinessInstalled(requireActivity());
                        boolean resultWA = PhoneUtils.isWhatsAppInstalled(requireActivity());
                        if (!resultWA && !resultWABusiness) {
                            DialogUtils.showToastLong(requireActivity(), getString(R.string.whatsapp_not_install));
                        }
                    }
                });
        // Position 0 of the role list is treated as "nothing chosen": save_User rejects it, and
        // any other position is sent as the role id.
        List<String> roleList= Arrays.asList(getResources().getStringArray(R.array.user_role));
        SelectArrayAdapter<String> roleArrayAdapter= new SelectArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, roleList);
        roleArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        userRole.setAdapter(roleArrayAdapter);
        // The country spinner first selects the account owner's country. Its selection listener
        // then fills phonecode.
        String iso=Account.getUserCountry().trim();

        listCountries = Country.getAllCountries(requireActivity());
        int istOdr = Country.findPosition(listCountries, iso);
        SelectArrayAdapter<Country> arrayAdapter= new SelectArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listCountries);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mobilecode.setAdapter(arrayAdapter);
        mobilecode.setSelection(istOdr);

        mobilecode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Country country = arrayAdapter.getItem(position);
                    phonecode = country.getCode();
                    String countryDisplay;
                    if (phonecode != null && !phonecode.trim().isEmpty()) {
                        countryDisplay = phonecode;
                    } else {
                        countryDisplay = country.getDisplayName();
                    }
                    ((TextView) view).setText(countryDisplay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.toString().contains("@")){
                String[] emailId = s.toString().split("@");
                List<String> dummyList = new ArrayList<>();
                String emailAcc = Account.getUserEmail();
                if(emailAcc!=null) {
                    // Suggest the typed local part with the account owner's domain
                    String[] userEmail = emailAcc.split("@", 2);
                    if (emailId != null && emailId.length > 0) {
                        dummyList.add(emailId[0].toLowerCase() + "@" + userEmail[1].toLowerCase());
                    }
                    // A new adapter is set on every keystroke that contains "@". A threshold of 1
                    // lets the suggestion appear after a single character.
                    ArrayAdapter<String> eAdaptar = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, dummyList);
                    email.setThreshold(1);
                    email.setAdapter(eAdaptar);
                }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Prefill runs when at least one of the three contact arguments is present. The missing
        // ones are passed as null.
        if (getArguments() != null) {
            if (getArguments().getString("contactName") != null || getArguments().getString("contactNum") != null || getArguments().getString("contactEmail") != null) {
                handleIntent(getArguments().getString("contactName"),getArguments().getString("contactNum"),getArguments().getString("contactEmail"));
            }
        }
        addUserClose.setOnClickListener(v -> {
            dismiss();
        });
        addUserUpdate.setOnClickListener(this::save_User);
    }

    public void save_User(View v) {
        // The checks run in order, and only the first failing one shows its message; nothing is
        // sent until all pass. Only the first-name check moves focus to its field.
        if (TextUtils.isNull(firstName.getText().toString())) {
            firstName.requestFocus();
            DialogUtils.showToastLong(requireActivity(), getString(R.string.first_name_required_msg));
        }else if(TextUtils.isNull(lastName.getText().toString())){
            DialogUtils.showToastLong(requireActivity(), getString(R.string.lastName_required_msg));
        }
        else if (!TextUtils.validateEmail(email.getText().toString())) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.email_not_valid));
        } else if (userRole.getSelectedItemPosition() == 0) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.userRole_required_msg));
        }else if (TextUtils.isNull(mobilenumber.getText().toString()) || !TextUtils.validateMobile(mobilenumber.getText().toString())) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.mobile_invalid));
        } else if (mobilecode.getSelectedItemPosition() == 0) {
            DialogUtils.showToastLong(requireActivity(), getResources().getString(R.string.country_req));
        }
        else if (!TextUtils.validatePassword(password.getText().toString())) {
            // When the password fails validation, a length message is shown only for five
            // characters or fewer.
            if (password.getText().toString().length() <= 5) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.pwd_must_be6));
            }
        }else if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                // The progress dialog shown here is hidden at the end of
                // AddUserResponseListener.onResponse.
                DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));

                // Both listeners go on the shared singleton before the request is made, so this
                // fragment's handlers receive the response.
                restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                restUtil.setResponseListener(new AddUserResponseListener());
                addedUser.setFirstName(firstName.getText().toString());
                addedUser.setLastName(lastName.getText().toString());
                addedUser.setEmail(email.getText().toString());
                addedUser.setOrganizationId(Account.getOrganizationId());
                addedUser.setPhone(mobilenumber.getText().toString());
                addedUser.setPhoneCode(phonecode);
                addedUser.setPassword(password.getText().toString());
                // The selected position is sent as the role id, so the order of the user_role
                // array must match the ids the server expects.
                addedUser.setRoleId(userRole.getSelectedItemPosition());
                addedUser.setStatus(0);
                addedUser.setOrganizationName(Account.getUserOrgName());
                addedUser.setCountry(Account.getUserCountry());
                JSONObject jsonObject = addedUser.toJSON();
                restUtil.requestJSONObject("AddUserActivity", Request.Method.POST, "user/user", jsonObject);
            }
        }

    private class AddUserResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object object) {
            int count = Account.getMaxUserCount();
            String maxUserCount = "" + count;
            try {
                JSONObject result = (JSONObject) object;
                if (result.getString("status").equals("success")) {
                    // A success without an "id" field stores the user with id 0.
                    int id = result.has("id") ? result.getInt("id") : 0;
                    addedUser.setId(id);
                    // Broadcasts the user with index -1 and then stores it locally; both steps
                    // come before any dialog is shown.
                    sendBroadcast_Message(addedUser,-1);
                    dbHandler.addUser(addedUser);
                    dbHandler.addUBT(88);
                    // When the flag is 0, a dialog holds the flow until the user taps a button:
                    // "okay" goes on to the WhatsApp step or dismisses, and "learn more" dismisses
                    // and opens a page. Any other flag shows a toast and continues at once.
                    if (Account.getAccessRightsFlag() == 0) {
                        new MaterialDialog.Builder(requireActivity())
                                .title(getString(R.string.user_has_added, addedUser.getFirstName()))
                                .content(Html.fromHtml(getString(R.string.map_user)))
                                .canceledOnTouchOutside(false)
                                .cancelable(false)
                                .positiveText(getString(R.string.okay))
                                .negativeText(getString(R.string.learn_more))
                                .onNegative((dialog, which) -> {
                                    dismiss();
                                    Utility.launchChromeBrowser(requireActivity(), R.string.access_right_learn_more);
                                })
                                .onPositive((dialog, which) -> {
                                    if (cbNotifyWa.isChecked()) {
                                        waNotifyOnClick();
                                    } else
                                        dismiss();
                                })
                                .show();
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.user_with_email_added, email.getText().toString()));
                        if (cbNotifyWa.isChecked()) {
                            waNotifyOnClick();
                        } else
                            dismiss();
                    }
                    // Runs right after the dialog or toast is shown, not after the user answers
                    // the dialog.
                    if(listener!=null)
                        listener.addUserSuccess();
                } else if (result.getString("status").equals("error") && result.has("message")) {
                    // Each recognised rtype shows its own message. An rtype not listed here shows
                    // nothing, and a missing "rtype" throws, which is caught below.
                    if (result.getString("rtype").equalsIgnoreCase("UE01")) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.missing_email_data));
                    } else if (result.getString("rtype").equalsIgnoreCase("UE02")) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.appreciate_extensive));
                    } else if (result.getString("rtype").equalsIgnoreCase("UE03")) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.leadswallet_user));
                    } else if (result.getString("rtype").equalsIgnoreCase("UE04")) {
                        // The same count fills both placeholders of the format string.
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.max_no_of_user, maxUserCount, maxUserCount));
                    } else if (result.getString("rtype").equalsIgnoreCase("UE05")) {
                        // UE05, UE06 and UE07 all show the same "already exists" dialog.
                        new MaterialDialog.Builder(requireActivity())
                                .title(getString(R.string.email_already_exist))
                                .content(getString(R.string.user_already_exist))
                                .positiveText(getString(R.string.okay))
                                .show();
                    } else if (result.getString("rtype").equalsIgnoreCase("UE06")) {
                        new MaterialDialog.Builder(requireActivity())
                                .title(getString(R.string.email_already_exist))
                                .content(getString(R.string.user_already_exist))
                                .positiveText(getString(R.string.okay))
                                .show();
                    } else if (result.getString("rtype").equalsIgnoreCase("UE07")) {
                        new MaterialDialog.Builder(requireActivity())
                                .title(getString(R.string.email_already_exist))
                                .content(getString(R.string.user_already_exist))
                                .positiveText(getString(R.string.okay))
                                .show();
                    }
                } else {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.please_try_again));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        }
    }

    private void sendBroadcast_Message(User user,int eventCount) {
        // The intent stays inside the app through LocalBroadcastManager. Receivers registered for
        // the "hello-userModel" action get the Serializable user under "userModel" and the index
        // under "index".
        Intent intent = new Intent("hello-userModel");
        Bundle bundle = new Bundle();
        bundle.putSerializable("userModel", user);
        bundle.putInt("index",eventCount);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
    }

    public String sendWaMsg() {
        // Fills the signature template by replacing the owner-name, email and mobile tags. The
        // mobile is the owner's phone code, a space, then the phone number.
        String acctUserSignature = getString(R.string.wa_signature_add_user)
                .replace(getString(R.string.account_owner_tag), Account.getUserFirstName())
                .replace(getString(R.string.email_tag), Account.getUserEmail())
                .replace(getString(R.string.mobile_tag), Account.getUserPhoneCode() + " " + Account.getUserPhone());

        String subjectMsg = getString(R.string.wa_msg_add_user, firstName.getText().toString(), email.getText().toString());

        // The result is the subject line, a blank line, then the signature.
        return subjectMsg + "\n\n" + acctUserSignature;
    }

    public void waNotifyOnClick() {
        // A remembered package skips the chooser and is used directly. It is stored only when the
        // "remember" box was checked, and cleared again if launching that package fails.
        if (TextUtils.isNotNull(SharedPref.getWhatsappPackage())) {
            shareInWhatsapp(SharedPref.getWhatsappPackage());
            return;
        } else {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireActivity());
            bottomSheetDialog.setContentView(R.layout.alert_whatsappchat);
            bottomSheetDialog.setTitle(R.string.choose);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.setCanceledOnTouchOutside(true);

            AppCompatButton llWhatsappB = (AppCompatButton) bottomSheetDialog.findViewById(R.id.ll_whatsapp_b);
            AppCompatButton llWhatsapp = (AppCompatButton) bottomSheetDialog.findViewById(R.id.ll_whatsapp);
            AppCompatCheckBox cbRemember = (AppCompatCheckBox) bottomSheetDialog.findViewById(R.id.checkRemember);

            boolean resultWABusiness = PhoneUtils.isWhatsAppBusinessInstalled(requireActivity());
            boolean resultWA = PhoneUtils.isWhatsAppInstalled(requireActivity());
            llWhatsappB.setVisibility(resultWABusiness ? View.VISIBLE : View.GONE);
            llWhatsapp.setVisibility(resultWA ? View.VISIBLE : View.GONE);
            // Each choice stores its package if "remember" is checked, or an empty string
            // otherwise, and then shares.
            llWhatsappB.setOnClickListener(view -> {
                SharedPref.setWhatsappPackage(cbRemember.isChecked() ? "com.whatsapp.w4b" : "");
                shareInWhatsapp("com.whatsapp.w4b");
                bottomSheetDialog.dismiss();
            });

            // Closing the chooser, by a choice or by cancelling it, also dismisses this fragment.
            bottomSheetDialog.setOnDismissListener(dialog -> {
                dismiss();
            });

            llWhatsapp.setOnClickListener(view -> {
                SharedPref.setWhatsappPackage(cbRemember.isChecked() ? "com.whatsapp" : "");
                shareInWhatsapp("com.whatsapp");
                bottomSheetDialog.dismiss();
            });

            // The chooser appears only when both apps are installed. With one app it shares
            // directly, and with none it shows a toast and closes the form.
            if (resultWA && resultWABusiness) {
                bottomSheetDialog.show();
            } else if (resultWABusiness)
                shareInWhatsapp("com.whatsapp.w4b");
            else if (resultWA)
                shareInWhatsapp("com.whatsapp");
            else {
                Toast.makeText(requireActivity(), getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }

    public void shareInWhatsapp(String packageName) {
        // The target is the selected spinner item's text followed by only the digits of the typed
        // number. For example, "(555) 123-4567" becomes "5551234567".
        String mobileNo = mobilecode.getSelectedItem().toString() + mobilenumber.getText().toString().replaceAll("[^0-9]", "");
        String message = "https://wa.me/" + mobileNo + "?";
        // The message is URL-encoded so it can go in the query string; spaces become "+".
        message += "text=" + URLEncoder.encode(sendWaMsg());
        Log.d("Sharewhatasapp", message + "  " + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setData(Uri.parse(message));
        intent.setPackage(packageName);
        try {
            // If no activity in that package can handle the link, the remembered choice is cleared
            // so the next attempt checks again. The form is dismissed either way.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SharedPref.setWhatsappPackage("");
            Toast.makeText(requireActivity(), getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    private void handleIntent(String name, String mobileNo, String emailId) {
        String mobile, lastName="";

        Phonenumber.PhoneNumber phoneNumber;
        try {
            // Parses the contact number with the device's country as the default region. For "+44
            // 20 7946 0000" this sets phonecode to "+44" and the field to the national number
            // "2079460000". On failure, the raw number and any earlier phonecode are kept.
            phoneNumber = PhoneNumberUtil.getInstance().parse(mobileNo, LocaleUtils.getCountryIso(requireActivity()));
            phonecode = "+" + phoneNumber.getCountryCode();
            mobile = phoneNumber.getNationalNumber() + "";
            mobileNo = mobile;
        } catch (Exception e) {
            // Unparseable number: keep it as given
        }
        if (name != null && name.contains(" ")) {
            // Only the first two space-separated words are kept, so "Ann Marie Lee" gives first
            // "Ann", last "Marie". A name whose only space is trailing, such as "Ann ", splits to
            // one word, which is kept as the first name.
            String[] fullNameArr = name.split(" ");
            if (fullNameArr.length > 1) {
                name = fullNameArr[0];
                lastName = fullNameArr[1];
            } else name = fullNameArr.length > 0 ? fullNameArr[0] : "";
        }
        firstName.setText(name);
        this.lastName.setText(lastName);
        email.setText(emailId);
        mobilenumber.setText(mobileNo);

        // A code parsed from the contact selects the matching country. Otherwise the owner's
        // country is selected and its code is copied into phonecode, so the save step has a code
        // even before the spinner listener runs.
        if (TextUtils.isNotNull(phonecode)) {
            mobilecode.setSelection(Country.findPosition(listCountries, phonecode));
        } else {
            listCountries = Country.getAllCountries(requireActivity());
            int itsd = Country.findPosition(listCountries, Account.getUserCountry());
            mobilecode.setSelection(itsd);
            phonecode = listCountries.get(itsd).getCode();
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken from the hosting context only, and only when it implements the
        // interface.
        if (context instanceof addUserSuccessListener)
            listener = (addUserSuccessListener) context;
    }
    /**
     * Called once after each successful add, so the host can refresh its own state.
     */
    public interface addUserSuccessListener{
        void addUserSuccess();
    }
}
