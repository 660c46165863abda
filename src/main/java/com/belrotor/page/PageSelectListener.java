/*
 * Callback that receives the page type of a selected page.
 */
package com.belrotor.page;

public interface PageSelectListener
{
	void select(int pageType);
}
