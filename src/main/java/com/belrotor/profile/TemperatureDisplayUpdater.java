/*
 * Shows one temperature reading. It parses the text, adjusts the column height, sets the text and
 * its color, builds a record, and saves it unless the next reading is marked to be skipped.
 */
package com.belrotor.profile;

import android.graphics.Color;
import android.util.Log;

class TemperatureDisplayUpdater implements Runnable {
    @Override
    public void run() 
    {
    	// Parsing throws NumberFormatException if data is not numeric.
    	float value = Float.parseFloat(data);
    	thermometer.updateColumnHeight(value);
	    // Readings above 39.0 turn red; a saved reading up to 39.0 turns green below.
	    if(value > 39.0) {
	        thermometer.temperatureValue.setTextColor(Color.RED);
	    }
	    
		thermometer.temperatureValue.setText(data);
		
		com.belrotor.measure.MeasureData record = thermometer.createRecord(value,0.0F,0.0F);
		
		// A skipped reading is shown but not saved and keeps its current color. For saved
		// readings, 38.5 turns green, while 39.5 stays red and is still saved.
		if(thermometer.skipNextReading)
        {
    		thermometer.skipNextReading = false;
        }
        else
        {
        	if(value <= 39.0)
        		thermometer.temperatureValue.setTextColor(Color.GREEN);
    		Log.i(BLEHealthThermometer.logTag, "displayData--saveHistoryData...");
    		thermometer.saveRecord(record);
        }	
    }

    TemperatureDisplayUpdater(BLEHealthThermometer thermometer, String data) {
		this.thermometer = thermometer;
		this.data = data;
	}
    
	final BLEHealthThermometer thermometer;
    private final String data;
}
