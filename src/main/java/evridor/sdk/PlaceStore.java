/*
 * Keeps place records as blobs in one SQLite table whose name is fixed per instance, such as the
 * recents or favorites table. Each row carries flags for syncing with a server. A deletion only
 * sets del_flag until purgeDeleted or a delete method removes the row, mod_flag marks local
 * changes, and markSynced records the server id and clears mod_flag. Rows are read by column
 * position, so the column order in onConfigure, the indices in readPlace and the keys in
 * toContentValues must stay in step.
 */
package evridor.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;
import java.util.Vector;

public class PlaceStore extends TransactionalDatabaseHelper {
  private static final String TAG = "PlaceStore";
  private static final String COLUMN_RID = "rid";
  private static final String COLUMN_DATA = "data";
  private static final String COLUMN_TIMESTAMP = "timestamp";
  private static final String COLUMN_LOCAL_ID = "local_id";
  private static final String COLUMN_SERVER_ID = "server_id";
  private static final String COLUMN_SYNC_FLAG = "sync_flag";
  private static final String COLUMN_MOD_FLAG = "mod_flag";
  private static final String COLUMN_DEL_FLAG = "del_flag";
  private static final String COLUMN_ORDER_NO = "order_no";
  public static final String RECENTS_TABLE = "recents";
  public static final String FAVORITES_TABLE = "favorites";
  /**
   * FLAG_ON, FLAG_MODIFIED and FLAG_SET are all 1 and FLAG_CLEAR is 0. Some queries below use the
   * literals 0 and 1 directly, so changing a constant does not change them.
   */
  public static final int FLAG_ON = 1;
  public static final int FLAG_MODIFIED = 1;
  public static final int FLAG_SET = 1;
  public static final int FLAG_CLEAR = 0;
  private String tableName;

  /**
   * In-memory copy of one row. A new record takes the current time and has modFlag set, matching
   * the column default of 1, so a freshly inserted place counts as unsynced.
   */
  static class PlaceRecord {
    private byte[] data;
    private int syncFlag;
    private int delFlag;
    private long rid;
    private int serverId;
    private long timestamp = System.currentTimeMillis();
    private int localId;
    private int modFlag = FLAG_SET;
    private int orderNo;

    /**
     * insert does not write this rid: SQLite assigns a new one and insert stores it back on the
     * record. update uses the rid to find the row.
     */
    PlaceRecord(long rid, byte[] data) {
      this();
      this.rid = rid;
      this.data = data;
    }

    PlaceRecord() {
    }

    long getRid() {
      return rid;
    }

    void setLocalId(int id) {
      localId = id;
    }

    void setRid(long rid) {
      this.rid = rid;
    }

    void setData(byte[] data) {
      this.data = data;
    }

    void setServerId(int id) {
      this.serverId = id;
    }

    void setTimestamp(long ts) {
      timestamp = ts;
    }

    byte[] getData() {
      return data;
    }

    long getTimestamp() {
      return timestamp;
    }

    void setSyncFlag(int flag) {
      syncFlag = flag;
    }

    int getLocalId() {
      return localId;
    }

    void setModFlag(int flag) {
      modFlag = flag;
    }

    int getServerId() {
      return serverId;
    }

    void setDelFlag(int flag) {
      delFlag = flag;
    }

    int getSyncFlag() {
      return syncFlag;
    }

    void setOrderNo(int value) {
      orderNo = value;
    }

    int getModFlag() {
      return modFlag;
    }

    int getDelFlag() {
      return delFlag;
    }

    int getOrderNo() {
      return orderNo;
    }

    @Override
    public String toString() {
      // The blob is shown only as "..." or "null" to keep large binary data out of log output.
      return "(rid, data, ts, lid, sid, sf, mf, df, on) = (" + rid
          + ", " + (data != null ? "..." : "null")
          + ", " + timestamp
          + ", " + localId
          + ", " + serverId
          + ", " + syncFlag
          + ", " + modFlag
          + ", " + delFlag
          + ", " + orderNo
          + ")";
    }
  }

  public PlaceStore(PlaceDbHelper dbHelper, String tableName) {
    super(dbHelper);
    this.tableName = tableName;
  }

