/*
 * Holds one page's text items in a public list and reports its total time.
 */
package com.zr.graphics;

import java.util.ArrayList;

class Page
{	
	public ArrayList<TextItem> pageItems;
	
	private int _totalTime;
	
	public Page()
	{
		pageItems = new ArrayList<TextItem>();
		
	}

	public int getTotalTime()
	{
		return _totalTime;
	}
	
}
