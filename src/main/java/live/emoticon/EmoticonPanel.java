package live.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.RelativeLayout;

import com.lantavel.livekeyboard.R;

import live.emojiart.EmojiArtPanel;

/**
 * Text emoticons: one tab per category of the emoticons array over a grid of that category; a tap
 * commits the emoticon to the current input connection.
 */
public class EmoticonPanel extends EmojiArtPanel {

	public EmoticonPanel(Context context, RelativeLayout holder) {
		super(context, holder);
	}

	@Override
	protected int layout() {
		return R.layout.lk_emoticon_panel;
	}

	@Override
	protected void loadCategories() {
		Resources res = context.getResources();
		titles = res.getStringArray(R.array.emoticon_tabs);
		TypedArray arrays = res.obtainTypedArray(R.array.emoticons);
		categories = new String[titles.length][];
		for (int i = 0; i < titles.length; i++) {
			categories[i] = res.getStringArray(arrays.getResourceId(i, 0));
		}
		arrays.recycle();
	}
}
