/*
 * UI-thread task that enables or disables every child of a radio group; a null group is skipped.
 */
package com.belrotor.profile;

import android.widget.RadioGroup;

class ProximityEnableGroupTask implements Runnable {

	final BLEProximity proximity;
	private final RadioGroup group;
	private final boolean enabled;
	
	ProximityEnableGroupTask(BLEProximity owner, RadioGroup group, boolean enabled) {
		proximity = owner;
		this.group = group;
		this.enabled = enabled;
	}
	
	@Override
	public void run() {
		
		// Only the children change, not the group itself.
		if(group != null) {
			for(int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setEnabled(enabled);
			}
		}
	}

}
