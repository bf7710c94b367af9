/*
 * Two content providers that keep their rows in static maps, so a test can read what the app
 * inserted, deleted or updated. Each onCreate clears its maps, so the provider registered for a
 * test starts empty. Media assigns ids on insert, matches deletes by file path and reports MIME
 * types by id; Contacts answers queries for the names a test puts in and records updates by
 * contact id. Their other operations return null or 0.
 */
package com.app.classes;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test stand-ins for the host's own providers (Android's media store and contacts), small enough
 * to show what the app wrote to them.
 */
final class HostProviders {
    /**
     * Only holds the two nested classes; no instances.
     */
    private HostProviders() {
    }

    /** The media store: rows by id; a delete matches the DATA path the app passes. */
    static class Media extends ContentProvider {
        /**
         * Insertion order is kept, so a test sees rows in the order the app inserted them.
         */
        static final Map<Long, ContentValues> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count from 1 by row count: the first insert gets 1 and the second 2.
            long id = rows.size() + 1;
            rows.put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int before = rows.size();
            // Only the first selection argument is used; the selection text is ignored, and every
            // row whose DATA equals it is removed.
            rows.values().removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
            // The number of rows removed, 0 if none matched.
            return before - rows.size();
        }

        @Override
        public String getType(Uri uri) {
            // The id is the last path segment of the uri; an unknown id gives a null type.
            ContentValues row = rows.get(ContentUris.parseId(uri));
            return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The contacts: one contact per id with its name; an update stores the values given for it. */
    static class Contacts extends ContentProvider {
        static final Map<String, String> names = new LinkedHashMap<>();
        static final Map<String, ContentValues> updates = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            names.clear();
            updates.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are the caller's projection; an unknown id gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            if (names.containsKey(id)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // _ID gets the id, DISPLAY_NAME the stored name, and any other column the
                    // value 1.
                    if (projection[i].equals(ContactsContract.Contacts._ID))
                        row[i] = id;
                    else if (projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME))
                        row[i] = names.get(id);
                    else
                        row[i] = 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Keyed by the last path segment, so a second update of one contact replaces the
            // first; it always reports one row changed.
            updates.put(uri.getLastPathSegment(), new ContentValues(values));
            return 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
