package com.ralderio.evh.hellotodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadSelectionActivity;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.databinding.ActivityAddTodoBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.richview.RichSearchableListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a to-do, or edits the one whose local id is in the extra "id". A new to-do takes its
 * lead from the extras "visitorId" (server lead id) and Intent.EXTRA_TITLE, or from the lead
 * picker. Saving goes through DBHandler.addToDo/updateToDo, which set the alarm and queue the sync.
 */
public class AddTodoActivity extends AppCompatActivity {
    /**
     * Id of the single Save menu item, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int MENU_SAVE = 1;
    private ActivityAddTodoBinding binding;
    private DBHandler dbHandler;
    /**
     * The to-do being edited. Every handler on this screen writes into it, and store hands it to
     * the database as it stands.
     */
    private ToDo todo;
    /**
     * All local users, used to show the assignee's name and to fill the assignee dialog. With one
     * user or fewer the dialog is not offered.
     */
    private List<User> users = new ArrayList<>();

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. Only the first returned local id is used.
     */
    private final ActivityResultLauncher<Intent> pickLead = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    ArrayList<Integer> ids = (ArrayList<Integer>) result.getData().getSerializableExtra("visitorIds");
                    if (ids != null && !ids.isEmpty()) {
                        Visitor visitor = dbHandler.getVisitorDetailsById(ids.get(0));
                        if (visitor != null && visitor.getServerVisitorId() != null) {
                            todo.setVisitorId(visitor.getServerVisitorId());
                            todo.setFirstName(visitor.getFirstName());
                            todo.setLastName(visitor.getLastName());
                            todo.setOrganizationName(visitor.getOrganizationName());
                            setLeadName();
                        }
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityAddTodoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(this);
        users = dbHandler.getAllUsers();

        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            // getLongExtra falls back to 0 only when the extra has a different type. A to-do
            // missing from the database ends the screen with a toast.
            todo = dbHandler.getToDo(intent.getLongExtra("id", 0));
            if (todo == null) {
                DialogUtils.showToastShort(this, R.string.todo_not_found);
                finish();
                return;
            }
            setTitle(R.string.edit_todo);
            binding.tTask.getEditText().setText(todo.getToDoTask());
            // The stored due time is UTC. The tag keeps the local value that save converts back,
            // and the visible text is only its long display form.
            String localDue = DateUtils.utcToLocal(todo.getDueDateTime());
            binding.tDueDate.getEditText().setTag(localDue);
            binding.tDueDate.getEditText().setText(DateUtils.toLongDateTime(localDue));
            // Only a to-do without a lead may pick one.
            binding.ivPicker.setEnabled(todo.getVisitorId() == 0);
        } else {
            setTitle(R.string.add_todo);
            // A visitorId of 0 means no lead. A new to-do is assigned to the signed-in user.
            todo = new ToDo(intent.getIntExtra("visitorId", 0));
            todo.setAssignedTo(Account.getUserId());
            // The passed title is the fallback name. It is replaced by the local visitor's names
            // when that server id is found in the database.
            todo.setFirstName(intent.getStringExtra(Intent.EXTRA_TITLE));
            Visitor visitor = todo.getVisitorId() > 0 ? dbHandler.getVisitorDetailsByServerId(todo.getVisitorId()) : null;
            if (visitor != null) {
                todo.setFirstName(visitor.getFirstName());
                todo.setLastName(visitor.getLastName());
                todo.setOrganizationName(visitor.getOrganizationName());
            }
            binding.ivPicker.setEnabled(todo.getVisitorId() == 0);
        }
        setLeadName();
        setAssignee();

        binding.ivPicker.setImageResource(R.drawable.ic_add);
        binding.ivPicker.setOnClickListener(v -> {
            Intent pick = new Intent(this, LeadSelectionActivity.class);
            pick.putExtra(Intent.EXTRA_TITLE, getString(R.string.select_lead));
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            pickLead.launch(pick);
        });
        binding.tvLeadName.setOnClickListener(v -> {
            // Tapping the lead name forwards to the picker only while the picker is enabled, so a
            // to-do that already has a lead cannot be re-pointed.
            if (binding.ivPicker.isEnabled()) binding.ivPicker.performClick();
        });

