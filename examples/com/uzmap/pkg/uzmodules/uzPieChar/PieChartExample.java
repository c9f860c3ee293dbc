/*
 * Opens a pie chart from JSON the way a page would, lets the main looper run so the chart view is
 * laid out, and draws it once into an off-screen bitmap. It then taps a point on the right half of
 * the chart, and waits and idles the looper so the turn that follows a tap can run. Finally it
 * drags a finger from the right of centre towards the bottom. Each callback the module sends is
 * printed.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The page's part: opens a chart, draws it, taps a slice and drags it round.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartExample {

	/**
	 * Sends a single-pointer event at chart-local pixel coordinates, using the same time as both
	 * down time and event time.
	 */
	private static void touch(PieChart chart, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		UZWebView page = new UZWebView(activity);
		activity.setContentView(page);
		new UzPieChar(page).jsmethod_open(new UZModuleContext(new JSONObject("{\"x\":160,\"y\":160,\"radius\":120,"
				+ "\"title\":\"Fruit\",\"subTitle\":\"kg\",\"center\":{\"r\":40},\"data\":["
				+ "{\"value\":5,\"color\":\"#e53935\"},{\"value\":3,\"color\":\"#43a047\",\"title\":\"Pear\"},"
				+ "{\"value\":2,\"color\":\"rgba(30,136,229,1)\"}]}"),
				result -> System.out.println("callback: " + result)));
		// Idled before reading the child so layout has run. A zero width would make createBitmap
		// throw.
		shadowOf(Looper.getMainLooper()).idle();
		PieChart chart = (PieChart) page.getChildAt(0);
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

		// Coordinates are in chart pixels with the centre at (r, r), so (1.5r, 0.8r) is right of
		// centre and slightly above it.
		int r = chart.getRadius();
		touch(chart, MotionEvent.ACTION_DOWN, r * 1.5f, r * 0.8f);
		touch(chart, MotionEvent.ACTION_UP, r * 1.5f, r * 0.8f);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		// The drag starts right of centre, passes below it and ends left of it, which is a
		// clockwise turn on screen.
		touch(chart, MotionEvent.ACTION_DOWN, r * 1.6f, r);
		touch(chart, MotionEvent.ACTION_MOVE, r, r * 1.6f);
		touch(chart, MotionEvent.ACTION_UP, r * 0.4f, r);
	}
}
