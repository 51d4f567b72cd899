package com.ralderio.evh.activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.bizcardscanner.CameraActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.invoice.InvoiceListActivity;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.views.CircleTransform;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.squareup.picasso.Picasso;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Screen showing one lead's details, with follow-up state, profile photo, quick comments and
 * related and duplicate lead counts; it receives the attachment count through
 * AttachmentFragment.OnAttachmentCount.
 */
public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount {

    private Integer visitorId;
    private Event event;
    private volatile Visitor visitor;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    private ExecutorService executor;
    private final TextDrawable.IBuilder mDrawableBuilder;

    private AppCompatImageView ivProfile, crLocation;
    private AppCompatTextView crName;
    private AppCompatTextView lLeadName, lStage, lDuplicateLeads, lRecentActivity;
    private AppCompatTextView lPotential, lDesignation, lOrgName, lAboutLead, lAboutOrg;
    private AppCompatTextView lEmail, lTelephoneDirect, lTelephoneOffice, lFax, lDob, lMobile, lUrlRef1, lUrlRef2, lUrlRef3, lTags;
    private AppCompatTextView lFollowupDate, lFollowupTo, lAddress, lLinkedin, lWebsite, lDealSize, lInterestIn, lCustomerGroup, lNotes, lSpecialDate;
    private AppCompatTextView txtFoundDup;
    private AppCompatAutoCompleteTextView tComments;
    private MaterialBadgeTextView badgeLeadScore;
    private ShapeableImageView ivFIcon;
    private SwitchMaterial swDob, swSplevent;
    private ActivityResultLauncher<PickVisualMediaRequest> pickImage;
    private ActivityResultLauncher<Intent> captureIntent;
    private ArrayList<Integer> visitorIdsList;

    /**
     * Loads the lead from the launching intent and fills every view. A "serverVisitorId" extra is
     * read after "id", so when both are present the server lookup wins.
     */
    private void initVisitorDetails() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            visitorId = intent.getIntExtra("id", 0);
            visitor = dbHandler.getVisitorDetailsById(visitorId);
        }
        if (intent.hasExtra("serverVisitorId")) {
            visitorId = intent.getIntExtra("serverVisitorId", 0);
            visitor = dbHandler.getVisitorDetailsByServerId(visitorId);
            // From here on visitorId holds the local id, not the server id, so later local queries
            // such as the duplicate lookup use local ids. It becomes null when no lead matches.
            visitorId = visitor == null ? null : visitor.getId();
        }
        // Stops before any visitor field is read, so every line below may assume visitor is
        // non-null.
        if (this.leadNotFound()) return;
        // With no "visitorIds" extra, navigation gets an empty list rather than null.
        visitorIdsList = intent.hasExtra("visitorIds") ? intent.getIntegerArrayListExtra("visitorIds") : new ArrayList<>();
        this.initNavigation();
        setTitle(visitor.getEventName());
        ((AppCompatTextView) findViewById(R.id.lblAboutLead)).setText(getString(R.string.about_lead, visitor.getFirstName()));
        ((AppCompatTextView) findViewById(R.id.lblAboutOrg)).setText(TextUtils.isNotNull(visitor.getOrganizationName()) ? getString(R.string.about_lead, visitor.getOrganizationName()) : getString(R.string.about_organization));
        this.getFileAttachmentCount(visitor.getServerVisitorId());
        crName.setText(getString(R.string.added_by) + " " + visitor.getCapturedUserName() + ", " + DateUtils.getRelationTime(DateUtils.utcToLocal(visitor.getCreatedDate())));
        // Both 0.0 and -1 count as "no location", and both coordinates must be valid for the icon
        // to show.
        if (visitor.getCurrentLatitude() != 0.0 && visitor.getCurrentLongitude() != 0.0 && visitor.getCurrentLatitude() != -1 && visitor.getCurrentLongitude() != -1) {
            crLocation.setVisibility(View.VISIBLE);
        } else {
            crLocation.setVisibility(View.GONE);
        }
        lLeadName.setText(visitor.getFullName());
        lDesignation.setText(visitor.getDesignation());
        lOrgName.setText(visitor.getOrganizationName());
        // "#.#" keeps at most one decimal and drops a trailing zero, e.g. 4.0 shows "4" and 3.14
        // shows "3.1".
        badgeLeadScore.setText(new DecimalFormat("#.#").format(visitor.getLeadScore()));
        badgeLeadScore.setTextColor(getResources().getColor(visitor.getModified() == 1 ? R.color.light_cement : R.color.cool_white));
        lDealSize.setText(visitor.getDealSize());
        lInterestIn.setText(visitor.getProductGroup());
        lCustomerGroup.setText(visitor.getCustomerGroup());
        lTags.setText(visitor.getTags());
        lNotes.setText(visitor.getNotes());
        lMobile.setText(visitor.getMobileCode() + visitor.getMobile());
        lEmail.setText(TextUtils.isNotNull(visitor.getEmail()) ? visitor.getEmail() : "");
        lTelephoneDirect.setText(TextUtils.isNotNull(visitor.getPhone()) ? visitor.getPhone() : "");
        lTelephoneOffice.setText(TextUtils.isNotNull(visitor.getAlternatePhone()) ? visitor.getAlternatePhone() : "");
        lFax.setText(TextUtils.isNotNull(visitor.getFax()) ? visitor.getFax() : "");
        lWebsite.setText(TextUtils.isNotNull(visitor.getWebsite()) ? visitor.getWebsite() : "");
        lAddress.setText(TextUtils.isNotNull(visitor.getAddress()) ? visitor.getAddress() : "");
        lAboutLead.setText(TextUtils.isNotNull(visitor.getLeadNotes()) ? visitor.getLeadNotes() : "");
        lAboutOrg.setText(TextUtils.isNotNull(visitor.getOrgNotes()) ? visitor.getOrgNotes() : "");
        lLinkedin.setText(TextUtils.isNotNull(visitor.getLinkedInInfo()) ? visitor.getLinkedInInfo() : "");
        lUrlRef1.setText(TextUtils.isNotNull(visitor.getUrl1()) ? visitor.getUrl1() : "");
        lUrlRef2.setText(TextUtils.isNotNull(visitor.getUrl2()) ? visitor.getUrl2() : "");
        lUrlRef3.setText(TextUtils.isNotNull(visitor.getUrl3()) ? visitor.getUrl3() : "");
        // The tag keeps the raw date (empty when absent) and the text shows it formatted, so code
        // reading the value should use the tag.
        lDob.setTag(TextUtils.isNotNull(visitor.getDateOfBirth()) ? visitor.getDateOfBirth() : "");
        lDob.setText(DateUtils.toLongDate(visitor.getDateOfBirth()));
        lSpecialDate.setTag(visitor.getSpecialDate());
        lSpecialDate.setText(DateUtils.toLongDate(visitor.getSpecialDate()));
        // The reminder switch is on only when a date is shown and its flag is 0. An empty date
        // always leaves it off.
        swDob.setChecked(!lDob.getText().toString().trim().isEmpty() && visitor.getDateOfBirthFlag() == 0);
        swSplevent.setChecked(!lSpecialDate.getText().toString().trim().isEmpty() && visitor.getSpecialDateFlag() == 0);

        // Followup details
        User user = (visitor.getAssignTo() == 0) ? null : dbHandler.getUser(visitor.getAssignTo());
        lFollowupTo.setText(user == null ? getString(R.string.assign_to_team, visitor.getFirstName()) : getString(R.string.assigned_to) + " " + user.getName());
        ivFIcon.setVisibility(user == null ? View.GONE : View.VISIBLE);
        ivFIcon.setVisibility(visitor.getDontFollow() == 1 ? View.VISIBLE : View.GONE);
        this.setlFollowupPic(user);
        ivFIcon.setImageResource(R.drawable.ic_bell);
        ivFIcon.setColorFilter(ContextCompat.getColor(this, R.color.cool_white), PorterDuff.Mode.SRC_IN);
        lFollowupDate.setHint(getString(R.string.set_followup_for, visitor.getFirstName()));
        ivProfile.setOnClickListener(view -> {
            if (TextUtils.isNotNull(visitor.getPhotoUri())) {
                Intent imageIntent = new Intent(this, ImageSlidingActivity.class);
                imageIntent.setData(Uri.parse(visitor.getPhotoUri()));
                startActivity(imageIntent);
            } else if (TextUtils.isNotNull(visitor.getPhotoURL())) {
                Intent imageIntent = new Intent(this, ImageSlidingActivity.class);
                imageIntent.setData(Uri.parse(visitor.getPhotoURL()));
                startActivity(imageIntent);
            }
        });
        ivFIcon.setBackgroundColor(Color.parseColor("#BFC8D7"));
        // Do-not-follow takes priority over any scheduled follow-up date and turns the icon into a
        // red bell-slash.
        if (visitor.getDontFollow() == 1) {
            lFollowupDate.setText(getString(R.string.do_not_follow_reason) + " : " + visitor.getDontFollowRes());
            ivFIcon.setImageResource(R.drawable.ic_bell_slash);
            ivFIcon.setColorFilter(ContextCompat.getColor(this, R.color.cool_white), PorterDuff.Mode.SRC_IN);
            ivFIcon.setBackgroundColor(Color.parseColor("#ED5565"));
            findViewById(R.id.ivFollowupRepeatFlag).setVisibility(View.GONE);
        } else {
            if (TextUtils.isNotNull(visitor.getNextFollowDate())) {
                findViewById(R.id.ivDontFollowupFlag).setVisibility(View.GONE);
                findViewById(R.id.ivFollowupRepeatFlag).setVisibility(visitor.getRepeatFollowUp() > 0 ? View.VISIBLE : View.GONE);
                String dateTimeFormatted = DateUtils.utcToLocal(visitor.getNextFollowDate());
                String followTitle = TextUtils.isNotNull(visitor.getFollowTitle()) ? (" - " + visitor.getFollowTitle()) : "";
                lFollowupDate.setText(DateUtils.getRelationTime(dateTimeFormatted) + followTitle);
                Date followupDate = DateUtils.utcToLocalDate(visitor.getNextFollowDate());
                Date callDate = new Date();
                ivFIcon.setVisibility(View.VISIBLE);
                ivFIcon.setBackgroundColor(Color.parseColor("#1AB293"));
                // Icon colour: on today's date, a time already passed is red and a later time is
                // green. On another day, future is blue and past is red. An unparsable date falls
                // back to green.
                if (followupDate != null) {
                    if (DateUtils.dateTimeFormatter(callDate, "yyyy-MM-dd").equals(DateUtils.dateTimeFormatter(followupDate, "yyyy-MM-dd"))) {
                        if (followupDate.before(callDate)) {
                            ivFIcon.setBackgroundColor(Color.parseColor("#ED5565"));
                        } else {
                            ivFIcon.setBackgroundColor(Color.parseColor("#1AB293"));
                        }
                    } else {
                        if (followupDate.after(callDate)) {
                            ivFIcon.setBackgroundColor(Color.parseColor("#0544D3"));
                        } else if (followupDate.before(callDate)) {
                            ivFIcon.setBackgroundColor(Color.parseColor("#ED5565"));
                        }
                    }
                } else {
                    ivFIcon.setBackgroundColor(Color.parseColor("#1AB394"));
                }
            } else {
                lFollowupDate.setText("");
                findViewById(R.id.ivFollowupRepeatFlag).setVisibility(View.GONE);
                findViewById(R.id.ivDontFollowupFlag).setVisibility(View.GONE);
            }
        }
        lStage.setText(visitor.getLeadStage());

        // Show Quick Comments When Open Details
        ArrayAdapter adapterComment = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        tComments.setAdapter(adapterComment);
        // Suggestions appear only after two characters are typed.
        tComments.setThreshold(2);
        tComments.setOnItemClickListener((adapterView, view1, i, l) -> {
            try {
                Object selectedComment = adapterComment.getItem(i);
                tComments.setTag(selectedComment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Event and comment loading run on the executor. The adapter is only changed inside
        // tComments.post, which puts it back on the UI thread.
        executor.execute(() -> {
            event = dbHandler.getEvent(visitor.getEventId());
            List commentList = dbHandler.getAllComments();
            tComments.post(() -> {
                adapterComment.clear();
                adapterComment.addAll(commentList);
            });
        });

        // The stored potential is the English entry. Its index in the English array picks the
        // entry in the current locale. A value not in the English array leaves the field
        // unchanged.
        List<String> potentialRmList = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential, "en"));
        List<String> potentialList = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential));
        if (potentialRmList.contains(visitor.getPotential())) {
            lPotential.setText(potentialList.get(potentialRmList.indexOf(visitor.getPotential())));
        }
        if (PhoneUtils.checkNetworkConnection(this)) {
            // Comments are fetched after a 600 ms delay on the comment view's queue.
            tComments.postDelayed(() -> this.getComments(), 600);
        } else {
            // A null or 0 server id means the lead has not been synced yet, so the hint explains
            // that instead of asking for a connection.
            if(!(visitor.getServerVisitorId() == null || visitor.getServerVisitorId() == 0)){
                lRecentActivity.setText("");
                lRecentActivity.setHint(R.string.internet_required_activity);
            }else{
                lRecentActivity.setHint(R.string.lead_data_not_sync);
            }
        }
        this.initProfileImage();

        /* Related and duplicate leads. */
        int countRelatedLeads = this.countOfRelatedLeads();
        ((AppCompatTextView) findViewById(R.id.lRelatedLeads)).setText(new StringBuilder().append(getString(R.string.related_leads)).append(countRelatedLeads > 0 ? (" (" + countRelatedLeads + ")") : "").toString());
        ((AppCompatTextView) findViewById(R.id.lblDealSize)).setText(getString(R.string.deal_size) + " (" + Account.getUserCurrencyType() + ")");
        // Skips the query when both mobile and email are empty, giving 0. Otherwise passes the
        // local lead id along with email and mobile.
        int duplicateCount = visitor == null || (!TextUtils.isNotNull(visitor.getMobile()) && !TextUtils.isNotNull(visitor.getEmail())) ? 0 : dbHandler.getDuplicateVisitorByEmailMobile(String.valueOf(visitorId), visitor.getEmail(), visitor.getMobile()).size();
        if (duplicateCount != 0) {
            ((View) txtFoundDup.getParent()).setVisibility(View.VISIBLE);
            txtFoundDup.setText(duplicateCount + " " + getString(R.string.duplicate_exists));
            lDuplicateLeads.setText(getString(R.string.duplicate_leads) + " (" + duplicateCount + ")");
        } else {
            lDuplicateLeads.setText(getString(R.string.duplicate_leads));
            ((View) txtFoundDup.getParent()).setVisibility(View.GONE);
        }
        // A lock status of 0 shows the lock icon. The same value blocks photo changes in
        // dialogProfileImage.
        findViewById(R.id.imgLockState).setVisibility(visitor.getLeadLockStatus() != 0 ? View.GONE : View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Counts leads sharing this lead's organization name or company email domain. Returns 0 when
     * neither filter applies, without querying.
     */
    private int countOfRelatedLeads() {
        String filterProperties = "";
        if (TextUtils.isNotNull(visitor.getOrganizationName())) {
            // Single quotes are doubled for the SQL string literal, e.g. O'Neil becomes O''Neil.
            filterProperties += " and visitorOrganizationName = '" + visitor.getOrganizationName().replace("'", "''") + "'";
        }
        if (TextUtils.isNotNull(visitor.getEmail()) && visitor.getEmail().contains("@")) {
            List<String> emailFilterList = Arrays.asList(getResources().getStringArray(R.array.email_domains));
            String email = visitor.getEmail();
            String emailDomain = email.split("@", 2)[1];
            if (emailDomain.contains(".")) {
                // Common mail providers are not treated as an organization domain
                String domain = emailDomain.split("\\.")[0];
                if (!emailFilterList.contains(domain))
                    filterProperties += " and email LIKE '%" + emailDomain.replace("'", "''") + "%'";
            }
        }
        int countRelative = TextUtils.isNotNull(filterProperties) ? dbHandler.getAllVisitorFilterCount(0, filterProperties, null, null) : 0;
        // The lead itself is part of the count
        return countRelative == 0 ? countRelative : (countRelative - 1);
    }


    /* Attach Photo Profile Dialog */
    public void dialogProfileImage(View view) {
        // A locked lead (status 0) only shows the lock alert, and no photo sheet opens.
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        View bottomSheetLayout = LayoutInflater.from(this).inflate(R.layout.fragment_profile_pic, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.NoBackgroundDialogTheme);
        dialog.setContentView(bottomSheetLayout);

        View parent = (View) bottomSheetLayout.getParent();
        BottomSheetBehavior.from(parent);
        bottomSheetLayout.setBackgroundResource(R.drawable.rounded_background);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FloatingActionButton btnCamera = bottomSheetLayout.findViewById(R.id.fabCamera);
        FloatingActionButton btnGallery = bottomSheetLayout.findViewById(R.id.fabGallery);
        FloatingActionButton fabDelete = bottomSheetLayout.findViewById(R.id.fabDelete);
        LinearLayoutCompat llDelete = bottomSheetLayout.findViewById(R.id.linearDelete);
        // The remove option is hidden only when both the local photo URI and the remote photo URL
        // are empty.
        if ((visitor.getPhotoUri() == null || visitor.getPhotoUri().isEmpty()) && (visitor.getPhotoURL() == null || visitor.getPhotoURL().isEmpty())) {
            llDelete.setVisibility(View.GONE);
        }
        btnCamera.setOnClickListener(view1 -> {
            Intent cameraIntent = CameraActivity.createIntent(getApplicationContext(), FileUtils.Folders.PROFILE_IMAGE);
            // The sheet closes right after launching, and the result arrives through
            // captureIntent.
            captureIntent.launch(cameraIntent);
            dialog.dismiss();
        });
        btnGallery.setOnClickListener(view1 -> {
            PickVisualMediaRequest pickMedia = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
            pickImage.launch(pickMedia);
            dialog.dismiss();
        });
        // Removing clears both the local URI and the remote URL, saves the lead, then redraws the
        // initials avatar.
        fabDelete.setOnClickListener(view1 -> new MaterialDialog.Builder(this).content(R.string.are_you_sure_remove_profile).positiveText(getString(R.string.remove)).negativeText(getString(R.string.cancel)).onPositive((dialogPositive, which) -> {
            dialog.dismiss();
            visitor.setPhotoUri(null);
            visitor.setPhotoURL(null);
            this.dbHandler.updateVisitor(visitor);
            DialogUtils.showToastLong(this, getString(R.string.profile_photo_removed));
            this.initProfileImage();
        }).show());
        dialog.show();
    }

    /**
     * Draws initials or a grey user icon first, then lets Picasso replace it with the photo. The
     * same drawable serves as placeholder and error image.
     */
    private void initProfileImage() {
        Drawable drawable;
        if (TextUtils.isNotNull(visitor.getFirstName())) {
            // Initials are the first letter of the first name plus the first letter of the last
            // name when present, e.g. "Ada Lovelace" gives "AL".
            char letter1 = visitor.getFirstName().charAt(0);
            String letter2 = TextUtils.isNotNull(visitor.getLastName()) ? String.valueOf(visitor.getLastName().charAt(0)) : "";
            String name = "" + letter1 + letter2;
            int color = ColorGenerator.MATERIAL.getColor(visitor);
            drawable = mDrawableBuilder.build(name, color);
        } else {
            // mutate() keeps the grey tint from changing the shared ic_user drawable used
            // elsewhere.
            drawable = ivProfile.getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(drawable, Color.GRAY);
        }
        ivProfile.setImageDrawable(drawable);
        // The local photo URI takes precedence over the remote URL, matching the order in the
        // profile click handler.
        if (TextUtils.isNotNull(visitor.getPhotoUri())) {
            Picasso.get().load(Uri.parse(visitor.getPhotoUri())).placeholder(drawable).resize(150, 150).centerCrop().transform(new CircleTransform()).error(drawable).into(ivProfile);
        } else if (TextUtils.isNotNull(visitor.getPhotoURL())) {
            Picasso.get().load(visitor.getPhotoURL()).placeholder(drawable).resize(150, 150).centerCrop().transform(new CircleTransform()).error(drawable).into(ivProfile);
        }
    }

    private void dialer(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so no call permission is needed.
        Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(phone);
    }

    public void fabInvoiceOnClick(View view) {
        // Analytics and the usage event are recorded before the network check, so they are logged
        // even when offline.
        this.analytics.logEvent("Action_Invoice", null);
        this.dbHandler.addUBT(46);
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required_quotes);
        } else {
            // The invoice list opens only when online, the plan check passes and syncAlert allows
            // it. It receives the local lead id under "id".
            if (DialogUtils.checkPlanUpgrade(this)) {
                if (this.syncAlert()) {
                    Intent quoteIntent = new Intent(getApplicationContext(), InvoiceListActivity.class);
                    quoteIntent.putExtra("id", visitor.getId());
                    startActivity(quoteIntent);
                }
            }
        }
    }
}
