/*
 * Sets the thermometer screen's temperature unit icon from a unit code on the UI thread.
 */
package com.belrotor.profile;

import com.belrotor.R;

class UnitImageUpdater implements Runnable {
    /**
     * Shows the icon of the temperature unit: 0 is Fahrenheit, 1 is Celsius
     */
    @Override
    public void run() 
    {
        // Codes other than 0 and 1 leave the icon unchanged. This includes -1, which the receiver
        // passes when the unit extra is missing.
        if(unitType == 0)
        {
        	thermometer.temperatureUnitIcon.setImageResource(R.drawable.ble_fahrenheit);
        }
        else if(unitType == 1)
        {
        	thermometer.temperatureUnitIcon.setImageResource(R.drawable.ble_celsius);
        }
    }
    
    UnitImageUpdater(BLEHealthThermometer thermometer, int unitType) {
		this.thermometer = thermometer;
		this.unitType = unitType;
	}
    final BLEHealthThermometer thermometer;
    private final int unitType;
}
