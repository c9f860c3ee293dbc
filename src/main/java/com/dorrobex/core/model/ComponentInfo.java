/*
 * Immutable ID and type name that BaseComponent copies into EventParams, so a dispatcher can tell
 * which component sent an event.
 */
package com.dorrobex.core.model;

/**
 * 组件信息：应用为组件指定的ID和类型名
 */
public class ComponentInfo {

	private final String id;

	private final String type;

	public ComponentInfo(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
