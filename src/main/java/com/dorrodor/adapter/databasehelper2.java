package com.dorrodor.adapter;

import java.io.IOException;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database: the symptom basket (tampung) and the health tools' records (bmi, sleep, water).
 */
public class databasehelper2 extends SQLiteOpenHelper {

	private static final String DB_NAME = "apasakitku.db";

	public databasehelper2(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/** Makes sure the database and its tables exist. */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tampung (_id INTEGER, nama TEXT, bodypos TEXT)");
		db.execSQL("CREATE TABLE bmi (_id INTEGER PRIMARY KEY, tgl TEXT, tinggi TEXT, berat TEXT, hasil TEXT)");
		db.execSQL("CREATE TABLE sleep (_id INTEGER PRIMARY KEY, tgl TEXT, waktu TEXT, millisecond INTEGER)");
		db.execSQL("CREATE TABLE water (_id INTEGER PRIMARY KEY, tgl TEXT, target INTEGER, minum INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
