/*
 * Lays out a fixed grid of square cells sized from the available width; the cells array maps each
 * grid position to at most one child. onMeasure sizes each present cell exactly and takes the
 * height from the row count, and onLayout places child i at row i / columns, column i % columns.
 * Empty positions keep their space, so the height follows count, not how many cells are filled.
 */
package com.melsanor.lib.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;

/**
 * 照片墙：init 给出格子数和列数，格子为正方形，addPhoto / addTextView 把内容放进第 index 个格子。
 * 点击照片时交给 PhotoWallListener；没有设置监听时用对话框显示大图。
 */
public class PhotoWall extends ViewGroup {

	public interface PhotoWallListener {
		public void onClick(View v, int position);
	}

	private View[] cells = new View[0];
	private int columns = 1;
	private int hSpace;
	private int vSpace;
	private PhotoWallListener listener;

	public PhotoWall(Context context) {
		super(context);
	}

	public PhotoWall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * count 个格子，columns 列，格子之间横向 hSpace、纵向 vSpace（dp）；清空原有内容
	 */
	public void init(int count, int columns, int hSpace, int vSpace) {
		// Old children are removed, so init must come before addPhoto and addTextView, and calling
		// it again empties the wall.
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		this.cells = new View[count];
		// At least one column, so 0 or a negative value cannot divide by zero in cellSize and
		// onMeasure.
		this.columns = Math.max(1, columns);
		// Gaps are given in dp; e.g. 4 dp at density 2.0 becomes 8 px, truncated toward zero.
		this.hSpace = (int) (hSpace * density);
		this.vSpace = (int) (vSpace * density);
		requestLayout();
	}

	public void setOnPhotoClickListener(PhotoWallListener listener) {
		this.listener = listener;
	}

	/**
	 * 第 index 个格子放一张照片（thumbUrl 为空时只显示 title），点击看 bigUrl
	 */
	public void addPhoto(String title, String thumbUrl, final String bigUrl, final int index) {
		FrameLayout tile = new FrameLayout(getContext());
		tile.setBackgroundColor(Color.LTGRAY);
		if (thumbUrl != null && !"".equals(thumbUrl)) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tile.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageManager.from(getContext()).displayImage(image, thumbUrl, 0);
		}
		if (title != null && !"".equals(title)) {
			TextView text = new TextView(getContext());
			text.setText(title);
			text.setTextColor(Color.BLACK);
			text.setGravity(Gravity.CENTER);
			tile.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		tile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A set listener takes every click, so the big-photo dialog never opens while one
				// is set.
				if (listener != null) {
					listener.onClick(v, index);
				} else if (bigUrl != null && !"".equals(bigUrl)) {
					showBigPhoto(bigUrl);
				}
			}
		});
		setCell(tile, index);
	}

	/**
	 * 第 index 个格子放一个自定义的 View（点击由它自己处理）
	 */
	public void addTextView(View view, int index) {
		setCell(view, index);
	}

	private void setCell(View view, int index) {
		if (index < 0 || index >= cells.length) {
			return;
		}
		// The old view is removed first so each position holds only one child.
		if (cells[index] != null) {
			removeView(cells[index]);
		}
		cells[index] = view;
		addView(view);
	}

	private void showBigPhoto(String url) {
		Dialog dialog = new Dialog(getContext());
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		ImageManager.from(getContext()).displayImage(image, url, 0);
		image.setOnClickListener(new DialogCloser(dialog));
		dialog.setContentView(image);
		dialog.show();
	}

	private static class DialogCloser implements OnClickListener {
		private Dialog dialog;

		DialogCloser(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	private int cellSize(int width) {
		// Example: width 320, no padding, 3 columns and 8 px gaps give (320 - 16) / 3 = 101 px
		// cells; max keeps the size at 0 when padding and gaps exceed the width.
		return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (columns - 1) * hSpace) / columns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (View v : cells) {
			if (v != null) {
				v.measure(spec, spec);
			}
		}
		// Rows rounded up: 7 cells in 3 columns need 3 rows.
		int rows = (cells.length + columns - 1) / columns;
		// E.g. 3 rows of 101 px with 8 px gaps and no padding give 3*101 + 2*8 = 319 px;
		// resolveSize then bounds it by the height spec.
		int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * vSpace;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l);
		for (int i = 0; i < cells.length; i++) {
			View v = cells[i];
			if (v == null) {
				continue;
			}
			// E.g. with 3 columns, cell 101 and gap 8, index 4 sits at column 1 and row 1, so left
			// and top are both 109 px plus padding.
			int left = getPaddingLeft() + (i % columns) * (cell + hSpace);
			int top = getPaddingTop() + (i / columns) * (cell + vSpace);
			v.layout(left, top, left + cell, top + cell);
		}
	}
}
