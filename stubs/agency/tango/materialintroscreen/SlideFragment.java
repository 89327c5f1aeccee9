/*
 * Stand-in for the slide of an intro-slides library that is not served here, written from its
 * callers (IntroSlideOne…Four, StoragePermissionSlide, UsageAccessSlide): a support Fragment
 * whose colours are colour resource ids and which tells MaterialIntroActivity whether the user
 * may move on, and with what message when not.
 */
package agency.tango.materialintroscreen;

import android.support.v4.app.Fragment;

public class SlideFragment extends Fragment {

	public int backgroundColor() {
		return android.R.color.white;
	}

	public int buttonsColor() {
		return android.R.color.darker_gray;
	}

	public boolean canMoveFurther() {
		return true;
	}

	public String cantMoveFurtherErrorMessage() {
		return "Can't move further";
	}
}
