/*
 * Estimates x and y velocity from up to four position samples held in fixed arrays.
 * computeCurrentVelocity measures each later sample against the first one, then clamps the result
 * to maxVelocity. It stores the result for getXVelocity and getYVelocity.
 */
package com.lantavel.livekeyboard;

class VelocityTracker {
	float xVelocity, yVelocity;
	
	final float[] xPositions = new float[4];
	final float[] yPositions = new float[4];
	final long[] timestamps = new long[4];

	public float getXVelocity() {
		return xVelocity;
	}
	
	public void computeCurrentVelocity(int units) {
		computeCurrentVelocity(units, Float.MAX_VALUE);
	}

	// Averages the velocities of the recorded samples relative to the first one
	public void computeCurrentVelocity(int units, float maxVelocity) {
		float[] x = xPositions;
	    float[] y = yPositions;
	    long[] time = timestamps;

	    float accumX = 0;
	    float accumY = 0;
	    float x1 = x[0];
	    float y1 = y[0];
	    long t1 = time[0];
	    
	    // Samples are counted up to the first zero timestamp, so a zero time marks an empty slot.
	    int n = 0;
        while (n < 4 && time[n] != 0) 
        	n++;

	    for (int i = 1; i < n; i++) {
	        int dt = (int)(time[i] - t1);
	        // A sample with the first sample's timestamp is skipped, which avoids dividing by
	        // zero.
	        if (dt == 0)
	        	continue;

	        float vx = (x[i] - x1) / dt * units;
	        // Each value is averaged with the running one, so later samples weigh more: 4, 8 and
	        // 12 give 4, then 6, then 9. An accumulator of exactly 0 counts as empty.
	        accumX = accumX == 0 ? vx : (vx + accumX) * 0.5f;

	        float vy = (y[i] - y1) / dt * units;
	        accumY = accumY == 0 ? vy : (vy + accumY) * 0.5f;
	    }
	    
	    xVelocity = accumX < 0.0f ? Math.max(accumX, -maxVelocity) : Math.min(accumX, maxVelocity);
	    yVelocity = accumY < 0.0f ? Math.max(accumY, -maxVelocity) : Math.min(accumY, maxVelocity);
	}

	public float getYVelocity() {
		return yVelocity;
	}
}
