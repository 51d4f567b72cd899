package com.ralderio.evh.activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SmsTemplateAdapter;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * LeadDetailsActivity will show the lead related
 * details with additional info like related contact's ,schedule,actions etc..
 *
 */
public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount
        {

    private DBHandler dbHandler;

    /**
     * Volatile because the executor tasks queued by the favourite actions read this field on a
     * background thread. Each task saves whatever state the shared object holds when it runs.
     */
    private volatile Visitor visitor;
    private Integer visitorId;

    private TextInputEditText edtVNotes;
    private TextInputEditText edtFNotes;

    private AppCompatEditText leadtNotes;
    private FirebaseAnalytics analytics;


    private AppPermissions appPerm;
    private LocationManager locationManager;
    private ExecutorService executor;
    private Event event;
    private AppCompatAutoCompleteTextView tComments;

    private String sentMsgAppName;
    private String templateName;
    ActivityResultLauncher<Intent> editLeadIntent;

    /**
     * Lock status 0 blocks edit, both business card actions, save as contact and delete.
     * Favourite, unfavourite and clone are not gated. Delete returns true early when the plan
     * check or the role check fails. Every other path falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_edit) {
            if (visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(this);
            } else if (DialogUtils.checkPlanUpgrade(this)) {
                analytics.logEvent("Action_Edit_Lead", null);
                editVisitor();
            }
        } else if (id == R.id.action_favourite) { // removed favourite then show marked as favourite
            // The flag is changed in memory, and the menu is invalidated so onPrepareOptionsMenu
            // can swap the favourite items. The database write is queued afterwards, so the toast
            // and the menu change before the row is saved.
            visitor.setFavourite(0);
            DialogUtils.showToastShort(this, R.string.lead_removed_favourite);
            supportInvalidateOptionsMenu(); // needs to call onPrepareOptionsMenu
            executor.execute(()-> {dbHandler.updateVisitor(visitor); });

        } else if (id == R.id.action_unfavourite) { // marked favourite then show removed favourite
            visitor.setFavourite(1);
            DialogUtils.showToastShort(this, R.string.lead_marked_favourite);
            supportInvalidateOptionsMenu(); // needs to call onPrepareOptionsMenu
            executor.execute(()->
            {dbHandler.updateVisitor(visitor);
                dbHandler.addUBT(595);});
        } else if (id == R.id.action_bisiness_card) {
            if (visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(this);
            } else if (DialogUtils.checkPlanUpgrade(this)) {
                // Only this branch catches errors. If launch throws, the UBT 57 record is skipped.
                try {
                    Intent intent = new Intent(this, BusinessCardViewActivity.class);
                    intent.putExtra("id", visitorId);
                    editLeadIntent.launch(intent);
                    dbHandler.addUBT(57);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.action_add_bisiness_card) {
            if (visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(this);
            } else if (DialogUtils.checkPlanUpgrade(this)) {
                // Opens the same screen as the view action above, but records no UBT.
                Intent intent = new Intent(this, BusinessCardViewActivity.class);
                intent.putExtra("id", visitorId);
                editLeadIntent.launch(intent);
            }
        } else if (id == R.id.action_save_contact) {
            if (visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(this);
            } else {
                saveAsContact();
            }
        } else if (id == R.id.action_clone_lead) {
            Intent intent = new Intent(this, LeadAddActivity.class);
            // Clone passes visitor.getId() under "clone_visitor_id", while edit passes visitorId
            // under "id".
            intent.putExtra("clone_visitor_id", visitor.getId());
            startActivity(intent);
            dbHandler.addUBT(53);
        } else if (id == R.id.action_delete) {
            if (visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(this);
            } else if (DialogUtils.checkPlanUpgrade(this)) {
                if (RoleChecker.canDeleteLeads()) {
                    new MaterialDialog.Builder(this)
                            .title(R.string.deleting_leads)
                            .content(getString(R.string.want_delete_this_lead, visitor.getFullName()))
                            .positiveText(R.string.delete)
                            .autoDismiss(false)
                            .negativeText(R.string.cancel)
                            .canceledOnTouchOutside(false)
                            .onNegative((dialog, which) -> dialog.cancel())
                            .onPositive((dialog, which) -> {
                                // Deletion is soft. The lead gets status 1 and is saved, not
                                // removed, and the reminder alarm keyed by its id is cancelled.
                                // The dialog has autoDismiss(false), so this handler ends by
                                // finishing the activity, and Cancel closes the dialog itself.
                                visitor.setStatus(1);
                                dbHandler.updateVisitor(visitor);
                                if (visitor != null && visitor.getId() > 0) {
                                    AlarmReminder ar = new AlarmReminder(getApplicationContext());
                                    ar.cancelAlarm(visitor.getId());
                                }
                                dbHandler.addUBT(55);
                                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.lead_deleted, visitor.getFullName()));
                                finish();
                            })
                            .show();
                } else {
                    DialogUtils.alertDialog(this,
                            getString(R.string.authorize_fail),
                            getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()),
                            getString(R.string.close));
                    return true;
                }
            } else {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the fields to the contacts app's insert screen. Nothing is written to the device
     * contacts here. The phone number is the code followed by the number, e.g. "+1" + "5550100"
     * gives "+15550100".
     */
    private void saveAsContact() {
        Bundle c1rawcontact = new Bundle();

        c1rawcontact.putString(ContactsContract.Intents.Insert.NAME, visitor.getFullName());
        c1rawcontact.putString(ContactsContract.Intents.Insert.PHONE, visitor.getMobileCode() + visitor.getMobile());
        c1rawcontact.putString(ContactsContract.Intents.Insert.SECONDARY_PHONE, visitor.getPhone());
        c1rawcontact.putString(ContactsContract.Intents.Insert.EMAIL, visitor.getEmail());
        c1rawcontact.putString(ContactsContract.Intents.Insert.SECONDARY_EMAIL, visitor.getAlternateEmail());
        c1rawcontact.putString(ContactsContract.Intents.Insert.COMPANY, visitor.getOrganizationName());
        c1rawcontact.putString(ContactsContract.Intents.Insert.JOB_TITLE, visitor.getDesignation());
        c1rawcontact.putString(ContactsContract.Intents.Insert.POSTAL, visitor.getAddress());

        startActivity(new Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE)
                .putExtras(c1rawcontact));
        dbHandler.addUBT(404);
    }

    /**
     * Share Lead
     */
    private void shareVisitor() {
        // FLAG_ACTIVITY_NEW_DOCUMENT asks for the receiving activity to open as its own document
        // task rather than inside this one.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharing_lead_info) + " - " + TextUtils.nullToEmpty(visitor.getFirstName()) + " " + TextUtils.nullToEmpty(visitor.getLastName()) + ", " + TextUtils.nullToEmpty(visitor.getDesignation()) + ", " + visitor.getOrganizationName());
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText());
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.send_lead_info) + " " + visitor.getFirstName()));
    }

    /**
     * Builds the plain-text body for sharing. Each field line is added only when
     * TextUtils.isNotNull holds for it, e.g. first name "Ann" with no last name gives "\nName:
     * Ann". The bare "\n" separators are always added, so blank lines stay between sections even
     * when a section is empty. The sender block comes from Account.
     */
    public String shareText() {

        StringBuilder s = new StringBuilder();
        s.append(getString(R.string.below_lead_info)).append("\n").
                append(TextUtils.isNotNull(visitor.getFirstName()) ? "\n" + getString(R.string.name) + ": " + visitor.getFirstName() : "").
                append(TextUtils.isNotNull(visitor.getLastName()) ? " " + visitor.getLastName() : "").
                append(TextUtils.isNotNull(visitor.getDesignation()) ? "\n" + getString(R.string.designtion) + ": " + visitor.getDesignation() : "").
                append(TextUtils.isNotNull(visitor.getOrganizationName()) ? "\n" + getString(R.string.organization) + ": " + visitor.getOrganizationName() : "").
                append("\n").
                append(TextUtils.isNotNull(visitor.getEmail()) ? "\n" + getString(R.string.email1) + ": " + visitor.getEmail() : "").
                append(TextUtils.isNotNull(visitor.getMobile()) ? "\n" + getString(R.string.mobile) + ": " + visitor.getMobileCode() + visitor.getMobile() : "").
                append(TextUtils.isNotNull(visitor.getAlternatePhone()) ? "\n" + getString(R.string.telephone_office) + ": " + visitor.getAlternatePhone() : "").
                append(TextUtils.isNotNull(visitor.getPhone()) ? "\n" + getString(R.string.telephone_direct) + ": " + visitor.getPhone() : "").
                append(TextUtils.isNotNull(visitor.getWebsite()) ? "\n" + getString(R.string.website) + ": " + visitor.getWebsite() : "").
                append(TextUtils.isNotNull(visitor.getFax()) ? "\n" + getString(R.string.fax) + ": " + visitor.getFax() : "").
                append("\n").
                append(TextUtils.isNotNull(visitor.getAddress1()) ? "\n" + getString(R.string.address_line_1) + ": " + visitor.getAddress1() : "").
                append(TextUtils.isNotNull(visitor.getAddress2()) ? "\n" + getString(R.string.address_line_2) + ": " + visitor.getAddress2() : "").
                append(TextUtils.isNotNull(visitor.getCity()) ? "\n" + getString(R.string.city) + ": " + visitor.getCity() : "").
                append(TextUtils.isNotNull(visitor.getState()) ? "\n" + getString(R.string.state) + ": " + visitor.getState() : "").
                append(TextUtils.isNotNull(visitor.getCountry()) ? "\n" + getString(R.string.country) + ": " + visitor.getCountry() : "").
                append(TextUtils.isNotNull(visitor.getZip()) ? "\n" + getString(R.string.zip) + ": " + visitor.getZip() : "").
                append("\n").
                append(TextUtils.isNotNull(visitor.getCustomerGroup()) ? "\n" + getString(R.string.belongs_to_c_groups) + ": " + visitor.getCustomerGroup() : "").
                append(TextUtils.isNotNull(visitor.getPotential()) ? "\n" + getString(R.string.potential) + ": " + visitor.getPotential() : "").
                append(TextUtils.isNotNull(visitor.getDealSize()) ? "\n" + getString(R.string.deal_size) + ": " + visitor.getDealSize() : "").
                append(TextUtils.isNotNull(visitor.getProductGroup()) ? "\n" + getString(R.string.interest_in) + ": " + visitor.getProductGroup() : "").
                append(TextUtils.isNotNull(visitor.getTags()) ? "\n" + getString(R.string.tags) + ": " + visitor.getTags() : "").
                append(TextUtils.isNotNull(visitor.getNotes()) ? "\n" + getString(R.string.notes) + ": " + visitor.getNotes() : "").
                append("\n").
                append(TextUtils.isNotNull(visitor.getLeadNotes()) ? "\n" + getString(R.string.lead_info) + ": " + visitor.getLeadNotes() + "\n" : "").
                append(TextUtils.isNotNull(visitor.getOrgNotes()) ? "\n" + getString(R.string.lead_org_info) + ": " + visitor.getOrgNotes() + "\n" : "").
                append(TextUtils.isNotNull(visitor.getLinkedInInfo()) ? "\n" + getString(R.string.linkedin) + ": " + visitor.getLinkedInInfo() : "").
                append("\n").
                append(getString(R.string.please_review)).append(". \n").
                append(TextUtils.isNotNull(Account.getUserFirstName()) ? "\n" + Account.getUserFirstName() : "").
                append(TextUtils.isNotNull(Account.getUserOrgName()) ? "\n" + Account.getUserOrgName() : "").
                append(TextUtils.isNotNull(Account.getUserCountry()) ? "\n" + Account.getUserCountry() : "").
                append(TextUtils.isNotNull(Account.getUserEmail()) ? "\n" + getString(R.string.email1) + ": " + Account.getUserEmail() : "").
                append(TextUtils.isNotNull(Account.getUserPhone()) ? "\n" + getString(R.string.tel) + ": " + Account.getUserPhoneCode() + Account.getUserPhone() : "").
                append("\n\n").
                append(getString(R.string.shared_using_helloleads_crm));

        return s.toString();
    }


    /**
     * Edit Lead / Opportunity
     */
    private void editVisitor() {
        // The result returns through the editLeadIntent launcher callback, not through
        // onActivityResult.
        Intent intent = new Intent(this, LeadAddActivity.class);
        intent.putExtra("id", visitorId);
        editLeadIntent.launch(intent);
    }


    /**
     * Handling result from activities
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to every attached fragment first, so fragments that started their own
        // activities receive them. This activity then handles only the codes below.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // Speech input codes and their targets: 122 goes to lead notes, 125 to edtVNotes, 1005 to
        // edtFNotes, and 120 to the comment box. Only the first recognised phrase is appended.
        // Cancellation and other result codes are ignored without a message.
        if (requestCode == 120 || requestCode == 122 || requestCode == 125 || requestCode == 1005) // Speech Notes
        {
            if (resultCode == RESULT_OK) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (requestCode == 122) {
                    leadtNotes.append(matches.get(0));
                } else if (requestCode == 125) {
                    edtVNotes.append(matches.get(0));
                }else if (requestCode == 1005) {
                    edtFNotes.append(matches.get(0));
                } else {
                    tComments.append(matches.get(0));
                }
            } else if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.network_error));
            } else if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_match));
            } else if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.server_error));
            }

        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) { // Profile Photo
            // The crop result is read before the result code is checked. Only RESULT_OK stores the
            // photo.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The URI is kept as a string on the lead and saved, then initProfileImage reloads
                // the picture.
                visitor.setPhotoUri(resultUri.toString());
                dbHandler.updateVisitor(visitor);
                dbHandler.addUBT(51);
                initProfileImage();
                DialogUtils.showToastLong(this, getString(R.string.profile_photo_added));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
        else if (requestCode == 500) { // SMS sent
            // The result code is not checked, so a comment is posted whenever the SMS app returns,
            // provided the lead has a server id. With a template the name is quoted, e.g. Welcome
            // becomes 'Welcome'. Without one, an empty string fills the placeholder.
            if (TextUtils.isNotNull(templateName)) {
                if (visitor != null && visitor.getServerVisitorId() != null) {
                    postActivityComment(getString(R.string.activity_has_sent, ("'" + templateName + "'")), visitor.getServerVisitorId(), sentMsgAppName);
                }
            } else if (visitor != null && visitor.getServerVisitorId() != null) {
                postActivityComment(getString(R.string.activity_has_sent, ""), visitor.getServerVisitorId(), sentMsgAppName);
            }
        }
    }


    /**
     * Shows a dialog to add notes about a sent message as a lead activity
     */

    public void showActivityAlert(String appName, String sentMessage, String actionType) {
        // Nothing is shown when offline. Network is checked again on Save because it can drop
        // while the dialog is open.
        if (PhoneUtils.checkNetworkConnection(this)) {
            View view = View.inflate(this, R.layout.record_desc, null);
            final AppCompatEditText txtFileName = view.findViewById(R.id.txtFileName);
            // The WhatsApp match ignores case and uses a fixed label. Any other app name uses
            // actionType in the hint.
            if (TextUtils.isNotNull(appName) && appName.equalsIgnoreCase("WHATSAPP")) {
                txtFileName.setHint(getString(R.string.enter_notes, "WhatsApp"));
            } else {
                txtFileName.setHint(getString(R.string.enter_notes, actionType));
            }

            if (TextUtils.isNotNull(sentMessage)) {
                txtFileName.setText(getString(R.string.activity_has_sent, sentMessage));
            } else {
                txtFileName.setText("");
            }

            String title;
            // The organisation argument carries its own leading ", " so the title has no stray
            // comma when it is absent.
            if (TextUtils.isNotNull(visitor.getOrganizationName())) {
                title = getString(R.string.add_activity, actionType, visitor.getFirstName(), ", " + visitor.getOrganizationName());
            } else {
                title = getString(R.string.add_activity, actionType, visitor.getFirstName(), "");
            }

            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .customView(view, true)
                    .positiveColor(Color.parseColor("#1AB394"))
                    .negativeColor(Color.parseColor("#1AB394"))
                    .autoDismiss(false)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .positiveText(getString(R.string.save))
                    .negativeText(getString(R.string.cancel))
                    .onNegative((dialog1, which) -> dialog1.dismiss())
                    .onPositive((dialog12, which) -> {
                        // The dialog cannot be cancelled and does not auto-dismiss. Save keeps it
                        // open with a toast until some text is entered.
                        if (PhoneUtils.checkNetworkConnection(this)) {
                            if (TextUtils.isNotNull(txtFileName.getText().toString())) {
                                postActivityComment(txtFileName.getText().toString(), visitor.getServerVisitorId(), appName);
                                dialog12.dismiss();
                            } else {
                                DialogUtils.showToastLong(this, getString(R.string.please_enter_action));
                            }
                        }
                    })
                    .build();

            dialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to fragments first. Code 10 posts the comment whatever
        // was granted. Code 1501 opens location settings only when appPerm reports the permissions
        // as held.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        if (requestCode == 10) {
            postComment();
        } else if (requestCode == 1501) { // Location Settings
            if (appPerm.hasPermission(permissions)) {
                locationManager.showLocationSetting(1501);
            }

        }

    }

    private void sendSms() {
        // Does nothing unless the lead, its id and its mobile are present and the device has a
        // default SMS app.
        if (visitor != null && visitor.getId() != null && visitor.getMobile() != null && Telephony.Sms.getDefaultSmsPackage(getApplicationContext()) != null) {
            Uri uri;
            // A mobile that already contains "+" is used as is. Otherwise the stored code is
            // prepended, e.g. "+1" and "5550100" give "smsto:+15550100".
            uri = Uri.parse("smsto:" + (visitor.getMobile().contains("+") ? visitor.getMobile() : visitor.getMobileCode() + visitor.getMobile()));

            List<SmsTemplate> templates = dbHandler.getAllSmsTemplate(Account.getUserId(), "");

            // Adds a "none" entry with id 0 at the top, so the list from the handler must accept
            // add(0, …). Picking it opens the SMS app with an empty body and leaves templateName
            // empty.
            SmsTemplate template = new SmsTemplate(getString(R.string.none), "");
            template.setId(0);
            templates.add(0, template);

            SmsTemplateAdapter adapter = new SmsTemplateAdapter(this, templates);
            adapter.setCanShowAttachment(false);

            RichSearchableListDialog.Builder<SmsTemplate> builder = new RichSearchableListDialog.Builder<>(this);
            builder.setTitle(null);
            builder.setQueryHint(R.string.search_template);
            builder.setItems(adapter, -1, (RichSearchableListDialog.OnItemSelectedListener<SmsTemplate>) (dialog, position, item) -> {
                try {
                    templateName = "";
                    String message = "";
                    if (item.getId() != 0) {
                        templateName = item.getName();
                        message = item.getMessage();
                        // Only real templates have their use count raised and saved.
                        item.setUsedCount(item.getUsedCount() + 1);
                        dbHandler.addOrUpdateSmsTemplate(item);
                    }

                    // The name tag falls back to the literal "visitor" and the company tag to "".
                    // The other tags take the event and Account values directly.
                    String sms = message.replace(getString(R.string.visitor_name_tag), TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor")
                            .replace(getString(R.string.visitor_company_name_tag), TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : "")
                            .replace(getString(R.string.event_name_tag), event.getName())
                            .replace(getString(R.string.first_name_tag), Account.getUserFirstName())
                            .replace(getString(R.string.last_name_tag), Account.getUserLastName())
                            .replace(getString(R.string.designation_tag), Account.getUserDesignation())
                            .replace(getString(R.string.user_org_name_tag), Account.getUserOrgName())
                            .replace(getString(R.string.email_tag), Account.getUserEmail())
                            .replace(getString(R.string.mobile_tag), Account.getUserPhoneCode() + Account.getUserPhone());
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    smsIntent.putExtra("sms_body", sms);
                    // Request code 500 is matched in onActivityResult to post the "sent" activity
                    // comment. The SENT status below is recorded as soon as the SMS app opens,
                    // before the user actually sends.
                    startActivityForResult(smsIntent, 500);
                    dbHandler.addVistiorWhatsappMessageStatus(new VisitorWhatsappMsgStatus(String.valueOf(visitor.getId()), visitor.getMobile(), "", "", String.valueOf(VisitorWhatsappMsgStatus.Status.SENT)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Closes the picker before opening the template list.
            builder.setNegativeButton(R.string.templates, (dialog, which) -> {
                dialog.cancel();
                startActivity(new Intent(getApplicationContext(), TemplateListActivity.class));
            });
            builder.show();
        }
    }


}
