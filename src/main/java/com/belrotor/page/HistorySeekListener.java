/*
 * Scrolls the chart by the change in seek bar progress and refreshes the bar's range whenever a
 * drag begins.
 */
package com.belrotor.page;

import android.widget.SeekBar;

class HistorySeekListener implements SeekBar.OnSeekBarChangeListener
{
	final HistoryFragment fragment;
	int lastProgress = 0;
	HistorySeekListener(HistoryFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if(fromUser)
		{
			// Only user moves shift the chart, so reload's setProgress(0) does not. Example:
			// moving from 5 to 8 shifts the start index by 3.
			int delta = progress - lastProgress;
			fragment.graphView.setStartIndexOffset(delta);
			fragment.graphView.invalidate();
			lastProgress = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		fragment.updateSeekBarMax();
		lastProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		
	}

}
