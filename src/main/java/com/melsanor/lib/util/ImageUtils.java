/*
 * Image transforms that draw into a fresh ARGB_8888 bitmap, reached through one lazily created
 * shared instance from makeImage(). The round shapes first draw an opaque mask, then draw the
 * source with SRC_IN so that only pixels inside the mask are kept. The rotations delegate to
 * CommonUtils.ImageRotate.
 */
package com.melsanor.lib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理，每个方法返回新的 Bitmap
 */
public class ImageUtils {

	private static ImageUtils instance;

	private ImageUtils() {
	}

	public static synchronized ImageUtils makeImage() {
		if (instance == null) {
			instance = new ImageUtils();
		}
		return instance;
	}

	/**
	 * 圆角图片，pixels 为圆角半径
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The paint has no colour set, but only the alpha of this mask matters for the SRC_IN step
		// that follows.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the source only where the rounded rect was drawn, so the corners come out
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 圆形图片（取中间的正方形）
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The crop is centred. For example, a 300x200 input gives side 200, left 50 and top 0.
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * 逆时针旋转 90 度
	 */
	public Bitmap turnLeft(Bitmap bitmap) {
		return CommonUtils.ImageRotate(bitmap, -90);
	}

	/**
	 * 顺时针旋转 90 度
	 */
	public Bitmap turnRight(Bitmap bitmap) {
		return CommonUtils.ImageRotate(bitmap, 90);
	}
}
