/*
 * Saves images under melsanor/image or melsanor/avatar on external storage, naming each file after
 * the last segment of its URL, and reads them back as bytes or bitmaps. It also copies streams to
 * files, converts files to and from ISO-8859-1 strings, and resolves a media Uri to a file path.
 * The storage state and root are read once at class load, so every mounted check uses that
 * snapshot. initialFileSystem creates the two folders that checkFileType targets, and a save into
 * a missing folder fails and returns false.
 */
package com.melsanor.lib.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Captured once when the class loads, so later mount or unmount changes are not seen.
     */
    private static String state = Environment.getExternalStorageState();
    private static File SDFile = Environment.getExternalStorageDirectory();

    /**
     * Values for the fileType argument of checkFileType; any other value makes it return null.
     */
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_AVATAR = 2;

    // Returns true only when the avatar directory had to be created
    public static boolean initialFileSystem() {
	// The image folder is created when missing but never affects the result.
	boolean flag = false;
	if (state.equals(Environment.MEDIA_MOUNTED)) {
	    File myFile = new File(SDFile.getAbsolutePath() + File.separator
		    + "melsanor" + File.separator + "image");
	    if (!myFile.exists()) {
		myFile.mkdirs();
	    }
	    File myFile1 = new File(SDFile.getAbsolutePath() + File.separator
		    + "melsanor" + File.separator + "avatar");
	    if (!myFile1.exists()) {
		myFile1.mkdirs();
		flag = true;
	    }
	}
	return flag;
    }

    /**
     * This path sits under "wx", not "melsanor", and this method does not create it.
     */
    public static String getLogFilePath() {
	String path = new StringBuffer(SDFile.getAbsolutePath()).append(
		File.separator).append("wx").append(File.separator)
		.append("expat").append(File.separator).append("log").toString();
	return path;
    }

    /**
     * Joins fileName to the image or avatar folder; an empty fileName yields the folder itself.
     */
    private static File checkFileType(String fileName, int fileType) {
	File destFile = null;

	switch (fileType) {
	case FILE_TYPE_IMAGE:
	    destFile = new File(SDFile.getAbsolutePath() + File.separator
		    + "melsanor" + File.separator + "image", fileName);
	    break;
	case FILE_TYPE_AVATAR:
	    destFile = new File(SDFile.getAbsolutePath() + File.separator
		    + "melsanor" + File.separator + "avatar", fileName);
	    break;
	default:
	    break;
	}

	return destFile;
    }

    public static boolean isExist(File destFile) {
	return destFile.exists();
    }

    /**
     * Copies the stream one byte at a time until read returns -1. It closes the file but leaves
     * inputStream open for the caller, and returns true only after the full copy and close
     * succeed.
     */
    public static boolean saveImage(String url, InputStream inputStream,
	    int fileType) {
	boolean flag = false;
	if (inputStream == null) {
	    return flag;
	}
	if (state.equals(Environment.MEDIA_MOUNTED)) {

	    // For example, "a/b/pic.png" saves as "pic.png", so URLs with the same last segment
	    // overwrite each other.
	    String fileName = url2FileName(url);
	    File destFile = checkFileType(fileName, fileType);

	    FileOutputStream out;
	    try {
		out = new FileOutputStream(destFile);
		int len = 0;
		while (true) {
		    len = inputStream.read();
		    if (len == -1) {
			break;
		    }
		    out.write(len);
		}
		out.close();
		flag = true;
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }

	}
	return flag;
    }

    public static boolean saveImage(String url, byte[] byt, int fileType) {
	boolean flag = false;
	if (byt == null) {
	    return flag;
	}
	if (state.equals(Environment.MEDIA_MOUNTED)) {

	    String fileName = url2FileName(url);
	    File destFile = checkFileType(fileName, fileType);
	    FileOutputStream out;
	    try {
		out = new FileOutputStream(destFile);
		out.write(byt);
		out.close();
		flag = true;
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	return flag;
    }

    /**
     * Renders the drawable to a bitmap, encodes it as PNG and delegates to the byte-array
     * overload.
     */
    public static boolean saveImage(String url, Drawable drawable, int fileType) {
	boolean flag = false;
	if (drawable == null) {
	    return flag;
	} else {
	    byte[] byt = bitmapToByte(drawableToBitmap(drawable));
	    flag = saveImage(url, byt, fileType);
	}
	return flag;
    }

    /**
     * Null or empty gives "". With no '/', lastIndexOf gives -1, so the whole string is kept; a
     * trailing '/' gives "".
     */
    public static String url2FileName(String url) {
	String fileName = "";
	if (url != null && !url.equals("")) {
	    fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
	}
	return fileName;
    }

    /**
     * Reads in 1024-byte chunks and returns null when storage was not mounted at load or any read
     * fails.
     */
    public static byte[] read(File file) {
	if (state.equals(Environment.MEDIA_MOUNTED)) {
	    FileInputStream inputStream;
	    try {
		inputStream = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while (true) {
		    len = inputStream.read(buffer);
		    if (len == -1) {
			break;
		    }
		    bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		bos.close();
		inputStream.close();
		return data;
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	return null;
    }

    /**
     * Creates the file if missing, then copies in 1024-byte chunks, flushing and pausing 10 ms
     * after each. The loop stops when read returns 0 or -1. Both streams, including the caller's,
     * are closed in finally, and failures are only logged.
     */
    public static void write(InputStream is, String fileName) {
	File file = new File(fileName);
	OutputStream out = null;
	try {
	    if (!file.exists()) {
		file.createNewFile();
	    }
	    byte[] buffer = new byte[1024];
	    out = new BufferedOutputStream(new FileOutputStream(file));
	    int length = is.read(buffer, 0, buffer.length);
	    while (length > 0) {
		out.write(buffer, 0, length);
		out.flush();
		length = is.read(buffer, 0, buffer.length);
		try {
		    Thread.sleep(10L);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Log.e("httpTran", "error for getResultString: " + e);
	} finally {
	    try {
		if (out != null) {
		    out.close();
		}
		is.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Uses ARGB_8888 unless the drawable reports itself opaque, then RGB_565, and draws at its
     * intrinsic size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
	Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
		: Config.RGB_565;
	Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
		drawable.getIntrinsicHeight(), config);
	Canvas canvas = new Canvas(bitmap);
	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
		drawable.getIntrinsicHeight());
	drawable.draw(canvas);
	return bitmap;
    }

    private static byte[] bitmapToByte(Bitmap bitmap) {
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	return baos.toByteArray();
    }

	/**
	 * Returns null when the file is absent or cannot be decoded. A null from read makes
	 * data.length throw, and the catch turns that into null.
	 */
	public static Bitmap checkExistAndRead(String imgurl, int file_type) {
		Bitmap bitmap = null;
		String fileName = FileUtils.url2FileName(imgurl);
		File file = FileUtils.checkFileType(fileName, file_type);

		if (FileUtils.isExist(file)) {
			try {
				byte[] data = FileUtils.read(file);
				Log.i(TAG, "size:" + data.length);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * ISO-8859-1 maps every byte to one char, so stringToFile with the same charset writes the
	 * original bytes back. Any failure returns "".
	 */
	public static String fileToString(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);

			byte[] data = null;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int temp = 0;
			while (true) {
				temp = fis.read();
				if (temp == -1) {
					break;
				}
				bos.write(temp);
			}
			fis.close();
			data = bos.toByteArray();
			bos.close();

			return new String(data, "ISO-8859-1");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
			
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * destDirPath is written as a file, replacing its contents, and the File is returned even when
	 * writing failed.
	 */
	public static File stringToFile(String data, String destDirPath) {

		File destDir = null;
		try {
			destDir = new File(destDirPath);

			FileOutputStream fos = new FileOutputStream(destDir);

			fos.write(data.getBytes("ISO-8859-1"));

			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return destDir;
	}

    /**
     * Returns the DATA column of the first row for the Uri via managedQuery, or "" when the Uri is
     * null or the cursor is empty.
     */
    public static String uriToString(Activity mActivity, Uri mImageCaptureUri) {

	String img_path = "";

	if (mImageCaptureUri != null) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor actualimagecursor = mActivity.managedQuery(mImageCaptureUri,
		    proj, null, null, null);

	    int actual_image_column_index = actualimagecursor
		    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

	    if (actualimagecursor.moveToFirst()) {
		img_path = actualimagecursor
			.getString(actual_image_column_index);
	    }
	}
	return img_path;
    }

}
