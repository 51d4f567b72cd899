/*
 * Drives each way of capturing a lead through the app's own screens under Robolectric and checks
 * what gets stored. Every test starts from SignedIn.home, sometimes seeding the stub server first,
 * then walks through screens with SignedIn.nextStarted and SignedIn.start; the results of pickers
 * and scanners are handed back with receiveResult, as the system would deliver them. The input is
 * made by the test itself: a vCard file, rows in the Contacts provider, a QR code painted into a
 * camera frame, or a card image drawn with AWT and cropped through SignedIn.pickAndCrop. Stored
 * leads are read back from SignedIn.db() by e-mail or mobile. Contacts must be installed with
 * setupContentProvider before add is called, because add writes into the database that onCreate
 * creates.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.AddBusinessCardActivity;
import com.ralderio.evh.bizcardscanner.ScanActivity;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.ralderio.evh.activity.AddLeadMoreWaysActivity;
import com.ralderio.evh.activity.ContactsImportActivity;
import com.ralderio.evh.activity.LeadAddActivity;
import com.ralderio.evh.activity.ManageUsersActivity;
import com.ralderio.evh.activity.UserBusinessCardActivity;
import com.ralderio.evh.activity.QRReaderActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralderio.evh.model.Visitor;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/** Capturing leads: business cards, vCards, QR codes and phone contacts, through the app's screens. */
@RunWith(AppTestRunner.class)
public class CaptureJobsTest {

