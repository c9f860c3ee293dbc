/*
 * Gives a view a freshly generated ID only when it has none, and leaves existing IDs untouched.
 */
package com.dorrobex.core.view;

import android.view.View;

public class ViewHelper {

	/**
	 * 没有ID的视图自动生成ID
	 */
	public static void setupView(View view) {
		if (view.getId() == View.NO_ID) {
			view.setId(View.generateViewId());
		}
	}
}
