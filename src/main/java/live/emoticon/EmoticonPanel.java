package live.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

/**
 * Text emoticons: one tab per category of the emoticons array over a grid of that category; a tap
 * commits the emoticon to the current input connection.
 */
public class EmoticonPanel implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final Context context;
	private final RelativeLayout holder;
	private View view;
	private LinearLayout tabs;
	private GridView grid;
	private String[][] categories;
	private InputConnection inputConnection;

	public EmoticonPanel(Context context, RelativeLayout holder) {
		this.context = context;
		this.holder = holder;
	}

	public void setup() {
		view = LayoutInflater.from(context).inflate(R.layout.lk_emoticon_panel, holder, false);
		tabs = (LinearLayout) view.findViewById(R.id.panel_tabs);
		grid = (GridView) view.findViewById(R.id.panel_grid);
		grid.setOnItemClickListener(this);
		Resources res = context.getResources();
		String[] titles = res.getStringArray(R.array.emoticon_tabs);
		TypedArray arrays = res.obtainTypedArray(R.array.emoticons);
		categories = new String[titles.length][];
		for (int i = 0; i < titles.length; i++) {
			categories[i] = res.getStringArray(arrays.getResourceId(i, 0));
			TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.lk_panel_tab, tabs, false);
			tab.setText(titles[i]);
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			tabs.addView(tab);
		}
		arrays.recycle();
		showCategory(0);
	}

	/**
	 * Emoticons are plain text with no image set to choose, so the setting changes nothing here.
	 */
	public void setDefaultEmoji(boolean useDefault) {
	}

	public View getView() {
		return view;
	}

	public void setInputConnection(InputConnection inputConnection) {
		this.inputConnection = inputConnection;
	}

	private void showCategory(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.lk_panel_text_item, categories[index]));
	}

	@Override
	public void onClick(View tab) {
		showCategory(((Integer) tab.getTag()).intValue());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		if (inputConnection != null) {
			inputConnection.commitText((String) parent.getItemAtPosition(position), 1);
		}
	}
}
