package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.invoice.InvoiceListActivity;
import com.ralderio.evh.invoice.InvoicePreviewActivity;
import com.ralderio.evh.util.FileUtils;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

/** Groups F (check-in, attachments), G (calls, SMS, e-mail, templates, pages), H (WhatsApp) and O3 (PDFs). */
@RunWith(AppTestRunner.class)
public class CommunicationJobsTest {

    private SignedIn s;
    private long leadId;

    /** O3: a quote's preview fetches the PDF the server makes from the quote, writes it, and offers Share. */
    @Test
    public void quotePdfWrittenAndShared() throws Exception {
        long[] id = new long[1];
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

        File pdf = new File(FileUtils.Folders.INVOICE, id[0] + ".pdf");
        assertTrue("PDF written", SignedIn.waitFor(() -> pdf.length() > 0));
        try (PDDocument doc = PDDocument.load(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Audit") && text.contains("Total: USD 1000.00") && text.contains("Anita Rao"));
        }
        FabSpeedDial fab = preview.findViewById(R.id.fabMenu);
        assertTrue("Share offered", SignedIn.waitFor(() -> fab.getMiniFabTextView(4).getVisibility() == View.VISIBLE));
        shareableAppFolder();
        fab.getMainFab().performClick();
        fab.getMiniFab(4).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ---- helpers ----

    /** Signs in with one lead, Anita Rao (more seeded by the callback), and opens her details from the Leads tab. */
    private LeadDetailsActivity openLead(java.util.function.Consumer<stubserver.StubServer> seed) {
        s = SignedIn.home(u -> {
            leadId = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com");
            seed.accept(SignedIn.server());
        });
        ListView leads = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue("lead listed", SignedIn.waitFor(() -> leads.getAdapter().getCount() == 1));
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        return SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
    }

    /**
     * Robolectric gives each test new storage folders, while FileUtils.Folders and FileProvider's path cache keep
     * those of the test that first used them; the cached provider paths are given the app folder FileUtils uses
     * (as in ExportJobsTest).
     */
    private static void shareableAppFolder() throws Exception {
        String authority = "com.ralderio.evh.provider";
        try {
            androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), authority,
                    new File(RuntimeEnvironment.getApplication().getFilesDir(), "x"));
        } catch (IllegalArgumentException earlierTestsFolders) {
            // already cached
        }
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Object strategy = ((Map<?, ?>) cache.get(null)).get(authority);
        java.lang.reflect.Method addRoot = strategy.getClass().getDeclaredMethod("addRoot", String.class, File.class);
        addRoot.setAccessible(true);
        addRoot.invoke(strategy, "app_root", new File(FileUtils.Folders.APP_ROOT));
    }
}
