/*
 * Accepts a path only when it is a regular file whose name contains "BLEHistoryData_Glucose"
 * anywhere.
 */
package com.belrotor.page;

import java.io.File;
import java.io.FileFilter;

class HistoryFileFilter implements FileFilter
{
	final HistoryFragment fragment;
	
	HistoryFileFilter(HistoryFragment f)
	{
		fragment = f;
		
	}
	@Override
	public boolean accept(File pathname)
	{
		if (pathname.isFile())
		{
			String filterFileName = "BLEHistoryData_Glucose";
			String acceptFileName = pathname.getName();
			if (acceptFileName.indexOf(filterFileName)>=0)
			{
				return true;
			}
		}
		
		return false;
	}

}
