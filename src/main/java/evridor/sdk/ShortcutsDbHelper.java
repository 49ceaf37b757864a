/*
 * Manages an SQLite database of two tables with identical layout, one for shortcuts and one for
 * the suggestion list. Each row holds an id, a blob and a timestamp. Callers choose the table by
 * name: replaceEntries overwrites its contents with one blob, readEntries loads every row into
 * TileData objects, and the clear methods empty one table each.
 */
package evridor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsDbHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "shortcutsDB";
	public static final String SHORTCUTS_TABLE = "shortcutsTable";
	public static final String SUGGESTION_LIST_TABLE= "suggestionListTable";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_SHORTCUT = "shortcut";
	private static final String COLUMN_TIME_STAMP = "timeStamp";

	public ShortcutsDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Both tables share the id / blob / timestamp layout, which readEntries relies on when it
		// reads columns by position.
		String CREATE_SHORTCUTS_TABLE = "CREATE TABLE " + SHORTCUTS_TABLE + "("
				+ COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_SHORTCUT
				+ " BLOB, " + COLUMN_TIME_STAMP + " INTEGER )";
		db.execSQL(CREATE_SHORTCUTS_TABLE);
		CREATE_SHORTCUTS_TABLE = "CREATE TABLE " + SUGGESTION_LIST_TABLE + "("
				+ COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_SHORTCUT
				+ " BLOB, " + COLUMN_TIME_STAMP + " INTEGER )";
		db.execSQL(CREATE_SHORTCUTS_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void clearShortcuts() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + SHORTCUTS_TABLE);
	}

	public void replaceEntries(byte[] shortcutsInBytes, String tablename) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first means the table holds exactly one row after a successful insert, stamped
		// with the current time in milliseconds.
		db.execSQL("delete from " + tablename);
		ContentValues values = new ContentValues();
		values.put(COLUMN_SHORTCUT, shortcutsInBytes);
		values.put(COLUMN_TIME_STAMP, System.currentTimeMillis());
		db.insert(tablename, null, values);
		db.close();
	}
	
	public void clearSuggestions() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + SUGGESTION_LIST_TABLE);
	}
	
	public List<TileData> readEntries(String tablename) {

		SQLiteDatabase db = this.getWritableDatabase();
		List<TileData> bItemsList = new ArrayList<TileData>();
		String selectQuery = "SELECT  * FROM " + tablename;
		Cursor cursor = db.rawQuery(selectQuery, null);
		try {
			// An empty table returns an empty list. Column 0 is the id, column 1 is the blob and
			// column 2 is the timestamp, mapped to code value, payload and length.
			if (cursor.moveToFirst()) {
				do {
					TileData bi = new TileData();
					bi.setCodeValue(Integer.parseInt(cursor.getString(0)));
					bi.setPayload(cursor.getBlob(1));
					bi.setLength(cursor.getLong(2));
					bItemsList.add(bi);
				} while (cursor.moveToNext());
			}
		} finally {
			// The cursor is closed even if parsing a row throws.
			cursor.close();
		}
		
		return bItemsList;
	}


}
