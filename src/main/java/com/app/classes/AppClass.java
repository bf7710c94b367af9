package com.app.classes;

import android.app.Application;
import android.content.Context;

/**
 * The application; it keeps the application context where views and helpers that have no
 * context of their own can read it.
 */
public class AppClass extends Application {
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created; the field is null until then.
		appContext = getApplicationContext();
	}
}
