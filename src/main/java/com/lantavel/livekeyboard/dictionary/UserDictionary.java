package com.lantavel.livekeyboard.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The words the user typed or picked, with how often each was added.
 */
public class UserDictionary extends SQLiteOpenHelper {

	public SQLiteDatabase database;

	public UserDictionary(Context context) {
		super(context, "user_dictionary.db", null, 1);
		database = getWritableDatabase();
	}

	/** Column 1 is word_list: the suggestion task reads the word from there. */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Suggestion_List (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " word_list TEXT UNIQUE, word_repeat_count INTEGER NOT NULL DEFAULT 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A new word is stored with count 1; a stored one counts a repeat. */
	public void addWord(String word) {
		if (hasWord(word)) {
			database.execSQL("UPDATE Suggestion_List SET word_repeat_count = word_repeat_count + 1"
					+ " WHERE word_list = ?", new Object[] {word});
		} else {
			ContentValues values = new ContentValues();
			values.put("word_list", word);
			database.insert("Suggestion_List", null, values);
		}
	}

	public boolean hasWord(String word) {
		return DatabaseUtils.queryNumEntries(database, "Suggestion_List", "word_list = ?",
				new String[] {word}) > 0;
	}
}
