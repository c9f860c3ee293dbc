/*
 * Holds the Android context in which components build their views; BaseComponent reads it through
 * getContext.
 */
package com.dorrobex.core;

import android.content.Context;

/**
 * 组件运行环境：组件在其Context中创建视图
 */
public class ComponentEnvironment {

	private final Context context;

	public ComponentEnvironment(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
