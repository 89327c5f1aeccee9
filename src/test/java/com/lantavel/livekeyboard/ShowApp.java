/*
 * Prints what a user first sees: the app's launcher activity and the keyboard's input view. Both
 * are found by the same intent queries Android uses and then created through Robolectric. The
 * visible view tree is printed as text, followed by the label or first code of every key on the
 * keyboard view.
 */
package com.lantavel.livekeyboard;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the launcher screen and the keyboard, as Android would create them. */
@RunWith(RobolectricTestRunner.class)
public class ShowApp {
	@Test
	@SuppressWarnings("unchecked")
	public void show() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// get(0) takes the first match, and the test fails if the package declares no launcher
		// activity.
		ResolveInfo screen = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen.activityInfo.name)).setup().get();
		System.out.println("First screen " + screen.activityInfo.name + ":");
		print(activity.getWindow().getDecorView(), "  ");

		// Input methods are services declared for the android.view.InputMethod action.
		Intent ime = new Intent("android.view.InputMethod").setPackage(app.getPackageName());
		ResolveInfo keyboard = app.getPackageManager().queryIntentServices(ime, 0).get(0);
		InputMethodService service = (InputMethodService) Robolectric.buildService((Class<Service>) Class.forName(keyboard.serviceInfo.name)).create().get();
		service.onInitializeInterface();
		View input = service.onCreateInputView();
		System.out.println("Input method " + keyboard.serviceInfo.name + ", input view:");
		print(input, "  ");
		StringBuilder keys = new StringBuilder();
		for (Keyboard.Key key : ((LKKeyboardView) input.findViewById(R.id.keyboard)).getKeyboard().getKeys()) {
			// Keys without a label print their first code in brackets.
			keys.append(key.label != null ? key.label : "[" + key.codes[0] + "]").append(' ');
		}
		System.out.println("  keys: " + keys);
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f, the package id of the app's own resources, are printed
		// by name; framework ids and unset ids give an empty string.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children of an unprinted view keep its indent, so depth counts only printed
				// views.
				print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
			}
		}
	}
}
