/*
 * Immutable name and value, used by form items to report their state, such as a group's name with
 * its checked item's value.
 */
package com.dorrobex.core.ui.data;

/**
 * 名称与值
 */
public class ValuePair {

	private final String name;

	private final String value;

	public ValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
