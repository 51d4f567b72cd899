/*
 * Shows the device's contacts in a selectable list and either hands the chosen ones back to the
 * calling screen or imports them as visitor records under an event the user picks. Once contact
 * permission is granted, onStart loads contact ids and names on a background thread. Each row then
 * fills in its own phone number and email as it is drawn. Selection is stored in the adapter as a
 * set of contact ids, so it stays in place while a search narrows the list. The save menu item
 * either returns the selection with the details filled in, or opens an event-choice dialog whose
 * button starts ContactImportTask. That task reads each contact's full details from the contacts
 * provider, writes a Visitor row per contact, shows progress, reports saved, duplicate and failed
 * counts, and closes the screen.
 */
package com.ralderio.evh.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.ContactItem;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.richview.RichSpinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The CONTACT_PICKER_MODE intent extra selects one of three uses for the same list: 1 returns a
 * single ContactItem, 2 returns a list of them, and any other value (0 when absent) imports the
 * selection into the local database.
 */
public class ContactsImportActivity extends AppCompatActivity {

    /**
     * Request code sent with the contacts permission request and matched in
     * onRequestPermissionsResult, so only that request's answer triggers loading.
     */
    private final int RC_CONTACTS = 1;
    /**
     * Read twice, in onCreate to set the list's choice mode and in onOptionsItemSelected to choose
     * between returning a result and importing.
     */
    public static final String CONTACT_PICKER_MODE = "contactPickerMode";
    private ListView list_contact;
    private ContactsAdapter contacts_adapter;
    /**
     * Rebuilt on each import attempt with a placeholder event at index 0, so spinner position 0
     * means no list has been chosen and real events start at index 1.
     */
    private List<Event> eventList = new ArrayList<>();
    private DBHandler dbHandler;
    private MaterialButton btnUnSelectAll;
    private MaterialButton btnSelectAll;
    /**
     * Set to "Update_now" only by the neutral handler of the low-credit dialog; onPostExecute
     * checks it after an import to open the payment screen or an authorization alert.
     */
    private String selectingval = "";
    private AppPermissions appPerm;
    private FirebaseAnalytics analytics;
    /**
     * Copied onto every imported visitor as its location; this class never assigns them, so
     * imports carry 0 and 0.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;

    private ExecutorService executor;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it sets up is in place
        // before any layout or string resource is loaded.
        AppController.getInstance().initAppLanguage(ContactsImportActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_import);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        list_contact = findViewById(R.id.list_contact);
        // The empty view shows whenever the adapter holds no rows, for example before contacts
        // finish loading or when a search matches nothing.
        list_contact.setEmptyView(findViewById(R.id.emptyView));
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnUnSelectAll = findViewById(R.id.btnUnSelectAll);

        contacts_adapter = new ContactsAdapter(this);
        list_contact.setAdapter(contacts_adapter);
        appPerm = new AppPermissions(this);
        // Mode 1 makes the list single-choice and hides the bulk buttons, since only one contact
        // can be returned; mode 2 keeps multi-choice with the buttons visible.
        int contactPickerMode = getIntent().getIntExtra(CONTACT_PICKER_MODE, 0);
        if (contactPickerMode == 1) {
            list_contact.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btnUnSelectAll.setVisibility(View.GONE);
            btnSelectAll.setVisibility(View.GONE);
        }
        implementListItemClikListener();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Ask for confirmation before discarding a selection
                if (!contacts_adapter.getSelectedItems().isEmpty()) {
                    MaterialDialog mat_dialog = new MaterialDialog.Builder(ContactsImportActivity.this)
                            .title(R.string.exit)
                            .content(R.string.sure_want_to_close)
                            .positiveText(getString(R.string.exit))
                            .negativeText(getString(R.string.cancel))
                            .autoDismiss(true)
                            .onPositive((dialog, which) -> {
                                finish();
                            })
                            .onNegative((dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    // With nothing selected there is nothing to lose, so back closes the screen
                    // without asking.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every start rather than once in onCreate, so a permission granted or
        // revoked in system settings is seen on return; because loadAllContacts runs on each start
        // and setItems clears the selection, coming back to this screen resets any selection.
        if (!appPerm.hasPermission(AppPermissions.CONTACT_PERMISSION)) {
            appPerm.requestPermission(AppPermissions.CONTACT_PERMISSION, RC_CONTACTS);
        } else {
            loadAllContacts();
        }
    }

    public void implementListItemClikListener() {
        // Each tap toggles the tapped row's contact id and rewrites the title; with three contacts
        // selected the title is the selected_contacts string followed by " (3)", and with none it
        // returns to select_contacts.
        list_contact.setOnItemClickListener((parent, view, position, id) -> {
            contacts_adapter.toggleSelection(position);
            if (contacts_adapter.getSelectedItems().size() == 0) {
                setTitle(getString(R.string.select_contacts));
            } else {
                setTitle(getString(R.string.selected_contacts) + " (" + contacts_adapter.getSelectedItems().size() + ")");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RC_CONTACTS:
                // Grant status is re-read from the system for the requested permissions instead of
                // from grantResults; if it is still missing the screen shows a toast and closes,
                // because the list cannot be filled.
                if (appPerm.hasPermission(permissions)) {
                    loadAllContacts();
                } else {
                    DialogUtils.showToastShort(this, getString(R.string.contact_permission_not_grant));
                    finish();
                }
                break;
        }
    }

    public void btnUnselectAllOnClick(View view) {
        // getCount counts only the rows on screen, so while a search is active this clears just
        // the matching rows; selections hidden by the filter stay selected.
        for (int i = 0; i < contacts_adapter.getCount(); i++) {
            contacts_adapter.toggleSelectionAll(i, false);
        }
        if (contacts_adapter.getSelectedItems().size() == 0) {
            setTitle(getString(R.string.select_contacts));
        } else {
            setTitle(getString(R.string.selected_contacts) + " (" + contacts_adapter.getSelectedItems().size() + ")");
        }
    }

    public void btnSelectAllOnClick(View view) {
        // Like unselect-all, this covers only the rows the current search shows, so with a filter
        // matching 4 of 200 contacts the title reads " (4)" plus any earlier selections.
        for (int i = 0; i < contacts_adapter.getCount(); i++) {
            contacts_adapter.toggleSelectionAll(i, true);
        }
        if (contacts_adapter.getSelectedItems().size() == 0) {
            setTitle(getString(R.string.select_contacts));
        } else {
            setTitle(getString(R.string.selected_contacts) + " (" + contacts_adapter.getSelectedItems().size() + ")");
        }
    }

    // Loads contact ids and names; phone numbers and emails are fetched per row when shown
    public void loadAllContacts() {
        // Shows the shared progress dialog before the query starts; DialogUtils.hidepDialog in the
        // posted callback below closes it once the rows are in the adapter.
        runOnUiThread(() -> {
            DialogUtils.showpDialog(ContactsImportActivity.this);
        });

        // Only ids and display names are read here, ordered case-insensitively and skipping
        // contacts without a name, which keeps the first load to one query however many contacts
        // exist.
        AsyncTask.execute(() -> {
            List<ContactItem> contactItems = new ArrayList<>();
            final Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                    ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC");
            if(phones!=null) {
                // A null cursor or one with no rows leaves the list empty, but the adapter is
                // still set and the dialog still hidden below, so the screen never stays stuck on
                // the progress dialog.
                if (phones.getCount() > 0 && phones.moveToFirst()) {
                    do {
                        long contactId = phones.getLong(phones.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String name = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        ContactItem contactItem = new ContactItem(contactId, name);
                        contactItems.add(contactItem);
                    } while (phones.moveToNext());
                }
                phones.close();
            }
            // Posting through the list view moves the adapter update onto the main thread, which
            // ArrayAdapter changes require; setItems also clears any earlier selection.
            list_contact.post(() -> {
                contacts_adapter.setItems(contactItems);
                runOnUiThread(() -> DialogUtils.hidepDialog());
            });
        });
    }

    /**
     * Runs on the Filter's worker thread from performFiltering, which passes the search text
     * already wrapped in percent signs; Uri.encode escapes that whole string into one path segment
     * of the contacts filter URI. The result uses the same name filter and sort as
     * loadAllContacts, with fresh ContactItem objects that hold only id and name.
     */
    List<ContactItem> searchContacts(String query) {
        List<ContactItem> contactItems = new ArrayList<>();
        final Cursor phones = getContentResolver().query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(query)),
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC");
        if(phones!=null) {
            if (phones.getCount() > 0 && phones.moveToFirst()) {
                do {
                    long contactId = phones.getLong(phones.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String name = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    ContactItem contactItem = new ContactItem(contactId, name);
                    contactItems.add(contactItem);
                } while (phones.moveToNext());
            }
            phones.close();
        }
        return contactItems;
    }


