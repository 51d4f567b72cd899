/*
 * Keeps the local database and preferences in step with a remote REST sync server. It pulls
 * account data, users, catalog lists, invoice settings, visitors, events, to-dos and message
 * templates, and pushes local events, visitors, to-dos and usage records. Nearly every call builds
 * a Volley request around a RequestFuture, queues it through RestUtil and blocks the calling
 * thread for up to 60 seconds, so calls run one after another; getTemplateSync is the exception
 * and returns before its response arrives. The cached userId and organizationId act as a gate: the
 * sync methods return early while either is zero, and logout and a 503 server error both zero
 * them. Failures from every blocking call end up in onErrorResponse.
 */
package com.ralderio.evh.dbhelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.invoice.InvoiceSetting;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.UBT;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.notification.NotificationUtils;
import com.ralderio.evh.report.TeamReportActivity;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one snapshot of the signed-in account. Once a 503 or a logout zeroes the ids,
 * the instance skips all further syncing, while a newly built instance reads the ids from Account
 * again.
 */
public class DataProcessor {
    // The sync server's address: the system property evh.syncServer points the app at another one.
    private static final String SYNC_URL = System.getProperty("evh.syncServer", "https://app.crmsync.example") + "/index.php/api/";
    /**
     * Used as the log tag and also as the argument to RestUtil.getInstance, so the RestUtil
     * obtained here is tied to this tag.
     */
    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    private final DBHandler dbHandler;
    private final NotificationUtils notificationUtils;
    /**
     * Not final because onErrorResponse and logout reset it to 0, which makes each later gate
     * check on this instance return early.
     */
    private int userId;
    /**
     * Reset together with userId; either one being 0 is enough to skip a sync step.
     */
    private int organizationId;
    private final RestUtil restUtil;

    /**
     * Reads the ids once, at construction. An instance built while no one is signed in keeps zeros
     * and syncs nothing, even if a login happens later.
     */
    public DataProcessor(Context context) {
        mContext = context;
        dbHandler = DBHandler.getInstance(mContext);
        notificationUtils = new NotificationUtils(mContext);
        userId = Account.getUserId();
        organizationId = Account.getOrganizationId();
        restUtil = RestUtil.getInstance(TAG);
        // Registers the same handler that the blocking methods call from their own catch blocks,
        // so errors reported by RestUtil and errors thrown by future.get are handled the same way.
        restUtil.setErrorListener(this::onErrorResponse);
    }

    /**
     * RequestFuture.get wraps a Volley failure in an ExecutionException, which is why the
     * VolleyError is looked for in getCause() and not in the exception itself. A timeout from
     * future.get is a java.util.concurrent.TimeoutException with no cause, so it only reaches the
     * final log line.
     */
    private void onErrorResponse(Exception error) {
        if (error instanceof JSONException) {
            Log.e(TAG, "JSONException: " + error.getMessage());
            // Only JSON parsing problems are sent to Crashlytics; network and HTTP failures are
            // only logged.
            FirebaseCrashlytics.getInstance().recordException(error);
        } else {
            Throwable cause = error.getCause();
            if (cause instanceof VolleyError) {
                VolleyError volleyError = (VolleyError) cause;
                if (volleyError instanceof AuthFailureError) {
                    Log.e(TAG, "AuthFailureError: statusCode(" + volleyError.networkResponse.statusCode + "), " + new String(volleyError.networkResponse.data));
                    // logout clears the stored account and preferences, so the "duplicate" status
                    // is written afterwards; set first, it would be wiped by the clear.
                    logout();
                    Account.setUserStatus("duplicate");
                } else if (volleyError instanceof ClientError) {
                    Log.e(TAG, "ClientError: statusCode(" + volleyError.networkResponse.statusCode + "), " + new String(volleyError.networkResponse.data));
                } else if (volleyError instanceof ServerError) {
                    Log.e(TAG, "ServerError: statusCode(" + volleyError.networkResponse.statusCode + "), " + new String(volleyError.networkResponse.data));
                    // Only a 503 among server errors stops the run. Zeroing the cached ids makes
                    // every remaining step called on this instance log "sync skipped", while
                    // Account keeps the real ids for the next instance.
                    if (volleyError.networkResponse.statusCode == 503) {
                        Log.e(TAG, "sync skipped: server maintenance");
                        userId = 0;
                        organizationId = 0;
                    }
                } else if (volleyError instanceof TimeoutError) {
                    Log.e(TAG, "TimeoutError: " + volleyError.getMessage());
                } else if (volleyError instanceof NetworkError) {
                    Log.e(TAG, "NetworkError: " + volleyError.getMessage());
                } else {
                    Log.e(TAG, "VolleyError: " + volleyError.getMessage());
                }
            }
        }
        // Logged for every error type, with the stack trace, after the type-specific line.
        Log.e(TAG, "onErrorResponse: " + error.getMessage(), error);
    }

