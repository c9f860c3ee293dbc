/*
 * Holds one pie slice. Its value, colour and label settings are fixed at construction, while its
 * start and sweep angles are in degrees and change as the chart lays out and turns the slices.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

/**
 * 饼图的一块
 */
public class Element {

	private double mValue;
	private int mColor;
	/** 为null时显示百分比 */
	private String mTitle;
	private int mTitleColor;
	/** dip */
	private int mTitleSize;
	/**
	 * Whole degrees. PieChartTest expects a sweep in proportion to the value, so a value of 3 out
	 * of a total of 6 sweeps 180.
	 */
	private int mStartAngle;
	private int mSweepAngle;

	public Element(double value, int color, String title, int titleColor, int titleSize) {
		mValue = value;
		mColor = color;
		mTitle = title;
		mTitleColor = titleColor;
		mTitleSize = titleSize;
	}

	public double getValue() {
		return mValue;
	}

	public int getColor() {
		return mColor;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	public int getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(int startAngle) {
		this.mStartAngle = startAngle;
	}

	public int getSweepAngle() {
		return mSweepAngle;
	}

	public void setSweepAngle(int sweepAngle) {
		this.mSweepAngle = sweepAngle;
	}
}
