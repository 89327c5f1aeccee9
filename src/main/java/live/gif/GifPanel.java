package live.gif;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lantavel.livekeyboard.KeyboardUtils;

import java.util.HashMap;

import live.dynamic_stickers.StickerPanel;

/**
 * The sticker panel over KeyboardUtils.gifFolders: one tab per GIF folder, a tap shares the GIF.
 */
public class GifPanel extends StickerPanel {

	public GifPanel(Context context, RelativeLayout holder) {
		super(context, holder);
	}

	@Override
	protected HashMap<String, String[]> folders() {
		return KeyboardUtils.gifFolders;
	}
}
