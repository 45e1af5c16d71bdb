/*
 * writeObject and readObject must stay symmetric: after the default fields, exactly one object,
 * either a byte array or null, is written and then read back.
 */
package com.wx.icampus.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 在 Intent 中传递的图片：Bitmap 本身不能序列化，序列化时以 PNG 字节写出，读回时再解码。
 */
public class Image implements Serializable {

	/**
	 * A fixed version number keeps earlier serialized forms readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private transient Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		byte[] data = null;
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 has no effect on the bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			data = bos.toByteArray();
		}
		out.writeObject(data);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		byte[] data = (byte[]) in.readObject();
		if (data != null) {
			// decodeByteArray returns null for bytes it cannot decode, so bitmap can still be null
			// after reading.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
	}
}
