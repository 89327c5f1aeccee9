/*
 * Fling listener that turns a fast, long, mostly straight drag on LKKeyboardView into a swipe in
 * one of four directions. A direction needs its fling velocity beyond swipeThreshold, its axis to
 * dominate, and travel beyond half the view's width or height. When disambiguateSwipe is set, the
 * view's own tracker must also report at least a quarter of that velocity in the same direction.
 * If that check fails, swipeRejected is set and false is returned.
 */
package com.lantavel.livekeyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final LKKeyboardView keyboardView;

	SwipeGestureListener(LKKeyboardView keyboardView) {
		this.keyboardView = keyboardView;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float absX = Math.abs(velocityX);
        float absY = Math.abs(velocityY);
		float deltaX = e2.getX() - e1.getX();
        float deltaY = e2.getY() - e1.getY();
        int distanceX = keyboardView.getWidth() / 2;
        int distanceY = keyboardView.getHeight() / 2;
        keyboardView.velocityTracker.computeCurrentVelocity(1000);
        float trackedVelocityX = keyboardView.velocityTracker.getXVelocity();
        float trackedVelocityY = keyboardView.velocityTracker.getYVelocity();
        
        // The negated tests mean that velocityX is above swipeThreshold, absX is greater than
        // absY, and deltaX is greater than half the width. For example, on a view 1080 pixels wide
        // the finger must travel more than 540 pixels to the right.
        if (!(velocityX <= keyboardView.swipeThreshold) && !(absY >= absX) && !(deltaX <= distanceX)) {
            if(!keyboardView.disambiguateSwipe || trackedVelocityX >= velocityX / 4) {
				keyboardView.swipeRight();
				return true;
            }
            keyboardView.swipeRejected = true;
		} else if (!(velocityX >= -keyboardView.swipeThreshold) && !(absY >= absX) && !(deltaX >= -distanceX)) {
            if(!keyboardView.disambiguateSwipe || trackedVelocityX <= velocityX / 4) {
				keyboardView.swipeLeft();
				return true;
            }
            keyboardView.swipeRejected = true;
		} else if (!(velocityY >= -keyboardView.swipeThreshold) && !(absX >= absY) && !(deltaY >= -distanceY)) {
            if(!keyboardView.disambiguateSwipe || trackedVelocityY <= velocityY / 4) {
				keyboardView.swipeUp();
				return true;
            }
            keyboardView.swipeRejected = true;
		} else if (velocityY > keyboardView.swipeThreshold && absX < absY / 2 && deltaY > distanceY) {
            if(!keyboardView.disambiguateSwipe || trackedVelocityY >= velocityY / 4) {
				keyboardView.swipeDown();
				return true;
            }
            keyboardView.swipeRejected = true;
		}
		return false;
	}
}
