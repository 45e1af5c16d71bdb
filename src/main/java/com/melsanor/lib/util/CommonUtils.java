/*
 * Static Android helpers that check external-storage and network state, scale or rotate bitmaps
 * with a Matrix, read the app's version code, and report screen size and a coarse size level. They
 * also check location providers, open a buffered file stream and encode a bitmap as PNG bytes. The
 * methods share no state and need no call order. Only two depend on others: isNetworkAvailable
 * uses the Wi-Fi and mobile checks, and getScreenLevel uses getScreenSize.
 */
package com.melsanor.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;

import com.melsanor.lib.global.Constants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CommonUtils {
	public static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	/**
	 * Fits the bitmap inside widthMax by heightMax with one uniform factor, the smaller of the two
	 * ratios, so the aspect ratio is kept. For example, 800x600 into 400x400 gives wScale 0.5 and
	 * hScale 0.667, so the scale is 0.5 and the result is 400x300.
	 */
	public static Bitmap ImageScale(Bitmap pSrcImage, int widthMax,
			int heightMax) {
		if (pSrcImage == null)
			return null;
		int widthSrc = pSrcImage.getWidth();
		int heightSrc = pSrcImage.getHeight();
		// Both sides must be strictly smaller to skip the copy, so an image that exactly meets a
		// limit is still redrawn at scale 1.0; smaller images are never enlarged.
		if (widthSrc < widthMax && heightSrc < heightMax) {
			return pSrcImage;
		}

		float wScale = ((float) widthMax) / ((float) widthSrc);
		float hScale = ((float) heightMax) / ((float) heightSrc);

		float scale = wScale > hScale ? hScale : wScale;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		Bitmap image = Bitmap.createBitmap(pSrcImage, 0, 0, widthSrc,
				heightSrc, matrix, true);
		return image;
	}

	/**
	 * Same fitting as the two-limit overload, with the rotation applied after scaling; when the
	 * image already fits, the early return hands back the source unrotated.
	 */
	public static Bitmap ImageScale(Bitmap pSrcImage, int widthMax,
			int heightMax, float angleRotate) {
		if (pSrcImage == null)
			return null;
		int widthSrc = pSrcImage.getWidth();
		int heightSrc = pSrcImage.getHeight();
		if (widthSrc < widthMax && heightSrc < heightMax) {
			return pSrcImage;
		}

		float wScale = ((float) widthMax) / ((float) widthSrc);
		float hScale = ((float) heightMax) / ((float) heightSrc);

		float scale = wScale > hScale ? hScale : wScale;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		if (angleRotate != 0f) {
			matrix.postRotate(angleRotate);
		}

		Bitmap image = Bitmap.createBitmap(pSrcImage, 0, 0, widthSrc,
				heightSrc, matrix, true);
		return image;
	}

	/**
	 * Rotates about the origin; createBitmap sizes the output to the rotated bounds, so 90 degrees
	 * swaps width and height.
	 */
	public static Bitmap ImageRotate(Bitmap pSrcImage, float angle) {
		if (pSrcImage == null)
			return null;
		int widthSrc = pSrcImage.getWidth();
		int heightSrc = pSrcImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		Bitmap image = Bitmap.createBitmap(pSrcImage, 0, 0, widthSrc,
				heightSrc, matrix, true);
		return image;
	}

	/**
	 * Looks up the package named by Constants rather than the context's own package, and returns
	 * -1 when that package is not installed.
	 */
	public static int getCurrentVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					Constants.getAppPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Index 0 is the default display's width and index 1 its height, in pixels.
	 */
	public static int[] getScreenSize(Activity ac) {
		int[] widthxheight = new int[2];

		Display currentDisplay = ac.getWindowManager().getDefaultDisplay();
		widthxheight[0] = currentDisplay.getWidth();
		widthxheight[1] = currentDisplay.getHeight();

		return widthxheight;
	}

	/**
	 * Buckets by height only: under 400 gives 1, 400 to 599 gives 2, and 600 or more gives 3, so a
	 * 480-pixel-high display is level 2.
	 */
	public static int getScreenLevel(Activity ac) {
		int level = 1;
		int display_height = getScreenSize(ac)[1];
		if (display_height < 400) {
			level = 1;
		} else if (display_height < 600) {
			level = 2;
		} else {
			level = 3;
		}
		return level;
	}

	/**
	 * Returns false at once unless Wi-Fi or mobile reports available; otherwise it needs at least
	 * one NetworkInfo that is actually connected.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean hasNetwork = false;
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] netinfo = null;
			netinfo = connectivity.getAllNetworkInfo();
			if (null == netinfo
					|| (!isWifiConnected(ctx) && !isMobileConnected(ctx)))
				return hasNetwork;
			for (int i = 0; i < netinfo.length; i++) {
				if (netinfo[i].isConnected()) {
					hasNetwork = true;
					break;
				}
			}
		}
		return hasNetwork;
	}

	/**
	 * Reports availability of the Wi-Fi network, not whether it is connected; a null context or a
	 * missing Wi-Fi NetworkInfo gives false.
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Same availability check as the Wi-Fi one, applied to the mobile network type.
	 */
	public static boolean isMobileConnected(Context context) {
		boolean available = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				available = mMobileNetworkInfo.isAvailable();
			}
		}
		return available;
	}

	/**
	 * Returns null when the file cannot be opened; otherwise the caller owns the stream and must
	 * close it.
	 */
	public static BufferedInputStream getInputStream(String filePath) {
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
		} catch (FileNotFoundException e) {
			return null;
		}
		return bs;
	}

	/**
	 * True when the network location provider is enabled in system settings.
	 */
	public static boolean isNetworkLocationAllow(Context context) {
		LocationManager mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isGPSLocationAllow(Context context) {
		LocationManager mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * The caller must start the returned intent to open the system location-source settings
	 * screen.
	 */
	public static Intent getIntentForLocationSetting(Context context) {
		Intent intent2Setting = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		return intent2Setting;
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. The bytes are already in the output
	 * before any recycle, and after needRecycle is true the caller must not use bmp again.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
