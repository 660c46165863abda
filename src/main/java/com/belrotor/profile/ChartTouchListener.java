/*
 * Scrolls the heart-rate chart by dragging. A touch-down stores its point, and each move turns the
 * horizontal distance from that point into a whole number of chart intervals, sets it as the
 * chart's start-index offset, and redraws. Up and cancel are only logged.
 */
package com.belrotor.profile;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
 	   int action = event.getAction();
 	 // Move for changing reading index within reading list and update display
	    if (action == MotionEvent.ACTION_MOVE) 
	    {
	    	System.out.println("MotionEvent.ACTION_MOVE");
	    	movePoint.x = (int) event.getX();
	    	movePoint.y = (int) event.getY();
	    	// Example: down at x 300, now at x 180, interval 40 gives (300-180)/40 = 3. Integer
	    	// division drops partial intervals, and dragging right gives a negative offset. The
	    	// interval must not be zero.
	    	int xOffset = (downPoint.x-movePoint.x)/heartRate.chartView.getXInterval();
	    	int xIndex = heartRate.chartView.getStartIndex();
	    	heartRate.chartView.setStartIndexOffset(xOffset);
	    	heartRate.chartView.invalidate();
	    }
	      
	    if (action == MotionEvent.ACTION_DOWN) 
	    {
	    	System.out.println("MotionEvent.ACTION_DOWN");
	   	    downPoint.x = (int) event.getX();
	   	    downPoint.y = (int) event.getY();
	    }
	
	    if (action == MotionEvent.ACTION_UP) 
	    {
	    	System.out.println("MotionEvent.ACTION_UP");
	    }
	
	    if (action == MotionEvent.ACTION_CANCEL) 
	    {
	   	    System.out.println("MotionEvent.ACTION_CANCEL");
	    }
	    
	    // The event is left unconsumed, so the view's own touch handling still receives it.
	    return false;
    }

	ChartTouchListener(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
		downPoint = new Point();
		movePoint = new Point();
	}
    
	final BLEHeartRate heartRate;
    Point downPoint;
    Point movePoint;
}
