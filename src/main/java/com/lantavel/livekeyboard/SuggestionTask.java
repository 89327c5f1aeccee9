/*
 * Background lookup of word suggestions. doInBackground queries the user dictionary's
 * Suggestion_List table for words starting with the typed prefix. onPostExecute appends them to
 * the keyboard's suggestions and rebuilds the candidate strip as clickable chips. The results
 * field is shared by both steps and cleared at the end.
 */
package com.lantavel.livekeyboard;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class SuggestionTask extends AsyncTask {

    final LKSoftKeyboard keyboard;
    String query;
    ArrayList<String> results = new ArrayList<>();

    public SuggestionTask(LKSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Only the first argument is used. It is lowercased and given a trailing %, so LIKE matches
     * words starting with it; for example "Hel" becomes "hel%".
     */
    protected ArrayList<String> queryWords(String... query) {

        ArrayList<String> wordList = null;
        this.query = query[0];
        String select = "word_list LIKE ?";
        String[] args = {this.query.toLowerCase() + "%"};

        // Rows come back in descending word_repeat_count order, capped at 6, so the most repeated
        // matches come first.
        Cursor cursor = keyboard.userDictionary.database.query("Suggestion_List",
                null,
                select,
                args,
                null,
                null,
                "word_repeat_count DESC",
                "6");

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Reads column 1 of each row as the suggestion. A repeated entry keeps its first,
                // higher-count position.
                String entry = cursor.getString(1);
                if(!results.contains(entry)) results.add(entry);
            }
            cursor.close();
            wordList = results;
        }
        // Returns null when the query gave no cursor; otherwise returns the results list itself.
        return wordList;
    }

    protected void showSuggestions(ArrayList<String> results) {
        // Uses the results field, not the parameter. New words are appended to whatever
        // keyboard.suggestions already holds.
        if (this.results.size() > 0) {
            keyboard.suggestions.addAll(this.results);
        }
        keyboard.scrollLinear.removeAllViews();

        // Each chip's index equals its position in keyboard.suggestions, so the click listener
        // reports the matching entry.
        for (int i = 0; i < keyboard.suggestions.size(); i++) {
            TextView chip = keyboard.suggestionAdapter.createView(i, keyboard.suggestions.get(i));
            keyboard.scrollLinear.addView(chip, i);
            chip.setOnClickListener(new SuggestionClickListener(this, chip, i));
        }
        keyboard.candidateScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        // pendingWords gets a copy because results is cleared on the next line.
        keyboard.pendingWords = new ArrayList<>(this.results);
        this.results.clear();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryWords((String[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showSuggestions((ArrayList<String>) obj);
    }

}
