/*
 * Shows the activity comments for one visitor in a dialog fragment and lets the user post new
 * ones, either typed, picked from locally stored past comments, or dictated through the speech
 * recognizer. onViewCreated wires the views and loads the saved filter from SharedPref. It then
 * either fetches comments through getComments or asks the user to sync the visitor first. The
 * server response fills CommentAdapter, and filterComments narrows it by the selected user ids and
 * activity-type indexes, which the filter dialog and the clear button also change. postComment
 * sends the text with the last known location, and PostCommentResponseListener adds the new
 * comment to the list, updates the local comment history and advances the rating counter.
 */
package com.ralderio.evh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.CommentAdapter;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.DataProcessor;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.RatingReview;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSearchableListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the send and microphone buttons. Both are blocked while the visitor's lead
 * lock status is 0.
 */
public class VisitorCommentsFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Used for logging and as the tag of every RestUtil request, so that onDestroyView can cancel
     * pending requests under this name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Matched in onActivityResult to pick out speech results; RC_LOCATION is passed to
     * LocationManager as its request code.
     */
    private final int RC_SPEECH = 120;
    private final int RC_LOCATION = 1;
    /**
     * Set only by newInstance. The null checks below block fetching and posting when it is null or
     * has no server id.
     */
    private Visitor visitor;
    private DBHandler dbHandler;
    private AppCompatTextView emptyView;
    private AppCompatAutoCompleteTextView comments;
    private AppCompatButton postButton;
    private FirebaseAnalytics analytics;
    private AppCompatImageButton mic;
    private RecyclerView recyclerComments;
    private CommentAdapter commentAdapter;
    private RestUtil restUtil;
    /**
     * Set when a suggestion is tapped. After a successful post, if the text still equals the
     * picked comment, that comment's usage count is raised instead of a new row being stored. Both
     * fields are reset after every post response.
     */
    private boolean usedFromAutoComplete = false;
    private Comment pickedComment;
    /**
     * Filled by the LocationManager callback. They stay 0.0 until a fix arrives and are sent as
     * they are with each post.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Handed to the adapter in onViewCreated, so it must be set through setOnCommentListener
     * before the view is created; a later call does not reach the adapter.
     */
    private OnCommentListener onCommentListener = null;
    private LocationManager locationManager;
    /**
     * An empty list means no filter. User ids are server user ids; trans types are zero-based
     * indexes into R.array.activities_trans_types. They are persisted only by the clear button and
     * the set-as-default action.
     */
    private List<Integer> selectedUserIds;
    private List<Integer> selectedTransTypes;
    private MaterialButton cardClearFilter;

    public VisitorCommentsFragment() {
        // Required empty public constructor
    }

    /**
     * The visitor is kept in a field rather than in the arguments bundle, so a fragment re-created
     * through the empty constructor has a null visitor, which the null checks handle.
     */
    public static VisitorCommentsFragment newInstance(Visitor visitor) {
        VisitorCommentsFragment commentsFragment = new VisitorCommentsFragment();
        commentsFragment.visitor = visitor;
        return commentsFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before the dialog is built, so it comes before super.onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor_comments, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view1 -> dismiss());

        // When embedded rather than shown as a dialog, the app bar is hidden and the host supplies
        // navigation.
        if (!getShowsDialog()) {
            view.findViewById(R.id.appBarLayout).setVisibility(View.GONE);
        }

        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_info) {
                DialogUtils.learnMoreAlertDialog(getContext(), getString(R.string.followup_title)
                        , getString(R.string.followup_sub_title)
                        , getString(R.string.followup_desc)
                        , getString(R.string.followup_learn_more_url));
            } else if (item.getItemId() == R.id.action_filter) {
                dialogFilter();
            }
            return true;
        });

        dbHandler = DBHandler.getInstance(requireActivity());
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        analytics.logEvent(this.getClass().getSimpleName(), null);
        restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        comments = view.findViewById(R.id.message);
        comments.requestFocus();
        // Opens the keyboard straight away for the focused message field.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerComments = view.findViewById(R.id.recyclerComments);
        postButton = view.findViewById(R.id.btn_send);
        mic = view.findViewById(R.id.bSpeak);
        cardClearFilter = view.findViewById(R.id.cardClearFilter);

        // Clearing empties both lists and writes empty arrays to SharedPref, so the cleared state
        // also becomes the saved default; filterComments then hides this button again.
        cardClearFilter.setOnClickListener(view1 -> {
            selectedUserIds.clear();
            selectedTransTypes.clear();
            SharedPref.setString("lead_activity_users", new JSONArray(selectedUserIds).toString());
            SharedPref.setString("lead_activity_types", new JSONArray(selectedTransTypes).toString());
            filterComments();
        });

        postButton.setOnClickListener(this);
        mic.setOnClickListener(this);

        // The mic is disabled when no activity answers the speech intent;
        // startVoiceRecognitionActivity still catches ActivityNotFoundException as a fallback.
        final PackageManager pm = requireActivity().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0)
            mic.setEnabled(false);

        commentAdapter = new CommentAdapter();
        // Two listeners are registered: the external one, and one that refreshes the filtered
        // count label after each add or delete.
        commentAdapter.addOnCommentListener(onCommentListener);
        commentAdapter.addOnCommentListener(new OnCommentListener() {
            @Override
            public void onCommented(Comment comment) {
                cardClearFilter.setText(getString(R.string.filtered_result) + " (" + commentAdapter.getItemCount() + ")");
            }

            @Override
            public void onCommentDeleted(Comment comment) {
                cardClearFilter.setText(getString(R.string.filtered_result) + " (" + commentAdapter.getItemCount() + ")");
            }
        });
        recyclerComments.setAdapter(commentAdapter);

        // Remembers which stored suggestion was picked, so PostCommentResponseListener can raise
        // its usage count instead of storing a duplicate.
        comments.setOnItemClickListener((parent, view1, position, id) -> {
            usedFromAutoComplete = true;
            pickedComment = (Comment) parent.getItemAtPosition(position);
        });

        // Suggestions come from the local comment table, and ArrayAdapter shows each Comment
        // through its toString.
        ArrayAdapter<Comment> autoCompleteAdapter = new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_spinner_dropdown_item, dbHandler.getAllComments());
        comments.setAdapter(autoCompleteAdapter);

        // fromJson can yield null, which is replaced by an empty list so the later clear and
        // contains calls always have a list to work on.
        selectedUserIds = new Gson().fromJson(SharedPref.getString("lead_activity_users", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        selectedUserIds = selectedUserIds == null ? new ArrayList<>() : selectedUserIds;

        selectedTransTypes = new Gson().fromJson(SharedPref.getString("lead_activity_types", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        selectedTransTypes = selectedTransTypes == null ? new ArrayList<>() : selectedTransTypes;

        if (visitor != null && TextUtils.isNotNull(visitor.getFirstName())) {
            toolbar.setTitle(visitor.getFirstName());
        }

        // When offline, nothing is fetched. When the visitor has no server id, the user is told
        // and the sync prompt follows. Otherwise comments are loaded. A server id of 0 passes this
        // check but is caught in getComments, which then shows the same sync prompt.
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            emptyView.setText(getString(R.string.check_internet_connection));
        } else if (visitor == null || visitor.getServerVisitorId() == null) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_not_yet_sync));
            emptyView.setText(getString(R.string.lead_not_yet_sync));
            // The 500 ms delay lets the dialog finish showing first; syncAlert returns early if
            // the fragment is no longer added.
            emptyView.postDelayed(this::syncAlert, 500);
        } else {
            emptyView.setText(getString(R.string.loading));
            getComments();
        }

        locationManager = new LocationManager(requireActivity(), location -> {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        });

        locationManager.checkDayAndRequest(RC_LOCATION);

        //delete unused sqlite data
        dbHandler.deleteUnusedRecord();
    }

    /**
     * Builds the filter dialog. The user and type sub-dialogs change selectedUserIds and
     * selectedTransTypes in place, so Cancel closes without applying but leaves those edits to
     * take effect on the next filterComments call. OK applies the filter, and Set as default also
     * saves it to SharedPref.
     */
    private void dialogFilter() {
        List<User> allUsers = dbHandler.getAllUsers();
        View view = View.inflate(getActivity(), R.layout.dialog_comments_filter, null);
        AppCompatTextView usersText = view.findViewById(R.id.tvUsers);
        AppCompatTextView typesText = view.findViewById(R.id.tvTypes);
        ShapeableImageView usersImage = view.findViewById(R.id.usersImg);

        ((View) usersText.getParent()).setOnClickListener(view1 -> {

            // With zero or one user there is nothing to choose, and setUserName has already fixed
            // the selection to that user.
            if (allUsers.size() <= 1) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.account_has_one_user));
                return;
            }

            // Converts the selected ids into list positions for preselection. For example, users
            // with ids [4, 7, 9] and a selection of [9] give [2].
            List<Integer> usersSelectedIndexes = allUsers.stream()
                    .filter(user -> selectedUserIds.contains(user.getId()))
                    .map(allUsers::indexOf)
                    .collect(Collectors.toList());

            UserAdapter userAdapter = new UserAdapter(requireActivity(), allUsers);

            RichSearchableListDialog.Builder<User> builder = new RichSearchableListDialog.Builder<>(requireActivity());
            builder.autoDismiss(false);
            builder.setTitle(null);
            builder.setQueryHint(R.string.search_user);
            // The selection callback does nothing; the choices are read only when Done is pressed.
            builder.setMultipleChoiceItems(userAdapter, usersSelectedIndexes, (dialog1, indexes, items) -> {
            });
            builder.setPositiveButton(R.string.done, (dialog12, which) -> {
                if (dialog12.getSelectedIndexes().isEmpty()) {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_user));
                    return;
                }
                // Choosing every user is stored as an empty list, which means no filter. For
                // example, picking 3 of 3 users leaves selectedUserIds empty.
                selectedUserIds.clear();
                if (allUsers.size() != dialog12.getSelectedIndexes().size()) {
                    selectedUserIds.addAll(dialog12.getSelectedItems().stream()
                            .map(User::getId)
                            .collect(Collectors.toList()));
                }

                dialog12.dismiss();
                setUserName(usersText, usersImage, allUsers, selectedUserIds);
            });

            builder.show();
        });

        // The callback returns true so each tap is accepted. The preselected indices are the
        // stored type indexes.
        typesText.setOnClickListener(view1 -> new MaterialDialog.Builder(requireActivity())
                .autoDismiss(false)
                .title(R.string.activities)
                .items(R.array.activities_trans_types)
                .itemsCallbackMultiChoice(selectedTransTypes.toArray(new Integer[0]),
                        (dialog12, integers, sequences) -> true)
                .negativeText(R.string.select_all)
                .onNegative((dialog1, which) -> {
                    // One button toggles: its current label decides whether it selects all indices
                    // or clears them, and the label is then swapped.
                    MDButton actionButton = dialog1.getActionButton(which);
                    if (ContextCompat.getString(getContext(), R.string.select_all).equals(actionButton.getText())) {
                        dialog1.selectAllIndices();
                        actionButton.setText(R.string.clear_all);
                    } else {
                        dialog1.clearSelectedIndices();
                        actionButton.setText(R.string.select_all);
                    }
                })
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    if (dialog12.getSelectedIndices().length == 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_activity));
                        return;
                    }

                    selectedTransTypes.clear();
                    // As with users, selecting every type is stored as an empty list.
                    if (dialog12.getSelectedIndices().length != dialog12.getItems().size()) {
                        selectedTransTypes.addAll(Arrays.asList(dialog12.getSelectedIndices()));
                    }

                    typesText.setText(selectedTransTypes.isEmpty() ? getString(R.string.all_activities)
                            : selectedTransTypes.size() + " " + getString(R.string.activities));
                    dialog12.dismiss();
                })
                .show());

        // The dialog is not cancelable, so only its three buttons close it.
        new MaterialDialog.Builder(requireActivity())
                .autoDismiss(false)
                .cancelable(false)
                .title(R.string.filter)
                .customView(view, true)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(R.string.okay)
                .onPositive((dialog, which) -> {
                    filterComments();
                    dialog.dismiss();
                })
                .neutralText(R.string.set_as_default)
                .onNeutral((dialog, which) -> {
                    SharedPref.setString("lead_activity_users", new JSONArray(selectedUserIds).toString());
                    SharedPref.setString("lead_activity_types", new JSONArray(selectedTransTypes).toString());
                    filterComments();
                    dialog.dismiss();
                })
                .show();

        setUserName(usersText, usersImage, allUsers, selectedUserIds);
        // A selection covering every entry in the type array is labelled the same as an empty one.
        typesText.setText(selectedTransTypes.isEmpty() || selectedTransTypes.size() == getResources().getStringArray(R.array.activities_trans_types).length
                ? getString(R.string.all_activities) : selectedTransTypes.size() + " " + getString(R.string.activities));
    }

    /**
     * Sets the label and picture for the current user selection and normalizes selectedUserIds as
     * a side effect. With a single-user account or a single selection, the list is reset to that
     * one id, falling back to the signed-in account when findById returns null. Several but not
     * all ids show a count, for example 2 of 5 gives "2 users". An empty or complete selection is
     * cleared and shown as all users.
     */
    public void setUserName(AppCompatTextView userName, ShapeableImageView userImage,
                            List<User> allUsers, List<Integer> selectedUserIds) {
        if (allUsers.size() == 1 || selectedUserIds.size() == 1) {

            User selectedUser;

            if (allUsers.size() == 1) {
                selectedUser = allUsers.get(0);
            } else {
                selectedUser = User.findById(allUsers, selectedUserIds.get(0));
            }

            selectedUserIds.clear();
            selectedUserIds.add(selectedUser == null ? Account.getUserId() : selectedUser.getId());

            userName.setText(selectedUser == null ? Account.getUserFullName() : selectedUser.getName());
            Utility.setUserPic(userImage, selectedUser);

        } else if (!selectedUserIds.isEmpty() && selectedUserIds.size() != allUsers.size()) {
            userName.setText(selectedUserIds.size() + " " + getString(R.string.users));
            Utility.setUserPic(userImage, null);

        } else {
            selectedUserIds.clear();
            userName.setText(getString(R.string.all_users));
            Utility.setUserPic(userImage, null);
        }
    }

    /**
     * The prompt is not cancelable. Its button starts an async upload of the visitor by local id
     * when online, and dismisses this fragment in every case.
     */
    private void syncAlert() {

        if (!isAdded()) {
            return;
        }

        new MaterialDialog.Builder(requireActivity())
                .title(R.string.data_sync)
                .content(R.string.lead_data_not_sync)
                .positiveText(R.string.sync_data)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    if (PhoneUtils.checkNetworkConnection(dialog.getContext())) {
                        if (visitor != null) {
                            new DataProcessor(dialog.getContext()).postVisitorAsync(visitor.getId());
                            Toast.makeText(requireActivity(), R.string.syncing, Toast.LENGTH_SHORT).show();
                        }
                    }
                    dismiss();
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates run only while the fragment is resumed, so the coordinates sent with a
        // post come from this visible period.
        locationManager.startLocationTracking();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationManager.stopLocationTracking();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests tagged with TAG, so their listeners do not run against destroyed
        // views.
        restUtil.cancelPendingRequests(TAG);
    }

    /**
     * Fire an intent to start the speech recognition activity.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.post_comments));
        try {
            startActivityForResult(intent, RC_SPEECH);
        } catch (ActivityNotFoundException a) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.speech_not_supported));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the top match is used, appended after a space to any text already typed.
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                comments.append(" " + matches.get(0));

            } else if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.network_error));

            } else if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.no_match));

            } else if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.server_error));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            if (visitor != null && visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(requireActivity());
            } else {
                postComment();
            }
        }

        if (v.getId() == R.id.bSpeak) {
            if (visitor != null && visitor.getLeadLockStatus() == 0) {
                DialogUtils.showLockStatusAlert(requireActivity());
            } else {
                // Speech input also requires checkPlanUpgrade to return true; the event is logged
                // before the recognizer starts.
                if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                    analytics.logEvent("Action_Speech_comments", null);
                    startVoiceRecognitionActivity();
                }
            }
        }
    }

    /**
     * Fetches the visitor's comments when it has a non-null, non-zero server id; otherwise it
     * shows the sync prompt. The response listener is replaced before the request, because
     * RestUtil holds one listener for whichever request answers. The array is parsed into Comments
     * and sorted newest first by reversing the createdAt comparison. It is then handed to the
     * adapter, and filterComments reapplies the current selection.
     */
    public void getComments() {

        if (visitor == null || visitor.getServerVisitorId() == null || visitor.getServerVisitorId() == 0) {
            syncAlert();
            return;
        }

        restUtil.setResponseListener(response -> {
            try {
                JSONArray responseArray = (JSONArray) response;
                List<Comment> comments = new ArrayList<>();
                for (int i = 0; i < responseArray.length(); i++) {
                    Comment comment = new Comment(responseArray.getJSONObject(i));
                    comments.add(comment);
                }
                comments.sort((comment1, comment2) -> comment2.getCreatedAt().compareTo(comment1.getCreatedAt()));

                commentAdapter.setItems(comments);
                filterComments();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        restUtil.requestJSONArray(TAG, Request.Method.GET, "visitor/leadAcitivites?visitorId="
                + this.visitor.getServerVisitorId());
    }

    /**
     * Checks run in order: empty text shows a toast, an unsynced visitor shows a toast, and being
     * offline returns silently. The progress dialog shown here is hidden only in
     * PostCommentResponseListener.
     */
    public void postComment() {
        if (TextUtils.isNull(comments.getText().toString())) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.enter_comments));
            return;
        }

        // Lead not sync yet to server
        if (visitor == null || visitor.getServerVisitorId() == null || visitor.getServerVisitorId() == 0) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_not_yet_sync));
            return;
        }
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        dbHandler.addUBT(371);
        // The listener must be set before the request is sent, since the same RestUtil also serves
        // getComments.
        restUtil.setResponseListener(new PostCommentResponseListener());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", comments.getText().toString());
            jsonObject.put("visitorId", visitor.getServerVisitorId());
            jsonObject.put("commentUserId", Account.getUserId());
            jsonObject.put("commentUsername", Account.getUserFullName());
            // These are 0.0 if no location fix has arrived yet.
            jsonObject.put("commentLat", currentLatitude);
            jsonObject.put("commentLong", currentLongitude);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        restUtil.requestJSONObject(TAG, Request.Method.POST, "visitor/visitorComments", jsonObject);
    }

    /**
     * Applies both lists to the adapter. The clear button is shown only while a filter is active,
     * and the empty view only when no rows remain. The larger top padding leaves room for the
     * clear button above the list. The empty text is switched to no results, replacing the loading
     * message.
     */
    private void filterComments() {
        commentAdapter.filter(selectedUserIds, selectedTransTypes);
        cardClearFilter.setVisibility(selectedUserIds.isEmpty() &&
                selectedTransTypes.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(commentAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        cardClearFilter.setText(getString(R.string.filtered_result) + " (" + commentAdapter.getItemCount() + ")");

        recyclerComments.setPadding(0, (int) recyclerComments.getResources().getDimension(
                cardClearFilter.getVisibility() == View.GONE ? R.dimen.dp_6 : R.dimen.dp_32),
                0, (int) recyclerComments.getResources().getDimension(R.dimen.dp_80));
        emptyView.setText(getString(R.string.no_results_found));
    }

    /**
     * Has effect only if called before onViewCreated passes the listener to the adapter.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Handles the post response. Success needs status "success" and the expected rtype, compared
     * case-insensitively. On success a local Comment is built from the text still in the field,
     * with commentId taken by optInt, which gives 0 when the key is absent. The clean-up at the
     * end runs after every response, because exceptions are caught inside.
     */
    private class PostCommentResponseListener implements com.android.volley.Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject json = (JSONObject) response;

                if (json.getString("status").equals("success") && json.getString("rtype").equalsIgnoreCase("COMS01")) {
                    Toast.makeText(requireActivity(), getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                    showCommentRatingDialog();
                    Comment comment = new Comment();
                    comment.setCommentId(json.optInt("commentId"));
                    comment.setComment(comments.getText().toString());
                    comment.setVisitorId(visitor.getServerVisitorId());
                    comment.setCommentUsername(Account.getUserFullName());
                    comment.setTransType("LCOM");
                    comment.setCommentUserID(Account.getUserId());
                    comment.setCreatedAt(DateUtils.now());
                    comment.setCommentLat(currentLatitude);
                    comment.setCommentLong(currentLongitude);
                    comment.setCommentUserID(Account.getUserId());
                    comment.setUsageCount(1);

                    commentAdapter.addItem(comment);

                    // When usedFromAutoComplete is true, pickedComment was set by the same tap, so
                    // it is non-null here.
                    if (usedFromAutoComplete
                            && pickedComment.toString().equals(comments.getText().toString())) {
                        int usageCount = pickedComment.getUsageCount() + 1;
                        dbHandler.updateCommentsCount(pickedComment.getCommentId(), usageCount);
                        usedFromAutoComplete = false;
                    } else {
                        dbHandler.addComment(comment);
                    }

                } else if (json.has("message")) {
                    DialogUtils.showToastLong(requireActivity(), json.optString("message"));
                } else {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            DialogUtils.hidepDialog();
            comments.setText("");
            usedFromAutoComplete = false;
            pickedComment = null;
        }
    }

    /**
     * Counts successful comments and updates the rating row. The first call only inserts a row
     * marked not shown. Later calls show the dialog when the stored count is 5 and either no
     * display date is set, or the date is at least 3 days ago, the saved dialog status is not
     * shown, and the display count is not 10.
     */
    public void showCommentRatingDialog() {

        // Each call raises the preference counter before the stored row is read. Example: with the
        // preference at 5 and the stored row at 5, this call passes count 6 to updateRatingCount
        // but resets the preference to 1, so the next call computes 2.
        RatingReview ratingReview = new RatingReview();
        ratingReview.setActivityName("Comment");
        SharedPref.setRateCommentCount(SharedPref.getRateCommentCount() + 1);
        ratingReview.setCount(SharedPref.getRateCommentCount());
        List<RatingReview> ratingReviews = dbHandler.getRatingCount("Comment");

        if (ratingReviews != null && ratingReviews.size() >= 1) {
            if (ratingReviews.get(0).getStatus() == RatingReview.Status.SHOWED.intValue())
                ratingReview.setStatus(RatingReview.Status.SHOWED);
            else
                ratingReview.setStatus(RatingReview.Status.NOTSHOWED);

            if (ratingReviews.get(0).getCount() == 5) {
                SharedPref.setRateCommentCount(1);
            }

            // Keeps the first non-empty display date found, so the updated row carries the date
            // the dialog was last shown.
            List<RatingReview> ratingReviewList = dbHandler.getRatingDisplayDate();
            for (int i = 0; i < ratingReviewList.size(); i++) {
                if (TextUtils.isNotNull(ratingReviewList.get(i).getDisplayDate())) {
                    ratingReview.setDisplayDate(ratingReviewList.get(i).getDisplayDate());
                    break;
                }
            }

            dbHandler.updateRatingCount(ratingReview);

            if ((ratingReviews.get(0).getCount() == 5 &&
                    !TextUtils.isNotNull(ratingReviews.get(0).getDisplayDate())) ||
                    (SharedPref.getRateDialogStatus() == RatingReview.Status.NOTSHOWED.intValue()
                            && ratingReviews.get(0).getCount() == 5
                            && TextUtils.isNotNull(ratingReviews.get(0).getDisplayDate())
                            && DialogUtils.isAtLeastDaysAgo(ratingReviews.get(0).getDisplayDate(), 3)
                            && SharedPref.getRateDisplayCount() != 10)
            ) {
                DialogUtils.ratingDialog(requireActivity(),
                        R.layout.dialog_comment_rating, "Comment", 1);
            }
        } else {
            ratingReview.setStatus(RatingReview.Status.NOTSHOWED);
            dbHandler.insertRating(ratingReview);
        }
    }

    /**
     * Confirming dismisses the whole fragment, while Cancel closes only this prompt.
     */
    public void confirmExit() {
        new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.exit))
                .content(R.string.do_you_want_to_exit)
                .positiveText(getString(R.string.exit))
                .negativeText(getString(R.string.cancel))
                .onPositive((dialog, which) -> dismiss())
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Callbacks registered on CommentAdapter, fired when a comment is added or deleted; the
     * fragment's own one refreshes the filtered count label.
     */
    public interface OnCommentListener {
        void onCommented(Comment comment);

        void onCommentDeleted(Comment comment);
    }

}
