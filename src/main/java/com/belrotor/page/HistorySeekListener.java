package com.belrotor.page;

import android.widget.SeekBar;

/**
 * Moves the chart by the change since the last progress, not to an absolute spot. E.g. 5 to 8
 * shifts the start by +3.
 */
class HistorySeekListener implements SeekBar.OnSeekBarChangeListener
{
	final HistoryFragment outer;
	int lastProgress = 0;
	HistorySeekListener(HistoryFragment f)
	{
		outer = f;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(fromUser)
		{
			int dt = progress - lastProgress;
			outer.graphView.setStartIndexOffset(dt);
			outer.graphView.invalidate();
			lastProgress = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		outer.updateSeekBarMax();
		// Resynced when a drag starts, since reload may have set progress to 0 meanwhile.
		lastProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		
	}

}