    /**
     * Fetches the organisation's account record. A positive orgStatus logs out and wipes local
     * data. Otherwise the account is updated and each lead stage is inserted or updated. For
     * example, a response with no orgStatus key gives optInt 0, so syncing continues.
     */
    public void getAccount() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "getAccount: sync skipped.");
            return;
        }
        try {
            String url = SYNC_URL + "visitor/syncAccountFirst?organizationId=" + organizationId;
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, future) {

                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // The logout here also zeroes the ids, so the later steps of the same run on this
            // instance are skipped.
            if (response.optInt("orgStatus") > 0) {
                logout();
                return;
            }
            Account.updateCurrentAccount(response);
            // A missing key and an explicit JSON null are both treated as no lead stages, which
            // gives an empty loop.
            JSONArray array = response.isNull("lstages") ? new JSONArray() : response.optJSONArray("lstages");
            for (int i = 0; i < array.length(); i++) {
                LeadStage leadStage = LeadStage.getInstance(array.optJSONObject(i).toString());
                dbHandler.addOrUpdateLeadStage(leadStage);
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Pulls only users changed since the stored last sync time. Each user is deleted, updated or
     * inserted depending on its status and on whether a local row already exists.
     */
    public void getUsers() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "getUsers: sync skipped.");
            return;
        }
        try {
            String url = SYNC_URL + "user/updatedUsers?organizationId=" + organizationId + "&lastUpdate=" + SharedPref.getLastSyncTime();
            RequestFuture<JSONArray> future = RequestFuture.newFuture();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);
            JSONArray response = future.get(60, TimeUnit.SECONDS);
            for (int i = 0; i < response.length(); i++) {
                // A malformed user entry is logged and skipped, so the rest of the list is still
                // applied; any other failure abandons the whole list.
                try {
                    User user = User.getInstance(response.getJSONObject(i));
                    // A status of 1 removes the user locally instead of saving it.
                    if (user.getStatus() == 1) {
                        dbHandler.deleteUser(user);
                    } else if (dbHandler.getUser(user.getId()) != null) {
                        dbHandler.updateUser(user);
                    } else {
                        dbHandler.addUser(user);
                    }
                    // Compared against the live Account id rather than the cached field, so the
                    // current user's own record is also refreshed in Account.
                    if (Account.getUserId() == user.getId())
                        Account.updateCurrentUser(user);
                } catch (JSONException ex) {
                    Log.e(TAG, "getUsers: " + ex.getMessage(), ex);
                }
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Posts every pending event in turn; each post blocks, so N events can take up to N times 60
     * seconds.
     */
    public void postAllEvent() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "postAllEvent: sync skipped.");
            return;
        }
        List<Integer> eventIds = dbHandler.getEventIdsToSendToServer();
        for (Integer id : eventIds) {
            postEvent(id);
        }
    }

    /**
     * The event is loaded before the null checks, and a missing row ends the call without a
     * request.
     */
    private void postEvent(Integer eventId) {
        Event event = dbHandler.getEvent(eventId);
        if (userId == 0 || organizationId == 0 || eventId == null || event == null) {
            Log.d(TAG, "postEvent: sync skipped - eventId [" + eventId + "]");
            return;
        }
        try {
            Log.d(TAG, "postEvent: id [" + eventId + "] - eventName [" + event.getName() + "]");
            JSONObject jsonObject = event.toJSON();
            // The account ids are added to the event's own JSON, so they are sent even though
            // Event.toJSON does not include them.
            jsonObject.put("userId", userId);
            jsonObject.put("organizationId", organizationId);
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SYNC_URL + "event/eventv2", jsonObject, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(SYNC_URL + "event/eventv2");
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // Response
            if (response.optString("status").equals("success")) {
                int serverEventId = response.optInt("serverEventId");
                if (serverEventId > 0) {
                    dbHandler.updateServerEventId(eventId, serverEventId);
                    Log.d(TAG, "postEvent: id [" + eventId + "] - eventName [" + event.getName() + "] saved");
                } else {
                    Log.d(TAG, "postEvent: id [" + eventId + "] - eventName [" + event.getName() + "] not saved");
                }
            } else {
                Log.d(TAG, "postEvent: id [" + eventId + "] - eventName [" + event.getName() + "] server not saved");
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }


    /**
     * Posts pending visitors up to a credit limit. For account type "P6" the limit equals the
     * number of pending ids, so all are sent; for any other type it is Account's remaining
     * credits. For example, 30 pending visitors and 5 credits send the first 5, and 0 or negative
     * credits send none.
     */
    public void postAllVisitor() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "postAllVisitor: sync skipped.");
            return;
        }
        List<Integer> visitorIds = dbHandler.getVisitorIdsToSendToServer();
        int remCredits = Account.getAccountType().equalsIgnoreCase("P6") ? visitorIds.size() : Account.getRemCredits();
        for (int i = 0; i < visitorIds.size(); i++) {
            if (i >= remCredits) {
                break;
            }
            // postVisitor checks and decrements credits on its own as well, so the cap here and
            // its check both apply.
            postVisitor(visitorIds.get(i));
        }
    }

    /**
     * AsyncTask.execute runs the blocking post on AsyncTask's serial background executor, so the
     * caller does not wait and queued posts run one at a time.
     */
    public void postVisitorAsync(Integer visitorId) {
        AsyncTask.execute(() -> postVisitor(visitorId));
    }

    /**
     * Blocking, so it is called from a background thread or through postVisitorAsync. A visitor
     * without a server event id is skipped and is not sent.
     */
    public void postVisitor(Integer visitorId) {
        try {
            Visitor visitor = dbHandler.getVisitor(visitorId);
            // Credits and account type are read once, before the request, and the decrement
            // further down starts from this value.
            int remCredits = Account.getRemCredits();
            String accountType = Account.getAccountType();

            if (userId == 0 || organizationId == 0 || visitorId == null || visitor == null || visitor.getServerEventId() == null) {
                Log.d(TAG, "postVisitor: sync skipped - visitorId[" + visitorId + "]");
                return;
            } else if ("FR".equals(accountType) && remCredits < 1) {
                Log.d(TAG, "postVisitor: sync skipped - visitorId[" + visitorId + "] Free plan limit exceeded.");
                notificationUtils.sendCreditsPush("Your Free plan limit exceeded. Some features will not be working. " +
                        "To add more leads, upgrade to Acme CRM Premium plan.");
                return;
            }
            // The body carries the visitor data plus the user id, email, organisation id and the
            // server-side event id the visitor belongs to.
            JSONObject jsonObject = visitor.toJSON();
            jsonObject.put("userId", userId);
            jsonObject.put("userEmail", Account.getUserEmail());
            jsonObject.put("organizationId", organizationId);
            jsonObject.put("serverEventId", visitor.getServerEventId());
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SYNC_URL + "visitor/visitorv3", jsonObject, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(SYNC_URL + "visitor/visitorv3");
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // Response
            if (response.optString("status").equals("success")) {
                int serverVisitorId = response.optInt("serverVisitorId");
                // A positive serverVisitorId links the local visitor to the server copy; zero or a
                // missing id leaves it as it was.
                if (serverVisitorId > 0) {
                    dbHandler.updateServerVisitorId(visitorId, serverVisitorId);
                    Log.d(TAG, "postVisitor: id [" + visitorId + "] - serverVisitorId [" + serverVisitorId + "] saved");
                } else {
                    Log.d(TAG, "postVisitor: id [" + visitorId + "] - serverVisitorId [" + serverVisitorId + "] not saved");
                }
            } else {
                Log.d(TAG, "postVisitor: id [" + visitorId + "]  server not saved");
            }

            // The decrement runs whenever a response arrived, whatever its status. An exception
            // from the request jumps to the catch block and leaves the credits as they were.
            if ("FR".equals(accountType)) {
                remCredits -= 1;
                Account.setRemCredits(remCredits);

                String NOTIFY_MSG = "You can add " + remCredits + " leads in Free plan. To add more leads, upgrade to Acme CRM Premium plan.";
                // A push goes out only when the new count is exactly 100, 50 or 10. For example,
                // 11 credits before a post give 10 after it and one notification; 9 gives none.
                if (remCredits == 10) {
                    notificationUtils.sendCreditsPush(NOTIFY_MSG);
                } else if (remCredits == 50) {
                    notificationUtils.sendCreditsPush(NOTIFY_MSG);
                } else if (remCredits == 100) {
                    notificationUtils.sendCreditsPush(NOTIFY_MSG);
                }
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Sends every locally modified visitor with a PUT, one blocking request at a time.
     */
    public void putAllVisitor() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "putAllVisitor: sync skipped.");
            return;
        }
        List<Integer> visitorIds = dbHandler.getUpdatedVisitorIdsToSendToServer();
        for (Integer id : visitorIds) {
            putVisitor(id);
        }
    }

    private void putVisitor(Integer visitorId) {
        Visitor visitor = dbHandler.getVisitor(visitorId);
        if (userId == 0 || organizationId == 0 || visitorId == null || visitor == null || visitor.getServerEventId() == null) {
            Log.d(TAG, "putVisitor: sync skipped - visitorId[" + visitorId + "]");
            return;
        } else if (visitor.getServerVisitorId() != null && visitor.getServerVisitorId() == -1) {
            Log.d(TAG, "putVisitor: sync skipped - visitorId[" + visitorId + "] serverVisitorId[" + visitor.getServerVisitorId() + "]");
            return;
        }
        try {
            JSONObject jsonObject = visitor.toJSON();
            jsonObject.put("userId", userId);
            jsonObject.put("userEmail", Account.getUserEmail());
            jsonObject.put("organizationId", organizationId);
            jsonObject.put("serverEventId", visitor.getServerEventId());
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // Same endpoint and body shape as postVisitor, but with PUT.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, SYNC_URL + "visitor/visitorv3", jsonObject, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(SYNC_URL + "visitor/visitorv3");
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // Response
            if (response.optString("status").equals("success")) {
                int serverVisitorId = response.optInt("serverVisitorId");
                if (serverVisitorId > 0) {
                    // The modified flag is cleared by the id the server returned, not by the local
                    // visitorId.
                    dbHandler.updateVisitorModifiedFlag(serverVisitorId);
                    Log.d(TAG, "putVisitor: id [" + visitorId + "] - serverVisitorId [" + serverVisitorId + "] updated");
                } else {
                    Log.d(TAG, "putVisitor: id [" + visitorId + "] - serverVisitorId [" + serverVisitorId + "] not updated");
                }
            } else {
                Log.d(TAG, "putVisitor: id [" + visitorId + "] - serverVisitorId [" + visitor.getServerVisitorId() + "] server not updated");
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Replaces the product list with the server's copy.
     */
    public void getAllProducts() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "getAllProducts: sync skipped.");
            return;
        }
        try {
            String url = SYNC_URL + "service/service?key=organizationId&value="+organizationId;
            RequestFuture<JSONArray> future = RequestFuture.newFuture();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);
            JSONArray response = future.get(60, TimeUnit.SECONDS);

            // The truncate happens only after a response has arrived, so a failed request keeps
            // the old rows. A failure partway through the loop leaves the table holding only the
            // entries saved so far.
            dbHandler.truncateTable("productinterest");
            for (int i=0; i<response.length(); i++) {
                ProductInterest productInterest = ProductInterest.getInstance(response.getJSONObject(i));
                // Entries that fail to parse or whose demoStatus is not 1 are dropped.
                if (productInterest != null && productInterest.getDemoStatus() == 1) {
                    dbHandler.addProductInterest(productInterest);
                }
            }

        } catch(Exception ex){
            onErrorResponse(ex);
        }
    }

    /**
     * Replaces the customer groups in the same way as getAllProducts: a truncate after the
     * response, then only entries with demoStatus 1.
     */
    public void getAllCustomerGroups() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "getAllCustomerGroups: sync skipped.");
            return;
        }
        try {
            String url = SYNC_URL + "category/category?key=organizationId&value="+organizationId;
            RequestFuture<JSONArray> future = RequestFuture.newFuture();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);
            JSONArray response = future.get(60, TimeUnit.SECONDS);

            dbHandler.truncateTable("customerGroup");
            for (int i=0; i<response.length(); i++) {
                CustomerGroup customerGroup = CustomerGroup.getInstance(response.getJSONObject(i));
                if (customerGroup != null && customerGroup.getDemoStatus() == 1) {
                    dbHandler.addCustomerCategory(customerGroup);
                }
            }

        } catch(Exception ex){
            onErrorResponse(ex);
        }
    }

    /**
     * Replaces the tags in the same way, except that every entry that parses is kept, with no
     * status filter.
     */
    public void getAllTags() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "getAllTags: sync skipped.");
            return;
        }
        try {
            String url = SYNC_URL + "field/tags?key=organizationId&value="+organizationId;
            RequestFuture<JSONArray> future = RequestFuture.newFuture();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);
            JSONArray response = future.get(60, TimeUnit.SECONDS);

            dbHandler.truncateTable("QualifierTags");
            for (int i=0; i<response.length(); i++) {
                QualifierTags qualifierTags = QualifierTags.getInstance(response.getJSONObject(i));
                if (qualifierTags != null) {
                    dbHandler.addTags(qualifierTags);
                }
            }

        } catch(Exception ex){
            onErrorResponse(ex);
        }
    }

    /**
     * When the server has quote/invoice settings, the first array element is saved locally. When
     * it returns an empty array, the local settings are pushed up instead.
     */
    public void getSettingQuoteInvoice() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "getSettingQuoteInvoice: sync skipped.");
            return;
        }
        try {
            String url = SYNC_URL + "organization/qiConfig?organizationId="+organizationId;
            RequestFuture<JSONArray> future = RequestFuture.newFuture();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);
            JSONArray response = future.get(60, TimeUnit.SECONDS);
            if (response != null && response.length() > 0) {
                InvoiceSetting.fromJson(mContext, response.getJSONObject(0).toString()).save();
            } else {
                // Only an empty or null array gets here; a request failure goes to the catch block
                // and pushes nothing.
                replaceSettingQuoteInvoice();
            }
        } catch(Exception ex){
            onErrorResponse(ex);
        }
    }

    /**
     * Sends the locally stored quote/invoice settings and, when the status is "success", saves the
     * id the server returns.
     */
    private void replaceSettingQuoteInvoice() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "replaceSettingQuoteInvoice: sync skipped.");
            return;
        }
        try {
            InvoiceSetting invoiceSetting = new InvoiceSetting(mContext);
            JSONObject jsonObject = invoiceSetting.toJSONObject();
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // An id of 0 means the server has no record yet, so the settings are created with
            // POST; any other id updates with PUT. For example, after a POST returns id 17, the
            // next push uses PUT.
            JsonObjectRequest request = new JsonObjectRequest(invoiceSetting.getId() == 0 ? Request.Method.POST : Request.Method.PUT, SYNC_URL + "organization/qiConfig",
                    jsonObject, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(SYNC_URL + "organization/qiConfig");
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            if (response.optString("status").equals("success")) {
                invoiceSetting.setId(response.optInt("id"));
                invoiceSetting.save();
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Sends each pending usage record with its own request and marks it synced when the status is
     * "success".
     */
    public void postUBT() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "postUBT: sync skipped.");
            return;
        }
        List<UBT> ubtList = dbHandler.getAllUBT2Sync();
        Log.d(TAG, "postUBT: started");

        try {
            // Without usage-stats permission no usage-time record is added, but the stored records
            // are still sent.
            if (AppPermissions.hasUsageStatsPermission(mContext)) {
                // Building an int from the string form makes any value that is not a plain int
                // throw here. The catch below then drops only the usage-time record, and the loop
                // still runs.
                int usageTime = Integer.parseInt("" + TeamReportActivity.getTodayAppUsageTime(mContext));

                UBT ubt = new UBT(241);
                ubt.setCount(usageTime);
                ubtList.add(ubt);
            }
        } catch (Exception ex) {
            Log.e(TAG, "postUBT: usageTime excep: "+ex.getMessage());
        }

        // The try block sits inside the loop, so one failed record does not stop the records after
        // it.
        for (UBT ubt : ubtList) {
            try {
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SYNC_URL + "ubt/ubt", ubt.toJSON(), future, future) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return restUtil.getRequestHeaders(SYNC_URL + "ubt/ubt");
                    }
                };
                restUtil.addToRequestQueue(request);
                JSONObject response = future.get(60, TimeUnit.SECONDS);

                if (response.optString("status").equals("success")) {
                    dbHandler.setUBTsynced(ubt);
                }
            } catch (Exception ex) {
                onErrorResponse(ex);
            }
        }
        Log.d(TAG, "postUBT: completed");
    }

    /**
     * Starts a paged visitor pull from the stored last sync time, with the id cursor at 0;
     * syncVisitorsResponse follows further pages.
     */
    public void getAllVisitors() {
        Log.d(TAG, "getAllVisitors: started...");
        syncVisitors(SharedPref.getLastSyncTime(), 0);
        Log.d(TAG, "getAllVisitors: completed...");
    }

    /**
     * Fetches one page of events and visitors and hands it to syncVisitorsResponse, which may call
     * back here for the next page.
     */
    private void syncVisitors(String lastSyncTime, int lastSyncId) {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "syncVisitors: sync skipped.");
            return;
        }
        try {
            Log.d(TAG, "syncVisitors: " + " lastSyncTime[" + lastSyncTime + "] - lastSyncId [" + lastSyncId + "]");
            // With no stored time, the pull starts from the current UTC time.
            lastSyncTime = TextUtils.isNotNull(lastSyncTime) ? lastSyncTime : DateUtils.nowUtc();
            try {
                // The timestamp goes into the query string, so it is URL-encoded; if encoding
                // fails, the raw value is sent.
                lastSyncTime = URLEncoder.encode(lastSyncTime, "utf-8");
            } catch (Exception ex) { }

            String url = SYNC_URL + "visitor/syncvisitors?organizationId="+organizationId+"&lastSyncTime="+lastSyncTime+
                    "&lastSyncId="+lastSyncId+"&version_code=A2.7.1&lang_code="+SharedPref.getLanguageName();

            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);

            JSONObject response = future.get(60, TimeUnit.SECONDS);
            syncVisitorsResponse(response);
        } catch(Exception ex){
            onErrorResponse(ex);
        }
    }

    /**
     * Applies events first, then visitors, then moves the sync cursor forward and decides whether
     * to fetch another page.
     */
    private void syncVisitorsResponse(JSONObject response) {
        try {
            if (!response.isNull("events")) {
                // Parsing from optString accepts the events either as a JSON array or as a string
                // holding one. A null value is treated as no events.
                JSONArray array1 = new JSONArray(response.optString("events", "[]"));
                if (array1.length() > 0) {
                    for (int i = 0; i < array1.length(); i++) {
                        Event event = new Event(array1.optJSONObject(i));
                        dbHandler.syncEventData(event);
                    }
                }
            } else {
                Log.d(TAG, "syncVisitorsResponse: No events to sync.");
            }

            // A missing or non-object "syncvisitors" value skips the visitors, the cursor update
            // and any further paging.
            if (response.optJSONObject("syncvisitors") != null) {
                JSONObject jsonObject = response.optJSONObject("syncvisitors");
                int totalVisitor = 0;
                if (jsonObject != null && jsonObject.has("visitors")) {
                    JSONArray array2 = jsonObject.optJSONArray("visitors");
                    if (array2 != null && array2.length() > 0) {
                        totalVisitor = array2.length();
                        for (int i = 0; i < totalVisitor; i++) {
                            // A visitor that fails to save is logged and skipped, so one bad row
                            // does not stop the page.
                            try {
                                Visitor visitor = new Visitor(array2.optJSONObject(i));
                                dbHandler.syncVisitorData(visitor);
                            } catch (Exception ex) {
                                Log.e(TAG, "sync visitor: " + ex.getMessage(), ex);
                            }
                        }
                    }
                }
                int lastSyncId = jsonObject.optInt("lastSyncId", 0);
                String lastSyncTime = jsonObject.optString("lastSyncTime", "");
                int lastSyncCount = jsonObject.optInt("count", 0);
                // The cursor is saved only when the server returned a non-empty lastSyncTime;
                // otherwise the old values stay in SharedPref.
                if (TextUtils.isNotNull(lastSyncTime)) {
                    SharedPref.setLastSyncTime(lastSyncTime);
                    SharedPref.setLastSyncId(lastSyncId);
                    SharedPref.setLocalSyncTime(DateUtils.now());
                }

                // Another page is requested only when this page held visitors and the server
                // reports a positive count. For example, 100 visitors with count 250 fetch again
                // from the new cursor, while 0 visitors stop even if count is positive. Each page
                // adds one level of recursion.
                if (totalVisitor > 0 && lastSyncCount > 0) {
                    Log.d(TAG, "syncVisitorsResponse: lastSyncCount [" + lastSyncCount + "]  Has more visitors to sync...");
                    // The raw lastSyncTime from the response is passed on; syncVisitors encodes
                    // it, or replaces it with the current UTC time if it is empty.
                    syncVisitors(lastSyncTime, lastSyncId);
                } else {
                    Log.d(TAG, "syncVisitorsResponse: lastSyncCount [" + lastSyncCount + "]  No more visitors to sync.");
                }
            } else {
                Log.d(TAG, "syncVisitorsResponse: No visitors to sync.");
            }

        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Sends every to-do that DBHandler lists for creation, one blocking POST at a time.
     */
    public void syncPostToDos() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "syncPostToDos: sync skipped.");
            return;
        }
        List<Long> ids = dbHandler.syncPostToDos();
        for (Long id : ids) {
            postToDo(id);
        }
    }

    /**
     * Sends every to-do that DBHandler lists for update, one blocking PUT at a time.
     */
    public void syncPutToDos() {
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "syncPutToDos: sync skipped.");
            return;
        }
        List<Long> ids = dbHandler.syncPutToDos();
        for (Long id : ids) {
            putToDo(id);
        }
    }

    /**
     * A to-do whose visitor id is 0 is not sent.
     */
    private void postToDo(long id) {
        ToDo toDo = dbHandler.getToDo(id);
        if (userId == 0 || organizationId == 0 || toDo == null || toDo.getVisitorId() == 0) {
            Log.d(TAG, "postToDo: sync skipped - id[" + id + "]");
            return;
        }
        try {
            JSONObject jsonObject = toDo.toJSON();
            jsonObject.put("organizationId", organizationId);
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SYNC_URL + "Todo/todo", jsonObject, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(SYNC_URL + "Todo/todo");
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // Response
            if (response.optString("status").equals("success")) {
                // A positive id from the server is stored as the to-do's server id next to its
                // local id; 0 or a missing id leaves the row unchanged.
                long todoId = response.optLong("id");
                if (todoId > 0) {
                    toDo.setTodoId(todoId);
                    dbHandler.updateTodoId(toDo.getId(), toDo.getTodoId());
                    Log.d(TAG, "postToDo: id [" + id + "] - saved");
                } else {
                    Log.d(TAG, "postToDo: id [" + id + "] - not saved");
                }
            } else {
                Log.d(TAG, "postToDo: id [" + id + "] - server not saved");
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Same checks and body as postToDo, sent with PUT.
     */
    private void putToDo(long id) {
        ToDo toDo = dbHandler.getToDo(id);
        if (userId == 0 || organizationId == 0 || toDo == null || toDo.getVisitorId() == 0) {
            Log.d(TAG, "putToDo: sync skipped - id[" + id + "]");
            return;
        }
        try {
            JSONObject jsonObject = toDo.toJSON();
            jsonObject.put("organizationId", organizationId);
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, SYNC_URL + "Todo/todo", jsonObject, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(SYNC_URL + "Todo/todo");
                }
            };
            restUtil.addToRequestQueue(request);
            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // Response
            if (response.optString("status").equals("success")) {
                // On success the to-do's existing server id is written back; the response carries
                // no new id here.
                dbHandler.updateTodoId(toDo.getId(), toDo.getTodoId());
                Log.d(TAG, "putToDo: id [" + id + "] - saved");
            } else {
                Log.d(TAG, "putToDo: id [" + id + "] - server not saved");
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }

    /**
     * Pulls changed to-dos page by page. The time cursor is saved after each successful page, and
     * the id cursor is kept only while the server reports more pages.
     */
    public void syncGetToDos() {
        // Read before the gate check; the value matters only for the request built further down.
        long lastSyncId = SharedPref.getToDoSyncId();
        if (userId == 0 || organizationId == 0) {
            Log.d(TAG, "syncGetToDos: sync skipped.");
            return;
        }
        try {
            // Encoded because the stored timestamp is sent as a query parameter.
            String lastSyncTime = URLEncoder.encode(SharedPref.getToDoSyncTime(), "utf-8");
            Log.d(TAG, "syncGetToDos: " + " lastSyncTime[" + lastSyncTime + "] - lastSyncId [" + lastSyncId + "]");
            String url = SYNC_URL + "Todo/todo?lastSyncId="+lastSyncId+"&lastSyncTime="+lastSyncTime;
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    return restUtil.getRequestHeaders(url);
                }
            };
            restUtil.addToRequestQueue(request);

            JSONObject response = future.get(60, TimeUnit.SECONDS);
            // Response
            if (response.optString("status").equalsIgnoreCase("success")) {
                Gson gson = new Gson();
                List<ToDo> toDoList = gson.fromJson(response.optString("items"), new TypeToken<ArrayList<ToDo>>() {
                }.getType());
                for (ToDo toDo : toDoList) {
                    dbHandler.syncSaveToDo(toDo);
                }
                SharedPref.setToDoSyncTime(response.optString("lastSyncTime"));
                // When the server says there are more pages, the next id cursor is saved and the
                // method calls itself, reading that cursor back from SharedPref. When there are no
                // more, the id is reset to 0 so the next run pages from the time cursor alone.
                if (response.optBoolean("hasMore")) {
                    SharedPref.setToDoSyncId(response.optLong("lastSyncId"));
                    syncGetToDos();
                } else {
                    SharedPref.setToDoSyncId(0);
                }
            } else {
                Log.d(TAG, "syncGetToDos: " + " lastSyncTime[" + lastSyncTime + "], lastSyncId [" + lastSyncId + "], " +
                        "server error: "+response.optString("message"));
            }
        } catch (Exception ex) {
            onErrorResponse(ex);
        }
    }


    /**
     * Unlike the other pulls, this one does not block and does not check the cached ids: it reads
     * the ids straight from Account and handles the response in a listener after the method
     * returns.
     */
    public void getTemplateSync(){
        RestUtil restUtil2 = RestUtil.getInstance();
        String url = "user/syncWhatsAppTemplate?organizationId="+Account.getOrganizationId()+"&userId="+
                Account.getUserId()+"&lastSyncTemplatetime="+SharedPref.getLastSyncTemplateTime();
        // The listener is set before the request is queued. Exceptions inside it are only printed
        // and never reach onErrorResponse.
        restUtil2.setResponseListener(view -> {
            try {
                JSONObject response = (JSONObject) view;
                Log.d("TemplateResServer01", response.toString());
                String status = response.optString("status");
                // The template cursor is stored only after a successful response has been applied.
                // Template API Response
                if (status.equalsIgnoreCase("success")) {
                    JSONArray data = response.getJSONArray("data");
                    for(int i=0;i<data.length();i++) {
                        SmsTemplate instance = SmsTemplate.getInstance(data.optJSONObject(i));
                        if (instance != null) {
                            // Templates are keyed by their server id, so a template already stored
                            // is updated rather than duplicated.
                            dbHandler.addOrUpdateSmsTemplate(instance.getServerId().intValue(), instance);
                        }
                    }
                    SharedPref.setLastSyncTemplateTime(response.optString("lastSyncTemplatetime"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        restUtil2.requestJSONObject(Request.Method.GET, url);
    }

    /**
     * Wipes all local state for the signed-in account: background workers, account and preference
     * data, invoice settings, database tables, alarms and notifications.
     */
    public void logout() {
        // Zeroed first, so any other method later called on this instance skips syncing.
        userId = organizationId = 0;
        Log.d(TAG, "logout: data clearing...");
        HelloSyncWorker.cancelAll();
        Account.clear();
        SharedPref.clear();
        new InvoiceSetting(mContext).clear();
        DBHandler dbHandler = DBHandler.getInstance(mContext);
        // The ids of visitors with a lead alarm are collected before the tables are truncated,
        // because once the rows are gone those ids cannot be read to cancel the alarms.
        List<Integer> visitors = dbHandler.getAllVisitor(0, null).stream()
                .filter(i -> i.getLeadAlarmId() > 0).map(Visitor::getId).collect(Collectors.toList());
        dbHandler.truncateTables();
        // Cancelled after truncation using the ids gathered earlier.
        new AlarmReminder(mContext).cancelAllAlarm(visitors);
        new NotificationUtils(mContext).cancelAllNotifications();
        Log.d(TAG, "logout: data cleared.");
    }

}
