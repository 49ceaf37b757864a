/*
 * Stores the user's past search queries and saved locations in a local SQLite database, held in
 * two tables. getInstance keeps the application context, builds the single helper on first use,
 * and opens one static database handle. The other public methods all use that handle, so
 * getInstance must run before them, and again after closeDatabase to reopen it. Writes run in
 * transactions. Inserts are followed by a trim step that caps how large each table grows. Location
 * rows are matched by their normalized name.
 */
package com.evridor.search.ui.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evridor.common.data.SuggestMatch;
import com.evridor.common.util.Logt;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.model.LocationHistory;
import com.evridor.search.ui.model.SearchHistory;
import com.evridor.search.ui.model.Suggestion;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends SQLiteOpenHelper {

  /**
   * The constructor reads this static through its super call, so it must be set before the helper
   * is built; getInstance assigns it first.
   */
  private static Context context;
  private static SQLiteDatabase database;
  private static SQLiteHelper instance;
  private static final String TAG = "SQLiteHelper";
  private final static String DB_NAME = "searchuikit.sqlite";
  private final static int DB_VERSION = 1;

  private SQLiteHelper() {
    super(context, DB_NAME, null, DB_VERSION);
  }

  /*
   * Normalize the location name before querying for a database record: the
   * key is name.trim().toLowerCase()
   */
  private String normalizeAddress(LocationHistory location) {
    if (location == null) {
      return "";
    }

    return location.getName().trim().toLowerCase();
  }

  /**
   * Close failures are swallowed so that callers' finally blocks still go on to end their
   * transaction.
   */
  private void closeCursor(Cursor cursor) {
    if (cursor != null) {
      try {
        cursor.close();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Runs inside saveUserSearchHistory's transaction. When the table holds more than 100 rows, it
   * deletes the single row with the lowest timestamp. For example, 101 rows become 100.
   */
  private void trimSearchHistory() {
    Cursor cursor = null;
    int count = -1;
    cursor = database
        .rawQuery("select count(*) from UserSearchHistory", null);
    try {
      // The count query yields one row. If it does not, count stays -1 and nothing is trimmed.
      if (cursor.getCount() == 1) {
        cursor.moveToFirst();
        count = cursor.getInt(0);
      }
    } finally {
      closeCursor(cursor);
    }
    if (count > 100) {
      try {
        cursor = database.rawQuery(
            "select * from UserSearchHistory order by timestamp LIMIT 1",
            null);
        cursor.moveToFirst();
        database.delete("UserSearchHistory", "table_id=?",
            new String[] { "" + cursor.getInt(cursor
                .getColumnIndex("table_id")) });
      } finally {
        closeCursor(cursor);
      }
    }
  }

  /**
   * Called only from saveLocation after a new row is inserted, so any deletions commit or roll
   * back together with that insert.
   */
  private void trimLocationHistory() {
    Cursor cursor = null;
    int count = -1;

    try {
      cursor = database.rawQuery(LocationHistory.QUERY_COUNT_ALL, null);
      if (cursor.getCount() == 1) {
        cursor.moveToFirst();
        count = cursor.getInt(0);
      }
    } finally {
      closeCursor(cursor);
    }

    // Deletes the first row returned by QUERY_FIND_OLDEST once per pass and lowers the local count
    // instead of re-querying. With MAX_LOCATION_HISTORY + 2 rows, the loop runs twice.
    while (count > LocationHistory.MAX_LOCATION_HISTORY) {
      try {
        cursor = database.rawQuery(LocationHistory.QUERY_FIND_OLDEST, null);
        cursor.moveToFirst();
        int columnId = cursor.getInt(cursor
            .getColumnIndex(LocationHistory.COLUMN_ID));
        database.delete(LocationHistory.TABLE_NAME, LocationHistory.COLUMN_ID
            + "=?", new String[] { ""
            + columnId });
        count--;
      } catch (Exception e) {
        // Not found, do nothing.
      } finally {
        closeCursor(cursor);
      }
    }
  }

  /**
   * Every call replaces the stored context with the application context and reopens the handle if
   * it was closed. Concurrent callers are serialized by the class lock.
   */
  public synchronized static SQLiteHelper getInstance(Context context) {
    if (context == null) {
      throw new NullPointerException("Context must not be null");
    }
    SQLiteHelper.context = context.getApplicationContext();
    if (instance == null) {
      instance = new SQLiteHelper();
    }
    instance.openDatabase();
    return instance;
  }

  /**
   * After this, the static handle is closed, and every data method needs getInstance or
   * openDatabase first.
   */
  public synchronized void closeDatabase() {
    if (database != null && database.isOpen()) {
      database.close();
    }
  }

  /**
   * Only the search table is cleared; location history is left as it is.
   */
  public void deleteAllSearchHistory() {
    // delete all records
    database.delete("UserSearchHistory", null, null);
  }

  /**
   * Returns false for a null location or a null place, and also when no row matches the normalized
   * name. Only the first matching row is deleted.
   */
  public boolean deleteLocation(LocationHistory locationToBeRemoved) {
    boolean deleted = false;
    if (locationToBeRemoved == null
        || locationToBeRemoved.getPlace() == null) {
      return deleted;
    }

    Cursor cursor = null;

    try {
      database.beginTransaction();
      cursor = database.rawQuery(LocationHistory.QUERY_BY_PLACE_ADDRESS,
          new String[] { normalizeAddress(locationToBeRemoved) });
      int count = cursor.getCount();

      if (count > 0) {
        // Deleting record if already exists.
        cursor.moveToFirst();
        int columnId = cursor.getInt(cursor
            .getColumnIndex(LocationHistory.COLUMN_ID));
        database.delete(LocationHistory.TABLE_NAME, LocationHistory.COLUMN_ID
            + "=?", new String[] { ""
            + columnId });
        deleted = true;
        // When nothing was found, the transaction is ended without success; since nothing was
        // written, nothing is lost.
        database.setTransactionSuccessful();
      }
    } finally {
      closeCursor(cursor);
      database.endTransaction();
    }

    return deleted;
  }

  /**
   * The keyword is wrapped in % for a substring match, so % or _ inside it also act as wildcards;
   * a null keyword searches for "null". Results are newest first, at most maxResults rows.
   */
  public List<SearchHistory> findSearchHistoryByKeyword(String keyword,
      int maxResults) {
    Cursor cursor = null;
    List<SearchHistory> searchHistoryList = new ArrayList<SearchHistory>();
    try {
      database.beginTransaction();
      cursor = database
          .rawQuery(
              "select * from UserSearchHistory WHERE user_query like ? order by timestamp desc LIMIT ?",
              new String[] { "%" + keyword + "%", "" + maxResults });
      if (cursor.getCount() != 0) {
        while (cursor.moveToNext()) {
          SearchHistory searchHistory = new SearchHistory();
          // The integer key is returned as a string id.
          searchHistory.setId("" + cursor.getLong(cursor
              .getColumnIndex("table_id")));
          searchHistory.setQuery(cursor.getString(cursor
              .getColumnIndex("user_query")));
          searchHistory.setTimestamp(cursor.getString(cursor
              .getColumnIndex("timestamp")));
          searchHistoryList.add(searchHistory);
        }
        database.setTransactionSuccessful();
      }
    } finally {
      closeCursor(cursor);
      database.endTransaction();
    }
    return searchHistoryList;
  }

  /**
   * Get all locations in database.
   * 
   * @return The list of all locations in database.
   */
  public List<LocationHistory> getLocations() {
    // Get all records
    Cursor cursor = null;
    List<LocationHistory> locationsList = new ArrayList<LocationHistory>();

    try {
      database.beginTransaction();
      // Each row is rebuilt from the stored JSON held in the content column, the same value
      // saveLocation writes from getJSONString.
      cursor = database.rawQuery(LocationHistory.QUERY_ALL, null);
      if (cursor.getCount() == 0) {
        // The early return still passes through finally, which closes the cursor and ends the
        // transaction.
        return locationsList;
      }

      while (cursor.moveToNext()) {
        locationsList.add(new LocationHistory(cursor.getString(cursor
            .getColumnIndex(LocationHistory.COLUMN_CONTENT))));
      }

      database.setTransactionSuccessful();
    } finally {
      closeCursor(cursor);
      database.endTransaction();
    }

    return locationsList;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The unique constraint on user_query is what makes saveUserSearchHistory's insert fail for a
    // repeated query, which sends it to the update path.
    db.execSQL("create table UserSearchHistory(table_id integer primary key autoincrement, user_query text not null unique, timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP);");
    db.execSQL(LocationHistory.CREATE_TABLE_LOCATION_HISTORY);
  }

  /**
   * Left empty, so a version change would keep the existing tables unchanged.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * Calls getWritableDatabase only when there is no handle or the handle is closed, so repeated
   * calls are cheap.
   */
  public synchronized void openDatabase() {
    if (database == null || (!database.isOpen())) {
      database = this.getWritableDatabase();
    }

  }

  /**
   * Save a location into persistent storage.
   */
  public void saveLocation(LocationHistory location) {
    // Sanity check
    if (location == null || location.getPlace() == null) {
      return;
    }

    Cursor cursor = null;

    try {
      database.beginTransaction();
      String address = normalizeAddress(location);
      cursor = database.rawQuery(LocationHistory.QUERY_BY_PLACE_ADDRESS,
          new String[] { address });

      ContentValues values = new ContentValues();
      // A location already stored only gets a fresh timestamp in java.sql.Timestamp text form; its
      // JSON content is not replaced.
      if (cursor.getCount() > 0) {
        // Updating timestamp column only value if already exists.
        cursor.moveToFirst();
        int columnID = cursor.getInt(cursor
            .getColumnIndex(LocationHistory.COLUMN_ID));
        values.put(LocationHistory.COLUMN_TIMESTAMP,
            new Timestamp(System.currentTimeMillis()).toString());
        database.update(LocationHistory.TABLE_NAME, values,
            LocationHistory.COLUMN_ID + "=?", new String[] { "" + columnID });
      } else {
        // Inserting new record if new.
        values.put(LocationHistory.COLUMN_CONTENT, location.getJSONString());

        // Adding place address to the column for query purpose.
        values.put(LocationHistory.COLUMN_PLACE_ADDRESS, address);

        database.insert(LocationHistory.TABLE_NAME, null, values);
        // Trimming follows only the insert branch, because an update does not change the row
        // count.
        trimLocationHistory();
      }

      database.setTransactionSuccessful();
    } finally {
      closeCursor(cursor);
      database.endTransaction();
    }
  }

  /**
   * Converts the suggestion into a SearchHistory and stores only its query string, through the
   * string overload.
   */
  public void saveUserSearchHistory(Suggestion suggestion) {
    // Type 8: contact suggestion
    if (suggestion.getType() == 8) {
      // An existing match is kept. Otherwise one is built from the suggestion's distance, lines
      // and filter bytes, tagged "contact".
      SuggestMatch match = suggestion.getSuggestMatch();
      // a contact suggestion needs a suggest match
      suggestion
          .setSuggestMatch(match == null ? new SuggestMatch(suggestion.getDistance(),
              suggestion.getLine1(), suggestion.getLine2(), suggestion
                  .getLine3(), "contact",
              suggestion.getSearchFilterByteArray()) : match);
    }

    saveUserSearchHistory(new SearchHistory(suggestion).getQuery());
  }

  /**
   * This method saves the user query in the Database.
   */
  public void saveUserSearchHistory(String stringToBeSaved) {
    // An empty query is ignored: no transaction is opened.
    if (StringUtils.isEmpty(stringToBeSaved)) {
      return;
    }

    try {
      database.beginTransaction();
      ContentValues args = new ContentValues();
      args.put("user_query", stringToBeSaved);
      // The timestamp is stored as epoch milliseconds, which the newest-first ordering and the
      // trim sort on.
      args.put("timestamp", System.currentTimeMillis());
      // SQLiteDatabase.insert returns -1 on failure, for example when the unique query already
      // exists. The update then refreshes that row's timestamp so it ranks as newest.
      if (database.insert("UserSearchHistory", null, args) == -1) {
        database.update("UserSearchHistory", args, "user_query=?",
            new String[] { stringToBeSaved });
      }
      trimSearchHistory();
      database.setTransactionSuccessful();
    } catch (Exception e) {
      Logt.e(TAG, e.getMessage());
    } finally {
      database.endTransaction();
    }
  }
}
