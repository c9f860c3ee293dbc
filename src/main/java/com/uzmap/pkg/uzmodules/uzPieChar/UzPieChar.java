/*
 * Module method that opens a pie chart. It reads the centre, radius, titles and slices from the
 * call's JSON, builds and configures a PieChart, and inserts it into the current window in a
 * square box around the centre. Each chart takes the next number from a counter kept per module
 * instance, starting at 0.
 */
package com.uzmap.pkg.uzmodules.uzPieChar;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UzPieChar extends UZModule {

	private int mNextId;

	public UzPieChar(UZWebView webView) {
		super(webView);
	}

	/**
	 * 打开饼图：x、y为圆心，radius为半径（dip）
	 */
	public void jsmethod_open(UZModuleContext moduleContext) {
		// x and y default to the radius, so a chart opened without a position sits flush with the
		// top-left corner.
		int radiusDip = moduleContext.optInt("radius", 100);
		int radius = UZUtility.dipToPix(radiusDip);
		int x = UZUtility.dipToPix(moduleContext.optInt("x", radiusDip));
		int y = UZUtility.dipToPix(moduleContext.optInt("y", radiusDip));
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);

		List<Element> elements = new ArrayList<Element>();
		JSONArray data = moduleContext.optJSONArray("data");
		// A missing data array leaves the list empty and gives a chart with no slices.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			// The value defaults to 0 and the colours to the given hex strings. A title that is
			// absent or JSON null becomes null.
			elements.add(new Element(item.optDouble("value", 0),
					UZUtility.parseCssColor(item.optString("color", "#888888")),
					item.isNull("title") ? null : item.optString("title"),
					UZUtility.parseCssColor(item.optString("titleColor", "#ffffff")), item.optInt("titleSize", 12)));
		}

		PieChart pieChart = new PieChart(context());
		pieChart.initParams(moduleContext, mNextId++, radius, moduleContext.optString("title", ""),
				moduleContext.optString("subTitle", ""), elements);
		pieChart.init();
		pieChart.setCenterX(x);
		pieChart.setCenterY(y);
		pieChart.setFixedOn(fixedOn);
		pieChart.setFixed(fixed);

		// The box is 2*radius square and offset by the radius, so a radius of 100 px at x 150 px
		// gives a leftMargin of 50.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(radius * 2, radius * 2);
		params.leftMargin = x - radius;
		params.topMargin = y - radius;
		insertViewToCurWindow(pieChart, params, fixedOn, fixed);
	}
}
