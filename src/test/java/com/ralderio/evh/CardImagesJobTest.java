/*
 * Runs the add-business-card flow under Robolectric. A lead's details screen is opened through
 * CommunicationJobsTest, and the card screen is started from the intent that details launched for
 * result. A small PNG written to the cache is then returned through a test content provider as the
 * image picker's result. The test checks that the image is shown, that the local visitor row gets
 * an uploaded URL whose server object matches the file's size, and that the row is flagged as
 * modified.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ralderio.evh.activity.BusinessCardViewActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The card images saved on a lead. */
@RunWith(AppTestRunner.class)
public class CardImagesJobTest {

    /** A lead's "add business card" opens the card screen; a front image picked there is shown, uploaded, and its URL saved as the lead's bcFileName for sync. */
    @Test
    public void frontImagePickedStoredAndShown() throws Exception {
        CommunicationJobsTest lead = new CommunicationJobsTest();
        LeadDetailsActivity details = lead.openLead(server -> { });
        SignedIn.clickMenu(details, R.id.action_add_bisiness_card);
        // The card screen runs with the same intent the lead screen launched for result, so it
        // gets the extras that screen passed.
        BusinessCardViewActivity cards = SignedIn.<BusinessCardViewActivity>start(
                CommunicationJobsTest.startedForResult(details, BusinessCardViewActivity.class.getName())).get();
        SignedIn.idle();
        View front = cards.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, front.findViewById(R.id.emptyView).getVisibility());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40x24 bitmap compressed to PNG at quality 100; the file's byte length is later
            // compared with the server object, so the bytes must be uploaded unchanged.
            Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CommunicationJobsTest.PickedDocuments.file = picked;
        // Both providers are registered before the gallery click: one resolves the picked content
        // URI, and the other is the one Picasso uses to load the image.
        Robolectric.setupContentProvider(CommunicationJobsTest.PickedDocuments.class, "com.ralderio.evh.test.documents");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.ralderio.evh.com.squareup.picasso");
        front.findViewById(R.id.fabGallery).performClick();
        Intent picker = CommunicationJobsTest.startedForResult(cards, MediaStore.ACTION_PICK_IMAGES);
        // Stands in for the user's pick: RESULT_OK with a URI under the authority registered
        // above.
        shadowOf(cards).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.ralderio.evh.test.documents/card.png")));

        ImageView image = front.findViewById(R.id.imageView);
        assertEquals(View.GONE, front.findViewById(R.id.emptyView).getVisibility());
        assertTrue("shown", SignedIn.waitFor(() -> image.getDrawable() != null));
        Visitor[] local = new Visitor[1];
        // The one-element array lets the polling lambda keep the last visitor it fetched, for the
        // asserts below; waitFor keeps polling until the upload has set the URL.
        assertTrue("uploaded", SignedIn.waitFor(() -> (local[0] = SignedIn.db().getVisitorDetailsByServerId((int) lead.leadId)).getBizCardUrl1() != null));
        assertEquals(picked.length(), SignedIn.server().s3Object(local[0].getBizCardUrl1()).length);
        assertEquals("queued for sync", 1, local[0].getModified());
        assertTrue(local[0].getVcardUri().startsWith("file:"));
    }
}
