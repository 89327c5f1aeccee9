/*
 * Binder that gives local clients a direct reference to the LKKeyFontService passed when it was
 * built.
 */
package com.lantavel.livekeyboard;

import android.os.Binder;

class ServiceBinder extends Binder {
	final LKKeyFontService service;
	
	ServiceBinder(LKKeyFontService service) {
		this.service = service;
	}
	
	public LKKeyFontService getService() {
		return service;
	}
}
