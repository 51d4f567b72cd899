/*
 * Robolectric tests that act on the to-do screens, then check the device database, the fake
 * server's to-do list and the views. Each test signs in through SignedIn.home with a seeding
 * callback. openLeadTodos seeds one lead, plus an optional to-do due tomorrow on the hour, and
 * opens that lead's to-do list. openDrawerTodos seeds one lead with three to-dos and opens the
 * list from the drawer. Both set s, and openLeadTodos also sets leadId; serverTodos, userId and
 * the device queries need these, so one of the two must run first. The other helpers drive
 * pickers, dialogs and lists, and convert times to and from UTC text.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.LeadSelectionActivity;
import com.ralderio.evh.adapter.CommentAdapter;
import com.ralderio.evh.hellotodo.AddTodoActivity;
import com.ralderio.evh.hellotodo.HelloTodoListActivity;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.hellotodo.TodoAdapter;
import com.ralderio.evh.hellotodo.TodoHistoryActivity;
import com.ralderio.evh.hellotodo.TodoListFragment;
import com.ralderio.evh.hellotodo.TodoSearchActivity;
import com.ralderio.evh.hellotodo.TodoSettingActivity;
import com.ralderio.evh.hellotodo.ViewTodoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** To-dos: create, view and act on, list and search. */
@RunWith(AppTestRunner.class)
public class TodoJobsTest {

    /**
     * Set by openLeadTodos, openDrawerTodos or a test's own SignedIn.home call; s.orgId and s.user
     * feed serverTodos and userId.
     */
    private SignedIn s;
    /**
     * Server id of the lead seeded by openLeadTodos; device queries and intent extras are matched
     * against it.
     */
    private int leadId;

