/*
 * Adapter that lists language names, each row with a radio-style icon marking the selected one.
 * The selection is the static LKSoftKeyboard.currentLang, read from the theme preferences file in
 * the constructor. Clicking a row's icon runs a LanguageClickListener, which saves the choice
 * through this adapter's editor and context and then redraws the list. Rows are recycled, with a
 * ViewHolder kept as each view's tag.
 */
package com.lantavel.livekeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class LanguageAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<String> languages;
	
	SharedPreferences settings, langPreferences;
	SharedPreferences.Editor editor;
	
	public String getLanguage(int index) {
		return languages.get(index);
	}
	
	public LanguageAdapter(Context context, ArrayList<String> languages) {
		this.context = context;
		this.languages = languages;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		settings = this.context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		langPreferences = this.context.getSharedPreferences(KeyboardUtils.themePrefsName, Context.MODE_PRIVATE);
		editor = langPreferences.edit();
		// Each new adapter resets the shared selection to the stored value, or to 0 (the first
		// entry) when nothing is saved.
		LKSoftKeyboard.currentLang = langPreferences.getInt("CurrentLang", 0);
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return getLanguage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.lk_languagelist, null);
			holder.selectionIcon = (ImageView)convertView.findViewById(R.id.ivsel);
			holder.label = (TextView)convertView.findViewById(R.id.txttext);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder)convertView.getTag();
		
		// Both branches set the icon, so a recycled row never keeps another position's checked
		// state.
		if(position == LKSoftKeyboard.currentLang)
			holder.selectionIcon.setBackgroundResource(R.drawable.rb_checked);
		else
			holder.selectionIcon.setBackgroundResource(R.drawable.rb_unchecked);
		
		String data = getLanguage(position);
		holder.label.setText(data);
		// A new listener is bound on every call because a recycled view may have served another
		// position.
		holder.selectionIcon.setOnClickListener(new LanguageClickListener(this, position));
		return convertView;
	}
	
}
