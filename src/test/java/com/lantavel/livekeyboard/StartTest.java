/*
 * Starts the keyboard service on a plain text field through KeyboardHarness, types "hi " and
 * checks that the field holds exactly that text.
 */
package com.lantavel.livekeyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void serviceTypesIntoField() {
		KeyboardHarness h = KeyboardHarness.start(InputType.TYPE_CLASS_TEXT);
		h.type("hi ");
		assertEquals("hi ", h.text());
	}
}