    /** The lead's To-do button, "+", task and due date picked, Save: stored on the device and on the server. */
    @Test
    public void createTodoForLead() {
        // A null task seeds no to-do, so the one saved here is the lead's only to-do.
        Activity list = openLeadTodos(null);
        list.findViewById(R.id.fabAdd).performClick();
        Intent add = SignedIn.nextStarted();
        assertEquals(AddTodoActivity.class.getName(), add.getComponent().getClassName());
        Activity form = SignedIn.start(add).get();

        ((TextInputLayout) form.findViewById(R.id.tTask)).getEditText().setText("Send the brochure");
        // Due tomorrow at 10:30, set through the date dialog and then the time dialog.
        pickDueTomorrowAt(((TextInputLayout) form.findViewById(R.id.tDueDate)).getEditText(), 10, 30);
        SignedIn.clickMenu(form, 1);
        // Saving finishes the form at once, so the device row is checked directly while the server
        // copy is awaited below.
        assertTrue(form.isFinishing());

        List<ToDo> saved = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null);
        // The lead had no to-do before, so exactly one is stored.
        assertEquals(1, saved.size());
        assertEquals("Send the brochure", saved.get(0).getToDoTask());
        // The stored server id stays 0 until the upload comes back; a positive value marks it as
        // synced.
        assertTrue("to-do reached the server", SignedIn.waitFor(() -> SignedIn.db().getToDo(saved.get(0).getId()).getTodoId() > 0));
        Map<String, Object> onServer = serverTodos().get(0);
        assertEquals("Send the brochure", onServer.get("toDoTask"));
        assertEquals(leadId, ((Number) onServer.get("visitorId")).intValue());
        // The server holds exactly the due text that the device stored.
        assertEquals(saved.get(0).getDueDateTime(), onServer.get("dueDateTime"));
    }

    /** From Hello To-do (no lead yet): the lead is picked in the lead picker, then the to-do is saved for it. */
    @Test
    public void createTodoPickingTheLead() {
        Activity list = openDrawerTodos();
        list.findViewById(R.id.fabAdd).performClick();
        Activity form = SignedIn.start(SignedIn.nextStarted()).get();
        // ivPicker opens the lead picker, since a form started from the drawer has no lead.
        form.findViewById(R.id.ivPicker).performClick();
        Intent pick = SignedIn.nextStarted();
        assertEquals(LeadSelectionActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = SignedIn.start(pick).get();
        ListView leads = picker.findViewById(R.id.listViewLead);
        // The single seeded lead is the only entry offered.
        assertTrue("lead offered", SignedIn.waitFor(() -> leads.getAdapter() != null && leads.getAdapter().getCount() == 1));
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // picker's result code and intent are delivered to the form by hand.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Asha Rao", ((TextView) form.findViewById(R.id.tvLeadName)).getText().toString());

        ((TextInputLayout) form.findViewById(R.id.tTask)).getEditText().setText("Book the demo room");
        pickDueTomorrowAt(((TextInputLayout) form.findViewById(R.id.tDueDate)).getEditText(), 11, 15);
        SignedIn.clickMenu(form, 1);
        assertTrue(form.isFinishing());
        List<ToDo> found = SignedIn.db().findToDos(ToDo.STATUS_TODO, 0, "Book the demo room", null);
        assertEquals(1, found.size());
        // Send the brochure is one of the to-dos seeded on the drawer's lead. Equal visitor ids
        // show the new to-do went to the lead that was picked.
        int lead = SignedIn.db().findToDos(ToDo.STATUS_TODO, 0, "Send the brochure", null).get(0).getVisitorId();
        assertEquals(lead, found.get(0).getVisitorId());
    }

    /** Edit in an open to-do's menu changes its task; the change is stored and reaches the server. */
    @Test
    public void editTodoFromItsView() {
        openLeadTodos("Call about the quote");
        // The seeded to-do is the lead's only open one, so get(0) returns it.
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        // Opened directly by its device id in the id extra.
        Activity todo = SignedIn.start(new Intent(s.context(), ViewTodoActivity.class).putExtra("id", seeded.getId())).get();
        SignedIn.clickMenu(todo, R.id.action_edit);
        Intent edit = SignedIn.nextStarted();
        assertEquals(AddTodoActivity.class.getName(), edit.getComponent().getClassName());
        Activity form = SignedIn.start(edit).get();
        EditText task = ((TextInputLayout) form.findViewById(R.id.tTask)).getEditText();
        // The edit form arrives prefilled with the current task.
        assertEquals("Call about the quote", task.getText().toString());
        task.setText("Call about the revised quote");
        SignedIn.clickMenu(form, 1);
        assertTrue(form.isFinishing());
        assertEquals("Call about the revised quote", SignedIn.db().getToDo(seeded.getId()).getToDoTask());
        // get(0) is the single to-do on the server, since only one was seeded.
        assertTrue("edit reached the server", SignedIn.waitFor(() ->
                "Call about the revised quote".equals(serverTodos().get(0).get("toDoTask"))));
    }

    /** Rule: a new to-do due at the same time for the same person asks first; Save anyway keeps both. */
    @Test
    public void overlappingTodoAsksBeforeSaving() {
        Activity list = openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        // The seeded due time is read into a Calendar in the device's zone, so its hour and minute
        // are those the time picker uses. Picking tomorrow at that time lands on the seeded
        // moment.
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(parseUtc(seeded.getDueDateTime()));
        list.findViewById(R.id.fabAdd).performClick();
        Activity form = SignedIn.start(SignedIn.nextStarted()).get();
        ((TextInputLayout) form.findViewById(R.id.tTask)).getEditText().setText("Send the brochure");
        pickDueTomorrowAt(((TextInputLayout) form.findViewById(R.id.tDueDate)).getEditText(),
                due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE));
        SignedIn.clickMenu(form, 1);

        // Save stops at a question instead of storing; the question names the clashing to-do's
        // task.
        MaterialDialog ask = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(form.getString(R.string.overlapping_todo, "Call about the quote"), ask.getContentView().getText().toString());
        // Still one to-do while the question is open.
        assertEquals(1, SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).size());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Positive saves anyway, leaving two to-dos due at the same time.
        assertEquals(2, SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).size());
    }

    /** A listed to-do opens on tap; Delete from its menu removes it here and on the server. */
    @Test
    public void viewTodoAndDeleteIt() {
        Activity list = openLeadTodos("Call about the quote");
        // openTab returns the tab with tabIndex 0, the open to-dos; its count is awaited before a
        // row is tapped.
        RecyclerView rows = openTab(list).getView().findViewById(R.id.recyclerView);
        assertTrue("to-do listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        row(rows).performClick();
        Intent view = SignedIn.nextStarted();
        assertEquals(ViewTodoActivity.class.getName(), view.getComponent().getClassName());
        Activity todo = SignedIn.start(view).get();
        assertTrue(((TextView) todo.findViewById(R.id.tvTask)).getText().toString().startsWith("Call about the quote"));

        SignedIn.clickMenu(todo, R.id.action_delete);
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(todo.isFinishing());
        // Delete marks the device row with status 1 instead of removing it. getToDo still returns
        // it, while the open-to-do query returns none.
        assertEquals(1, SignedIn.db().getToDo(view.getLongExtra("id", 0)).getStatus());
        assertEquals(0, SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).size());
        assertTrue("deletion reached the server", SignedIn.waitFor(() ->
                ((Number) serverTodos().get(0).get("status")).intValue() == 1));
    }

    /** Rules: Done stores who and when and reaches the server; Undo puts the earlier state back. */
    @Test
    public void doneAndUndo() {
        openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        // Opened the way the due alarm opens it, which shows the Done button.
        ViewTodoActivity todo = openAsAlarmView(seeded);

        todo.findViewById(R.id.bDone).performClick();
        MaterialDialog done = SignedIn.<MaterialDialog>shownDialog();
        // The change is stored before the dialog is answered: status 1 and the current user's id
        // are already on the device.
        ToDo stored = SignedIn.db().getToDo(seeded.getId());
        assertEquals(1, stored.getToDoStatus());
        assertEquals(userId(), stored.getDoneBy());
        // Negative undoes: status and doneBy both go back to 0.
        done.getActionButton(DialogAction.NEGATIVE).performClick();
        stored = SignedIn.db().getToDo(seeded.getId());
        assertEquals(0, stored.getToDoStatus());
        assertEquals(0, stored.getDoneBy());

        // A second Done, this time confirmed, finishes the view and sends the change.
        todo.findViewById(R.id.bDone).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(todo.isFinishing());
        assertTrue("done reached the server", SignedIn.waitFor(() ->
                ((Number) serverTodos().get(0).get("toDoStatus")).intValue() == 1));
    }

    /** Rule: a synced to-do marked done keeps the title the server gave it. */
    @Test
    public void doneKeepsTheServerTitle() {
        // Seeds the lead and its to-do directly, then gives the server copy a title, so the device
        // receives both when it syncs.
        s = SignedIn.home(u -> {
            long lead = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Asha Rao", "asha@client-test.com");
            long id = SignedIn.server().seedTodo(lead, ((Number) u.get("id")).longValue(), "Call about the quote",
                    utc(System.currentTimeMillis() + 24 * 3600_000L));
            SignedIn.server().updateTodo(id, "title", "Quote call");
        });
        // Found by its task text, because this test never sets leadId.
        ToDo synced = SignedIn.db().findToDos(ToDo.STATUS_TODO, 0, "Call about the quote", null).get(0);
        openAsAlarmView(synced).findViewById(R.id.bDone).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("done reached the server", SignedIn.waitFor(() ->
                ((Number) serverTodos().get(0).get("toDoStatus")).intValue() == 1));
        // The title set on the server before the sync survives the done upload.
        assertEquals("Quote call", serverTodos().get(0).get("title"));
    }

    /** View history of a to-do marked done lists the server's record of it. */
    @Test
    public void historyShowsWhatHappened() {
        openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        openAsAlarmView(seeded).findViewById(R.id.bDone).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("done reached the server", SignedIn.waitFor(() ->
                ((Number) serverTodos().get(0).get("toDoStatus")).intValue() == 1));

        // Reopened without the actionButtons extra, as a plain view, to reach View history.
        Activity todo = SignedIn.start(new Intent(s.context(), ViewTodoActivity.class).putExtra("id", seeded.getId())).get();
        viewWithText(todo.getWindow().getDecorView(), "View history").performClick();
        Intent history = SignedIn.nextStarted();
        assertEquals(TodoHistoryActivity.class.getName(), history.getComponent().getClassName());
        RecyclerView rows = SignedIn.start(history).get().findViewById(R.id.recyclerHistory);
        // Exactly one history entry is expected: the done action.
        assertTrue("history loaded", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        assertNotNull("history row shown", row(rows));
        assertEquals("To-do done", ((CommentAdapter) rows.getAdapter()).getItem(0).getComment());
    }

    /** In the list: Mark as done moves a to-do from the To-do tab to the Done tab, and the server has it done. */
    @Test
    public void markDoneFromTheList() {
        Activity list = openLeadTodos("Call about the quote");
        RecyclerView open = openTab(list).getView().findViewById(R.id.recyclerView);
        assertTrue("to-do listed", SignedIn.waitFor(() -> open.getAdapter().getItemCount() == 1));
        // Device id of the listed to-do, kept to check its stored status after the list changes.
        long id = ((TodoAdapter) open.getAdapter()).getItem(0).getId();
        // chipDone on the row marks the to-do done once the dialog is confirmed.
        row(open).findViewById(R.id.chipDone).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, SignedIn.db().getToDo(id).getToDoStatus());
        assertTrue("gone from To-do", SignedIn.waitFor(() -> open.getAdapter().getItemCount() == 0));

        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        SignedIn.idle();
        // tab finds the fragment whose tabIndex argument is 1, the Done list that the selected tab
        // shows.
        RecyclerView done = tab(list, 1).getView().findViewById(R.id.recyclerView);
        assertTrue("listed as done", SignedIn.waitFor(() -> done.getAdapter().getItemCount() == 1));
        assertTrue("done on the server", SignedIn.waitFor(() ->
                ((Number) serverTodos().get(0).get("toDoStatus")).intValue() == 1));
    }

    /** View lead on a to-do opens its lead's details. */
    @Test
    public void viewLeadOfTodo() {
        openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        Activity todo = SignedIn.start(new Intent(s.context(), ViewTodoActivity.class).putExtra("id", seeded.getId())).get();
        // The label is read from the view_lead string, so the lookup follows the app's language.
        viewWithText(todo.getWindow().getDecorView(), todo.getString(R.string.view_lead)).performClick();
        Intent lead = SignedIn.nextStarted();
        assertEquals(LeadDetailsActivity.class.getName(), lead.getComponent().getClassName());
        // The lead screen receives the lead's device id, not the server id held in leadId.
        assertEquals((int) SignedIn.db().getVisitorDetailsByServerId(leadId).getId(), lead.getIntExtra("id", 0));
    }

    /** Rule: a to-do link opens the to-do by its server id; a link to one not on the device says so and closes. */
    @Test
    public void todoLinkByServerId() {
        openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        Activity known = SignedIn.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/todo?todoId=" + seeded.getTodoId()))
                .setClass(s.context(), ViewTodoActivity.class)).get();
        assertTrue(((TextView) known.findViewById(R.id.tvTask)).getText().toString().startsWith("Call about the quote"));

        Activity unknown = SignedIn.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/todo?todoId=987654"))
                .setClass(s.context(), ViewTodoActivity.class)).get();
        MaterialDialog notFound = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(unknown.getString(R.string.todo_not_found), notFound.getTitleView().getText().toString());
        notFound.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(unknown.isFinishing());
    }

    /** Share from a to-do's menu hands its lead and reference to the share sheet. */
    @Test
    public void shareTodo() {
        openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        Activity todo = SignedIn.start(new Intent(s.context(), ViewTodoActivity.class).putExtra("id", seeded.getId())).get();
        SignedIn.clickMenu(todo, R.id.action_share);
        // Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent chooser = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is share_todo_content filled with the lead's name and the to-do's server id.
        assertEquals(todo.getString(R.string.share_todo_content, "Asha Rao", String.valueOf(seeded.getTodoId())),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Rule: Reschedule moves the due time 30 minutes on. */
    @Test
    public void rescheduleAddsHalfAnHour() {
        openLeadTodos("Call about the quote");
        ToDo seeded = SignedIn.db().getToDos(ToDo.STATUS_TODO, leadId, null, null).get(0);
        ViewTodoActivity todo = openAsAlarmView(seeded);
        // bDate asks first; only the confirmed dialog moves the due time.
        todo.findViewById(R.id.bDate).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Expected value: the seeded due text parsed as UTC, plus 30 × 60,000 = 1,800,000 ms,
        // formatted back. A to-do due at 11:00:00 becomes 11:30:00.
        assertEquals(utc(30 * 60_000L + parseUtc(seeded.getDueDateTime())), SignedIn.db().getToDo(seeded.getId()).getDueDateTime());
    }


    /** The drawer's Hello To-do lists all open to-dos (counted in the tab); Search finds one by its text. */
    @Test
    public void listAndSearchTodos() {
        Activity list = openDrawerTodos();
        TabLayout tabs = list.findViewById(R.id.tabs);
        // Three open to-dos are seeded, the overdue one included, so the first tab reads the to_do
        // text followed by (3).
        assertTrue("tab counts the open to-dos", SignedIn.waitFor(() ->
                (list.getString(R.string.to_do) + " (3)").equals(tabs.getTabAt(0).getText().toString())));
        SignedIn.clickMenu(list, R.id.action_search);
        Intent search = SignedIn.nextStarted();
        assertEquals(TodoSearchActivity.class.getName(), search.getComponent().getClassName());
        Activity find = SignedIn.start(search).get();
        ((SearchView) find.findViewById(R.id.searchView)).setQuery("brochure", true);
        RecyclerView rows = find.findViewById(R.id.recyclerView);
        // Only Send the brochure contains brochure.
        assertTrue("one match", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("Send the brochure", ((TodoAdapter) rows.getAdapter()).getItem(0).getToDoTask());
    }

    /** Rule: the timeline filter named Yesterday keeps only the to-do due yesterday, and its chip counts it. */
    @Test
    public void filterByTimeline() {
        Activity list = openDrawerTodos();
        TodoListFragment tab = openTab(list);
        RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
        // All three seeded to-dos are listed before filtering.
        assertTrue("all listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 3));
        SignedIn.clickMenu(list, R.id.action_filter);
        MaterialDialog filter = SignedIn.<MaterialDialog>shownDialog();
        pickItem(filter, "Yesterday");
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        // Yesterday keeps only the to-do seeded at now minus one day.
        assertTrue("filtered", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("Call back about the demo", ((TodoAdapter) rows.getAdapter()).getItem(0).getToDoTask());
        // The clear-filter chip names the filter and counts what it kept.
        assertEquals("Yesterday (1)", ((TextView) tab.getView().findViewById(R.id.cardClearFilter)).getText().toString());
    }


    /**
     * The list's To-do settings turn reminders off and set the mode; the next due alarm then brings a
     * missed-to-do notification instead of the full-screen reminder.
     */
    @Test
    public void reminderSettings() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms and notifications
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity list = openDrawerTodos();
        SignedIn.clickMenu(list, 1);
        Intent next = SignedIn.nextStarted();
        assertEquals(TodoSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = SignedIn.start(next).get();
        settings.findViewById(R.id.swReminder).performClick();
        assertEquals(settings.getString(R.string.todo_reminder_disabled), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.tvAlarmMode).performClick();
        pickItem(SignedIn.<MaterialDialog>shownDialog(), "Vibrate only");
        assertEquals("Vibrate only", ((TextView) settings.findViewById(R.id.tvAlarmMode)).getText().toString());
        // Contact support starts SupportActivity; only the started intent is checked.
        ReportJobsTest.clickText(settings, settings.getString(R.string.contact_support));
        assertEquals(com.ralderio.evh.activity.SupportActivity.class.getName(), SignedIn.nextStarted().getComponent().getClassName());

        ShadowAlarmManager alarms = shadowOf(settings.getSystemService(AlarmManager.class));
        // Two alarms, for the to-dos due tomorrow and in three days; the one due yesterday has
        // none.
        assertEquals("alarms for the two to-dos still due", 2, alarms.getScheduledAlarms().size());
        // Each call removes the service it returns from the queue, so the loop empties it and the
        // null check below sees only what the fired alarm started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drop services started earlier
        }
        // Fires the earliest scheduled alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        SignedIn.idle();
        // With reminders off no service is started; a notification titled missed_todo is posted
        // instead.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        assertTrue("missed to-do notified", shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                settings.getString(R.string.missed_todo).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
    }

    /** A reminder tone picked in the to-do settings and later deleted shows as the system default when the settings open again. */
    @Test
    public void deletedAlarmToneShowsSystemDefault() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SignedIn.clickMenu(openDrawerTodos(), 1);
        Intent open = SignedIn.nextStarted();
        Activity settings = SignedIn.start(open).get();
        // The test provider serves this cache file. The assert below shows the tone titled from
        // its name, with the underscore as a space and no extension.
        CommunicationJobsTest.PickedDocuments.file = new File(settings.getCacheDir(), "morning_bell.ogg");
        Robolectric.setupContentProvider(CommunicationJobsTest.PickedDocuments.class, "com.ralderio.evh.test.documents");
        settings.findViewById(R.id.tvAlarmTone).performClick();
        // Tapping the tone field starts the ringtone picker for a result; the helper returns that
        // intent so the result can be delivered against it.
        Intent picker = CommunicationJobsTest.startedForResult(settings, RingtoneManager.ACTION_RINGTONE_PICKER);
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI,
                Uri.parse("content://com.ralderio.evh.test.documents/morning_bell.ogg")));
        assertEquals("morning bell", ((TextView) settings.findViewById(R.id.tvAlarmTone)).getText().toString());
        // With the authority mapped to null, the saved tone URI has no provider to answer it.
        ShadowContentResolver.registerProviderInternal("com.ralderio.evh.test.documents", null); // the tone is deleted
        // The settings are started again from the same intent, so they load the stored tone
        // afresh.
        Activity again = SignedIn.start(open).get();
        assertEquals(again.getString(R.string.system_default), ((TextView) again.findViewById(R.id.tvAlarmTone)).getText().toString());
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Signs in with one lead on the server (and a to-do on it, due tomorrow, when a task is given), opens the
     * lead's details and taps its To-do button; returns the lead's to-do list.
     */
    private Activity openLeadTodos(String task) {
        // A one-element array, because the seeding lambda cannot assign a local variable; leadId
        // is copied from it once home returns.
        int[] id = new int[1];
        s = SignedIn.home(u -> {
            id[0] = (int) SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Asha Rao", "asha@client-test.com");
            if (task != null) {
                // substring(0, 14) keeps the text up to the hour and its colon, and the appended
                // 00:00 zeroes minutes and seconds. So 10:47:12 tomorrow becomes 10:00:00, a due
                // time exactly on the hour.
                SignedIn.server().seedTodo(id[0], ((Number) u.get("id")).longValue(), task,
                        utc(System.currentTimeMillis() + 24 * 3600_000L).substring(0, 14) + "00:00");
            }
        });
        leadId = id[0];
        // LeadDetailsActivity takes the lead's device id, looked up from its server id.
        Intent lead = new Intent(s.context(), LeadDetailsActivity.class)
                .putExtra("id", (int) SignedIn.db().getVisitorDetailsByServerId(leadId).getId());
        Activity details = SignedIn.start(lead).get();
        viewWithText(details.getWindow().getDecorView(), "To-do").performClick();
        Intent list = SignedIn.nextStarted();
        assertEquals(HelloTodoListActivity.class.getName(), list.getComponent().getClassName());
        // The list is scoped to this lead by the visitorId extra, which carries the server id.
        assertEquals(leadId, list.getIntExtra("visitorId", 0));
        return SignedIn.start(list).get();
    }

    /** Signs in with a lead and three to-dos on it (due yesterday, tomorrow, in three days); opens Hello To-do from the drawer. */
    private Activity openDrawerTodos() {
        s = SignedIn.home(u -> {
            long lead = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Asha Rao", "asha@client-test.com");
            long user = ((Number) u.get("id")).longValue();
            // One day is 86,400,000 ms; the to-dos fall due at now minus one day, plus one day and
            // plus three days.
            long day = 24 * 3600_000L, now = System.currentTimeMillis();
            SignedIn.server().seedTodo(lead, user, "Call back about the demo", utc(now - day));
            SignedIn.server().seedTodo(lead, user, "Call about the quote", utc(now + day));
            SignedIn.server().seedTodo(lead, user, "Send the brochure", utc(now + 3 * day));
        });
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_hello_todo, 0);
        // Picking Hello To-do in the drawer starts HelloTodoListActivity, which is then launched
        // from that intent.
        Intent list = SignedIn.nextStarted();
        assertEquals(HelloTodoListActivity.class.getName(), list.getComponent().getClassName());
        return SignedIn.start(list).get();
    }

    /** Taps the item with that text in a MaterialDialog's list. */
    static void pickItem(MaterialDialog dialog, String text) {
        // -1 means not found. The loop keeps the last match, so with duplicate labels the later
        // item is tapped.
        int index = -1;
        for (int i = 0; i < dialog.getItems().size(); i++) {
            if (dialog.getItems().get(i).toString().equals(text)) index = i;
        }
        assertTrue(text + " offered", index >= 0);
        RecyclerView items = dialog.getRecyclerView();
        items.measure(0, 0);
        // Laid out 600 by 4000 so that items far down a long list also get a view holder to click.
        items.layout(0, 0, 600, 4000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        SignedIn.idle();
    }

    /** ViewTodoActivity as the due alarm's "view" opens it (with the Done and Reschedule buttons). */
    private ViewTodoActivity openAsAlarmView(ToDo todo) {
        // actionButtons set to All is the extra under which the view shows Done and Reschedule, as
        // the alarm's view does.
        Intent intent = new Intent(s.context(), ViewTodoActivity.class).putExtra("id", todo.getId())
                .putExtra("actionButtons", "All");
        return SignedIn.<ViewTodoActivity>start(intent).get();
    }

    static TodoListFragment openTab(Activity list) {
        return tab(list, 0);
    }

    static TodoListFragment tab(Activity list, int index) {
        // Fragments are matched by their tabIndex argument. An AssertionError fails the test when
        // none matches.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof TodoListFragment && f.getArguments().getInt("tabIndex") == index) return (TodoListFragment) f;
        }
        throw new AssertionError("no to-do tab " + index);
    }

    /** The first row of a laid-out list. */
    static View row(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Returns the view at adapter position 0; with an empty list there is no holder, and the
        // call fails with a NullPointerException.
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private List<Map<String, Object>> serverTodos() {
        // Every to-do of the signed-in organization on the fake server.
        return SignedIn.server().todosOf(s.orgId());
    }

    private int userId() {
        // The signed-in user's server id, compared with the doneBy value stored on the device.
        return ((Number) s.user.get("id")).intValue();
    }

    /** Picks tomorrow at the given time in the due-date field's date and time pickers. */
    static void pickDueTomorrowAt(EditText due, int hour, int minute) {
        due.performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date must be confirmed first; the time dialog is only looked up once the date dialog
        // has closed.
        DatePickerDialog date = SignedIn.<DatePickerDialog>shownDialog();
        // DatePickerDialog months are 0-based, like Calendar.MONTH, so the value passes unchanged.
        // Calendar.add rolls month and year over at month end.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
        TimePickerDialog time = SignedIn.<TimePickerDialog>shownDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
    }

    static String utc(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The format
        // keeps whole seconds only and uses UTC whatever the device zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseUtc(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(text).getTime();
        } catch (java.text.ParseException e) {
            // The checked ParseException is wrapped, so callers inside lambdas need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }

    /** The first view under root whose text is the given text. */
    static View viewWithText(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text, without
        // converting it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            // Depth-first with children in index order, so the first match in that order wins; the
            // result is null when nothing matches.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