    /** A vCard picked in "More ways" opens the lead form filled from it (a Kenyan mobile); saved, it is a lead from a vCard. */
    @Test
    public void vCardBecomesALead() throws Exception {
        // No seeding callback, so the database holds only what the home screen synced.
        SignedIn s = SignedIn.home();
        AddLeadMoreWaysActivity hub = openHub(s);
        File vcf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.vcf");
        // vCard lines end in CRLF as the format prescribes; the file goes to the app's cache
        // directory, where a file URI can point at it.
        Files.write(vcf.toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Okafor;Ada;;;\r\nFN:Ada Okafor\r\nORG:Brightline Ltd\r\n"
                + "TEL;TYPE=CELL:+254 712 345678\r\nTEL;TYPE=WORK:+254 20 765 4321\r\nEMAIL:ada@brightline-test.com\r\nEND:VCARD\r\n")
                .getBytes(StandardCharsets.UTF_8));
        // The vCard button opens the system document picker for a result; the test checks that
        // request and answers it with the file's URI.
        hub.findViewById(R.id.bAddVcf).performClick();
        Intent picker = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(hub).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(vcf)));
        // The picker and any other intents started before the form are skipped; only the lead form
        // is opened.
        Intent form = nextScreen(LeadAddActivity.class);
        Visitor lead = saveForm(SignedIn.<LeadAddActivity>start(form).get(), "ada@brightline-test.com");
        assertEquals("Ada", lead.getFirstName());
        assertEquals("Okafor", lead.getLastName());
        assertEquals("Brightline Ltd", lead.getOrganizationName());
        // Non-digits are stripped and only the ending is compared, so spacing or a leading country
        // code in the stored mobile does not matter.
        assertTrue(lead.getMobile(), lead.getMobile().replaceAll("\\D", "").endsWith("712345678"));
        // The +254 prefix must be split off into the mobile code field rather than kept in the
        // number.
        assertEquals("+254", lead.getMobileCode());
        assertTrue(lead.getAlternatePhone(), lead.getAlternatePhone().replaceAll("\\D", "").endsWith("207654321"));
        // Lead source code for a lead captured from a vCard.
        assertEquals("M_VC", lead.getLeadSource());
    }

    /** Three contacts imported into a list, one already a lead by its mobile: two new leads, one marked and skipped. */
    @Test
    public void contactsImportIntoAList() {
        // Seeds a lead whose mobile is the same as the third contact's, so the import must
        // recognise that contact as a lead already.
        SignedIn s = SignedIn.home(u -> SignedIn.server().updateLead(SignedIn.server().seedLead(
                ((Number) u.get("seedEventId")).longValue(), "Known", "known@lead-test.com"), "mobile", "9876501234"));
        // The provider is installed under the real contacts authority, so the app's
        // ContactsContract queries reach it; it must exist before Contacts.add, which writes to
        // its database.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.add("Bea Lindqvist", "+46 70 123 4567", "bea@north-test.com");
        Contacts.add("Carl Mensah", "+233 24 555 0101", null);
        // Same digits as the seeded lead, with no country code.
        Contacts.add("Adam Known", "9876501234", null);
        // The import screen reads contacts only when the permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        s.tapAddMenu(2);
        Intent intent = SignedIn.nextStarted();
        assertEquals(ContactsImportActivity.class.getName(), intent.getComponent().getClassName());
        ContactsImportActivity screen = SignedIn.<ContactsImportActivity>start(intent).get();
        ListView list = screen.findViewById(R.id.list_contact);
        // Rows come from a query, so the test waits until all three are listed.
        assertTrue(SignedIn.waitFor(() -> list.getCount() == 3));
        SignedIn.idle();
        // The list is sorted by name, so the contact that is already a lead is row 0 and shows the
        // badge; row 1 does not.
        assertEquals(View.VISIBLE, badge(list, 0)); // rows by name: Adam Known, Bea, Carl
        assertEquals(View.GONE, badge(list, 1));
        screen.findViewById(R.id.btnSelectAll).performClick();
        // Saving with all rows selected asks which list to import into; position 1 picks the first
        // list after the spinner's starting position.
        SignedIn.clickMenu(screen, R.id.save);
        MaterialDialog dialog = SignedIn.<MaterialDialog>shownDialog();
        ((android.widget.Spinner) dialog.getCustomView().findViewById(R.id.contactListSelect)).setSelection(1);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The screen finishes once the import is done.
        assertTrue(SignedIn.waitFor(screen::isFinishing));
        // The stored mobile drops the country code: "+233 24 555 0101" becomes 245550101, and
        // exactly one lead has it.
        assertEquals(1, SignedIn.db().getDuplicateVisitorIDsByEmailMobile("", "245550101").size());
        // Still one lead with this mobile: the known contact was skipped, not added again.
        assertEquals(1, SignedIn.db().getDuplicateVisitorIDsByEmailMobile("", "9876501234").size());
        Visitor bea = SignedIn.db().getDuplicateVisitorByEmailMobile("bea@north-test.com", "").get(0);
        assertEquals("M_CON", bea.getLeadSource());
        // "+46 70 123 4567" loses its +46 and its spaces and is stored as 701234567.
        assertEquals("701234567", bea.getMobile());
    }

    /** The next screen of the given class that the app opens (pickers and screens run through before skipped). */
    private static Intent nextScreen(Class<?> type) {
        // Intents with no component (pickers, for example) or of another class are drained and
        // dropped; the loop ends at the first match or when nextStarted returns null.
        Intent next = SignedIn.nextStarted();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()))) {
            next = SignedIn.nextStarted();
        }
        // Null here means the queue ran out without the wanted screen, which fails the test with
        // the class's name.
        assertNotNull(type.getSimpleName() + " opened", next);
        return next;
    }

    /** Settings' business card shows the user's card; its share button sends the card as text. */
    @Test
    public void myBusinessCardIsShownAndShared() {
        SignedIn s = SignedIn.home();
        // Opens Settings from the navigation drawer.
        SettingsJobsTest.drawer(s, R.id.action_setting);
        Activity settings = SignedIn.start(SignedIn.nextStarted()).get();
        settings.findViewById(R.id.businesscard).performClick();
        UserBusinessCardActivity card = SignedIn.<UserBusinessCardActivity>start(nextScreen(UserBusinessCardActivity.class)).get();
        assertTrue(((TextView) card.findViewById(R.id.tv_bc_leadMail)).getText().toString().contains((String) s.user.get("email")));
        card.findViewById(R.id.bShareBC).performClick();
        // The share button starts a chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains((String) s.user.get("email")));
        // The info menu item shows a dialog titled with the digital business card string.
        SignedIn.clickMenu(card, R.id.iv_bc_info);
        assertEquals(card.getString(R.string.share_digi_business),
                SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString());
    }

    /** With the server down, Settings' business card still shows the stored user's card. */
    @Test
    public void myBusinessCardShownWhenServerDown() {
        SignedIn s = SignedIn.home();
        SettingsJobsTest.drawer(s, R.id.action_setting);
        Activity settings = SignedIn.start(SignedIn.nextStarted()).get();
        try {
            // The flag is set before the card screen opens, so its reload from the server fails
            // and only stored data is left to show.
            SignedIn.server().maintenance = true;
            settings.findViewById(R.id.businesscard).performClick();
            UserBusinessCardActivity card = SignedIn.<UserBusinessCardActivity>start(nextScreen(UserBusinessCardActivity.class)).get();
            // The error toast proves that the reload was tried and failed, so the name and e-mail
            // checked below come from the stored user.
            assertTrue("reload failed", SignedIn.waitFor(() -> card.getString(R.string.server_returned_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
            assertEquals(s.user.get("firstName") + " " + s.user.get("lastName"), ((TextView) card.findViewById(R.id.tv_bc_leadName)).getText().toString());
            assertTrue(((TextView) card.findViewById(R.id.tv_bc_leadMail)).getText().toString().contains((String) s.user.get("email")));
        } finally {
            // Cleared in finally, so the flag is reset even when an assertion fails.
            SignedIn.server().maintenance = false;
        }
    }

    /** The team's "+", "Import contact" picks one phone contact; the add-user sheet comes back filled from it. */
    @Test
    public void contactPickedForANewUser() {
        SignedIn s = SignedIn.home();
        // One contact is enough: the picker list must show exactly one row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.add("Bea Lindqvist", "+46 70 123 4567", "bea@north-test.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SettingsJobsTest.drawer(s, R.id.action_manage_users);
        ManageUsersActivity team = SignedIn.<ManageUsersActivity>start(nextScreen(ManageUsersActivity.class)).get();
        // The team screen's add button offers choices; picking import contact starts the contacts
        // screen for a result.
        TeamJobsTest.pickAddChoice(team, R.string.import_contact);
        Intent pick = shadowOf(team).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent the team screen started, so it runs in picking
        // mode rather than import mode.
        ContactsImportActivity picker = Robolectric.buildActivity(ContactsImportActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list_contact);
        assertTrue(SignedIn.waitFor(() -> list.getCount() == 1));
        // Tapping the only row selects it; save then finishes the picker with that contact as its
        // result.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        SignedIn.clickMenu(picker, R.id.save);
        assertTrue(SignedIn.waitFor(picker::isFinishing));
        // Hands the picker's result code and data back to the team screen, as the system does when
        // a started-for-result activity finishes.
        shadowOf(team).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SignedIn.idle();
        // The add-user sheet is the fragment tagged "Add User"; its fields must be filled from the
        // picked contact.
        View sheet = team.getSupportFragmentManager().findFragmentByTag("Add User").getView();
        assertEquals("Bea", ((TextView) sheet.findViewById(R.id.user_input_firstname)).getText().toString());
        assertEquals("Lindqvist", ((TextView) sheet.findViewById(R.id.user_input_lastname)).getText().toString());
        assertEquals("bea@north-test.com", ((TextView) sheet.findViewById(R.id.user_input_email)).getText().toString());
        // As in the import, +46 and the spaces are dropped from "+46 70 123 4567", leaving
        // 701234567.
        assertEquals("701234567", ((TextView) sheet.findViewById(R.id.tMobile)).getText().toString());
    }

    /** "Scan QR" opens the scanner; a camera frame holding a vCard QR code fills the lead form. */
    @Test
    public void qrCodeFillsTheLeadForm() throws Exception {
        SignedIn s = SignedIn.home();
        AddLeadMoreWaysActivity hub = openHub(s);
        // Registers a back-facing camera with Robolectric, so the scanner finds one to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The hub's option is found by its visible text and clicked.
        clickText(hub.getWindow().getDecorView(), "Scan QR code");
        Intent scan = shadowOf(hub).getNextStartedActivityForResult().intent;
        QRReaderActivity reader = Robolectric.buildActivity(QRReaderActivity.class, scan).setup().get();
        ZXingScannerView scanner = reader.findViewById(R.id.scannerView);
        // The scanner opens its camera asynchronously; the private mCameraWrapper field turns
        // non-null once that is done.
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        assertTrue("camera opened", SignedIn.waitFor(() -> wrapper.get(scanner) != null));
        Camera camera = ((CameraWrapper) wrapper.get(scanner)).mCamera;
        // The preview's surface comes up (Robolectric's surface has no Surface, so its size change is the test's).
        Field previewField = BarcodeScannerView.class.getDeclaredField("mPreview");
        previewField.setAccessible(true);
        CameraPreview preview = (CameraPreview) previewField.get(scanner);
        // The surface callback is invoked by hand and the preview started, so the camera is
        // previewing before a frame is fed.
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview();
        assertTrue(shadowOf(camera).isPreviewing());
        // The frame must match the preview size that the camera was configured with.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String vcard = "BEGIN:VCARD\nVERSION:3.0\nN:Tanaka;Yui\nORG:Kumo Systems\nTEL;TYPE=CELL:+81 90 1234 5678\n"
                + "EMAIL:yui@kumo-test.jp\nEND:VCARD";
        // The code, drawn in the middle of the viewfinder's part of the frame.
        android.graphics.Rect finder = scanner.getFramingRectInPreview(size.width, size.height);
        // The QR code is square, as large as the shorter side of the viewfinder rectangle.
        int side = Math.min(finder.width(), finder.height());
        BitMatrix qr = new QRCodeWriter().encode(vcard, BarcodeFormat.QR_CODE, side, side);
        // Only the luminance bytes are written; the chroma part stays zero. For a 640x480 preview
        // the array has 460800 bytes, of which the first 307200 are luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the luminance plane, then chroma
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Maps frame pixels onto the code so that its centre lands on the viewfinder's
                // centre; with the centre at x 320 and a side of 200, frame x 220 maps to code
                // column 0.
                int qx = x - finder.centerX() + side / 2, qy = y - finder.centerY() + side / 2;
                // Pixels outside the code stay white, giving the decoder a plain border around it.
                boolean dark = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Delivers the frame as one preview callback, the way the camera hands frames to the
        // scanner.
        shadowOf(camera).invokePreviewCallback(frame);
        // The reader finishes once it decodes the code; its result then goes back to the hub.
        assertTrue("code read", SignedIn.waitFor(reader::isFinishing));
        shadowOf(hub).receiveResult(scan, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        Intent form = nextScreen(LeadAddActivity.class);
        Visitor lead = saveForm(SignedIn.<LeadAddActivity>start(form).get(), "yui@kumo-test.jp");
        assertEquals("Yui", lead.getFirstName());
        assertEquals("Kumo Systems", lead.getOrganizationName());
        // Lead source code for a lead captured from a QR code.
        assertEquals("M_QR", lead.getLeadSource());
    }

    /**
     * A card image picked in the scanner is cropped, read (OCR) and parsed into the lead form, where a tapped line
     * fills the field in focus; saved, it is a lead with those fields, and the success dialog's Next opens the scanner
     * for the next card.
     */
    @Test
    public void businessCardScannedIntoALead() throws Exception {
        // The card image carries six lines; the scanner's OCR must read them and parse them into
        // the form's fields.
        AddBusinessCardActivity form = scanCard(SignedIn.home(), "Priya Raman", "Sales Director", "Lumen Tech Pvt Ltd",
                "M: +91 98450 12345", "Tel: +91 80 4123 4567", "priya@lumentech-test.in");
        // Parsing runs asynchronously, so the test waits for the last name to appear.
        assertTrue("fields filled", SignedIn.waitFor(() -> "Raman".equals(((TextView) form.findViewById(R.id.tLastName)).getText().toString())));
        // A recognised line tapped in the chip list fills the field in focus, with the part that field takes.
        TextView direct = form.findViewById(R.id.tPhoneDirect);
        // The chip list fills the field that has focus, so the direct phone field is focused
        // first.
        direct.requestFocus();
        RecyclerView chips = form.findViewById(R.id.chipsGroup);
        assertTrue("chips shown", SignedIn.waitFor(() -> chips.getChildCount() > 0));
        clickText(chips, "Tel: +91 80 4123 4567");
        // Only the number goes into the field; the "Tel: " label is dropped.
        assertEquals("+91 80 4123 4567", direct.getText().toString());
        saveCard(form);
        // Saving may be asynchronous, so the test polls for the lead by its e-mail, then reloads
        // the full record by id.
        assertTrue("lead stored", SignedIn.waitFor(() -> !SignedIn.db().getDuplicateVisitorByEmailMobile("priya@lumentech-test.in", "").isEmpty()));
        Visitor lead = SignedIn.db().getVisitorDetailsById(SignedIn.db().getDuplicateVisitorByEmailMobile("priya@lumentech-test.in", "").get(0).getId());
        assertEquals("Priya", lead.getFirstName());
        assertEquals("Lumen Tech Pvt Ltd", lead.getOrganizationName());
        assertEquals("Sales Director", lead.getDesignation());
        // From "M: +91 98450 12345" the mobile keeps its ten digits without the +91 and the
        // spaces.
        assertEquals("9845012345", lead.getMobile());
        // The alternate phone keeps its +91 but loses the spaces.
        assertEquals("+918041234567", lead.getAlternatePhone());
        // The success dialog's positive button opens the scanner for the next card, which
        // nextScreen asserts.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        nextScreen(ScanActivity.class);
    }

    /** Duplicate check: a card whose e-mail is already a lead's asks first; "Add anyway" then adds it. */
    @Test
    public void scannedCardOfAKnownLeadAsksBeforeAdding() throws Exception {
        // Seeds a lead with the same e-mail as the card, so saving must raise the duplicate
        // prompt.
        SignedIn s = SignedIn.home(u -> SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Omar", "omar@dunes-test.ae"));
        AddBusinessCardActivity form = scanCard(s, "Omar Haddad", "Managing Director", "Dunes Trading LLC", "omar@dunes-test.ae");
        assertTrue("fields filled", SignedIn.waitFor(() -> "Haddad".equals(((TextView) form.findViewById(R.id.tLastName)).getText().toString())));
        saveCard(form);
        MaterialDialog asked = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(form.getString(R.string.lead_already_exists), asked.getTitleView().getText().toString());
        // While the prompt is open, only the seeded lead exists.
        assertEquals(1, SignedIn.db().getDuplicateVisitorByEmailMobile("omar@dunes-test.ae", "").size());
        asked.getActionButton(DialogAction.POSITIVE).performClick();
        // Adding anyway stores a second lead with that e-mail.
        assertTrue("added anyway", SignedIn.waitFor(() -> SignedIn.db().getDuplicateVisitorByEmailMobile("omar@dunes-test.ae", "").size() == 2));
    }

    /** Opens the scanner from "More ways", picks a card image with these lines from the gallery, crops it and returns the filled card form. */
    private static AddBusinessCardActivity scanCard(SignedIn s, String... lines) throws Exception {
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test, and keeps ML
        // Kit's context (static) from an earlier test of this class, which is dropped first.
        for (Field f : MlKitContext.class.getDeclaredFields()) {
            // Every static MlKitContext field is cleared, so the provider below makes a new
            // context for this test's application.
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == MlKitContext.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // The authority is the one under which the app's manifest declares ML Kit's init provider.
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.ralderio.evh.mlkitinitprovider");
        AddLeadMoreWaysActivity hub = openHub(s);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickText(hub.getWindow().getDecorView(), "Scan business card");
        // The scanner is preceded by an intro dialog, whose positive button moves on.
        MaterialDialog intro = SignedIn.<MaterialDialog>shownDialog();
        intro.getActionButton(DialogAction.POSITIVE).performClick();
        ScanActivity scan = SignedIn.<ScanActivity>start(nextScreen(ScanActivity.class)).get();
        // If OpenCV failed to load, the scanner would show another dialog; the latest dialog being
        // still the intro proves that it did not.
        assertSame("OpenCV loaded (no 'device not supported' dialog)", intro, ShadowDialog.getLatestDialog());
        scan.findViewById(R.id.bGallery).performClick();
        // The gallery button starts an image picker; pickAndCrop answers it with the drawn card
        // and passes through cropping.
        SignedIn.pickAndCrop(scan, cardImage(lines));
        AddBusinessCardActivity form = SignedIn.<AddBusinessCardActivity>start(nextScreen(AddBusinessCardActivity.class)).get();
        // The card slider turns its pages from a timer thread that outlives the test; a turn that lands while
        // Robolectric starts the next test lays out this screen with no application up, and fails that test.
        ((com.daimajia.slider.library.SliderLayout) form.findViewById(R.id.slider)).stopAutoCycle();
        return form;
    }

    /** Picks the synced list on the card form and taps save. */
    private static void saveCard(AddBusinessCardActivity form) {
        ((android.widget.Spinner) form.findViewById(R.id.spEvent)).setSelection(1);
        // Lets the spinner's selection be handled before save is tapped.
        SignedIn.idle();
        SignedIn.clickMenu(form, R.id.action_save);
    }

    /** A white card with the given lines in black, as a PNG file. */
    private static File cardImage(String... lines) throws Exception {
        // Height grows 110 px per line on top of a 160 px margin; six lines give 1400 by 820.
        BufferedImage img = new BufferedImage(1400, 160 + lines.length * 110, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 44));
        // Baselines sit 110 px apart starting at 120, so the sixth line's baseline is at 670.
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 80, 120 + i * 110);
        // The same cache file is overwritten on every call.
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        ImageIO.write(img, "png", card);
        return card;
    }

    /**
     * Clicks every TextView whose text matches, anywhere below the view, not only the first one;
     * contentEquals compares styled text by its characters.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) view.performClick();
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /**
     * getChildAt counts the rows on screen, so row matches the adapter position only while the
     * list is scrolled to its top.
     */
    private static int badge(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.ivhelloleads).getVisibility();
    }

    private static AddLeadMoreWaysActivity openHub(SignedIn s) {
        // The add menu's entry at index 5 opens the screen of more capture ways, as the assertion
        // below checks.
        s.tapAddMenu(5);
        Intent intent = SignedIn.nextStarted();
        assertEquals(AddLeadMoreWaysActivity.class.getName(), intent.getComponent().getClassName());
        return SignedIn.<AddLeadMoreWaysActivity>start(intent).get();
    }

    /** Picks the synced list on a lead form already filled, saves it and returns the stored lead found by its email. */
    private static Visitor saveForm(LeadAddActivity form, String email) {
        ((android.widget.Spinner) form.findViewById(R.id.spEvent)).setSelection(1);
        SignedIn.idle();
        SignedIn.clickMenu(form, R.id.save);
        // The first lead found with the e-mail is reloaded in full by its id.
        assertTrue("lead stored", SignedIn.waitFor(() -> !SignedIn.db().getDuplicateVisitorByEmailMobile(email, "").isEmpty()));
        List<Visitor> rows = SignedIn.db().getDuplicateVisitorByEmailMobile(email, "");
        return SignedIn.db().getVisitorDetailsById(rows.get(0).getId());
    }

    /** The phone's contacts: a small provider on SQLite under the contacts authority, filled by the tests. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by onCreate and used by the static add, so add works only once the provider has been
         * set up.
         */
        private static SQLiteDatabase db;

        static void add(String name, String phone, String email) {
            ContentValues c = new ContentValues();
            c.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            // The new row id of the contact becomes the contact_id of its data rows.
            long id = db.insert("contacts", null, c);
            data(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            // A null e-mail adds no e-mail row; the e-mail's type is left 0.
            if (email != null) data(id, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email, 0);
        }

        private static void data(long contact, String mime, String value, int type) {
            ContentValues d = new ContentValues();
            d.put("contact_id", contact);
            d.put("mimetype", mime);
            // data1 and data2 are the ContactsContract columns for a number or address and for its
            // type.
            d.put("data1", value);
            d.put("data2", type);
            db.insert("data", null, d);
        }

        @Override
        public boolean onCreate() {
            // An in-memory database, so every setup of the provider starts with no contacts.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            // data4 and data7 to data10 exist only so that projections naming them, such as a
            // normalized number or postal fields, can be queried.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT,"
                    + " data2 INTEGER, data4 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            // Paths ending in /phones, /emails or /postals select the data rows of that MIME type;
            // other paths get no filter.
            String mime = path.endsWith("/phones") ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    : path.endsWith("/emails") ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                    : path.endsWith("/postals") ? ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE : null;
            // Paths under /contacts read the contacts table, the rest read the data table or the
            // filtered subquery, with the caller's projection, selection and order.
            String table = path.startsWith("/contacts") ? "contacts"
                    : mime == null ? "data" : "(SELECT * FROM data WHERE mimetype = '" + mime + "')";
            return db.query(table, projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries; type lookups and writes return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
