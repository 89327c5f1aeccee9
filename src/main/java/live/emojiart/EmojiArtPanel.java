package live.emojiart;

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

import com.lantavel.livekeyboard.KeyboardUtils;
import com.lantavel.livekeyboard.R;

import live.util.Initializer;

/**
 * Text arts from KeyboardUtils.emojiArtIds: one tab per category (in Initializer's order) over a
 * grid of its arts; a tap commits the art's text to the current input connection.
 */
public class EmojiArtPanel implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected final Context context;
	private final RelativeLayout holder;
	private View view;
	private LinearLayout tabs;
	private GridView grid;
	protected String[] titles;
	protected String[][] categories;
	private InputConnection inputConnection;

	public EmojiArtPanel(Context context, RelativeLayout holder) {
		this.context = context;
		this.holder = holder;
	}

	public void setup() {
		view = LayoutInflater.from(context).inflate(layout(), holder, false);
		tabs = (LinearLayout) view.findViewById(R.id.panel_tabs);
		grid = (GridView) view.findViewById(R.id.panel_grid);
		grid.setOnItemClickListener(this);
		loadCategories();
		for (int i = 0; i < titles.length; i++) {
			TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.lk_panel_tab, tabs, false);
			tab.setText(titles[i]);
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			tabs.addView(tab);
		}
		if (titles.length > 0) {
			showCategory(0);
		}
	}

	protected int layout() {
		return R.layout.lk_emojiart_panel;
	}

	/** The tab titles and, for each, the texts its grid shows. */
	protected void loadCategories() {
		titles = Initializer.artCategories;
		categories = new String[titles.length][];
		for (int i = 0; i < titles.length; i++) {
			categories[i] = KeyboardUtils.emojiArtIds.get(titles[i]);
		}
	}

	/**
	 * The texts are plain text with no image set to choose, so the setting changes nothing here.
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
