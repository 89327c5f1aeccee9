/*
 * Handles taps in the sound list. When the keyboard is enabled, it saves the chosen sound and
 * refreshes the views; otherwise it asks the user to enable it.
 */
package com.lantavel.livekeyboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class SoundItemClickListener implements AdapterView.OnItemClickListener  {
	   final LKChangeSoundActivity activity;
	private final SoundAdapter adapter;

	   SoundItemClickListener(LKChangeSoundActivity a, SoundAdapter adapter){
	       activity = a;
	       this.adapter = adapter;
	   }
 
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	
		
		if (activity.isKeyboardEnabled()) {
			activity.selectedSound = pos;
			// Example: tapping row 2 stores soundIds[2] under the sound key and 2 under TYPE, and
			// each put is committed on its own.
			activity.editor.putInt(PrefKeys.soundKey, activity.soundIds[pos]).commit();
			activity.editor.putInt("TYPE", pos).commit();
			activity.inputView.invalidate();
			adapter.notifyDataSetChanged();
		}

		else
			Toast.makeText(activity, "First Enable " + activity.getString(R.string.app_name),
					Toast.LENGTH_LONG).show();

	}

}
