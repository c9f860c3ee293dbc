/*
 * Form item that reports its state as a name and value and can drop its checked state.
 */
package com.dorrobex.core.ui.widget.form;

import com.dorrobex.core.ui.data.ValuePair;

/**
 * 表单项
 */
public interface ItemView {
	int getType();

	ValuePair getStateValue();

	void clearChecked();
}
