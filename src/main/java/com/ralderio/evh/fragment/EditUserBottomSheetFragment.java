/*
 * Shows one locally stored user in a bottom sheet, either read-only or editable, and sends the
 * edits to the server as a PUT request. The arguments choose the mode: a nonzero "userId" opens
 * edit mode, and anything else loads "userIdView" in view mode. The Save/Edit button switches view
 * mode into edit mode, and in edit mode it runs update_User. That method validates the form,
 * copies the values into modifiedUser and sends them. EditUserResponseListener then reads the same
 * modifiedUser and index fields to update the database, broadcast the user locally, notify the
 * host activity and close the sheet.
 */
package com.ralderio.evh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserBottomSheetFragment extends BottomSheetDialogFragment {

  private View view;
  private AppCompatSpinner userRole;
  private TextInputEditText firstName, lastName, mobilenumber;
  private MaterialAutoCompleteTextView email;
  private RichSpinner mobilecode;
  private MaterialButton editUserUpdate;
  private ShapeableImageView editUserClose;
  private DBHandler dbHandler;
  private RestUtil restUtil;
  /**
   * Database id of the user being shown; after a successful save it is sent again as "index" in
   * the broadcast.
   */
  private int index;
  /**
   * Replaced by the database lookup in onViewCreated; the form values are written into this object
   * before sending, and the same object is saved locally on success.
   */
  private User modifiedUser = new User();
  private MaterialTextView userTitle;
  /**
   * Stays null until the stored user has a real phone code or the country spinner reports a
   * selection; while null, the spinner starts on the account's country.
   */
  private String phonecode;
  private FirebaseAnalytics analytics;
  private List<Country> listCountries = new ArrayList<>();
  /**
   * Set only when the host context implements the interface; otherwise a successful save just
   * dismisses the sheet.
   */
  private EditUserSuccessListener listener;
  private final boolean doubleBackToExitPressedOnce = false;

  public interface EditUserSuccessListener {
    void editUserSuccess();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof EditUserSuccessListener) {
      listener = (EditUserSuccessListener) context;
    }
  }

  /**
   * Returns the layout that onViewCreated binds. The dialog is made non-cancelable here so that
   * back presses and outside touches cannot close it, which leaves the close button and a
   * successful save as the ways out.
   */
  @Override public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.activity_edit_user, container, false);
    BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    view.setBackgroundResource(R.drawable.rounded_background);
    setStyle(STYLE_NO_FRAME, R.style.NoBackgroundDialogTheme);
    dialog.show();
    return view;
  }

  /**
   * Builds the sheet with resize input mode, so the keyboard shrinks it instead of covering
   * fields, and turns off dragging, so a swipe cannot dismiss it.
   */
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog = new BottomSheetDialog(
        requireActivity(), R.style.NoBackgroundDialogTheme);
    View viewDia = LayoutInflater.from(requireActivity()).inflate(R.layout.activity_edit_user, null);
    viewDia.setBackgroundResource(R.drawable.rounded_background);
    dialog.setContentView(viewDia);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) viewDia.getParent());
    behavior.setDraggable(false);
    viewDia.setBackgroundResource(R.drawable.rounded_background);
    return dialog;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppController.getInstance().initAppLanguage(requireActivity());
    analytics = FirebaseAnalytics.getInstance(requireActivity());
    restUtil = RestUtil.getInstance();
    dbHandler = DBHandler.getInstance(requireActivity());
    firstName = view.findViewById(R.id.user_input_firstname);
    lastName = view.findViewById(R.id.user_input_lastname);
    email = view.findViewById(R.id.user_input_email);
    userRole = view.findViewById(R.id.user_input_role);
    mobilenumber = view.findViewById(R.id.tMobile);
    mobilecode = view.findViewById(R.id.spMobileCode);
    editUserClose = view.findViewById(R.id.editUserClose);
    editUserUpdate = view.findViewById(R.id.editUserUpdate);
    userTitle = view.findViewById(R.id.userTitle);
    // setViewMode never touches the email field, so it stays read-only in both modes.
    email.setEnabled(false);

    listCountries = Country.getAllCountries(requireActivity());
    // A spinner position is sent as the role id (see setRoleId in update_User), and position 0
    // counts as "no role chosen" during validation.
    List<String> roleList = Arrays.asList(getResources().getStringArray(R.array.user_role));
    ArrayAdapter<String> roleadapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item,
        roleList);
    roleadapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    userRole.setAdapter(roleadapter);

    // With no arguments neither branch runs: index stays 0, the fields stay empty and the button
    // keeps its layout text.
    if (getArguments() != null) {
      if (getArguments().getInt("userId") != 0) {
        index = getArguments().getInt("userId");
        modifiedUser = dbHandler.getUser(index);
        setViewMode(true, getString(R.string.save), getString(R.string.editUser));
      } else {
        index = getArguments().getInt("userIdView");
        setViewMode(false, getString(R.string.edit), getString(R.string.userDetails));
      }
      modifiedUser = dbHandler.getUser(index);
      if (modifiedUser != null) {
        firstName.setText(modifiedUser.getFirstName());
        lastName.setText(modifiedUser.getLastName());
        email.setText(modifiedUser.getEmail());
        mobilenumber.setText(modifiedUser.getPhone());
        // A stored literal "null" string is treated the same as a missing code.
        if (modifiedUser.getPhoneCode() != null && !modifiedUser.getPhoneCode().equalsIgnoreCase("null")) {
          phonecode = modifiedUser.getPhoneCode();
        }

        int roleId = modifiedUser.getRoleId();
        // Example: roleId 3 selects position 3, while roleId 5 or more falls back to position 0,
        // which then fails validation until a role is picked.
        if (roleId >= 5) {
          userRole.setSelection(0);
        } else {
          userRole.setSelection(roleId);
        }
      }
    }

    // Set mobile code
    int position = Country.findPosition(listCountries, TextUtils.isNotNull(phonecode) ? phonecode : Account.getUserCountry());
    SelectArrayAdapter<Country> spinnerArrayAdapter = new SelectArrayAdapter<>(
        requireActivity(), R.layout.support_simple_spinner_dropdown_item, listCountries);
    spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
    mobilecode.setAdapter(spinnerArrayAdapter);
    mobilecode.setSelection(position);

    mobilecode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Stores the chosen country's code in phonecode and shows just that code in the collapsed
      // spinner; a country with an empty code shows its display name instead.
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
          Country country = spinnerArrayAdapter.getItem(position);
          phonecode = country.getCode();
          ((TextView) view).setText(phonecode.isEmpty() ? country.getDisplayName() : phonecode);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {}
    });

    editUserClose.setOnClickListener(v -> dismiss());

    editUserUpdate.setOnClickListener(v -> {
      // The action depends on the current button label, so the label set by setViewMode acts as
      // the mode flag.
      if (editUserUpdate.getText().toString().equalsIgnoreCase(getString(R.string.save))) {
        update_User();
      } else {
        setViewMode(true, getString(R.string.save), getString(R.string.editUser));
      }
    });
  }

  /**
   * Enables or disables the editable inputs and relabels the sheet. The role spinner is handled
   * separately: in edit mode it is disabled when the user's email equals the organisation email,
   * and in view mode it is always disabled, which overrides the plain enable above.
   */
  private void setViewMode(boolean enable, String strButton, String title) {
    firstName.setEnabled(enable);
    lastName.setEnabled(enable);
    mobilenumber.setEnabled(enable);
    mobilecode.setEnabled(enable);
    userRole.setEnabled(enable);
    editUserUpdate.setText(strButton);
    userTitle.setText(title);
    if (title.equalsIgnoreCase(getString(R.string.editUser))) {
      userRole.setEnabled(!Account.getOrganisationEmail().equals(modifiedUser.getEmail()));
    } else {
      userRole.setEnabled(false);
    }
  }

  // update User
  public void update_User() {

    // The checks run in order, and only the first one that fails shows a toast; nothing is sent
    // unless all of them pass.
    if (TextUtils.isNull(firstName.getText().toString())) {
      DialogUtils.showToastLong(requireActivity(), getString(R.string.enter_name));
    } else if (TextUtils.isNull(lastName.getText().toString())) {
      DialogUtils.showToastLong(requireActivity(), getString(R.string.lastName_required_msg));
    } else if (userRole.getSelectedItemPosition() == 0) {
      DialogUtils.showToastLong(requireActivity(), getString(R.string.userRole_required_msg));
    } else if (TextUtils.isNull(mobilenumber.getText().toString())
        || !TextUtils.validateMobile(mobilenumber.getText().toString())) {
      DialogUtils.showToastLong(requireActivity(), getString(R.string.mobile_invalid));
    } else if (mobilecode.getSelectedItemPosition() == 0) {
      DialogUtils.showToastLong(requireActivity(), getString(R.string.select_country_code));
    } else if (dbHandler.getAccountOwnerCount() == 1 && modifiedUser.getRoleId() == 1
        && userRole.getSelectedItemPosition() != 1) {
      DialogUtils.showToastLong(requireActivity(), getString(R.string.one_acc_owner));
    } else {

      // Check Network Connection
      if (PhoneUtils.checkNetworkConnection(requireActivity())) {
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        // Set A Listener for recieve ErrorResponse ()
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));

        // Set A Listener for ResponseData from server
        restUtil.setResponseListener(new EditUserResponseListener());
        // The form values are copied only after validation, so a rejected form leaves modifiedUser
        // as it was loaded.
        modifiedUser.setFirstName(firstName.getText().toString());
        modifiedUser.setLastName(lastName.getText().toString());
        modifiedUser.setOrganizationId(Account.getOrganizationId());
        modifiedUser.setRoleId(userRole.getSelectedItemPosition());
        modifiedUser.setPhone(mobilenumber.getText().toString());
        modifiedUser.setPhoneCode(phonecode);
        if (Account.getUserId() == modifiedUser.getId() && TextUtils.isNotNull(modifiedUser.getPhotoUrl())) {
          modifiedUser.setPhotoUrl(modifiedUser.getPhotoUrl());
        }
        JSONObject params = modifiedUser.toJSON();
        restUtil.requestJSONObject("EditUserActivity", Request.Method.PUT, "user/user", params);
      }
    }
  }

  /**
   * Handles the server reply for the update request; it relies on modifiedUser and index still
   * holding the values used to build the request.
   */
  private class EditUserResponseListener implements Response.Listener {

    @Override public void onResponse(Object response) {
      try {
        JSONObject jObj = (JSONObject) response;
        // Success needs both status "success" and rtype "UPS01". After that the order is local
        // update, broadcast, addUBT, host callback and then dismiss.
        if (jObj.getString("status").equals("success") && jObj.getString("rtype")
            .equalsIgnoreCase("UPS01")) {
          DialogUtils.showToastLong(requireActivity(), getString(R.string.user_info_modified));
          dbHandler.updateUser(modifiedUser);
          sendMessage(modifiedUser, index);
          dbHandler.addUBT(93);
          if (listener != null) {
            listener.editUserSuccess();
          }
          dismiss();
        } else {
          // When a message is present, only the three listed rtypes show a toast; any other rtype
          // shows nothing. A reply with no message shows the generic failure toast.
          if (jObj.has("message")) {
            if (jObj.getString("rtype").equalsIgnoreCase("UPE01")) {
              DialogUtils.showToastLong(requireActivity(), getString(R.string.id_required));
            } else if (jObj.getString("rtype").equalsIgnoreCase("UPE02")) {
              DialogUtils.showToastLong(requireActivity(), getString(R.string.cant_modify_current_role));
            } else if (jObj.getString("rtype").equalsIgnoreCase("UPE03")) {
              DialogUtils.showToastLong(requireActivity(), getString(R.string.missing_delete_data));
            }
          } else {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.sorry_for_updation_fail));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // Runs after every path, including a JSON parse failure, so the progress dialog opened in
      // update_User is closed.
      DialogUtils.hidepDialog();
    }
  }

  /**
   * Create intent for Broadcast show user data
   */
  private void sendMessage(User userModel, int index) {
    // Receivers registered with LocalBroadcastManager for the "hello-userModel" action get the
    // serialized user under "userModel" and its id under "index".
    Intent intent = new Intent("hello-userModel");
    Bundle bundle = new Bundle();
    bundle.putSerializable("userModel", userModel);
    bundle.putInt("index", index);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
  }

}
