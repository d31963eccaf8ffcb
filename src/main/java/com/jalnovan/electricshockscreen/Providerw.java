/*
 * Home-screen widget provider whose whole layout launches MainActivity when tapped. The launch
 * Intent and its PendingIntent are built once per process, cached in static fields and reused on
 * every update.
 */
package com.jalnovan.electricshockscreen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

public class Providerw extends AppWidgetProvider {

    private static Intent    launchIntent   = null;
    private static PendingIntent pendingLaunch = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.providerek);

        // Updates every instance of this widget by component, not just the ids passed in.
        ComponentName thisWidget = new ComponentName(context,
                Providerw.class);
        
        if (launchIntent == null) {
        	String ourPackage = context.getApplicationContext().getPackageName();
			launchIntent = new Intent();
			// Names the activity as the application's package plus ".MainActivity", so it resolves
			// only if that class is in that package.
			launchIntent.setComponent (new ComponentName(ourPackage, ourPackage + ".MainActivity") );
        }
        if (pendingLaunch == null) {
            Bundle b = new Bundle();
            launchIntent.putExtras(b);

            pendingLaunch = PendingIntent.getActivity(context, 0, launchIntent, 0);
        }
        
        // Attaches the cached launch to the layout root, so a tap anywhere on the widget opens the
        // app.
        remoteViews.setOnClickPendingIntent(R.id.LinearLayout01, pendingLaunch);

        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
