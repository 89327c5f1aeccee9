package live.util;

import com.lantavel.livekeyboard.KeyboardUtils;

import java.util.Arrays;

/**
 * Made once KeyboardUtils has read the emoji-art ids: puts their categories in the fixed order the
 * art panel shows as tabs (the ids are kept in a HashMap, which has none).
 */
public class Initializer {

	public static String[] artCategories = new String[0];

	public Initializer() {
		String[] categories = KeyboardUtils.emojiArtIds.keySet().toArray(new String[0]);
		Arrays.sort(categories);
		artCategories = categories;
	}
}
