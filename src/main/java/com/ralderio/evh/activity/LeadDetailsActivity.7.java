package com.ralderio.evh.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.fragment.CustomFieldsViewFragment;
import com.ralderio.evh.fragment.RelatedLeadsFragment;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lead detail screen. Each editor writes the changed field to the visitor and saves it through
 * dbHandler.updateVisitor, then updates the matching label.
 */
public class LeadDetailsActivity extends AppCompatActivity implements
        AttachmentFragment.OnAttachmentCount {


    /**
     * Used as the request tag on REST calls from this screen.
     */
    private final String TAG;
    private AppCompatTextView  lTags, lNotes, lDealSize, lTelephoneDirect, lTelephoneOffice, lEmail, lFax;
    private AppCompatEditText  leadtNotes;
    private DBHandler dbHandler;
    private RestUtil restUtil;
    private FirebaseAnalytics analytics;
    private volatile Visitor visitor;
    private Integer visitorId;


    /**
     *
     * @param view
     * Shows the prompt for adding a new customer group
     */

    public void addCustomerGroup(View view) {
        analytics.logEvent("Action_CustomerGroup_Add", null);
        if (PhoneUtils.checkNetworkConnection(LeadDetailsActivity.this)) {
            // autoDismiss(false) keeps the dialog open on button presses. A validation error stays
            // visible, and every exit path dismisses explicitly.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .positiveText(getString(R.string.add))
                    .negativeText(getString(R.string.cancel))
                    .canceledOnTouchOutside(false)
                    .title(getString(R.string.add_customer_group))
                    .input("", "", false, (dialog2, input) -> {
                    })
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .onPositive((dialog2, which) -> {
                        // The role check runs on Add, after the user has typed. Roles without list
                        // permission get the authorization alert instead.
                        if (RoleChecker.hasListPermissions()) {
                            // The text is taken exactly as typed, spaces included. Both the empty
                            // check and the duplicate lookup see the untrimmed value.
                            String key = dialog2.getInputEditText().getText().toString();
                            if (key.isEmpty()) {
                                dialog2.getInputEditText().setError(getString(R.string.can_not_be_blank));
                            } else if (dbHandler.findCustomerGroup(key).size() > 0) {
                                dialog2.getInputEditText().setError(getString(R.string.already_exist));
                            } else {
                                try {
                                    DialogUtils.showpDialog(LeadDetailsActivity.this, getString(R.string.please_wait));
                                    JSONObject json = new JSONObject();
                                    json.put("name", key);
                                    json.put("organizationId", Account.getOrganizationId());
                                    restUtil.setResponseListener(response -> {
                                        JSONObject jsonObject = (JSONObject) response;
                                        // A reply without a status field reads as "" and takes the
                                        // else branch. Any non-success reply, for any reason,
                                        // shows the "already exists" toast.
                                        if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                                            Toast.makeText(LeadDetailsActivity.this, getString(R.string.cgroup_added), Toast.LENGTH_LONG).show();
                                            CustomerGroup customerGroup = new CustomerGroup();
                                            customerGroup.setName(key);
                                            // optInt gives 0 when the reply has no "id", and that
                                            // 0 is stored as the group's id.
                                            customerGroup.setId(jsonObject.optInt("id"));
                                            customerGroup.setOrgId(Account.getOrganizationId());
                                            customerGroup.setCreatedDate(DateUtils.nowUtc());
                                            customerGroup.setStatus(0);
                                            customerGroup.setDemoStatus(1);
                                            dbHandler.addCustomerCategory(customerGroup);
                                            dbHandler.addUBT(260);
                                            // Reopens the customer group picker so the newly
                                            // stored group shows in the list. Inside this lambda,
                                            // "this" is the activity.
                                            this.lCustomerGroupOnClick(view);
                                        } else {
                                            Toast.makeText(LeadDetailsActivity.this, this.getString(R.string.customer_group_already_exists), Toast.LENGTH_LONG).show();
                                        }
                                        DialogUtils.hidepDialog();
                                    });
                                    restUtil.requestJSONObject(TAG, Request.Method.POST, "category/category", json);
                                    // Dismissed as soon as the request is queued, without waiting
                                    // for the reply. From then on the progress dialog covers the
                                    // wait, and the reply is handled only through the listener.
                                    dialog2.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else DialogUtils.alertDialog(LeadDetailsActivity.this, getString(R.string.authorize_fail),
                                getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));

                    }).onNegative((dialog2, which) -> dialog2.dismiss()).build();

            dialog.getInputEditText().setFilters(TextUtils.blockCharFilter());
            dialog.getInputEditText().setTextDirection(View.TEXT_DIRECTION_LOCALE);
            dialog.getInputEditText().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            dialog.getInputEditText().requestFocus();
            dialog.getInputEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            dialog.show();
        }
    }


    /**
     *
     * @param view
     * Shows the tag selection dialog
     */

    public void lTagsOnClick(View view) {
        // A lock status of 0 blocks editing and shows the lock alert. The plan-upgrade check runs
        // only for other values. This assumes visitor is already set.
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;
        List<QualifierTags> tagsList = dbHandler.getMostUsedTags();
        String splittedStrings[] = new String[0];
        if (TextUtils.isNotNull(visitor.getTags())) {
            // Tags are kept as one comma-separated string, and spaces around commas are ignored.
            // For example, "a , b,c" gives ["a", "b", "c"].
            splittedStrings = TextUtils.split(visitor.getTags(), "\\s*,\\s*");
        }
        // With no stored tags this is an empty list, so nothing starts checked.
        List<String> allSelectedTags = Arrays.asList(splittedStrings);
        List<Integer> checkedItems = new ArrayList<>();
        for (QualifierTags string : tagsList) {
            // Matches by the tag's toString(). Only tags returned by getMostUsedTags can start
            // checked.
            if (allSelectedTags.contains(string.toString())) {
                checkedItems.add(tagsList.indexOf(string));
            }
        }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder(this);
        builder.setTitle(R.string.tags);
        builder.toggleableAll(false);
        builder.showSelectionCounter(false);
        builder.setMultipleChoiceItems(tagsList, checkedItems, (dialog, selectedItems, which) ->
                {
                });
        builder.setPositiveButton(R.string.done, (dialog, whichButton) -> {
                    // If nothing is selected, tags are stored as null rather than an empty string.
                    if (dialog.getSelectedIndexes().isEmpty()) {
                        visitor.setTags(null);
                    } else {
                        visitor.setTags(TextUtils.join(", ", dialog.getSelectedItems()));
                    }
                    dbHandler.updateVisitor(visitor);
                    lTags.setText(visitor.getTags());
                });
        builder.setNeutralButton(R.string.add_new, (dialog, which) -> {
                    if (RoleChecker.hasListPermissions()){
                        if (PhoneUtils.checkNetworkConnection(LeadDetailsActivity.this)){
                            // addTags repeats its own network check. The view argument is unused
                            // on this path.
                            this.addTags(null);
                        }
                    } else DialogUtils.alertDialog(LeadDetailsActivity.this, getString(R.string.authorize_fail),
                            getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));

                });
        builder.show();
    }

    public void addTags(View view){
        analytics.logEvent("Action_Tag_Add", null);
        if (PhoneUtils.checkNetworkConnection(LeadDetailsActivity.this)){
            // autoDismiss(false) lets the blank and duplicate errors stay on screen. Cancel and a
            // queued request each dismiss explicitly.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .positiveText(getString(R.string.add))
                    .negativeText(getString(R.string.cancel))
                    .canceledOnTouchOutside(false)
                    .input("", "", false, (dialog1, input) -> {
                    })
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .title(getString(R.string.add_tag))
                    .onPositive((dialog1, which) -> {
                        if (RoleChecker.hasListPermissions()){
                            // Trimmed, so input made only of spaces fails the empty check, and
                            // surrounding spaces never reach the lookup or the server.
                            String key = dialog1.getInputEditText().getText().toString().trim();
                            if (key.isEmpty()) {
                                dialog1.getInputEditText().setError(getString(R.string.can_not_be_blank));
                            } else if (dbHandler.findTags(key).size() > 0) {
                                dialog1.getInputEditText().setError(getString(R.string.already_exist));
                            } else {
                                try {
                                    DialogUtils.showpDialog(LeadDetailsActivity.this, getString(R.string.please_wait));
                                    JSONObject json = new JSONObject();
                                    json.put("organizationId", Account.getOrganizationId());
                                    json.put("userId", Account.getUserId());
                                    json.put("tag", key);
                                    restUtil.setResponseListener(response -> {
                                        JSONObject jsonObject = (JSONObject) response;
                                        // Only a case-insensitive "success" status counts. A reply
                                        // without a status, or with any other value, shows the
                                        // "already exists" toast.
                                        if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                                            Toast.makeText(LeadDetailsActivity.this, getString(R.string.tag_added), Toast.LENGTH_LONG).show();
                                            QualifierTags qualifierTags = new QualifierTags();
                                            // If the reply has no "id", the tag is stored locally
                                            // with id 0.
                                            qualifierTags.setId(jsonObject.optInt("id"));
                                            qualifierTags.setTagName(key);
                                            qualifierTags.setOrgid(Account.getOrganizationId());
                                            qualifierTags.setCreatedAt(DateUtils.nowUtc());
                                            dbHandler.addTags(qualifierTags);
                                            dbHandler.addUBT(263);
                                            // Reopens the tag picker once the new tag is saved.
                                            // Picker -> Add new -> addTags -> picker is a loop the
                                            // user can repeat.
                                            this.lTagsOnClick(null);

                                        } else
                                            Toast.makeText(LeadDetailsActivity.this, getString(R.string.tag_already_exists), Toast.LENGTH_LONG).show();
                                        DialogUtils.hidepDialog();
                                    });
                                    restUtil.requestJSONObject(TAG, Request.Method.POST, "field/tags", json);
                                    // Closed right after queuing the request. The reply is handled
                                    // only by the listener above, and the progress dialog shows
                                    // until it arrives.
                                    dialog1.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else DialogUtils.alertDialog(LeadDetailsActivity.this, getString(R.string.authorize_fail),
                                getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));

                    }).onNegative((dialog1, which) -> dialog1.dismiss()).build();
            dialog.getInputEditText().setFilters(TextUtils.blockCharFilter());
            dialog.getInputEditText().setTextDirection(View.TEXT_DIRECTION_LOCALE);
            dialog.getInputEditText().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            dialog.getInputEditText().requestFocus();
            // Runs after build(), so it replaces the builder's TYPE_CLASS_TEXT for this field.
            dialog.getInputEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            dialog.show();
        }
    }

    public void lNotesOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;

        LayoutInflater li = LayoutInflater.from(this);
        View notesView = li.inflate(R.layout.alert_notes_mic, null);

        // Kept in a field, replaced each time this dialog opens, and read back when Done is
        // pressed.
        leadtNotes = notesView.findViewById(R.id.leadtNotes);
        AppCompatImageButton speakNotes = notesView.findViewById(R.id.ibLeadspeak);
        if (TextUtils.isNotNull(visitor.getNotes())) {
            leadtNotes.setText(visitor.getNotes());
        }
        MaterialDialog dialog = new MaterialDialog.Builder(LeadDetailsActivity.this)
                .customView(notesView, false)
                .autoDismiss(false)
                .cancelable(false)
                .title(R.string.notes)
                .canceledOnTouchOutside(false)
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog1, which) -> {
                    // Saved as typed. An empty box stores an empty string, not null.
                    visitor.setNotes(leadtNotes.getText().toString());
                    dbHandler.updateVisitor(visitor);
                    lNotes.setText(visitor.getNotes());
                    dialog1.dismiss();
                })
                .neutralText(getString(R.string.info))
                .onNeutral((dialog12, which) ->
                {
                    DialogUtils.learnMoreAlertDialog(this,
                            getString(R.string.qualify_leads_title),
                            getString(R.string.qualify_leads_sub_title),
                            getString(R.string.qualify_leads_desc),
                            getString(R.string.qualify_leads_learn_more_url));
                }).build();

        speakNotes.setOnClickListener(view1 -> startVoiceRecognitionActivity(122));
        dialog.show();
    }

    /**
     *
     * @param view
     * Show deal size enter prompt (takes amount as input)
     */

    public void lDealSizeOnClick(View view) {
        // The same lock and plan gate as the other editors. The dialog opens only when the lead is
        // not locked and the plan check passes.
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog materialDialogBuilder = new MaterialDialog.Builder(LeadDetailsActivity.this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.deal_size)
                .customView(R.layout.dialog_dealsize, true)
                .negativeText(getString(R.string.cancel))
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(R.string.done)
                .neutralText(getString(R.string.info))
                .onPositive((dialog12, which) -> {
                    AppCompatEditText input = dialog12.getCustomView().findViewById(R.id.text);
                    input.setCursorVisible(true);
                    input.requestFocus();
                    // Saved as the trimmed text. An empty field stores an empty deal size.
                    String amount = input.getText().toString().trim();
                    visitor.setDealSize(amount);
                    dbHandler.updateVisitor(visitor);
                    lDealSize.setText(amount);
                    dbHandler.addUBT(383);
                    dialog12.dismiss();

                })
                .onNeutral((dialog1, which) ->
                {
                    DialogUtils.learnMoreAlertDialog(LeadDetailsActivity.this,
                            getString(R.string.qualify_leads_title),
                            getString(R.string.qualify_leads_sub_title),
                            getString(R.string.qualify_leads_desc),
                            getString(R.string.qualify_leads_learn_more_url));
                }).build();
        // The custom view exists only after build(), so the field and currency button are filled
        // between build() and show().
        AppCompatEditText input = materialDialogBuilder.getCustomView().findViewById(R.id.text);
        input.setText(visitor.getDealSize());
        AppCompatButton button = materialDialogBuilder.getCustomView().findViewById(R.id.button);
        // The currency button starts with the account's currency. Tapping it goes through
        // checkCurrencyChange.
        button.setText(Account.getUserCurrencyType());
        button.setOnClickListener(v -> checkCurrencyChange(LeadDetailsActivity.this, button));
        materialDialogBuilder.show();
    }

    /**
     *
     * @param view
     * Redirects to the custom qualifier fragment page
     */

    public void lCustomFieldsOnClick(View view) {
        // Without a lead or its id there is nothing to load custom fields for, so this stops
        // before the network check.
        if (visitor == null || visitor.getId() == null) {
            DialogUtils.showToastShort(getApplicationContext(), R.string.lead_not_found);
            return;
        }
        if (!PhoneUtils.isNetworkAvailable(LeadDetailsActivity.this)) {
            Toast.makeText(LeadDetailsActivity.this, R.string.internet_required_custom_qualifiers, Toast.LENGTH_SHORT).show();
            return;
        }
        // The fragment opens, and the event is logged, only when syncAlert() returns true.
        if (syncAlert()) {
            CustomFieldsViewFragment.newInstance(visitor).show(getSupportFragmentManager(), "Custom Fields");
            dbHandler.addUBT(48);
        }

    }

    /**
     *
     * @param view
     * Redirects to the related lead fragment page
     */

    public void lRelatedLeadsOnClick(View view) {
        RelatedLeadsFragment.newInstance(visitor).show(getSupportFragmentManager(), "Related Leads");
        analytics.logEvent("LeadDetails_Related_Leads", null);
        dbHandler.addUBT(47);
    }

    /**
     *
     * @param view
     * checks duplication
     *
     *   used functions: dbHandler.getDuplicateVisitorByEmailMobile
     */

    public void lDuplicateLeadsOnClick(View view) {
        dbHandler.addUBT(423);
        List<Visitor> visitorsTemp = new ArrayList<>();
        // The duplicate lookup runs only when the lead has a mobile or an email. Otherwise the
        // list stays empty and the "no duplicates" toast shows.
        if (TextUtils.isNotNull(visitor.getMobile()) || TextUtils.isNotNull(visitor.getEmail()))
            visitorsTemp = dbHandler.getDuplicateVisitorByEmailMobile(String.valueOf(visitorId), visitor.getEmail(), visitor.getMobile());
        if (visitorsTemp.size() > 0) {
            // Opens the duplication screen only if at least one match was found. The lead id is
            // passed as a string extra.
            startActivity(new Intent(LeadDetailsActivity.this, LeadDuplicationActivity.class).putExtra("id", String.valueOf(visitor.getId())));
        } else {
            DialogUtils.showToastLong(LeadDetailsActivity.this, getString(R.string.no_duplicate_leads));
        }
    }

    /**
     *
     * @param view
     * Shows the attachment fragment in the screen
     */

    public void lAttachemntOnClick(View view) {
        // The network check comes before the plan check, so offline users never see the plan
        // prompt.
        if (!PhoneUtils.checkNetworkConnection(this)) return;
        if (!DialogUtils.checkPlanUpgrade(this)) return;
        AttachmentFragment.newInstance(visitor).show(getSupportFragmentManager(), "Attachments");
        analytics.logEvent("LeadDetails_Attachments", null);
        dbHandler.addUBT(249);
    }

    /**
     *
     * @param view
     * Shows the prompt for editing the mobile number
     */

    public void lMobileOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;

        mobileNoCodeDialog();
    }

    /**
     *
     * @param view
     * Shows the prompt for editing the e-mail
     */

    public void lEmailOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;
        MaterialDialog dialog = new MaterialDialog.Builder(LeadDetailsActivity.this)
                .autoDismiss(false)
                .title(R.string.email)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(getString(R.string.add_email), visitor.getEmail(), false,
                        (dialog1, input) -> {
                        })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog1, which) -> {
                    // Saved untrimmed. An empty box stores an empty email.
                    visitor.setEmail(dialog1.getInputEditText().getText().toString());
                    dbHandler.updateVisitor(visitor);
                    lEmail.setText(visitor.getEmail());
                    dialog1.dismiss();
                    // Runs after the dialog is dismissed, once the new email is saved.
                    initVisitorDetails();
                })
                .neutralText(R.string.send_email)
                .onNeutral((dialog1, which) -> {
                    emailOnClick(null);
                    dialog1.dismiss();
                })
                .build();
        // "Send email" is shown only if the lead had an email when the dialog opened. Editing the
        // field does not update it.
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getEmail()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    /**
     *
     * @param view
     * Shows the prompt for editing the telephone direct
     */

    public void lTelephoneDirectOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;
        MaterialDialog dialog = new MaterialDialog.Builder(LeadDetailsActivity.this)
                .autoDismiss(false)
                .title(R.string.telephone_direct)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input(getString(R.string.add_telephone_direct),
                        visitor.getPhone(),
                        false, (dialog1, input) -> {
                        })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog1, which) -> {
                    // Everything except digits and '+' is removed. For example, "+1 (555) 012-34"
                    // becomes "+155501234".
                    visitor.setPhone(dialog1.getInputEditText().getText().toString().replaceAll("[^0-9+]", ""));
                    dbHandler.updateVisitor(visitor);
                    lTelephoneDirect.setText(visitor.getPhone());
                    dialog1.dismiss();
                })
                .neutralText(R.string.call)
                .onNeutral((dialog1, which) -> {
                    telephoneOnClick(null);
                    dialog1.dismiss();
                })
                .build();
        // "Call" appears only when a direct number was stored at open time.
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getPhone()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void lTelephoneOfficeOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(LeadDetailsActivity.this)
                .autoDismiss(false)
                .title(R.string.telephone_office)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input(getString(R.string.add_telephone_office),
                        visitor.getAlternatePhone(), false,
                        (dialog1, input) -> {

                        })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog1, which) -> {
                    // The same stripping as the direct line: only digits and '+' are kept.
                    visitor.setAlternatePhone(dialog1.getInputEditText().getText().toString().replaceAll("[^0-9+]", ""));
                    dbHandler.updateVisitor(visitor);
                    lTelephoneOffice.setText(visitor.getAlternatePhone());
                    dialog1.dismiss();
                })
                .neutralText(R.string.call)
                .onNeutral((dialog1, which) -> {
                    telephoneOnClick(null);
                    dialog1.dismiss();
                })
                .build();
        // "Call" appears only when an office number was stored at open time.
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getAlternatePhone()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void lFaxOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(LeadDetailsActivity.this);
            return;
        } else if (!DialogUtils.checkPlanUpgrade(this)) return;
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.fax)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .input(getString(R.string.add_fax),
                        visitor.getFax(), false,
                        (dialog, sequence) -> {

                        })
                .negativeText(R.string.cancel)
                .onNegative((dialog, action) -> dialog.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog, action) -> {
                    // The fax is saved exactly as typed. Unlike the phone fields, nothing is
                    // stripped.
                    visitor.setFax(dialog.getInputEditText().getText().toString());
                    dbHandler.updateVisitor(visitor);
                    lFax.setText(visitor.getFax());
                    dialog.dismiss();
                }).build().show();
    }
}