  /**
   * Builds the CREATE TABLE statement for tableName. The column order here (rid, data, timestamp,
   * local_id, server_id, sync_flag, mod_flag, del_flag, order_no) is the one readPlace indexes by
   * position.
   */
  @Override
  public void onConfigure(SQLiteDatabase db) {
    StringBuffer stmt = new StringBuffer();
    stmt.append("create table ");
    stmt.append(tableName);
    stmt.append(" (");
    // With AUTOINCREMENT, SQLite never reuses a rid, so a larger rid is always a later insert,
    // which trimRecent relies on.
    stmt.append(COLUMN_RID).append(" integer primary key autoincrement");
    stmt.append(", ").append(COLUMN_DATA).append(" blob");
    stmt.append(", ").append(COLUMN_TIMESTAMP).append(" datetime");
    stmt.append(", ").append(COLUMN_LOCAL_ID).append(" integer default 0");
    stmt.append(", ").append(COLUMN_SERVER_ID).append(" integer default 0");
    stmt.append(", ").append(COLUMN_SYNC_FLAG).append(" integer default 0");
    stmt.append(", ").append(COLUMN_MOD_FLAG).append(" integer default 1");
    stmt.append(", ").append(COLUMN_DEL_FLAG).append(" integer default 0");
    stmt.append(", ").append(COLUMN_ORDER_NO).append(" integer default 0");
    stmt.append(");");
    Log.d(TAG, stmt.toString());
    db.execSQL(stmt.toString());
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // A downgrade drops every row and recreates an empty table.
    db.execSQL("DROP TABLE IF EXISTS " + tableName);
    onConfigure(db);
  }

  /**
   * Used only by queryPlaces, newest timestamp first; queryFirstPlace applies no order. Subclasses
   * can override it.
   */
  protected String getSortOrder() {
    return COLUMN_TIMESTAMP + " DESC";
  }

  private List<PlaceRecord> queryPlaces(String whereClause) {
    List<PlaceRecord> places = new Vector<PlaceRecord>();
    String orderBy = getSortOrder();
    // A null projection selects all columns in table order, which is what the positional reads in
    // readPlace expect.
    Cursor cursor = getDatabase().query(tableName, null, whereClause, null, null, null, orderBy);
    try {
      while (cursor.moveToNext()) {
        places.add(readPlace(cursor));
      }
    } finally {
      // The cursor is closed even if readPlace throws partway through the rows.
      cursor.close();
    }
    return places;
  }

  private PlaceRecord queryFirstPlace(String whereClause) {
    Cursor cursor = getDatabase().query(tableName, null, whereClause, null, null, null, null);
    try {
      // With no ORDER BY, the row returned among several matches is not defined; null when nothing
      // matches.
      return cursor.moveToFirst() ? readPlace(cursor) : null;
    } finally {
      cursor.close();
    }
  }

  private PlaceRecord readPlace(Cursor cursor) {
    PlaceRecord rec = new PlaceRecord();
    // Indices 0 to 8 follow the column order created in onConfigure.
    rec.setRid(cursor.getLong(0));
    rec.setData(cursor.getBlob(1));
    rec.setTimestamp(cursor.getLong(2));
    rec.setLocalId(cursor.getInt(3));
    rec.setServerId(cursor.getInt(4));
    rec.setSyncFlag(cursor.getInt(5));
    rec.setModFlag(cursor.getInt(6));
    rec.setDelFlag(cursor.getInt(7));
    rec.setOrderNo(cursor.getInt(8));
    return rec;
  }

  public List<PlaceRecord> getActivePlaces() {
    // SQLite accepts == as equality, so this matches countActive's "del_flag = 0".
    return queryPlaces(COLUMN_DEL_FLAG + " == 0");
  }

  public List<PlaceRecord> getAllPlaces() {
    // A null where clause returns every row, including those marked deleted.
    return queryPlaces((String) null);
  }

  public void clearAll() {
    getDatabase().delete(tableName, null, null);
  }

  public void purgeDeleted() {
    // Removes only rows whose del_flag is exactly 1, the value markDeleted writes.
    getDatabase().delete(tableName, COLUMN_DEL_FLAG + " = " + FLAG_ON, null);
  }

  public boolean hasDeleted() {
    final String sql = "select count(*) from " + tableName
        + " where " + COLUMN_DEL_FLAG + " = " + FLAG_ON;
    int n = (int) DatabaseUtils.longForQuery(getDatabase(), sql, null);
    return n > 0;
  }

  public int count2() {
    final String sql = "select count(*) from " + tableName;
    // Counts rows whether or not they are marked deleted.
    return (int) DatabaseUtils.longForQuery(getDatabase(), sql, null);
  }

  public void clearAllModFlags() {
    ContentValues values = new ContentValues();
    values.put(COLUMN_MOD_FLAG, 0);
    // Clears mod_flag on every row, deleted ones included.
    getDatabase().update(tableName, values, null, null);
  }

  public int countUnsynced() {
    final StringBuffer stmt = new StringBuffer();
    stmt.append("select count(*) from ").append(tableName);
    // A row that is both modified and deleted is counted once because of the OR.
    stmt.append(" where ").append(COLUMN_MOD_FLAG).append(" != ").append(0);
    stmt.append(" or ").append(COLUMN_DEL_FLAG).append(" != ").append(0);
    return (int) DatabaseUtils.longForQuery(getDatabase(), stmt.toString(), null);
  }

