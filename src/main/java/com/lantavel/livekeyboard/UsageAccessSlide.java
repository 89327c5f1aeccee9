/*
 * Intro page that blocks progress until the app has usage-stats access. Its grant button runs
 * UsageAccessClickListener, which calls showPermissionDialog when access is missing, and the
 * dialog's positive button opens system settings. canMoveFurther queries the app-op again on each
 * call, so coming back with access granted unlocks the page.
 */
package com.lantavel.livekeyboard;

import agency.tango.materialintroscreen.SlideFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class UsageAccessSlide extends SlideFragment {

	boolean permissionGranted = false;
	ImageView grantButton;
	private int permissionRequestCode = 23;

	public UsageAccessSlide() {

	}

	final void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		// Not cancelable, so back presses and outside taps leave it open; its buttons are the way
		// out.
		builder.setCancelable(false);
		builder.setTitle("Notification");
		builder.setMessage("Android Lolipop needs special permission to work "
				+ getResources().getString(R.string.app_name)
				+ " App.\n\nWithout permission App Will Not Work properly.");
		builder.setPositiveButton("Permissions", new UsageAccessPositiveListener(this));
		builder.setNegativeButton("Cancel", new UsageAccessCancelListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public int backgroundColor() {
		return R.color.backnextcolor;
	}

	@Override
	public int buttonsColor() {
		return R.color.backnextcolor;
	}

	@Override
	public boolean canMoveFurther() {

		boolean canMove = false;

		AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(
				Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
				android.os.Process.myUid(), getContext().getPackageName());
		// Any mode other than MODE_ALLOWED, including the default mode, keeps the page locked.
		if (mode == AppOpsManager.MODE_ALLOWED) {
			canMove = true;
		}

		return canMove;
	}

	@Override
	public String cantMoveFurtherErrorMessage() {
		return "Grant permission to move further";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.lk_custom_slide6, container, false);

		// btn_grant_permission must exist in lk_custom_slide6, or setting the listener throws.
		grantButton = (ImageView) v.findViewById(R.id.btn_grant_permission);

		grantButton.setOnClickListener(new UsageAccessClickListener(this));

		return v;
	}

}
