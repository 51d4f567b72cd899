package com.ralderio.evh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.InitialLoginSyncActivity;
import com.ralderio.evh.activity.RegistrationActivity;
import com.ralderio.evh.activity.WelcomeQuestionActivity;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.LeadsTabFragment;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.rest.RestUtil;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Test helper: signs in the way the app does (an org seeded on the StubServer, the login screen filled
 * and sent, the initial sync run) and opens the home screen. Not a test itself.
 */
public final class SignedIn {

    public static final String PASSWORD = "secret123";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** The seeded user row (id, organizationId, email, seedEventId, ...). */
    public final Map<String, Object> user;
    public final ActivityController<HomeScreenTabsActivity> home;

    private SignedIn(Map<String, Object> user, ActivityController<HomeScreenTabsActivity> home) {
        this.user = user;
        this.home = home;
    }

    public long eventId() {
        return ((Number) user.get("seedEventId")).longValue();
    }

    public android.content.Context context() {
        return home.get();
    }

    public long orgId() {
        return ((Number) user.get("organizationId")).longValue();
    }

    /** Taps an item of home's add-lead speed dial (index in menu/fab_add_lead.xml: 0 add lead, 1 quick add). */
    public void tapAddMenu(int index) {
        FabSpeedDial fab = home.get().findViewById(R.id.fabAddlead);
        fab.getMainFab().performClick();
        fab.getMiniFab(index).performClick();
        idle();
    }

