/*
 * Intro page that stops the user from moving on until five runtime permissions are granted:
 * storage read and write, contacts read and write, and audio recording. The grant button calls
 * requestPermissions through StoragePermissionClickListener. The pager later calls canMoveFurther,
 * which checks each permission live and fires the activity's permission callback when all of them
 * pass.
 */
package com.lantavel.livekeyboard;

import agency.tango.materialintroscreen.SlideFragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class StoragePermissionSlide extends SlideFragment {

	/**
	 * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private int permissionRequestCode = 23;
	/**
	 * Set from grantResults[0] alone, which is the write-storage entry given the order of the
	 * request array.
	 */
	boolean permissionsGranted = false;
	ImageView grantButton;

	public StoragePermissionSlide() {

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
		// All five must be granted; a single denial keeps canMove false.
		if (ContextCompat.checkSelfPermission(this.getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this.getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this.getActivity(),
						Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this.getActivity(),
						Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this.getActivity(),
						Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

			canMove = true;
			// Fires on every call that finds all five granted, so the static callback must be set
			// before this page shows; if it is null, this line throws.
			LKAppIntroActivity.permissionCallback.onFinished();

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

		View view = inflater.inflate(R.layout.lk_custom_slide5, container,
				false);

		grantButton = (ImageView) view
				.findViewById(R.id.btn_grant_permission);

		grantButton
				.setOnClickListener(new StoragePermissionClickListener(this));

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	final void requestPermissions() {

		// Both branches send the same request, so the rationale check does not change what is
		// asked.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			
			ActivityCompat.requestPermissions(StoragePermissionSlide.this
							.getActivity(),
					new String[] {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.READ_CONTACTS,
							Manifest.permission.WRITE_CONTACTS,
							Manifest.permission.RECORD_AUDIO },
					permissionRequestCode);
		} else {
			
			ActivityCompat.requestPermissions(StoragePermissionSlide.this
							.getActivity(),
					new String[] {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.READ_CONTACTS,
							Manifest.permission.WRITE_CONTACTS,
							Manifest.permission.RECORD_AUDIO },
					permissionRequestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == permissionRequestCode) {
			// An empty results array means the request was interrupted, and it counts as not
			// granted.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionsGranted = true;
			} else {
				permissionsGranted = false;
			}
		}
	}

}
