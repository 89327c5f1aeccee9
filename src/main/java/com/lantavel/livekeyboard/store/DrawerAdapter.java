/*
 * Supplies the rows of a navigation drawer list. Each title becomes a freshly inflated row showing
 * the title, the icon at the same index and a divider line, and every row shares one
 * DrawerClickListener that reads the row's tag to pick an action.
 */
package com.lantavel.livekeyboard.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.livekeyboard.R;

public class DrawerAdapter extends BaseAdapter {
	String titles[];
	Context context;

	int paddingTop = 5;
	int paddingBottom = 5;
	int paddingSide = 5;
	View.OnClickListener clickListener = new DrawerClickListener(this);

	/**
	 * Indexed by list position in getView, so the titles array must not hold more than these eight
	 * entries or the icon lookup throws.
	 */
	public int[] iconIds = { R.drawable.draw_home, R.drawable.draw_sound,
			R.drawable.draw_text, R.drawable.draw_language,
			R.drawable.draw_setting, R.drawable.draw_share,
			R.drawable.draw_rate, R.drawable.draw_privacy };

	public DrawerAdapter(Context context, String[] drawertitles) {
		this.titles = drawertitles;
		this.context = context;
	}

	public int getCount() {
		return titles.length;
	}

	public Object getItem(int position) {
		return titles[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores convertView, so nothing carries over between
	 * positions.
	 */
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View row = inflater.inflate(R.layout.lk_drawer_listitem, parent, false);

		ImageView icon = (ImageView) row.findViewById(R.id.imgView);

		ImageView line = (ImageView) row.findViewById(R.id.line);

		TextView title = (TextView) row.findViewById(R.id.textView);

		title.setText(titles[position]);
		// DrawerClickListener unboxes this tag as an Integer to choose what to open.
		row.setTag(position);
		row.setOnClickListener(clickListener);
		icon.setImageResource(iconIds[position]);

		// Only the row at position 3 shows a divider, 1 pixel high in translucent white; every
		// other row collapses it to height 0.
		if (position != 3) {
			line.getLayoutParams().height = 0;
			line.setBackgroundColor(Color.WHITE);
		} else {
			line.getLayoutParams().height = 1;
			line.setBackgroundColor(Color.parseColor("#33ffffff"));
		}

		return row;
	}
}
