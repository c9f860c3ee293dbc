/*
 * Receives each event a component raises, by name and with its parameters.
 */
package com.dorrobex.core.event;

import com.dorrobex.core.ui.data.EventParams;

/**
 * 事件分发器，由应用提供
 */
public interface EventDispatcher {
	void dispatch(String event, EventParams params);
}
