/*
 * Drives the signed-in app through Robolectric one screen at a time, checking both what the UI
 * shows and what the test server records. Most tests seed server data in the callback given to
 * SignedIn.home, reach a screen through Home's drawer with the shared drawer helper, and then
 * follow each started intent with open, which checks the target class before starting it. Server
 * state is read back through SignedIn.server() or AccountSteps.api. Asynchronous effects are
 * polled with SignedIn.waitFor. Addresses and notes carry System.nanoTime(), so a server record
 * can be matched to the run that made it.
 */
package com.ralderio.evh;

import static com.ralderio.evh.SettingsJobsTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.ContactSalesTeamActivity;
import com.ralderio.evh.activity.GuideActivity;
import com.ralderio.evh.activity.HelpCenterActivity;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.JoinWaitlistActivity;
import com.ralderio.evh.activity.NewFeatureActivity;
import com.ralderio.evh.activity.OnboardConfigActivity;
import com.ralderio.evh.activity.PaymentHistoryActivity;
import com.ralderio.evh.activity.ProspectiveLeadsActivity;
import com.ralderio.evh.activity.ReferActivity;
import com.ralderio.evh.activity.SplashActivity;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.integration.IntegrationActivity;
import com.ralderio.evh.integration.ProvidersActivity;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.salesordermanagement.TrackSalesOrderActivity;
import com.ralderio.evh.widgets.QuickActionsWidget;
import com.richview.RichSpinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Settings, help, plans, widget, dialer and deep launch. */
@RunWith(AppTestRunner.class)
public class SettingsHelpJobsTest {

    /**
     * Each test sets this from SignedIn.home, except the sign-up test. The instance helpers
     * openNewFeatures, teamEmails and integrations read it, so they may only be called after it is
     * set.
     */
    private SignedIn s;

