/*
 * Keeps the FunctionsActivity page indicators in step with the pager, marking the selected page's
 * indicator and clearing all others.
 */
package com.belrotor;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener{
		final FunctionsActivity activity;

		PageChangeListener(FunctionsActivity activity){
			this.activity = activity;
		}

		public void onPageSelected(int index) {
			// With four indicators and index 2, indicator 2 is set selected and indicators 0, 1
			// and 3 unselected.
			for (int i = 0; i < activity.pageIndicators.length; i++) {
				activity.pageIndicators[index]
						.setBackgroundResource(R.drawable.radio_selected);

				if (index != i) {
					activity.pageIndicators[i]
							.setBackgroundResource(R.drawable.radio_unselected);
				}
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
