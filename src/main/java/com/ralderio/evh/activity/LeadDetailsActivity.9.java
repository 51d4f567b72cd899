package com.ralderio.evh.activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.DataProcessor;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.fragment.LottieDialogFragment;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.RatingReview;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.views.CircleTransform;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount {

    private final String TAG;

    private DBHandler dbHandler;
    private AppCompatTextView lAttachment, lRecentName, lRecentActivity, lRecentDate;
    private ShapeableImageView ivFIcon, fabFollowup;
    private TextInputEditText edtFNotes;
    private Integer visitorId;
    private double currentLatitude;
    private double currentLongitude;
  
    private RestUtil restUtil;
    private volatile Visitor visitor;
    private AppCompatAutoCompleteTextView tComments;

    /**
     * This returns true after showing a blocking dialog when the lead is missing or has a null or
     * 0 id. Both buttons close this screen, and the sync button starts a visitor sync first.
     */
    private boolean leadNotFound() {
        if (visitor == null || visitor.getId() == null || visitor.getId() == 0) {
            new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .title(R.string.lead_not_found)
                    .content(R.string.lead_not_sync_delete)
                    .positiveText(R.string.okay)
                    .negativeText(R.string.sync_data)
                    .onPositive((dialog, which) -> finish())
                    .onNegative((dialog, which) -> {
                        HelloSyncWorker.syncGetVisitor();
                        finish();
                    })
                    .show();
            return true;
        }
        return false;
    }
  
    /**
     * This returns true only when the lead has a server id above 0. Otherwise it shows either the
     * upgrade dialog, for a P4 trial account with more unsynced leads than org credits, or the
     * sync prompt, and returns false.
     */
    private boolean syncAlert() {
        if (leadNotFound()) return false;

        if (visitor.getServerVisitorId() != null && visitor.getServerVisitorId() > 0)
            return true;
        else if (dbHandler.getAllVisitorCount(0) > Account.getOrgCredits()
                && Account.getAccountType().equals("P4")
                && Account.isTrialAccount()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.upgrade_enjoy_full_capacity)
                    .content(getString(R.string.upgrade_content_not_synced_lead,
                            Account.getOrgCredits()))
                    .negativeText(R.string.later)
                    .onNegative((dialog, which) -> dialog.cancel())
                    .positiveText(R.string.upgrade_today_one_month_free)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        new PlanCheckFragment().show(getSupportFragmentManager(), TAG);
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.data_sync)
                    .content(R.string.lead_data_not_sync)
                    .positiveText(R.string.sync_data)
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        if (PhoneUtils.checkNetworkConnection(this)) {
                            Toast.makeText(this, R.string.syncing, Toast.LENGTH_SHORT)
                                    .show();
                            new DataProcessor(this)
                                    .postVisitorAsync(visitor.getId());
                            initVisitorDetails();
                        }
                    })
                    .show();
        }

        return false;
    }

    private void postComment() {
        // A lock status of 0 blocks commenting. When the network check passes, syncAlert is not
        // called, so its dialogs appear only offline.
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
        } else if (PhoneUtils.checkNetworkConnection(this) || syncAlert()) {
            if (TextUtils.isNull(tComments.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.enter_comments), Toast.LENGTH_SHORT).show();
            } else {
                DialogUtils.showpDialog(this, getString(R.string.please_wait));
                dbHandler.addUBT(371);

                // restUtil holds one listener at a time, so it must be set before each request. A
                // later setResponseListener call replaces it.
                restUtil.setResponseListener(new PostCommentResponseListener());
                JSONObject commentObj = new JSONObject();

                // A JSONException here is only logged. The request still goes out with whatever
                // fields were already put.
                try {
                    commentObj.put("comment", tComments.getText().toString());
                    commentObj.put("visitorId", visitor.getServerVisitorId());
                    commentObj.put("commentUserId", Account.getUserId());
                    commentObj.put("commentUsername", Account.getUserFullName());
                    commentObj.put("commentLat", currentLatitude);
                    commentObj.put("commentLong", currentLongitude);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                restUtil.requestJSONObject(TAG, Request.Method.POST, "visitor/visitorComments", commentObj);

            }
        }
    }

    /**
     * No listener is set here, so the reply goes to whichever listener restUtil last had. A null
     * visitorId is sent as the string "null".
     */
    private void postActivityComment(String tComments, Integer visitorId, String activity) {
        if (TextUtils.isNull(tComments)) {
            Toast.makeText(getApplicationContext(), getString(R.string.choose_msg_template), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject activityObj = new JSONObject();
            try {
                Log.d("CommentVisId", String.valueOf(visitorId));
                activityObj.put("visitorId", String.valueOf(visitorId));
                activityObj.put("commentUserId", Account.getUserId());
                activityObj.put("commentUsername", Account.getUserFullName());
                activityObj.put("organizationId", Account.getOrganizationId());
                activityObj.put("lastFollowupType", activity);
                activityObj.put("lastFollowupMode", "");
                activityObj.put("lastOutcomeStatus", "");
                activityObj.put("lastDuration", "");
                activityObj.put("comment", tComments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restUtil.requestJSONObject(TAG, Request.Method.POST, "visitor/mobileActivity", activityObj);
        }
    }

    /**
     * The recent-activity labels are cleared first, so they stay blank when no request is made.
     * Activities are fetched only once the lead has a server id.
     */
    private void getComments() {
        lRecentDate.setText("");
        lRecentActivity.setText("");
        lRecentName.setText("");

        if (visitor != null) {
            if (visitor.getServerVisitorId() != null) {
                restUtil.setResponseListener(new GetCommentsResponseListener());
                String url = "visitor/leadAcitivites?visitorId=" + visitor.getServerVisitorId();
                restUtil.requestJSONArray(TAG, Request.Method.GET, url);
            }
        }
    }

    /**
     * The local name shadows the field. The dialog stays until Close is tapped, and View Lead
     * opens another instance of this screen for the overlapping lead's local id.
     */
    private void overlapDialog(Integer assignToId) {
        Visitor visitor = dbHandler.getVisitorDetailsById(assignToId);
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.warning)
                .content(getString(R.string.overlapping_followup, visitor.getFullName()))
                .positiveText(R.string.close)
                .onPositive((dialog, which) -> dialog.dismiss())
                .negativeText(R.string.view_lead)
                .onNegative((dialog, which) -> {
                    Intent i = new Intent(LeadDetailsActivity.this, LeadDetailsActivity.class);
                    i.putExtra("id", visitor.getId());
                    startActivity(i);
                })
                .show();
    }

    /**
     * The label shows the count passed in, or the plain title for 0 or less, for example
     * "Attachments (3)". A server count may replace it when that reply arrives.
     */
    @Override
    public void setOnAttachmentCount(int value) {
        getFileAttachmentCount(visitor.getServerVisitorId());
        if (value > 0) {
            lAttachment.setText(getString(R.string.attachments) + " " + "(" + value + ")");
        } else {
            lAttachment.setText(getString(R.string.attachments));
        }
    }

    @Override
    public void setOnCommentMessage(String msg) {
        tComments.setText(msg);
    }

    /**
     * Each call bumps the shared-preference counter. The first call only stores a NOTSHOWED row.
     * Later calls update that row and may show the rating dialog.
     */
    public void showCommentRatingDialog() {
        RatingReview ratingReview = new RatingReview();
        ratingReview.setActivityName("Comment");
        SharedPref.setRateCommentCount(SharedPref.getRateCommentCount() + 1);
        ratingReview.setCount(SharedPref.getRateCommentCount());

        List<RatingReview> reviewList = dbHandler.getRatingCount("Comment");

        if (reviewList == null || reviewList.size() < 1) {
            ratingReview.setStatus(RatingReview.Status.NOTSHOWED);
            dbHandler.insertRating(ratingReview);
            return;
        }

        if (reviewList.get(0).getStatus() == RatingReview.Status.SHOWED.intValue()) {
            ratingReview.setStatus(RatingReview.Status.SHOWED);
        } else {
            ratingReview.setStatus(RatingReview.Status.NOTSHOWED);
        }

        // These checks read the count stored by the previous call, not the one just incremented.
        // If the stored value is 5, this call writes 6, and the preference restarts at 1, so the
        // next call stores 2.
        if ((reviewList.get(0).getCount() == 5))
            SharedPref.setRateCommentCount(1);

        // The display date is copied from the first stored review that has one, so it carries over
        // between updates.
        List<RatingReview> reviews = dbHandler.getRatingDisplayDate();
        for (int i = 0; i < reviews.size(); i++) {
            if (TextUtils.isNotNull(reviews.get(i).getDisplayDate())) {
                ratingReview.setDisplayDate(reviews.get(i).getDisplayDate());
                break;
            }
        }

        dbHandler.updateRatingCount(ratingReview);

        // The dialog appears when the stored count is 5 with no display date, or when that date
        // reads exactly "3 days ago", the dialog status is NOTSHOWED and the display count is not
        // 10.
        if ((reviewList.get(0).getCount() == 5 &&
                !TextUtils.isNotNull(reviewList.get(0).getDisplayDate()))
                ||
                (SharedPref.getRateDialogStatus() == RatingReview.Status.NOTSHOWED.intValue() &&
                        reviewList.get(0).getCount() == 5 &&
                        TextUtils.isNotNull(reviewList.get(0).getDisplayDate()) &&
                        (DateUtils.getRelationTime(reviewList.get(0).getDisplayDate()))
                                .equalsIgnoreCase("3 days ago") &&
                        (SharedPref.getRateDisplayCount() != 10))) {
            DialogUtils.ratingDialog(this, R.layout.dialog_comment_rating, "Comment", 1);
        }
    }

    /**
     * A null id makes no request. Only the first array element is read. An empty array leaves the
     * label unchanged, and a missing count key shows "(0)".
     */
    public void getFileAttachmentCount(Integer visitorId) {
        if (visitorId == null) {
            return;
        }
        restUtil.setResponseListener(result -> {
            try {
                JSONArray jsonArray = (JSONArray) result;
                if (!jsonArray.isNull(0)) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    int attachCount = jsonObject.optInt("visitorFileAttachementCount");
                    lAttachment.setText(getString(R.string.attachments) + " " + "(" + attachCount + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        String url = "visitor/visitorFileAttachementCount?visitorId=" + visitorId;
        restUtil.requestJSONArray(TAG, Request.Method.GET, url);
    }

    private void dialogSendAutoEmail() {
        new MaterialDialog.Builder(LeadDetailsActivity.this)
                .title(R.string.send_auto_email)
                .content(R.string.send_auto_email_desc)
                .positiveText(R.string.got_it)
                .negativeText(R.string.contact_support)
                .onNegative((dialog, which) -> {
                    Intent intent = new Intent(LeadDetailsActivity.this, SupportActivity.class);
                    startActivity(intent);
                })
                .show();
    }

    /**
     * The plus icon with the bell-slash badge is used when there is no user, no first name, or the
     * lead is marked don't-follow. Otherwise the button shows initials.
     */
    public void setlFollowupPic(User user) {
        Drawable fDrawable;

        TextDrawable.IBuilder builder = TextDrawable.builder().round();

        if (user == null || TextUtils.isNull(user.getFirstName()) || visitor.getDontFollow() == 1) {
            // mutate() keeps the white tint from changing other uses of this drawable.
            fDrawable = getResources().getDrawable(R.drawable.ic_plus).mutate();
            DrawableCompat.setTint(fDrawable, Color.WHITE);
            fabFollowup.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivFIcon.setImageResource(R.drawable.ic_bell_slash);
            ivFIcon.setColorFilter(ContextCompat.getColor(this, R.color.cool_white),
                    PorterDuff.Mode.SRC_IN);
            ivFIcon.setBackgroundColor(Color.parseColor("#ED5565"));
            findViewById(R.id.ivFollowupRepeatFlag).setVisibility(View.GONE);
        } else {
            String fInitials;
            // The initials are the first character of each name, for example "Ab" and "Cd" give
            // "AC", or just "A" without a last name.
            if (TextUtils.isNotNull(user.getLastName())) {
                fInitials = Character.toString(user.getFirstName().charAt(0))
                        + Character.toString(user.getLastName().charAt(0));
            } else {
                fInitials = Character.toString(user.getFirstName().charAt(0));
            }
            fDrawable = builder.build(fInitials, ColorGenerator.MATERIAL.getColor(fInitials));
            fabFollowup.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        fabFollowup.setImageDrawable(fDrawable);

        // A photo replaces the fallback drawable. The fallback stays as the placeholder and on
        // load error, and the photo is cropped to 150x150 and made round.
        if (user != null && TextUtils.isNotNull(user.getPhotoUrl())) {
            Picasso.get()
                    .load(Uri.parse(user.getPhotoUrl()))
                    .placeholder(fDrawable)
                    .resize(150, 150)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .error(fDrawable)
                    .into(fabFollowup);
        }
    }

    /**
     * This posts to the same endpoint as postComment but takes the visitor id from the caller. Any
     * reply other than status "success" shows the server message if there is one.
     */
    private void saveVisit(String comments, Integer visitorId) {
        DialogUtils.showpDialog(LeadDetailsActivity.this, getString(R.string.please_wait));
        restUtil.setResponseListener(result -> {
            try {
                JSONObject jsonObject = (JSONObject) result;
                // A reply without "status" throws here. The catch still lets the progress dialog
                // close below.
                String status = jsonObject.getString("status");
                if (status.equals("success")) {
                    DialogUtils.showToastLong(this, getString(R.string.visit_added));
                } else {
                    if (jsonObject.has("message")) {
                        String errorMsg = jsonObject.optString("message");
                        DialogUtils.showToastLong(this, errorMsg);
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.please_try_again));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", comments);
            jsonObject.put("visitorId", visitorId);
            jsonObject.put("commentUserId", Account.getUserId());
            jsonObject.put("commentUsername", Account.getUserFullName());
            jsonObject.put("commentLat", currentLatitude);
            jsonObject.put("commentLong", currentLongitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        restUtil.requestJSONObject(TAG, Request.Method.POST, "visitor/visitorComments",
                jsonObject);
    }

    public void updateQualifierBottomSheet() {
        initVisitorDetails();
        String followupCommentStatus = DBHandler.getInstance(getApplicationContext()).getLeadFollowupCommentDate(String.valueOf
                (visitorId));
        // The sheet is skipped if the lead was created today, is due for follow-up today, or
        // already has a follow-up comment today. Dates are compared as yyyy-MM-dd strings.
        if ((DateUtils.now("yyyy-MM-dd")).equals(DateUtils.toDate(visitor.getCreatedDate())) || (DateUtils.now("yyyy-MM-dd")).equals(DateUtils.toDate(visitor.getNextFollowDate())) || (followupCommentStatus != null && (DateUtils.now("yyyy-MM-dd")).equals(followupCommentStatus))) {
            return;
        } else {
            // A POSTED status dated today is recorded before the sheet opens, so it is kept even
            // if the user just closes the sheet.
            DBHandler.getInstance(getApplicationContext()).addVistiorWhatsappMessageStatus(new VisitorWhatsappMsgStatus(visitorId + "", visitor.getMobile(), VisitorWhatsappMsgStatus.Status.POSTED + "", DateUtils.now("yyyy-MM-dd"), ""));
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.comment_posted_bottom_sheet, null);

        BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(this, R.style.NoBackgroundDialogTheme);

        bottomSheetDialog.setContentView(view);

        // The parent view exists only after setContentView. Peek height is set to the full screen
        // height so the sheet does not rest half-collapsed.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        view.setBackgroundResource(R.drawable.rounded_background);

        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        MaterialTextView tFollowupDate = bottomSheetDialog.findViewById(R.id.tvFollowupDate);
        AppCompatSpinner spStage = bottomSheetDialog.findViewById(R.id.spStage);
        MaterialTextView tAssignedTo, txtqualifier;
        tAssignedTo = bottomSheetDialog.findViewById(R.id.tvAssignedTo);
        txtqualifier = bottomSheetDialog.findViewById(R.id.txtqualifiers);
        MaterialButton btnUpdate = bottomSheetDialog.findViewById(R.id.update);
        ShapeableImageView btnClose = bottomSheetDialog.findViewById(R.id.close);
        edtFNotes = bottomSheetDialog.findViewById(R.id.edtFNotes);
        TextInputLayout tFNotes = bottomSheetDialog.findViewById(R.id.tFNotes);

        bottomSheetDialog.show();
        // The window is read after show(). Resize mode keeps the notes field above the keyboard.
        bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tFollowupDate.setOnClickListener(v -> DateUtils.dateTimePicker(tFollowupDate));
        if (TextUtils.isNotNull(visitor.getNextFollowDate())) {
            // If the stored date cannot be converted, the tag stays unset and Update writes an
            // empty follow-up date.
            try {
                String nextFollowupDate = DateUtils.utcToLocal(visitor.getNextFollowDate());
                tFollowupDate.setTag(nextFollowupDate);
                tFollowupDate.setText(DateUtils.toLongDateTime(nextFollowupDate));
            } catch (Exception ignored) {
            }
        }

        List<LeadStage> leadStageList = dbHandler.getAllLeadStages();
        ArrayAdapter<LeadStage> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, leadStageList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStage.setAdapter(adapter);
        // If the lead's stage is not in the list, the spinner falls back to position 0 but the tag
        // keeps -1. Any selection then counts as a stage change below.
        int stagePosition = LeadStage.indexOf(leadStageList, visitor.getLeadStageId());
        spStage.setSelection((stagePosition >= 0) ? stagePosition : 0);
        spStage.setTag(stagePosition);

        // An assignTo of 0 means unassigned, and the label and tag then default to the current
        // user.
        User assignedLabel = (visitor.getAssignTo() != 0) ? dbHandler.getUser
                (visitor.getAssignTo()) : null;
        String assignedTo = (assignedLabel != null) ? assignedLabel.getFirstName() :
                Account.getUserFirstName();
        Integer assignTo = (assignedLabel != null) ? assignedLabel.getId() :
                Account.getUserId();
        tFNotes.getEditText().setText(visitor.getFollowTitle());
        tFNotes.setEndIconOnClickListener(v ->
                startVoiceRecognitionActivity(1005));
        btnUpdate.setOnClickListener(v -> {
            // The new date is written to visitor before the checks below, so it stays on the
            // object even when the permission or overlap check stops the update.
            visitor.setNextFollowDate(tFollowupDate.getTag() == null ? "" : DateUtils
                    .localToUtc((String) tFollowupDate.getTag()));
            // The overlap lookup uses the assignee already on the visitor, not the one held in the
            // tAssignedTo tag.
            Integer overlapVisitorId = dbHandler.findFollowup(visitor
                    .getNextFollowDate(), visitor.getAssignTo(), visitor.getId());
            // Only the no-permission path and the success path dismiss the sheet. An overlap
            // leaves it open behind the warning.
            if (!RoleChecker.canAssignLeads()) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.change_assignments_leads, Account.getUserRole()),
                        Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            } else if (overlapVisitorId != null && overlapVisitorId > 0) {
                overlapDialog(overlapVisitorId);
            } else {
                LeadStage leadStage = leadStageList.get(spStage.getSelectedItemPosition());
                visitor.setLeadStage(leadStage.getStage());
                visitor.setLeadStageId(leadStage.getId());
                visitor.setFollowupCall(0);
                visitor.setFollowTitle(edtFNotes.getText().toString());
                visitor.setAssignTo(
                        tAssignedTo.getTag() == null ? null : (Integer) tAssignedTo.getTag());
                visitor.setNextFollowDate(tFollowupDate.getTag() == null ? "" : DateUtils
                        .localToUtc((String) tFollowupDate.getTag()));
                visitor.setAssignBy(Account.getUserId());
                visitor.setDontFollow(0);
                dbHandler.updateVisitor(visitor);
                Toast.makeText(getApplicationContext(), getString(R.string.update_followup_success),
                        Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
                tComments.clearFocus();
                initVisitorDetails();
                // The celebration dialog shows only when the selected position differs from the
                // position stored when the sheet opened, and the new stage's category is "W".
                if (spStage.getSelectedItemPosition() != Integer.parseInt(String.valueOf(spStage
                        .getTag())) && ("W").equals(leadStage.getCategory()))
                    LottieDialogFragment.getInstance(getString(R.string.congratulations, Account.getUserFirstName()), getString(R.string.lead_customer, visitor.getFirstName())).show(getSupportFragmentManager().beginTransaction(), "Dialog");
            }
        });

        // This runs the normal update first, then closes the sheet and opens the lead editor.
        txtqualifier.setOnClickListener(v -> {
            btnUpdate.performClick();
            bottomSheetDialog.dismiss();
            editVisitor();
        });

        btnClose.setOnClickListener(v -> bottomSheetDialog.dismiss());

        String assignLabel;
        tAssignedTo.setTag(assignTo);
        if (assignTo != null) {
            assignLabel = getString(R.string.assigned_to_details, visitor.getFirstName(),
                    (assignTo == Account.getUserId()) ? getString
                            (R.string.you) : assignedTo);
        } else {
            assignLabel = getString(R.string.not_yet_assigned);
        }
        tAssignedTo.setText(assignLabel);
    }
}
