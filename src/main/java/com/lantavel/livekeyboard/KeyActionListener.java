/*
 * Marker interface with no methods; CustomKeyboard keeps an instance as its listener.
 */
package com.lantavel.livekeyboard;

public interface KeyActionListener {
}
