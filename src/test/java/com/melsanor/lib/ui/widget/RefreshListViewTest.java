/*
 * Tests RefreshListView's footer states and its pull-to-refresh gesture. setUp puts the list in an
 * activity, sets the size to 2, counts refreshes and footer clicks, and reports the size of the
 * last page added as the page size. page mimics a loaded page: it appends the rows, notifies the
 * wrapped adapter and calls onMoreClickComplete. footer reads the footer's state for the
 * assertions.
 */
package com.melsanor.lib.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

	private RefreshListView list;
	private final List<String> rows = new ArrayList<String>();
	private List<String> lastPage;
	private int moreClicks;
	private int refreshes;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new RefreshListView(activity);
		activity.setContentView(list);
		// A page of this size keeps the "更多" text; a smaller page hides it, as the test shows with
		// pages of 2 and 1.
		list.setSize(2);
		list.setonRefreshListener(() -> refreshes++);
		list.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			@Override
			public void onMoreClick() {
				moreClicks++;
			}

			@Override
			public int getPageSize() {
				// 0 until the first page is added.
				return lastPage == null ? 0 : lastPage.size();
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
	}

	private void page(String... items) {
		lastPage = Arrays.asList(items);
		rows.addAll(lastPage);
		((ArrayAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		list.onMoreClickComplete();
	}

	/** The footer's text, "" when it shows nothing, null when it is removed. */
	private String footer() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		if (adapter.getFootersCount() == 0) {
			return null;
		}
		// The footer is the last position of the wrapping adapter.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		// The footer's second child holds its text.
		TextView text = (TextView) ((LinearLayout) footer).getChildAt(1);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	@Test
	public void moreFooterFollowsTheLastPageSize() {
		// Before any page arrives, the footer shows the loading text.
		assertEquals("正在加载...", footer());
		page("a", "b");
		assertEquals("更多", footer());
		// one header row: the data starts at position 1
		assertEquals("a", list.getItemAtPosition(1));

		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// Clicking the footer calls onMoreClick and switches the footer back to loading.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals(1, moreClicks);
		assertEquals("正在加载...", footer());

		page("c");
		// A page of 1 is smaller than the size of 2, so the footer text is hidden.
		assertEquals("", footer());
		list.onMoreClickCompleteRemoveFootView();
		assertEquals(null, footer());
		// onMoreRefreshState puts the footer back with the loading text.
		list.onMoreRefreshState();
		assertEquals("正在加载...", footer());
		// Footer actions never trigger a refresh.
		assertEquals(0, refreshes);
	}

	@Test
	public void pullingTheHeaderDownFarEnoughRefreshes() {
		// Gives the list a size, so the touch handling has dimensions to work with.
		list.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 30, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 30, 0));
		// A 20-pixel pull is too short to refresh.
		assertEquals(0, refreshes);

		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		// A 390-pixel pull triggers exactly one refresh.
		assertEquals(1, refreshes);
	}
}
