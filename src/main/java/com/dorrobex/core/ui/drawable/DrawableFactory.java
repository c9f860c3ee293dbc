/*
 * Builds a state-list background by type number. Only type 5 gets states, a checked colour plus a
 * fallback, and any other type returns an empty drawable.
 */
package com.dorrobex.core.ui.drawable;

import android.graphics.drawable.ColorDrawable;

import com.dorrobex.core.ui.drawable.state.StateDrawable;

/**
 * 按类型编号创建背景
 */
public class DrawableFactory {

	/** 单选项：选中为浅蓝，未选中为浅灰，文字均清晰可读 */
	private static final int RADIO_CHECKED = 0xFF90CAF9;

	private static final int RADIO_UNCHECKED = 0xFFEEEEEE;

	public static StateDrawable create(int type) {
		StateDrawable drawable = new StateDrawable();
		if (type == 5) {
			// The checked entry must come first, because a state list uses the first matching
			// entry and the empty set added next matches every state.
			drawable.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(RADIO_CHECKED));
			drawable.addState(new int[0], new ColorDrawable(RADIO_UNCHECKED));
		}
		return drawable;
	}
}
