package com.ralderio.evh.hellotodo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ViewTodoActivity extends AppCompatActivity {
    /**
     * The simple class name, passed to RestUtil as the request tag so onDestroy cancels only this
     * screen's pending requests.
     */
    private final String TAG = getClass().getSimpleName();
    private MaterialButton bDone, bDate;
    /**
     * Set by init on the executor thread and read later on the main thread; it stays null until a
     * lookup succeeds, which the action handlers check.
     */
    private ToDo todo;
    private MaterialTextView tvLeadName, tvTask, tvDueDate, tvStatus, tvAssignedTo, tvTimeliness;
    private DBHandler dbHandler;
    /**
     * A single worker thread, so database reads run off the main thread one at a time in the order
     * they are submitted.
     */
    private ExecutorService executors;
    /**
     * Bound to the main looper so results read on the executor can be applied to views.
     */
    private Handler handler;
    private RestUtil restUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_todo);
        // The Up arrow arrives as android.R.id.home, and onOptionsItemSelected handles it by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvLeadName = findViewById(R.id.tvLeadName);
        tvTask = findViewById(R.id.tvTask);
        tvAssignedTo = findViewById(R.id.tvAssignedTo);
        tvDueDate = findViewById(R.id.tvDueDate);
        tvStatus = findViewById(R.id.tvStatus);
        tvTimeliness = findViewById(R.id.tvTimeliness);
        bDone = findViewById(R.id.bDone);
        bDate = findViewById(R.id.bDate);

        // These must be set before handleIntent and before onResume calls init, which uses the
        // executor, database and handler.
        dbHandler = DBHandler.getInstance(this);
        executors = Executors.newSingleThreadExecutor();
        handler = new Handler(getMainLooper());
        restUtil = RestUtil.getInstance(TAG);

        handleIntent();
        tvTask.setOnLongClickListener(this::dialogIdInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes saved in AddTodoActivity show when the user returns
        // here.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restUtil.cancelPendingRequests(TAG);
        // shutdown accepts no new tasks but lets a read already queued finish.
        executors.shutdown();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_view_todo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (todo == null && item.getItemId() != android.R.id.home) return true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_edit:
                dialogEdit();
                break;
            case R.id.action_delete:
                dialogDelete();
                break;
            case R.id.action_share:
                share();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Only the presence of the "actionButtons" extra is checked, not its value; it shows or
        // hides the Done and Date buttons together.
        if (intent.hasExtra("actionButtons")) {
            bDate.setVisibility(View.VISIBLE);
            bDone.setVisibility(View.VISIBLE);
        } else {
            bDate.setVisibility(View.GONE);
            bDone.setVisibility(View.GONE);
        }

        // Deep link: the server id is the value of the last query parameter
        Uri uri = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (uri != null && uri.getQuery() != null) {
                try {
                    String uriQuery = uri.getQuery();
                    // For the query "id=42", lastIndexOf('=') is 2 and the substring is "42",
                    // giving 42. With no '=', the index is -1 and the whole query is parsed.
                    // Non-numeric text throws and is caught below, so no extra is added.
                    long todoId = Long.parseLong(uriQuery.substring(uriQuery.lastIndexOf('=') + 1));
                    // This writes to the intent returned by getIntent, so the later getIntent call
                    // in init sees the new extra.
                    intent.putExtra("todoId", todoId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void init() {
        Intent intent = getIntent();
        executors.execute(() -> {
            if (intent.hasExtra("id")) {
                todo = dbHandler.getToDo(intent.getLongExtra("id", 0));
            } else if (intent.hasExtra("todoId")) {
                todo = dbHandler.getToDoByServerId(intent.getLongExtra("todoId", 0));
            }
            if (todo == null) {
                notFound();
                return;
            }
            // The three user lookups hit the database, so they run here on the executor; a null
            // result just skips that line of text below.
            User createUser = dbHandler.getUser(todo.getCreatedBy());
            User doneUser = dbHandler.getUser(todo.getDoneBy());
            User assignUser = dbHandler.getUser(todo.getAssignedTo());
            handler.post(() -> {
                // Builds "First Last, Org" and skips missing parts: a first name "Ann", no last
                // name and organization "Acme" give "Ann, Acme". If only the last name is present,
                // the text starts with a space.
                String lead = (TextUtils.isNotNull(todo.getFirstName()) ? todo.getFirstName() : "")
                        + (TextUtils.isNotNull(todo.getLastName()) ? (" " + todo.getLastName()) : "")
                        + (TextUtils.isNotNull(todo.getOrganizationName()) ? (", " + todo.getOrganizationName()) : "");
                tvLeadName.setText(lead);
                // The trailing newline, plus the "\n" at the start of each appended line, leaves a
                // blank line between the task and the creator lines.
                tvTask.setText(todo.getToDoTask() + "\n");
                tvDueDate.setText(DateUtils.toLongDateTime(DateUtils.utcToLocal(todo.getDueDateTime())));
                // A status of 1 means done; any other value is shown as to-do.
                tvStatus.setText(todo.getToDoStatus() == 1 ? R.string.done : R.string.to_do);
                if (createUser != null)
                    tvTask.append("\n" + getString(R.string.created_by) + ": " + createUser.getName());
                tvTask.append("\n" + getString(R.string.create_on) + ": " + DateUtils.toLongDateTime(DateUtils.utcToLocal(todo.getCreatedAt())));
                if (assignUser != null) {
                    tvAssignedTo.setText(assignUser.getName());
                }
                if (doneUser != null && todo.getToDoStatus() == 1)
                    tvStatus.append("\n" + getString(R.string.by) + " " + doneUser.getName() + ", " + getString(R.string.on) + " " + DateUtils.toLongDateTime(DateUtils.utcToLocal(todo.getDoneAt())));

                // A date that fails to convert or parse throws, and the catch blanks the
                // timeliness text instead of crashing.
                try {
                    if (todo.getToDoStatus() == 1) {
                        long due = DateUtils.utcToLocalDate(todo.getDueDateTime()).getTime();
                        long done = DateUtils.utcToLocalDate(todo.getDoneAt()).getTime();
                        long created = DateUtils.utcToLocalDate(todo.getCreatedAt()).getTime();
                        boolean isAfter = done >= due;
                        // Done within a minute of the due time counts as on time
                        boolean isSame = Math.abs(done - due) < 60000L;

                        if (isSame) {
                            tvTimeliness.setText(getString(R.string.completed_on_time, DateUtils.getRelativeTimeDuration(created, done)));
                        } else if (isAfter) {
                            // The first duration is how late it was (due to done); the second is
                            // the total time from creation to completion.
                            tvTimeliness.setText(getString(R.string.completed_after_due,
                                    DateUtils.getRelativeTimeDuration(due, done), DateUtils.getRelativeTimeDuration(created, done)));
                        } else {
                            tvTimeliness.setText(getString(R.string.completed_before_due,
                                    DateUtils.getRelativeTimeDuration(due, done), DateUtils.getRelativeTimeDuration(created, done)));
                        }
                    } else {
                        long due = DateUtils.utcToLocalDate(todo.getDueDateTime()).getTime();
                        long now = System.currentTimeMillis();
                        // The overdue suffix is added only when the current time has reached or
                        // passed the due time.
                        boolean isLate = now >= due;
                        tvTimeliness.setText(R.string.todo_not_completed);
                        if (isLate) {
                            tvTimeliness.append(", " + getString(R.string.overdue_by) + " " + DateUtils.getRelativeTimeDuration(due, now));
                        }
                    }
                } catch (Exception e) {
                    tvTimeliness.setText("");
                }
            });
        });
    }

    /**
     * Called from the executor thread, hence runOnUiThread. The dialog can't be closed by an
     * outside touch; both buttons finish the activity, and the negative one first requests a to-do
     * sync.
     */
    private void notFound() {
        runOnUiThread(() -> new MaterialDialog.Builder(ViewTodoActivity.this)
                .canceledOnTouchOutside(false)
                .title(R.string.todo_not_found)
                .content(R.string.todo_not_found_desc)
                .positiveText(R.string.okay)
                .onPositive((dialog, which) -> finish())
                .negativeText(R.string.sync_data)
                .onNegative((dialog, which) -> {
                    HelloSyncWorker.syncGetToDo();
                    finish();
                })
                .show());
    }

    private boolean dialogIdInfo(View view) {
        // Returning true consumes the long click even when nothing is loaded.
        if (todo == null) return true;
        String message =
                "Reference ID: " + todo.getTodoId() + "\n" +
                        "Local ID: " + todo.getId() + "\n" +
                        "Lead ID: " + todo.getVisitorId();
        new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(R.string.okay)
                .show();
        return true;
    }

    private void share() {
        dbHandler.addUBT(594);
        // A server id greater than 0 is needed. The shared text uses the lead name as currently
        // shown in tvLeadName, together with that id.
        if (todo.getTodoId() > 0) {
            String desc = getString(R.string.share_todo_content, tvLeadName.getText(), todo.getTodoId() + "");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.hello_todo));
            intent.putExtra(Intent.EXTRA_TEXT, desc);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } else {
            new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .title(R.string.todo_share_not_ready)
                    .content(R.string.todo_share_not_ready_desc)
                    .positiveText(R.string.sync_data)
                    .onPositive((dialog, which) -> {
                        if (PhoneUtils.isNetworkAvailable(getApplicationContext()))
                            DialogUtils.showToastShort(ViewTodoActivity.this, R.string.syncing);
                        else DialogUtils.showToastShort(ViewTodoActivity.this, R.string.check_internet_connection);

                        // A sync is requested whether or not the network check passed; the toast
                        // only tells the user which case applies. init then re-reads the item from
                        // the database.
                        HelloSyncWorker.syncPostToDo();
                        init();
                    })
                    .show();
        }
    }

    private void dialogDelete() {
        dbHandler.addUBT(579);
        // Only the creator may delete; anyone else gets an explanation dialog naming the creator.
        if (todo.getCreatedBy() == Account.getUserId()) {
            new MaterialDialog
                    .Builder(ViewTodoActivity.this)
                    .title(R.string.delete_todo)
                    .content(getString(R.string.delete_todo_desc, todo.getToDoTask(), todo.getFirstName()))
                    .positiveText(R.string.delete)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> {
                        // Deleting sets the status through setStatus and updates the row; this is
                        // a different field from setToDoStatus, which marks the item done.
                        todo.setStatus(1);
                        dbHandler.updateToDo(todo);
                        dialog.dismiss();
                        DialogUtils.showToastShort(ViewTodoActivity.this, R.string.todo_deleted);
                        finish();
                    })
                    .show();

        } else {
            User user = dbHandler.getUser(todo.getCreatedBy());
            // Falls back to the generic user string when the creator isn't in the local database.
            String userName = user == null ? getString(R.string.user) : user.getName();
            new MaterialDialog
                    .Builder(ViewTodoActivity.this)
                    .title(R.string.delete_rights)
                    .content(getString(R.string.delete_rights_desc_todo, userName))
                    .positiveText(R.string.okay)
                    .show();
        }
    }

    private void dialogEdit() {
        dbHandler.addUBT(580);
        // The creator or the assignee may edit; the editor is opened with the local id, not the
        // server id.
        if (todo.getCreatedBy() == Account.getUserId() || todo.getAssignedTo() == Account.getUserId()) {
            Intent intent = new Intent(getApplicationContext(), AddTodoActivity.class);
            intent.putExtra("id", todo.getId());
            startActivity(intent);
        } else {
            User user = dbHandler.getUser(todo.getCreatedBy());
            User userAssigned = dbHandler.getUser(todo.getAssignedTo());
            String userName = user == null ? getString(R.string.user) : user.getName();
            String userNameA = userAssigned == null ? getString(R.string.user) : userAssigned.getName();
            new MaterialDialog
                    .Builder(ViewTodoActivity.this)
                    .title(R.string.edit_rights)
                    .content(getString(R.string.edit_rights_desc_todo, userName, userNameA))
                    .positiveText(R.string.okay)
                    .show();
        }
    }

    public void doneOnClick(View view) {
        if (todo == null) return;
        // The old status, doneBy and doneAt are captured before the changes so Undo can restore
        // them.
        int status = todo.getToDoStatus();
        int doneBy = todo.getDoneBy();
        String doneAt = todo.getDoneAt();
        todo.setToDoStatus(1);
        todo.setDoneBy(Account.getUserId());
        todo.setDoneAt(DateUtils.nowUtc());
        // The done state is saved right away; the dialog below only offers to undo it.
        dbHandler.updateToDo(todo);
        dbHandler.addUBT(578);

        // The due time is converted to local time so it can be compared with LocalDateTime.now,
        // which is also local; the pattern must match the string that utcToLocal returns.
        LocalDateTime dueDate = LocalDateTime.parse(DateUtils.utcToLocal(todo.getDueDateTime()), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
        // HOURS.between truncates toward zero. Due in 1 h 30 min gives 1, so "super". Due in 59
        // min, or 59 min overdue, gives 0, so "good". 61 min overdue gives -1, so "later".
        long hrsDiff = ChronoUnit.HOURS.between(LocalDateTime.now(), dueDate);

        int strResId = hrsDiff >= 1 ? R.string.super_moved_to_done : hrsDiff == 0 ? R.string.good_moved_to_done : R.string.later_moved_to_done;
        int iconResId = hrsDiff >= 1 ? R.drawable.ic_thumbsup : hrsDiff == 0 ? R.drawable.ic_check_circle : R.drawable.ic_danger;
        String userName = Account.getUserFullName();
        String createDate = DateUtils.toLongDate(DateUtils.utcToLocal(todo.getCreatedAt()));

        // The format arguments are, in order: lead first name, task, current user's full name and
        // creation date.
        String desc = getString(strResId, todo.getFirstName(), todo.getToDoTask(), userName, createDate);
        // Not cancelable, so the user must choose OK, which closes the screen, or Undo.
        new MaterialDialog.Builder(ViewTodoActivity.this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .iconRes(iconResId)
                .maxIconSizeRes(R.dimen.dp_88)
                .title(R.string.marked_as_done)
                .content(desc)
                .positiveText(R.string.okay)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .negativeText(R.string.undo)
                .onNegative((dialog, which) -> {
                    // Undo writes the captured values back to the database, and the activity stays
                    // open.
                    todo.setToDoStatus(status);
                    todo.setDoneBy(doneBy);
                    todo.setDoneAt(doneAt);
                    dbHandler.updateToDo(todo);
                    dialog.cancel();
                })
                .show();
    }

    public void rescheduleOnClick(View view) {
        if (todo == null) return;
        new MaterialDialog.Builder(this)
                .title(R.string.reschedule_todo)
                .content(R.string.reschedule_todo_desc)
                .positiveText(R.string.reschedule)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .onPositive(((dialog, which) -> {
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    // Adds 30 minutes to the stored due-time string directly, with no UTC-to-local
                    // conversion, so the stored format is kept; for example 09:45:00 becomes
                    // 10:15:00.
                    LocalDateTime dueDate = LocalDateTime.parse(todo.getDueDateTime(), formatter).plusMinutes(30);
                    todo.setDueDateTime(dueDate.format(formatter));
                    dbHandler.updateToDo(todo);
                    dialog.dismiss();
                    finish();
                }))
                .show();
    }

    public void viewLeadOnClick(View view) {
        executors.execute(() -> {
            if (todo == null) return;
            Visitor visitor = dbHandler.getVisitorDetailsByServerId(todo.getVisitorId());
            // Posting to a view runs the result on the main thread. A lead missing from the local
            // database is fetched from the server instead.
            tvLeadName.post(() -> {
                if (visitor != null) {
                    Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                    intent.putExtra("id", visitor.getId());
                    startActivity(intent);
                } else {
                    fetchVisitor(todo.getVisitorId());
                }
            });
        });
    }

    public void viewHistoryOnClick(View view) {
        if (todo == null) return;
        Intent intent = new Intent(getApplicationContext(), TodoHistoryActivity.class);
        intent.putExtra("todoId", todo.getTodoId());
        intent.putExtra("toDoTask", todo.getToDoTask());
        startActivity(intent);
    }

    /**
     * The listener is set before the request is sent; the progress dialog is shown after sending
     * and hidden first thing in the listener.
     */
    private void fetchVisitor(int visitorId) {
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            try {
                JSONObject object = (JSONObject) response;
                // "success" is matched ignoring case. The parsed visitor is passed whole to
                // LeadViewActivity, since there is no local row id to give LeadDetailsActivity.
                if ("success".equalsIgnoreCase(object.optString("status"))) {
                    Visitor visitor = new Visitor().fromJSON(object.optJSONObject("visitor"));
                    Intent intent = new Intent(getApplicationContext(), LeadViewActivity.class);
                    intent.putExtra("visitor", visitor);
                    startActivity(intent);
                } else {
                    DialogUtils.showToastLong(ViewTodoActivity.this, R.string.lead_not_found);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The relative path carries the visitor, current user and organization ids as query
        // parameters; the response is handled by the listener set above.
        restUtil.requestJSONObject(0, "Todo/visitor?visitorId=" + visitorId + "&userId=" + Account.getUserId() + "&organizationId=" + Account.getOrganizationId());
        DialogUtils.showpDialog(ViewTodoActivity.this);
    }
}
