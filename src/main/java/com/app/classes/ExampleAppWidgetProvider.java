package com.app.classes;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen widget: each widget shows the image of the sound stored for it and plays that
 * sound when tapped (see Utils.UpdateWidgets and WidgetSoundPlayReceiver).
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Every widget is redrawn, not only the ids passed in.
		Utils.UpdateWidgets(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Each removed widget's row is deleted, so no stored sound outlives its widget.
		DatabaseHandler db = new DatabaseHandler(context);
		for (int appWidgetId : appWidgetIds)
			db.deleteContact(appWidgetId);
		db.close();
	}
}
