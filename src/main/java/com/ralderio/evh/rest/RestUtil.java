/*
 * Wraps Volley for calls to the app's JSON API: it builds object and array requests, attaches auth
 * and client headers, and queues them with a fixed retry policy. Every RestUtil instance shares
 * one static RequestQueue, created on first use after the platform's default trust managers are
 * installed for HttpsURLConnection. Each instance has its own log tag and its own response and
 * error listeners. The default listeners only log, and a request captures the listeners when it is
 * built, so callers set theirs before issuing it.
 */
package com.ralderio.evh.rest;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralderio.evh.AppController;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.util.DialogUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class RestUtil {

    // The server's address: the system property evh.server points the app at another one (a local replacement).
    public static final String SERVER = System.getProperty("evh.server", "https://service.example");
    /**
     * Relative paths passed to requestJSONObject and requestJSONArray are appended to BASE_URL;
     * requestJSONObjectFullUrl takes a complete URL instead.
     */
    public static final String BASE_URL = SERVER + "/index.php/api/";
    public static final String BASE_URL_APP = SERVER + "/index.php/app/";

    /**
     * Static, so every instance queues into the same one and it outlives each RestUtil.
     */
    private static RequestQueue mRequestQueue;

    /**
     * Default request tag and log tag; getInstance(tag) replaces it.
     */
    private String TAG = "RestUtil";
    private final Context mContext = AppController.getInstance().getApplicationContext();
    private Response.Listener responseListener;
    private Response.ErrorListener errorListener;

    private RestUtil() {
        mRequestQueue = getRequestQueue();
        responseListener = response -> {
            Log.d(TAG, "ResponseBody: " + response.toString());
        };
        errorListener = error -> onErrorResponse(error);
    }

    /**
     * Returns a fresh instance on each call, so listeners set on one don't affect another; only
     * the queue is shared.
     */
    public static RestUtil getInstance() {
        return new RestUtil();
    }

    public static RestUtil getInstance(String tag) {
        RestUtil restUtil = new RestUtil();
        restUtil.TAG = tag;
        return restUtil;
    }

    private void selfSSL() {
        try {
            // Use the platform's default trust managers so certificate chains are validated
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // Sets the default socket factory for every HttpsURLConnection in the process,
            // including those HurlStack opens.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            Log.d(TAG, "selfSSL: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private RequestQueue getRequestQueue() {
        // The constructor calls this, so the first instance creates the queue and later ones reuse
        // it.
        if (mRequestQueue == null) {
            selfSSL();
            mRequestQueue = Volley.newRequestQueue(mContext,new HurlStack());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A 60000 ms timeout with zero retries: each request is sent once and reports a timeout
        // after a minute without reply.
        req.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
        // Only fills in a tag the caller left unset; the request builders here set the caller's
        // tag before queueing, and cancelPendingRequests matches on it.
        if (req.getTag() == null)
            req.setTag(TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing before any queue exists; otherwise it cancels every queued request carrying
        // this tag.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(tag);
    }

    public void setResponseListener(Response.Listener responseListener) {
        this.responseListener = responseListener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Default error handler: hides the progress dialog and logs by error type, but shows nothing
     * to the user, unlike ErrorResponseListener.
     */
    private void onErrorResponse(VolleyError error) {
        DialogUtils.hidepDialog();
        if (error instanceof AuthFailureError) {
            Log.e("ErrorResponseListener", "AuthFailureError: statusCode(" + error.networkResponse.statusCode + "), " +
                    new String(error.networkResponse.data));
        } else if (error instanceof ClientError) {
            Log.e("ErrorResponseListener", "ClientError: statusCode(" + error.networkResponse.statusCode + "), " +
                    new String(error.networkResponse.data));
        } else if (error instanceof ServerError) {
            Log.e("ErrorResponseListener", "ServerError: statusCode(" + error.networkResponse.statusCode + "), " +
                    new String(error.networkResponse.data));
        } else if (error instanceof TimeoutError) {
            Log.e("ErrorResponseListener", "TimeoutError: " + error.getMessage());
        } else if (error instanceof NetworkError) {
            Log.e("ErrorResponseListener", "NetworkError: " + error.getMessage());
        } else {
            Log.e("ErrorResponseListener", "VolleyError: " + error.getMessage());
        }
    }

    public void requestJSONObject(String tag, int requestMethod, String url, JSONObject requestBody) {
        // The listeners are read from the fields when the request is built, so setResponseListener
        // and setErrorListener must be called before this.
        JsonObjectRequest request = new JsonObjectRequest(isMethod(requestMethod), BASE_URL + url, requestBody,
                responseListener, errorListener) {
            @NonNull
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built from the relative url, so the auth exemption in
                // getRequestHeaders checks the path as the caller passed it.
                return getRequestHeaders(url);
            }
        };
        request.setTag(tag);
        addToRequestQueue(request);
    }

    public void requestJSONObject(int requestMethod, String url, JSONObject requestBody) {
        requestJSONObject(TAG, requestMethod, url, requestBody);
    }

    public void requestJSONObject(String tag, int requestMethod, String url) {
        requestJSONObject(tag, requestMethod, url, null);
    }

    public void requestJSONObject(int requestMethod, String url) {
        requestJSONObject(requestMethod, url, null);
    }

    /**
     * Array requests carry no body.
     */
    public void requestJSONArray(String tag, int requestMethod, String url) {
        JsonArrayRequest request = new JsonArrayRequest(isMethod(requestMethod), BASE_URL + url, null,
                responseListener, errorListener) {
            @NonNull
            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeaders(url);
            }
        };
        request.setTag(tag);
        addToRequestQueue(request);
    }

    public void requestJSONArray(int requestMethod, String url) {
        requestJSONArray(TAG, requestMethod, url);
    }

    public Map<String, String> getRequestHeaders(String url) {
        HashMap<String, String> headers = new HashMap<>();
        // URLs containing any listed word, such as "user/login" or "forgotPassword", skip the
        // Auth, Xemail and orgId headers. Matching is by substring, so any path containing
        // "validate" is exempt too.
        if (!(url.contains("login") || url.contains("register") || url.contains("validate") ||
                url.contains("support_issue_mobile") || url.contains("checkemail") || url.contains("forgotPassword") || url.contains("verifyCode") || url.contains("updateUserPassword") || url.contains("resendCode") || url.contains("setOTP") || url.contains("loginOTP") || url.contains("contactSales"))) {
            headers.put("Auth", Account.getUserToken());
            headers.put("Xemail", String.valueOf(Account.getUserId()));
            headers.put("orgId", String.valueOf(Account.getOrganizationId()));
        }
        // These three headers go on every request, exempt or not.
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("ApiClient", "Android");
        headers.put("appId", "com.ralderio.evh");
        return headers;
    }

    /**
     * Same as requestJSONObject, but the url is used as given, without BASE_URL, and the header
     * exemption checks the full url.
     */
    public void requestJSONObjectFullUrl(String tag, int requestMethod, String url, JSONObject requestBody) {
        JsonObjectRequest request = new JsonObjectRequest(isMethod(requestMethod), url, requestBody,
                responseListener, errorListener) {
            @NonNull
            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeaders(url);
            }
        };
        request.setTag(tag);
        addToRequestQueue(request);
    }

    /**
     * Passes GET, POST, PUT and DELETE through and turns any other code, such as
     * Request.Method.PATCH, into GET.
     */
    private int isMethod(int method) {
        if (method == Request.Method.GET || method == Request.Method.POST
                || method == Request.Method.PUT || method == Request.Method.DELETE)
            return method;
        else
            return Request.Method.GET;
    }
}
