/*
 * Stores a view's name, component info and event dispatcher as keyed tags on the view itself, so
 * any code holding the view can read them back. Each getter casts the tag and returns null when it
 * was never set. A value of another type stored under the same key would make the cast throw.
 */
package com.dorrobex.core.ui;

import android.view.View;

import com.dorrobex.core.event.EventDispatcher;
import com.dorrobex.core.model.ComponentInfo;
import com.app.hpc.R;

/**
 * 保存在视图标签中的组件数据
 */
public class ViewTags {

	public static String getName(View view) {
		return (String) view.getTag(R.id.view_tag_name);
	}

	public static void setName(View view, String name) {
		view.setTag(R.id.view_tag_name, name);
	}

	public static ComponentInfo getComponentInfo(View view) {
		return (ComponentInfo) view.getTag(R.id.view_tag_component_info);
	}

	public static void setComponentInfo(View view, ComponentInfo info) {
		view.setTag(R.id.view_tag_component_info, info);
	}

	public static EventDispatcher getEventDispatcher(View view) {
		return (EventDispatcher) view.getTag(R.id.view_tag_event_dispatcher);
	}

	public static void setEventDispatcher(View view, EventDispatcher dispatcher) {
		view.setTag(R.id.view_tag_event_dispatcher, dispatcher);
	}
}
