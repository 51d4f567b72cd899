/*
 * Shows the organisation's team from the local database and keeps it current. loadUsers reads all
 * users ordered by role and name into TeamUserAdapter, and it runs again after a delete in the
 * adapter, a local broadcast, a successful add from the bottom sheet or a pull-to-refresh sync.
 * refreshUsers fetches the organisation's users from the server, writes each one into DBHandler
 * (delete, update or insert) and then reloads the list from the database, so the adapter is only
 * ever filled from stored rows. Adding a user must first pass plan, network and permission checks;
 * it then offers either a blank form or a contact picker whose result prefills the same form.
 */
package com.ralderio.evh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.TeamUserAdapter;
import com.ralderio.evh.databinding.ActivityManageUsersBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AddUserBottomSheetFragment;
import com.ralderio.evh.model.ContactItem;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.Utility;

import java.util.List;

import org.json.JSONArray;

/**
 * The team: users grouped by role (TeamUserAdapter, which also calls, messages, edits and deletes
 * them). A row opens ViewUserActivity; the FAB adds a user by hand or from a phone contact through
 * AddUserBottomSheetFragment. Pull to refresh reloads the team from the server.
 */
public class ManageUsersActivity extends AppCompatActivity implements AddUserBottomSheetFragment.addUserSuccessListener {

    private ActivityManageUsersBinding binding;
    private DBHandler dbHandler;
    /**
     * Created once in onCreate; loadUsers replaces its items instead of making a new adapter.
     */
    private TeamUserAdapter adapter;

