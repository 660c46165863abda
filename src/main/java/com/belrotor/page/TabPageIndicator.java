/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. setViewPager builds one tab
 * per adapter page inside the single inner LinearLayout and registers this view as the pager's
 * only page listener, so each page change runs onPageSelected, which marks the matching tab and
 * scrolls it toward the centre. onMeasure recomputes the package-visible maxTabWidth on every
 * measure pass.
 */
package com.belrotor.page;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A strip of tabs, one TabTextView per page of the bound ViewPager, titled by the pager's
 * adapter. Tapping a tab selects its page; the selected page marks its tab.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageListener
{
	/**
	 * -1 means no cap; otherwise a pixel width derived from the exact width in onMeasure.
	 */
	int maxTabWidth;
	private final LinearLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * One listener is shared by all tabs; the tab's stored index, not its position among the
	 * children, picks the page.
	 */
	private final View.OnClickListener tabClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			viewPager.setCurrentItem(((TabTextView) view).getTabIndex());
		}
	};

	public TabPageIndicator(Context context)
	{
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// All tabs go into this one child, since a HorizontalScrollView may hold only one direct
		// child.
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Caps each tab at 40% of the width with more than two tabs, 50% with two, and not at all
	 * otherwise.
	 */
	public void onMeasure(int widthSpec, int heightSpec)
	{
		boolean exact = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY;
		// The strip fills the viewport only when its width is exact, so a few tabs stretch across
		// it.
		setFillViewport(exact);
		int count = tabLayout.getChildCount();
		if (exact && count > 1)
			maxTabWidth = (int) (MeasureSpec.getSize(widthSpec) * (count > 2 ? 0.4f : 0.5f));
		else
			maxTabWidth = -1;
		super.onMeasure(widthSpec, heightSpec);
	}

	/**
	 * Builds one tab per page. The pager must already have its adapter.
	 */
	public void setViewPager(ViewPager pager)
	{
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		viewPager = pager;
		// This replaces whatever page listener the pager had, because setOnPageChangeListener
		// keeps only one.
		pager.setOnPageChangeListener(this);
		// Old tabs are cleared, so a second call rebuilds the strip instead of appending to it.
		tabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			TabTextView tab = new TabTextView(this, getContext());
			tab.tabIndex = i;
			tab.setFocusable(true);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(tabClickListener);
			// Width 0 with weight 1 splits the row equally among the tabs.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's current page at once, since no selection event arrives for the page
		// already showing.
		onPageSelected(pager.getCurrentItem());
	}

	public void onPageSelected(int position)
	{
		for (int i = 0; i < tabLayout.getChildCount(); i++)
		{
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (i == position)
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	/**
	 * Only selection matters here; drag progress and scroll state are ignored.
	 */
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	public void onPageScrollStateChanged(int state)
	{
	}
}
