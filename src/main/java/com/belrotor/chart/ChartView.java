/*
 * Draws a scrolling line chart of MeasureData primary values: a framed grid with labelled levels
 * and dashed interior lines, then a polyline in lineColor with a value label at each end of each
 * segment. addPoint appends a point and moves the window so the newest countPerPage points show,
 * while setStartIndex and setStartIndexOffset let a caller scroll. onMeasure derives chartWidth,
 * chartHeight and countPerPage from the measured size, and onDraw draws grid then series, with
 * drawSeries folding the pending offset into startIndex.
 */
package com.belrotor.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.belrotor.measure.MeasureData;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {

	private static String logTag = ChartView.class.getName();
	private int measuredWidth;
	private int measuredHeight;

	private int chartHeight = 180;
	private int chartWidth = 400;
	private int leftMargin = 80;
	private int spareMargin = 20;
	private int topMargin = 50;
	private int bottomMargin = 200;
	private int labelOffset = this.leftMargin - 10;

	private int yDivisions = 8;
	
	private int xInterval = 40;

	private int yStep = 20;
	/**
	 * With the defaults this is 20 * 8 = 160, so the axis runs from 160 down to 0.
	 */
	private int maxValue = yStep * yDivisions;

	/**
	 * Starts at 400 / 40 = 10 and is recomputed in onMeasure from the real width.
	 */
	private int countPerPage = this.chartWidth / this.xInterval;

	private int startIndex = 0;
	/**
	 * Pending scroll delta, applied and cleared by the next drawSeries.
	 */
	private int startOffset = 0;
	private int maxWidth = 580;
	private int maxHeight = 400;
	
	/**
	 * When true, labels show values truncated to whole numbers; otherwise the full float text.
	 */
	private boolean displayFlag = false; 
	
	private int axisColor = Color.BLACK;
	private int lineColor = Color.RED;

	/**
	 * Holds MeasureData items; drawSeries casts each one.
	 */
	private List points = new ArrayList();
	private WindowManager windowManager;
	private int displayWidth;
	private int displayHeight;

	public ChartView(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		this.displayWidth=size.x;
		this.displayHeight=size.y;
		//adaptive layout
		this.maxWidth=this.displayWidth;
		// Integer division runs first, so a 1920-pixel display gives 1920 / 5 * 3 = 1152.
		this.maxHeight=this.displayHeight/5*3;
	}

	/**
	 * Clamps the value to [maxValue - yStep * yDivisions, maxValue] and maps it linearly so
	 * maxValue sits at topMargin and the minimum at topMargin + chartHeight; with the defaults, 60
	 * gives (160 - 60) / 20 * 22.5 + 50 = 162.5.
	 */
	private float valueToY(float value) {
		float tempValue;
		if (value >= this.maxValue) {
			value = this.maxValue;
		}
		float tempMin = this.maxValue - this.yStep * this.yDivisions;
		if (value <= tempMin) {
			value = tempMin;
		}
		tempValue = this.maxValue - value;
		float mod=tempValue % this.yStep;
		float height = (float) this.chartHeight / this.yDivisions;
		return tempValue / this.yStep * height + this.topMargin;
	}

	/**
	 * Under EXACTLY the given size minus padding is used; otherwise maxWidth or maxHeight minus
	 * padding, capped at the given size under AT_MOST, so a maxWidth of 1080 under AT_MOST 500
	 * with no padding yields 500.
	 */
	private int measureDimension(int measureSpec, boolean isWidth) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		int padding;
		if (isWidth) {
			padding = getPaddingLeft() + getPaddingRight();
		} else {
			padding = getPaddingTop() + getPaddingBottom();
		}
		if (mode == MeasureSpec.EXACTLY) {
			result = size - padding;
		} else {
			if (isWidth) {
				result = this.maxWidth - padding;
			} else {
				result = this.maxHeight - padding;
			}
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}
		return result;
	}

	private void drawGrid(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(this.axisColor);
		paint.setStyle(Paint.Style.STROKE);
		Rect rect = new Rect(this.leftMargin, this.topMargin, this.leftMargin
				+ this.chartWidth, this.topMargin + this.chartHeight);
		canvas.drawRect(rect, paint);

		Path path = new Path();
		path.moveTo(10, 420);
		path.lineTo(10, 300);
		paint.setStyle(Paint.Style.FILL);
		// With leftMargin 80 the label text size is 80 / 5 * 2 = 32.
		paint.setTextSize(this.leftMargin / 5 * 2);
		paint.setAntiAlias(true);
		for (int i = 0; i <= this.yDivisions; i++) {
			// Labels step down from maxValue by yStep; x is 80 - 70 - 8 = 2 with the defaults,
			// since labelOffset was fixed from the initial leftMargin.
			canvas.drawText("+" + (this.maxValue - this.yStep * i),
					this.leftMargin - this.labelOffset-this.yDivisions, this.topMargin
							+ (float) this.chartHeight / this.yDivisions * i, paint);
		}

		Path dashPath = new Path();
		float[] intervals = new float[] { 2, 2, 2, 2 };
		float phase = 1;
		DashPathEffect effect = new DashPathEffect(intervals, phase);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
		paint.setPathEffect(effect);
		// Only the interior levels are dashed, because the frame rectangle already marks the top
		// and bottom.
		for (int i = 1; i < this.yDivisions; i++) {
			dashPath.moveTo(this.leftMargin, this.topMargin + (float) this.chartHeight
					/ this.yDivisions * i);
			dashPath.lineTo(this.leftMargin + this.chartWidth, this.topMargin
					+ (float) this.chartHeight / this.yDivisions * i);
			canvas.drawPath(dashPath, paint);
		}
	}

	/**
	 * Needs at least two points. Each segment prints its start and end values, so interior values
	 * are drawn twice. After drawing, the pending offset is folded into startIndex and cleared.
	 */
	private void drawSeries(Canvas canvas) {

		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setTextSize(this.leftMargin / 5);

		float currentX = this.leftMargin;
		if (this.points.size() >= 2) {
			//draw lines between two points.
			for (int i = this.startIndex+this.startOffset; i < this.points.size() - 1; i++) {
				MeasureData md1 = (MeasureData) this.points.get(i);
				MeasureData md2 = (MeasureData) this.points.get(i + 1);
				float value1 = md1.getPrimary();
				float value2 = md2.getPrimary();
				float y1 = valueToY(value1);
				float y2 = valueToY(value2);
				// Each segment spans xInterval pixels, the first starting at leftMargin.
				float x2 = currentX + this.xInterval;
				paint.setColor(this.lineColor);
				canvas.drawLine(currentX, y1, x2, y2, paint);
				paint.setColor(Color.BLACK);
				String v1, v2;
				if (this.displayFlag){
					// intValue truncates toward zero, so 98.7 is printed as "98".
					v1=String.valueOf(((Float) value1).intValue());
					v2=String.valueOf(((Float) value2).intValue());
				} else {
					v1=Float.toString(value1);
					v2=Float.toString(value2);
				}
				canvas.drawText(v1, currentX + 3, y1 - 1,
						paint);
				canvas.drawText(v2, x2 + 3, y2 - 1, paint);
				currentX += this.xInterval;
			}
			this.startIndex+=this.startOffset;
			this.startOffset=0;
		}
	}

	public void clear() {
		this.points.clear();
		invalidate();

	}

	/**
	 * The new xInterval and bottomMargin reach countPerPage and chartHeight only at the next
	 * onMeasure, and this call does not request a redraw; the axis minimum becomes maxValue - 8 *
	 * yStep.
	 */
	public void setChartLayout(int topMargin, int bottomMargin, int maxValue,
			int yStep, int xInterval) {
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		this.maxValue = maxValue;
		this.yStep = yStep;
		this.xInterval = xInterval;
	}

	/**
	 * countPerPage must be nonzero, or the division below throws ArithmeticException.
	 */
	public void addPoint(MeasureData md) {
		// Adding a point discards any scroll offset not yet applied by a draw.
		this.startOffset=0;
		this.points.add(md);
		if (this.points.size() / this.countPerPage > 0) {
			// With a page of 10 and 12 points this sets startIndex to 2, so drawSeries draws the 9
			// segments from index 2 to 11.
			this.startIndex = this.points.size() - this.countPerPage;
		}
		invalidate();
	}

	public int getCountPerPage() {
		return this.countPerPage;
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	public int getXInterval() {
		return xInterval;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The grid is drawn first so the series line lies over it.
		drawGrid(canvas);
		drawSeries(canvas);
	}

	@SuppressWarnings("unused")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		this.measuredWidth = measureDimension(widthMeasureSpec, true);
		this.measuredHeight = measureDimension(heightMeasureSpec, false);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		// The chart takes all width right of leftMargin; a 1080 by 1152 measure gives chartWidth
		// 1000, chartHeight 1152 - 50 - 200 = 902 and countPerPage 1000 / 40 = 25.
		this.chartWidth = this.measuredWidth - this.leftMargin;
		this.chartHeight = this.measuredHeight - this.topMargin
				- this.bottomMargin;
		this.countPerPage = this.chartWidth / this.xInterval;

	}

	public void setAxisColor(int axisColor) {
		this.axisColor = axisColor;
	}
	
	public void setDisplayFlag(boolean displayFlag) {
		this.displayFlag = displayFlag;
	}
	
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * A non-positive index, or a list that fits on one page, yields 0; otherwise a positive index
	 * is stored as given, and no redraw is requested.
	 */
	public void setStartIndex(int inputIndex) {
		Log.d(logTag, String.format("Original InputIndex=%d, CurrentIndex=%d", inputIndex, this.startIndex));
		if (inputIndex <= 0)
			this.startIndex = 0;
		if (this.points.size() <= this.countPerPage) {
			this.startIndex = 0;
		} else if (inputIndex > 0) {
			this.startIndex = inputIndex;
		}
		Log.d(logTag, String.format("Current InputIndex=%d, CurrentIndex=%d", inputIndex, this.startIndex));
	}

	/**
	 * Clamps the offset to [-startIndex, size - countPerPage - startIndex] so startIndex plus
	 * offset stays within [0, size - countPerPage]; with 30 points, a page of 25 and startIndex 5,
	 * a request of -8 becomes -5. The offset is 0 whenever all points fit on one page.
	 */
	public void setStartIndexOffset(int requestedOffset) {
		int offset = 0;
		int minOffset = -this.startIndex;
		int maxOffset = 0;
		if (this.points.size() > this.countPerPage) {
			maxOffset = this.points.size() - this.countPerPage - this.startIndex;
			offset = requestedOffset;
			if (offset < minOffset) offset = minOffset;
			if (offset > maxOffset) offset = maxOffset;
		}
		
		this.startOffset=offset;
	}

}
