package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

/** Exporting the current list's leads to an Excel file from home's drawer. */
@RunWith(AppTestRunner.class)
public class ExportJobsTest {

    private SignedIn s;

    /** The trial's export writes the list's leads to an .xls file, offers to share it and logs the export. */
    @Test
    public void exportLeadsToExcelAndShare() throws Exception {
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            SignedIn.server().seedLead(event, "Anita Rao", "anita@client-test.com");
            SignedIn.server().seedLead(event, "Ben Ode", "ben@client-test.com");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        MaterialDialog trial = export();
        assertEquals(s.context().getString(R.string.export_alert_trial_plan), trial.getContentView().getText().toString());
        trial.getActionButton(DialogAction.NEUTRAL).performClick();
        SignedIn.idle();

        MaterialDialog done = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(s.context().getString(R.string.export_sucess), done.getTitleView().getText().toString());
        done.getActionButton(DialogAction.NEUTRAL).performClick();
        Intent share = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" " + s.context().getString(R.string.exported_data)));
        Sheet sheet = sheetOf(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(3, sheet.getRows());
        assertEquals("First Name", sheet.getCell(2, 0).getContents());
        assertEquals("Expo 2026", sheet.getCell(1, 1).getContents());
        assertTrue(sheet.getCell(2, 1).getContents().equals("Anita Rao") || sheet.getCell(2, 2).getContents().equals("Anita Rao"));

        assertTrue("export logged", SignedIn.waitFor(() -> SignedIn.server().logsOf("exportLeads").stream()
                .anyMatch(r -> ((Number) r.get("organizationId")).longValue() == s.orgId()
                        && ((Number) r.get("param1")).intValue() == 2)));
    }

    /** Rules: a trial exports at most 25 leads once; a second export offers the upgrade instead. */
    @Test
    public void trialExportCappedAndOnce() throws Exception {
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            for (int i = 0; i < 30; i++) SignedIn.server().seedLead(event, "Lead " + i, "lead" + i + "@client-test.com");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 30));
        File dir = new File(FileUtils.Folders.EXPORT);
        File[] old = dir.listFiles();
        if (old != null) for (File f : old) f.delete();
        export().getActionButton(DialogAction.NEUTRAL).performClick();
        SignedIn.idle();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertEquals(26, Workbook.getWorkbook(files[0]).getSheet(0).getRows());

        MaterialDialog again = export();
        assertEquals(s.context().getString(R.string.export_limit), again.getContentView().getText().toString());
        assertEquals(1, dir.listFiles().length);
    }

    /** Taps Export in home's drawer and returns the dialog it brings up. */
    private MaterialDialog export() throws Exception {
        shareableAppFolder();
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_export, 0);
        SignedIn.idle();
        return SignedIn.<MaterialDialog>shownDialog();
    }

    /**
     * Robolectric gives each test a new app with new storage folders, while FileUtils.Folders and
     * FileProvider's path cache keep those of the test that first used each; the cached provider paths
     * are given the app folder FileUtils uses, so that its files can be shared as on a device.
     */
    private static void shareableAppFolder() throws Exception {
        String authority = "com.ralderio.evh.provider";
        try {
            FileProvider.getUriForFile(app(), authority, new File(app().getFilesDir(), "x")); // fills the cache
        } catch (IllegalArgumentException earlierTestsFolders) {
            // already cached, with an earlier test's folders
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Object strategy = ((Map<?, ?>) cache.get(null)).get(authority);
        Method addRoot = strategy.getClass().getDeclaredMethod("addRoot", String.class, File.class);
        addRoot.setAccessible(true);
        addRoot.invoke(strategy, "app_root", new File(FileUtils.Folders.APP_ROOT));
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The sheet of the exported file a shared content URI names. */
    private static Sheet sheetOf(Uri uri) throws Exception {
        return Workbook.getWorkbook(new File(FileUtils.Folders.EXPORT, uri.getLastPathSegment())).getSheet(0);
    }
}
