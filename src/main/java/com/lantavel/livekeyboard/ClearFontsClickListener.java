/*
 * Click handler that empties the font list and refreshes the adapter so the empty list shows at
 * once, then starts a new scan.
 */
package com.lantavel.livekeyboard;

import android.view.View;

class ClearFontsClickListener implements View.OnClickListener  {
	   final LKChangeFontActivity activity;

	   ClearFontsClickListener(LKChangeFontActivity a){
	       activity = a;
	   }
 
	@Override
	public void onClick(View v) {
	
			activity.fontItems.clear();
			activity.fontAdapter.notifyDataSetChanged();
			activity.scanFonts();
	}

}