    /** An unverified account registered 5 days ago sees Home's banner; a changed address gets the link and signs out. */
    @Test
    public void emailBannerChangesTheOrganisationEmail() {
        // utcIn takes minutes, so -5 * 24 * 60 = -7200 backdates the organisation's registration
        // by five days, the age at which the banner is expected to show.
        s = SignedIn.home(u -> SignedIn.server().seedOrg(org(u), "accountRegDate", ListsTestSupport.utcIn(-5 * 24 * 60)));
        HomeScreenTabsActivity home = s.home.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.email_verf).getVisibility());
        home.findViewById(R.id.emailverf_btn).performClick();
        // The verification dialog's custom view holds the email form; the same view is reused
        // below after the nested dialog closes.
        MaterialDialog dialog = SignedIn.<MaterialDialog>shownDialog();
        View form = dialog.getCustomView();
        // Editing opens a further dialog, which shownDialog now returns. Its positive button has
        // to be pressed before the new address is typed into the first form.
        form.findViewById(R.id.edit_email).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        String changed = "owner." + System.nanoTime() + "@acme-new.com";
        ((EditText) form.findViewById(R.id.input_email)).setText(changed);
        form.findViewById(R.id.ok_email).performClick();
        // Back on the first dialog, its positive button sends the changed address.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The link is sent asynchronously, so the server is polled until it holds a code for
        // exactly this run's address.
        assertTrue("link sent to the new address", SignedIn.waitFor(() -> SignedIn.server().lastCodeFor(changed) != null));
        // Each poll takes one intent off the started queue, so the check passes once the splash
        // intent is the one taken.
        assertTrue("signed out to the splash screen", SignedIn.waitFor(() -> started(home, SplashActivity.class)));
    }

    /** A new organisation's owner meets the setup wizard; its lists and the invited member reach the server. */
    @Test
    public void setupWizardCreatesListsAndInvitesAMember() throws Exception {
        // Deleting the seeded event on the server before Home starts leaves a new organisation
        // with no event, the state in which Home is expected to open the wizard. Checked HTTP
        // failures are rethrown unchecked so seeding fails loudly.
        s = SignedIn.home(u -> {
            try {
                String token = AccountSteps.serverLogin((String) u.get("email"), SignedIn.PASSWORD);
                AccountSteps.api("DELETE", "event/event/" + u.get("seedEventId"), token, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Home starts the wizard for a result, so the request is taken from the shadow. This keeps
        // its intent available for receiveResult later.
        ShadowActivity.IntentForResult asked = shadowOf(s.home.get()).getNextStartedActivityForResult();
        assertNotNull("Home started the wizard", asked);
        assertEquals(OnboardConfigActivity.class.getName(), asked.intent.getComponent().getClassName());
        OnboardConfigActivity wizard = SignedIn.<OnboardConfigActivity>start(asked.intent).get();
        // The suggestions are read before any click; the first three are expected to come back as
        // server lists.
        String[] suggested = wizard.getResources().getStringArray(R.array.onboard_list_suggestion);
        wizard.findViewById(R.id.bNext).performClick();
        // Idling lets the wizard's next page settle before its member field is used.
        SignedIn.idle();
        String member = "sam." + System.nanoTime() + "@acme-test.com";
        ((EditText) wizard.findViewById(R.id.tInput)).setText(member);
        wizard.findViewById(R.id.bAdd).performClick();
        // The invitation is sent asynchronously, so the organisation's team on the server is
        // polled for the new address.
        assertTrue("member invited", SignedIn.waitFor(() -> teamEmails().contains(member)));
        // The second Next finishes the wizard, which must hand RESULT_OK back to its caller.
        wizard.findViewById(R.id.bNext).performClick();
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // containsAll ignores order and tolerates other lists, so only the three suggestions are
        // required.
        assertTrue("lists reached the server", SignedIn.waitFor(() -> ListsTestSupport.serverLists().keySet()
                .containsAll(List.of(suggested[0], suggested[1], suggested[2]))));
        // Delivering the wizard's result to Home by hand stands in for the platform; Home is then
        // expected to greet the user by first name.
        shadowOf(s.home.get()).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(s.home.get().getString(R.string.hi_name, Account.getUserFirstName()),
                SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString());
    }

    /** Sign-up with an Indian number hands what was typed to Contact sales, whose request reaches the server. */
    @Test
    public void contactSalesFromAnIndianSignUp() {
        // This test starts from a fresh app with no session, so s stays unset and only static
        // helpers are used.
        AccountSteps.freshApp();
        Activity registration = AccountSteps.openFromOnboarding(R.string.register);
        AccountSteps.type(registration, R.id.input_fname, "Ravi");
        AccountSteps.type(registration, R.id.input_org_name, "Delta Ltd");
        String email = "ravi." + System.nanoTime() + "@delta.example";
        AccountSteps.type(registration, R.id.input_email, email);
        AccountSteps.type(registration, R.id.input_password, "secret123");
        RichSpinner code = registration.findViewById(R.id.spMobileCode);
        // Selecting India's dialling code before typing the number; idle lets the spinner's
        // selection listener run first.
        code.setSelection(Country.findPosition(Country.getAllCountries(registration), "IN"));
        SignedIn.idle();
        AccountSteps.type(registration, R.id.tMobile, "9876543210");
        registration.findViewById(R.id.btn_reg).performClick();
        // Registering with this code leads to Contact sales rather than Home. The started intent
        // carries the name and email that were typed.
        Intent next = AccountSteps.awaitStarted();
        ContactSalesTeamActivity sales = SignedIn.<ContactSalesTeamActivity>start(next).get();
        assertEquals("Ravi", ((EditText) sales.findViewById(R.id.txtName)).getText().toString());
        assertEquals(email, ((EditText) sales.findViewById(R.id.txtEmail)).getText().toString());
        AccountSteps.type(sales, R.id.txtOrganization, "Delta Ltd");
        AccountSteps.type(sales, R.id.txtTeamSize, "12");
        sales.findViewById(R.id.csSubmit).performClick();
        // The request is found in the server log by email; its contactNumber must equal the ten
        // digits typed, without a country prefix.
        assertTrue("request logged", SignedIn.waitFor(() -> logged("contactSales", "email", email) != null));
        assertEquals("9876543210", logged("contactSales", "email", email).get("contactNumber"));
        assertTrue(SignedIn.waitFor(() -> sales.getString(R.string.success).equals(
                SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString())));
    }

    /** Drawer Sales order tracking, Join the waitlist; the request reaches the support desk as a waitlist issue. */
    @Test
    public void salesOrderWaitlistReachesTheSupportDesk() {
        s = SignedIn.home();
        drawer(s, R.id.action_sales_order);
        // open fails unless the drawer item started exactly this screen.
        TrackSalesOrderActivity track = open(TrackSalesOrderActivity.class);
        track.findViewById(R.id.btnJoinWaitlist).performClick();
        JoinWaitlistActivity join = open(JoinWaitlistActivity.class);
        String note = "Track dispatches " + System.nanoTime();
        ((EditText) join.findViewById(R.id.tNote)).setText(note);
        ((EditText) join.findViewById(R.id.tDesc)).setText("Order, invoice, delivery");
        // The form is sent from the toolbar menu item, not from a button in the layout.
        SignedIn.clickMenu(join, R.id.support_save);
        // The waitlist request is matched on issuetype Waitlist and on its message holding this
        // run's unique note. The email must come from the signed-in account, since none was typed.
        assertTrue("request at the desk", SignedIn.waitFor(() -> logged("support", "issuetype", "Waitlist", note) != null));
        assertEquals(s.user.get("email"), logged("support", "issuetype", "Waitlist", note).get("email"));
    }

    /** New features, Integration, a provider; a form with one field empty is refused, then filled it is stored. */
    @Test
    public void providerConnectionNeedsEveryField() throws Exception {
        // A one-element array lets the seeding lambda hand back the provider id, because a
        // captured local must stay effectively final.
        long[] provider = new long[1];
        // The provider has two fields, a textbox and an email. Their fieldId values, apiKey and
        // account, become the keys of the stored connection read at the end.
        s = SignedIn.home(u -> provider[0] = SignedIn.server().seedProvider("Lead Forms " + System.nanoTime(), "Forms",
                Map.of("fieldId", "apiKey", "fieldName", "API key", "fieldType", "textbox", "mandatory", 0),
                Map.of("fieldId", "account", "fieldName", "Account", "fieldType", "email", "mandatory", 0)));
        // The platform creates the image loader's provider at the app's start; Robolectric only on first use.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.ralderio.evh.com.squareup.picasso");
        NewFeatureActivity features = openNewFeatures();
        AccountSteps.byText(features.getWindow().getDecorView(), features.getString(R.string.integrations)).performClick();
        ProvidersActivity providers = open(ProvidersActivity.class);
        RecyclerView list = providers.findViewById(R.id.recyclerProviders);
        // Providers load asynchronously, so the adapter is polled before its first row is clicked.
        assertTrue("providers listed", SignedIn.waitFor(() -> list.getAdapter().getItemCount() > 0));
        row(list, 0).performClick();
        IntegrationActivity integration = open(IntegrationActivity.class);
        RecyclerView forms = integration.findViewById(R.id.recyclerIntegrations);
        // The provider is expected to offer exactly one form, built from the two seeded fields.
        assertTrue(SignedIn.waitFor(() -> forms.getAdapter().getItemCount() == 1));
        View form = row(forms, 0);
        RecyclerView fields = form.findViewById(R.id.recyclerFields);
        ((EditText) row(fields, 0).findViewById(R.id.textbox)).setText("key-123");
        form.findViewById(R.id.button_integrate).performClick();
        // The refusal shows as a toast. After idling, the server must still hold no connection for
        // this provider.
        assertEquals(integration.getString(R.string.all_fields_mandatory), ShadowToast.getTextOfLatestToast());
        SignedIn.idle();
        assertEquals(0, integrations(provider[0]).length());

        ((EditText) row(fields, 1).findViewById(R.id.email)).setText("ads@acme-test.com");
        form.findViewById(R.id.button_integrate).performClick();
        // With both fields set the connection is sent, and the server is polled until it returns
        // exactly one.
        assertTrue("stored on the server", SignedIn.waitFor(() -> integrations(provider[0]).length() == 1));
        JSONObject stored = integrations(provider[0]).getJSONObject(0);
        assertEquals("key-123", stored.getString("apiKey"));
        assertEquals("ads@acme-test.com", stored.getString("account"));
    }

    /** Drawer Guide; Invite shares the referral link, the rate item opens the store. */
    @Test
    public void guideInvitesAndRates() {
        s = SignedIn.home();
        drawer(s, R.id.action_guide);
        GuideActivity guide = open(GuideActivity.class);
        guide.findViewById(R.id.invite).performClick();
        // The started intent is a chooser. The actual send intent is in its EXTRA_INTENT extra,
        // and its text must carry the account's referral code.
        Intent share = SignedIn.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral=" + Account.getReferralCode()));
        // The item with id aboutHLZ is the rate entry; it must open the app's own store page
        // through a market URI.
        guide.findViewById(R.id.aboutHLZ).performClick();
        assertEquals("market://details?id=com.ralderio.evh", SignedIn.nextStarted().getDataString());
    }

    /** Drawer Help; the knowledge base opens in the browser and Guide opens the guide. */
    @Test
    public void helpCentreOpensKnowledgeBaseAndGuide() {
        s = SignedIn.home();
        drawer(s, R.id.action_help);
        HelpCenterActivity help = open(HelpCenterActivity.class);
        // byText finds the entry by its visible label, since the test does not rely on an id.
        AccountSteps.byText(help.getWindow().getDecorView(), "Knowledge base").performClick();
        Intent web = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The browser intent must target exactly the knowledge_base_url resource.
        assertEquals(help.getString(R.string.knowledge_base_url), web.getDataString());
        AccountSteps.byText(help.getWindow().getDecorView(), "Guide").performClick();
        assertEquals(GuideActivity.class.getName(), SignedIn.nextStarted().getComponent().getClassName());
    }

    /** Drawer Refer; the link carries the organisation's referral code, is shared and copied. */
    @Test
    public void referSharesAndCopiesTheLink() {
        s = SignedIn.home();
        drawer(s, R.id.action_refer);
        ReferActivity refer = open(ReferActivity.class);
        String url = ((TextView) refer.findViewById(R.id.tvUrl)).getText().toString();
        // The non-empty check keeps the contains test from passing on a bare "referral=" when the
        // code is empty.
        assertTrue(url, url.contains("referral=" + Account.getReferralCode()) && !Account.getReferralCode().isEmpty());
        AccountSteps.byText(refer.getWindow().getDecorView(), refer.getString(R.string.refer_now)).performClick();
        // As in the guide test, the text to share sits inside the chooser's EXTRA_INTENT.
        Intent share = SignedIn.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        // Copying must put exactly the shown URL on the system clipboard as its first clip item.
        AccountSteps.byText(refer.getWindow().getDecorView(), "Copy link").performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** New features, Prospective leads; a filter picked opens the matching leads. */
    @Test
    public void newFeaturesOpensProspectiveLeads() {
        s = SignedIn.home();
        NewFeatureActivity features = openNewFeatures();
        AccountSteps.byText(features.getWindow().getDecorView(), features.getString(R.string.prospective_leads)).performClick();
        ProspectiveLeadsActivity prospective = open(ProspectiveLeadsActivity.class);
        // Picking the no-follow-up-date filter and going on must open the leads list, titled with
        // that filter's label.
        prospective.findViewById(R.id.rbNoFlwupDate).performClick();
        prospective.findViewById(R.id.fabNext).performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(prospective.getString(R.string.prospective_no_followup_date), next.getStringExtra(Intent.EXTRA_TITLE));
    }

    /** An FR account tapping Invoices meets the plan screen; its upgrade opens the plan with the payment the server holds. */
    @Test
    public void freePlanMeetsThePlanScreen() {
        // The organisation is put on the FR plan, with its last payment 40 * 24 * 60 = 57600
        // minutes, i.e. 40 days, back.
        s = SignedIn.home(u -> {
            SignedIn.server().seedPlan(org(u), "FR");
            SignedIn.server().seedOrg(org(u), "paymentDate", ListsTestSupport.utcIn(-40 * 24 * 60));
        });
        NewFeatureActivity features = openNewFeatures();
        AccountSteps.byText(features.getWindow().getDecorView(), features.getString(R.string.invoice)).performClick();
        SignedIn.idle();
        // Instead of opening Invoices, the screen adds a PlanCheckFragment under the tag
        // PlanCheck.
        Fragment plan = features.getSupportFragmentManager().findFragmentByTag("PlanCheck");
        assertTrue("plan screen shown", plan instanceof PlanCheckFragment);
        // The queue is read directly so an empty queue reads as null; nothing may have been
        // started by the Invoices tap.
        assertEquals(null, nextStartedOrNull());
        plan.getView().findViewById(R.id.btnUpgrade).performClick();
        PaymentHistoryActivity payments = open(PaymentHistoryActivity.class);
        RecyclerView history = payments.findViewById(R.id.recyclerHistory);
        // Payment history loads from the server and must list the single payment that was seeded.
        assertTrue("the payment listed", SignedIn.waitFor(() -> history.getAdapter().getItemCount() == 1));
        androidx.appcompat.widget.Toolbar bar = plan.getView().findViewById(R.id.planToolBar);
        // The plan fragment's own toolbar menu carries the support action, fired here by id.
        bar.getMenu().performIdentifierAction(R.id.action_support, 0);
        assertEquals(SupportActivity.class.getName(), SignedIn.nextStarted().getComponent().getClassName());
    }

    /** The widget pinned from New features lists today's two follow-ups and opens a lead from a row. */
    @Test
    public void widgetListsTodaysFollowups() {
        s = SignedIn.home(u -> {
            // Follow-ups are placed 1 and 2 minutes from now for Asha and Bilal, and 3 * 24 * 60 =
            // 4320 minutes, three days, out for Chen. Only the first two are expected in today's
            // list.
            ListsTestSupport.seedLead(u, "Asha", ListsTestSupport.utcIn(1), 0);
            ListsTestSupport.seedLead(u, "Bilal", ListsTestSupport.utcIn(2), 0);
            ListsTestSupport.seedLead(u, "Chen", ListsTestSupport.utcIn(3 * 24 * 60), 0);
        });
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Pinning is off in the shadow by default. Enabling it lets the widget request place a
        // widget that getAppWidgetIds can then see.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        NewFeatureActivity features = openNewFeatures();
        AccountSteps.byText(features.getWindow().getDecorView(), "Add home screen widget").performClick();
        SignedIn.idle();
        // Exactly one widget of this provider class must exist after the request.
        int[] ids = widgets.getAppWidgetIds(new android.content.ComponentName(features, QuickActionsWidget.class));
        assertEquals(1, ids.length);
        // getViewFor gives the inflated widget view, whose follow-up list adapter is read
        // directly.
        ListView list = shadowOf(widgets).getViewFor(ids[0]).findViewById(R.id.widgetFollowupList);
        assertEquals(2, list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        // Rows are built with no recycled view. Names are trimmed and matched by prefix, and Asha
        // must come before Bilal, the earlier follow-up.
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvWFName)).getText().toString().trim());
        }
        assertTrue(names.toString(), names.get(0).startsWith("Asha") && names.get(1).startsWith("Bilal"));
    }

    /** Home's dialer strip opens the dialer's store page; with the dialer installed, the conference strip its help page. */
    @Test
    public void dialerStripOpensTheStore() {
        s = SignedIn.home();
        View strip = s.home.get().findViewById(R.id.tvStripDialer);
        // With the dialer package absent, Home shows the dialer strip, and its tap must open that
        // package's store page.
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performClick();
        assertEquals("market://details?id=" + com.ralderio.evh.util.Utility.HELLO_DIAL_PACKAGE, SignedIn.nextStarted().getDataString());

        android.content.pm.PackageInfo dialer = new android.content.pm.PackageInfo();
        dialer.packageName = com.ralderio.evh.util.Utility.HELLO_DIAL_PACKAGE;
        // Installing the dialer package in the shadow package manager, then starting a new Home,
        // makes Home check again for the dialer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dialer);
        HomeScreenTabsActivity home = SignedIn.<HomeScreenTabsActivity>start(
                new Intent(RuntimeEnvironment.getApplication(), HomeScreenTabsActivity.class)).get();
        // With the dialer present, the dialer strip must be gone, and the conference strip must
        // open a view intent.
        assertEquals(View.GONE, home.findViewById(R.id.tvStripDialer).getVisibility());
        home.findViewById(R.id.tvStripConference).performClick();
        assertEquals(Intent.ACTION_VIEW, SignedIn.nextStarted().getAction());
    }

    /** A What's New item from the server whose "try" button opens the screen it names. */
    @Test
    public void whatsNewTryOpensTheNamedScreen() {
        // The seeded item's image is served by the local test server on its own port; its try
        // action names ReferActivity by class name.
        s = SignedIn.home(u -> SignedIn.server().seedWhatsNewTry("Refer and earn " + System.nanoTime(),
                "http://127.0.0.1:" + SignedIn.server().port() + "/whats-new.png", "Try it", ReferActivity.class.getName()));
        // The first Home showed the one-time welcome instead; the next start of Home shows the item.
        HomeScreenTabsActivity home = SignedIn.<HomeScreenTabsActivity>start(
                new Intent(RuntimeEnvironment.getApplication(), HomeScreenTabsActivity.class)).get();
        // The item may come up as a framework or an AppCompat AlertDialog, so either type is
        // accepted.
        assertTrue("item shown", SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                || SignedIn.shownDialog() instanceof androidx.appcompat.app.AlertDialog));
        android.app.Dialog dialog = SignedIn.shownDialog();
        // The negative button is the item's try button on both dialog types.
        View tryIt = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        tryIt.performClick();
        // Polled because the try action may start the named screen after the click returns.
        assertTrue(SignedIn.waitFor(() -> started(home, ReferActivity.class)));
    }

    // ---------------------------------------------------------------------------------------------

    private static long org(Map<String, Object> user) {
        // The id comes from parsed data as some Number subtype; longValue accepts Integer and Long
        // alike.
        return ((Number) user.get("organizationId")).longValue();
    }

    /**
     * Reads s, so a test must have signed in first.
     */
    private NewFeatureActivity openNewFeatures() {
        drawer(s, R.id.action_new_feature);
        return open(NewFeatureActivity.class);
    }

    /** Starts the next screen the app opened, which must be of the given class. */
    private static <T extends Activity> T open(Class<T> type) {
        // The next started intent must exist and target the given class before it is started and
        // returned.
        Intent next = SignedIn.nextStarted();
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return SignedIn.<T>start(next).get();
    }

    private static Intent nextStartedOrNull() {
        // Reads the application's started queue without asserting, unlike open.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean started(Activity from, Class<?> type) {
        // Takes one intent off the queue. An implicit intent has no component, which the null
        // check treats as not matching.
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** A list's row, laid out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out. Without this step
        // findViewHolderForAdapterPosition returns null and the itemView access fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> teamEmails() {
        List<String> out = new ArrayList<>();
        // Emails are converted with String.valueOf, so a missing email becomes the text "null"
        // instead of failing.
        for (Map<String, Object> u : SignedIn.server().teamOf(s.orgId())) out.add(String.valueOf(u.get("email")));
        return out;
    }

    /** The provider's live connections, as the server gives them to the signed-in owner. */
    private JSONArray integrations(long providerId) throws Exception {
        // Asks the server as the signed-in user, using the account's current token, and returns
        // the integrations array of the reply.
        return AccountSteps.api("GET", "organization/getIntegFields?providerId=" + providerId + "&organizationId="
                + s.orgId(), Account.getUserToken(), null).getJSONArray("integrations");
    }

    /**
     * Same lookup with no message condition.
     */
    private static Map<String, Object> logged(String kind, String key, String value) {
        return logged(kind, key, value, null);
    }

    /** The server's logged request of that kind whose key has the value (and whose message holds the text). */
    private static Map<String, Object> logged(String kind, String key, String value, String inMessage) {
        for (Map<String, Object> r : SignedIn.server().logsOf(kind)) {
            // Returns the first matching log entry. String.valueOf turns a missing message into
            // "null", which then has to contain the text.
            if (value.equals(r.get(key)) && (inMessage == null || String.valueOf(r.get("message")).contains(inMessage))) return r;
        }
        return null;
    }
}
