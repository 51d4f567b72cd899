/*
 * Shows one user's details from the launch extras under "userModel" and lets the viewer contact,
 * edit or delete that user. onCreate binds the read-only fields and fills them through setData. It
 * also registers a local receiver on "hello-userModel", so a later broadcast carrying a user
 * bundle refills the fields; onDestroy unregisters it. The mobile and email fields launch dial,
 * SMS, chat or mail intents, most of them gated by DialogUtils.checkPlanUpgrade. Editing opens
 * EditUserBottomSheetFragment with the launch bundle. Deleting runs two confirmation dialogs and
 * then a DELETE request through RestUtil; on success the user is removed from DBHandler, and the
 * screen then closes.
 */
package com.ralderio.evh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.EditUserBottomSheetFragment;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUserActivity extends AppCompatActivity {

    /* region variables */
    private User modifiedUsers = new User();
    private AppCompatEditText userRole, firstName, lastName, email, mobile;
    private int index;
    /**
     * The launch extras. editUser forwards them to the edit sheet, from both the menu and the chat
     * buttons.
     */
    private Bundle bundle;
    /**
     * Used only after a successful delete, to drop the user from local storage and record an entry
     * through addUBT.
     */
    private DBHandler dbHandler;
    /* endregion */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets up is in place before
        // the layout and the title string load.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.userDetails));
        dbHandler = DBHandler.getInstance(this);
        /* region fields */
        firstName = findViewById(R.id.user_input_firstname);
        lastName = findViewById(R.id.user_input_lastname);
        email = findViewById(R.id.user_input_email);
        userRole = findViewById(R.id.user_input_role);
        mobile = findViewById(R.id.user_input_mobile);
        /* endregion */
        bundle = getIntent().getExtras();
        // Must run before the id check below, which reads modifiedUsers. With no extras at all,
        // modifiedUsers stays the empty User created at its declaration.
        setData(bundle);
        // Any local broadcast with this action passes its extras to setData through
        // mMessageReceiver, replacing the shown user.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("hello-userModel"));
        // When the viewed user is the signed-in account, the email and mobile fields lose their
        // drawables. Their click listeners are still attached below.
        if (Account.getUserId() == modifiedUsers.getId()) {
            email.setCompoundDrawables(null, null, null, null);
            mobile.setCompoundDrawables(null, null, null, null);
        }
        // The bottom sheet with call, SMS, chat and business-chat buttons opens only when the plan
        // check passes and the user has a phone number. With no number, a long toast reports it as
        // invalid instead.
        mobile.setOnClickListener(v -> {
            if (DialogUtils.checkPlanUpgrade(ViewUserActivity.this)) {
                if (TextUtils.isNotNull(modifiedUsers.getPhone())) {
                    BottomSheetDialog dialog = new BottomSheetDialog(ViewUserActivity.this);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.alert_msg_call_whatsapp);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    FloatingActionButton fabCall = dialog.findViewById(R.id.fabCall);
                    FloatingActionButton fabSms = dialog.findViewById(R.id.fabSms);
                    FloatingActionButton fabWapp = dialog.findViewById(R.id.fabWapp);
                    FloatingActionButton fabWBusiness = dialog.findViewById(R.id.fabWBusiness);
                    fabCall.setOnClickListener(callClickListener -> {
                        if (DialogUtils.checkPlanUpgrade(ViewUserActivity.this)) {
                            // A null phone code becomes "", so code "+39" with phone "3331234567"
                            // dials "+393331234567". The empty check skips only a result that is
                            // exactly "".
                            String dialNumber = (modifiedUsers.getPhoneCode() != null ? modifiedUsers.getPhoneCode() : "") + modifiedUsers.getPhone();
                            if (!dialNumber.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + dialNumber));
                                startActivity(intent);
                            }
                        }
                    });

                    /* region SMS */
                    fabSms.setOnClickListener(smsClickListener -> {
                        if (DialogUtils.checkPlanUpgrade(ViewUserActivity.this)) {
                            // Uses the same code-plus-phone prefixing as the call button. sms_body
                            // starts the draft empty, and FLAG_ACTIVITY_NEW_TASK launches the
                            // messaging app in its own task.
                            Uri smsuri = Uri.parse("smsto:" + (modifiedUsers.getPhoneCode() != null ? modifiedUsers.getPhoneCode() : "") + modifiedUsers.getPhone());
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsuri);
                            smsIntent.putExtra("sms_body", "");
                            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(smsIntent);
                        }
                    });
                    /* endregion */
                    fabWapp.setOnClickListener(wappClickListener -> {
                        // A chat needs a usable country code. With no phone code, or a phone
                        // without "+" whose code contains "0", the edit sheet opens instead, but
                        // only when the network is up. Offline, a toast says the code is
                        // unavailable. Otherwise the installed-app check decides between opening
                        // the chat and showing a not-installed toast.
                        if ((modifiedUsers.getPhoneCode() == null)
                                || (!modifiedUsers.getPhone().contains("+")
                                && modifiedUsers.getPhoneCode().contains("0"))) {
                            if (PhoneUtils.checkNetworkConnection(getApplicationContext())) {
                                editUser(bundle);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.country_code_not_avail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (PhoneUtils.isWhatsAppInstalled(ViewUserActivity.this)) {
                                shareInWhatsapp("com.whatsapp");
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.whatsapp_not_install),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Same rule as the chat button, but checks the business app's package, and the
                    // bottom sheet is dismissed after the chat opens.
                    fabWBusiness.setOnClickListener(wbClickListener -> {
                        if ((modifiedUsers.getPhoneCode() == null)
                                || (!modifiedUsers.getPhone().contains("+")
                                && modifiedUsers.getPhoneCode().contains("0"))) {
                            if (PhoneUtils.checkNetworkConnection(getApplicationContext())) {
                                editUser(bundle);
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.country_code_not_avail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (PhoneUtils.isWhatsAppBusinessInstalled(ViewUserActivity.this)) {
                                shareInWhatsapp("com.whatsapp.w4b");
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.whatsapp_business_not_install),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    DialogUtils.showToastLong(getApplicationContext(),
                            getResources().getString(R.string.mobile_number_invalid));
                }
            }
        });

        // Opens a mailto compose screen addressed to the user's email with an empty subject and
        // body, after the plan check.
        email.setOnClickListener(v -> {
            if (DialogUtils.checkPlanUpgrade(ViewUserActivity.this)) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", modifiedUsers.getEmail(), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * A phone that already contains "+" is used alone; otherwise the phone code is prefixed. The
     * regex then keeps only digits, so code "+39" with phone "333 123" gives "39333123". That
     * number goes into a view URL with an empty text parameter, and setPackage limits the intent
     * to packageName.
     */
    void shareInWhatsapp(String packageName) {
        String toNumber = modifiedUsers.getPhone().contains("+") ?
                modifiedUsers.getPhone() :
                modifiedUsers.getPhoneCode() + modifiedUsers.getPhone();
        toNumber = toNumber.replaceAll("[^0-9]", "");
        String waId = "https://wa.me/" + toNumber + "?text=";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(waId));
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /**
     * Called at launch and for each broadcast. A null bundle changes nothing. A bundle without
     * "userModel" sets modifiedUsers to null and leaves the fields as they were.
     */
    public void setData(Bundle bundle) {
        if (bundle != null) {
            index = bundle.getInt("index", 0);
            modifiedUsers = (User) bundle.getSerializable("userModel");
            if (modifiedUsers != null) {
                firstName.setText(modifiedUsers.getFirstName());
                lastName.setText(modifiedUsers.getLastName());
                email.setText(modifiedUsers.getEmail());
                // Shows the code and number joined by a dash, e.g. "+39-3331234567".
                mobile.setText(modifiedUsers.getPhoneCode() + "-" + modifiedUsers.getPhone());
                /* region role */
                // The viewed user's role, named as in R.array.user_role (whose index is the role
                // id; ids from 5 up show entry 0, as in the edit sheet).
                String[] roles = getResources().getStringArray(R.array.user_role);
                userRole.setText(roles[modifiedUsers.getRoleId() >= roles.length ? 0 : modifiedUsers.getRoleId()]);
                /* endregion */
            }
        }
    }

    /**
     * Called from the edit menu item and from both chat buttons when the country code fails their
     * check.
     */
    public void editUser(Bundle bundle) {
        // Forwards the extras received at launch, including "userModel" and "index"; the edit
        // sheet is shown over this screen and reads the user by "userId".
        EditUserBottomSheetFragment sheet = new EditUserBottomSheetFragment();
        // Writes into the same bundle object that was passed in, so from the menu and chat buttons
        // "userId" stays in the launch extras for later calls.
        bundle.putInt("userId", modifiedUsers.getId());
        sheet.setArguments(bundle);
        sheet.show(getSupportFragmentManager(), "Edit User");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is not called after the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_user_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.user_delete);
        // Hides delete when the viewed user is the signed-in account; the edit item stays visible.
        if (Account.getUserId() == modifiedUsers.getId()) {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id check is a separate if with no early return, so every path ends in the
        // superclass call.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        if (id == R.id.user_edit) {
            // Edit checks the network first, then the role permission, then the plan. A failed
            // network check adds no message here, while a missing permission shows an alert naming
            // the account's role.
            if (PhoneUtils.checkNetworkConnection(this)) {
                if (RoleChecker.hasUserPermissions()) {
                    if (DialogUtils.checkPlanUpgrade(ViewUserActivity.this)) {
                        editUser(bundle);
                    }
                } else {
                    DialogUtils.alertDialog(this,
                            getString(R.string.authorize_fail),
                            getString(R.string.modify_or_delete_user, Account.getUserRole()),
                            getString(R.string.close));
                }
            }
        }
        if (id == R.id.user_delete) {
            // Delete checks plan and network together before the permission; with permission
            // granted, deleteUser starts the confirmation dialogs.
            if (DialogUtils.checkPlanUpgrade(ViewUserActivity.this) &&
                    PhoneUtils.checkNetworkConnection(this)) {
                if (RoleChecker.hasUserPermissions()) {
                    deleteUser(this);
                } else {
                    DialogUtils.alertDialog(this,
                            getString(R.string.authorize_fail),
                            getString(R.string.modify_or_delete_user, Account.getUserRole()),
                            getString(R.string.close));
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void deleteUser(final Context context) {
        // The name is the first name, plus a space and the last name when the last-name field is
        // not empty.
        String firstNameWithLastName = firstName.getText().toString() + (TextUtils.isNotNull(lastName.getText().toString()) ? " " + lastName.getText().toString() : "");

        // Two confirmations are needed: the first dialog's Delete opens a second, and only the
        // second's Delete calls onUserDeleted with the current modifiedUsers.
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.want_delete_user))
                .content(context.getString(R.string.lead_assignment_made, firstNameWithLastName))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> new MaterialDialog.Builder(context)
                        .title(context.getString(R.string.delete_user_confirmation))
                        .content(context.getString(R.string.delete_user_confirmation_content, firstNameWithLastName))
                        .positiveText(R.string.delete)
                        .negativeText(R.string.cancel)
                        .onPositive((dialog1, which1) -> onUserDeleted(modifiedUsers))
                        .show())
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shows a progress dialog, then sends the user's JSON in a DELETE to the path ending in its
     * id, e.g. "user/user/12" for id 12. UserDeleteResponseListener handles the reply and hides
     * the dialog.
     */
    public void onUserDeleted(User item) {
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        // The listeners are set on the instance from RestUtil.getInstance() just before the
        // request, so the reply reaches this activity's listener.
        restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
        restUtil.setResponseListener(new ViewUserActivity.UserDeleteResponseListener());
        JSONObject jsonObject = item.toJSON();
        restUtil.requestJSONObject("DeleteUser", Request.Method.DELETE, "user/user/" + item.getId(), jsonObject);
    }

    /* region listeners   */

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local bundle shadows the field, so later edits still forward the launch extras,
            // not the broadcast's.
            Bundle bundle = intent.getExtras();
            setData(bundle);
        }
    };
    /* endregion */


    private class UserDeleteResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject jsonObject = (JSONObject) response;
                // On "success" the user is removed from DBHandler and addUBT is called with 94. A
                // reply carrying "message", or any other status, shows a failure toast instead.
                if (jsonObject.getString("status").equals("success")) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.user_info_removed));
                    dbHandler.deleteUser(modifiedUsers);
                    dbHandler.addUBT(94);
                } else if (jsonObject.has("message")) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.sorry_for_updation_fail));
                } else {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_try_again));
                }
                // Reached after any parsed status, so the screen closes on failure as well. A
                // JSONException, such as a missing "status", skips the finish.
                ViewUserActivity.this.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after both the normal path and a caught JSONException, so the progress dialog
            // from onUserDeleted is hidden either way.
            DialogUtils.hidepDialog();
        }
    }
}
