/*
 * Shares one SQLite open helper among all instances through a static reference count guarded by a
 * static lock. Each constructor increments the count and creates the helper on first use. Each
 * close decrements it and closes the helper once the count reaches zero or below. Database handles
 * come straight from that shared helper.
 */
package evridor.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAccess {

	public static final int DB_VERSION = 1;

	private static final String DB_NAME = "NIMSTORE.db";

	private static DbOpenHelper helper;

	private static int refCount;

	private static Object lock = new Object(); 

	/**
	 * Per-instance flag, so close takes effect at most once per object; finalize also relies on
	 * it.
	 */
	private boolean open;

	public DbAccess(Context context) {
		synchronized (lock) {
			++refCount;

			Log2.log("DbAccess open, ref count: " + refCount + " " + this, 
					2251799813685248L, (byte) 8);
			open = true;

			if (helper == null) {
				helper = new DbOpenHelper(context);
			}
		}
	}

	public SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}

	public void close() {
		if (!open) {
			return;
		}

		synchronized (lock) {
			--refCount;
			Log2.log("DbAccess close, ref count: " + refCount + " " + this, 
					2251799813685248L, (byte) 8);
			open = false;

			if (refCount <= 0 && helper != null) {
				helper.close();
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (open) {
			close();
		}	
		super.finalize();
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		public DbOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
