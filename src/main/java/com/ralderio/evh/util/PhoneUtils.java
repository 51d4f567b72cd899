/*
 * Checks network connectivity and whether packages are installed. checkNetworkConnection falls
 * back to the application context for a null context and shows a toast when offline.
 * isAppInstalled treats any lookup failure as not installed, and the last three methods only pass
 * it fixed package names.
 */
package com.ralderio.evh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;

public class PhoneUtils {
    private PhoneUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected, which says nothing about
        // whether a given server is reachable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean checkNetworkConnection(Context context) {
        context = context == null ? AppController.getInstance().getApplicationContext() : context;
        if (isNetworkAvailable(context)) {
            return true;
        } else {
            DialogUtils.showToastLong(context, R.string.check_internet_connection);
            return false;
        }
    }

    /**
     * getPackageInfo throws for an unknown package; that and any other exception fall through to
     * false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isWhatsAppInstalled(Context context) {
        return PhoneUtils.isAppInstalled(context, "com.whatsapp");
    }

    public static boolean isWhatsAppBusinessInstalled(Context context) {
        return PhoneUtils.isAppInstalled(context, "com.whatsapp.w4b");
    }

    public static boolean isHelloDialInstalled(Context context) {
        return PhoneUtils.isAppInstalled(context, "io.helloleads.dialer");
    }
}
