package com.belrotor.page;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own; implementers get only what ViewPager.OnPageChangeListener declares.
 */
public interface PageListener extends ViewPager.OnPageChangeListener
{
}
