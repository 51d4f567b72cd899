/*
 * Turns a failed Volley request into a log line and a long toast chosen by the error's type, after
 * hiding any progress dialog. An authorization failure also clears the stored account and restarts
 * navigation at DuplicateLoginActivity.
 */
package com.ralderio.evh.rest;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.DuplicateLoginActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.util.DialogUtils;

public class ErrorResponseListener implements Response.ErrorListener {

    public Context mContext;

    public ErrorResponseListener(Context context) {
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DialogUtils.hidepDialog();
        if (error instanceof AuthFailureError) {
            Log.e("ErrorResponseListener", "AuthFailureError: statusCode(" + error.networkResponse.statusCode + "), " +
                    new String(error.networkResponse.data));
            DialogUtils.showToastLong(mContext, mContext.getString(R.string.authorize_fail) +
                    "... " +  mContext.getString(R.string.please_login));

            // Clears the stored account and records the "duplicate" status before leaving the
            // current screen.
            Account.clear();
            Account.setUserStatus("duplicate");

            Intent redirectIntent = new Intent(mContext, DuplicateLoginActivity.class);
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK drops the
            // existing back stack so earlier screens cannot be returned to.
            redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(redirectIntent);
        } else if (error instanceof ClientError) {
            Log.e("ErrorResponseListener", "ClientError: statusCode(" + error.networkResponse.statusCode + "), " +
                    new String(error.networkResponse.data));
            DialogUtils.showToastLong(mContext,R.string.requested_resource);
        } else if (error instanceof ServerError) {
            Log.e("ErrorResponseListener", "ServerError: statusCode(" + error.networkResponse.statusCode + "), " +
                    new String(error.networkResponse.data));
            DialogUtils.showToastLong(mContext, R.string.server_returned_error);
        } else if (error instanceof TimeoutError) {
            Log.e("ErrorResponseListener", "TimeoutError: " + error.getMessage());
            DialogUtils.showToastLong(mContext, R.string.timeout_error);
        } else if (error instanceof NetworkError) {
            Log.e("ErrorResponseListener", "NetworkError: " + error.getMessage());
            DialogUtils.showToastLong(mContext,R.string.check_internet_connection);
        } else {
            Log.e("ErrorResponseListener", "VolleyError: " + error.getMessage());
            DialogUtils.showToastLong(mContext,R.string.error_has_occured);
        }
    }
}
