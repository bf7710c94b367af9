package com.app.classes;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Opened by the launcher when a widget is added: lists the sounds, stores the chosen one for the
 * widget and draws it. Leaving without a choice cancels the widget.
 */
public class ExampleAppWidgetConfigure extends ListActivity {
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cancelled result is set first, so backing out or finishing early makes the launcher
		// drop the widget.
		setResult(RESULT_CANCELED);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		// Without a widget id there is nothing to configure.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		// The list shows the same array the sounds are named from, so the clicked position is the
		// sound index.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.sound_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		DatabaseHandler db = new DatabaseHandler(this);
		db.addContact(new DatabaseHandler.Contact(appWidgetId, position));
		db.close();
		// The row is stored before the redraw, so the new widget already has its image.
		Utils.UpdateWidgets(this);

		// RESULT_OK must carry the widget id for the launcher to keep the widget.
		setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		finish();
	}
}
