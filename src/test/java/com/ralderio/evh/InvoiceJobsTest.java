/*
 * Robolectric tests drive the quotes and invoices screens through their views and check the result
 * in two places: what the screens show, and the records the stub server stores for the signed-in
 * org. Most tests first call openInvoiceList, which signs in with one seeded lead, opens that
 * lead's details and taps Invoice. From there a test moves on to the settings screen, the editor
 * form, the list tabs or the preview. The fields s and leadId are set during sign-in, and the
 * assertions and invoice(id) read them afterwards. Tests that turn on the server's maintenance
 * flag turn it off again in finally, so it stays off for later tests.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.invoice.InvoiceActivity;
import com.ralderio.evh.invoice.InvoiceListActivity;
import com.ralderio.evh.invoice.InvoiceSetting;
import com.ralderio.evh.invoice.InvoicePreviewActivity;
import com.ralderio.evh.invoice.SettingInvoiceActivity;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Quote and invoice settings, creating, listing, deleting, previewing, marking paid, converting. */
@RunWith(AppTestRunner.class)
public class InvoiceJobsTest {

    /**
     * Session from SignedIn.home; its orgId keys every server lookup, so it must be set by a
     * sign-in before invoice(id) or any server check runs.
     */
    private SignedIn s;
    /**
     * Server id of the seeded lead "Anita Rao", written from the sign-in seed callback and
     * compared with the visitorId of stored records.
     */
    private long leadId;

    /** The lead's quotes screen opens the settings; the edited settings are saved on the server, without a logo picked and then cleared. */
    @Test
    public void settingsSavedToServer() throws Exception {
        SettingInvoiceActivity settings = openSettings();
        // Puts a logo path into the local settings before the screen is used, so that clearing the
        // logo later can be seen as a change to the empty string.
        InvoiceSetting logo = new InvoiceSetting(settings);
        logo.setCompanyLogo("file:///logo.png");
        logo.save();
        // Picking from the gallery and cropping sets a tag on ivLogo, which the next assertion
        // uses as the sign that a new logo was chosen.
        ReportJobsTest.clickText(settings, "Logo from gallery");
        SignedIn.pickAndCrop(settings);
        assertTrue("a new logo picked", settings.findViewById(R.id.ivLogo).getTag() != null);
        // The clear button removes both the freshly picked logo and the stored path, so the local
        // setting reads back as the empty string.
        settings.findViewById(R.id.fabClear1).performClick();
        assertEquals("", new InvoiceSetting(settings).getCompanyLogo());
        field(settings, R.id.tOrgName).setText("Acme Billing");
        field(settings, R.id.tTaxName).setText("GST");
        field(settings, R.id.tTaxPercent).setText("18");
        field(settings, R.id.tInvoicePrefix).setText("INV/");
        SignedIn.clickMenu(settings, R.id.action_setting);
        // Saving is asynchronous, so this polls the server copy of the config until companyName
        // matches, and only then reads the other fields.
        assertTrue("settings reached the server", SignedIn.waitFor(() -> "Acme Billing".equals(SignedIn.server().qiConfigOf(s.orgId()).get("companyName"))));
        Map<String, Object> stored = SignedIn.server().qiConfigOf(s.orgId());
        assertEquals("GST", stored.get("taxlabel"));
        assertEquals(18.0, ((Number) stored.get("taxPercent")).doubleValue(), 0.001);
        assertEquals("INV", stored.get("iNoPrefix")); // the prefix filter drops "/"
        assertEquals("the cleared logo is not uploaded", "", stored.get("companyLogo"));
        // A successful save closes the settings screen.
        assertTrue("settings closed", SignedIn.waitFor(settings::isFinishing));
    }

