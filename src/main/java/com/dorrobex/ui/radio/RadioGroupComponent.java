/*
 * Builds a RadioGroupView for the "radio-group" component type. When the "change" attribute is
 * bound, it forwards each newly checked button to the component's event dispatcher as a change
 * event carrying that button's value and, when available, the group's component info.
 */
package com.dorrobex.ui.radio;

import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.core.ComponentContext;
import com.dorrobex.core.ComponentEnvironment;
import com.dorrobex.core.event.EventDispatcher;
import com.dorrobex.core.model.ComponentInfo;
import com.dorrobex.core.ui.BaseComponent;
import com.dorrobex.core.ui.ViewTags;
import com.dorrobex.core.ui.data.EventParams;
import com.app.hpc.R;

/**
 * 单选按钮组
 */
public class RadioGroupComponent extends BaseComponent {

	public RadioGroupComponent(ComponentEnvironment env) {
		super(env);
	}

	@Override
	public View createView(ComponentContext context) {
		return createGroup(context);
	}

	@Override
	public String getTypeName() {
		return "radio-group";
	}

	/**
	 * 绑定选中变化事件
	 */
	protected void bindCheckedListener(RadioGroupView group, String event, boolean bind) {
		// Passing null when bind is false removes the listener, so change events stop while the
		// view still tracks its selection.
		group.setOnCheckedChangedListener(bind ? new RadioGroupView.OnCheckedChangedListener() {
			@Override
			public void onChecked(RadioGroupView group, CompoundButton button) {
				EventDispatcher dispatcher = getEventDispatcher(group);
				// With no dispatcher found for the group, the change is dropped silently.
				if (dispatcher == null) return;
				Object tagValue = button.getTag(R.color.preview_mock);
				// An untagged button sends an empty string here, whereas
				// RadioGroupView.getStateValue reports "on" for the same button.
				String value = tagValue == null ? "" : (String)tagValue;

				EventParams params = new EventParams();
				params.put("value", value);
				// Component info is attached only when the group view carries it in its tags.
				ComponentInfo info = ViewTags.getComponentInfo(group);
				if (info != null) {
					params.setInfo(info);
				}
				dispatcher.dispatch("change", params);
			}
		} : null);
	}

	@Override
	public void setAttribute(String event, View view, String value, boolean bind) {
		setAttribute(event, (RadioGroupView) view, value, bind);
	}

	public void setAttribute(String event, RadioGroupView groupView, String value, boolean bind) {
		// Routing is decided by the value string; any value other than "change" is passed
		// unchanged to the base component.
		if ("change".equals(value)) {
			// 监听单选按钮组变化
			bindCheckedListener(groupView, value, bind);
		} else {
			super.setAttribute(event, groupView, value, bind);
		}
	}

	public RadioGroupView createGroup(ComponentContext context) {
		return new RadioGroupView(getContext());
	}

}
