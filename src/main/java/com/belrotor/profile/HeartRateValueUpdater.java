/*
 * Shows one heart-rate reading. It alternates the text color, sets the text, parses the value into
 * a record, updates the indicator, and adds the record to the chart and to the measurements unless
 * one reading is being skipped.
 */
package com.belrotor.profile;

import android.graphics.Color;

class HeartRateValueUpdater implements Runnable {
    @Override
    public void run()
    {
	    // Switching between blue and green each time makes two equal readings in a row still look
	    // like an update.
	    if(heartRate.nextReadingBlue) 
	    {
	    	heartRate.heartRateValue.setTextColor(Color.BLUE);
	    	heartRate.nextReadingBlue = false;
	    } 
	    else
	    {
	    	heartRate.heartRateValue.setTextColor(Color.GREEN);
	    	heartRate.nextReadingBlue = true;
	    }
	    
	    heartRate.heartRateValue.setText(data);
	    
	    // Parsing throws NumberFormatException if data is not numeric.
	    float x = Float.parseFloat(data);
	    
	    com.belrotor.measure.MeasureData record = heartRate.createRecord(x, 0.0F, 0.0F);
	    heartRate.showHeartRate(x);
	    
	    // A skipped reading is still shown but is kept out of the chart and out of the saved
	    // measurements, and the flag resets after one reading.
	    if(heartRate.skipNextReading)
	    {
	    	heartRate.skipNextReading = false;
	    }
	    else
	    {
		    heartRate.chartView.addPoint(record);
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