    /**
     * Fills in a contact's phone number and email in place, and is called both on the main thread
     * when a row is drawn and on a background thread from sendResult. The phone loop stops at the
     * first number that still has characters after stripping, so "(555) 123-4567" becomes
     * "5551234567" and a number made only of symbols is skipped.
     */
    private void fetchContact(ContactItem contactItem) {
        String phoneNumber = "";
        final Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL AND " + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactItem.getContactId(),
                null, null);
        if (phones != null && phones.getCount() > 0 && phones.moveToFirst()) {
            do {
                phoneNumber = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Keeps only digits and plus signs, so "+44 7911 123456" becomes "+447911123456".
                phoneNumber = phoneNumber.replaceAll("[^0-9+]", "");
            } while (phoneNumber.isEmpty() && phones.moveToNext());
        }
        if (phones != null) phones.close();

        String emailAddress = "";
        final Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                ContactsContract.CommonDataKinds.Email.DATA + " IS NOT NULL AND " + ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactItem.getContactId(),
                null, null);

        // The loop stops at the first non-empty address; moveToNext is tested first, so a contact
        // with a single email row ends after that row even when it is empty.
        if (emails != null && emails.getCount() > 0 && emails.moveToFirst()) {
            do {
                emailAddress = emails.getString(emails.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
            } while (emails.moveToNext() && emailAddress.isEmpty());
        }
        if (emails != null) emails.close();

        // Both fields are set even when nothing was found, leaving empty strings rather than
        // nulls, which the row binding and the duplicate lookup rely on.
        contactItem.setPhoneNumber(phoneNumber);
        contactItem.setEmailAddress(emailAddress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_get_all_contact, menu);
        // The search box is wired here because it only exists once the menu is inflated; before
        // that, typing has nothing to filter.
        final SearchView mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke hands the text to the adapter's single Filter, which does the
                // lookup on its own worker thread and publishes the rows on the main thread, so
                // typing does not block on provider queries.
                contacts_adapter.filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happened as the text changed.
                return false;
            }

        };
        mSearchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes at once, without the confirmation the back-press callback shows when
        // contacts are selected.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.save) {
            analytics.logEvent("Contact_Import_Save", null);
            // The list follows the order of the fully loaded contacts, not the order of tapping,
            // and includes selections the current search hides.
            List<ContactItem> contactItems = contacts_adapter.getSelectedItems();
            if (contactItems.size() == 0) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_a_contact));
            } else {
                // Mode 1 returns one contact, mode 2 returns the whole selection, and any other
                // value runs the import flow.
                int contactPickerMode = getIntent().getIntExtra(CONTACT_PICKER_MODE, 0);
                if (contactPickerMode == 1) {
                    sendResult(contactItems, true);
                } else if (contactPickerMode == 2) {
                    sendResult(contactItems, false);
                } else {
                    saveContacts(contactItems);
                }

            }
        }
        // The save path still falls through to super, so the handled item is not reported as
        // consumed by this method.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Phone numbers and emails are filled in off the main thread first, because rows that were
     * never drawn have not had fetchContact run. When single is true only the first item is sent;
     * in single-choice mode the selection holds at most one id. The result goes under the
     * "contact" extra as a ContactItem or as the list, after which the screen closes.
     */
    private void sendResult(List<ContactItem> contactItems, boolean single) {
        DialogUtils.showpDialog(this);
        AsyncTask.execute(() -> {
            for (ContactItem contactItem : contactItems) {
                fetchContact(contactItem);
            }
            runOnUiThread(() -> {
                DialogUtils.hidepDialog();
                setResult(RESULT_OK, new Intent()
                        .putExtra("contact",
                                single ? (Serializable) contactItems.get(0) : (Serializable) contactItems));
                finish();
            });
        });
    }

    private void saveContacts(List<ContactItem> contactItems) {
        // The event list is rebuilt on each save so events added since the last attempt appear,
        // and the placeholder is added after loading so it stays at index 0.
        eventList = dbHandler.getAllEvents();
        eventList.add(0, Event.selectEvent());
        Event event = dbHandler.getEvent(SharedPref.getCurrentEventId());
        // indexOf relies on Event equality; when the current event is not in the list pos is -1,
        // and the spinner is set to the placeholder further down.
        int pos = eventList.indexOf(event);
        int contactCount = contactItems.size();
        int remCredits = Account.getRemCredits();
        // This dialog appears only when the account lacks enough remaining credits for the
        // selection and its type is not "P6", compared without regard to case; 10 selected
        // contacts with 4 credits lands here, while 4 contacts with 10 credits goes to the plain
        // dialog.
        if (remCredits < contactCount && !Account.getAccountType().equalsIgnoreCase("P6")) {

            LayoutInflater layoutInflator = LayoutInflater.from(ContactsImportActivity.this);
            View view = layoutInflator.inflate(R.layout.dialog_spinner_multicontact_leads, null);

            RichSpinner spnList = view.findViewById(R.id.contactListSelect);
            // Both dialogs use the same spinner layout and event list, so the spinner position
            // maps straight to eventList indexes.
            ArrayAdapter<Event> spinnerArrayAdapter = new ArrayAdapter<Event>(ContactsImportActivity.this, R.layout.support_simple_spinner_dropdown_item, eventList); //selected item will look like a spinner set from XML
            spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spnList.setAdapter(spinnerArrayAdapter);

            // Import Contacts Dialog
            MaterialDialog importDialog = new MaterialDialog.Builder(ContactsImportActivity.this)
                    .customView(view, true)
                    .autoDismiss(false)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .positiveText(getString(R.string.reselect_contact))
                    .negativeText(getString(R.string.import_and_upgrade))
                    .onNegative((dialog, which) -> {
                        // The dialog is built with autoDismiss off, so each button decides when it
                        // closes; this handler imports with the duplicate checkbox honored, and on
                        // the placeholder it shakes the spinner and returns while the dialog stays
                        // open.
                        analytics.logEvent("Contact_Import_Upgrade_Later", null);
                        AppCompatCheckBox cbDuplicate = dialog.getCustomView().findViewById(R.id.cbDuplicate);
                        ContactImportTask contactImportTask = new ContactImportTask(contactItems);
                        contactImportTask.setAllowDuplicate(cbDuplicate.isChecked());
                        if (spnList.getSelectedItemPosition() != 0) {
                            // The chosen event is stored before the task starts because
                            // doInBackground reads the event back through
                            // SharedPref.getCurrentEventId rather than receiving it.
                            SharedPref.setCurrentEventId(eventList.get(spnList.getSelectedItemPosition()).getId());
                            // Always true here, since onOptionsItemSelected calls saveContacts
                            // only after its empty-selection check.
                            if (contactItems.size() > 0) {
                                contactImportTask.execute();
                            }
                        } else {
                            Animation shake = AnimationUtils.loadAnimation(ContactsImportActivity.this, R.anim.shake);
                            spnList.startAnimation(shake);
                            Toast.makeText(ContactsImportActivity.this, getString(R.string.please_select_list), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.dismiss();
                    })
                    .onNeutral((dialog, which) -> {
                        // Unlike the other import buttons, this handler never calls
                        // setAllowDuplicate, so the task keeps its default of skipping duplicates;
                        // selectingval makes onPostExecute follow up with the upgrade step.
                        analytics.logEvent("Contact_Import_Upgrade_Now", null);
                        ContactImportTask contactImportTask = new ContactImportTask(contactItems);
                        selectingval = "Update_now";
                        if (spnList.getSelectedItemPosition() != 0) {
                            SharedPref.setCurrentEventId(eventList.get(spnList.getSelectedItemPosition()).getId());
                            if (contactItems.size() > 0) {
                                contactImportTask.execute();
                            }
                        } else {
                            Animation shake = AnimationUtils.loadAnimation(ContactsImportActivity.this, R.anim.shake);
                            spnList.startAnimation(shake);
                            Toast.makeText(ContactsImportActivity.this, getString(R.string.please_select_list), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.dismiss();
                    })
                    .onPositive((dialog, which) -> {
                        // Closes the dialog and keeps the current selection so the user can change
                        // it and save again.
                        dialog.dismiss();
                    })
                    .build();


            // These views belong to the layout shared by both dialogs; each branch shows or hides
            // the credit rows to suit its case.
            AppCompatTextView contactCount_count = importDialog.getCustomView().findViewById(R.id.tv_lead_count);
            AppCompatTextView remCredits_count = importDialog.getCustomView().findViewById(R.id.lead_credit);
            LinearLayout contact_buttons = importDialog.getCustomView().findViewById(R.id.linear_buttons);
            LinearLayout contact_frag_buttons = importDialog.getCustomView().findViewById(R.id.linear_choose);

            LinearLayout contact_limit = importDialog.getCustomView().findViewById(R.id.credit_limit);
            LinearLayout remain_limit = importDialog.getCustomView().findViewById(R.id.remain_credit);
            AppCompatTextView upgrade_credit = importDialog.getCustomView().findViewById(R.id.remaining_credit);

            contactCount_count.setText(getString(R.string.select_list_desc, String.valueOf(contactCount)));
            remCredits_count.setVisibility(View.VISIBLE);
            contact_buttons.setVisibility(View.GONE);
            contact_limit.setVisibility(View.VISIBLE);
            contact_frag_buttons.setVisibility(View.GONE);
            remain_limit.setVisibility(View.VISIBLE);
            // The two leading spaces separate the number from the label beside it in the layout.
            String count = "  " + remCredits;
            remCredits_count.setText(count);
            // The shortfall is always positive in this branch because remCredits < contactCount;
            // with 10 contacts and 4 credits the text is built with "6".
            upgrade_credit.setText(getString(R.string.upgrade_paid_plan, String.valueOf(contactCount - remCredits)));

            // The info button explains the allow-duplicate checkbox in a separate dialog, leaving
            // the import dialog and its spinner choice open underneath.
            importDialog.getCustomView().findViewById(R.id.bInfo).setOnClickListener(v -> {
                new MaterialDialog.Builder(ContactsImportActivity.this)
                        .canceledOnTouchOutside(false)
                        .content(R.string.allow_duplicate_info)
                        .positiveText(R.string.okay)
                        .show();
            });

            importDialog.show();
            // Selection is applied after show, and a missing current event (pos -1) falls back to
            // the placeholder, so the user must pick a list before importing.
            spnList.setSelection((pos >= 0 ? pos : 0));
        } else {

            // Reached when credits cover the selection or the account type is "P6": the same
            // dialog layout with every credit-related row hidden and a plain import button.
            LayoutInflater layoutInflator = LayoutInflater.from(ContactsImportActivity.this);
            View view = layoutInflator.inflate(R.layout.dialog_spinner_multicontact_leads, null);

            RichSpinner spnList = view.findViewById(R.id.contactListSelect);
            ArrayAdapter<Event> spinnerArrayAdapter = new ArrayAdapter<Event>(ContactsImportActivity.this, R.layout.support_simple_spinner_dropdown_item, eventList); //selected item will look like a spinner set from XML
            spinnerArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spnList.setAdapter(spinnerArrayAdapter);

            // Import Contacts Dialog
            MaterialDialog importDialog = new MaterialDialog.Builder(ContactsImportActivity.this)
                    .customView(view, true)
                    .autoDismiss(false)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .positiveText(R.string.import_contact)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> {
                        // Same rules as the low-credit import button: the checkbox sets duplicate
                        // handling, the placeholder blocks the import with a shake and a long
                        // toast, and the dialog closes only after the task has started.
                        AppCompatCheckBox cbDuplicate = dialog.getCustomView().findViewById(R.id.cbDuplicate);
                        analytics.logEvent("Contact_Import_Added", null);
                        ContactImportTask contactImportTask = new ContactImportTask(contactItems);
                        contactImportTask.setAllowDuplicate(cbDuplicate.isChecked());
                        if (spnList.getSelectedItemPosition() != 0) {
                            SharedPref.setCurrentEventId(eventList.get(spnList.getSelectedItemPosition()).getId());
                            if (contactItems.size() > 0) {
                                contactImportTask.execute();
                            }
                        } else {
                            Animation shake = AnimationUtils.loadAnimation(ContactsImportActivity.this, R.anim.shake);
                            spnList.startAnimation(shake);
                            DialogUtils.showToastLong(ContactsImportActivity.this, getString(R.string.please_select_list));
                            return;
                        }
                        dialog.dismiss();
                    })
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .build();

            AppCompatTextView remCredits_count = importDialog.getCustomView().findViewById(R.id.lead_credit);
            LinearLayout contact_buttons = importDialog.getCustomView().findViewById(R.id.linear_buttons);
            LinearLayout contact_frag_buttons = importDialog.getCustomView().findViewById(R.id.linear_choose);
            LinearLayout contact_limit = importDialog.getCustomView().findViewById(R.id.credit_limit);
            LinearLayout remain_limit = importDialog.getCustomView().findViewById(R.id.remain_credit);
            AppCompatTextView contactCount_count = importDialog.getCustomView().findViewById(R.id.tv_lead_count);

            // Only the selection count is shown here; remaining credits and the upgrade text are
            // hidden because they do not apply.
            contactCount_count.setText(getString(R.string.select_list_desc, String.valueOf(contactCount)));
            remCredits_count.setVisibility(View.GONE);
            contact_buttons.setVisibility(View.GONE);
            contact_frag_buttons.setVisibility(View.GONE);
            contact_limit.setVisibility(View.GONE);
            remain_limit.setVisibility(View.GONE);

            importDialog.getCustomView().findViewById(R.id.bInfo).setOnClickListener(v -> {
                new MaterialDialog.Builder(ContactsImportActivity.this)
                        .canceledOnTouchOutside(false)
                        .content(R.string.allow_duplicate_info)
                        .positiveText(R.string.okay)
                        .show();
            });

            importDialog.show();
            spnList.setSelection((pos >= 0 ? pos : 0));
        }
    }

    /**
     * Keeps two lists: ArrayAdapter's own rows, which a search replaces, and contactItems, the
     * full loaded set that filtering leaves alone. Selection is a set of contact ids rather than
     * positions, so a contact stays selected while a search moves or hides its row.
     */
    public class ContactsAdapter extends ArrayAdapter<ContactItem> {
        /**
         * Builds rectangular letter tiles used as row thumbnails when a contact has a non-empty
         * name.
         */
        private TextDrawable.IBuilder mTextDrawable = TextDrawable.builder().rect();
        private List<ContactItem> contactItems = new ArrayList<>();
        private Set<Long> selectedIndexes = new HashSet<>();
        /**
         * getFilter creates a new Filter on every call, so one instance is kept here and reused by
         * filter, letting its queued requests share one worker.
         */
        private final Filter contactFilter = getFilter();

        public ContactsAdapter(Context context) {
            // ArrayAdapter's getView writes the item's toString into txtCName; bind then replaces
            // it with the contact name and fills in the other views.
            super(context, R.layout.adatper_contact_import, R.id.txtCName);
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setItems(List<ContactItem> contactItems) {
            // A null list counts as empty; the selection is cleared as well, because ids from an
            // earlier load may not exist in the new one.
            if (contactItems == null) contactItems = new ArrayList<>();
            this.contactItems.clear();
            this.selectedIndexes.clear();
            // clear and addAll update the displayed rows and, with ArrayAdapter's default
            // notify-on-change, refresh the list, so nothing here calls notifyDataSetChanged.
            clear();
            this.contactItems.addAll(contactItems);
            addAll(contactItems);
        }

        @Override
        public long getItemId(int position) {
            // The contact id is used as the row id, which toggleSelection and bind use to look
            // rows up in the selection set; position is an index into the currently shown,
            // possibly filtered, rows.
            return getItem(position).getContactId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            // A fresh holder is built for each call, so its findViewById lookups run on every bind
            // rather than once per recycled view.
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.bind(position, getItem(position));
            return view;
        }

        public class ViewHolder {
            private ShapeableImageView ivCThumbnail;
            private ShapeableImageView ivhelloleads;
            private MaterialTextView txtCName;
            private MaterialTextView txtCNumber;
            private MaterialTextView txtCEmail;
            private CardView contactCardview;

            public ViewHolder(View view) {
                ivCThumbnail = view.findViewById(R.id.ivCThumbnail);
                ivhelloleads = view.findViewById(R.id.ivhelloleads);
                txtCName = view.findViewById(R.id.txtCName);
                txtCNumber = view.findViewById(R.id.txtCNumber);
                txtCEmail = view.findViewById(R.id.txtCEmail);
                contactCardview = view.findViewById(R.id.contactCardview);
            }

            public void bind(int position, ContactItem contactItem) {
                txtCName.setText(contactItem.getContactName());
                if (contactItem.getContactName().length() > 0) {
                    // The tile shows the name's first character, "A" for "Alice", in a colour
                    // ColorGenerator picks from the item itself.
                    TextDrawable drawable = mTextDrawable.build(String.valueOf(contactItem.getContactName().charAt(0)), ColorGenerator.MATERIAL.getColor(contactItem));
                    ivCThumbnail.setImageDrawable(drawable);
                    ivCThumbnail.setBackgroundColor(Color.TRANSPARENT);
                }
                // Selection is looked up by contact id, so a recycled view gets the state of the
                // contact it now shows, not of the one it showed before.
                ivCThumbnail.setSelected(selectedIndexes.contains(getItemId(position)));
                contactCardview.setCardBackgroundColor(contactCardview.getResources().getColor(selectedIndexes.contains(getItemId(position)) ? R.color.colorPrimaryLight : R.color.cardBackgroundColor));

                // The post runs after the current bind on the main thread; fetchContact queries
                // the provider there and stores the result on the item, and a duplicate lookup
                // follows using those values.
                txtCNumber.post(() -> {
                    fetchContact(contactItem);
                    txtCNumber.setText(contactItem.getPhoneNumber().isEmpty() ? "-" : contactItem.getPhoneNumber());
                    txtCEmail.setText(contactItem.getEmailAddress().isEmpty() ? "-" : contactItem.getEmailAddress());

                    DBHandler dbHandler = DBHandler.getInstance(getContext());
                    List<Integer> duplicateVisitorIDsByEmailMobile = dbHandler.getDuplicateVisitorIDsByEmailMobile(contactItem.getEmailAddress(),
                            contactItem.getPhoneNumber());
                    // The duplicate marker shows only in multi-choice mode and only when a stored
                    // visitor shares this contact's email or mobile.
                    if (duplicateVisitorIDsByEmailMobile.size() == 0 || list_contact.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                        ivhelloleads.setVisibility(View.GONE);
                    } else {
                        ivhelloleads.setVisibility(View.VISIBLE);
                    }
                    // Tapping the marker offers a snackbar action that opens lead details for the
                    // first matching visitor, passing every matching id as well.
                    ivhelloleads.setOnClickListener(v -> {
                        if (duplicateVisitorIDsByEmailMobile.size() != 0) {
                            Snackbar.make(v, R.string.contact_already_added, Snackbar.LENGTH_LONG)
                                    .setAction(R.string.view_lead, view -> {
                                        Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putInt("id", duplicateVisitorIDsByEmailMobile.get(0));
                                        mBundle.putIntegerArrayList("visitorIds", new ArrayList<>(duplicateVisitorIDsByEmailMobile));
                                        intent.putExtras(mBundle);
                                        startActivity(intent);
                                    })
                                    .show();
                        }
                    });
                });
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void toggleSelection(int index) {
            // In single-choice mode the set is emptied before adding, so it holds at most one id
            // and tapping a selected row keeps it selected; in multi-choice mode a tap flips the
            // row's id in or out.
            long selectKey = getItemId(index);
            if (list_contact.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                selectedIndexes.clear();
                selectedIndexes.add(selectKey);
            } else if (selectedIndexes.contains(selectKey)) {
                selectedIndexes.remove(selectKey);
            } else {
                selectedIndexes.add(selectKey);
            }
            // Redraws every visible row so both the tapped card and any card cleared by
            // single-choice mode change colour.
            notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void toggleSelectionAll(int index, boolean status) {
            // Adding to or removing from a set does nothing if the id is already there or already
            // gone, so select-all can run again without flipping rows back.
            long selectKey = getItemId(index);
            if (status) {
                selectedIndexes.add(selectKey);
            } else {
                selectedIndexes.remove(selectKey);
            }
            // Called once per row by the bulk buttons, so a list of n rows triggers n refreshes.
            notifyDataSetChanged();
        }

        /**
         * Walks the full loaded list rather than the displayed rows, so contacts hidden by the
         * current search are still returned when selected.
         */
        public List<ContactItem> getSelectedItems() {
            List<ContactItem> selectedItem = new ArrayList<>();
            for (ContactItem contactItem : contactItems) {
                if (selectedIndexes.contains(contactItem.getContactId())) {
                    selectedItem.add(contactItem);
                }
            }
            return selectedItem;
        }

        public void filter(String filter) {
            contactFilter.filter(filter);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Null and blank queries show the whole loaded list; otherwise the lowercased
                    // text, e.g. "Ann " becoming "ann", is searched in the provider as "%ann%".
                    String filter = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                    List<ContactItem> contactItems = new ArrayList<>();
                    if (filter.isEmpty()) {
                        // A copy is returned because publishResults clears the adapter's own list
                        // before adding these rows, and the source list must not be that list.
                        contactItems.addAll(ContactsAdapter.this.contactItems);
                    } else {
                        // Matches come from the provider, not from filtering contactItems in
                        // memory, so these are new objects; selection still matches them because
                        // it is keyed by contact id.
                        contactItems = searchContacts("%" + filter + "%");
                    }
                    FilterResults results = new FilterResults();
                    results.values = contactItems;
                    results.count = contactItems.size();
                    return results;
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Only the displayed rows are replaced; contactItems, which getSelectedItems
                    // and the empty-query case read, keeps the full load.
                    clear();
                    if (results.values != null) {
                        addAll((List<ContactItem>) results.values);
                    }
                }
            };
        }
    }

    /**
     * Runs the import: for each selected contact it reads phone, email, organization, website and
     * postal rows, builds a Visitor, and sorts it into failure, duplicate or success. Progress is
     * pushed to a non-cancelable progress dialog whose Stop button is the only way to end early.
     */
    private class ContactImportTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressBar;
        List<ContactItem> select_contacts;
        /**
         * Number of contacts handled so far, counting duplicates and failures as well as saved
         * ones; it drives the progress bar and the Stop toast.
         */
        int progress = 0;
        int failiureCount = 0;
        int successCount = 0;
        int duplicateCount = 0;
        boolean allowDuplicate = false;
        /**
         * Holds the row id returned by the most recent addVisitorBulk call.
         */
        long visitorid;

        public ContactImportTask(List<ContactItem> contacts) {
            this.select_contacts = contacts;
            progressBar = new ProgressDialog(ContactsImportActivity.this);
            progressBar.setTitle(getString(R.string.importing));
            // The bar's maximum is the selection size, so after contact j it reads j + 1 of that
            // total.
            progressBar.setMax(select_contacts.size());
            progressBar.setCancelable(false);
            // Stop dismisses the dialog, cancels the task and closes the screen; the toast reports
            // progress, the number of contacts handled so far, through the contacts_saved_success
            // string, because onPostExecute does not run after a cancel.
            progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.stop), (dialog, which) -> {
                progressBar.dismiss();
                cancel(true);
                Toast.makeText(ContactsImportActivity.this, getString(R.string.contacts_saved_success, String.valueOf(progress)), Toast.LENGTH_LONG).show();
                finish();
            });
        }

        public void setAllowDuplicate(boolean allowDuplicate) {
            this.allowDuplicate = allowDuplicate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts so the user cannot interact with the list while
            // the import runs.
            progressBar.show();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            cancel(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Looks up the lead stage with category "D" once for the whole import; when none
            // exists, visitors are saved without stage fields.
            List<LeadStage> leadStagesList = dbHandler.getAllLeadStages();
            LeadStage leadStage = LeadStage.findByCategory(leadStagesList, "D");
            Log.d("LeadStage", leadStage + "");
            // Read once from the event id the dialog stored just before execute, so every contact
            // in this run goes to the same event.
            Event event = dbHandler.getEvent(SharedPref.getCurrentEventId());
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The device's country is the default region for parsing numbers written without a
            // leading plus sign.
            String countryIso = LocaleUtils.getCountryIso(getApplicationContext());
            for (int j = 0; j < select_contacts.size(); j++) {
                try {
                    String phoneNumber1 = "";
                    String phoneNumber2 = "";
                    String workNumber = "";
                    String faxNumber = "";

                    // The first phone row of any type becomes phoneNumber1; later rows fill the
                    // home, work and work-fax slots by type, with a later row replacing an earlier
                    // one of the same type. Rows mobile, home, work give phoneNumber1 = mobile,
                    // phoneNumber2 = home and workNumber = work, but a contact whose first row is
                    // home gets it as phoneNumber1.
                    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + select_contacts.get(j).getContactId(), null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int type;
                        do {
                            type = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
                            if (phoneNumber1.equals("")) {
                                phoneNumber1 = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == type) {
                                phoneNumber2 = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == type) {
                                workNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            } else if (ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK == type) {
                                faxNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                        }
                        while (cursor.moveToNext());
                    }
                    if (cursor != null) cursor.close();

                    // Each number is reduced to digits and plus signs, and a null from the cursor
                    // becomes an empty string so the setters below never receive null.
                    phoneNumber1 = (phoneNumber1 == null) ? "" : phoneNumber1.replaceAll("[^0-9+]", "");
                    phoneNumber2 = (phoneNumber2 == null) ? "" : phoneNumber2.replaceAll("[^0-9+]", "");
                    workNumber = (workNumber == null) ? "" : workNumber.replaceAll("[^0-9+]", "");
                    faxNumber = (faxNumber == null) ? "" : faxNumber.replaceAll("[^0-9+]", "");


                    String workEmail = "";

                    final Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + select_contacts.get(j).getContactId(), null, null);

                    // Keeps the first non-null, non-empty email, trimmed; with no email rows the
                    // field is an empty string.
                    if (emails != null && emails.moveToFirst()) {
                        do {
                            workEmail = emails.getString(emails.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
                        } while (emails.moveToNext() && (workEmail == null || workEmail.isEmpty()));
                        emails.close();
                        if (workEmail != null) {
                            workEmail = workEmail.trim();
                        } else {
                            workEmail = "";
                        }
                    } else {
                        workEmail = "";
                        if (emails != null) emails.close();
                    }

                    String company = "";
                    String designation = "";
                    // Organization rows are found in the generic data table by contact id and mime
                    // type, passed as selection arguments; only the first row's company (DATA1)
                    // and title are used.
                    final Cursor cOrg = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                            null, ContactsContract.Data.CONTACT_ID
                                    + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", new String[]{select_contacts.get(j).getContactId() + "",
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);
                    if (cOrg != null && cOrg.moveToFirst()) {
                        company = cOrg.getString(cOrg.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.DATA1));
                        designation = cOrg.getString(cOrg.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.TITLE));
                    }
                    if (cOrg != null) cOrg.close();


                    String website = "";
                    final Cursor cWeb = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                            null, ContactsContract.Data.CONTACT_ID
                                    + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", new String[]{select_contacts.get(j).getContactId() + "",
                                    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE}, null);
                    if (cWeb != null && cWeb.moveToFirst()) {
                        // For website rows the DATA1 column holds the URL, so reading it through
                        // the Organization constant returns the same column.
                        website = cWeb.getString(cWeb.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.DATA1));
                    }
                    if (cWeb != null) cWeb.close();

                    String address = "";
                    String city = "";
                    String state = "";
                    String country = "";
                    String zip = "";

                    // Every postal row is read, but each overwrites the previous one, so the
                    // contact's last address row is the one saved; nulls then become empty strings
                    // and the rest are trimmed.
                    Cursor cAdd = getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=" + select_contacts.get(j).getContactId(), null, null);
                    if (cAdd != null) {
                        if (cAdd.moveToFirst()) {
                            do {
                                address = cAdd.getString(cAdd.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                city = cAdd.getString(cAdd.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                state = cAdd.getString(cAdd.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                country = cAdd.getString(cAdd.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                                zip = cAdd.getString(cAdd.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                            } while (cAdd.moveToNext());
                            if (address != null) {
                                address = address.trim();
                            } else {
                                address = "";
                            }

                            if (city != null) {
                                city = city.trim();
                            } else {
                                city = "";
                            }

                            if (state != null) {
                                state = state.trim();
                            } else {
                                state = "";
                            }

                            if (country != null) {
                                country = country.trim();
                            } else {
                                country = "";
                            }

                            if (zip != null) {
                                zip = zip.trim();
                            } else {
                                zip = "";
                            }

                        }
                        cAdd.close();
                    }

                    Visitor visitor = new Visitor();
                    // Errors while building or saving this visitor are caught here, counted as a
                    // failure, and the loop moves on to the next contact.
                    try {
                        //Phone number validation and formatting
                        try {
                            // libphonenumber separates the country code, so "+447911123456" is
                            // stored as mobile "7911123456" with code "+44"; a number it cannot
                            // parse, including an empty one, is kept as stripped digits with no
                            // code.
                            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phoneNumber1, countryIso);
                            visitor.setMobile(phoneNumber.getNationalNumber() + "");
                            visitor.setMobileCode("+" + phoneNumber.getCountryCode());
                        } catch (Exception e) {
                            visitor.setMobile(phoneNumber1.replaceAll("[^0-9+]", ""));
                            visitor.setMobileCode("");
                        }
                        visitor.setFirstName(select_contacts.get(j).getContactName());
                        visitor.setLastName("");
                        visitor.setEmail(workEmail);
                        visitor.setNotes("");
                        // Every imported visitor gets the same fixed source code, "Low" potential
                        // and empty notes, since contacts carry none of these.
                        visitor.setLeadSource("M_CON");
                        visitor.setPotential("Low");
                        if(leadStage!=null) {
                            visitor.setLeadStage(leadStage.getStage());
                            visitor.setLeadStageId(leadStage.getId());
                        }

                        visitor.setAssignBy(Account.getUserId());
                        visitor.setAssignTo(Account.getUserId());

                        //unique ID generated
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        long time = System.currentTimeMillis();
                        String globalId = android_id + time + TextUtils.getRandomNumber();
                        visitor.setGlobalId(globalId);

                        visitor.setCurrentLatitude(currentLatitude);
                        visitor.setCurrentLongitude(currentLongitude);
                        visitor.setEventId(event.getId());
                        visitor.setCreatedDate(DateUtils.nowUtc());

                        visitor.setDesignation(designation);
                        visitor.setOrganizationName(company);
                        visitor.setWebsite(website);
                        visitor.setAddress1(address);
                        visitor.setAddress2("");
                        visitor.setCity(city);
                        visitor.setState(state);
                        visitor.setCountry(country);
                        visitor.setPhone(workNumber);
                        visitor.setAlternatePhone(phoneNumber2);
                        visitor.setFax(faxNumber);
                        visitor.setZip(zip);

                        visitor.setProductGroup("");
                        visitor.setCustomerGroup("");

                        visitor.setTags("");

                        // Greeting, sharing and server event id come from the chosen event;
                        // without an event, greeting and sharing both fall back to 1.
                        if (event != null) {
                            visitor.setGreeting(event.getGreeting());
                            visitor.setLeadShare(event.getShareList());
                            visitor.setServerEventId(event.getServerEventId());
                        } else {
                            visitor.setGreeting(1);
                            visitor.setLeadShare(1);
                        }

                        // A visitor with neither email nor mobile, as judged by
                        // TextUtils.isNotNull, counts as a failure and is not saved. When
                        // duplicates are not allowed, a match on email or mobile is counted and
                        // skipped; anything else is inserted.
                        if (!TextUtils.isNotNull(visitor.getEmail()) && !TextUtils.isNotNull(visitor.getMobile())) {
                            failiureCount++;
                        } else if (!allowDuplicate && dbHandler.getDuplicateVisitorIDsByEmailMobile(visitor.getEmail(), visitor.getMobile()).size() > 0) {
                            duplicateCount++;
                        } else {
                            visitorid = dbHandler.addVisitorBulk(visitor);
                            successCount++;
                        }

                        // Progress counts every contact handled, whichever count it went to, and
                        // the dialog update is sent to the main thread because views cannot be
                        // touched from doInBackground.
                        progress = j + 1;
                        runOnUiThread(() -> {
                            progressBar.setProgress(progress);
                            progressBar.setMessage(progress + "/" + select_contacts.size());
                        });
                        // Cancellation is checked after each contact, so Stop ends the loop only
                        // once the current contact is finished and counted.
                        if (isCancelled()) {
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("Contact Import", e.getMessage() + "");
                        e.printStackTrace();
                        failiureCount++;
                    }
                } catch (Exception e) {
                    Log.e("Contact Import", e.getMessage() + "");
                    e.printStackTrace();
                    failiureCount++;
                }
            }
            // The result is the same whatever happened; onPostExecute reports from the counters
            // instead.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // AsyncTask skips this method after a cancel, so the summary, sync and follow-up below
            // happen only when the whole selection was processed.
            progressBar.dismiss();

            String response = "";

            // Each non-zero count adds a line; with 5 saved, 2 duplicates and no failures the
            // toast has two lines, and when nothing was saved the trim removes the leading newline
            // from the first line shown.
            response += successCount == 0 ? "" : getString(R.string.contacts_saved_success, String.valueOf(successCount));
            response += duplicateCount == 0 ? "" : "\n" + getString(R.string.contacts_already_exist, String.valueOf(duplicateCount));
            response += failiureCount == 0 ? "" : "\n" + getString(R.string.contacts_no_email_or_mobile, String.valueOf(failiureCount));

            response = response.trim();
            DialogUtils.showToastLong(getApplicationContext(), response);

            // Runs after every completed import, even one in which no visitor was saved.
            HelloSyncWorker.syncPostVisitor();

            // Called once per import run, not once per contact.
            dbHandler.addUBT(20);

            // Only the low-credit dialog's neutral handler sets this flag; account owners are sent
            // to the payment history screen, and other users get an alert naming their role.
            if (selectingval != null && selectingval.equals("Update_now")) {
                if (Account.isAccountOwner()) {
                    Intent intent = new Intent(getApplicationContext(), PaymentHistoryActivity.class);
                    startActivity(intent);
                } else {
                    String title = getString(R.string.authorize_fail);
                    String messageInfo = getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole()));
                    String btnTxt = getString(R.string.close);
                    DialogUtils.alertDialog(ContactsImportActivity.this, title, messageInfo, btnTxt);
                }
            }
            // The screen closes after every completed import, so the selection is not kept for
            // another run.
            finish();
        }
    }
}
