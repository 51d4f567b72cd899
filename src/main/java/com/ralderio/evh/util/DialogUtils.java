package com.ralderio.evh.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.model.RatingReview;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialogUtils {

    /**
     * Holds the one progress dialog that showpDialog creates and hidepDialog dismisses. Showing a
     * new one replaces this reference.
     */
    public static Dialog dialog;

    /**
     * Instantiates a new Dialog utils.
     */
    private DialogUtils() {

    }

    /**
     * Shows a indeterminate progress dialog with the default "please wait" message.
     *
     * @param context The parent context.
     */
    public static void showpDialog(Context context) {
        showpDialog(context, R.string.please_wait);
    }


    /**
     * Shows a indeterminate progress dialog with the message.
     *
     * @param context   The parent context.
     * @param messageId The message to display.
     */
    public static void showpDialog(Context context, int messageId) {
        DialogUtils.showpDialog(context, context.getString(messageId));
    }

    /**
     * Shows a indeterminate progress dialog with the message.
     *
     * @param context The parent context.
     * @param message The message to display.
     */
    public static void showpDialog(Context context, String message) {
        // Dismiss any progress dialog already showing before the field is overwritten. Otherwise
        // the old one would stay on screen with no reference left to close it.
        DialogUtils.hidepDialog();

        // If building or showing fails, the error is only logged and the field stays empty.
        try {
            dialog = new MaterialDialog.Builder(context)
                    .content(message)
                    .progress(true, 0)
                    .progressIndeterminateStyle(false)
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hide dialog.
     */
    public static void hidepDialog() {
        // Dismisses only a dialog that is still showing. Errors from dismissing are logged and
        // swallowed, so this can be called when nothing is shown.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the rating prompt while the stored display count is 10 or less. Either button adds one
     * to that count and saves the display date for activityName, so after 11 presses the prompt is
     * never shown again.
     */
    public static void ratingDialog(final Activity activity, int layoutId, final String activityName, final int count) {

        final DBHandler dbh = DBHandler.getInstance(activity);

        int rateDisplayCount = SharedPref.getRateDisplayCount();
        // Once the dialog has been displayed more than 10 times it stops displaying
        if (rateDisplayCount > 10) {
            // Marks the prompt as done so later checks of the dialog status also treat it as
            // shown.
            SharedPref.setRateDialogStatus(RatingReview.Status.SHOWED);
            return;
        }

        View view = View.inflate(activity, layoutId, null);
        new MaterialDialog.Builder(activity)
                .customView(view, false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText(R.string.rate_now)
                .negativeText(SharedPref.getRateButton()).onPositive((dialog, which) -> {
            try {
                // If no activity can open the store link, the exception skips everything below.
                // The count is not raised, nothing is saved and the activity stays open.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralderio.evh")));
                SharedPref.setRateButton(activity.getString(R.string.never));
                // Common code for rating dialog (.Save status on local db).
                SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                int rateDisplayCount1 = SharedPref.getRateDisplayCount() + 1;
                SharedPref.setRateDisplayCount(rateDisplayCount1);
                RatingReview ratingReview1 = new RatingReview();
                ratingReview1.setActivityName(activityName);
                ratingReview1.setCount(count);
                ratingReview1.setStatus(RatingReview.Status.NOTSHOWED);
                Date currentDate = new Date();
                String formattedDateTime = currentDateFormat.format(currentDate);
                ratingReview1.setDisplayDate(formattedDateTime);
                dbh.updateRatingCount(ratingReview1);
                dbh.updateRatingDisplayStatus(ratingReview1.getDisplayDate());
                // Only the positive path closes the calling activity. The negative path leaves it
                // open.
                activity.finish();
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }).onNegative((dialog, which) -> {
            // The button is matched by its label, ignoring case. Only a press while the label
            // reads "never" stops future prompts.
            if (dialog.getActionButton(DialogAction.NEGATIVE).getText().toString().equalsIgnoreCase(activity.getString(R.string.never))) {
                SharedPref.setRateDialogStatus(RatingReview.Status.SHOWED);
            }
            // Common code for rating dialog (.Save status on local db).
            SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            int rateDisplayCount12 = SharedPref.getRateDisplayCount() + 1;
            SharedPref.setRateDisplayCount(rateDisplayCount12);
            RatingReview ratingReview = new RatingReview();
            ratingReview.setActivityName(activityName);
            ratingReview.setCount(count);
            ratingReview.setStatus(RatingReview.Status.NOTSHOWED);
            Date currentDate = new Date();
            String formattedDateTime = currentDateFormat.format(currentDate);
            ratingReview.setDisplayDate(formattedDateTime);
            dbh.updateRatingCount(ratingReview);
            dbh.updateRatingDisplayStatus(ratingReview.getDisplayDate());
        })
                .build()
                .show();
    }

    /**
     * request a user to rate the app for lead dialog
     *
     * @param activity activity
     */
    public static void showAddLeadRatingDialog(Activity activity) {
        //Db related
        final DBHandler dbh = DBHandler.getInstance(activity);
        // Always 0, so get(index) below reads the same first row as get(0).
        int index = 0;

        final RatingReview ratingReview = new RatingReview();
        ratingReview.setActivityName("Addlead");
        // The lead counter is raised and saved before it is read back. The stored count is
        // therefore the new value, for example 9 becomes 10.
        int ratingLeadCount = SharedPref.getRatingLeadCount() + 1;
        SharedPref.setRatingLeadCount(ratingLeadCount);
        ratingReview.setCount(SharedPref.getRatingLeadCount());
        List<RatingReview> ratingReviews = dbh.getRatingCount("Addlead");//ratingcount
        List<RatingReview> ratingReviewList = dbh.getRatingDisplayDate();//displaydate
        // Scans all rows and keeps the last non-null display date, so later rows override earlier
        // ones.
        for (int i = 0; i < ratingReviewList.size(); i++) {
            if (ratingReviewList != null && TextUtils.isNotNull(ratingReviewList.get(i).getDisplayDate())) {
                ratingReview.setDisplayDate(ratingReviewList.get(i).getDisplayDate());
            }
        }
        // A row for "Addlead" already exists. Its status is carried over while the count and date
        // are refreshed.
        if (ratingReviews != null && ratingReviews.size() >= 1) {
            if (ratingReviews.get(0).getStatus() == RatingReview.Status.SHOWED.intValue()) {
                ratingReview.setStatus(RatingReview.Status.SHOWED);
            } else {
                ratingReview.setStatus(RatingReview.Status.NOTSHOWED);
            }
            // After 10 recorded adds the counter restarts at 1, so the prompt is considered once
            // every 10 leads.
            if (ratingReviews.get(0).getCount() == 10)
                SharedPref.setRatingLeadCount(1);
            dbh.updateRatingCount(ratingReview);
            // && binds tighter than ||. The prompt shows at count 10 when no display date exists
            // yet. It also shows at count 10 when the status is NOTSHOWED, the last display was
            // at least 3 days ago and the display count is not 10.
            if (ratingReviews.get(0).getCount() == 10 && !TextUtils.isNotNull(ratingReviews.get(index).getDisplayDate()) ||
                    SharedPref.getRateDialogStatus() == RatingReview.Status.NOTSHOWED.intValue()
                            && ratingReviews.get(0).getCount() == 10 && TextUtils.isNotNull(ratingReviews.get(index).getDisplayDate()) &&
                            isAtLeastDaysAgo(ratingReviews.get(index).getDisplayDate(), 3)
                            && SharedPref.getRateDisplayCount() != 10) {
                SharedPref.setRatingLeadCount(1);
                // The rating dialog records a count of 1 for this activity, matching the reset
                // counter.
                ratingDialog(activity, R.layout.dialog_lead_rating, "Addlead", 1);
            } else
                activity.finish();
        } else {
            // First lead ever added: store a fresh NOTSHOWED row and close without prompting.
            ratingReview.setStatus(RatingReview.Status.NOTSHOWED);
            dbh.insertRating(ratingReview);
            activity.finish();
        }
    }

    public static boolean isAtLeastDaysAgo(String displayDate, int days) {
        Date shown = DateUtils.stringToDate(displayDate);
        return shown != null && System.currentTimeMillis() - shown.getTime() >= TimeUnit.DAYS.toMillis(days);
    }

    /**
     * Every int argument is a string resource id, including the link, and each is resolved before
     * delegating.
     */
    public static MaterialDialog learnMoreAlertDialog(Context context, int dialogTitle, int dialogSubTitle, int dialogContent, int zendeskUrl) {
        return learnMoreAlertDialog(context, ContextCompat.getString(context, dialogTitle), ContextCompat.getString(context, dialogSubTitle), ContextCompat.getString(context, dialogContent), ContextCompat.getString(context, zendeskUrl));
    }

    public static MaterialDialog learnMoreAlertDialog(Context context, String dialogTitle, String dialogSubTitle, String dialogContent, String zendeskUrl) {

        // Inflate the learn-more view.
        View zendeskDialogLayout = View.inflate(context, R.layout.dialog_learn_more, null);
        AppCompatTextView txtDialogTitle = zendeskDialogLayout.findViewById(R.id.txtDialogTitle);
        AppCompatTextView txtDialogContent = zendeskDialogLayout.findViewById(R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = zendeskDialogLayout.findViewById(R.id.txtSubTitle);

        // Setting on dialog view for title, description and subTitle
        txtDialogTitle.setText(dialogTitle);
        txtSubTitle.setText(dialogSubTitle);
        txtDialogContent.setText(dialogContent);

        // With autoDismiss off, the buttons do not close the dialog by themselves. Each callback
        // dismisses it explicitly.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(zendeskDialogLayout, true)
                .positiveText(context.getString(R.string.okay))
                .negativeText(context.getString(R.string.learn_more))
                .titleColor(context.getResources().getColor(R.color.colorAccent))
                .onPositive((dialog, which) -> dialog.dismiss())
                .onNegative((dialog, which) -> {
                    Utility.launchChromeBrowser(context, zendeskUrl);
                    dialog.dismiss();
                });
        builder.build();


        // These settings still take effect because show() builds the dialog from the builder's
        // current state.
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        return builder.show();
    }


    public static void learnmoreBottomsheetDialog(Context context, int dialogTitle, int dialogSubTitle, int dialogContent, int zendesklink) {
        learnmoreBottomsheetDialog(context, ContextCompat.getString(context, dialogTitle), ContextCompat.getString(context, dialogSubTitle), ContextCompat.getString(context, dialogContent), ContextCompat.getString(context, zendesklink));
    }

    public static void learnmoreBottomsheetDialog(Context context, String dialogTitle, String dialogSubTitle, String dialogContent, String zendesklink) {

        // Cancelable, so back or a tap outside closes the sheet as well as the close arrow.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_learn_more);

        // The bottom_sheet_learn_more layout must contain all these ids. A missing id gives null
        // and the setText or listener call below throws.
        final AppCompatTextView txtTitle = bottomSheetDialog.findViewById(R.id.txtTitleBottom);
        final AppCompatImageView imgCloseArrow = bottomSheetDialog.findViewById(R.id.imgCloseArrow);
        final AppCompatTextView txtSubTitle = bottomSheetDialog.findViewById(R.id.txtSubTitleBottom);
        final AppCompatTextView txtDescription = bottomSheetDialog.findViewById(R.id.txtContent);

        txtTitle.setText(dialogTitle);
        txtSubTitle.setText(dialogSubTitle);
        txtDescription.setText(dialogContent);
        imgCloseArrow.setOnClickListener(view -> bottomSheetDialog.dismiss());


        final AppCompatButton mBtnBtmLearnMore = bottomSheetDialog.findViewById(R.id.btnBtmLMore);
        // On Click listener on Bottom sheet dialog
        mBtnBtmLearnMore.setOnClickListener(view -> {
            Utility.launchChromeBrowser(context, zendesklink);
            bottomSheetDialog.dismiss();
        });
        // Show the bottomsheet
        bottomSheetDialog.show();

    }


    /**
     * Method to show a alert dialog.
     *
     * @param context            the context
     * @param title              the title
     * @param message            the message
     * @param positiveButtonText the positive button text
     */
    public static void alertDialog(Context context, String title, String message, String positiveButtonText) {
        AppCompatTextView tv = new AppCompatTextView(context);
        tv.setText(message);
        // A plain TextView is used as the custom view so that Linkify can turn web, email and
        // phone text into clickable links.
        Linkify.addLinks(tv, Linkify.ALL);//added to have weblinks turned into clickable links
        new MaterialDialog.Builder(context)
                .title(title)
                .customView(tv, true)
                .positiveText(positiveButtonText)
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Method to show a alert dialog.
     *
     * @param context            the context
     * @param title              the title
     * @param message            the message
     * @param positiveButtonText the positive button text
     */
    public static void materialDialog(Context context, String title, String message, String positiveButtonText) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveButtonText)
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Alert dialog stacked.
     *
     * @param context            the context
     * @param title              the title
     * @param message            the message
     * @param positiveButtonText the positive button text
     */
    public static void alertDialogStacked(Context context, String title, String message, String positiveButtonText) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveButtonText)
                .onPositive((dialog, which) -> dialog.dismiss())
                .btnStackedGravity(GravityEnum.END)
                .show();

    }

    /**
     * Check if plan upgrade is there or not
     */
    public static boolean checkPlanUpgrade(FragmentActivity context) {
        // Without an activity no dialog can be shown, so the caller is told not to proceed.
        if (context == null) {
            return false;
        }
        try {
            // This check must come before the general "FR" check. Both match "FR", and this client
            // should see the suspension notice instead of the plan screen.
            if (Account.isClientEtisalat()
                    && "FR".equals(Account.getAccountType())) {
                new MaterialDialog.Builder(context)
                        .title(R.string.etisalalt_account_suspended_title)
                        .content(R.string.etisalalt_account_suspended_message)
                        .positiveText(R.string.got_it)
                        .negativeText(R.string.get_support)
                        .onNegative((dialog, which) -> context.startActivity(new Intent(context, SupportActivity.class)))
                        .onPositive((dialog, which) -> dialog.dismiss())
                        .show();
                // false means the caller should not go on with the action.
                return false;
            }
            if ("FR".equals(Account.getAccountType())) {
                PlanCheckFragment fragment = new PlanCheckFragment();
                fragment.show(context.getSupportFragmentManager(), "PlanCheck");
                return false;
            }
            // true only when the account type is not "FR". Any exception also yields false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Show toast short.
     *
     * @param context   the context
     * @param messageId the message id
     */
    public static void showToastShort(Context context, int messageId) {
        DialogUtils.showToastShort(context, context.getString(messageId));
    }

    /**
     * Show toast short.
     *
     * @param context the context
     * @param message the message
     */
    public static void showToastShort(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Show toast long.
     *
     * @param context   the context
     * @param messageId the message id
     */
    public static void showToastLong(Context context, int messageId) {
        DialogUtils.showToastLong(context, context.getString(messageId));
    }

    /**
     * Show toast long.
     *
     * @param context the context
     * @param message the message
     */
    public static void showToastLong(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Show snack long.
     *
     * @param message the message
     * @param view    the view of the activity or fragment
     */
    public static void showSnackLong(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows the lead lock dialog when the organization lead lock value is 0.
     */
    public static boolean showLockStatusAlert(Context context) {
        // true means the lock notice was shown and the caller should stop. Any value other than 0
        // shows nothing.
        if (Account.getOrgleadLock() == 0) {
            new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.lead_lock_title))
                    .content(context.getString(R.string.lead_lock_content))
                    .positiveText(context.getString(R.string.got_it))
                    .show();
            return true;
        } else
            return false;
    }

}
