/*
 * Handles taps on drawer rows by reading the row position from the view's tag and mapping it to an
 * action: close the drawer, open one of the app's screens, share the app, open its store page or
 * show the privacy policy. Each branch casts the adapter's context to LKThemeActivity to close the
 * drawer, so the adapter must be built with that activity.
 */
package com.lantavel.livekeyboard.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lantavel.livekeyboard.LKChangeFontActivity;
import com.lantavel.livekeyboard.LKChangeSoundActivity;
import com.lantavel.livekeyboard.LKLanguageActivity;
import com.lantavel.livekeyboard.LKPrivacyPolicyActivity;
import com.lantavel.livekeyboard.LKSettingsActivity;
import com.lantavel.livekeyboard.LKThemeActivity;
import com.lantavel.livekeyboard.R;

class DrawerClickListener implements View.OnClickListener {

	final DrawerAdapter adapter;

	DrawerClickListener(final DrawerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		// The tag is set by DrawerAdapter.getView; a view without an Integer tag fails this cast.
		int position = (Integer) view.getTag();

		switch (position) {
		// Position 0 opens nothing; it only closes the drawer view.
		case 0:

			((LKThemeActivity) adapter.context).drawerLayout
					.closeDrawer(((LKThemeActivity) adapter.context).drawerView);

			break;

		case 1:

			Intent intent = new Intent(adapter.context,
					LKChangeSoundActivity.class);
			// The "frommain" extra is set for the sound, font, language and settings screens but
			// not for the privacy screen.
			intent.putExtra("frommain", true);
			adapter.context.startActivity(intent);

			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();
			break;

	
		case 2:
			Intent intent_font = new Intent(adapter.context,
					LKChangeFontActivity.class);
			intent_font.putExtra("frommain", true);
			adapter.context.startActivity(intent_font);
			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();
			break;

		
		case 3:
			Intent intent_language = new Intent(adapter.context,
					LKLanguageActivity.class);
			intent_language.putExtra("frommain", true);
			adapter.context.startActivity(intent_language);
			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();
			break;
			
		case 4:

			Intent intent_settings = new Intent(adapter.context,
					LKSettingsActivity.class);
			intent_settings.putExtra("frommain", true);
			adapter.context.startActivity(intent_settings);
			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();
			break;
		case 5:

			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
			// The shared text is the tellafriend string with the package name appended directly
			// after it.
			sharingIntent.putExtra(
					Intent.EXTRA_TEXT,
					adapter.context.getResources().getString(
							R.string.tellafriend)
							+ adapter.context.getPackageName());
			sharingIntent.setType("text/plain");
			adapter.context.startActivity(Intent.createChooser(sharingIntent,
					"Share using"));
			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();
			break;

		case 6:
			// startActivity throws when no app handles the market URI; the catch turns that into a
			// short toast, and the drawer still closes afterwards.
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id="
						+ adapter.context.getPackageName()));
				adapter.context.startActivity(i);
			} catch (Exception e) {
				Toast.makeText(adapter.context,
						"Playstore is Not Installed...!", Toast.LENGTH_SHORT)
						.show();
			}
			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();

			break;
		case 7:

			Intent intent_privacy = new Intent(adapter.context,
					LKPrivacyPolicyActivity.class);
			adapter.context.startActivity(intent_privacy);

			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();

			break;



		// Positions outside 0 to 7 only close the drawer.
		default:
			((LKThemeActivity) adapter.context).drawerLayout.closeDrawers();
			break;
		}

	}
}
