package live.slider;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.lantavel.livekeyboard.BaseActivity;
import com.lantavel.livekeyboard.LKAppIntroActivity;
import com.lantavel.livekeyboard.LKSplashActivity;
import com.lantavel.livekeyboard.R;

/**
 * First-run screen: its start button marks the intro as shown, so later runs go from the splash
 * straight to the launch screen, and hands on to the intro slides.
 */
public class LKSliderActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lk_slider);
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(LKSplashActivity.INTRO_SHOWN, true).commit();
		startActivity(new Intent(this, LKAppIntroActivity.class));
		finish();
	}
}
