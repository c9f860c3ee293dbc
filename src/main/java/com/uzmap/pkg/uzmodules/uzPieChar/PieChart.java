/*
 * Draws a pie chart with a filled centre disc that holds a title and subtitle. Slice angles are
 * proportional to their values, and each slice carries a label. The chart reports either the slice
 * at the bottom or the tapped slice to the module context as JSON. initParams and then init must
 * run before the first draw, because init creates the paint, the arc rectangle and the slice
 * angles that onDraw reads. Dragging shifts every slice's start angle by whole degrees; a tap
 * reports the slice under the finger and turns its middle to 90°, the bottom, through handler
 * messages. All drawing and hit-testing treat (mRadius, mRadius) as the centre.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PieChart extends View {

	/**
	 * Slices in drawing order; layout and rotation rewrite their start and sweep angles in place,
	 * in canvas degrees clockwise from the right.
	 */
	private List<Element> mElements;
	private int mCenterX;
	private int mCenterY;
	private int mRadius;
	private Paint mPaint;
	/** 圆弧绘制范围 */
	private RectF mDrawRange;
	/**
	 * Always gives two decimals, which getPercent then trims.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("###.00");
	/** 旋转起始点 */
	private double mStartAngle;
	/** 旋转终点 */
	private double mEndAngle;
	/**
	 * Touch-down angle in radians, while mStartAngle follows the last point that produced a
	 * whole-degree turn; once they differ the gesture counts as a drag.
	 */
	private double mTmpStartAngle;
	/**
	 * Makes the first onDraw send one "open" event.
	 */
	private boolean isFirst = true;

	private int mTitleSize;
	private int mSubTitleSize;

	private String mTitle;
	private String mSubTitle;
	private String mTitleColor;
	private String mSubTitleColor;
	/**
	 * Centre disc radius in pixels; a third of mRadius unless the "center" object sets r.
	 */
	private double mCenterR;
	private String mCenterBg;
	private boolean isClick = true;
	// No slice has been turned to the bottom yet.
	private int mClickRotateIndex = -1;
	/**
	 * Degrees the current tap animation turns, its sign giving the direction.
	 */
	private int mRotateAngle;
	/**
	 * Bumped for each tap animation and carried in every message's arg1.
	 */
	private int mRotateRound;
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds the
	 * view, not on the sleeping worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message turns the chart one degree in the direction of mRotateAngle. Steps of an
			// earlier tap's turn are dropped once a newer tap has started its own.
			if (msg.arg1 != mRotateRound) {
				return;
			}
			resetElementsStartAngle(mRotateAngle > 0 ? 1 : -1);
			invalidate();
		}
	};
	private UZModuleContext mModuleContext;
	private int mId;
	/**
	 * Nothing in this class reads mFixed, mFixedOn, mCenterX or mCenterY beyond their getters and
	 * setters.
	 */
	private boolean mFixed;
	private String mFixedOn;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must precede init, which sizes the arc rectangle from mRadius; radius 90 gives a 30 pixel
	 * centre disc unless "center" overrides it.
	 */
	public void initParams(UZModuleContext moduleContext, int id, int radius, String title, String subTitle,
			List<Element> elements) {
		mModuleContext = moduleContext;
		mId = id;
		mRadius = radius;
		mCenterR = mRadius / 3.0;
		mTitle = title;
		mSubTitle = subTitle;
		mElements = elements;
		mTitleSize = UZUtility.dipToPix(12);
		mSubTitleSize = UZUtility.dipToPix(12);
		mCenterBg = "#ffffff";
		mTitleColor = "#000000";
		mSubTitleColor = "#696969";
		if (!moduleContext.isNull("center")) {
			initCenterParams(moduleContext.optJSONObject("center"));
		}

	}

	/**
	 * Title and subtitle come from the object only when the given ones are empty; r is in dip, and
	 * the other defaults match those set in initParams.
	 */
	private void initCenterParams(JSONObject jsonObject) {
		if (mTitle.isEmpty()) {
			mTitle = jsonObject.optString("title", "标题");
		}

		if (mSubTitle.isEmpty()) {
			mSubTitle = jsonObject.optString("subTitle", "子标题");
		}

		if (!jsonObject.isNull("r")) {
			mCenterR = UZUtility.dipToPix(jsonObject.optInt("r"));
		} else {
			mCenterR = mRadius / 3.0;
		}

		mTitleSize = UZUtility.dipToPix(jsonObject.optInt("titleSize", 12));
		mSubTitleSize = UZUtility.dipToPix(jsonObject.optInt("subTitleSize", 12));

		mCenterBg = jsonObject.optString("bg", "#ffffff");
		mTitleColor = jsonObject.optString("titleColor", "#000000");
		mSubTitleColor = jsonObject.optString("subTitleColor", "#696969");
	}

	/**
	 * 初始化绘制区域
	 */
	public void resetDrawRange() {
		// Call after setRadius so arcs and hit-testing wedges match the new size.
		mDrawRange = new RectF(0, 0, mRadius * 2, mRadius * 2);
	}

	public void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mDrawRange = new RectF(0, 0, mRadius * 2, mRadius * 2);
		// A list passed to setElements keeps whatever angles its elements hold until
		// initElementAngle runs again.
		initElementAngle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The disc painted over the sectors makes the hole, and text goes on top.
		drawSectors(canvas);
		drawCenter(canvas);
		drawCenterTitle(canvas);
		drawPercent(canvas);
		if (isFirst) {
			callBack("open");
			isFirst = false;
		}

	}

	private void callBack(String eventType) {
		// An empty chart has no slice to report.
		if (mElements.isEmpty()) {
			return;
		}
		// A point straight below the centre, halfway out: radius 100 gives (100, 150), so the
		// slice at 90° is reported.
		int currentIndex = getCurrentIndex(mRadius, mRadius + mRadius / 2);
		rotateCallBack(mId, currentIndex, getPercent(mElements.get(currentIndex)).replace("%", ""),
				mElements.get(currentIndex).getValue(), eventType);
	}

	private void clickCallBack(int clickIndex) {
		if (mElements.isEmpty()) {
			return;
		}
		rotateCallBack(mId, clickIndex, getPercent(mElements.get(clickIndex)).replace("%", ""),
				mElements.get(clickIndex).getValue(), "click");
	}

	/**屏蔽父视图响应事件**/
	private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
		ViewParent parentView = getParent();
		if (parentView != null) {
			parentView.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps scrolling parents from taking the drag; returning true below keeps move and up
		// events coming here.
		requestParentDisallowInterceptTouchEvent(true);
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartAngle = caculateAngle(x, y, mRadius);
			mTmpStartAngle = mStartAngle;
			break;
		case MotionEvent.ACTION_MOVE:
			onRotate(x, y);
			// onRotate moves mStartAngle only after a whole degree, so jitter under one degree
			// still counts as a tap.
			if (mTmpStartAngle != mStartAngle) {
				isClick = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			onRotate(x, y);
			if (isClick) {
				// Points outside every wedge, such as the square's corners, fall back to index 0.
				int index = getCurrentIndex((int) x, (int) y);
				clickCallBack(index);
				// Tapping the same slice again reports the click but does not animate again.
				if (mClickRotateIndex != index) {
					Log.e("mClickRotateIndex != index", mClickRotateIndex + "****" + index);
					clickRotate(index);
					mClickRotateIndex = index;
				}
			} else {
				callBack("rotation");
				// After a drag no slice is known to be at the bottom.
				mClickRotateIndex = -1;
			}
			isClick = true;

			break;
		}
		return true;
	}

	private void clickRotate(int clickIndex) {
		if (mElements.isEmpty()) {
			return;
		}
		Element pieElement = mElements.get(clickIndex);
		// Java's % keeps the sign, so a negative start stays negative and only values above 360
		// are folded: start 0, sweep 90 gives centre 45 and a 45° turn; start -30, sweep 60 gives
		// centre 0 and a 90° turn.
		int centerAngle = pieElement.getStartAngle() % 360 + pieElement.getSweepAngle() / 2;
		Log.e("centerAngle", centerAngle + "");
		centerAngle = centerAngle > 360 ? centerAngle - 360 : centerAngle;
		mRotateAngle = 90 - centerAngle;
		// A slice already at the bottom needs no turn.
		if (mRotateAngle == 0) {
			return;
		}
		final int rotateRange = mRotateAngle > 0 ? mRotateAngle : -mRotateAngle;
		// Messages from any earlier animation now carry a stale round and are dropped.
		final int round = ++mRotateRound;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// One message a degree, so the slice's middle stops exactly at 90°.
				for (int i = 0; i < rotateRange; i++) {
					try {
						mHandler.sendMessage(mHandler.obtainMessage(0, round, 0));
						// Spreads the turn over about half a second: 45 degrees gives 11 ms steps
						// after integer division.
						Thread.sleep(500 / rotateRange);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	private void drawSectors(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		// useCenter true makes each slice a wedge to the centre.
		if (!mElements.isEmpty()) {
			for (Element pieElement : mElements) {
				mPaint.setColor(pieElement.getColor());
				canvas.drawArc(mDrawRange, pieElement.getStartAngle(), pieElement.getSweepAngle(), true, mPaint);
			}
		}
	}

	private void drawCenter(Canvas canvas) {
		mPaint.setColor(UZUtility.parseCssColor(mCenterBg));
		canvas.drawCircle(mRadius, mRadius, (float) mCenterR, mPaint);
	}

	private void drawCenterTitle(Canvas canvas) {
		mPaint.setColor(UZUtility.parseCssColor(mTitleColor));
		mPaint.setTextSize(mTitleSize);
		// Shifts left by half the estimated width: "Total" measures 2.5, so at 12 px it starts 15
		// px left of centre. The title's baseline is at the centre and the subtitle's one title
		// size lower.
		canvas.drawText(mTitle, (float) (mRadius - mTitleSize * getLength(mTitle) / 2), mRadius, mPaint);
		mPaint.setColor(UZUtility.parseCssColor(mSubTitleColor));
		mPaint.setTextSize(mSubTitleSize);
		canvas.drawText(mSubTitle, (float) (mRadius - mSubTitleSize * getLength(mSubTitle) / 2), mRadius + mTitleSize,
				mPaint);
	}

	/**
	 * Estimates width in units of text size: ideographs from U+4E00 to U+9FA5 count 1, other
	 * characters 0.5.
	 */
	public double getLength(String s) {
		double length = 0;
		for (int i = 0; i < s.length(); i++) {
			String substring = s.substring(i, i + 1);
			boolean matches = substring.matches("[\u4E00-\u9FA5]");
			if (matches) {
				length += 1;
			} else {
				length += 0.5;
			}
		}
		return length;
	}

	private void drawPercent(Canvas canvas) {
		float x;
		float y;
		if (!mElements.isEmpty()) {
			for (Element pieElement : mElements) {
				// Labels sit midway across the ring at the slice's middle angle: r 150 and centre
				// 50 give a 100 px label radius.
				x = (float) (((mRadius - mCenterR) / 2 + mCenterR)
						* Math.cos(Math.PI * (pieElement.getStartAngle() + pieElement.getSweepAngle() / 2) / 180))
						+ mRadius;
				y = (float) (((mRadius - mCenterR) / 2 + mCenterR)
						* Math.sin(Math.PI * (pieElement.getStartAngle() + pieElement.getSweepAngle() / 2) / 180))
						+ mRadius;
				mPaint.setColor(pieElement.getTitleColor());
				mPaint.setTextSize(UZUtility.dipToPix(pieElement.getTitleSize()));
				// Chord across the slice at the outer edge: sweep 10° and radius 100 give about
				// 17.4 px, too narrow for 30 px text, so the label is skipped; a full 360° slice
				// is exempt because sin 180° is 0.
				float boundHeight = (float) (Math.sin(Math.PI * (pieElement.getSweepAngle() / 2) / 180) * mRadius * 2);
				if (boundHeight < mPaint.getTextSize() && pieElement.getSweepAngle() != 360) {
					continue;
				}
				
				if (pieElement.getTitle() == null) {
					
					String percent = getPercent(pieElement);
					// Percent strings are offset as if each character were half the text size
					// wide; titles as if each were a full size wide.
					canvas.drawText(percent, x - mPaint.getTextSize() * percent.length() / 4, y, mPaint);
				} else {
					canvas.drawText(pieElement.getTitle(), x - mPaint.getTextSize() * pieElement.getTitle().length()
							/ 2, y, mPaint);
				}

			}
		}

	}

	/**
	 * 初始化每个元素的绘图起始角度
	 */
	public void initElementAngle() {
		// Sweeps are truncated to whole degrees, and the last slice takes the remainder, so they
		// total 360: values 1, 1, 2 give 90, 90, 180.
		double sum = getElementsValueSum();
		if (!mElements.isEmpty()) {
			int startAngle = 0;
			for (int i = 0; i < mElements.size(); i++) {
				Element pieElement = mElements.get(i);
				pieElement.setStartAngle(startAngle);
				if (i == mElements.size() - 1) {
					pieElement.setSweepAngle(360 - startAngle);
				} else {
					pieElement.setSweepAngle((int) (360 * pieElement.getValue() / sum));
				}
				startAngle += pieElement.getSweepAngle();
			}
		}
	}

	private double getElementsValueSum() {
		double sum = 0;
		if (!mElements.isEmpty()) {
			for (Element pieElement : mElements) {
				sum += pieElement.getValue();
			}
		}
		return sum;
	}

	private synchronized void onRotate(float x, float y) {
		// Under one degree, mStartAngle is left alone so small moves accumulate; a turn of 360 or
		// more is not applied but still resets the reference.
		mEndAngle = caculateAngle(x, y, mRadius);
		int rotateAngle = caculateIntAngle(mStartAngle, mEndAngle);
		if (rotateAngle >= 1 || rotateAngle <= -1) {
			if (Math.abs(rotateAngle) < 360) {
				resetElementsStartAngle(rotateAngle);
				invalidate();
			}
			mStartAngle = mEndAngle;
		}
	}

	private void resetElementsStartAngle(int angle) {
		if (!mElements.isEmpty()) {
			for (Element pieElement : mElements) {
				pieElement.setStartAngle(pieElement.getStartAngle() + angle);
			}
		}
	}

	/**
	 * Arguments go x then y, so the angle is measured from straight down towards the right: bottom
	 * 0, right π/2, top ±π.
	 */
	private double caculateAngle(float x, float y, int radius) {
		float relativeX = x - radius;
		float relativeY = y - radius;
		return Math.atan2(relativeX, relativeY);
	}

	private int getCurrentIndex(int x, int y) {
		int index = 0;
		for (int i = 0; i < mElements.size(); i++) {
			Element e = mElements.get(i);
			Region re = new Region();
			Path path = new Path();
			path.moveTo(mRadius, mRadius);
			path.lineTo((float) (mRadius + mRadius * Math.cos(Math.PI * e.getStartAngle() / 180)),
					(float) (mRadius + mRadius * Math.sin(Math.PI * e.getStartAngle() / 180)));
			path.arcTo(mDrawRange, e.getStartAngle(), e.getSweepAngle());
			path.close();
			re.setPath(path, new Region(0, 0, mRadius * 2, mRadius * 2));

			if (re.contains(x, y)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Fraction of the circle by sweep: 90° gives 0.25; an empty list gives 0.
	 */
	private double getCurrentPercent(int index) {
		if (!mElements.isEmpty()) {
			Element currentElement = mElements.get(index);
			return currentElement.getSweepAngle() * 1.0 / 360;
		}
		return 0;
	}

	private String getPercent(Element pieElement) {
		// 1 of 3 gives "33.33%"; 50 formats as "50.00" and trims to "50%". Trimming happens only
		// when the dot is not the first character.
		double currentPercent = pieElement.getValue() * 100 / getElementsValueSum();
		String percent = mDecimalFormat.format(currentPercent);
		if (percent.indexOf(".") > 0) {
			percent = percent.replaceAll("0+?$", "");
			percent = percent.replaceAll("[.]$", "");
		}
		return percent + "%";
	}

	/**
	 * Start minus end in degrees, so a clockwise finger gives a positive turn, matching canvas
	 * angles. Crossing the top is corrected: -170° to 170° gives 20 rather than -340.
	 */
	private int caculateIntAngle(double start, double end) {
		int rotateAngle;
		if (start < 0 && end > 0) {
			if (start < -Math.PI / 2 && end > Math.PI / 2) {
				rotateAngle = (int) ((start + 2 * Math.PI - end) * 180 / Math.PI);
			} else {
				rotateAngle = (int) ((start - end) * 180 / Math.PI);
			}
		} else if (start > 0 && end < 0) {
			if (start > Math.PI / 2 && end < -Math.PI / 2) {
				rotateAngle = (int) ((start - end - 2 * Math.PI) * 180 / Math.PI);
			} else {
				rotateAngle = (int) ((start - end) * 180 / Math.PI);
			}

		} else {
			rotateAngle = (int) ((start - end) * 180 / Math.PI);
		}
		return rotateAngle;
	}

	/**
	 * Callers pass the percent without its "%"; if the JSON cannot be built, the error is printed
	 * and no event is sent.
	 */
	private void rotateCallBack(int viewId, int index, String percent, double value, String eventType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", viewId);
			jsonObject.put("index", index);
			jsonObject.put("value", value);
			jsonObject.put("percent", percent);
			jsonObject.put("eventType", eventType);
			mModuleContext.success(jsonObject, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getFixedOn() {
		return mFixedOn;
	}

	public void setFixedOn(String fixedOn) {
		this.mFixedOn = fixedOn;
	}

	public boolean isFixed() {
		return mFixed;
	}

	public void setFixed(boolean fixed) {
		this.mFixed = fixed;
	}

	public int getCenterX() {
		return mCenterX;
	}

	public void setCenterX(int centerX) {
		this.mCenterX = centerX;
	}

	public int getCenterY() {
		return mCenterY;
	}

	public void setCenterY(int centerY) {
		this.mCenterY = centerY;
	}

	public int getRadius() {
		return mRadius;
	}

	public void setRadius(int radius) {
		this.mRadius = radius;
	}

	public void setElements(List<Element> elements) {
		this.mElements = elements;
	}

}
