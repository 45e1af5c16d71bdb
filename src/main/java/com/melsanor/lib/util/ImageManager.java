/*
 * Loads images into ImageViews without blocking the main thread. displayImage shows a bitmap from
 * the memory cache at once, or a default resource, and then submits a job to a shared three-thread
 * pool. The job checks the memory cache, then the file cache through FileUtils, and finally
 * downloads with HttpUtil. The result is posted back through a main-looper Handler and shown only
 * if the view still maps to the same url in viewUrls, so a reused list view skips stale images.
 * Pending jobs are grouped per Context in tasks so that stop() can cancel them together. All
 * instances share the static caches, pool and maps.
 */
package com.melsanor.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步加载网络图片：先显示默认图，在后台线程通过 HttpUtil 下载（内存缓存和 FileUtils 的图片目录做缓存），
 * 下载完成后在主线程显示。background 模式把图片设为 View 的背景而不是前景。
 * stop() 取消这个 Context 还没完成的加载。
 */
public class ImageManager {

	private static final int THREAD_COUNT = 3;

	/**
	 * The cache is bounded to one eighth of the heap's maximum and is measured in bytes. A 100x100
	 * ARGB_8888 bitmap has 400 row bytes, so it counts as 400 times 100, or 40000.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 每个 View 最后一次请求的地址，列表复用 View 时旧的结果不再显示
	private static final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	/**
	 * Holds the Futures of unfinished loads for each Context and is guarded by its own monitor. An
	 * entry is removed once its list becomes empty.
	 */
	private static final Map<Context, List<Future<?>>> tasks = new HashMap<Context, List<Future<?>>>();

	private Context context;
	private boolean background;

	private ImageManager(Context context, boolean background) {
		this.context = context;
		this.background = background;
	}

	public static ImageManager from(Context context) {
		return new ImageManager(context, false);
	}

	public static ImageManager from(Context context, boolean background) {
		return new ImageManager(context, background);
	}

	/**
	 * 缓存中有图片时立即显示；否则立即显示默认图（defaultResId 为 0 时不显示），再在后台加载
	 */
	public void displayImage(final ImageView view, final String url, int defaultResId) {
		synchronized (viewUrls) {
			// The url is recorded before any early return, so a later cached, null or empty url
			// also overrides an earlier pending load for this view.
			viewUrls.put(view, url);
		}
		Bitmap cached = (url == null) ? null : memoryCache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (defaultResId != 0) {
			if (background) {
				view.setBackgroundResource(defaultResId);
			} else {
				view.setImageResource(defaultResId);
			}
		}
		if (url == null || "".equals(url)) {
			return;
		}
		// Lets the job remove its own future. Both slots are filled while the tasks lock is held,
		// and the job reads them under the same lock, so it sees them even if it starts before
		// submit returns.
		final Object[] self = new Object[2]; // {Future, List}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				synchronized (tasks) {
					List<?> list = (List<?>) self[1];
					list.remove(self[0]);
					// The entry is removed only if it still holds this very list, because stop()
					// may already have removed it and a newer list may have replaced it.
					if (list.isEmpty() && tasks.get(context) == list) {
						tasks.remove(context);
					}
				}
				// An interrupted or failed job has already removed itself above, but it posts
				// nothing.
				if (bitmap == null || Thread.currentThread().isInterrupted()) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						String current;
						synchronized (viewUrls) {
							current = viewUrls.get(view);
						}
						if (url.equals(current)) {
							show(view, bitmap);
						}
					}
				});
			}
		};
		synchronized (tasks) {
			List<Future<?>> list = tasks.get(context);
			if (list == null) {
				list = new ArrayList<Future<?>>();
				tasks.put(context, list);
			}
			Future<?> future = executor.submit(task);
			self[0] = future;
			self[1] = list;
			list.add(future);
		}
	}

	private void show(ImageView view, Bitmap bitmap) {
		if (background) {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * 内存缓存、文件缓存、网络，依次查找
	 */
	private static Bitmap loadBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		bitmap = FileUtils.checkExistAndRead(url, FileUtils.FILE_TYPE_IMAGE);
		if (bitmap == null) {
			byte[] data = HttpUtil.getByteByGet(url);
			if (data == null) {
				return null;
			}
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			// The raw bytes are saved only after they decode, so data that cannot be decoded never
			// reaches the file cache.
			FileUtils.saveImage(url, data, FileUtils.FILE_TYPE_IMAGE);
		}
		// Both file hits and fresh downloads are stored, so later calls skip the disk and the
		// network.
		memoryCache.put(url, bitmap);
		return bitmap;
	}

	/**
	 * 取消这个 Context 还没完成的加载
	 */
	public void stop() {
		List<Future<?>> list;
		synchronized (tasks) {
			list = tasks.remove(context);
		}
		if (list != null) {
			for (Future<?> f : list) {
				// Passing true interrupts jobs that are already running, and jobs that have not
				// started never run.
				f.cancel(true);
			}
		}
	}
}
