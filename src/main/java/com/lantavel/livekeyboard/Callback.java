/*
 * Single-method completion hook; StoragePermissionSlide invokes it through
 * LKAppIntroActivity.permissionCallback.
 */
package com.lantavel.livekeyboard;

public interface Callback {

	public void onFinished();

}
