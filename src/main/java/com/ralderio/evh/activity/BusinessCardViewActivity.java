/*
 * Keeps a lead's two card images in step with a two-page pager. onCreate loads the lead and builds
 * pages on demand, remembering each in pages. Each page's capture, gallery and clear buttons
 * record its side and lead into setSide, which changes the lead, saves it and redraws through
 * showSide. When the lead already has a server id, a new image is also uploaded and its URL stored
 * on the lead once the upload returns.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.bizcardscanner.CameraActivity;
import com.ralderio.evh.databinding.ActivityBusinessCardViewBinding;
import com.ralderio.evh.databinding.LayoutBusinessCardViewBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.AwsS3Util;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.TextUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;

/**
 * The front and back business-card images of one lead (extra "id", the local lead id), one tab
 * each. Each side can be retaken with the camera, picked from the gallery or cleared; the change
 * is saved on the lead at once (and queued for sync, a new image uploaded to S3) and the screen then returns RESULT_OK so the
 * lead details reload.
 */
public class BusinessCardViewActivity extends AppCompatActivity {

    private ActivityBusinessCardViewBinding binding;
    private DBHandler dbHandler;
    private Visitor visitor;
    /**
     * Indexed by side. An entry is null until the pager creates that page and again after it is
     * destroyed, and showSide skips null entries.
     */
    private final LayoutBusinessCardViewBinding[] pages = new LayoutBusinessCardViewBinding[2];
    // The side (0 front, 1 back) the camera or gallery was opened for.
    private int pendingSide;

    /**
     * Both launchers are registered as fields, since registerForActivityResult must be called
     * before the activity starts. A cancel, or a result without a data uri, changes nothing.
     */
    private final ActivityResultLauncher<Intent> captureImage = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    setSide(pendingSide, result.getData().getData().toString());
                }
            });

    private final ActivityResultLauncher<PickVisualMediaRequest> pickImage = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(), uri -> {
                // A null uri means the picker was closed without a choice.
                if (uri != null) {
                    // Copied into the app's card folder, since the picked uri's grant does not last.
                    File file = FileUtils.copyFileFromUri(this, uri, FileUtils.Folders.BUSINESS_CARD,
                            FileUtils.generateFileName("card_", ".jpg"));
                    setSide(pendingSide, Uri.fromFile(file).toString());
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityBusinessCardViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.add_business_card));

        dbHandler = DBHandler.getInstance(this);
        visitor = dbHandler.getVisitorDetailsById(getIntent().getIntExtra("id", 0));
        // Without a lead the screen closes before the pager is set up.
        if (visitor == null) {
            finish();
            return;
        }

        binding.viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.bc_front_side : R.string.bc_back_side);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is attached to the container at inflation, and its root is returned as
                // the item key that isViewFromObject matches by identity.
                LayoutBusinessCardViewBinding page = LayoutBusinessCardViewBinding.inflate(getLayoutInflater(), container, true);
                pages[position] = page;
                page.fabCapture.setOnClickListener(v -> {
                    // The side is saved before launching because the result callbacks carry no
                    // side of their own.
                    pendingSide = position;
                    captureImage.launch(CameraActivity.createIntent(getApplicationContext(), FileUtils.Folders.BUSINESS_CARD));
                });
                page.fabGallery.setOnClickListener(v -> {
                    pendingSide = position;
                    pickImage.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                });
                page.fabClear.setOnClickListener(v -> setSide(position, null));
                // Called after the page is stored, since showSide looks the page up in pages.
                showSide(position);
                return page.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                // Cleared so later changes to this side skip the detached page.
                pages[position] = null;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        binding.tabs.setupWithViewPager(binding.viewpager);
    }

    /**
     * A local image (vcardUri) wins over the uploaded one (bcFileName) of the same side.
     */
    private String imageOf(int side) {
        // Example: a front side with no vcardUri but a set bizCardUrl1 shows the uploaded URL.
        String local = side == 0 ? visitor.getVcardUri() : visitor.getVcardUri2();
        if (TextUtils.isNotNull(local)) return local;
        return side == 0 ? visitor.getBizCardUrl1() : visitor.getBizCardUrl2();
    }

    private void showSide(int side) {
        LayoutBusinessCardViewBinding page = pages[side];
        if (page == null) return;
        String image = imageOf(side);
        boolean empty = TextUtils.isNull(image);
        page.emptyView.setText(R.string.bc_no_image);
        page.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        page.imageView.setVisibility(empty ? View.GONE : View.VISIBLE);
        page.fabClear.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            page.imageView.setImageDrawable(null);
        } else if (image.startsWith("/")) {
            Picasso.get().load(new File(image)).into(page.imageView);
        } else {
            Picasso.get().load(image).into(page.imageView);
        }
    }

    /**
     * Replaces (or with null clears) one side; the uploaded copy of that side is dropped too.
     */
    private void setSide(int side, String localUri) {
        if (side == 0) {
            visitor.setVcardUri(localUri);
            visitor.setBizCardUrl1(null);
        } else {
            visitor.setVcardUri2(localUri);
            visitor.setBizCardUrl2(null);
        }
        dbHandler.updateVisitor(visitor);
        // Every change, clearing included, marks the result OK so the caller reloads.
        setResult(RESULT_OK);
        showSide(side);
        // Nothing is uploaded when clearing or when the lead has no server id yet; only the local
        // image is kept.
        if (localUri != null && visitor.getServerVisitorId() != null) {
            // The image is uploaded too; its URL becomes the side's bcFileName, which syncs.
            String folderPath = "hls" + Account.getOrganizationId() + "/v" + visitor.getServerVisitorId() + "/businesscard/";
            new AwsS3Util(this).uploadFiles(folderPath, null, Collections.singletonList(new File(Uri.parse(localUri).getPath())), urls -> {
                // The upload may finish after the side was changed again, so the URL is stored
                // only if the side still holds the uri that was uploaded. The local uri stays set,
                // so imageOf keeps showing the local file.
                if (!localUri.equals(side == 0 ? visitor.getVcardUri() : visitor.getVcardUri2())) return;
                if (side == 0) visitor.setBizCardUrl1(urls.get(0));
                else visitor.setBizCardUrl2(urls.get(0));
                dbHandler.updateVisitor(visitor);
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
