// Stand-in for the APICloud app engine's utilities: written for this project, not the engine's code.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;

public class UZUtility {

	public static int dipToPix(int dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Reads "#rgb", "#rrggbb" and "rgba(r,g,b,a)" with a from 0 to 1.
	 */
	public static int parseCssColor(String css) {
		String color = css.trim();
		if (color.startsWith("rgba(")) {
			String[] parts = color.substring(5, color.length() - 1).split(",");
			return Color.argb(Math.round(Float.parseFloat(parts[3].trim()) * 255), Integer.parseInt(parts[0].trim()),
					Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		}
		if (color.length() == 4) {
			color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3)
					+ color.charAt(3);
		}
		return Color.parseColor(color);
	}
}
