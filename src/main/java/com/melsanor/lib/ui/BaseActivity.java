/*
 * Every screen extends this template: it registers with AppManager on create and unregisters on
 * destroy, builds the behaviors that subclasses use through protected fields, and routes camera
 * and gallery results from onActivityResult to two overridable hooks. The image helpers decode
 * with a power-of-two sample size and then scale, and turn a path, bitmap or content Uri into an
 * upload stream.
 */
package com.melsanor.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.melsanor.lib.global.AppManager;
import com.melsanor.lib.global.Constants;
import com.melsanor.lib.ui.behavior.BaseBehavior;
import com.melsanor.lib.ui.behavior.IBaseBehavior;
import com.melsanor.lib.ui.behavior.ILocationBehavior;
import com.melsanor.lib.ui.behavior.IMMBehavior;
import com.melsanor.lib.ui.behavior.INetBehavior;
import com.melsanor.lib.ui.behavior.LocationBehavior;
import com.melsanor.lib.ui.behavior.MMBehavior;
import com.melsanor.lib.ui.behavior.NetBehavior;
import com.melsanor.lib.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 所有界面的模板。onCreate 的顺序：行为（base、net、location、mm），initWhat()，
 * setContentView(getLayoutId())（为 0 时不设置），initData()，initView()，afterViewInit()。
 * 网络结果通过 baseBehavior 的 Handler 回到主线程，先交给 handleCommonAction，再交给 handleAction。
 */
public abstract class BaseActivity extends Activity implements IWXActivity {

	/**
	 * getTitleType() 返回 TITLE_TYPE_NONE 时去掉窗口标题栏，其他值保留窗口默认标题
	 */
	public static final int TITLE_TYPE_NONE = 1;

	/**
	 * Created in onCreate before initWhat, so they are null in field initializers and constructors
	 * but ready in every abstract hook.
	 */
	protected IBaseBehavior baseBehavior;
	protected INetBehavior netBehavior;
	protected ILocationBehavior locationBehavior;
	protected IMMBehavior mmBehavior;

	/**
	 * 给 baseBehavior.nextWhat() 取得的消息编号赋值
	 */
	protected abstract void initWhat();

	/**
	 * 内容布局，0 表示子类自己设置
	 */
	protected abstract int getLayoutId();

	protected abstract int getTitleType();

	/**
	 * 放在内容上方的标题布局，0 表示没有
	 */
	protected abstract int getTitleLayout();

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void afterViewInit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		// NetBehavior 在构造时读取 baseBehavior 的 Handler，所以 baseBehavior 必须最先创建
		baseBehavior = new BaseBehavior(this);
		netBehavior = new NetBehavior(this);
		locationBehavior = new LocationBehavior(this);
		mmBehavior = new MMBehavior(this);

		initWhat();
		// requestWindowFeature only works before content is set, so this check sits ahead of
		// setContentWithTitle.
		if (getTitleType() == TITLE_TYPE_NONE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentWithTitle(this, getLayoutId(), getTitleLayout());
		initData();
		initView();
		afterViewInit();
	}

	/**
	 * 设置内容布局；有标题布局时把标题放在内容上方
	 */
	static void setContentWithTitle(Activity activity, int layoutId, int titleLayoutId) {
		// A layoutId of 0 leaves the content to the subclass, and the title layout is then ignored
		// too.
		if (layoutId == 0) {
			return;
		}
		if (titleLayoutId == 0) {
			activity.setContentView(layoutId);
		} else {
			LinearLayout root = new LinearLayout(activity);
			root.setOrientation(LinearLayout.VERTICAL);
			// Inflated with root as parent but not attached, so the layout's own params are kept;
			// addView then attaches it.
			View title = activity.getLayoutInflater().inflate(titleLayoutId, root, false);
			root.addView(title);
			View content = activity.getLayoutInflater().inflate(layoutId, root, false);
			// Height 0 with weight 1 makes the content fill the height left under the title.
			root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			activity.setContentView(root);
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public IBaseBehavior getBaseBehavior() {
		return baseBehavior;
	}

	public IMMBehavior getMMBehavior() {
		return mmBehavior;
	}

	/**
	 * 没有公共消息：所有消息都交给子类的 handleAction
	 */
	@Override
	public boolean handleCommonAction(Message msg) {
		return false;
	}

	@Override
	public void removeCover() {
	}

	/**
	 * 拍照和相册的结果交给 onCaptureFinish / onPicturenPichFinish
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results reach neither hook.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == Constants.ACTIVITY_REQUEST_CAPTURE_BIG) {
			// The big-photo request writes to Constants.getCaptureFile(), so only the path is
			// passed and the bitmap is null.
			onCaptureFinish(Constants.getCaptureFile().getAbsolutePath(), null);
		} else if (requestCode == Constants.ACTIVITY_REQUEST_CAPTURE_SMALL) {
			// The small-photo request returns a thumbnail in the "data" extra; without extras,
			// onCaptureFinish still runs with a null image.
			Bitmap image = null;
			if (data != null && data.getExtras() != null) {
				image = (Bitmap) data.getExtras().get("data");
			}
			onCaptureFinish(null, image);
		} else if (requestCode == Constants.ACTIVITY_REQUEST_PICTURE_PICK) {
			// A pick with no Uri is dropped without calling onPicturenPichFinish.
			if (data != null && data.getData() != null) {
				onPicturenPichFinish(data.getData());
			}
		}
	}

	/**
	 * 拍照完成：大图给出文件路径，小图给出 Bitmap
	 */
	protected void onCaptureFinish(String filePath, Bitmap image) {
	}

	/**
	 * 从相册选好图片
	 */
	protected void onPicturenPichFinish(Uri uri) {
	}

	/**
	 * 解码图片文件，长边不超过 maxSide；解码失败返回 null
	 */
	protected Bitmap decodeBitmap(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxSide);
		options.inJustDecodeBounds = false;
		// For a source at least maxSide long, the sampled bitmap is still between maxSide and
		// twice it, so it goes through CommonUtils.ImageScale with maxSide as both bounds.
		return CommonUtils.ImageScale(BitmapFactory.decodeFile(path, options), maxSide, maxSide);
	}

	protected Bitmap decodeBitmap(Uri uri, int maxSide) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The stream is opened once per pass, because the first decode consumes it.
		decodeStream(uri, options);
		options.inSampleSize = sampleSize(options, maxSide);
		options.inJustDecodeBounds = false;
		return CommonUtils.ImageScale(decodeStream(uri, options), maxSide, maxSide);
	}

	private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int maxSide) {
		// Example: a 4000×3000 image with maxSide 800 gives side 4000; 4000/2 = 2000 and 4000/4 =
		// 1000 are at least 800, 4000/8 = 500 is not, so sample is 4 and the decode is 1000×750.
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// A maxSide of 0 or less keeps sample 1 and keeps the loop from running forever; an image
		// shorter than twice maxSide also keeps 1.
		while (maxSide > 0 && side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 上传用的输入流；文件不存在时返回 null
	 */
	protected BufferedInputStream getInputStream(String path) {
		return CommonUtils.getInputStream(path);
	}

	/**
	 * 图片压缩为 JPEG 后的输入流
	 */
	protected BufferedInputStream getInputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 of 100; the whole JPEG is held in memory before the stream is returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new BufferedInputStream(new ByteArrayInputStream(out.toByteArray()));
	}

	protected BufferedInputStream getInputStream(Uri uri) {
		try {
			return new BufferedInputStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
