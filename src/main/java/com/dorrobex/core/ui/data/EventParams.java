/*
 * Carries an event's named values in a HashMap, where a repeated name overwrites the earlier value
 * and an unknown name reads as null. It also carries the optional info of the component that
 * raised the event.
 */
package com.dorrobex.core.ui.data;

import com.dorrobex.core.model.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件参数
 */
public class EventParams {

	private final Map<String, Object> values = new HashMap<String, Object>();

	private ComponentInfo info;

	public void put(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}

	public void setInfo(ComponentInfo info) {
		this.info = info;
	}

	public ComponentInfo getInfo() {
		return info;
	}
}
