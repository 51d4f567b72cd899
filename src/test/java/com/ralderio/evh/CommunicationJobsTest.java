/*
 * Tests a lead's contact and document features end to end through the UI against a stub server:
 * quote PDFs, attachments, SMS, e-mail, calls, check-out, templates, WhatsApp capture and the
 * location prompt. Most tests begin with openLead, which signs in, seeds one lead, and passes the
 * stub server to a seed callback for more rows before opening the lead from the Leads tab. The
 * WhatsApp capture tests use openWhatsAppSettings and postWhatsApp instead. Helpers read back what
 * the app did: intents started for a result (startedForResult), list dialogs (pick) and timeline
 * rows on the server (fileRow). The fields s, user and leadId are filled during sign-in, and the
 * seed callbacks and helpers then read them.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.AddTemplateActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.TemplateListActivity;
import com.ralderio.evh.activity.SettingWhatsAppActivity;
import com.ralderio.evh.activity.WhatsAppLogActivity;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.invoice.InvoiceListActivity;
import com.ralderio.evh.invoice.InvoicePreviewActivity;
import com.ralderio.evh.notification.WhatsAppNotificationService;
import com.ralderio.evh.util.FileUtils;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** Check-in, attachments, calls, SMS, e-mail, templates, pages, WhatsApp and PDFs. */
@RunWith(AppTestRunner.class)
public class CommunicationJobsTest {

    /**
     * Session from the last sign-in; used for the org id, event id and add menu.
     */
    private SignedIn s;
    /**
     * Signed-in user's map as given to the sign-in callback; seed callbacks read organizationId
     * and id from it.
     */
    private Map<String, Object> user;
    /**
     * Server id of the seeded lead, set in the sign-in callback before the seed callback runs, so
     * seeds can update this lead.
     */
    long leadId;

