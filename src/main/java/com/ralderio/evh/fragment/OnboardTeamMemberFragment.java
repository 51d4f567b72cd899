/*
 * Adds team members by email address. The input suggests an address on the signed-in account's
 * domain, and the add button validates the entry and posts a new user to the server. Only after
 * the server reports success is the address stored in the local database, appended to the shared
 * list shown in the ListView and sent to the listener. The pending user lives in one field that
 * saveUser fills and the response listener later reads, and the progress dialog shown before the
 * request is hidden when the reply is handled.
 */
package com.ralderio.evh.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.OnboardConfigActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardTeamMemberFragment extends Fragment {
    /**
     * Filled by saveUser and given the server id in the response handler. It is reused across
     * adds, so it holds the most recently submitted user.
     */
    private User addedUser = new User();
    private ListView listMember;
    private AppCompatAutoCompleteTextView tInput;
    private ArrayAdapter<String> adapterMember;
    private OnboardConfigActivity.ItemsChangeListener listener;
    /**
     * Backs adapterMember, so setItems must run before onViewCreated, or the list view keeps
     * showing this private list.
     */
    private List<String> selectedMembers = new ArrayList<>();
    private DBHandler dbHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_onboard_team_member, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dbHandler = DBHandler.getInstance(requireActivity());

        view.findViewById(R.id.ivInfo).setOnClickListener(v -> {
            new MaterialDialog.Builder(requireActivity())
                    .content(R.string.onboard_team_member_info)
                    .positiveText(R.string.got_it)
                    .show();
        });

        AppCompatTextView emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText(Html.fromHtml(getString(R.string.onboard_team_member_empty)));
        listMember = view.findViewById(R.id.listMember);
        listMember.setEmptyView(emptyView);
        adapterMember = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, selectedMembers);
        listMember.setAdapter(adapterMember);

        tInput = view.findViewById(R.id.tInput);
        tInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Once an '@' is typed, offers one completion: the text before the first '@',
                    // lowercased, joined to the lowercased domain of the account email. The
                    // adapter is cleared and replaced so the old suggestion does not linger, and
                    // threshold 1 lets the suggestion appear after a single character. Any
                    // exception, such as an account email with no '@', is caught and printed so
                    // typing keeps working.
                    if (s.toString().contains("@")){
                        String email = s.toString();
                        String[] emailWord = email.split("@");

                        List<String> emailList = new ArrayList<>();
                        if(Account.getUserEmail()!=null) {
                            String[] emailWordDomain = Account.getUserEmail().split("@");

                            if (emailWord != null) {
                                emailList.add(emailWord[0].toLowerCase() + "@" + emailWordDomain[1].toLowerCase());
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, emailList);
                            tInput.setAdapter(null);
                            tInput.setThreshold(1);
                            tInput.setAdapter(adapter);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.findViewById(R.id.bAdd).setOnClickListener(v -> {
            // Sets the empty view from the list as it stands before this add. The ListView's own
            // empty-view link also toggles it as items change.
            emptyView.setVisibility(selectedMembers.isEmpty() ? View.VISIBLE : View.GONE);
            String value = tInput.getText().toString().trim();
            if (value.isEmpty()) {
                tInput.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
                return;
            }
            // Nothing is added here. The address joins the list only in the response handler,
            // after the server accepts it.
            if(TextUtils.validateEmail(value) && value.contains("@")) {
                saveUser(value);
            } else {
                Toast.makeText(requireActivity(),R.string.email_not_valid,Toast.LENGTH_SHORT).show();
            }
        });

        if (listener != null) {
            listener.onChange(selectedMembers);
        }
    }

    /**
     * Handles the add-user reply for one address, kept in emailId so the messages and the list use
     * exactly what was submitted.
     */
    private class AddUserResponseListener implements Response.Listener{
        private String emailId;

        AddUserResponseListener(String emailId) {
            this.emailId = emailId;
        }

        @Override
        public void onResponse(Object response) {
            String maxUserCount = "" + Account.getMaxUserCount();
            try {
                JSONObject stateObject = (JSONObject) response;

                int id = 0;

                if (stateObject.getString("status").equals("success")) {
                    DialogUtils.showToastLong(requireActivity(),getString(R.string.user_with_email_added, emailId));

                    // The id falls back to 0 when the reply has none, and the user is saved
                    // locally with that id.
                    if (stateObject.has("id")) {
                        id = stateObject.getInt("id");
                    }
                    addedUser.setId(id);
                    dbHandler.addUser(addedUser);
                    selectedMembers.add(emailId);
                    tInput.setText("");
                    adapterMember.notifyDataSetChanged();

                    if (listener != null) {
                        listener.onChange(selectedMembers);
                    }
                } else if (stateObject.getString("status").equals("error") && stateObject.has("message")) {
                    // Error replies map each listed rtype to its own message, and three of them
                    // share the already-exists text. An rtype not listed shows nothing. An error
                    // reply without a message falls through to the generic retry toast.
                    if (stateObject.getString("rtype").equalsIgnoreCase("UE01")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.missing_email_data));
                    } else if (stateObject.getString("rtype").equalsIgnoreCase("UE02")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.appreciate_extensive));
                    } else if (stateObject.getString("rtype").equalsIgnoreCase("UE03")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.leadswallet_user));
                    } else if (stateObject.getString("rtype").equalsIgnoreCase("UE04")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.max_no_of_user,maxUserCount, maxUserCount));
                    } else if (stateObject.getString("rtype").equalsIgnoreCase("UE05")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.email_already_exists, emailId));
                    } else if (stateObject.getString("rtype").equalsIgnoreCase("UE06")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.email_already_exists, emailId));
                    } else if (stateObject.getString("rtype").equalsIgnoreCase("UE07")) {
                        DialogUtils.showToastLong(requireActivity(),getString(R.string.email_already_exists, emailId));
                    }
                } else {
                    DialogUtils.showToastLong(requireActivity(),getString(R.string.please_try_again));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the success, error and JSON-failure paths alike, closing the progress
            // dialog opened by saveUser.
            DialogUtils.hidepDialog();
        }
    }

    public void saveUser(String email) {
        // When PhoneUtils reports no network connection, the method does nothing and shows no
        // message.
        if (PhoneUtils.checkNetworkConnection(requireActivity())) {
            DialogUtils.showpDialog(requireActivity(),getString(R.string.please_wait));
            // Detaches the domain suggestion so no dropdown stays attached while the request runs.
            tInput.setAdapter(null);
            RestUtil mRest = RestUtil.getInstance();
            // Both listeners are set on the shared RestUtil instance right before this request is
            // made.
            mRest.setErrorListener(new ErrorResponseListener(requireActivity()));
            mRest.setResponseListener(new AddUserResponseListener(email));
            String[] emailParts = email.split("@");
            // The first name is the part before the first '@' with its first character uppercased,
            // so 'sam' becomes 'Sam'. substring(0, 1) needs at least one character there.
            String name = emailParts[0].substring(0, 1).toUpperCase() + emailParts[0].substring(1, emailParts[0].length());
            addedUser.setFirstName(name);
            addedUser.setLastName("");
            addedUser.setEmail(email);
            // Organization, phone, country and organization name are copied from the signed-in
            // account. The password is six random characters from TextUtils.
            addedUser.setOrganizationId(Account.getOrganizationId());
            addedUser.setPhone(Account.getUserPhone());
            addedUser.setPhoneCode(Account.getUserPhoneCode());
            addedUser.setPassword(TextUtils.generateRandomPassword(6));
            addedUser.setRoleId(2);
            addedUser.setStatus(0);
            addedUser.setOrganizationName(Account.getUserOrgName());
            addedUser.setCountry(Account.getUserCountry());

            JSONObject requestObject = addedUser.toJSON();

            try {
                // fullname carries the signed-in user's first name, not the new member's. If
                // adding it fails, the error is printed and the request is still sent.
                requestObject.put("fullname", Account.getUserFirstName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mRest.requestJSONObject("AddUserActivity", Request.Method.POST, "user/user", requestObject);
        }
    }

    /**
     * Keeps the caller's list object, so each successful add also appears in the caller's list.
     */
    public void setItems(List<String> selectedMembers, OnboardConfigActivity.ItemsChangeListener listener) {
        this.selectedMembers = selectedMembers;
        this.listener = listener;
    }
}
