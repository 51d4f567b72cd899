package com.ralderio.evh.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.PendingIntentCompat;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadAddActivity;

/**
 * Home screen widget pinned from NewFeatureActivity. It shows one quick action, adding a lead,
 * which opens the add-lead form. The platform's one-line list item is its layout, so the widget
 * needs no layout of its own.
 */
public class QuickActionsWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, LeadAddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent addLead = PendingIntentCompat.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT, false);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
            views.setTextViewText(android.R.id.text1, context.getString(R.string.add_lead));
            views.setOnClickPendingIntent(android.R.id.text1, addLead);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
