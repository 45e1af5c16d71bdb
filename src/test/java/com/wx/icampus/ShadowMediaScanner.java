/*
 * A Robolectric shadow that replaces MediaStore's static scanFile, so no scan takes place in
 * tests.
 */
package com.wx.icampus;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The camera intents of an app that targets an SDK below 30 carry a file:// output, which Android turns
 * into a content:// one through the media scanner. Robolectric runs no media scanner (its MediaStore.scanFile
 * throws once the file exists): here the scan finds nothing and the intent keeps its file:// output, as the
 * app built it. Registered in robolectric.properties.
 */
@Implements(MediaStore.class)
public class ShadowMediaScanner {

	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return null;
	}
}
