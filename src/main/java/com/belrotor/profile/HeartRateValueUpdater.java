package com.belrotor.profile;

import android.graphics.Color;

class HeartRateValueUpdater implements Runnable {
    @Override
    public void run()
    {
	    // The color alternates between blue and green on each reading, so two readings in a row
	    // always differ in color.
	    if(heartRate.toggleState) 
	    {
	    	heartRate.heartRateValue.setTextColor(Color.BLUE);
	    	heartRate.toggleState = false;
	    } 
	    else
	    {
	    	heartRate.heartRateValue.setTextColor(Color.GREEN);
	    	heartRate.toggleState = true;
	    }
	    
	    heartRate.heartRateValue.setText(data);
	    
	    // data must be numeric text for Float.parseFloat.
	    float x = Float.parseFloat(data);
	    
	    com.belrotor.history.HistoryRecord record = heartRate.createRecord(x, 0.0F, 0.0F);
	    heartRate.showHeartRate(x);
	    
	    // A skipped reading is still shown but is not charted or added to the unsaved measurement
	    // list.
	    if(heartRate.ignoreNextReading)
	    {
	    	heartRate.ignoreNextReading = false;
	    }
	    else
	    {
		    heartRate.chartView.addRecord(record);
	    	heartRate.measurements.add(record);
	    }
    }

	HeartRateValueUpdater(BLEHeartRate heartRate, String data) {
		this.heartRate = heartRate;
		this.data = data;
	}
	
	final BLEHeartRate heartRate;
    private final String data;
}
