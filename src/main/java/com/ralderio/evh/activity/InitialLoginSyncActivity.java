/*
 * Runs the one-time data download that follows login: account data and lead stages, then users,
 * events, leads, to-dos and message templates, each stage guarded by its own SharedPref boolean
 * flag. startInitialSync picks the first stage whose flag is still false. Each stage's response
 * handler sets that flag and calls startInitialSync again, so the chain moves one stage forward
 * per successful response, and after a retry it resumes at the stage that failed. Every stage
 * installs its own response listener on the shared RestUtil before sending its request, while one
 * error listener serves all stages. Four stages do their database writes on a single-thread
 * executor and post view updates to the main thread. When every flag is set, background workers
 * are scheduled and the home screen replaces the task.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.jobworker.HelloDailyWorker;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitialLoginSyncActivity extends AppCompatActivity {

    /**
     * Request code for the settings screen opened from the no-network dialog; onActivityResult
     * matches it to restart the sync when the user comes back.
     */
    private static final int REQUEST_NET_CONNECTION = 232;
    /**
     * Also used as the RestUtil request tag, so onDestroy can cancel exactly the requests this
     * screen queued.
     */
    private static final String TAG = "InitialLoginSync";
    private RestUtil restUtil;
    private AppCompatTextView hl_text, tv_tot_anim;
    private MaterialProgressBar progressBar;
    /**
     * Single worker thread, so the users, events, leads and to-do handlers write to the database
     * one task at a time and in the order the responses arrived.
     */
    private ExecutorService executor;
    private Handler handler;
    private DBHandler dbHandler;
    private int orgId;
    private int userId;
    private AppCompatTextView tvPercentage, tvCount;
    private FirebaseAnalytics analytics;
    /**
     * Rotating tip texts shown under the progress bar; arry_pos starts at -1 so the first
     * increment shows entry 0.
     */
    private List<String> arr_tot;
    private int arry_pos = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intial_login_sync);
        tv_tot_anim = findViewById(R.id.tv_tot_anim);
        hl_text = findViewById(R.id.hl_text);
        tvPercentage = findViewById(R.id.tvPercentage);
        tvCount = findViewById(R.id.tvCount);
        progressBar = findViewById(R.id.progressBar);
        arr_tot = Arrays.asList(getResources().getStringArray(R.array.log_qes_list));
        // Self-reposting runnable that advances to the next tip every 4.5 seconds and wraps back
        // to index 0 at the end, so with three tips the positions go 0, 1, 2, 0.
        tv_tot_anim.postDelayed(new Runnable() {
            @Override
            public void run() {
                ++arry_pos;
                if (arr_tot.size() == arry_pos) {
                    arry_pos = 0;
                }
                tv_tot_anim.setText(arr_tot.get(arry_pos));
                tv_tot_anim.postDelayed(this, 4500);

            }
        }, 4500);

        // The error listener is set once here, while each stage swaps in its own response listener
        // just before its request.
        restUtil = RestUtil.getInstance(TAG);
        restUtil.setErrorListener(this::onErrorResponse);
        executor = Executors.newSingleThreadExecutor();
        // Main-thread handler used to update views from executor threads.
        handler = new Handler(Looper.getMainLooper());
        dbHandler = DBHandler.getInstance(this);

        orgId = Account.getOrganizationId();
        userId = Account.getUserId();
        analytics = FirebaseAnalytics.getInstance(this);
        // Passing a null Bundle logs the screen name as an event with no parameters.
        Bundle params = null;
        analytics.logEvent(getClass().getSimpleName(), params);


        startInitialSync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks from being accepted but lets tasks already queued on the
        // executor run to completion.
        restUtil.cancelPendingRequests(TAG);
        executor.shutdown();
    }

    /**
     * Chooses the next stage from the persisted flags, in a fixed order: account, users, events,
     * leads, to-dos, templates. A user or organization id of 0 means nobody is logged in, so the
     * screen closes without syncing. Stage handlers call this again after setting their flag,
     * sometimes from the executor thread, which is why the view updates go through handler.post.
     */
    private void startInitialSync() {
        if (userId == 0 || orgId == 0) {
            Log.d(TAG, "sync skipped. user not yet login");
            DialogUtils.showpDialog(this, R.string.please_login);
            finish();
        } else if (!SharedPref.getBoolean("initialAccountSync")) {
            Log.d(TAG, "initialAccountSync");
            handler.post(() -> {
                hl_text.setText(R.string.sync_account_data);
                progressBar.setProgress(0);
            });

            requestAccountSync();
        } else if (!SharedPref.getBoolean("initialUsersSync")) {
            Log.d(TAG, "initialUsersSync");
            handler.post(() -> {
                hl_text.setText(R.string.sync_users_data);
                progressBar.setProgress(0);
            });
            requestUsersSync();
        } else if (!SharedPref.getBoolean("initialEventSync")) {
            Log.d(TAG, "initialEventSync");
            handler.post(() -> {
                hl_text.setText(R.string.sync_list_data);
                progressBar.setProgress(0);
            });
            requestEventSync();
        } else if (!SharedPref.getBoolean("initialLeadSync")) {
            Log.d(TAG, "initialLeadSync");
            handler.post(() -> {
                hl_text.setText(R.string.sync_leads_data);
                progressBar.setProgress(0);
            });
            requestLeadSync();
        } else if (!SharedPref.getBoolean("initialToDoSync")) {
            Log.d(TAG, "initialToDoSync");
            handler.post(() -> {
                hl_text.setText(R.string.sync_todo_data);
                progressBar.setProgress(0);
            });
            syncGetToDos();
        } else if (!SharedPref.getBoolean("initialTemplateSync")) {
            Log.d(TAG, "initialTemplateSync");
            handler.post(() -> {
                hl_text.setText(R.string.template_sync_loading_msg);
                progressBar.setProgress(0);
            });
            templateSyncFirst();
        } else {
            Log.d(TAG, "syncCompleted");
            syncCompletedOpenHomeScreen();
        }
    }

    /**
     * Blocking dialog with two choices. Retry reruns startInitialSync, which resumes at the first
     * unfinished stage. Open setting shows the connectivity panel on API 29 and above, or the
     * general settings screen below that, and onActivityResult restarts the sync on return.
     * autoDismiss is off, so each button dismisses the dialog itself.
     */
    private void alertNoNetwork() {
        runOnUiThread(() -> new MaterialDialog.Builder(InitialLoginSyncActivity.this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .title(R.string.no_network_available)
                .content(getString(R.string.data_not_sync) + " " + getString(R.string.check_internet_connection) + ".")
                .positiveText(R.string.open_setting)
                .negativeText(R.string.retry)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    Bundle params = null;
                    analytics.logEvent("Sync_Retry", params);
                    startInitialSync();
                })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    Bundle params = null;
                    analytics.logEvent("Sync_Net_Enable", params);
                    String action;
                    if (Build.VERSION.SDK_INT >= 29) {
                        action = Settings.Panel.ACTION_INTERNET_CONNECTIVITY;
                    } else {
                        action = Settings.ACTION_SETTINGS;
                    }
                    startActivityForResult(new Intent(action), REQUEST_NET_CONNECTION);
                })
                .show());
    }

    /**
     * Shared failure path for parse errors, server errors and Volley errors. Only JSONException is
     * reported to Crashlytics; every failure is logged. The full stack trace becomes the summary
     * that can be viewed or sent to SupportActivity as EXTRA_BUG_REPORT. The dialog is built
     * inside runOnUiThread because callers may run on the executor.
     */
    private void dialogCrashSummary(Exception e) {
        Log.e(TAG, e.getMessage(), e);

        if (e instanceof JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        final String summary = ExceptionUtils.getStackTrace(e);
        runOnUiThread(() -> new MaterialDialog.Builder(InitialLoginSyncActivity.this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .title(R.string.data_sync_error)
                .content(R.string.data_sync_error_content)
                .neutralText(R.string.retry)
                .onNeutral((dialog, which) -> {
                    dialog.dismiss();
                    Bundle params = null;
                    analytics.logEvent("Sync_Retry", params);
                    // Retrying restarts at the first stage whose flag is still false; stages
                    // already finished are not downloaded again.
                    startInitialSync();
                })
                .positiveText(R.string.contact_support)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), SupportActivity.class);
                    intent.putExtra(Intent.EXTRA_BUG_REPORT, summary);
                    startActivity(intent);
                })
                .negativeText(R.string.view_summary)
                .onNegative((dialog, which) -> new MaterialDialog.Builder(InitialLoginSyncActivity.this)
                        .title(R.string.view_summary)
                        .content(summary)
                        .positiveText(R.string.close)
                        .negativeText(R.string.share_support_team)
                        .onNegative((dialog1, which1) -> {
                            Intent intent = new Intent(getApplicationContext(), SupportActivity.class);
                            intent.putExtra(Intent.EXTRA_BUG_REPORT, summary);
                            startActivity(intent);
                        })
                        .show())
                .show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen restarts the sync, whatever the result code; a
        // network check happens again at the start of the chosen stage.
        if (requestCode == REQUEST_NET_CONNECTION) {
            startInitialSync();
        }
    }

    /**
     * Stage one. The response is handled directly in the listener, not on the executor. The
     * account is updated from the whole response, then each lead stage in "lstages" is added or
     * updated.
     */
    private void requestAccountSync() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            alertNoNetwork();
            return;
        }

        // orgId was read once in onCreate; the users stage reads Account.getOrganizationId() again
        // after this stage has updated the account.
        String action = "visitor/syncAccountFirst?organizationId=" + orgId;
        restUtil.setResponseListener(response -> {
            try {

                final JSONObject jsonObject = (JSONObject) response;
                Account.updateCurrentAccount(jsonObject);
                // stages
                JSONArray jsonArray;
                // isNull is true both for a JSON null and for a missing key, so either case gives
                // an empty stage list. A value that is not an array makes optJSONArray return
                // null, and the loop then throws into the error dialog.
                if (jsonObject.isNull("lstages")) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = jsonObject.optJSONArray("lstages");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    dbHandler.addOrUpdateLeadStage(LeadStage.getInstance(jsonArray.optJSONObject(i).toString()));
                }

                // The flag is set only after all stages are stored, so a failure part way through
                // repeats this whole stage on retry.
                SharedPref.setBoolean("initialAccountSync", true);
                startInitialSync();

            } catch (Exception e) {
                dialogCrashSummary(e);
            }
        });
        restUtil.requestJSONObject(Request.Method.GET, action);
    }

    /**
     * Stage two: the response is a JSON array of users. A user with status 1 is deleted locally.
     * Other users are updated if their id is already stored and inserted if not. When a user
     * matches the logged-in id, the current account's user data is also refreshed. Null User
     * instances are skipped and do not move the progress bar.
     */
    public void requestUsersSync() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            alertNoNetwork();
            return;
        }
        final String action = "user/userByOrganization?organizationId=" + Account.getOrganizationId();
        restUtil.setResponseListener(response -> executor.execute(() -> {
            try {
                final JSONArray jsonArray = (JSONArray) response;
                progressBar.setMax(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    User user = User.getInstance(jsonArray.getJSONObject(i));
                    if (user != null) {
                        if (user.getStatus() == 1) {
                            dbHandler.deleteUser(user);
                        } else {
                            if (dbHandler.getUser(user.getId()) != null) {
                                dbHandler.updateUser(user);
                            } else {
                                dbHandler.addUser(user);
                            }
                        }
                        if (userId == user.getId()) {
                            Account.updateCurrentUser(user);
                        }
                        final int pos = i;
                        progressBar.post(() -> progressBar.setProgress(pos));
                    }
                }
                SharedPref.setBoolean("initialUsersSync", true);
                startInitialSync();
            } catch (Exception e) {
                dialogCrashSummary(e);
            }
        }));
        restUtil.requestJSONArray(Request.Method.GET, action);
    }

    /**
     * Stage three: downloads events changed since the stored last sync time, which is URL-encoded
     * for the query string.
     */
    private void requestEventSync() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            alertNoNetwork();
            return;
        }

        String lastSyncSearchTime = SharedPref.getLastSyncTime();
        String action = "visitor/syncEventsFirst?organizationId=" + orgId + "&lastSyncTime=" + URLEncoder.encode(lastSyncSearchTime);

        restUtil.setResponseListener(response -> executor.execute(() -> {
            try {
                final JSONObject jsonObject = (JSONObject) response;
                JSONArray jsonArray;
                if (jsonObject.isNull("events")) {
                    jsonArray = new JSONArray();
                } else {
                    jsonArray = jsonObject.optJSONArray("events");
                }
                progressBar.setMax(jsonArray.length());
                // A failure on one event is printed and skipped, so one bad record does not stop
                // the stage. Only errors outside the loop reach the error dialog.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        dbHandler.syncEventData(new Event(jsonArray.optJSONObject(i)));
                        final int pos = i;
                        progressBar.post(() -> progressBar.setProgress(pos));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SharedPref.setBoolean("initialEventSync", true);
                startInitialSync();
            } catch (Exception e) {
                dialogCrashSummary(e);
            }
        }));
        restUtil.requestJSONObject(Request.Method.GET, action);
    }

    /**
     * Stage four, fetched in pages. The cursor (last sync id and time) comes from SharedPref;
     * LeadSyncResponseListener saves the new cursor and calls this method again while the server
     * keeps returning leads.
     */
    private void requestLeadSync() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            alertNoNetwork();
            return;
        }

        int lastSyncId = SharedPref.getInitialLastSyncId();
        String lastSyncTime = SharedPref.getLastSyncTime();
        String action = "visitor/syncLeadsFirst?" +
                "organizationId=" + orgId +
                "&lastSyncTime=" + URLEncoder.encode(lastSyncTime) +
                "&lastSyncId=" + lastSyncId;
        restUtil.setResponseListener(new LeadSyncResponseListener());
        restUtil.requestJSONObject(Request.Method.GET, action);
    }

    public void syncGetToDos() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            alertNoNetwork();
            return;
        }

        long lastSyncId = SharedPref.getToDoSyncId();
        // The stored time is URL-encoded once here, so the error log below prints the encoded
        // form.
        String lastSyncTime = URLEncoder.encode(SharedPref.getToDoSyncTime());
        final String action = "Todo/initialSync?lastSyncId=" + lastSyncId + "&lastSyncTime=" + lastSyncTime;
        restUtil.setResponseListener(response -> executor.execute(() -> {
            try {
                final JSONObject jsonObject = (JSONObject) response;
                final String status = jsonObject.optString("status");
                if (status.equalsIgnoreCase("success")) {
                    final int totalCount = jsonObject.optInt("totalCount");
                    // Secondary progress marks the end of the current page: items in this response
                    // plus what is already stored, e.g. 200 stored plus a page of 100 gives 300.
                    final int secondaryProgress = jsonObject.optInt("count") + dbHandler.syncedToDoCount();
                    progressBar.post(() -> {
                        progressBar.setMax(totalCount);
                        progressBar.setSecondaryProgress(secondaryProgress);
                    });
                    final String items = jsonObject.optString("items");
                    final Type listType = new TypeToken<ArrayList<ToDo>>() {
                    }.getType();
                    List<ToDo> todoList = new Gson().fromJson(items, listType);
                    for (ToDo toDo : todoList) {
                        dbHandler.syncSaveToDo(toDo);
                        final int count = dbHandler.syncedToDoCount();
                        // Example: 250 synced out of 1000 gives 25.0, and the "#.#" format prints
                        // it as "25%"; 1 out of 3 prints "33.3%".
                        final double percentage = ((double) count / totalCount) * 100;
                        handler.post(() -> {
                            progressBar.setProgress(count);
                            tvPercentage.setText(new DecimalFormat("#.#").format(percentage) + "%");
                            tvCount.setText(count + "/" + totalCount);
                        });
                    }
                    // The sync time is saved after every page, so a retry continues from the last
                    // completed page and not from the start.
                    SharedPref.setToDoSyncTime(jsonObject.optString("lastSyncTime"));
                    if (jsonObject.optBoolean("hasMore")) {
                        SharedPref.setToDoSyncId(jsonObject.optLong("lastSyncId"));
                        syncGetToDos();
                    } else {
                        SharedPref.setBoolean("initialToDoSync", true);
                        // The paging id goes back to 0 once the stage is done; the saved time is
                        // kept.
                        SharedPref.setToDoSyncId(0L);
                        startInitialSync();
                    }
                } else {
                    Log.e(TAG, "syncGetToDos: " + " lastSyncTime[" + lastSyncTime + "] - lastSyncId [" + lastSyncId + "] server error: " + jsonObject.optString("message"));
                    dialogCrashSummary(new Exception("syncGetToDos server error: " + jsonObject.optString("message")));
                }
            } catch (Exception e) {
                dialogCrashSummary(e);
            }
        }));
        restUtil.requestJSONObject(Request.Method.GET, action);
    }

    /**
     * Marks the whole initial sync as done, schedules the periodic and daily workers, opens the
     * home screen, and uses finishAffinity to remove this activity and the ones below it from the
     * task, so Back cannot return here.
     */
    private void syncCompletedOpenHomeScreen() {
        handler.post(() -> {
            hl_text.setText(R.string.data_sync_completed);
            SharedPref.setInitialSync(true);
            HelloSyncWorker.schedule15();
            HelloDailyWorker.scheduleDaily();
            startActivity(new Intent(getApplicationContext(), HomeScreenTabsActivity.class));
            finishAffinity();
        });
    }

    /**
     * Single error path for every stage's request. An auth failure resets the ids, clears the
     * account and all preferences (including the stage flags), marks the user status as
     * "duplicate" and opens DuplicateLoginActivity in a fresh task. A NetworkError offers retry or
     * settings. Any other VolleyError, which is itself an Exception, goes to the error summary
     * dialog.
     */
    private void onErrorResponse(VolleyError error) {
        Log.e(TAG, "onErrorResponse: " + error.getMessage(), error);

        if (error instanceof AuthFailureError) {
            userId = 0;
            orgId = 0;
            Account.clear();
            SharedPref.clear();
            Account.setUserStatus("duplicate");
            Intent intent = new Intent(this, DuplicateLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (error instanceof NetworkError) {
            alertNoNetwork();
        } else {
            dialogCrashSummary(error);
        }
    }

    /**
     * Stage six: templates for this user and organization, handled directly in the listener.
     */
    private void templateSyncFirst() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            alertNoNetwork();
            return;
        }
        final String action = "user/syncWhatsAppTemplateFirst?organizationId=" + orgId + "&userId=" + userId;
        restUtil.setResponseListener(response -> {
            try {
                final JSONObject jsonObject = (JSONObject) response;
                final String status = jsonObject.optString("status");
                // If the status is not "success", nothing is saved but the flag is still set, so
                // the sync continues to completion without templates. A missing "data" array makes
                // getJSONArray throw into the error dialog.
                if (status.equalsIgnoreCase("success")) {
                    SharedPref.setLastSyncTemplateTime(jsonObject.optString("lastSyncTemplatetime"));
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SmsTemplate smsTemplate = SmsTemplate.getInstance(jsonArray.optJSONObject(i));
                        // Templates that SmsTemplate.getInstance cannot build come back null and
                        // are skipped; the rest are stored under their server id.
                        if (smsTemplate != null) {
                            dbHandler.addOrUpdateSmsTemplate(smsTemplate.getServerId(), smsTemplate);
                        }
                    }
                }
                SharedPref.setBoolean("initialTemplateSync", true);
                startInitialSync();
            } catch (Exception e) {
                dialogCrashSummary(e);
            }
        });
        restUtil.requestJSONObject(Request.Method.GET, action);
    }

    /**
     * Handles one page of leads on the executor. visitorCount is the total used as the bar
     * maximum. The "syncvisitors" object carries this page's count, its visitors and the cursor
     * for the next page. Secondary progress is set to the stored count plus this page's count.
     */
    private class LeadSyncResponseListener implements Response.Listener {

        @Override
        public void onResponse(Object response) {
            executor.execute(() -> {
                try {
                    final JSONObject jsonObject = (JSONObject) response;
                    final int leadsCount = jsonObject.optInt("visitorCount", 0);
                    progressBar.post(() -> progressBar.setMax(leadsCount));
                    // When the response has no "syncvisitors" object, the stage is treated as
                    // complete right away.
                    if (jsonObject.has("syncvisitors")) {
                        final JSONObject jsonObjectChild = jsonObject.getJSONObject("syncvisitors");
                        final int savedLeadCount = jsonObjectChild.optInt("count");
                        final int syncedLeadCount = dbHandler.syncedVisitorCount() + savedLeadCount;
                        progressBar.post(() -> progressBar.setSecondaryProgress(syncedLeadCount));
                        if (jsonObjectChild.has("visitors")) {
                            JSONArray jsonArray = jsonObjectChild.getJSONArray("visitors");
                            // Each visitor is stored and then progress is recounted from the
                            // database; e.g. 300 stored out of visitorCount 1200 shows "25%" and
                            // "300/1200". A visitor that fails to parse or save is printed and
                            // skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject childJson = jsonArray.getJSONObject(i);
                                    Visitor visitor = new Visitor(childJson);
                                    dbHandler.syncVisitorData(visitor);
                                    int size = dbHandler.syncedVisitorCount();
                                    double percentage = (((double) size / leadsCount) * 100);
                                    handler.post(() -> {
                                        progressBar.setProgress(size);
                                        tvPercentage.setText(new DecimalFormat("#.#").format(percentage) + "%");
                                        tvCount.setText(size + "/" + leadsCount);
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        final int lastSyncId = jsonObjectChild.optInt("lastSyncId", 0);
                        final String lastSyncTime = jsonObjectChild.optString("lastSyncTime", "");

                        // The cursor and local sync time are saved before the next request, so a
                        // retry after a failure resumes at the next page instead of starting over.
                        SharedPref.setInitialLastSyncId(lastSyncId);
                        SharedPref.setLastSyncTime(lastSyncTime);
                        SharedPref.setLocalSyncTime(DateUtils.now());
                        // A non-zero page count asks for the next page and returns without setting
                        // the flag; only a page reporting 0 leads ends the stage.
                        if (savedLeadCount > 0) {
                            requestLeadSync();
                            return;
                        }
                    }
                    SharedPref.setBoolean("initialLeadSync", true);
                    startInitialSync();
                } catch (Exception e) {
                    dialogCrashSummary(e);
                }
            });
        }
    }
}
