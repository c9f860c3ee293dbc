/*
 * Checks the radio-group component's event binding. Binding change makes clicks on items dispatch
 * a change event that carries the item's tagged value and the group's component info, and
 * unbinding stops it. Click falls to the base click handling. Without a dispatcher a click still
 * moves the selection and nothing is dispatched.
 */
package com.dorrobex.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.hpc.R;
import com.dorrobex.core.ComponentContext;
import com.dorrobex.core.ComponentEnvironment;
import com.dorrobex.core.model.ComponentInfo;
import com.dorrobex.core.ui.ViewTags;
import com.dorrobex.core.ui.data.EventParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioGroupComponentTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final RadioGroupComponent component = new RadioGroupComponent(new ComponentEnvironment(context));
	/**
	 * JUnit builds a new instance per test, so each test gets its own group and component.
	 */
	private final RadioGroupView group = (RadioGroupView) component.createView(new ComponentContext());
	private final ComponentInfo info = new ComponentInfo("size", "radio-group");
	private final List<String> events = new ArrayList<>();
	private final List<EventParams> params = new ArrayList<>();

	private RadioItem addItem(String value) {
		RadioItem item = new RadioItem(context);
		item.setTag(R.color.preview_mock, value);
		group.addView(item);
		return item;
	}

	private void attach() {
		ViewTags.setComponentInfo(group, info);
		// Events and params are recorded in matching order, so index i of each list belongs to the
		// same dispatch.
		ViewTags.setEventDispatcher(group, (event, p) -> {
			events.add(event);
			params.add(p);
		});
	}

	@Test
	public void changeDispatchesValueAndInfoUntilUnbound() {
		attach();
		RadioItem tagged = addItem("m");
		// An item with a null value tag is expected to report an empty string as its value.
		RadioItem untagged = addItem(null);
		component.setAttribute("onchange", group, "change", true);

		tagged.performClick();
		untagged.performClick();
		assertEquals(List.of("change", "change"), events);
		assertEquals("m", params.get(0).get("value"));
		assertSame(info, params.get(0).getInfo());
		assertEquals("", params.get(1).get("value"));

		// Once unbound, clicks no longer dispatch, so the count stays at two.
		component.setAttribute("onchange", group, "change", false);
		tagged.performClick();
		assertEquals(2, events.size());
	}

	@Test
	public void clickGoesToBaseHandling() {
		attach();
		component.setAttribute("onclick", group, "click", true);
		// The click lands on the group itself, not on an item, and reaches BaseComponent's
		// listener.
		group.performClick();
		assertEquals(List.of("click"), events);
		assertSame(info, params.get(0).getInfo());

		component.setAttribute("onclick", group, "click", false);
		group.performClick();
		assertEquals(1, events.size());
	}

	@Test
	public void withoutDispatcherSelectionStillChanges() {
		RadioItem item = addItem("x");
		component.setAttribute("onchange", group, "change", true);
		item.performClick();
		assertEquals(item.getId(), group.getCheckedId());
		assertTrue(events.isEmpty());
	}
}
