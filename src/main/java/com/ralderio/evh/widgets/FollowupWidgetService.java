/*
 * Serves the follow-up rows through a RemoteViewsFactory that holds a snapshot of leads:
 * onDataSetChanged reloads it from QuickActionsWidget.todaysFollowups, and getCount, getViewAt and
 * getItemId read that snapshot. Rows are built by QuickActionsWidget.row, the same builder the
 * newer path uses.
 */
package com.ralderio.evh.widgets;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ralderio.evh.model.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of QuickActionsWidget's follow-up list on launchers before Android 12, which fetch
 * them from a service (later ones get the rows with the widget).
 */
public class FollowupWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Context context = getApplicationContext();
        return new RemoteViewsFactory() {
            // Starts empty so getCount reports 0 before the first load.
            private List<Visitor> visitors = new ArrayList<>();

            @Override
            public void onCreate() {
            }

            @Override
            public void onDataSetChanged() {
                // Runs when QuickActionsWidget.onUpdate calls notifyAppWidgetViewDataChanged,
                // replacing the whole snapshot.
                visitors = QuickActionsWidget.todaysFollowups(context);
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public int getCount() {
                return visitors.size();
            }

            @Override
            public RemoteViews getViewAt(int position) {
                return QuickActionsWidget.row(context, visitors.get(position));
            }

            @Override
            public RemoteViews getLoadingView() {
                // Null keeps the launcher's default loading row.
                return null;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public long getItemId(int position) {
                // Lead ids serve as stable ids, the same ids the Android 12 path passes to
                // addItem.
                return visitors.get(position).getId();
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }
        };
    }
}
