package com.ralderio.evh.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AddLeadFollowupFragment;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.hellotodo.HelloTodoListActivity;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.michael.easydialog.EasyDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lead details screen: bottom sheets for check-in/out, deal size and quick actions,
 * plus the listeners that post and load comments.
 */
public class LeadDetailsActivity extends AppCompatActivity
        implements AttachmentFragment.OnAttachmentCount {

    private double currentLatitude;
    private double currentLongitude;

    private volatile Visitor visitor;
    private AppCompatTextView lRecentDate, lRecentName;
    private AppCompatTextView lRecentActivity;
    private AppCompatAutoCompleteTextView tComments;
    private TextInputEditText edtVNotes;

    private DBHandler dbHandler;
    private String chkOnClick;

    private FirebaseAnalytics analytics;

    public void updateCheckInOutBSheet() {
        // When offline, syncAlert() decides whether the sheet still opens. A false result returns
        // without showing anything.
        if (!PhoneUtils.checkNetworkConnection(this)) {
            if (!syncAlert()) {
                return;
            }
        }

        View bSheet = LayoutInflater.from(this).inflate(R.layout.checkinout_bottom_sheet, null);
        BottomSheetDialog imDialog = new BottomSheetDialog(this, R.style.NoBackgroundDialogTheme);
        imDialog.setContentView(bSheet);
        // Outside taps and back are disabled, so the sheet closes only through cClose or a
        // successful update.
        imDialog.setCanceledOnTouchOutside(false);
        imDialog.setCancelable(false);
        bSheet.setBackgroundResource(R.drawable.rounded_background);
        imDialog.show();

        ShapeableImageView cClose = bSheet.findViewById(R.id.cClose);
        MaterialButton mbUpdate = bSheet.findViewById(R.id.mbUpdate);
        AppCompatButton mbChkIn = bSheet.findViewById(R.id.mbChkIn);
        AppCompatButton mbChkOut = bSheet.findViewById(R.id.mbChkOut);
        ShapeableImageView sImgMic = bSheet.findViewById(R.id.sImgMic);

        edtVNotes = bSheet.findViewById(R.id.edtVNotes);
        MaterialTextView txtChkDt = bSheet.findViewById(R.id.txtChkDt);
        MaterialTextView txtVAddress = bSheet.findViewById(R.id.txtVAddress);

        // Resize mode keeps the notes field above the keyboard. The window exists once the dialog
        // has content, and requireNonNull throws if it does not.
        Objects.requireNonNull(imDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The address is resolved from the last stored coordinates. Tapping the address resolves
        // it again.
        setCurrentLocation(txtVAddress);

        // Records the choice in chkOnClick and highlights this button while clearing the other
        // one's background.
        mbChkIn.setOnClickListener(v -> {
            chkOnClick = "Check-In";
            mbChkIn.setBackground(getResources().getDrawable(R.drawable.shape_oval));
            mbChkIn.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.cool_white));
            mbChkOut.setBackground(getResources().getDrawable(android.R.color.transparent));
        });

        mbChkOut.setOnClickListener(v -> {
            chkOnClick = "Check-Out";
            mbChkOut.setBackground(getResources().getDrawable(R.drawable.shape_oval));
            mbChkOut.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.cool_white));
            mbChkIn.setBackground(getResources().getDrawable(android.R.color.transparent));
        });

        cClose.setOnClickListener(v -> imDialog.dismiss());

        sImgMic.setOnClickListener(v -> {
            // 125 is the request code passed to the recognizer for the visit notes.
            startVoiceRecognitionActivity(125);
        });

        txtVAddress.setOnClickListener(v -> {
            setCurrentLocation(txtVAddress);
        });

        // Date and time are formatted separately and joined with a space. hh:mm a is a 12-hour
        // clock with an AM/PM marker.
        txtChkDt.setText(DateUtils.dateTimeFormatter(new Date(), "dd-MMM-yyyy") + " " + DateUtils.dateTimeFormatter(new Date(), "hh:mm a"));

        mbUpdate.setOnClickListener(update -> {
            // Connectivity is checked again on tap, because it may have dropped after the sheet
            // opened.
            if (PhoneUtils.checkNetworkConnection(this)) {
                String strResponse;
                // The saved text is the status label, a space, then the notes. With empty notes it
                // ends in that space.
                if (chkOnClick.equalsIgnoreCase("Check-In")) {
                    strResponse = getString(R.string.checkedin) + " " + edtVNotes.getText().toString();
                } else if (chkOnClick.equalsIgnoreCase("Check-Out")) {
                    strResponse = getString(R.string.checkedout) + " " + edtVNotes.getText().toString();
                } else {
                    // Any other selection is recorded as a check-in
                    strResponse = getString(R.string.checkedin) + " " + edtVNotes.getText().toString();
                }

                saveVisit(strResponse, visitor.getServerVisitorId());
                imDialog.dismiss();
            } else {
                DialogUtils.showToastLong(this, getString(R.string.check_internet_connection));
            }
        });

    }

    public void setCurrentLocation(AppCompatTextView txtVAddress) {
        // A null address leaves the previous text in place. Only the first address line is shown.
        Address address = Utility.getGeoAddress(this, currentLatitude, currentLongitude);
        if (address != null) {
            txtVAddress.setText(address.getAddressLine(0));
        }
    }

    public void updateDealSizeBottomSheet() {
        View bsView = LayoutInflater.from(this).inflate(R.layout.update_deal_size_bsheet, null);
        BottomSheetDialog dealDialog = new BottomSheetDialog(this, R.style.NoBackgroundDialogTheme);
        dealDialog.setContentView(bsView);

        // The sheet container only exists as the parent of bsView after setContentView, so this
        // lookup must follow it. Setting the peek height to the full screen height keeps the sheet
        // from opening half-collapsed.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) bsView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);

        bsView.setBackgroundResource(R.drawable.rounded_background);

        dealDialog.setCanceledOnTouchOutside(false);
        dealDialog.setCancelable(false);

        TextInputEditText txtDealSz = dealDialog.findViewById(R.id.txtDealSz);
        TextInputLayout txtInputDeal = dealDialog.findViewById(R.id.txtInputDeal);
        MaterialTextView txtFlwpFreq = dealDialog.findViewById(R.id.txtFlwpFreq);
        ShapeableImageView close = dealDialog.findViewById(R.id.close);
        MaterialButton updtDeal = dealDialog.findViewById(R.id.updateDeal);
        MaterialTextView txtqualifiersLeadDetail = dealDialog.findViewById(R.id.txtqualifiersLeadDetail);


        dealDialog.show();

        Objects.requireNonNull(dealDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        String sourceString = Account.getUserCurrencyType();
        SpannableString content = new SpannableString(sourceString);
        content.setSpan(new UnderlineSpan(), 0, sourceString.length(), 0);

        // The hint is the deal-size label followed by the user's currency in parentheses.
        txtInputDeal.setHint(getString(R.string.deal_size) + " (" + Account.getUserCurrencyType() + ")");

        // The deal size is saved exactly as typed, with no numeric parsing, by each of the three
        // actions below.
        txtDealSz.setText(visitor.getDealSize());

        // Saves the deal size locally before opening the follow-up form, so the form gets the
        // updated visitor.
        txtFlwpFreq.setOnClickListener(v -> {
            visitor.setDealSize(txtDealSz.getText().toString());
            dbHandler.updateVisitor(visitor);
            AddLeadFollowupFragment followUpFragment = AddLeadFollowupFragment.newInstance(visitor);
            followUpFragment.show(getSupportFragmentManager(), this.getClass().getSimpleName());
            // The details are refreshed only when the follow-up form reports back.
            followUpFragment.setOnFollowupListener(visitor -> {
                initVisitorDetails();
            });
            DialogUtils.showToastLong(this, getString(R.string.deal_size_updated));
            dealDialog.dismiss();
        });

        updtDeal.setOnClickListener(v -> {
            visitor.setDealSize(txtDealSz.getText().toString());
            dbHandler.updateVisitor(visitor);
            DialogUtils.showToastLong(this, getString(R.string.deal_size_updated));
            initVisitorDetails();
            dealDialog.dismiss();
        });

        txtqualifiersLeadDetail.setOnClickListener(v -> {
            visitor.setDealSize(txtDealSz.getText().toString());
            dbHandler.updateVisitor(visitor);
            DialogUtils.showToastLong(this, getString(R.string.deal_size_updated));
            editVisitor();
            dealDialog.dismiss();
        });

        close.setOnClickListener(v -> {
            dealDialog.dismiss();
        });
    }

    private void easyAction(View view) {
        View view1 = LayoutInflater.from(this).inflate(R.layout.new_feature_strip, null);
        MaterialTextView txtStrip = view1.findViewById(R.id.txtStrip);

        txtStrip.setText("Hellopage");

        new EasyDialog(this)
                .setLayout(view1)
                .setBackgroundColor(getResources().getColor(R.color.cardBackgroundColor))
                .setLocationByAttachedView(view)//get location from attached view
                .setGravity(ViewCompat.getLayoutDirection(view) == 1 ? 3 : 2)
                .setAnimationTranslationShow(1, 500, 500.0f, 0.0f)
                .setAnimationAlphaShow(1000, 0.3f, 1.0f)
                .setAnimationTranslationDismiss(0, 500, 0.0f, 500.0f)
                .setAnimationAlphaDismiss(500, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setOutsideColor(getResources().getColor(R.color.black_semi_transparent))
                .setCancelable(true)
                .setMatchParent(false)
                .show();

        // Logs the flag's previous value, then marks the tooltip as already shown.
        Log.d("EasyActionView02", String.valueOf(SharedPref.getBoolean("EasyActionView")));
        SharedPref.setBoolean("EasyActionView", true);
    }

    /**
     * Launch codes for the forms opened from this screen. The values start at 2.
     */
    public @interface LAUNCH_FORM_TYPE {
        int FOLLOWUP = 2;
        int ACTIVITIES = 3;
        int FOLLOWUP_DIALOG = 4;
        int ATTACHMENTS = 5;
        int SHARE_WA = 6;
    }

    /**
     * Expects the response to be a JSONArray of comments. A response of any other shape lands in
     * the catch and leaves the recent-activity fields as they were.
     */
    private class GetCommentsResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {

            try {
                // Extract response
                JSONArray jsonArray = (JSONArray) response;

                // Convert JSONArray to Comments
                List<Comment> lComments = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Comment comment = new Comment(jsonArray.getJSONObject(i));
                    lComments.add(comment);
                }
                // With no comments the previous recent-activity text stays unchanged. Otherwise
                // only the newest entry is shown.
                if (!lComments.isEmpty()) {
                    // Newest comment first
                    Collections.sort(lComments, (o1, o2) -> o2.getCreatedAt().compareTo(o1.getCreatedAt()));
                    Comment comment = lComments.get(0);
                    lRecentDate.setText(DateUtils.getRelationTime(comment.getCreatedAt()));
                    lRecentActivity.setText(HtmlCompat.fromHtml(comment.getFormattedMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    lRecentName.setText(comment.getCommentUsername());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PostCommentResponseListener implements Response.Listener {

        @Override
        public void onResponse(Object response) {

            try {
                // Extract response
                JSONObject jsonObject = (JSONObject) response;
                // A post counts as saved only when status is exactly "success" and rtype matches
                // COMS01 ignoring case. Otherwise the server message is shown if present, or a
                // generic retry prompt.
                if (jsonObject.getString("status").equals("success") &&
                        jsonObject.getString("rtype").equalsIgnoreCase("COMS01")) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.comment_success), Toast.LENGTH_SHORT).show();

                    // Read the typed text before clearing the field, because the local copy below
                    // needs it.
                    String commentText = tComments.getText().toString();
                    tComments.setText("");

                    updateQualifierBottomSheet();
                    showCommentRatingDialog();

                    Comment comment = new Comment();
                    // optInt yields 0 when the response carries no commentId, so the local row is
                    // still written.
                    comment.setCommentId(jsonObject.optInt("commentId"));
                    comment.setComment(commentText);
                    comment.setVisitorId(visitor.getServerVisitorId());
                    comment.setCommentUsername(Account.getUserFullName());
                    comment.setTransType("LCOM");
                    comment.setCommentUserID(Account.getUserId());
                    // The timestamp is stored in UTC and converted to local time only for the
                    // relative-time label below.
                    comment.setCreatedAt(DateUtils.nowUtc());
                    comment.setCommentLat(currentLatitude);
                    comment.setCommentLong(currentLongitude);
                    comment.setUsageCount(1);
                    comment.setCommentUserID(Account.getUserId());
                    dbHandler.addComment(comment);

                    lRecentDate.setText(DateUtils.getRelationTime(DateUtils.utcToLocal(comment.getCreatedAt())));
                    lRecentActivity.setText(HtmlCompat.fromHtml(comment.getComment(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                    lRecentName.setText(comment.getCommentUsername());
                    // A reused comment picked from the list gets its usage count bumped
                    if (tComments.getTag() != null) {
                        Comment comment1 = (Comment) tComments.getTag();
                        int ct = comment1.getUsageCount() + 1;
                        dbHandler.updateCommentsCount(comment1.getCommentId(), ct);
                        tComments.setTag(null);
                    }

                } else if (jsonObject.has("message")) {
                    DialogUtils.showToastLong(LeadDetailsActivity.this, jsonObject.optString("message"));
                } else {
                    DialogUtils.showToastLong(getApplicationContext(),
                            getString(R.string.please_try_again));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs on every path, including parse failures, so the progress dialog never
            // stays up after a response.
            DialogUtils.hidepDialog();
        }
    }

    /**
     * Quick actions sheet. Every action dismisses it, whether or not the action ran.
     */
    public void showQuickActionBSheet() {

        View bsView = LayoutInflater.from(this).inflate(R.layout.lead_actions_dialog, null);

        BottomSheetDialog alertDialog = new BottomSheetDialog(this, R.style.NoBackgroundDialogTheme);
        alertDialog.setContentView(bsView);
        bsView.setBackgroundResource(R.drawable.rounded_background);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();

        FloatingActionButton fabTodo = bsView.findViewById(R.id.fabTodo);
        FloatingActionButton fabAttachFile = bsView.findViewById(R.id.fabAttachFile);
        FloatingActionButton fabComment = bsView.findViewById(R.id.fabComment);
        FloatingActionButton fabCheckInOut = bsView.findViewById(R.id.fabCheckInOut);

        fabTodo.setOnClickListener(v -> {
            // To-do opens only after syncAlert() passes and the plan check allows it.
            if (syncAlert()) {
                if (DialogUtils.checkPlanUpgrade(LeadDetailsActivity.this)) {
                    Intent intent1 = new Intent(getApplicationContext(), HelloTodoListActivity.class);
                    intent1.putExtra("visitorId", visitor.getServerVisitorId());
                    intent1.putExtra(Intent.EXTRA_TITLE, visitor.getFirstName());
                    intent1.putExtra("CameFrom", "LeadDetailsActivity");
                    startActivity(intent1);
                }
            }
            alertDialog.dismiss();
        });

        fabAttachFile.setOnClickListener(v -> {

            if (DialogUtils.checkPlanUpgrade(LeadDetailsActivity.this)) {
                // Attachments need both an eligible plan and a network connection. If either is
                // missing, the sheet just closes.
                if (PhoneUtils.checkNetworkConnection(getApplicationContext())) {
                    analytics.logEvent("LeadDetails_Attachments", null);
                    AttachmentFragment attachmentFragment = AttachmentFragment.newInstance(visitor);
                    Bundle bundle = new Bundle();
                    // Any text typed in the comment box is handed to the attachment form. An empty
                    // box passes "".
                    String sAttach = tComments.getText().toString().length() > 0 ? tComments.getText().toString() : "";
                    bundle.putString("Attachment", sAttach);
                    attachmentFragment.setArguments(bundle);
                    attachmentFragment.show(getSupportFragmentManager(), "Attachments");
                }
            }

            alertDialog.dismiss();
        });

        fabComment.setOnClickListener(v -> {
            lRecentActivityOnClick(v);
            alertDialog.dismiss();
        });

        fabCheckInOut.setOnClickListener(v -> {
            locationOnClick(v);
            alertDialog.dismiss();
        });

    }

}
