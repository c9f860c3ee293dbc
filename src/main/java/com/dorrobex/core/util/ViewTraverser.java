/*
 * Walks a view tree depth-first in child order and calls the callback for every descendant of the
 * callback's type, at any depth. A container is visited before its children.
 */
package com.dorrobex.core.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 遍历容器下任意层级的视图
 */
public class ViewTraverser {

	public static void traverse(ViewGroup group, Callback callback) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			// A matching ViewGroup is reported first and then still descended into.
			if (callback.type.isInstance(child)) {
				callback.onView(child);
			}
			if (child instanceof ViewGroup) {
				traverse((ViewGroup) child, callback);
			}
		}
	}

	public abstract static class Callback {
		private final Class<?> type;

		public Callback(Class<?> type) {
			this.type = type;
		}

		public abstract void onView(View view);
	}
}