  public int countActive() {
    final StringBuffer stmt = new StringBuffer();
    stmt.append("select count(*) from ").append(tableName);
    stmt.append(" where ").append(COLUMN_DEL_FLAG).append(" = ").append(FLAG_CLEAR);
    return (int) DatabaseUtils.longForQuery(getDatabase(), stmt.toString(), null);
  }

  public void insert(PlaceRecord recentPlaceRec) {
    ContentValues values = toContentValues(recentPlaceRec);
    // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the record's rid.
    recentPlaceRec.setRid(getDatabase().insert(tableName, null, values));
  }

  public PlaceRecord findByRid(long rid) {
    return queryFirstPlace(COLUMN_RID + " = " + rid);
  }

  public void update(PlaceRecord recentPlaceRec) {
    ContentValues values = toContentValues(recentPlaceRec);
    // Overwrites every column except rid. If no row has this rid, nothing changes and no error is
    // raised.
    getDatabase().update(tableName, values, COLUMN_RID + " = ?",
        new String[]{Long.toString(recentPlaceRec.getRid())});
  }

  private ContentValues toContentValues(PlaceRecord rec) {
    ContentValues values = new ContentValues();
    values.put(COLUMN_DATA, rec.getData());
    values.put(COLUMN_TIMESTAMP, rec.getTimestamp());
    values.put(COLUMN_LOCAL_ID, rec.getLocalId());
    values.put(COLUMN_SERVER_ID, rec.getServerId());
    values.put(COLUMN_SYNC_FLAG, rec.getSyncFlag());
    values.put(COLUMN_MOD_FLAG, rec.getModFlag());
    values.put(COLUMN_DEL_FLAG, rec.getDelFlag());
    values.put(COLUMN_ORDER_NO, rec.getOrderNo());
    return values;
  }

  /**
   * Keeps the n rows with the highest rid, whatever their flags. For example, with rids 1 to 10
   * and n = 3, the subquery yields 8, 9 and 10, so rows 1 to 7 are deleted. With n = 0 the
   * subquery is empty and every row goes.
   */
  public void trimRecent(int n) {
    String stmt = COLUMN_RID + " not in (select " + COLUMN_RID + " from " + tableName
        + " order by " + COLUMN_RID + " desc limit ?)";
    getDatabase().delete(tableName, stmt, new String[]{Long.toString(n)});
  }

  /**
   * Uses only the first count entries of rids; a count larger than rids.length throws
   * ArrayIndexOutOfBoundsException inside formatIdList.
   */
  public void deleteByRids(long[] rids, int count) {
    if (count <= 0) {
      return;
    }
    String ids = formatIdList(rids, count);
    String stmt = COLUMN_RID + " in " + ids;
    getDatabase().delete(tableName, stmt, null);
  }

  public PlaceRecord findByServerId(long serverId) {
    return queryFirstPlace(COLUMN_SERVER_ID + " = " + serverId);
  }

  public void markDeleted(long[] rids, int count) {
    if (count <= 0) {
      return;
    }
    String ids = formatIdList(rids, count);
    String stmt = COLUMN_RID + " in " + ids;
    ContentValues values = new ContentValues();
    values.put(COLUMN_DEL_FLAG, 1);
    getDatabase().update(tableName, values, stmt, null);
  }

  /**
   * Builds an SQL IN list from the first count ids. For example, rids {4, 7, 9} with count 2 give
   * "(4, 7)".
   */
  private String formatIdList(long[] rids, int count) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("(");
    for (int i = 0; i < count; i++) {
      if (i != 0) {
        buffer.append(", ");
      }
      buffer.append(rids[i]);
    }
    buffer.append(")");
    return buffer.toString();
  }

  public void deleteByRid(long rid) {
    String stmt = COLUMN_RID + "=?";
    String[] args = new String[]{Long.toString(rid)};
    getDatabase().delete(tableName, stmt, args);
  }

  public void deleteByServerId(int sid) {
    String stmt = COLUMN_SERVER_ID + " = " + sid;
    getDatabase().delete(tableName, stmt, null);
  }

  /**
   * Matches by local_id, so every row sharing that local id is cleared.
   */
  public void clearModFlag(int localId) {
    ContentValues values = new ContentValues();
    values.put(COLUMN_MOD_FLAG, 0);
    getDatabase().update(tableName, values, COLUMN_LOCAL_ID + "=?",
        new String[]{Integer.toString(localId)});
  }

  /**
   * For rows with local_id lid: stores the server id, sets sync_flag to 1 and clears mod_flag.
   * del_flag is left as it is.
   */
  public void markSynced(int sid, int lid) {
    ContentValues values = new ContentValues();
    values.put(COLUMN_SERVER_ID, sid);
    values.put(COLUMN_SYNC_FLAG, 1);
    values.put(COLUMN_MOD_FLAG, 0);
    getDatabase().update(tableName, values, COLUMN_LOCAL_ID + "=?",
        new String[]{Integer.toString(lid)});
  }
}
