/*
 * Tab label that holds a tab index and limits its width to the indicator's maxTabWidth.
 */
package com.belrotor.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrotor.R;

class TabTextView extends TextView
{
	int tabIndex;
	final TabPageIndicator indicator;

	public TabTextView(TabPageIndicator controller, Context context)
	{
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		indicator = controller;
	}

	public int getTabIndex()
	{
		return this.tabIndex;
	}

	public void onMeasure(int widthSpec, int heightSpec)
	{
		super.onMeasure(widthSpec, heightSpec);
		// A positive cap narrower than the measured width forces a second, exact measure. Example:
		// measured 300 with a cap of 200 is remeasured at 200.
		if ((indicator.maxTabWidth > 0)
				&& (getMeasuredWidth() > indicator.maxTabWidth))
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(
					indicator.maxTabWidth, View.MeasureSpec.EXACTLY), heightSpec);
	}
}
