/*
 * A custom-drawn picker showing the adapter's items in fixed-height rows around a centre row, the
 * current item, framed by two lines. Touch moves add to offset, which shifts the drawn text. Each
 * full row height of offset steps currentItem through setCurrentItem, which notifies the
 * listeners. On release, a leftover of half a row or more steps once more, and offset returns to
 * zero.
 */
package com.melsanor.lib.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 visibleItems 项，中间一项为当前项；上下拖动一项的高度换一项
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint currentPaint;
	private Paint linePaint;
	private int itemHeight;

	private float lastY;
	private float offset;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint = new Paint(textPaint);
		currentPaint.setColor(Color.BLACK);
		linePaint = new Paint();
		linePaint.setColor(Color.DKGRAY);
		// Rows are twice the text size; e.g. 18 sp at a scale of 2 gives 36 px text and 72 px
		// rows.
		itemHeight = (int) (textSize * 2);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/**
	 * 换数据后当前项回到第一项
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// New data always starts at index 0 without notifying listeners.
		currentItem = 0;
		offset = 0;
		invalidate();
	}

	/**
	 * 设置当前项，改变时通知 OnWheelChangedListener；超出范围时不变
	 */
	public void setCurrentItem(int index) {
		// No adapter, an out-of-range index or the same index return without a callback.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows plus padding, e.g. 5 × 72 = 360 px, limited by the parent's
		// spec.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// Moves the baseline so each text is centred on its row's middle.
		float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
		// One extra row past each edge, e.g. 5 visible gives k from -3 to 3, so rows sliding in
		// during a drag are already drawn.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++) {
			String text = adapter.getItem(currentItem + k);
			if (text != null) {
				// A positive offset moves every row down, with the finger.
				canvas.drawText(text, centerX, centerY + k * itemHeight + offset + textOffset, k == 0 ? currentPaint : textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖动一项的高度换到上一项，向上换到下一项
			while (offset >= itemHeight && currentItem > 0) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset <= -itemHeight && currentItem < adapter.getItemsCount() - 1) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// E.g. row height 72: 40 px left over downward selects the previous item, 30 px snaps
			// back.
			if (offset >= itemHeight / 2f && currentItem > 0) {
				setCurrentItem(currentItem - 1);
			} else if (offset <= -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				setCurrentItem(currentItem + 1);
			}
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