    /** Rules: no company name, or a tax percent without a tax name, is refused before anything is sent. */
    @Test
    public void settingsRulesRefuseIncompleteForm() {
        SettingInvoiceActivity settings = openSettings();
        // Snapshot of the server's modifiedAt. If it is unchanged at the end, neither refused save
        // reached the server.
        Object before = SignedIn.server().qiConfigOf(s.orgId()).get("modifiedAt");
        field(settings, R.id.tOrgName).setText("");
        SignedIn.clickMenu(settings, R.id.action_setting);
        assertEquals(settings.getString(R.string.enter_org_name), ShadowToast.getTextOfLatestToast());
        field(settings, R.id.tOrgName).setText("Acme Billing");
        // A tax percent with an empty tax name is the second rule checked, and it is tried only
        // after the company name is valid again.
        field(settings, R.id.tTaxName).setText("");
        field(settings, R.id.tTaxPercent).setText("5");
        SignedIn.clickMenu(settings, R.id.action_setting);
        assertEquals(settings.getString(R.string.enter_tax_name), ShadowToast.getTextOfLatestToast());
        // Lets any queued work run, so a request sent in the background would have changed
        // modifiedAt before the comparison.
        SignedIn.idle();
        assertEquals(before, SignedIn.server().qiConfigOf(s.orgId()).get("modifiedAt"));
        // Refused saves leave the screen open.
        assertTrue(!settings.isFinishing());
    }

