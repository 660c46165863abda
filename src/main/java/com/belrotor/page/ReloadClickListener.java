/*
 * Runs the fragment's reload when the view it is attached to is clicked.
 */
package com.belrotor.page;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener
{
	final HistoryFragment fragment;
	
	ReloadClickListener(HistoryFragment f)
	{
		fragment = f;
		
	}
	public void onClick(View arg0)
	{
		fragment.reload();
	}
}
