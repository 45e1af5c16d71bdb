/*
 * Replaces Robolectric's recording shadows of the tab classes so a tab host activity built in a
 * test really hosts its tabs. Four empty shadows let the framework code run, and Manager takes
 * over the LocalActivityManager calls that TabHost and ActivityGroup make. Manager keeps one
 * ActivityController per tab id, the shown tab, and whether the owning activity is resumed. Each
 * tab's lifecycle is driven from startActivity and the dispatch calls.
 */
package com.wx.icampus.ui.tabhome;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a TabActivity's tabs as on a device. Robolectric's own shadows of TabActivity, ActivityGroup,
 * TabHost and TabSpec only record the tabs (the tab host they give is not the layout's, no tab's
 * activity starts), and the framework's LocalActivityManager needs a real ActivityThread. Here the
 * framework's TabActivity, ActivityGroup, TabHost and TabSpec run unshadowed, and the LocalActivityManager
 * starts each tab's activity with Robolectric's ActivityController, the tab host as its parent, and
 * follows the tab host's life cycle. Used with @Config(shadows = ...) by the tests and the start.
 */
public class RealTabHost {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class Manager {

		@RealObject
		private LocalActivityManager real;
		/**
		 * Keyed by tab id, in the order tabs were first shown; a tab's activity is built once and
		 * kept until dispatchDestroy.
		 */
		private final Map<String, ActivityController<? extends Activity>> tabs = new LinkedHashMap<>();
		/**
		 * Null until the first startActivity and again after dispatchDestroy; getCurrentActivity
		 * returns null in both cases.
		 */
		private ActivityController<? extends Activity> current;
		/**
		 * True from dispatchResume until dispatchPause, so a tab switched to in between is resumed
		 * at once and one switched to while paused waits for dispatchResume.
		 */
		private boolean resumed;

		/** Starts the tab's activity once; the shown tab is resumed while the tab host is, the one it replaces paused. */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> tab = tabs.get(id);
			if (tab == null) {
				// The intent must name an explicit component; its class is loaded by name and must
				// be an Activity, or this throws.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				tab = Robolectric.buildActivity(type, intent);
				// The real manager's mParent is the activity that owns it; setting both the
				// framework field and the shadow's parent makes the tab's getParent() return the
				// tab host activity.
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ReflectionHelpers.setField(tab.get(), "mParent", parent);
				Shadows.shadowOf(tab.get()).setParent(parent);
				// Only created, started and post-created here; resuming is left to the switch
				// below so it follows the host's state.
				tab.create().start().postCreate(null);
				tabs.put(id, tab);
			}
			// Showing the already shown tab again changes nothing and only returns its window.
			// Switching from A to B while resumed pauses A and resumes B; switching back to A
			// pauses B and resumes A without building A again.
			if (current != tab) {
				if (current != null && resumed) {
					current.pause();
				}
				current = tab;
				if (resumed) {
					current.resume();
				}
			}
			return current.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return tabs.containsKey(id) ? tabs.get(id).get() : null;
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (current != null) {
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			// The resumed check keeps a tab from being paused twice when dispatchPause comes
			// without a resume in between.
			if (current != null && resumed) {
				current.pause();
			}
			resumed = false;
		}

		/** The tabs stay started while the tab host is stopped. */
		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Every tab ever started is destroyed, not only the shown one; after clear a later
			// startActivity builds fresh controllers.
			for (ActivityController<? extends Activity> tab : tabs.values()) {
				tab.destroy();
			}
			tabs.clear();
			current = null;
		}
	}
}