    /** A quote is made for the lead from its quotes screen: an item, a tax, saved to the server, preview opened. */
    @Test
    public void createQuoteForLead() {
        // Empty seed: the lead has no quotes or invoices yet.
        InvoiceListActivity list = openInvoiceList(s -> { });
        list.findViewById(R.id.fabAdd).performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(InvoiceActivity.class.getName(), next.getComponent().getClassName());
        InvoiceActivity form = SignedIn.<InvoiceActivity>start(next).get();
        String title = ((TextView) form.findViewById(R.id.tvTitle)).getText().toString();
        // The form title carries the lead name, and the check includes the space that comes before
        // it.
        assertTrue(title, title.contains(" Anita Rao"));

        // fabNew opens the add-item dialog, with product name, quantity and price fields in its
        // custom view.
        form.findViewById(R.id.fabNew).performClick();
        MaterialDialog item = SignedIn.<MaterialDialog>shownDialog();
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tProductName)).getEditText().setText("Solar panel");
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tQty)).getEditText().setText("2");
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tPrice)).getEditText().setText("150");
        item.getActionButton(DialogAction.POSITIVE).performClick();
        form.findViewById(R.id.tvTaxPercent).performClick();
        MaterialDialog tax = SignedIn.<MaterialDialog>shownDialog();
        tax.getInputEditText().setText("10");
        tax.getActionButton(DialogAction.POSITIVE).performClick();
        // Worked total: 2 × 150 = 300, then a 10% tax adds 30, giving 330.00.
        assertEquals("330.00", ((TextView) form.findViewById(R.id.tvGrandTotal)).getText().toString());

        SignedIn.clickMenu(form, R.id.action_save);
        // The save is asynchronous, so this polls until the server holds exactly one record for
        // the org.
        assertTrue("quote stored", SignedIn.waitFor(() -> SignedIn.server().invoicesOf(s.orgId()).size() == 1));
        Map<String, Object> quote = SignedIn.server().invoicesOf(s.orgId()).get(0);
        assertEquals("quote", quote.get("kind"));
        assertEquals(leadId, ((Number) quote.get("visitorId")).longValue());
        // The stored name is trimmed before comparing, so any spacing around it is ignored.
        assertEquals("Anita Rao", quote.get("leadName").toString().trim());
        assertEquals(330.0, ((Number) quote.get("grandTotal")).doubleValue(), 0.001);
        assertEquals("Solar panel", ((Map<?, ?>) ((List<?>) quote.get("items")).get(0)).get("productDesc"));
        // After a save the form starts the preview and finishes itself.
        Intent preview = SignedIn.nextStarted();
        assertEquals(InvoicePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /** An invoice edited from its row loads its items, takes a tax and is updated in place on the server. */
    @Test
    public void editInvoiceFromList() {
        // A one-element array lets the seed lambda pass the seeded id back out.
        long[] id = new long[1];
        // Judging by the totals asserted in these tests, the last two arguments act as price and
        // quantity: 500 and 1 give 500.00, and 500 and 2 give 1000.00.
        InvoiceListActivity list = openInvoiceList(server -> id[0] = server.seedInvoice(leadId, "invoice", "Audit", 500, 1));
        // Tab 1 is the invoices tab; see recycler.
        RecyclerView invoices = recycler(list, 1);
        assertTrue("invoice listed", SignedIn.waitFor(() -> invoices.getAdapter().getItemCount() == 1));
        row(invoices, 0).findViewById(R.id.bEdit).performClick();
        InvoiceActivity form = SignedIn.<InvoiceActivity>start(SignedIn.nextStarted()).get();
        assertEquals(form.getString(R.string.edit) + " " + form.getString(R.string.invoice), form.getTitle().toString());
        TextView total = form.findViewById(R.id.tvGrandTotal);
        // The invoice's items load asynchronously, so the test waits until the total reaches
        // 500.00 before adding tax.
        assertTrue("items loaded", SignedIn.waitFor(() -> "500.00".equals(total.getText().toString())));
        form.findViewById(R.id.tvTaxPercent).performClick();
        MaterialDialog tax = SignedIn.<MaterialDialog>shownDialog();
        tax.getInputEditText().setText("10");
        tax.getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.clickMenu(form, R.id.action_save);
        // 500 plus 10% tax is 550. The record found by its seeded id must carry the new total.
        assertTrue("update stored", SignedIn.waitFor(() -> ((Number) invoice(id[0]).get("grandTotal")).doubleValue() == 550.0));
        // Updated in place: the org still has one record, and its number is still 1.
        assertEquals(1, SignedIn.server().invoicesOf(s.orgId()).size());
        assertEquals(1L, ((Number) invoice(id[0]).get("number")).longValue());
    }

    /**
     * Rules: a quote without items is not sent; an item needs a quantity above 0; a discount amount
     * becomes a percent of the sub total and may not exceed it.
     */
    @Test
    public void quoteFormRules() {
        InvoiceListActivity list = openInvoiceList(server -> { });
        list.findViewById(R.id.fabAdd).performClick();
        InvoiceActivity form = SignedIn.<InvoiceActivity>start(SignedIn.nextStarted()).get();
        // Saving with no items shows the add_item toast and sends nothing.
        SignedIn.clickMenu(form, R.id.action_save);
        assertEquals(form.getString(R.string.add_item), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.fabNew).performClick();
        MaterialDialog item = SignedIn.<MaterialDialog>shownDialog();
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tProductName)).getEditText().setText("Audit");
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tQty)).getEditText().setText("0");
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tPrice)).getEditText().setText("100");
        // A quantity of 0 is refused, and the dialog stays open for correction.
        item.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("zero quantity refused", item.isShowing());
        ((TextInputLayout) item.getCustomView().findViewById(R.id.tQty)).getEditText().setText("2");
        item.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(!item.isShowing());

        // The discount control is found by its visible label, because no view id is used for it.
        byText(form.getWindow().getDecorView(), "Discount amount").performClick();
        MaterialDialog discount = SignedIn.<MaterialDialog>shownDialog();
        discount.getInputEditText().setText("250");
        // The sub total is 2 × 100 = 200, so a discount of 250 exceeds it and the dialog stays
        // open.
        discount.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("discount above the sub total refused", discount.isShowing());
        discount.getInputEditText().setText("25");
        discount.getActionButton(DialogAction.POSITIVE).performClick();
        // 200 − 25 = 175.00, and the amount is shown as a percent of the sub total: 25 / 200 =
        // 12.50%.
        assertEquals("175.00", ((TextView) form.findViewById(R.id.tvGrandTotal)).getText().toString());
        assertTrue(((TextView) form.findViewById(R.id.tvDiscountPercent)).getText().toString().contains("(12.50%)"));
        // Lets queued work finish before checking that nothing was saved during the rule checks.
        SignedIn.idle();
        assertEquals(0, SignedIn.server().invoicesOf(s.orgId()).size());
    }

    /** The lead's quotes and invoices are listed in their tabs; an invoice deleted from its row leaves the server. */
    @Test
    public void listAndDeleteInvoice() {
        // Slot 0 holds the quote id and slot 1 the invoice id, so each record can be checked
        // separately after the delete.
        long[] ids = new long[2];
        InvoiceListActivity list = openInvoiceList(server -> {
            ids[0] = server.seedInvoice(leadId, "quote", "Audit", 500, 1);
            ids[1] = server.seedInvoice(leadId, "invoice", "Audit", 500, 1);
        });
        // Tab 0 lists quotes and tab 1 lists invoices. Each tab's adapter fills asynchronously, so
        // the counts are polled.
        RecyclerView quotes = recycler(list, 0);
        RecyclerView invoices = recycler(list, 1);
        assertTrue("quote listed", SignedIn.waitFor(() -> quotes.getAdapter().getItemCount() == 1));
        assertTrue("invoice listed", SignedIn.waitFor(() -> invoices.getAdapter().getItemCount() == 1));

        View row = row(invoices, 0);
        assertEquals("Invoice #1 for", ((TextView) row.findViewById(R.id.tvInvoiceNo)).getText().toString());
        row.findViewById(R.id.bDelete).performClick();
        // Delete asks for confirmation first, and the positive button confirms it.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("row removed", SignedIn.waitFor(() -> invoices.getAdapter().getItemCount() == 0));
        // The deleted invoice stays in the server's store with status 1, while the untouched quote
        // keeps status 0.
        assertEquals(1L, ((Number) invoice(ids[1]).get("status")).longValue());
        assertEquals(0L, ((Number) invoice(ids[0]).get("status")).longValue());
    }

    /** Duplicating a quote from its row opens a new quote with its items; saving adds a second quote. */
    @Test
    public void duplicateQuote() {
        long[] id = new long[1];
        InvoiceListActivity list = openInvoiceList(server -> id[0] = server.seedInvoice(leadId, "quote", "Audit", 500, 2));
        RecyclerView quotes = recycler(list, 0);
        assertTrue("quote listed", SignedIn.waitFor(() -> quotes.getAdapter().getItemCount() == 1));
        row(quotes, 0).findViewById(R.id.bCopy).performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(InvoiceActivity.class.getName(), next.getComponent().getClassName());
        InvoiceActivity form = SignedIn.<InvoiceActivity>start(next).get();
        // 500 × 2 = 1000.00. Commas are stripped in case the total is shown with digit grouping.
        assertEquals("1000.00", ((TextView) form.findViewById(R.id.tvGrandTotal)).getText().toString().replace(",", ""));
        SignedIn.clickMenu(form, R.id.action_save);
        assertTrue("copy stored", SignedIn.waitFor(() -> SignedIn.server().invoicesOf(s.orgId()).size() == 2));
        // The copy is the second record. It gets number 2, and the original keeps number 1.
        Map<String, Object> copy = SignedIn.server().invoicesOf(s.orgId()).get(1);
        assertEquals(2L, ((Number) copy.get("number")).longValue());
        assertEquals("Audit", ((Map<?, ?>) ((List<?>) copy.get("items")).get(0)).get("productDesc"));
        assertEquals(1L, ((Number) invoice(id[0]).get("number")).longValue());
    }

    /** An invoice opened from the list is previewed, marked paid (the status reaches the server) and deleted. */
    @Test
    public void previewAndMarkInvoicePaid() {
        long[] id = new long[1];
        InvoiceListActivity list = openInvoiceList(server -> id[0] = server.seedInvoice(leadId, "invoice", "Audit", 500, 1));
        InvoicePreviewActivity preview = openFromList(list, 1);
        assertEquals(preview.getString(R.string.invoice) + " " + preview.getString(R.string.preview), preview.getTitle().toString());
        assertEquals("Not paid", ((TextView) preview.findViewById(R.id.tvPayStatus)).getText().toString());
        // The label switches to Paid at once, while the server's invoiceStatus reaches 2 only
        // later, so that part is polled.
        tapFab(preview, "Mark as paid");
        assertEquals("Paid", ((TextView) preview.findViewById(R.id.tvPayStatus)).getText().toString());
        assertTrue("status reached the server",
                SignedIn.waitFor(() -> ((Number) invoice(id[0]).get("invoiceStatus")).intValue() == 2));

        // Deleting from the preview also asks for confirmation. It then sets status 1 on the
        // server and closes the preview.
        SignedIn.clickMenu(preview, R.id.action_delete);
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("deleted on the server", SignedIn.waitFor(() -> ((Number) invoice(id[0]).get("status")).intValue() == 1));
        assertTrue("preview closed", SignedIn.waitFor(preview::isFinishing));
    }

    /** A quote's preview converts it into a new invoice with the quote's items. */
    @Test
    public void convertQuoteToInvoice() {
        long[] id = new long[1];
        InvoiceListActivity list = openInvoiceList(server -> id[0] = server.seedInvoice(leadId, "quote", "Audit", 500, 2));
        InvoicePreviewActivity preview = openFromList(list, 0);
        tapFab(preview, "Convert to invoice");
        // Conversion adds a second record and leaves the source record's kind as quote.
        assertTrue("invoice made", SignedIn.waitFor(() -> SignedIn.server().invoicesOf(s.orgId()).size() == 2));
        Map<String, Object> made = SignedIn.server().invoicesOf(s.orgId()).get(1);
        assertEquals("invoice", made.get("kind"));
        assertEquals(leadId, ((Number) made.get("visitorId")).longValue());
        assertEquals(1000.0, ((Number) made.get("grandTotal")).doubleValue(), 0.001);
        assertEquals("Audit", ((Map<?, ?>) ((List<?>) made.get("items")).get(0)).get("productDesc"));
        assertEquals("quote", invoice(id[0]).get("kind"));
        // After converting, the preview shows a pay status, which an invoice has and a quote does
        // not.
        assertEquals("Not paid", ((TextView) preview.findViewById(R.id.tvPayStatus)).getText().toString());
    }

    /** A product row's delete tapped twice in the editor removes that one product, and the second tap does nothing. */
    @Test
    public void productDeleteTappedTwice() {
        InvoiceListActivity list = openInvoiceList(server -> server.seedInvoice(leadId, "quote", "Audit", 500, 1));
        RecyclerView quotes = recycler(list, 0);
        assertTrue("quote listed", SignedIn.waitFor(() -> quotes.getAdapter().getItemCount() == 1));
        row(quotes, 0).findViewById(R.id.bEdit).performClick();
        InvoiceActivity form = SignedIn.<InvoiceActivity>start(SignedIn.nextStarted()).get();
        RecyclerView items = form.findViewById(R.id.recylerItems);
        assertTrue("items loaded", SignedIn.waitFor(() -> items.getAdapter().getItemCount() == 1));
        // The delete view is captured once and tapped twice. The second tap lands on the view of a
        // row that is already removed.
        View delete = row(items, 0).findViewById(R.id.bDelete);
        delete.performClick();
        delete.performClick();
        SignedIn.idle();
        assertEquals(0, items.getAdapter().getItemCount());
        // With its only item gone, the form's total drops to 0.00, and the form stays open.
        assertEquals("0.00", ((TextView) form.findViewById(R.id.tvGrandTotal)).getText().toString());
        assertFalse(form.isFinishing());
    }

    /** With the server down, the quotes tab's failed load stops its refresh spinner. */
    @Test
    public void failedQuoteLoadStopsSpinner() {
        // The lead-to-list steps are repeated here by hand, rather than through openInvoiceList,
        // so that maintenance can be turned on before the list screen opens.
        s = SignedIn.home(u -> leadId = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com"));
        ListView leads = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue("lead listed", SignedIn.waitFor(() -> leads.getAdapter().getCount() == 1));
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
        try {
            // Maintenance is set before the Invoice tap, so the quotes tab's very first load
            // fails.
            SignedIn.server().maintenance = true;
            byText(details.getWindow().getDecorView(), "Invoice").performClick();
            InvoiceListActivity list = SignedIn.<InvoiceListActivity>start(SignedIn.nextStarted()).get();
            // The refresh spinner is taken to be the direct parent of the quotes list.
            SwipeRefreshLayout spinner = (SwipeRefreshLayout) recycler(list, 0).getParent();
            // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead
            // of failing on null.
            assertTrue("load failed", SignedIn.waitFor(() -> list.getString(R.string.server_returned_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
            SignedIn.idle();
            assertFalse("spinner stopped", spinner.isRefreshing());
        } finally {
            // Restored in finally, so a failed assertion does not leave the server down for later
            // tests.
            SignedIn.server().maintenance = false;
        }
    }

    /** With the server down, converting a quote fails and its preview shows the quote again, conversion still offered. */
    @Test
    public void failedConversionShowsQuoteAgain() {
        InvoiceListActivity list = openInvoiceList(server -> server.seedInvoice(leadId, "quote", "Audit", 500, 2));
        InvoicePreviewActivity preview = openFromList(list, 0);
        // Title before the failed conversion, compared again afterwards to show the quote view is
        // back.
        String title = preview.getTitle().toString();
        FabSpeedDial fab = preview.findViewById(R.id.fabMenu);
        // Waits until the speed dial's item 4 is visible, meaning the preview has finished
        // loading, before the failing action is tried.
        assertTrue("PDF shown", SignedIn.waitFor(() -> fab.getMiniFabTextView(4).getVisibility() == View.VISIBLE));
        try {
            // Only the conversion runs with the server down. It is switched back in finally before
            // the state checks.
            SignedIn.server().maintenance = true;
            tapFab(preview, "Convert to invoice");
            assertTrue("conversion failed", SignedIn.waitFor(() -> preview.getString(R.string.server_returned_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        } finally {
            SignedIn.server().maintenance = false;
        }
        // After the failure the preview is a quote again: same title, pay status hidden, item 3
        // (Convert to invoice) visible, and no new record on the server.
        assertEquals(title, preview.getTitle().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.tvPayStatus).getVisibility());
        assertEquals("Convert to invoice offered", View.VISIBLE, fab.getMiniFabTextView(3).getVisibility());
        assertEquals(1, SignedIn.server().invoicesOf(s.orgId()).size());
    }

    // ---- helpers ----

    private Map<String, Object> invoice(long id) {
        // Linear scan of the org's records by their "id" field. It returns null when no record has
        // that id.
        for (Map<String, Object> r : SignedIn.server().invoicesOf(s.orgId())) {
            if (((Number) r.get("id")).longValue() == id) return r;
        }
        return null;
    }

    /**
     * The id must name a TextInputLayout, whose inner EditText is returned.
     */
    private static EditText field(android.app.Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText();
    }

    /**
     * Opens settings from the invoice list's menu and returns only once the org name field shows
     * "Acme Test", so later edits are made after the load has filled the form.
     */
    private SettingInvoiceActivity openSettings() {
        InvoiceListActivity list = openInvoiceList(server -> { });
        SignedIn.clickMenu(list, R.id.action_setting);
        Intent next = SignedIn.nextStarted();
        assertEquals(SettingInvoiceActivity.class.getName(), next.getComponent().getClassName());
        SettingInvoiceActivity settings = SignedIn.<SettingInvoiceActivity>start(next).get();
        // The failure message includes the field's current text and the server config, to show
        // what was loaded instead.
        assertTrue("settings loaded: " + field(settings, R.id.tOrgName).getText() + " " + SignedIn.server().qiConfigOf(s.orgId()),
                SignedIn.waitFor(() -> "Acme Test".equals(field(settings, R.id.tOrgName).getText().toString())));
        return settings;
    }

    /** Signs in with one lead (more seeded by the callback), opens its details and taps its Invoice button. */
    private InvoiceListActivity openInvoiceList(java.util.function.Consumer<stubserver.StubServer> seed) {
        // The home callback seeds the lead and then runs the test's own seeding, so everything
        // exists on the server before the app first syncs.
        s = SignedIn.home(u -> {
            leadId = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com");
            seed.accept(SignedIn.server());
        });
        ListView leads = s.leadsTab().getView().findViewById(R.id.listViewLead);
        // The leads list fills asynchronously, so the test waits for its one row before tapping
        // it.
        assertTrue("lead listed", SignedIn.waitFor(() -> leads.getAdapter().getCount() == 1));
        // Taps row 0 using a freshly inflated row view from the adapter.
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
        byText(details.getWindow().getDecorView(), "Invoice").performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(InvoiceListActivity.class.getName(), next.getComponent().getClassName());
        InvoiceListActivity list = SignedIn.<InvoiceListActivity>start(next).get();
        // Lets the list screen's first loads run before the test continues.
        SignedIn.idle();
        return list;
    }

    /** The list of one tab (0 quotes, 1 invoices) of the quotes screen. */
    private static RecyclerView recycler(InvoiceListActivity list, int tab) {
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Selecting a tab only takes effect once the main looper runs, so the test idles first.
        SignedIn.idle();
        ViewPager2 pager = list.findViewById(R.id.viewpager);
        // ViewPager2's first child is its internal RecyclerView. Laying it out attaches the page
        // fragments, so they have views to search.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        layout(pages);
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Tab 1 wants the InvoiceFragment. Any other tab number wants the EstimateFragment.
            boolean wanted = tab == 1 ? f instanceof com.ralderio.evh.invoice.InvoiceFragment : f instanceof com.ralderio.evh.invoice.EstimateFragment;
            if (wanted && f.getView() != null) return f.getView().findViewById(R.id.recyclerInvoice);
        }
        // Reached when no fragment of the wanted type has a view yet.
        throw new AssertionError("tab " + tab + " not shown");
    }

    private static View row(RecyclerView list, int position) {
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View v) {
        // A fixed, exact 1080 × 1920 size, so that rows get laid out however the window is sized.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Taps a row of a tab twice (expand, then open) and starts the preview it opens. */
    private InvoicePreviewActivity openFromList(InvoiceListActivity list, int tab) {
        RecyclerView rows = recycler(list, tab);
        // Expects the tab to list exactly one record.
        assertTrue("listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        View row = row(rows, 0);
        // The first tap expands the row and the second opens the preview.
        row.performClick();
        row.performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(InvoicePreviewActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.<InvoicePreviewActivity>start(next).get();
    }

    /** Opens the preview's speed dial and taps the shown item with this label. */
    private static void tapFab(InvoicePreviewActivity preview, String label) {
        FabSpeedDial fab = preview.findViewById(R.id.fabMenu);
        // The main button must be opened first, so that the mini items can be clicked.
        fab.getMainFab().performClick();
        // Scans the items from index 0 until one's text equals label; the loop has no upper bound
        // of its own.
        for (int i = 0; ; i++) {
            TextView text = fab.getMiniFabTextView(i);
            if (label.contentEquals(text.getText())) {
                assertEquals(label + " offered", View.VISIBLE, text.getVisibility());
                fab.getMiniFab(i).performClick();
                // Lets the tapped action's work run before the caller checks its effects.
                SignedIn.idle();
                return;
            }
        }
    }

    private static View byText(View v, String text) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals the string, or null when none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
