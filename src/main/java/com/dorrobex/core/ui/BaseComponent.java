/*
 * Base for components that build a view and report its events through the EventDispatcher stored
 * in the view's tags. Here setAttribute handles only the click event. Binding installs a listener
 * that, on each click, reads the dispatcher and component info from the clicked view and sends a
 * click event. Unbinding clears the listener.
 */
package com.dorrobex.core.ui;

import android.content.Context;
import android.view.View;

import com.dorrobex.core.ComponentContext;
import com.dorrobex.core.ComponentEnvironment;
import com.dorrobex.core.event.EventDispatcher;
import com.dorrobex.core.model.ComponentInfo;
import com.dorrobex.core.ui.data.EventParams;

/**
 * 组件基类
 */
public abstract class BaseComponent {

	private final ComponentEnvironment env;

	public BaseComponent(ComponentEnvironment env) {
		this.env = env;
	}

	public abstract View createView(ComponentContext context);

	public abstract String getTypeName();

	public Context getContext() {
		return env.getContext();
	}

	public EventDispatcher getEventDispatcher(View view) {
		return ViewTags.getEventDispatcher(view);
	}

	/**
	 * 绑定事件，value为事件名；bind为false时解除绑定
	 */
	public void setAttribute(String event, View view, String value, boolean bind) {
		// Values other than click leave the view untouched in this class.
		if ("click".equals(value)) {
			view.setOnClickListener(bind ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Looked up at click time rather than at bind time, so a dispatcher set after
					// binding still gets events, and a click with none set is dropped.
					EventDispatcher dispatcher = getEventDispatcher(v);
					if (dispatcher == null) return;
					EventParams params = new EventParams();
					ComponentInfo info = ViewTags.getComponentInfo(v);
					if (info != null) {
						params.setInfo(info);
					}
					dispatcher.dispatch("click", params);
				}
			} : null);
		}
	}
}
