/*
 * A horizontal slider that snaps a 50 by 50 knob image to one of four stops across its width and
 * reports the stop index, 0 to 3, to an optional listener whenever a touch lands on a stop.
 */
package com.wx.icampus.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wx.icampus.ui.R;

@SuppressLint("DrawAllocation")
public class FilterView extends View {
	Context context;
	private float x1, y1;
	Canvas canvas;
	private Bitmap bitmap;
	private int width;
	private int spacing;

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.filter);
		this.context=context;
		// The knob image is painted once into this bitmap at its top-left corner, because x1 and
		// y1 are still 0 here.
		bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		Paint cc = new Paint();
		cc.setColor(android.graphics.Color.RED);
		canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.filter_button), x1, y1, cc);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		x1 = event.getX();

		// With width 400, spacing is 112. A touch below 30 gives stop 0, one above 306 gives 3, 82
		// to 142 gives 1 and 194 to 254 gives 2. In a gap, x1 keeps the raw touch position and the
		// listener is not called.
		if ((x1 < spacing * 0) || (x1 < spacing * 0 + 30)) {
			x1 = 0;
			if(filterViewListener!=null)
			filterViewListener.onTouchEvent(0);
		} else if ((x1 > spacing * 3) || (x1 > spacing * 3 - 30)) {
			x1 = spacing * 3;
			if(filterViewListener!=null)
			filterViewListener.onTouchEvent(3);
		} else if (x1 < spacing * 1 + 30 && x1 > spacing * 1 - 30) {
			x1 = spacing * 1;
			if(filterViewListener!=null)
			filterViewListener.onTouchEvent(1);
		} else if (x1 < spacing * 2 + 30 && x1 > spacing * 2 - 30) {
			x1 = spacing * 2;
			if(filterViewListener!=null)
			filterViewListener.onTouchEvent(2);
		} 

		invalidate();

		// Every event, including moves, is consumed, so dragging keeps updating the knob.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(android.graphics.Color.RED);

		// The knob is drawn at x1 with y1 fixed at 0, before super.onDraw.
		canvas.drawBitmap(bitmap, x1, y1, null);

		super.onDraw(canvas);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		// The stops sit at multiples of spacing; before the first size change spacing is 0.
		spacing = width / 4 + 12;
	}

	public interface FilterViewListener{
		public void onTouchEvent(int position);
	}
	
	private FilterViewListener filterViewListener;
	
	public void setFilterViewListener(FilterViewListener filterViewListener) {
		this.filterViewListener = filterViewListener;
	}
	
}
