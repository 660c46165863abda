/*
 * Places the heart-rate arrow vertically by mapping a reading to a y position on the UI thread.
 */
package com.belrotor.profile;

class HeartRateYOffsetUpdater implements Runnable {
    @Override
    public void run() 
    {
   	 	// A reading of 80 gives y 115. A reading of 112 gives 1.5625*(-32)+115 = 65, so higher
   	 	// readings move the arrow up.
   	 	double y = 1.5625 * (80.0 - value) + 115.0;
   	 	float offset = Double.valueOf(y).floatValue();
    	heartRate.dataArrow.setY(offset);
    }

	HeartRateYOffsetUpdater(BLEHeartRate heartRate, float value) {
		this.heartRate = heartRate;
		this.value = value;
	}

	final BLEHeartRate heartRate;
    private final float value;
}
