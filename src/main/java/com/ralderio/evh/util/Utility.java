/*
 * Static helpers for screens that hand work to other apps or services: opening a link in an
 * outside browser or in BrowserActivity, starting the HelloDial app or its store listing, loading
 * a user's round photo, hiding the soft keyboard, and turning place text or coordinates into an
 * Address or LatLng through the platform Geocoder. openHelloDial falls back on
 * launchChromeBrowser, and getLatLngFromAddress builds on the text form of getGeoAddress. The
 * outside-app launches and the geocoder lookups catch their own failures and end in a toast or a
 * null result instead of throwing.
 */
package com.ralderio.evh.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.BrowserActivity;
import com.ralderio.evh.model.User;
import com.ralderio.evh.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class Utility {

    /**
     * One package name drives the launch-intent lookup and both store links, so every path of
     * openHelloDial targets the same app.
     */
    public static final String HELLO_DIAL_PACKAGE = "io.helloleads.dialer";

    private Utility() {
    }

    /**
     * Opens the link in the device's browser, Chrome when it is installed. A toast tells when no
     * app can open it.
     */
    public static void launchChromeBrowser(Context context, String url) {
        // A link that TextUtils.isNull rejects returns before any intent is built, so the user
        // sees no toast either.
        if (TextUtils.isNull(url)) return;
        // Trimming first means a pasted link with stray spaces still parses with its scheme
        // intact.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PhoneUtils.isAppInstalled(context, "com.android.chrome")) {
            intent.setPackage("com.android.chrome");
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // With the package cleared, the second attempt below reuses the same intent and
                // flags but lets the system pick any app that handles the link.
                intent.setPackage(null);
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast shows the link itself, so the user can still read or copy it by hand.
            DialogUtils.showToastShort(context, url);
        }
    }

    public static void launchChromeBrowser(Context context, int urlResId) {
        launchChromeBrowser(context, context.getString(urlResId));
    }

    /**
     * Opens the link inside the app, in BrowserActivity, with the title on its toolbar.
     */
    public static void launchInAppBrowser(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the HelloDial app, or opens its store page when it is not installed (the web page
     * when there is no store app).
     */
    public static void openHelloDial(Context context) {
        // getLaunchIntentForPackage gives null when the app is not installed or has no launcher
        // entry, which sends control to the store link.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(HELLO_DIAL_PACKAGE);
        try {
            if (launch != null) {
                context.startActivity(launch);
                return;
            }
            // With no app for the market scheme this throws ActivityNotFoundException, which the
            // catch turns into the store's web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HELLO_DIAL_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            launchChromeBrowser(context, "https://play.google.com/store/apps/details?id=" + HELLO_DIAL_PACKAGE);
        }
    }

    /**
     * A user's picture, round; the single-user icon when the user has none, and the group icon
     * for no user (several or all users).
     */
    public static void setUserPic(ImageView imageView, User user) {
        if (imageView == null) return;
        // A null user stands for several or all users, so it gets the group icon rather than the
        // single-user one.
        if (user == null) {
            imageView.setImageResource(R.drawable.ic_users);
        } else if (TextUtils.isNotNull(user.getPhotoUrl())) {
            // Picasso loads in the background; the placeholder covers the wait and the error icon
            // a failed load, so the view never stays blank.
            Picasso.get().load(user.getPhotoUrl()).transform(new CircleTransform())
                    .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_user);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        // The service lookup can return null, hence the check on the next line.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The first address the geocoder finds for the text, or null.
     */
    public static Address getGeoAddress(Context context, String address) {
        // Geocoder.isPresent is false on devices with no geocoding backend; returning early avoids
        // constructing a Geocoder that cannot answer.
        if (TextUtils.isNull(address) || !Geocoder.isPresent()) return null;
        try {
            // Only one result is asked for; I/O and network failures land in the catch below and
            // become null.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            Log.e("Utility", "getGeoAddress: " + e.getMessage());
            return null;
        }
    }

    /**
     * The address at the coordinates, or null.
     */
    public static Address getGeoAddress(Context context, double latitude, double longitude) {
        // Same backend check as the text lookup; coordinates need no blank test.
        if (!Geocoder.isPresent()) return null;
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            Log.e("Utility", "getGeoAddress: " + e.getMessage());
            return null;
        }
    }

    public static LatLng getLatLngFromAddress(Context context, String address) {
        Address found = getGeoAddress(context, address);
        // An Address can come back without coordinates; both flags are checked so a partial match
        // gives null instead of a point at 0,0.
        return found == null || !found.hasLatitude() || !found.hasLongitude() ? null
                : new LatLng(found.getLatitude(), found.getLongitude());
    }
}
