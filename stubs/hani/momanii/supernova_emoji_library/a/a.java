// Stand-in: a replacement for an emoji keyboard library that isn't served here, written from how
// LKSoftKeyboard calls it. a is its emoji panel: a tab strip of categories over a grid of emoji,
// with the backspace button emojis_backspace. Its layout and emoji lists are the app's emoji_*
// resources.
package hani.momanii.supernova_emoji_library.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.livekeyboard.R;

public class a implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final Context context;
	private final RelativeLayout holder;
	private View view;
	private LinearLayout tabs;
	private GridView grid;
	private InputConnection connection;

	public a(Context context, RelativeLayout holder) {
		this.context = context;
		this.holder = holder;
	}

	/**
	 * Builds the view on the first call; every call shows the first category.
	 */
	public void b() {
		if (view == null) {
			build();
		}
		showCategory(0);
	}

	/**
	 * Rebuilds the view. The stand-in draws every emoji with the system font, so the flag has no
	 * image set to switch to.
	 */
	public void a(boolean useSystemEmoji) {
		build();
		showCategory(0);
	}

	public View a() {
		return view;
	}

	public void a(InputConnection connection) {
		this.connection = connection;
	}

	private void build() {
		view = LayoutInflater.from(context).inflate(R.layout.emoji_panel, holder, false);
		tabs = (LinearLayout) view.findViewById(R.id.emoji_tabs);
		grid = (GridView) view.findViewById(R.id.emoji_grid);
		grid.setOnItemClickListener(this);
		String[] categories = context.getResources().getStringArray(R.array.emoji_categories);
		for (int i = 0; i < categories.length; i++) {
			TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.emoji_tab, tabs, false);
			// Each category is one line of emoji separated by spaces; its first emoji names the tab.
			tab.setText(categories[i].trim().split(" ")[0]);
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			tabs.addView(tab);
		}
	}

	private void showCategory(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		String line = context.getResources().getStringArray(R.array.emoji_categories)[index];
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.emoji_item, line.trim().split(" +")));
	}

	@Override
	public void onClick(View tab) {
		showCategory(((Integer) tab.getTag()).intValue());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		if (connection != null) {
			connection.commitText((String) parent.getItemAtPosition(position), 1);
		}
	}
}
