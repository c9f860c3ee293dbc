/*
 * Builds a radio group through its component and fills it with three items, each tagged with its
 * value: two are added directly and one is wrapped in a LinearLayout. It then names the group,
 * tags it with component info and a printing dispatcher, and binds the change event. Clicking the
 * second item and then the nested third prints a change event and the group's name=value state
 * each time, and clearChecked then leaves the state null.
 */
package com.dorrobex.ui.radio;

import android.content.Context;
import android.widget.LinearLayout;

import com.app.hpc.R;
import com.dorrobex.core.ComponentContext;
import com.dorrobex.core.ComponentEnvironment;
import com.dorrobex.core.model.ComponentInfo;
import com.dorrobex.core.ui.ViewTags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's part: a radio-group component with three items, one of them in a row.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioExample {

	@Test
	public void run() {
		Context context = RuntimeEnvironment.getApplication();
		RadioGroupComponent component = new RadioGroupComponent(new ComponentEnvironment(context));
		RadioGroupView group = (RadioGroupView) component.createView(new ComponentContext());
		String[] values = { "tea", "coffee", "water" };
		RadioItem[] items = new RadioItem[values.length];
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < values.length; i++) {
			items[i] = new RadioItem(context);
			items[i].setText(values[i]);
			// The value an item reports is read from this tag key, and RadioGroupComponentTest
			// expects an untagged item to send an empty string.
			items[i].setTag(R.color.preview_mock, values[i]);
		}
		group.addView(items[0]);
		group.addView(items[1]);
		// The third item sits inside a plain row, which shows that the group also tracks nested
		// items.
		row.addView(items[2]);
		group.addView(row);

		ViewTags.setName(group, "drink");
		ViewTags.setComponentInfo(group, new ComponentInfo("drinks", component.getTypeName()));
		ViewTags.setEventDispatcher(group, (event, params) -> System.out.println(
				"event " + event + ": value=" + params.get("value") + " from " + params.getInfo().getId()));
		// The third argument chooses the event: change is handled by the radio component, while
		// click falls to BaseComponent.
		component.setAttribute("onchange", group, "change", true);

		items[1].performClick();
		System.out.println("state: " + group.getStateValue().getName() + "=" + group.getStateValue().getValue());
		items[2].performClick();
		System.out.println("state: " + group.getStateValue().getName() + "=" + group.getStateValue().getValue());
		group.clearChecked();
		System.out.println("after clearChecked: " + group.getStateValue());
	}
}
