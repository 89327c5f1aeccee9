/*
 * Static third intro page: inflates lk_custom_slide3 on the backnextcolor background with matching
 * button color.
 */
package com.lantavel.livekeyboard;

import agency.tango.materialintroscreen.SlideFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IntroSlideThree extends SlideFragment {



	  @Override
	    public int backgroundColor() {
	        return R.color.backnextcolor;
	    }

	    @Override
	    public int buttonsColor() {
	        return R.color.backnextcolor;
	    }

	    /**
	     * Returns true unconditionally, so this page never blocks moving on.
	     */
	    @Override
	    public boolean canMoveFurther() {
	        return true;
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	        // attachToRoot stays false because the fragment's container takes the returned view
	        // and adds it.
	        return inflater.inflate(R.layout.lk_custom_slide3, container, false);

	}
}