    /** The Leads tab fragment of home. */
    public LeadsTabFragment leadsTab() {
        for (androidx.fragment.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LeadsTabFragment) return (LeadsTabFragment) f;
        }
        throw new AssertionError("no Leads tab");
    }

    /** The server's copy of a lead. */
    public Map<String, Object> serverLead(int serverId) {
        for (Map<String, Object> r : server().leadsOf(orgId())) {
            if (((Number) r.get("id")).intValue() == serverId) return r;
        }
        return null;
    }

    public static StubServer server() {
        return AppStart.server();
    }

    public static DBHandler db() {
        return DBHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Seeds a new org with one list, signs in through the login screen, runs the initial sync, opens home. */
    public static SignedIn home() {
        return home(u -> { });
    }

    /** As home(), with more server data seeded (given the seeded user row) before the sign-in. */
    public static SignedIn home(java.util.function.Consumer<Map<String, Object>> seedMore) {
        server(); // sets the server address before RestUtil's class reads it
        // Spinners report a selection as the platform does (on a change, at layout); Robolectric's default
        // calls the listener on every setSelection, which loops where a listener sets the selection again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        resetProcessState();
        if (System.getenv("EVH_TESTLOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        String email = "lead" + COUNTER.incrementAndGet() + "." + System.nanoTime() + "@acme-test.com";
        Map<String, Object> user = server().seed(email, PASSWORD, "Acme Test", "Expo 2026");
        seedMore.accept(user);
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's Picasso provider, which Robolectric doesn't start on its own, hands Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralderio.evh.com.squareup.picasso");

        Activity login = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent(app, RegistrationActivity.class)).setup().get();
        idle();
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = nextStarted();
        if (next == null) throw new AssertionError("login did not open the next screen");
        if (next.getComponent().getClassName().equals(WelcomeQuestionActivity.class.getName())) {
            // The welcome questions' Skip leads to the initial sync; that screen is the account helper's job.
            next = new Intent(app, InitialLoginSyncActivity.class);
        }
        if (!next.getComponent().getClassName().equals(InitialLoginSyncActivity.class.getName())) {
            throw new AssertionError("unexpected screen after login: " + next.getComponent());
        }
        Robolectric.buildActivity(InitialLoginSyncActivity.class, next).setup();
        next = nextStarted();
        if (next == null || !next.getComponent().getClassName().equals(HomeScreenTabsActivity.class.getName())) {
            throw new AssertionError("initial sync did not open home: " + next);
        }
        ActivityController<HomeScreenTabsActivity> home = Robolectric.buildActivity(HomeScreenTabsActivity.class, next).setup();
        idle();
        // The initial sync schedules the periodic sync, whose first run starts at once; let it finish so
        // that the one-time syncs the tests trigger are not dropped while it runs.
        if (!waitFor(SignedIn::syncsDone)) throw new AssertionError("the sync that signing in started did not end");
        return new SignedIn(user, home);
    }

    /**
     * Whether no sync runs or waits to run: each HelloSyncWorker request has ended, the periodic one
     * after its first run.
     */
    public static boolean syncsDone() throws Exception {
        WorkManagerImpl work = WorkManagerImpl.getInstance();
        for (WorkInfo info : work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING,
                WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED)).get()) {
            if (!info.getTags().contains(HelloSyncWorker.class.getName())) continue;
            if (info.getPeriodicityInfo() == null || info.getState() != WorkInfo.State.ENQUEUED) return false;
            // Room refuses queries on the main thread, which is the test's.
            String id = info.getId().toString();
            if (CompletableFuture.supplyAsync(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(id).getPeriodCount()).get() == 0) return false;
        }
        return !HelloSyncWorker.isWorking();
    }

    /**
     * Run by AppTestRunner after each test: drops the test's queued syncs and lets a running one end (its
     * server replies come through the main looper), so that none reaches into the next test.
     */
    public static void endSyncs() {
        if (WorkManagerImpl.getInstance() != null) WorkManagerImpl.getInstance().cancelAllWork();
        waitFor(() -> !HelloSyncWorker.isWorking());
    }

    /** Taps an item of an activity's toolbar menu (fragments' items included); it must be in the menu and shown. */
    public static void clickMenu(Activity activity, int itemId) {
        activity.invalidateOptionsMenu();
        idle();
        // The screen's own toolbar, or the action bar AppCompat puts in the window.
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) toolbar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        android.view.Menu menu = toolbar != null ? toolbar.getMenu() : shadowOf(activity).getOptionsMenu();
        android.view.MenuItem item = menu == null ? null : menu.findItem(itemId);
        if (item == null || !item.isVisible()) {
            throw new AssertionError("menu item not offered: " + activity.getResources().getResourceEntryName(itemId)
                    + " (menu " + (menu == null ? "none" : menu.size() + " items") + ")");
        }
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    /** Idles the main looper for about a second. */
    public static void idle() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idles the main looper until the condition holds or a minute of real time has passed (a busy machine
     * slows the app's background work and the stub server); returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) {
        return waitFor(condition, 600);
    }

    /** Idles the main looper until the condition holds or steps x 100 ms of real time have passed; returns whether it held. */
    public static boolean waitFor(Callable<Boolean> condition, int steps) {
        long end = System.nanoTime() + steps * 100_000_000L;
        do {
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
            } catch (Exception ignored) {
                // not yet
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.nanoTime() < end);
        return false;
    }

    /**
     * Waits for the dialog that the last action shows, which may come after work on a background thread or
     * on the server: the latest dialog, once it is showing and is not a please-wait one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T shownDialog() {
        Dialog[] shown = new Dialog[1];
        if (!waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && !(shown[0] instanceof ProgressDialog)
                && !(shown[0] instanceof MaterialDialog && ((MaterialDialog) shown[0]).getProgressBar() != null))) {
            throw new AssertionError("no dialog shown");
        }
        return (T) shown[0];
    }

    /** Waits for the next activity the app starts and returns its intent (null if none). */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Answers the screen's photo picker with a small image and the cropper that follows with its OK. */
    public static void pickAndCrop(Activity screen) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(screen, image);
    }

    /** Answers the screen's photo picker with this image and the cropper that follows with its OK. */
    public static void pickAndCrop(Activity screen, File image) {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralderio.evh.com.squareup.picasso");
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ArrayList<View> ok = new ArrayList<>();
        cropper.getWindow().getDecorView().findViewsWithText(ok, cropper.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** Starts the activity an intent names, fully set up, and lets its posted work run. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric keeps static fields between tests while it gives each test a new Application; the
     * app's process-wide singletons (database helper, request queue) are dropped so they bind to it.
     */
    private static void resetProcessState() {
        try {
            // An earlier test's sync run ends first and its queued work is dropped.
            Application app = RuntimeEnvironment.getApplication();
            boolean earlier = WorkManagerImpl.getInstance() != null && WorkManagerImpl.getInstance().getApplicationContext() != app;
            if (earlier) {
                waitFor(() -> !HelloSyncWorker.isWorking());
                WorkManagerImpl.getInstance().cancelAllWork();
            }
            setStatic(DBHandler.class, "mInstance");
            setStatic(RestUtil.class, "mRequestQueue");
            // WorkManager is set up once per process by AppController; bind it to this test's application.
            if (WorkManagerImpl.getInstance() == null || earlier) {
                setStatic(WorkManagerImpl.class, "sDelegatedInstance");
                setStatic(WorkManagerImpl.class, "sDefaultInstance");
                WorkManager.initialize(app, new Configuration.Builder().build());
            }
            // A connected, validated network, as WorkManager's CONNECTED constraint asks for.
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            Field working = HelloSyncWorker.class.getDeclaredField("isWorking");
            working.setAccessible(true);
            working.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
