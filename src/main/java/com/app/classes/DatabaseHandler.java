/*
 * Keeps a SQLite table that maps each widget id to a zero-based sound index. The configure screen
 * writes a row when a sound is chosen, and the widget provider deletes the rows of removed
 * widgets.
 */
package com.app.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores which sound each home-screen widget plays: one row per widget id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "widgets";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_WIDGETS = "widgets";
	private static final String KEY_ID = "id";
	private static final String KEY_POZICIJA = "pozicija";

	/** One widget's row: the widget id and the zero-based index of its sound. */
	public static class Contact {
		private final int id;
		private final Integer pozicija;

		public Contact(int id, int pozicija) {
			this.id = id;
			this.pozicija = pozicija;
		}

		public Integer getPozicija() {
			return pozicija;
		}
	}

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The widget id is the primary key, so each widget has at most one row.
		db.execSQL("CREATE TABLE " + TABLE_WIDGETS + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_POZICIJA + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so the stored choices are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETS);
		onCreate(db);
	}

	public void addContact(Contact contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, contact.id);
		values.put(KEY_POZICIJA, contact.pozicija);
		// CONFLICT_REPLACE turns a second choice for the same widget into an overwrite instead of
		// a failed insert.
		getWritableDatabase().insertWithOnConflict(TABLE_WIDGETS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The widget's row, or null when no sound was stored for it. */
	public Contact getContact(int id) {
		Cursor cursor = getReadableDatabase().query(TABLE_WIDGETS, new String[] { KEY_POZICIJA },
				KEY_ID + "=?", new String[] { Integer.toString(id) }, null, null, null);
		try {
			if (!cursor.moveToFirst())
				return null;
			return new Contact(id, cursor.getInt(0));
		} finally {
			// The cursor is closed on every path, including the early null return.
			cursor.close();
		}
	}

	public void deleteContact(int id) {
		// Deleting an id that has no row changes nothing.
		getWritableDatabase().delete(TABLE_WIDGETS, KEY_ID + "=?", new String[] { Integer.toString(id) });
	}
}