    /** A quote's preview fetches the PDF the server makes from the quote, writes it, and offers Share. */
    @Test
    public void quotePdfWrittenAndShared() throws Exception {
        // Receives the seeded quote's id, which names the PDF file the preview is expected to
        // write.
        long[] id = new long[1];
        // The quote is seeded with 500 and 2, and the PDF is later expected to show "Total: USD
        // 1000.00", that is, 500 × 2.
        LeadDetailsActivity details = openLead(server -> id[0] = server.seedInvoice(leadId, "quote", "Audit", 500, 2));
        AccountSteps.byText(details.getWindow().getDecorView(), "Invoice").performClick();
        InvoiceListActivity list = SignedIn.<InvoiceListActivity>start(SignedIn.nextStarted()).get();
        SignedIn.idle();
        RecyclerView quotes = list.findViewById(R.id.recyclerInvoice);
        assertTrue("quote listed", SignedIn.waitFor(() -> quotes.getAdapter().getItemCount() == 1));
        View row = TodoJobsTest.row(quotes);
        row.performClick();
        row.performClick();
        InvoicePreviewActivity preview = SignedIn.<InvoicePreviewActivity>start(SignedIn.nextStarted()).get();

        // The PDF is looked for in the invoice folder under "<id>.pdf"; waiting for a non-zero
        // length means waiting until content has been written.
        File pdf = new File(FileUtils.Folders.INVOICE, id[0] + ".pdf");
        assertTrue("PDF written", SignedIn.waitFor(() -> pdf.length() > 0));
        // PDFBox extracts the document's text to check the item name, total and lead name;
        // try-with-resources closes the document.
        try (PDDocument doc = PDDocument.load(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Audit") && text.contains("Total: USD 1000.00") && text.contains("Anita Rao"));
        }
        FabSpeedDial fab = preview.findViewById(R.id.fabMenu);
        // Share is the mini button at index 4; the test waits for its label to become visible
        // before using it.
        assertTrue("Share offered", SignedIn.waitFor(() -> fab.getMiniFabTextView(4).getVisibility() == View.VISIBLE));
        ReportJobsTest.shareableAppFolder();
        // The main button opens the speed dial first, so the mini button can then be clicked.
        fab.getMainFab().performClick();
        fab.getMiniFab(4).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share goes through a chooser, so the actual ACTION_SEND intent is the one carried in
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }


    /** A document attached to a lead is stored, lists on the lead's attachments, and deleting it removes it. */
    @Test
    public void documentAttachedListedAndDeleted() throws Exception {
        LeadDetailsActivity details = openLead(server -> { });
        details.findViewById(R.id.imgAttacment).performClick();
        SignedIn.idle();
        AttachmentFragment sheet = (AttachmentFragment) details.getSupportFragmentManager().findFragmentByTag("Attachments");
        FabSpeedDial fab = sheet.getView().findViewById(R.id.fabAttachfile);
        fab.getMainFab().performClick();
        fab.getMiniFab(3).performClick(); // Attach file

        // The file the fake documents provider serves; PickedDocuments.file must be set before the
        // app queries the provider.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "price-list.txt");
        java.nio.file.Files.writeString(picked.toPath(), "Inverter 450");
        PickedDocuments.file = picked;
        // Registers the provider under the same authority as the content URI returned below.
        org.robolectric.Robolectric.setupContentProvider(PickedDocuments.class, "com.ralderio.evh.test.documents");
        // The app's chooser for picking a file is captured and then answered with RESULT_OK and a
        // content URI from the fake provider.
        Intent chooser = startedForResult(details, Intent.ACTION_CHOOSER);
        shadowOf(details).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://com.ralderio.evh.test.documents/price-list.txt")));
        // The note dialog's file name is expected to start with "price_list", with an underscore
        // where the picked file's name has a hyphen.
        assertTrue("note asked", SignedIn.waitFor(() -> ((TextView) ((MaterialDialog) ShadowDialog.getLatestDialog())
                .getCustomView().findViewById(R.id.txtFileName)).getText().toString().startsWith("price_list")));
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue("attachment on the timeline", SignedIn.waitFor(() -> fileRow() != null));
        // The stored object's key is the fileLink of the first entry in the row's commentFiles;
        // its bytes must equal what was written to the picked file.
        String link = (String) ((Map<?, ?>) ((java.util.List<?>) fileRow().get("commentFiles")).get(0)).get("fileLink");
        assertEquals("Inverter 450", new String(SignedIn.server().s3Object(link), java.nio.charset.StandardCharsets.UTF_8));
        RecyclerView files = sheet.getView().findViewById(R.id.recyclerAttachment);
        assertTrue("listed", SignedIn.waitFor(() -> files.getAdapter().getItemCount() == 2)); // day header, file
        files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1080, 1920);
        // Position 1 is the file row, because position 0 is the day header.
        files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.otersOptionMenu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.share).isVisible());
        // The popup's listener is called directly with the Delete item instead of clicking a shown
        // menu row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting keeps the timeline row with status 1, but the stored object itself must
        // disappear.
        assertTrue("deleted on the server", SignedIn.waitFor(() -> ((Number) fileRow().get("status")).intValue() == 1));
        assertTrue("object removed", SignedIn.waitFor(() -> SignedIn.server().s3Object(link) == null));
        assertTrue("removed from the list", SignedIn.waitFor(() -> files.getAdapter().getItemCount() == 1)); // the day header stays
    }

    /** An SMS with a template opens the SMS app with the template filled for the lead, and logs the activity; an e-mail opens too, its list without a subject. */
    @Test
    public void smsWithTemplateLogged() {
        // Seeds a mobile number and a template whose text holds the [Lead Name] tag.
        LeadDetailsActivity details = openLead(server -> {
            server.updateLead(leadId, "mobile", "9000011111");
            server.seedTemplate(num(user.get("organizationId")), num(user.get("id")), "Welcome", "Hello [Lead Name], thanks for visiting");
        });
        // A default SMS package is set so the device has an SMS app before the SMS button is used.
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        details.findViewById(R.id.chat).performClick();
        // Chooses the seeded template from the list dialog that the SMS button shows.
        pick("Welcome");
        Intent sms = startedForResult(details, Intent.ACTION_SENDTO);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getData().toString(), sms.getData().toString().startsWith("smsto:") && sms.getData().toString().endsWith("9000011111"));
        // The [Lead Name] tag is expected to be replaced with the lead's full name.
        assertEquals("Hello Anita Rao, thanks for visiting", sms.getStringExtra("sms_body"));
        // Returning RESULT_OK to the activity is what the test expects to produce the LSMS
        // timeline row naming the template in quotes.
        shadowOf(details).receiveResult(sms, android.app.Activity.RESULT_OK, null);
        assertTrue("activity logged", SignedIn.waitFor(() -> SignedIn.server().timelineOf(leadId).stream()
                .anyMatch(r -> "LSMS".equals(r.get("transType")) && String.valueOf(r.get("comment")).contains("'Welcome'"))));

        // An e-mail with no template: the lead's list (as the server gives it) has no greeting subject.
        details.findViewById(R.id.email).performClick();
        // Choosing the "none" entry sends the e-mail without a template.
        pick(details.getString(R.string.none));
        Intent mail = startedForResult(details, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("anita@client-test.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With no template, the subject extra is expected to be an empty string rather than
        // missing.
        assertEquals("", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }


    /** Capture set to auto for a list; a WhatsApp message from a new number adds a lead to that list. */
    @Test
    public void whatsAppNotificationAddsLeadInAutoMode() {
        SettingWhatsAppActivity settings = openWhatsAppSettings();
        // With WhatsApp installed and notification access granted, the capture checkbox is
        // expected to start checked.
        assertTrue(((android.widget.CheckBox) settings.findViewById(R.id.cbWA)).isChecked());
        settings.findViewById(R.id.rbAuto).performClick();
        ((android.widget.Spinner) settings.findViewById(R.id.spEvents)).setSelection(1); // the seeded list
        SignedIn.idle();
        settings.findViewById(R.id.bSave).performClick();
        // The saved mode is read back through the service's static isAutoMode.
        assertTrue(WhatsAppNotificationService.isAutoMode());

        postWhatsApp("+91 98765 43210", "Need a quote for 4 panels");
        // The lead is expected under the sender's digits without country code or spaces: "+91
        // 98765 43210" becomes "9876543210".
        com.ralderio.evh.model.Visitor lead = SignedIn.db().findVisitorByPhone("9876543210");
        assertNotNull("lead added", lead);
        assertEquals(ListsTestSupport.localList("Expo 2026").getId(), lead.getEventId());
        assertEquals("Need a quote for 4 panels", lead.getNotes());
        // On the server, the new lead must carry that mobile and the session's event id as its
        // serverEventId.
        assertTrue("lead reached the server in the list", SignedIn.waitFor(() -> SignedIn.server().leadsOf(s.orgId()).stream()
                .anyMatch(r -> "9876543210".equals(r.get("mobile")) && num(r.get("serverEventId")) == s.eventId())));
    }


    /** From the template picker, a new template is refused without a name, then saved to the server and the device. */
    @Test
    public void templateNeedsNameThenSaved() {
        // Only a mobile is seeded; the template is created in this test.
        LeadDetailsActivity details = openLead(server -> server.updateLead(leadId, "mobile", "9000011111"));
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        details.findViewById(R.id.chat).performClick();
        // The Templates entry in the SMS dialog is found by its text and opens the template list.
        AccountSteps.byText(SignedIn.shownDialog().getWindow().getDecorView(), details.getString(R.string.templates)).performClick();
        TemplateListActivity list = SignedIn.<TemplateListActivity>start(SignedIn.nextStarted()).get();
        list.findViewById(R.id.fabAdd).performClick();
        AddTemplateActivity form = SignedIn.<AddTemplateActivity>start(SignedIn.nextStarted()).get();
        form.findViewById(R.id.visname).performClick(); // inserts the lead's name tag
        ((TextView) form.findViewById(R.id.sms)).append(", your quote is ready");
        // The first save has no name: an error on the name field is expected and no template row
        // on the server.
        SignedIn.clickMenu(form, R.id.action_save);
        assertEquals(form.getString(R.string.enter_template_name),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.tvTemplateName)).getError()));
        assertTrue(SignedIn.server().templateRows(s.orgId()).isEmpty());

        ((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.tvTemplateName)).getEditText().setText("Quote ready");
        SignedIn.clickMenu(form, R.id.action_save);
        assertTrue("saved on the server", SignedIn.waitFor(() -> SignedIn.server().templateRows(s.orgId()).size() == 1));
        // The server stores the tag literally as "[Lead Name]"; it is not filled in when the
        // template is saved.
        assertEquals("[Lead Name], your quote is ready", SignedIn.server().templateRows(s.orgId()).get(0).get("smsContent"));
        assertTrue("closed", SignedIn.waitFor(form::isFinishing));
        // The saved template must also be in the local database under the user's id.
        assertEquals("Quote ready", SignedIn.db().getAllSmsTemplate((int) num(s.user.get("id"))).get(0).getName());
    }


    /** A lead with two numbers offers both and click-to-call; a number opens the dialer, click-to-call is logged. */
    @Test
    public void callOffersNumbersAndClickToCall() {
        // Seeds a mobile, an office phone and an IVR setup, so the numbers dialog has a phone row
        // and a click-to-call row.
        LeadDetailsActivity details = openLead(server -> {
            server.updateLead(leadId, "mobile", "9000011111");
            server.updateLead(leadId, "phone", "0801234567");
            server.seedIvr(num(user.get("organizationId")), "knowlarity");
        });
        details.findViewById(R.id.telephone).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick(); // call anyway
        MaterialDialog numbers = SignedIn.<MaterialDialog>shownDialog();
        // The office phone row is visible because a phone number was seeded.
        assertEquals(View.VISIBLE, numbers.findViewById(R.id.call_dialog_tv_teleofficeh).getVisibility());
        numbers.findViewById(R.id.call_dialog_tv_teleofficeh).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the office phone number, not the mobile.
        assertEquals("tel:0801234567", dial.getDataString());
        // The click-to-call row is the grandparent of its number text view, and clicking it should
        // log an LCALL row.
        View ivrRow = (View) numbers.findViewById(R.id.tvIvrMobile).getParent().getParent();
        assertEquals(View.VISIBLE, ivrRow.getVisibility());
        ivrRow.performClick();
        assertTrue("call logged", SignedIn.waitFor(() -> SignedIn.server().timelineOf(leadId).stream()
                .anyMatch(r -> "LCALL".equals(r.get("transType")))));
    }


    /** Checking out at a lead from its quick actions logs the visit on the lead's timeline as a visit. */
    @Test
    public void checkOutLoggedAsVisit() {
        LeadDetailsActivity details = openLead(server -> { });
        // Both location permissions are granted first, so no permission prompt comes between the
        // check-out steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        details.findViewById(R.id.fabQuickActions).performClick();
        SignedIn.shownDialog().findViewById(R.id.fabCheckInOut).performClick();
        android.app.Dialog sheet = SignedIn.shownDialog();
        sheet.findViewById(R.id.mbChkOut).performClick();
        ((TextView) sheet.findViewById(R.id.edtVNotes)).setText("Demo done");
        sheet.findViewById(R.id.mbUpdate).performClick();
        // The logged comment is expected to be "Checked out " followed by the typed notes.
        assertTrue("visit logged", SignedIn.waitFor(() -> SignedIn.server().timelineOf(leadId).stream()
                .anyMatch(r -> "LCHK".equals(r.get("transType")) && "Checked out Demo done".equals(r.get("comment")))));
    }


    /** WhatsApp with a template sends its stored file and the filled text to the lead's number, and logs it. */
    @Test
    public void whatsAppWithTemplateAndFile() throws Exception {
        LeadDetailsActivity details = openLead(server -> {
            server.updateLead(leadId, "mobile", "9000011111");
            server.updateLead(leadId, "mobile_code", "+91");
            long t = server.seedTemplate(num(user.get("organizationId")), num(user.get("id")), "Brochure", "Hi [Lead Name], our brochure");
            // The template's file is stored under this key; later it is expected on the device as
            // brochure.pdf in the template folder, the key's last segment.
            server.seedTemplateFile(t, "hls1/templates/brochure.pdf", "%PDF-1.4 brochure".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // A package entry named com.whatsapp stands in for an installed WhatsApp so the app can
        // address intents to it.
        android.content.pm.PackageInfo whatsApp = new android.content.pm.PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        ReportJobsTest.shareableAppFolder();
        details.findViewById(R.id.whatsapp).performClick();
        pick("Brochure");
        Intent text = startedForResult(details, Intent.ACTION_VIEW);
        assertEquals("com.whatsapp", text.getPackage());
        // The link joins the country code digits and the mobile without "+": "+91" and
        // "9000011111" give "919000011111". The filled text is URL-encoded.
        assertEquals("https://wa.me/919000011111?text=" + java.net.URLEncoder.encode("Hi Anita Rao, our brochure"), text.getDataString());
        // Other started activities are skipped until the ACTION_SEND_MULTIPLE intent that carries
        // the template's file.
        Intent files = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (files != null && !Intent.ACTION_SEND_MULTIPLE.equals(files.getAction())) files = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", files.getPackage());
        // Exactly one stream is attached, the template's stored file.
        assertEquals(1, files.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The file sent must have been downloaded into the template folder with the seeded bytes.
        assertEquals("%PDF-1.4 brochure", java.nio.file.Files.readString(new File(FileUtils.Folders.TEMPLATE, "brochure.pdf").toPath()));
        // The RESULT_OK returned for the text intent is expected to log the LWAP row naming the
        // template.
        shadowOf(details).receiveResult(text, android.app.Activity.RESULT_OK, null);
        assertTrue("activity logged", SignedIn.waitFor(() -> SignedIn.server().timelineOf(leadId).stream()
                .anyMatch(r -> "LWAP".equals(r.get("transType")) && String.valueOf(r.get("comment")).contains("'Brochure'"))));
    }


    /** In manual mode a message from a new number is logged; its log row opens the lead form with its number. */
    @Test
    public void whatsAppLogEntryOpensLeadForm() {
        SettingWhatsAppActivity settings = openWhatsAppSettings();
        settings.findViewById(R.id.rbManual).performClick();
        settings.findViewById(R.id.bSave).performClick();
        postWhatsApp("+91 98765 43210", "Do you ship to Pune?");
        // In manual mode the message creates no lead.
        assertNull(SignedIn.db().findVisitorByPhone("9876543210"));

        s.tapAddMenu(3); // From WhatsApp
        WhatsAppLogActivity log = SignedIn.<WhatsAppLogActivity>start(SignedIn.nextStarted()).get();
        RecyclerView rows = log.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The log shows the sender with its spaces removed, "+919876543210".
        View number = AccountSteps.byText(rows, "+919876543210");
        assertNotNull("logged number listed", number);
        ((View) number.getParent().getParent()).findViewById(R.id.fabAdd).performClick();
        // LeadAddActivity is matched by its class name, because startedForResult also matches
        // component names.
        Intent form = startedForResult(log, com.ralderio.evh.activity.LeadAddActivity.class.getName());
        // The form receives the logged number and message text as its mobile and notes extras.
        assertEquals("+919876543210", form.getStringExtra("mobile"));
        assertEquals("Do you ship to Pune?", form.getStringExtra("notes"));
    }

    /** A lead with no mobile: a long-press on WhatsApp asks for the number, and a tap on the mobile field opens the mobile dialog. */
    @Test
    public void leadWithoutMobileAsksForTheNumber() {
        // The lead's mobile is cleared on the server before it is opened.
        LeadDetailsActivity details = openLead(server -> server.updateLead(leadId, "mobile", null));
        details.findViewById(R.id.whatsapp).performLongClick();
        MaterialDialog ask = SignedIn.shownDialog();
        // A long-press on WhatsApp without a mobile asks for the number, shown by the dialog's
        // title.
        assertEquals(details.getString(R.string.update_mobile_to_whatsapp), ask.getTitleView().getText().toString());
        ask.dismiss();

        details.findViewById(R.id.lMobile).performClick();
        MaterialDialog mobile = SignedIn.shownDialog();
        assertEquals(details.getString(R.string.mobile_no), mobile.getTitleView().getText().toString());
    }

    /** Location denied from the attachments is not asked again at once, unless the system still prompts for it. */
    @Test
    public void deniedLocationIsNotAskedAgainFromAttachments() {
        LeadDetailsActivity details = openLead(server -> { });
        // Title of the location permission dialog: the location string, a space, then the
        // permission string.
        String title = details.getString(R.string.location) + " " + details.getString(R.string.permission);
        // Returns the location dialogs showing at the time of the call, so each call sees the
        // current state.
        java.util.function.Supplier<java.util.List<MaterialDialog>> asks = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d instanceof MaterialDialog && title.contentEquals(((MaterialDialog) d).getTitleView().getText()))
                .map(d -> (MaterialDialog) d).collect(java.util.stream.Collectors.toList());
        asks.get().forEach(MaterialDialog::dismiss); // the lead's own prompt
        com.ralderio.evh.dbhelper.SharedPref.setString("gpsPermissionDate", ""); // a new day since the lead opened
        details.findViewById(R.id.imgAttacment).performClick();
        SignedIn.idle();
        // Opening attachments on a new day brings up exactly one location prompt.
        assertEquals(1, asks.get().size());
        // Denying with the negative button must leave no location prompt showing.
        asks.get().get(0).getActionButton(DialogAction.NEGATIVE).performClick();
        SignedIn.idle();
        assertEquals("asked again", 0, asks.get().size());

        // With the rationale flag on and both location permissions reported denied, a location
        // dialog is expected again, now with Settings as its positive action.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION, true);
        int denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        details.onRequestPermissionsResult(1, com.ralderio.evh.util.AppPermissions.LOCATION_PERMISSION, new int[]{denied, denied}); // the attachments' request code
        assertEquals("settings offered", details.getString(R.string.settings),
                asks.get().get(0).getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    // ---- helpers ----

    /** Signs in with WhatsApp installed and notification access granted, and opens the capture settings from the log. */
    private SettingWhatsAppActivity openWhatsAppSettings() {
        // Signs in without a seed callback, so no lead is added.
        s = SignedIn.home();
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo whatsApp = new android.content.pm.PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        // Listing the service's component in enabled_notification_listeners is how notification
        // access is granted here.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(app, WhatsAppNotificationService.class).flattenToString());
        s.tapAddMenu(3); // From WhatsApp
        WhatsAppLogActivity log = SignedIn.<WhatsAppLogActivity>start(SignedIn.nextStarted()).get();
        // The capture settings open from the WhatsApp log's settings menu item.
        SignedIn.clickMenu(log, R.id.action_setting);
        return SignedIn.<SettingWhatsAppActivity>start(SignedIn.nextStarted()).get();
    }

    /** A WhatsApp message notification, handed to the app's listener as the system does. */
    private static void postWhatsApp(String from, String text) {
        // The notification's title carries the sender and its text carries the message, as a chat
        // notification would.
        android.app.Notification message = new androidx.core.app.NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "chats")
                .setContentTitle(from).setContentText(text).build();
        // The service is created by Robolectric, and the notification is passed in with
        // com.whatsapp as its package.
        org.robolectric.Robolectric.setupService(WhatsAppNotificationService.class).onNotificationPosted(
                new android.service.notification.StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null, 0, 0, 0,
                        message, android.os.Process.myUserHandle(), System.currentTimeMillis()));
    }

    /** The next intent started for a result with this action or class name (earlier ones are passed over). */
    static Intent startedForResult(android.app.Activity activity, String action) {
        // A one-element array lets the polling lambda record the matching intent.
        Intent[] found = new Intent[1];
        SignedIn.waitFor(() -> {
            // Each poll drains every intent started for a result; any that do not match are
            // consumed and lost, and when several match, the last one wins.
            for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                // An intent matches on its action, or on its component's class name when it has
                // one.
                if (action.equals(i.intent.getAction())
                        || i.intent.getComponent() != null && action.equals(i.intent.getComponent().getClassName())) found[0] = i.intent;
            }
            return found[0] != null;
        });
        // Fails the test if polling ended without a match.
        if (found[0] == null) throw new AssertionError("nothing started for " + action);
        return found[0];
    }

    /**
     * Reads any boxed Number from a server map as a long; a null value throws
     * NullPointerException.
     */
    static long num(Object o) {
        return ((Number) o).longValue();
    }

    /** Taps the row with this text in the list of the dialog that is up. */
    static void pick(String text) {
        // The dialog that is up must be showing and hold a ListView somewhere in its view tree.
        android.app.Dialog dialog = SignedIn.shownDialog();
        assertTrue("list dialog up", dialog != null && dialog.isShowing());
        ListView list = findList(dialog.getWindow().getDecorView());
        // Each row is built from the adapter rather than taken from shown children, so every row
        // is checked whatever is on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AccountSteps.byText(row, text) != null) {
                // The first row containing the text is clicked and queued work is run.
                row.performClick();
                SignedIn.idle();
                return;
            }
        }
        // Fails if no row contains the text.
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The lead's timeline row that carries a file (null if none). */
    private Map<String, Object> fileRow() {
        // The first timeline row whose commentFiles is non-null, in timeline order.
        for (Map<String, Object> r : SignedIn.server().timelineOf(leadId)) if (r.get("commentFiles") != null) return r;
        return null;
    }

    /** A picked document: a content URI with a name, type and content, as a documents provider gives them. */
    public static class PickedDocuments extends android.content.ContentProvider {
        /**
         * The single file every query and open returns; static, so the test sets it before
         * registering the provider.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a one-row cursor that fills only the requested display name, MIME type and
            // size columns; any other requested column stays null.
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(android.provider.OpenableColumns.DISPLAY_NAME)) row[i] = file.getName();
                else if (projection[i].equals(android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE)) row[i] = "text/plain";
                else if (projection[i].equals(android.provider.OpenableColumns.SIZE)) row[i] = file.length();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the same file read-only whatever URI is asked for.
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports text/plain, as the query's MIME type column does.
            return "text/plain";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Insert, delete and update change nothing; insert returns null and the others return
            // 0.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Signs in with one lead, Anita Rao (more seeded by the callback), and opens her details from the Leads tab. */
    LeadDetailsActivity openLead(java.util.function.Consumer<stubserver.StubServer> seed) {
        // Within the callback, user and leadId are set before the seed runs, so seeds can read
        // both.
        s = SignedIn.home(u -> {
            user = u;
            leadId = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com");
            seed.accept(SignedIn.server());
        });
        ListView leads = s.leadsTab().getView().findViewById(R.id.listViewLead);
        // Waits until the Leads tab lists exactly the one seeded lead.
        assertTrue("lead listed", SignedIn.waitFor(() -> leads.getAdapter().getCount() == 1));
        // Clicks position 0 with a row view built from the adapter and item id 0, which should
        // start the details activity.
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        return SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
    }
}
