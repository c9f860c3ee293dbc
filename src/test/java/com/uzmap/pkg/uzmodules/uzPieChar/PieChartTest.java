/*
 * Checks the pie chart end to end. It opens a chart with three slices through the module, draws it
 * into a bitmap and reads pixel colours at set angles, and sends touches at points on a circle
 * inside the chart. Results come from the module callbacks, and slice angles come from the chart's
 * private element list through reflection. Angles follow the canvas, where 0° is right and 90° is
 * straight down.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartTest {

	/**
	 * Values 3, 1 and 2 total 6, so the slices should sweep 180°, 60° and 120°. The colours are
	 * given in short hex, long hex and rgba form.
	 */
	private static final String DATA = "[{\"value\":3,\"color\":\"#f00\"},{\"value\":1,\"color\":\"#00ff00\"},"
			+ "{\"value\":2,\"color\":\"rgba(0,0,255,1)\",\"title\":\"B\"}]";

	private final List<JSONObject> results = new ArrayList<>();
	private PieChart chart;
	private Bitmap bitmap;

	private void open(String data) throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		UZWebView page = new UZWebView(activity);
		activity.setContentView(page);
		new UzPieChar(page).jsmethod_open(new UZModuleContext(new JSONObject("{\"x\":150,\"y\":120,\"radius\":100,"
				+ "\"title\":\"Total\",\"subTitle\":\"2026\",\"center\":{\"bg\":\"#ffffff\"},\"data\":" + data + "}"),
				results::add));
		chart = (PieChart) page.getChildAt(0);
		// Layout runs when the looper idles, so the width is known before draw creates the bitmap.
		shadowOf(Looper.getMainLooper()).idle();
		draw();
	}

	private void draw() {
		bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
	}

	/** The point at the given canvas angle (0 is right, 90 is down), at a share of the radius. */
	private float[] at(double degrees, double share) {
		// The radius in pixels. The view is 2r wide, so the centre in view coordinates is (r, r).
		int r = chart.getRadius();
		return new float[] { (float) (r + share * r * Math.cos(Math.toRadians(degrees))),
				(float) (r + share * r * Math.sin(Math.toRadians(degrees))) };
	}

	private int pixel(double degrees) {
		// At 0.8 of the radius the pixel shows the slice colour, clear of the white centre checked
		// at r/6 above the middle.
		float[] p = at(degrees, 0.8);
		return bitmap.getPixel((int) p[0], (int) p[1]);
	}

	private void touch(int action, double degrees) {
		// Touches fall at 0.6 of the radius, inside the chart circle.
		float[] p = at(degrees, 0.6);
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
	}

	@SuppressWarnings("unchecked")
	private List<Element> elements() throws Exception {
		// mElements is private, so the laid-out angles are read by reflection, and renaming that
		// field breaks these tests.
		Field field = PieChart.class.getDeclaredField("mElements");
		field.setAccessible(true);
		return (List<Element>) field.get(chart);
	}

	private void assertCallback(int index, String percent, String eventType) throws Exception {
		JSONObject last = results.get(results.size() - 1);
		// Each test opens the first chart of a new module, so the id is 0.
		assertEquals(0, last.getInt("id"));
		assertEquals(index, last.getInt("index"));
		assertEquals(percent, last.getString("percent"));
		assertEquals(eventType, last.getString("eventType"));
	}

	@Test
	public void openPlacesProportionalSlicesAndReportsBottomSlice() throws Exception {
		open(DATA);
		int r = chart.getRadius();
		// A radius of 100 dip is r pixels, so x 150 dip becomes 150*r/100 pixels, and the left
		// edge is one radius less.
		assertEquals(150 * r / 100 - r, chart.getLeft());
		assertEquals(120 * r / 100 - r, chart.getTop());
		assertEquals(2 * r, chart.getWidth());
		int[] sweeps = { 180, 60, 120 };
		for (int i = 0; i < sweeps.length; i++) {
			assertEquals(sweeps[i], elements().get(i).getSweepAngle());
		}
		// Sweeps of 180, 60 and 120 starting at 0° put slice 0 on 0°–180°, slice 1 on 180°–240°
		// and slice 2 on 240°–360°, so 90°, 210° and 300° fall in each slice in turn.
		assertEquals(Color.RED, pixel(90));
		assertEquals(Color.GREEN, pixel(210));
		assertEquals(Color.BLUE, pixel(300));
		assertEquals(Color.WHITE, bitmap.getPixel(r, r - r / 6));

		assertEquals(1, results.size());
		// Opening reports the slice at the bottom, slice 0, and 3 of 6 gives a percent of 50.
		assertCallback(0, "50", "open");
		assertEquals(3, results.get(0).getDouble("value"), 0);
		// Drawing again must not send a second open callback.
		draw();
		assertEquals(1, results.size());
	}

	@Test
	public void tapReportsSliceAndTurnsItsMiddleToTheBottom() throws Exception {
		open(DATA);
		// The touch goes down at 300°, inside slice 2. The half-degree move is still expected to
		// count as a tap.
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 300.5);
		touch(MotionEvent.ACTION_UP, 300.5);
		assertEquals(2, results.size());
		// 2 of 6 is reported as 33.33.
		assertCallback(2, "33.33", "click");

		Element tapped = elements().get(2);
		long end = System.currentTimeMillis() + 5000;
		// The turn runs on the main looper over time, so this polls until slice 2's middle reaches
		// 90° and gives up after 5 s. Slice 2 starts at 240° and sweeps 120°, so its middle must
		// move from 300° to 90°.
		while (tapped.getStartAngle() + tapped.getSweepAngle() / 2 != 90 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Lets any pending looper work run before checking that the angle has settled.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, tapped.getStartAngle() + tapped.getSweepAngle() / 2);
		draw();
		assertEquals(Color.BLUE, pixel(90));
	}

	@Test
	public void dragTurnsWithTheFingerAndReportsBottomSliceOnRelease() throws Exception {
		open(DATA);
		// Dragging from 0° through 90° to 135° turns the chart about 135° clockwise, and integer
		// angles allow 134 or 135. Slice 2 then covers about 15°–135°, which holds the bottom, so
		// it is the slice reported.
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 90);
		touch(MotionEvent.ACTION_UP, 135);
		int start = elements().get(0).getStartAngle();
		assertTrue("turned " + start, start == 134 || start == 135);
		assertCallback(2, "33.33", "rotation");

		// Across the top, where the touch angle jumps from -180° to 180°, a quarter turn stays a
		// quarter turn.
		touch(MotionEvent.ACTION_DOWN, 225);
		touch(MotionEvent.ACTION_MOVE, 315);
		touch(MotionEvent.ACTION_UP, 315);
		int turned = elements().get(0).getStartAngle() - start;
		assertTrue("turned " + turned, turned == 89 || turned == 90);
		assertEquals("rotation", results.get(results.size() - 1).getString("eventType"));
	}

	@Test
	public void emptyChartShowsCentreAndSendsNoCallback() throws Exception {
		// With no slices only the centre is drawn, and neither opening nor a tap sends a callback.
		open("[]");
		int r = chart.getRadius();
		assertEquals(Color.WHITE, bitmap.getPixel(r, r - r / 6));
		touch(MotionEvent.ACTION_DOWN, 90);
		touch(MotionEvent.ACTION_UP, 90);
		assertTrue(results.isEmpty());
	}
}
