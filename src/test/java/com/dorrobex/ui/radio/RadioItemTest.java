/*
 * Checks that a radio item has no radio icon and shows its checked state by background colour
 * alone. It also checks that the item reports a state value only when it is both checked and
 * named, giving on by default or else its value tag.
 */
package com.dorrobex.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;

import com.app.hpc.R;
import com.dorrobex.core.ui.ViewTags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioItemTest {

	private final RadioItem item = new RadioItem(RuntimeEnvironment.getApplication());

	private int backgroundColor() {
		// getCurrent returns the entry the state list picked for the item's current state, which
		// is expected to be a ColorDrawable.
		return ((ColorDrawable) item.getBackground().getCurrent()).getColor();
	}

	@Test
	public void backgroundShowsCheckedStateWithoutRadioIcon() {
		assertNull(item.getButtonDrawable());
		int unchecked = backgroundColor();
		item.setChecked(true);
		assertNotEquals(unchecked, backgroundColor());
		item.clearChecked();
		assertFalse(item.isChecked());
		assertEquals(unchecked, backgroundColor());
	}

	@Test
	public void stateValueOnlyWhenCheckedAndNamed() {
		item.setChecked(true);
		// Checked but unnamed, so there is no state.
		assertNull(item.getStateValue());

		ViewTags.setName(item, "agree");
		assertEquals("on", item.getStateValue().getValue());
		// The value tag replaces the default on.
		item.setTag(R.color.preview_mock, "yes");
		assertEquals("agree", item.getStateValue().getName());
		assertEquals("yes", item.getStateValue().getValue());

		item.setChecked(false);
		assertNull(item.getStateValue());
	}
}