    // ContactsImportActivity in single-pick mode returns the chosen ContactItem in "contact".
    private final ActivityResultLauncher<Intent> pickContact = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The launcher is created as a field because registerForActivityResult must be
                // called before the activity reaches STARTED. A cancelled pick, or a result
                // without data, does nothing.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    ContactItem contact = (ContactItem) result.getData().getSerializableExtra("contact");
                    if (contact != null) {
                        // The contact's fields go into the fragment arguments under contactName,
                        // contactNum and contactEmail; a null field is stored as a null value.
                        Bundle args = new Bundle();
                        args.putString("contactName", contact.getContactName());
                        args.putString("contactNum", contact.getPhoneNumber());
                        args.putString("contactEmail", contact.getEmailAddress());
                        showAddUser(args);
                    }
                }
            });

    // Add, edit and delete elsewhere announce the changed user on "hello-userModel".
    private final BroadcastReceiver userChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the database instead of reading the broadcast's extras, so any
            // announced change redraws the whole list.
            loadUsers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is inflated or string is read in this
        // method.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityManageUsersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.team_members));
        dbHandler = DBHandler.getInstance(this);

        adapter = new TeamUserAdapter(this);
        binding.recyleUsersList.setLayoutManager(new LinearLayoutManager(this));
        binding.recyleUsersList.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new TeamUserAdapter.OnItemSelectedListener() {
            @Override
            public void onItemDeleted(int i, User user) {
                // Reloads after the adapter reports a delete, so the role headers and the empty
                // view are rebuilt from the database.
                loadUsers();
            }

            @Override
            public void onItemSelected(int i, User user) {
                Intent intent = new Intent(ManageUsersActivity.this, ViewUserActivity.class);
                intent.putExtra("userModel", user);
                // The row index goes along with the user, so ViewUserActivity gets the position
                // the user had in this list.
                intent.putExtra("index", i);
                startActivity(intent);
            }
        });

        // A pull runs a server sync; every exit path of refreshUsers turns the spinner off.
        binding.swipeRefresh.setOnRefreshListener(this::refreshUsers);
        binding.linearTeamLearnmore.setText(R.string.team_member_content);
        binding.linearTeamLearnmore.setOnClickListener(v ->
                Utility.launchChromeBrowser(this, R.string.roles_permission_learn_more_url));
        binding.addUsers.getMainFab().setOnClickListener(v -> addUser());

        // Registered here and unregistered in onDestroy, so the list follows changes for the
        // activity's whole life, including while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(userChanged, new IntentFilter("hello-userModel"));
        loadUsers();
    }

    /**
     * TeamUserAdapter puts a header before each role, so the users are read sorted by role.
     */
    private void loadUsers() {
        // Passes no filter and orders by role, then by first name ignoring case. For example,
        // roleId 1 "amy" and "Zed" and roleId 2 "bob" come out as amy, Zed, bob, which keeps each
        // role's users together.
        List<User> users = dbHandler.getAllUsers(null, "roleId, first_name COLLATE NOCASE");
        adapter.setItems(users);
        // The empty view shows for zero or one user and hides once there are two or more.
        binding.emptyView.setVisibility(users.size() <= 1 ? View.VISIBLE : View.GONE);
    }

    private void refreshUsers() {
        // When offline, the spinner stops and the stored list is left as it is.
        if (!PhoneUtils.checkNetworkConnection(this)) {
            binding.swipeRefresh.setRefreshing(false);
            return;
        }
        RestUtil restUtil = RestUtil.getInstance();
        // A failed request changes nothing stored; it only stops the spinner.
        restUtil.setErrorListener(error -> {
            binding.swipeRefresh.setRefreshing(false);
            error.printStackTrace();
        });
        restUtil.setResponseListener(response -> {
            // The response is cast to a JSON array of user objects; entries for which
            // User.getInstance returns null are skipped.
            JSONArray array = (JSONArray) response;
            for (int i = 0; i < array.length(); i++) {
                User user = User.getInstance(array.optJSONObject(i));
                if (user == null) continue;
                // Status 1 is a deleted user; others are added or updated by id.
                if (user.getStatus() == 1) {
                    dbHandler.deleteUser(user);
                } else if (dbHandler.getUser(user.getId()) != null) {
                    dbHandler.updateUser(user);
                } else {
                    dbHandler.addUser(user);
                }
                // If the signed-in user is in the response, the stored account copy is refreshed
                // as well, whichever of the three branches ran.
                if (Account.getUserId() == user.getId()) Account.updateCurrentUser(user);
            }
            binding.swipeRefresh.setRefreshing(false);
            // The list is reloaded only after every entry has been written, so it shows the synced
            // table in one pass.
            loadUsers();
        });
        restUtil.requestJSONArray(Request.Method.GET, "user/userByOrganization?organizationId=" + Account.getOrganizationId());
    }

    private void addUser() {
        // The checks run in order and stop at the first failure: plan, then network, then the
        // right to manage users.
        if (!DialogUtils.checkPlanUpgrade(this) || !PhoneUtils.checkNetworkConnection(this)) return;
        if (!RoleChecker.hasUserPermissions()) {
            // Without permission, an alert names the user's role and nothing else happens.
            DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                    getString(R.string.modify_or_delete_user, Account.getUserRole()), getString(R.string.close));
            return;
        }
        new MaterialDialog.Builder(this)
                .items(getString(R.string.add_new), getString(R.string.import_contact))
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Item 0 opens an empty form; the other item opens the contact picker, whose
                    // result comes back through pickContact.
                    if (position == 0) {
                        showAddUser(null);
                    } else {
                        pickContact.launch(new Intent(this, ContactsImportActivity.class)
                                .putExtra(ContactsImportActivity.CONTACT_PICKER_MODE, 1));
                    }
                })
                .show();
    }

    private void showAddUser(Bundle args) {
        AddUserBottomSheetFragment fragment = new AddUserBottomSheetFragment();
        // With null arguments the fragment is shown with no arguments at all.
        if (args != null) fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "Add User");
    }

    @Override
    public void addUserSuccess() {
        // Called by the bottom sheet through addUserSuccessListener once a user has been added.
        loadUsers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity; super still runs and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userChanged);
        super.onDestroy();
    }
}
