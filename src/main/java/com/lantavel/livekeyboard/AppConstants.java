/*
 * Holds one public static, non-final String named CODE.
 */
package com.lantavel.livekeyboard;

public class AppConstants {

	public static String CODE = "765";
}
