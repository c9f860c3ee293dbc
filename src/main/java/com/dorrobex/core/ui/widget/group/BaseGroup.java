/*
 * Plain LinearLayout kept as the common base for container views, with no behaviour of its own.
 */
package com.dorrobex.core.ui.widget.group;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 容器基类
 */
public class BaseGroup extends LinearLayout {

	public BaseGroup(Context context) {
		super(context);
	}
}
