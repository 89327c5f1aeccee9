/*
 * Stand-in for the intro activity of an intro-slides library that is not served here, written
 * from its caller (LKAppIntroActivity): it shows the slides added with addSlide one at a time,
 * with a Next button that moves on only when the slide's canMoveFurther() is true (otherwise it
 * shows cantMoveFurtherErrorMessage() as a toast), and after the last slide it calls
 * onIntroFinished() and finishes. Its view is built in code.
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends FragmentActivity {

	/** Id of the slide holder: no app (0x7f…) or framework (0x01…) resource id is this small. */
	private static final int FRAME_ID = 1;
	private final List<SlideFragment> slides = new ArrayList<SlideFragment>();
	private int current = -1;
	private FrameLayout frame;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		frame = new FrameLayout(this);
		frame.setId(FRAME_ID);
		root.addView(frame, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		next = new Button(this);
		next.setText("Next");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveOn();
			}
		});
		root.addView(next);
		setContentView(root);
	}

	public void addSlide(SlideFragment slide) {
		slides.add(slide);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (current < 0 && !slides.isEmpty())
			show(0);
	}

	/** Called once the last slide is passed, just before the activity finishes. */
	public void onIntroFinished() {
	}

	private void show(int index) {
		current = index;
		SlideFragment slide = slides.get(index);
		getSupportFragmentManager().beginTransaction().replace(FRAME_ID, slide).commitNow();
		frame.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor()));
		next.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor()));
	}

	private void moveOn() {
		SlideFragment slide = slides.get(current);
		if (!slide.canMoveFurther()) {
			Toast.makeText(this, slide.cantMoveFurtherErrorMessage(), Toast.LENGTH_SHORT).show();
		} else if (current < slides.size() - 1) {
			show(current + 1);
		} else {
			onIntroFinished();
			finish();
		}
	}
}
