/*
 * Checks that the radio group keeps at most one checked item among its direct children and items
 * nested at any depth, and that clearChecked resets it to NO_ID. It also checks that the group
 * reports name=value state only when named, stops tracking the items of removed containers, and
 * still passes hierarchy changes to a listener set from outside.
 */
package com.dorrobex.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.hpc.R;
import com.dorrobex.core.ui.ViewTags;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioGroupViewTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final RadioGroupView group = new RadioGroupView(context);

	private RadioItem item(String value) {
		RadioItem item = new RadioItem(context);
		item.setTag(R.color.preview_mock, value);
		return item;
	}

	@Test
	public void keepsOneCheckedButtonAmongDirectAndNestedButtons() {
		// The state's name comes from the group's name tag.
		ViewTags.setName(group, "size");
		RadioItem small = item("s");
		LinearLayout row = new LinearLayout(context);
		LinearLayout inner = new LinearLayout(context);
		RadioItem large = item("l");
		inner.addView(large);
		// Two levels of plain layout lie between the group and this item, so nesting depth must
		// not matter.
		row.addView(inner);
		group.addView(small);
		group.addView(row);

		small.performClick();
		assertEquals(small.getId(), group.getCheckedId());
		large.performClick();
		assertTrue(large.isChecked());
		assertFalse(small.isChecked());
		assertSame(large, group.getCheckedButton());
		assertEquals("size", group.getStateValue().getName());
		assertEquals("l", group.getStateValue().getValue());

		group.clearChecked();
		assertFalse(large.isChecked());
		assertEquals(View.NO_ID, group.getCheckedId());
		assertNull(group.getStateValue());
	}

	@Test
	public void preCheckedButtonIsTheSelectionAndUntaggedReportsOn() {
		ViewTags.setName(group, "agree");
		RadioItem yes = new RadioItem(context);
		// Checked before being added, so the group must adopt it as the selection when it is
		// added.
		yes.setChecked(true);
		group.addView(yes);
		assertEquals(yes.getId(), group.getCheckedId());
		// An item without a value tag reports on.
		assertEquals("on", group.getStateValue().getValue());

		// Without a name the group has no state, even while an item is checked.
		ViewTags.setName(group, null);
		assertNull(group.getStateValue());
	}

	@Test
	public void buttonsOfRemovedContainerNoLongerChangeSelection() {
		RadioItem kept = item("k");
		LinearLayout row = new LinearLayout(context);
		LinearLayout empty = new LinearLayout(context);
		RadioItem first = item("a");
		RadioItem last = item("b");
		row.addView(first);
		// The empty layout inside the row means the removal has to pass over views that are not
		// items.
		row.addView(empty);
		row.addView(last);
		group.addView(kept);
		group.addView(row);
		kept.performClick();

		// Once the row is removed, its items may check themselves but must not uncheck kept.
		group.removeView(row);
		first.performClick();
		last.performClick();
		assertSame(kept, group.getCheckedButton());
		assertTrue(kept.isChecked());
	}

	@Test
	public void outsideHierarchyListenerHearsAddsAndRemoves() {
		final List<String> heard = new ArrayList<>();
		// A listener set from outside must not replace the group's own tracking, which the click
		// on b below confirms.
		group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				heard.add("added");
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				heard.add("removed");
			}
		});
		RadioItem a = item("a");
		RadioItem b = item("b");
		group.addView(a);
		group.addView(b);
		group.removeView(a);
		assertEquals(List.of("added", "added", "removed"), heard);

		// Selection still works, so the group's tracking survived the outside listener.
		b.performClick();
		assertSame(b, group.getCheckedButton());
	}
}
