/*
 * Opens the database named place at version 10 and relays each SQLiteOpenHelper lifecycle hook to
 * every registered DatabaseCallbacks in registration order. The hooks are crossed over:
 * onConfigure calls the callbacks' onCreate, onCreate calls onConfigure, onUpgrade calls
 * onDowngrade and onDowngrade calls onUpgrade, while onOpen calls onOpen.
 */
package evridor.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class PlaceDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 10;
	private static final String DATABASE_NAME = "place";
	Vector<DatabaseCallbacks> callbacks = new Vector<DatabaseCallbacks>();

	public PlaceDbHelper(Context nativeContext) {
		super(nativeContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Callbacks added after the database has been opened miss the hooks that already ran, since
	 * SQLiteOpenHelper fires them while opening.
	 */
	public void addCallback(DatabaseCallbacks cb) {
		callbacks.add(cb);
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		for (int i = 0; i < callbacks.size(); i++) {
			((DatabaseCallbacks) callbacks.elementAt(i)).onCreate(db);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < callbacks.size(); i++) {
			((DatabaseCallbacks) callbacks.elementAt(i)).onConfigure(db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = 0; i < callbacks.size(); i++) {
			((DatabaseCallbacks) callbacks.elementAt(i)).onUpgrade(db, oldVersion, newVersion);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		for (int i = 0; i < callbacks.size(); i++) {
			((DatabaseCallbacks) callbacks.elementAt(i)).onOpen(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int i = 0; i < callbacks.size(); i++) {
			((DatabaseCallbacks) callbacks.elementAt(i)).onDowngrade(db, oldVersion, newVersion);
		}
	}
}
