/*
 * Stores chat messages in one SQLite table. insert writes a row, the get methods return cursors
 * over the table, update_status_message changes the read status by id, and delete_all_message
 * empties the table. Queries bind their arguments as parameters; String.valueOf turns a null
 * argument into the text "null" rather than a SQL NULL, so it matches only rows holding that text.
 */
package com.dorrodor.chat.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat messages kept on the phone. Every cursor has the table's columns in this order:
 * 0 idmessage, 1 receiver, 2 sender, 3 message, 4 senddate, 5 readdate, 6 realdate, 7 readstatus.
 */
public class LocalStorageHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "apasakitku_chat.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade the next time the database is opened.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "pesan";
	/**
	 * Fixes the column order of every cursor; the indexes in the class comment depend on it.
	 */
	private static final String COLUMNS = "idmessage, receiver, sender, message, senddate, readdate, realdate, readstatus";

	public LocalStorageHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (idmessage TEXT, receiver TEXT, sender TEXT, message TEXT, "
				+ "senddate TEXT, readdate TEXT, realdate TEXT, readstatus TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: every stored message is discarded and the table is rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Sender comes before receiver in the parameters, while the table stores receiver first. A row
	 * is added even when its id already exists, since idmessage is not unique, so getMessage can
	 * return several rows.
	 */
	public void insert(String idmessage, String sender, String receiver, String message, String senddate,
			String readdate, String realdate, String readstatus) {
		ContentValues values = new ContentValues();
		values.put("idmessage", idmessage);
		values.put("receiver", receiver);
		values.put("sender", sender);
		values.put("message", message);
		values.put("senddate", senddate);
		values.put("readdate", readdate);
		values.put("realdate", realdate);
		values.put("readstatus", readstatus);
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	// The conversation between friend and me, oldest first
	public Cursor get(String friend, String me) {
		// Matches both directions, so my messages and the friend's are interleaved. ORDER BY
		// realdate compares text, and rowid breaks ties in insertion order.
		return getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE_NAME
				+ " WHERE (sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?) ORDER BY realdate, rowid",
				new String[] { String.valueOf(friend), String.valueOf(me), String.valueOf(me), String.valueOf(friend) });
	}

	public Cursor getMessage(String idmessage) {
		return getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE_NAME + " WHERE idmessage = ?",
				new String[] { String.valueOf(idmessage) });
	}

	// The message with this id if I sent it
	public Cursor getMessageSame(String idmessage, String me) {
		return getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE_NAME
				+ " WHERE idmessage = ? AND sender = ?", new String[] { String.valueOf(idmessage), String.valueOf(me) });
	}

	public void update_status_message(String idmessage, String readstatus) {
		ContentValues values = new ContentValues();
		values.put("readstatus", readstatus);
		// Updates every row with this id, so duplicate rows stay in step.
		getWritableDatabase().update(TABLE_NAME, values, "idmessage = ?", new String[] { String.valueOf(idmessage) });
	}

	public void delete_all_message() {
		// A null where clause deletes every row; the table itself stays.
		getWritableDatabase().delete(TABLE_NAME, null, null);
	}
}
