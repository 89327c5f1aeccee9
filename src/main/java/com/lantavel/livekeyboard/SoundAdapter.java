/*
 * Adapter over a fixed array of sound names, with one row per name. A row's mark is chosen by
 * comparing its position with the activity's selectedSound, so changing selectedSound moves the
 * mark only after the list redraws, for example after notifyDataSetChanged.
 */
package com.lantavel.livekeyboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the key sounds; the row of the activity's selectedSound is marked.
 */
public class SoundAdapter extends BaseAdapter {

	final LKChangeSoundActivity activity;
	final String[] names;

	SoundAdapter(LKChangeSoundActivity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list has none to recycle.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.lk_sound_row, parent, false);
		ImageView mark = (ImageView) convertView.findViewById(R.id.soundMark);
		// Each row is reset to checked or unchecked, so a recycled row never keeps an old mark.
		mark.setBackgroundResource(position == activity.selectedSound ? R.drawable.rb_checked
				: R.drawable.rb_unchecked);
		((TextView) convertView.findViewById(R.id.soundName)).setText(names[position]);
		return convertView;
	}
}
