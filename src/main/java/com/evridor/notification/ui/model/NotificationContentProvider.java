/*
 * Exposes the PlaceMsg table through a ContentProvider. A UriMatcher separates the whole-table URI
 * from a single-row URI that ends in a numeric id. Each operation opens the DatabaseAdapter first,
 * and that open only connects when no open database is held. Delete, insert and update call
 * notifyChange on the request URI, and query cursors watch the URI they were opened for, so those
 * cursors hear of changes.
 */
package com.evridor.notification.ui.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class NotificationContentProvider extends ContentProvider {
	/**
	 * Created in onCreate. It is not connected until an operation calls open().
	 */
	private DatabaseAdapter dbAdapter;

	private static final int MATCH_TABLE = 1;
	private static final int MATCH_ROW = 2;

	/**
	 * Built in onCreate. It returns MATCH_TABLE, MATCH_ROW or NO_MATCH.
	 */
	private UriMatcher uriMatcher;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		dbAdapter.open();
		switch (uriMatcher.match(uri)) {
		case MATCH_TABLE:
			result = dbAdapter.delete(selection, selectionArgs);
			break;
		case MATCH_ROW:
			List<String> segments = uri.getPathSegments();
			// For "PlaceMsg/5" the segments are "PlaceMsg" and "5", so index 1 holds the id.
			String id = segments.get(1);
			result = dbAdapter.delete(id);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// Returns no MIME type for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the table URI accepts inserts.
		if (uriMatcher.match(uri) != MATCH_TABLE) {
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		dbAdapter.open();
		long id = dbAdapter.insert(values);
		// SQLiteDatabase.insert returns -1 on failure, and that value would then be appended to
		// the URI.
		Uri u = ContentUris.withAppendedId(DBContract.getContentURI(getContext()), id);
		getContext().getContentResolver().notifyChange(uri, null);
		return u;
	}

	@Override
	public boolean onCreate() {
		dbAdapter = new DatabaseAdapter(getContext());
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(DBContract.getAuthority(getContext()), DBContract.PATH_TABLE, MATCH_TABLE);
		uriMatcher.addURI(DBContract.getAuthority(getContext()), DBContract.PATH_ROW, MATCH_ROW);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		switch(uriMatcher.match(uri)) {
		case MATCH_ROW:
			// a row URI selects only the message with that id
			long id = ContentUris.parseId(uri);
			selection = DBContract.COL_ID + "=?";
			selectionArgs = new String[]{String.valueOf(id)};
			// An empty sort order leaves the rows in the database's default order.
			sortOrder = "";
		// A row URI falls through to here with its selection, arguments and sort order already
		// replaced.
		case MATCH_TABLE:
			dbAdapter.open();
			c = dbAdapter.query(false, projection, selection, selectionArgs, null, null, sortOrder,null);
			// Ties the cursor to this URI, so observers of that URI see the changes that delete,
			// insert and update report.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		dbAdapter.open();
		int result = 0;
		switch (uriMatcher.match(uri)) {
		case MATCH_TABLE:
			result = dbAdapter.update(values, selection, selectionArgs);
			break;
		case MATCH_ROW:
			// A row URI replaces any selection the caller passed with a match on that id.
			long id = ContentUris.parseId(uri);
			result = dbAdapter.update(values, DBContract.COL_ID + "=?", new String[]{String.valueOf(id)});
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

}
