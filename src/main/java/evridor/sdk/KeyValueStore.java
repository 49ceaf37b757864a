/*
 * Keeps string key/value pairs in one SQLite table, using the database from the
 * TransactionalDatabaseHelper base. onConfigure creates the table with key as its primary key.
 * onDowngrade drops and recreates it, which loses all rows. The other methods insert, update,
 * delete, list and count rows in that table, with KeyValuePair as the row type passed in and
 * returned.
 */
package evridor.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Vector;

public class KeyValueStore extends TransactionalDatabaseHelper {

    private String tableName;

    /**
     * The key argument is used as the table name for every statement, not as a row key.
     */
    public KeyValueStore(PlaceDbHelper dbHelper, String key) {
        super(dbHelper);
        tableName = key;
    }

    public void deleteByKey(String key) {
        SQLiteDatabase db = getDatabase();

        /** Deletes the rows where the 'key' is the same. **/
        db.delete(tableName,
                "key=?",
                new String[] {key});
    }

    public void insert3(KeyValuePair pair) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("key", pair.getKey());
        values.put("value", pair.getValue());

        // Because key is the primary key, inserting a key that already exists makes
        // SQLiteDatabase.insert return -1 and add no row. update3 is how an existing key's value
        // is changed.
        db.insert(tableName, null, values);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.execSQL("create table " + tableName + " (key STRING PRIMARY KEY, value STRING);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onConfigure(db);
    }

    public void update3(KeyValuePair pair) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        values.put("value", pair.getValue());

        // Only the row whose key equals the pair's key is changed. If no row matches, nothing is
        // written and no row is added.
        db.update(tableName, values, "key=?", new String[] {
            pair.getKey()
        });
    }

    public List<KeyValuePair> getAll() {
        List<KeyValuePair> pairList = new Vector<KeyValuePair>();
        SQLiteDatabase db = getDatabase();
        Cursor c =
                db.query(tableName,
                        null, null, null, null, null, null);

        try {
            while (c.moveToNext()) {
                // Columns are read by position, 0 then 1, which matches the key, value order used
                // in onConfigure.
                String key = c.getString(0);
                String value = c.getString(1);

                pairList.add(new KeyValuePair(key, value));
            }
        }
        finally {
            // Closing in finally releases the cursor even if reading a row throws.
            c.close();
        }

        return pairList;
    }

    public void clear() {
        getDatabase().delete(tableName, null, null);
    }

    public int count3() {
        long count = DatabaseUtils.longForQuery(getDatabase(),
                "select count(*) from " + tableName,
                null);

        return ((int)count);
    }

    static class KeyValuePair {
        private String key;
        private String value;

        KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String getKey() {
            return key;
        }

        void setKey(String key) {
            this.key = key;
        }

        String getValue() {
            return value;
        }

        void setValue(String value) {
            this.value = value;
        }

    }
}
