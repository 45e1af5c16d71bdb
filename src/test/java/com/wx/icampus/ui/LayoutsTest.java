/*
 * Reads each int field of R.layout by reflection and inflates it. Failures are collected instead
 * of stopping at the first one, so a single run reports every broken layout.
 */
package com.wx.icampus.ui;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Inflates every layout of the app's R under the app theme, so a layout that names a missing
 * resource, a view class that is not there or a bad attribute fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		// Wrapping the application in the app's theme lets theme attributes used in layouts
		// resolve as they do in the app.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				R.style.MyTheme_NoTitleBar_CustomBackground);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		int inflated = 0;
		for (Field field : R.layout.class.getFields()) {
			try {
				// A fresh FrameLayout supplies layout params for the root view, and false keeps
				// the root from being attached to it.
				inflater.inflate(field.getInt(null), new FrameLayout(context), false);
				inflated++;
			} catch (RuntimeException e) {
				failed.add(field.getName() + ": " + e.getMessage());
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
		// Guards against an empty R.layout passing the first check with nothing inflated.
		assertTrue(inflated > 0);
	}
}
