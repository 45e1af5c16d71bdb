/*
 * Walks a view tree depth-first from a window's decor view, skipping any view that is not shown
 * along with everything under it. of and collect build the printed list of texts. text and find
 * look up one TextView by id or by its exact text, and row builds a single list row straight from
 * the adapter.
 */
package com.wx.icampus.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** The texts a screen shows: every visible, non-empty TextView of its window, one per line; and the view that shows a text. */
public class ScreenTexts {

	public static String of(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// as shown: a password field shows its dots
			CharSequence shown = text.getTransformationMethod() == null ? text.getText()
					: text.getTransformationMethod().getTransformation(text.getText(), text);
			// Empty texts are dropped, so empty fields add no blank lines.
			if (shown.length() > 0) {
				sb.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, so texts come out in the order the layout holds
			// them.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** The text of the TextView with this id under the view (a screen's window, a list row). */
	public static String text(View root, int id) {
		// Throws when no view has the id or the view is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Row `position` of the list (its header row is 0), as its adapter builds it. */
	public static View row(ListView list, int position) {
		// Asks the adapter with no recycled view, so a row can be read even when it is off screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The shown TextView (or Button) with this text, or null. */
	public static TextView find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static TextView find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		// Compares the raw text, not the shown one, and returns the first match in depth-first
		// order.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