        EditText dueDate = binding.tDueDate.getEditText();
        // The field is not focusable, so a tap opens the date-time picker instead of the keyboard.
        dueDate.setFocusable(false);
        dueDate.setOnClickListener(v -> DateUtils.dateTimePicker(dueDate));

        EditText assignTo = binding.tAssignTo.getEditText();
        assignTo.setFocusable(false);
        assignTo.setOnClickListener(v -> userDialog());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_SAVE) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setLeadName() {
        // Builds "First Last, Org" from the parts that are set. For example, first "Ann", no last
        // name and org "Acme" give "Ann, Acme". If all three are empty, the select-lead prompt is
        // shown instead.
        String lead = (TextUtils.isNotNull(todo.getFirstName()) ? todo.getFirstName() : "")
                + (TextUtils.isNotNull(todo.getLastName()) ? (" " + todo.getLastName()) : "")
                + (TextUtils.isNotNull(todo.getOrganizationName()) ? (", " + todo.getOrganizationName()) : "");
        binding.tvLeadName.setText(TextUtils.isNotNull(lead) ? lead : getString(R.string.select_lead));
    }

    private void setAssignee() {
        User user = User.findById(users, todo.getAssignedTo());
        // An assignee who is not in the local user list is shown as the signed-in user's full
        // name.
        binding.tAssignTo.getEditText().setText(user == null ? Account.getUserFullName() : user.getName());
    }

    private void userDialog() {
        // Checked before the dialog is built, so with one user or fewer only a toast appears.
        if (users.size() <= 1) {
            DialogUtils.showToastLong(this, getString(R.string.account_has_one_user));
            return;
        }
        User current = User.findById(users, todo.getAssignedTo());
        RichSearchableListDialog.Builder<User> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.assigned_to);
        builder.setQueryHint(R.string.search_user);
        // Preselects the current assignee's position, or -1 when the assignee is not in the list.
        builder.setItems(new UserAdapter(this, users), current == null ? -1 : users.indexOf(current),
                (dialog, position, user) -> {
                    todo.setAssignedTo(user.getId());
                    setAssignee();
                });
        builder.show();
    }

    private void save() {
        // Checks run in a fixed order: lead, then task, then due date. The first failure returns,
        // and each passed check clears its field error.
        String task = binding.tTask.getEditText().getText().toString().trim();
        Object due = binding.tDueDate.getEditText().getTag();
        if (todo.getVisitorId() <= 0) {
            DialogUtils.showToastShort(this, R.string.select_lead);
            return;
        }
        if (task.isEmpty()) {
            binding.tTask.setError(getString(R.string.enter_task));
            return;
        }
        binding.tTask.setError(null);
        if (due == null || TextUtils.isNull(due.toString())) {
            binding.tDueDate.setError(getString(R.string.select_due_date));
            return;
        }
        binding.tDueDate.setError(null);

        // Keeps the earlier assignee when the to-do is handed to someone else.
        ToDo saved = todo.getId() > 0 ? dbHandler.getToDo(todo.getId()) : null;
        // A new to-do has id 0 and so no saved copy; the earlier assignee is recorded only when a
        // stored copy exists and the assignee has changed.
        if (saved != null && saved.getAssignedTo() != todo.getAssignedTo()) {
            todo.setAssignedToPre(saved.getAssignedTo());
        }
        todo.setToDoTask(task);
        // The due time is stored as UTC, the reverse of the conversion made when editing starts.
        todo.setDueDateTime(DateUtils.localToUtc(due.toString()));

        List<ToDo> overlaps = dbHandler.findOverlapToDos(todo);
        if (overlaps.isEmpty()) {
            store();
        } else {
            new MaterialDialog.Builder(this)
                    .content(getString(R.string.overlapping_todo, overlaps.get(0).getToDoTask()))
                    .positiveText(R.string.save)
                    .onPositive((dialog, which) -> store())
                    .negativeText(R.string.cancel)
                    .show();
        }
    }

    private void store() {
        // A positive id means the to-do is already stored, so it is updated; otherwise it is
        // added.
        if (todo.getId() > 0) {
            dbHandler.updateToDo(todo);
        } else {
            dbHandler.addToDo(todo);
        }
        DialogUtils.showToastShort(this, R.string.saved);
        finish();
    }
}
