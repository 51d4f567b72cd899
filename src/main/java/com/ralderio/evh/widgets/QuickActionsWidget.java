/*
 * onUpdate builds one RemoteViews per placed widget: the heading, the follow-up list, a click
 * template that each row completes with its lead id, and five action buttons. The list is filled
 * inline from todaysFollowups on Android 12 and later, or through FollowupWidgetService before
 * that; both call row to build each entry. onReceive with no action refreshes every placed
 * instance. home builds the buttons that route through HomeScreenTabsActivity with one extra.
 */
package com.ralderio.evh.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.PendingIntentCompat;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.report.ReportsActivity;
import com.ralderio.evh.util.DateUtils;

import java.util.List;

/**
 * Home screen widget pinned from NewFeatureActivity: today's follow-ups (a tap opens the lead) and
 * a row of quick actions (add lead, follow-up calendar, bulk messaging, home, reports). Actions
 * that the plan gates go through the home screen, where the plan check runs.
 */
public class QuickActionsWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id gets its own views and its own update call.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.followup_widget);
            views.setTextViewText(R.id.followupHeading, context.getString(R.string.follow_ups) + " - " + context.getString(R.string.today));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Stable ids let the launcher keep row state across refreshes; lead ids are the
                // ids.
                RemoteViews.RemoteCollectionItems.Builder items = new RemoteViews.RemoteCollectionItems.Builder().setHasStableIds(true);
                for (Visitor visitor : todaysFollowups(context)) items.addItem(visitor.getId(), row(context, visitor));
                views.setRemoteAdapter(R.id.widgetFollowupList, items.build());
            } else {
                // Before Android 12 the launcher asks FollowupWidgetService's factory for the
                // rows.
                views.setRemoteAdapter(R.id.widgetFollowupList, new Intent(context, FollowupWidgetService.class));
            }
            // The empty view shows when the list has no rows for today.
            views.setEmptyView(R.id.widgetFollowupList, R.id.widetsEmptyView);
            // Each row fills in the lead's id.
            views.setPendingIntentTemplate(R.id.widgetFollowupList, PendingIntentCompat.getActivity(context, 1,
                    new Intent(context, LeadDetailsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT, true));

            // Request codes 2 to 6 differ from one another and from the template's 1; intents
            // differing only in extras would otherwise match one PendingIntent and
            // FLAG_UPDATE_CURRENT would overwrite its extras.
            views.setOnClickPendingIntent(R.id.ivAddLead, home(context, 2, "openActivity", "AddLead"));
            // The calendar button opens the home screen on tab 1, the home button on tab 0.
            views.setOnClickPendingIntent(R.id.ivCalendar, home(context, 3, "home_selected_tab", 1));
            views.setOnClickPendingIntent(R.id.ivHelloConnect, home(context, 4, "openActivity", "HelloConnect"));
            views.setOnClickPendingIntent(R.id.ivHome, home(context, 5, "home_selected_tab", 0));
            // Reports opens directly rather than through the home screen.
            views.setOnClickPendingIntent(R.id.ivReports, PendingIntentCompat.getActivity(context, 6,
                    new Intent(context, ReportsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT, false));
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // Makes the service-backed list reload through onDataSetChanged; rows set inline do
            // not depend on it.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetFollowupList);
        }
    }

    /** NewFeatureActivity's pin request calls back here (no action) once the widget is placed. */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // System widget broadcasts carry an action and are handled by super.onReceive; only the
        // pin callback arrives without one.
        if (intent.getAction() == null) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Refreshes every instance of this provider, including the one just placed.
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, QuickActionsWidget.class)));
        }
    }

    private static PendingIntent home(Context context, int requestCode, String key, Object value) {
        Intent intent = new Intent(context, HomeScreenTabsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Integer values become int extras and everything else is cast to String: 1 is stored as
        // an int, "AddLead" as a string.
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return PendingIntentCompat.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT, false);
    }

    /** The leads whose follow-up falls today (local day), soonest first. */
    static List<Visitor> todaysFollowups(Context context) {
        // Skips leads with dontFollow set and compares the follow-up time and the current time by
        // local calendar day on both sides, so a follow-up stored in UTC counts on the day the
        // user sees.
        return DBHandler.getInstance(context).getVisitorsCalendar(
                " and vis.dontFollow = 0 and date(vis.nextFollow,'localtime') == date('now','localtime') ", null);
    }

    static RemoteViews row(Context context, Visitor visitor) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_visitor_adapter);
        row.setTextViewText(R.id.tvWFName, visitor.getFullName());
        row.setTextViewText(R.id.tvWFOrgName, visitor.getOrganizationName());
        row.setTextViewText(R.id.tvWFLeadStage, visitor.getLeadStage());
        // The stored follow-up time is UTC and is converted to local time before formatting.
        row.setTextViewText(R.id.txtFollowMsg, DateUtils.toLongDateTime(DateUtils.utcToLocal(visitor.getNextFollowDate())));
        // The fill-in intent merges this id into the list's template, so LeadDetailsActivity
        // learns which lead was tapped.
        row.setOnClickFillInIntent(R.id.cardView, new Intent().putExtra("id", visitor.getId()));
        return row;
    }
}
