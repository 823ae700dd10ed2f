package com.brarolix.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The game's word database: a table wordlist (id, incorrectWord, correctWord), built on first use
 * from the asset wordlist.txt, one "id TAB incorrectWord TAB correctWord" line per word.
 */
public class DataBaseHelper {

	private static final String DB_NAME = "wordlist.db";
	private static final String ASSET_NAME = "wordlist.txt";

	private final Context myContext;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/**
	 * Builds the database from the word list asset unless it exists. It is built under a
	 * temporary name and renamed when complete, so a failed build is not taken for a database.
	 */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		File tmpFile = new File(dbFile.getPath() + ".tmp");
		SQLiteDatabase.deleteDatabase(tmpFile);

		BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(ASSET_NAME),
				"UTF-8"));
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmpFile, null);
		try {
			db.beginTransaction();
			try {
				db.execSQL("CREATE TABLE wordlist (id INTEGER PRIMARY KEY, incorrectWord TEXT, correctWord TEXT)");
				SQLiteStatement insert = db
						.compileStatement("INSERT INTO wordlist (id, incorrectWord, correctWord) VALUES (?, ?, ?)");
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() == 0) {
						continue;
					}
					String[] fields = line.split("\t");
					insert.bindLong(1, Long.parseLong(fields[0]));
					insert.bindString(2, fields[1]);
					insert.bindString(3, fields[2]);
					insert.executeInsert();
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			db.close();
			reader.close();
		}
		if (!tmpFile.renameTo(dbFile)) {
			throw new IOException("Unable to create " + dbFile);
		}
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return myDataBase;
	}

	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
	}
}
