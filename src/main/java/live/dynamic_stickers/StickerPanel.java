package live.dynamic_stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.livekeyboard.KeyboardUtils;
import com.lantavel.livekeyboard.LKSoftKeyboard;
import com.lantavel.livekeyboard.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One tab per folder of KeyboardUtils.stickerFolders over a grid of that folder's images. A tap
 * makes the file KeyboardUtils.rootPath and has the keyboard share it to the app in front.
 */
public class StickerPanel extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final Context context;
	private final RelativeLayout holder;
	private View view;
	private LinearLayout tabs;
	private String[] names = new String[0];
	private String[] files = new String[0];
	private int current;
	private final HashMap<String, Bitmap> thumbs = new HashMap<String, Bitmap>();
	InputConnection inputConnection;

	public StickerPanel(Context context, RelativeLayout holder) {
		this.context = context;
		this.holder = holder;
	}

	/**
	 * The folders this panel shows, "file://" paths by folder name.
	 */
	protected HashMap<String, String[]> folders() {
		return KeyboardUtils.stickerFolders;
	}

	public void setup() {
		view = LayoutInflater.from(context).inflate(R.layout.lk_media_panel, holder, false);
		tabs = (LinearLayout) view.findViewById(R.id.panel_tabs);
		GridView grid = (GridView) view.findViewById(R.id.panel_grid);
		grid.setAdapter(this);
		grid.setOnItemClickListener(this);
		reload();
	}

	/**
	 * The images are files, not emoji, so the setting changes nothing here.
	 */
	public void setDefaultEmoji(boolean useDefault) {
	}

	public View getView() {
		return view;
	}

	/**
	 * Kept for the caller: a tap shares the file rather than typing into the connection.
	 */
	public void setInputConnection(InputConnection inputConnection) {
		this.inputConnection = inputConnection;
	}

	/**
	 * Shows the folders KeyboardUtils holds now, staying on the open tab while it exists.
	 */
	public void refresh() {
		HashMap<String, String[]> folders = folders();
		names = folders == null ? new String[0] : folders.keySet().toArray(new String[0]);
		Arrays.sort(names);
		tabs.removeAllViews();
		for (int i = 0; i < names.length; i++) {
			TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.lk_panel_tab, tabs, false);
			tab.setText(names[i]);
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(this);
			tabs.addView(tab);
		}
		showFolder(current < names.length ? current : 0);
	}

	/**
	 * After KeyboardUtils reloaded its folders: forgets the decoded images and starts on the first
	 * tab.
	 */
	public void reload() {
		thumbs.clear();
		current = 0;
		refresh();
	}

	private void showFolder(int index) {
		current = index;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		files = names.length == 0 ? new String[0] : folders().get(names[index]).clone();
		Arrays.sort(files);
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View tab) {
		showFolder(((Integer) tab.getTag()).intValue());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		KeyboardUtils.rootPath = files[position];
		((LKSoftKeyboard) LKSoftKeyboard.instance).shareToForegroundApp();
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String file = files[position];
		if (!thumbs.containsKey(file)) {
			thumbs.put(file, decodeSmall(file.replace("file://", "")));
		}
		image.setImageBitmap(thumbs.get(file));
		return image;
	}

	/**
	 * Decodes the file (a GIF's first frame) at about 160 px on its longer side.
	 */
	private static Bitmap decodeSmall(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 160);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
