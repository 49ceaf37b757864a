/*
 * Names the SQLite database, the single PlaceMsg table and its columns, and builds the provider
 * authority and content URI. NotificationContentProvider registers its URI patterns from these
 * values. Location, categories and phone are stored as BLOB columns, and the unread flag is stored
 * as an integer.
 */
package com.evridor.notification.ui.model;

import android.content.Context;
import android.net.Uri;

public class DBContract {
	
	public static final String DB_NAME = "ABV4";
	public static final String TABLE_NAME = "PlaceMsg";

	public static final String PATH_TABLE = "PlaceMsg";
	/**
	 * In a UriMatcher pattern, "#" matches one numeric path segment, so "PlaceMsg/5" addresses the
	 * row with id 5.
	 */
	public static final String PATH_ROW = "PlaceMsg/#";

	public static final String COL_ID = "messageId";
	public static final String COL_LOCATION = "location";
	public static final String COL_ISSENT = "isSent";
	public static final String COL_SENDPHONENUM = "sendPhoneNum";
	public static final String COL_PLACENAME = "placeName";
	public static final String COL_MESSAGE = "message";
	public static final String COL_RECIPIENT = "recipient";
	public static final String COL_CATEGORIES = "categories";
	public static final String COL_PHONE = "phone";
	public static final String COL_SYNCITEMID = "syncItemId";
	public static final String COL_BANNERID = "bannerId";
	public static final String COL_SENTTIME = "sentTime";
	public static final String COL_ACTIVATION = "activation";
	public static final String COL_EXPIRATION = "expiration";
	public static final String COL_SERVERMESSAGETITLE = "serverMessageTitle";
	public static final String COL_SERVERMESSAGEID = "serverMessageId";
	public static final String COL_ISUNREAD = "isUnRead";
	// database state: read
	public static final int STATE_READ = 0;
	// database state: unread
	public static final int STATE_UNREAD = 1;

	/**
	 * IF NOT EXISTS lets the statement run against an existing database without failing. messageId
	 * is auto-incremented, so inserts may leave it out.
	 */
	public static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS "
			+ " PlaceMsg (" + COL_ID + " INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ COL_LOCATION + " BLOB, "
			+ COL_ISSENT + " INTEGER,"
			+ COL_ISUNREAD +" INTEGER,"
			+ COL_PLACENAME + " VARCHAR," 
			+ COL_SENDPHONENUM + " VARCHAR,"
			+ COL_MESSAGE + " TEXT," 
			+ COL_RECIPIENT + " VARCHAR,"
			+ COL_SENTTIME + " LONG," 
			+ COL_SYNCITEMID + " VARCHAR,"
			+ COL_BANNERID + " VARCHAR," 
			+ COL_CATEGORIES + " BLOB," 
			+ COL_PHONE + " BLOB,"
			+ COL_SERVERMESSAGETITLE + " TEXT,"
			+ COL_SERVERMESSAGEID + " VARCHAR,"
			+ COL_ACTIVATION + " LONG," 
			+ COL_EXPIRATION + " LONG " + ");";

	/**
	 * The authority is derived from the package name, so "com.example.app" gives
	 * "com.example.app.notification.provider".
	 */
	public static String getAuthority(Context context) {
		return context.getPackageName() + ".notification.provider";
	}
	
	public static Uri getContentURI(Context context) {
		return Uri.parse("content://" + getAuthority(context) + "/" + PATH_TABLE);
	}
}
