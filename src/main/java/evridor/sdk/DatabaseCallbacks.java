/*
 * Declares hooks that each receive an Android SQLiteDatabase for create, upgrade, open, downgrade
 * and configure, with versions given as ints.
 */
package evridor.sdk;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallbacks {
	public void onCreate(SQLiteDatabase db);
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	public void onOpen(SQLiteDatabase db);
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
	public void onConfigure(SQLiteDatabase db);

}
