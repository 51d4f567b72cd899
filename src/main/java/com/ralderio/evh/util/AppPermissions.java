/*
 * Wraps Android permission checks and requests for one FragmentActivity, showing its own dialog
 * before any system prompt. For runtime permissions, requestPermission sorts the given array into
 * denied and rationale-needed entries. It then either points the user to app settings or asks the
 * system for just the denied ones. Dialog titles and texts come from fetchTitle and
 * fetchRationale, which recognise the class's group arrays only by identity and otherwise use a
 * message from setRationaleMessage. Overlay, usage-stats, notification-listener and exact-alarm
 * access are checked directly and granted through system settings screens started for a result
 * with the caller's request code.
 */
package com.ralderio.evh.util;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_CALENDAR;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.BuildConfig;
import com.ralderio.evh.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class AppPermissions {
    /**
     * This activity is the host for every check, string lookup, dialog and launched settings
     * screen.
     */
    private FragmentActivity mActivity;
    /**
     * Used by fetchRationale only for arrays that are not one of the group constants; the String
     * setter keeps it non-null.
     */
    private String rationaleMsg = "";
    public static final int REQ_CODE = 999;

    /**
     * fetchTitle, fetchRationale and the camera branch compare these group constants by reference,
     * so callers must pass these exact arrays to get the matching texts.
     */
    public static final String[] LOCATION_PERMISSION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    public static final String[] CALENDAR_PERMISSION = {WRITE_CALENDAR, READ_CALENDAR};
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    public static final String[] AUDIO_PERMISSION = {RECORD_AUDIO};
    public static final String[] CONTACT_PERMISSION = {READ_CONTACTS};
    /**
     * Empty below Android 13, where notifications need no runtime grant. hasPermission then
     * returns true because the loop has nothing to fail, and requestPermission shows no dialog.
     */
    public static final String[] NOTIFICATION_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{POST_NOTIFICATIONS} : new String[]{};

    public AppPermissions(Fragment fragment) {
        // The activity is read once here, so the fragment has to be attached when this object is
        // built.
        mActivity = fragment.getActivity();
    }

    public AppPermissions(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    public static boolean hasUsageStatsPermission(Context context){
        // Reads the usage-stats app op for this app's own uid and package. Only MODE_ALLOWED
        // counts, so a default or ignored mode reports false.
        return AppOpsManagerCompat.noteOpNoThrow(context, AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), BuildConfig.APPLICATION_ID) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Returns false at the first ungranted entry, and an empty array yields true.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhotoPickerAvailable() {
        // The short-circuit keeps getExtensionVersion from running below API 30, where
        // SdkExtensions does not exist. Both API 30 and extension level 2 are required.
        return Build.VERSION.SDK_INT >= 30 && (SdkExtensions.getExtensionVersion(30) >= 2);
    }

    public void setRationaleMessage(String rationaleMsg) {
        this.rationaleMsg = rationaleMsg == null ? "" : rationaleMsg;
    }


    public void setRationaleMessage(int messageStr) {
        // The resource id is resolved now against the host activity, and the resulting text is
        // stored.
        this.rationaleMsg = mActivity.getString(messageStr);
    }

    public boolean hasPermission(String permission) {
        return hasPermission(new String[]{permission});
    }

    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(String permission, int requestCode) {
        // The new one-element array never matches a group constant by reference. Single-permission
        // requests therefore get an empty title, and their rationale is only the custom message if
        // one was set.
        requestPermission(new String[]{permission}, requestCode);
    }

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> deniedPermissions = new ArrayList<>();
        List<String> rationalePermission = new ArrayList<>();

        // Only ungranted entries are collected. shouldShowRequestPermissionRationale is checked
        // only for those, so rationalePermission is always a subset of deniedPermissions.
        for (String permission : permissions) {
            boolean denied = ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED;
            if (denied) {
                deniedPermissions.add(permission);
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                if (rationale) {
                    rationalePermission.add(permission);
                }
            }
        }
        String title = fetchTitle(permissions);
        String permissionRationale = fetchRationale(permissions);

        // If any denied entry calls for a rationale, the dialog offers app settings instead of a
        // new system prompt. For example, if location was denied once, ACCESS_FINE_LOCATION lands
        // in both lists and this branch runs.
        if (rationalePermission.size() > 0) {

                // The settings hint has the group title formatted into it, after a blank line.
                permissionRationale = permissionRationale + "\n\n" + mActivity.getString(R.string.permission_setting_rationale, title);

                String actionTitle = TextUtils.isNotNull(title) ? (title + " " + mActivity.getString(R.string.permission)) : mActivity.getString(R.string.enable_permission);

                 new MaterialDialog.Builder(mActivity)
                        .title(actionTitle)
                        .content(permissionRationale)
                        .negativeText(R.string.not_now)
                        .onNegative((dialog,which) -> {
                             dialog.cancel();
                            // This is an identity check, so only the CAMERA_PERMISSION constant
                            // gets a callback on "not now". It is delivered with an empty grant
                            // array, so the handler sees no grant results.
                            if (permissions == CAMERA_PERMISSION) {
                                mActivity.onRequestPermissionsResult(requestCode, permissions, new int[]{});
                            }
                        })
                        .positiveText(R.string.settings)
                        .onPositive((dialog, which) -> openSettings(requestCode))
                         .show();

        } else {
            // With no rationale needed, either nothing is denied, in which case there is no dialog
            // and no callback, or the denied entries go to the system prompt below.
            if (deniedPermissions.size() > 0) {

                 String actionTitle = TextUtils.isNotNull(title) ? (title + " " + mActivity.getString(R.string.permission)) : mActivity.getString(R.string.enable_permission);
                 // Deny reports back through onRequestPermissionsResult with an empty grant array.
                 // Allow requests only the denied subset, so entries already granted are not asked
                 // again.
                 new MaterialDialog.Builder(mActivity)
                        .title(actionTitle)
                        .content(permissionRationale)
                        .negativeText(R.string.deny)
                        .onNegative((dialog,which) -> mActivity.onRequestPermissionsResult(requestCode, permissions, new int[]{}))
                        .positiveText(R.string.allow)
                        .onPositive((dialog, which) -> ActivityCompat.requestPermissions(mActivity, deniedPermissions.toArray(new String[]{}), requestCode))
                        .show();
            }
        }
    }

    // Known permission groups are matched by reference to pick their texts
    private String fetchRationale(String[] permissions) {
        if (permissions == LOCATION_PERMISSION) {
            return mActivity.getString(R.string.to_allow_location_permission);
        } else if (permissions == CALENDAR_PERMISSION) {
            return mActivity.getString(R.string.to_allow_calendar_permission);
        } else if (permissions == CAMERA_PERMISSION) {
            return mActivity.getString(R.string.to_allow_camera_permission);
        } else if (permissions == AUDIO_PERMISSION) {
            return mActivity.getString(R.string.to_allow_audio_permission);
        } else if (permissions == CONTACT_PERMISSION) {
            return mActivity.getString(R.string.to_allow_contacts_permission);
        } else if (permissions == NOTIFICATION_PERMISSION) {
            return mActivity.getString(R.string.to_allow_notification_permission);
        } else if (TextUtils.isNotNull(rationaleMsg)) {
            return rationaleMsg;
        }
        return "";
    }

    /**
     * Uses the same identity matching as fetchRationale but has no custom fallback, so unknown
     * arrays get an empty title.
     */
    private String fetchTitle(String[] permissions) {
        if (permissions == LOCATION_PERMISSION) {
            return mActivity.getString(R.string.location);
        } else if (permissions == CALENDAR_PERMISSION) {
            return mActivity.getString(R.string.calendar);
        } else if (permissions == CAMERA_PERMISSION) {
            return mActivity.getString(R.string.camera);
        } else if (permissions == AUDIO_PERMISSION) {
            return mActivity.getString(R.string.microphone);
        } else if (permissions == CONTACT_PERMISSION) {
            return mActivity.getString(R.string.contact_title);
        } else if (permissions == NOTIFICATION_PERMISSION) {
            return mActivity.getString(R.string.notifications);
        }
        return "";
    }

    public void openSettings(int requestCode) {
        // Opens this app's details page in system settings. The outcome comes back to
        // onActivityResult under requestCode, where the caller has to recheck with hasPermission.
        mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", BuildConfig.APPLICATION_ID, null)), requestCode);
    }

    public boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(mActivity);
    }

    public void requestOverlayPermission(int requestCode) {
        // The dialog cannot be cancelled, so the Enable button is its only way out.
        new MaterialAlertDialogBuilder(mActivity)
                .setCancelable(false)
                .setTitle(R.string.overlay_permission_title)
                .setMessage(R.string.overlay_permission_message)
                .setPositiveButton(R.string.enable, (dialog, which) -> {
                    // On Xiaomi devices, the MIUI security-center permission editor is opened by
                    // explicit class name with this package as an extra. Other devices get the
                    // standard overlay settings action.
                    if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", BuildConfig.APPLICATION_ID);
                        mActivity.startActivityForResult(intent, requestCode);
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, BuildConfig.APPLICATION_ID);
                        mActivity.startActivityForResult(intent, requestCode);
                    }
                }).show();
    }

    public boolean hasUsageStatsPermission(){
        return hasUsageStatsPermission(mActivity);
    }

    public void requestUsageStatsPermission(int requestCode){
        new MaterialDialog.Builder(mActivity)
                .title(R.string.usage_access_permission)
                .content(R.string.usage_access_required)
                .negativeText(R.string.not_now)
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(R.string.settings)
                .onPositive((dialog, which) -> {
                    // Tries the usage-access screen scoped to this package first. If starting it
                    // throws, it falls back to the generic usage-access list.
                    try {
                        Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse("package:" + BuildConfig.APPLICATION_ID));
                        mActivity.startActivityForResult(i, requestCode);
                    } catch (Exception e) {
                        Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        mActivity.startActivityForResult(i, requestCode);
                    }
                }).show();
    }

    public boolean hasNotificationListener(){
        // Counts as enabled only when this app's package is among the system's enabled
        // notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(mActivity).contains(BuildConfig.APPLICATION_ID);
    }

    public void requestNotificationListener(int requestCode){
        // Unlike the other special accesses, this launches settings directly with no dialog. It
        // uses the same package-URI-then-generic fallback.
        try {
            Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, Uri.parse("package:" + BuildConfig.APPLICATION_ID));
            mActivity.startActivityForResult(i, requestCode);
        } catch (Exception e) {
            Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            mActivity.startActivityForResult(i, requestCode);
        }
    }

    public boolean hasAlarmPermission(){
        // Before Android 12 the compat call reports true, since exact alarms need no grant there.
        return AlarmManagerCompat.canScheduleExactAlarms((AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE));
    }

    public void requestAlarmPermission(int requestCode){
        // Below Android 12 nothing is shown or launched and no result comes back, which matches
        // hasAlarmPermission reporting granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            new MaterialAlertDialogBuilder(mActivity)
                    .setCancelable(false)
                    .setTitle(R.string.alarm_permission)
                    .setMessage(R.string.alarm_permission_desc)
                    .setPositiveButton(R.string.enable, (dialog, which) -> {
                        try{
                            Intent i = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + BuildConfig.APPLICATION_ID));
                            mActivity.startActivityForResult(i, requestCode);
                        } catch (Exception e) {
                            Intent i = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            mActivity.startActivityForResult(i, requestCode);
                        }
                    })
                    .show();
        }
    }
}
