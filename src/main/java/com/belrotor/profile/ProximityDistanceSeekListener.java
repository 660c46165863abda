/*
 * Maps the three distance seek bar positions to a device image and a pair of near and far
 * thresholds, then passes that pair to updateRange.
 */
package com.belrotor.profile;

import android.widget.SeekBar;

import com.belrotor.R;

class ProximityDistanceSeekListener implements SeekBar.OnSeekBarChangeListener {

	final BLEProximity proximity;
	
	ProximityDistanceSeekListener(BLEProximity owner) {
		this.proximity = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Example: position 1 gives near 58 and far 64. Any other value leaves the image and
		// thresholds unchanged, yet updateRange still runs with the old pair.
		switch(progress)
		{
		case 0:
			proximity.deviceImageView.setImageResource(R.drawable.proximity_device_img_distance0);
			proximity.nearThreshold = 48;
			proximity.farThreshold = 56;
    		break;
    	case 1:
    		proximity.deviceImageView.setImageResource(R.drawable.proximity_device_img_distance1);
    		proximity.nearThreshold = 58;
			proximity.farThreshold = 64;
			break;
    	case 2:
    		proximity.deviceImageView.setImageResource(R.drawable.proximity_device_img_distance2);
    		proximity.nearThreshold = 66;
			proximity.farThreshold = 74;
    		break;
		}
		
		BLEProximity.updateRange(proximity, proximity.nearThreshold, proximity.farThreshold);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
