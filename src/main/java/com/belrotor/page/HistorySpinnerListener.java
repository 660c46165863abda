/*
 * Loads the history file for the spinner's selected key into the fragment's chart.
 */
package com.belrotor.page;

import android.view.View;
import android.widget.AdapterView;

import com.belrotor.common.AppUtils;

class HistorySpinnerListener implements AdapterView.OnItemSelectedListener
{
	final HistoryFragment fragment;
	
	HistorySpinnerListener(HistoryFragment f)
	{
		fragment = f;
		
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
	{
		// loadFile only appends points, so the previous file's points are removed first.
		fragment.graphView.clear();
		
		String key = (String)parent.getItemAtPosition(position);
		
		String fileName = AppUtils.getHistoryFileName(fragment.pageType);
		fileName += key;
		fileName += ".xml";
		fragment.loadFile(fileName);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
