/*
 * A ListView with a fixed header the user drags down to start OnRefreshListener, and a footer that
 * loads the next page when tapped in its "more" state. onTouchEvent turns the drag distance into
 * header padding and header state, and on release starts the refresh. The header then stays open
 * until onRefreshComplete. The footer moves between loading, more, hidden and removed. Loading
 * comes from setOnMoreClickListener and onMoreRefreshState, onMoreClickComplete chooses more or
 * hidden from the last page size against setSize, and onMoreClickCompleteRemoveFootView detaches
 * it.
 */
package com.melsanor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、点击“更多”加载下一页的 ListView。
 * 列表固定有一个头部（下拉刷新），所以数据的位置是 position - 1；
 * 底部“更多”只在最后一页的条数（OnMoreClickListener.getPageSize()）不少于 setSize 给的页大小时显示。
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnMoreClickListener {
		public void onMoreClick();

		/**
		 * 最后一次得到的一页的条数
		 */
		public int getPageSize();
	}

	// 头部状态
	private static final int HEADER_DONE = 0;
	/**
	 * DONE hides the header with a top padding of minus its height; the two pull states show text
	 * that follows the drag; REFRESHING shows the whole header and spinner and makes onTouchEvent
	 * ignore drags.
	 */
	private static final int HEADER_PULL_TO_REFRESH = 1;
	private static final int HEADER_RELEASE_TO_REFRESH = 2;
	private static final int HEADER_REFRESHING = 3;

	// 底部状态
	private static final int FOOTER_HIDDEN = 0;
	/**
	 * HIDDEN keeps the footer in the list but blanks its children; REMOVED means it is detached,
	 * so onMoreRefreshState must add it back first.
	 */
	private static final int FOOTER_MORE = 1;
	private static final int FOOTER_LOADING = 2;
	private static final int FOOTER_REMOVED = 3;

	// 手指移动距离与头部露出距离之比
	private static final int RATIO = 2;

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	/**
	 * Measured once in init; used both to hide the header and as the pull distance that switches
	 * to release-to-refresh.
	 */
	private int headerHeight;
	private int headerState = HEADER_DONE;

	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private int footerState = FOOTER_HIDDEN;

	private OnRefreshListener refreshListener;
	private OnMoreClickListener moreClickListener;
	private int size;

	private float startY;
	private boolean recording;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerText = new TextView(context);
		headerText.setPadding(pad, pad, pad, pad);
		headerView.addView(headerProgress);
		headerView.addView(headerText);
		// Measuring before attachment gives the natural height now, which
		// setHeaderState(HEADER_DONE) just below needs for its negative padding.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView, null, false);
		setHeaderState(HEADER_DONE);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerText = new TextView(context);
		footerText.setPadding(pad, pad, pad, pad);
		footerView.addView(footerProgress);
		footerView.addView(footerText);
		// Taps count only in FOOTER_MORE; switching to loading first makes a second tap before
		// onMoreClickComplete do nothing.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (footerState == FOOTER_MORE && moreClickListener != null) {
					setFooterState(FOOTER_LOADING);
					moreClickListener.onMoreClick();
				}
			}
		});
		addFooterView(footerView, null, false);
		setFooterState(FOOTER_HIDDEN);
	}

	/**
	 * 每页的条数
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 设置后底部显示“正在加载”，直到第一页到达后调用 onMoreClickComplete()
	 */
	public void setOnMoreClickListener(OnMoreClickListener listener) {
		this.moreClickListener = listener;
		// Shows loading at once; it stays until onMoreClickComplete or a removal changes it.
		setFooterState(FOOTER_LOADING);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		setHeaderState(HEADER_DONE);
	}

	/**
	 * 显示“正在刷新”（由界面自己发请求，不调用 OnRefreshListener）
	 */
	public void onPullDownRefreshState() {
		setHeaderState(HEADER_REFRESHING);
	}

	/**
	 * 一页加载完成：最后一页满一页时显示“更多”，否则隐藏底部
	 */
	public void onMoreClickComplete() {
		// A detached footer changes only through onMoreRefreshState.
		if (footerState == FOOTER_REMOVED) {
			return;
		}
		// E.g. size 20: a last page of 20 shows "more"; 13 items, no listener or size 0 hide the
		// footer.
		if (moreClickListener != null && size > 0 && moreClickListener.getPageSize() >= size) {
			setFooterState(FOOTER_MORE);
		} else {
			setFooterState(FOOTER_HIDDEN);
		}
	}

	/**
	 * 去掉底部（出错时，不能再加载下一页）
	 */
	public void onMoreClickCompleteRemoveFootView() {
		if (footerState != FOOTER_REMOVED) {
			removeFooterView(footerView);
			footerState = FOOTER_REMOVED;
		}
	}

	/**
	 * 重新加载：底部显示“正在加载”（被去掉时重新加上）
	 */
	public void onMoreRefreshState() {
		if (footerState == FOOTER_REMOVED) {
			addFooterView(footerView, null, false);
		}
		setFooterState(FOOTER_LOADING);
	}

	private void setFooterState(int state) {
		footerState = state;
		switch (state) {
		case FOOTER_MORE:
			footerProgress.setVisibility(View.GONE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText("更多");
			break;
		case FOOTER_LOADING:
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			footerText.setText("正在加载...");
			break;
		// HIDDEN and REMOVED both set the children GONE, so a hidden footer takes up no visible
		// room.
		default:
			footerProgress.setVisibility(View.GONE);
			footerText.setVisibility(View.GONE);
			break;
		}
	}

	private void setHeaderState(int state) {
		headerState = state;
		switch (state) {
		case HEADER_PULL_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉刷新");
			break;
		case HEADER_RELEASE_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("松开刷新");
			break;
		case HEADER_REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在刷新...");
			headerView.setPadding(0, 0, 0, 0);
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉刷新");
			headerView.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener pull-to-refresh is off; during a refresh drags pass straight to
		// ListView.
		if (refreshListener != null && headerState != HEADER_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull starts only when the header row is the first visible item, i.e. the list
				// is at its top.
				if (getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// If the list reaches its top during the move, the pull is measured from this
				// point instead.
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				if (recording) {
					// E.g. header height 60: a 150 px drag gives 75, so release-to-refresh with
					// padding 15; an 80 px drag gives 40, pull-to-refresh with padding -20,
					// showing two thirds of the header.
					int pulled = (int) ((ev.getY() - startY) / RATIO);
					if (pulled > 0) {
						setHeaderState(pulled >= headerHeight ? HEADER_RELEASE_TO_REFRESH : HEADER_PULL_TO_REFRESH);
						headerView.setPadding(0, pulled - headerHeight, 0, 0);
					} else if (headerState != HEADER_DONE) {
						setHeaderState(HEADER_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Each gesture must start again at the top to be tracked.
				recording = false;
				// Only a pull past the header height refreshes; the header stays in REFRESHING
				// until the caller calls onRefreshComplete.
				if (headerState == HEADER_RELEASE_TO_REFRESH) {
					setHeaderState(HEADER_REFRESHING);
					refreshListener.onRefresh();
				} else if (headerState == HEADER_PULL_TO_REFRESH) {
					setHeaderState(HEADER_DONE);
				}
				break;
			}
		}
		// The event always reaches ListView, so the list scrolls as usual while a pull is tracked.
		return super.onTouchEvent(ev);
	}
}
