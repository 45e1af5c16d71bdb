/*
 * Checks under Robolectric how a button group tracks its checked buttons and reports them by their
 * order of addition. A group built with 1 keeps at most one button checked, and a second click
 * does not clear it. A group built with 2 toggles each button on its own.
 */
package com.melsanor.lib.ui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXCheckButtonGroupTest {

	/**
	 * Adds a text button to the group, so its index is its order of addition. value1 is the second
	 * entry of the values the group reports for it.
	 */
	private static WXCheckButton button(Activity a, WXCheckButtonGroup group, String text, String value1) {
		WXCheckButton b = new WXTextCheckButton(a, null);
		b.setText(text);
		b.setValue1(value1);
		group.addRadio(b);
		return b;
	}

	@Test
	public void singleModeKeepsOneCheckedAndMultiModeToggles() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		WXCheckButtonGroup single = new WXCheckButtonGroup(1);
		WXCheckButton edit = new WXEditTextCheckButton(a);
		single.addRadio(edit);
		WXCheckButton near = button(a, single, "1km", "1");
		// Before any click the group reports no choice and three empty strings as its values.
		assertFalse(single.isHaveChecked());
		assertArrayEquals(new String[] { "", "", "" }, single.getCheckedValues());

		near.performClick();
		assertEquals(1, single.getCheckedLabel());
		// A second click on the checked button leaves index 1 checked rather than clearing it.
		near.performClick();
		assertEquals(1, single.getCheckedLabel());
		// The edit button's typed text becomes its first value, and checking it unchecks the other
		// button.
		edit.setText("咖啡馆");
		edit.performClick();
		assertFalse(near.isChecked());
		assertArrayEquals(new String[] { "咖啡馆", "", "" }, single.getCheckedValues());

		WXCheckButtonGroup multi = new WXCheckButtonGroup(2);
		WXCheckButton t1 = button(a, multi, "A", "3");
		button(a, multi, "B", "5");
		WXCheckButton t3 = button(a, multi, "C", "7");
		multi.setMultiChecked(new int[] { 1, 2 });
		// Indexes 1 and 2 start checked. Clicking index 0 checks it and clicking index 2 unchecks
		// it, which leaves {0, 1}.
		t1.performClick();
		t3.performClick();
		assertArrayEquals(new int[] { 0, 1 }, multi.getMultiCheckedLabel());
		// Each checked button gives its text, its value1 and an empty third entry, in index order.
		assertArrayEquals(new String[][] { { "A", "3", "" }, { "B", "5", "" } }, multi.getMultiCheckedValues());
	}
}
