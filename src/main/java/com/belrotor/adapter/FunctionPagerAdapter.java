/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at the
 * position to the container and returns that same view as the page key, isViewFromObject matches
 * by identity, and destroyItem removes the view again.
 */
package com.belrotor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FunctionPagerAdapter extends PagerAdapter {
	//The resources of functions
	private List views;
	
	public FunctionPagerAdapter(Context context,List views)
	{
		// The context argument is not stored.
		this.views = views;
	}
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View)views.get(position));
		return views.get(position);
	}
	
	@Override 
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Holds because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}
	
	@Override 
	public int getCount() {
		return views.size();
	}
	
	@Override
	/** 关闭指定位置的View，在PagerAdapter中是删除指定位置View，这里指非当前页的View */
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView((View)arg2);
	}

}
