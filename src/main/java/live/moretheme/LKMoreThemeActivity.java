/*
 * Shows the theme packages listed in themes_more_packages that are not installed, in array order,
 * by their package names. A tap opens that package's store page through a market URI, and a toast
 * is shown when no app can handle the URI.
 */
package live.moretheme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lantavel.livekeyboard.BaseActivity;
import com.lantavel.livekeyboard.R;
import com.lantavel.livekeyboard.store.PackageResources;

import java.util.ArrayList;

/**
 * Lists the theme packages that are not installed yet; a tap opens the package's store page.
 */
public class LKMoreThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Built once in onCreate, so a package installed later stays listed until the activity is
	 * recreated; list positions index this list directly.
	 */
	ArrayList<String> packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_more_themes);
		for (String pkg : getResources().getStringArray(R.array.themes_more_packages)) {
			if (!PackageResources.isPackageInstalled(pkg, this)) {
				packages.add(pkg);
			}
		}
		ListView list = (ListView) findViewById(R.id.moreThemeList);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, packages));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packages.get(position))));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.themes_no_store, Toast.LENGTH_SHORT).show();
		}
	}
}
