/*
 * Shows a photo handed over by the launching Intent, lets the user turn it in 90 degree steps, and
 * uploads it as the user's avatar in a multipart POST. afterViewInit fills the bitmap field, the
 * rotate clicks replace it, and submitPost encodes whatever it holds at that moment and starts the
 * request. The reply comes back through handleAction, which hides the spinner, parses the body,
 * and either returns RESULT_OK and finishes or shows the description left in SessionApp.parseDesc.
 * handleAction tells the reply and the two dialog messages apart only by comparing msg.what with
 * the codes handed out in initWhat.
 */
package com.wx.icampus.ui.userinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.SessionAppNullException;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageUtils;
import com.wx.icampus.entity.Image;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.XMLUtils;

import java.io.ByteArrayOutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 这个类负责将照片上传，当然需要对照片进行一些优化处理；
 * 需要使用接口 FileUploadServlet，
 * 参数 action=submit_wap_user_avatar, locale, person_id, user_type, user_id, attach
 */
public class AvatarSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code for the upload reply, taken from baseBehavior.nextWhat in initWhat together
	 * with the two dialog codes below.
	 */
	private int WHAT_SUBMIT_POST;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;
	private RelativeLayout mLayBack;
	private RelativeLayout mLayUse;
	private RelativeLayout mLayRotateLeft;// 逆时针90度
	private RelativeLayout mLayRotateRight;// 顺时针90度
	private ImageView mivPhoto;// 显示图片
	/**
	 * The image currently shown and the one that will be uploaded; it stays null when the Intent
	 * carried no usable photo, and then the post is sent without the attach part.
	 */
	private Bitmap bitmap;// 图片
	private ProgressDialog mpDialog;// 进度条

	@Override
	protected void initWhat() {
		WHAT_SUBMIT_POST = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_avatarset;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initData() {
		// These four session values are exactly the upload parameters sent in submitPost besides
		// action, so each one is passed to checkStaticObject with the warning text before the
		// screen goes further.
		Object[] os = { SessionApp.languageCode, SessionApp.personId,
				SessionApp.userType, SessionApp.userId };
		for (Object o : os) {
			SessionAppNullException.checkStaticObject(o, AvatarSetActivity.this,
					getResources().getString(R.string.warning));
		}
		mpDialog = new ProgressDialog(AvatarSetActivity.this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Because the spinner can be cancelled, the user may close it while the post is still
		// running; the later dismiss message checks isShowing first, so it then does nothing.
		mpDialog.setCancelable(true);
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_avatarset_rl_back);
		mLayUse = (RelativeLayout) findViewById(R.id.activity_avatarset_rl_addcontacter);
		mLayRotateLeft = (RelativeLayout) findViewById(R.id.activity_avatarset_rl_rotation_left);
		mLayRotateRight = (RelativeLayout) findViewById(R.id.activity_avatarset_rl_rotation_right);
		mivPhoto = (ImageView) findViewById(R.id.activity_avatarset_iv_photo);
		mLayBack.setOnClickListener(this);
		mLayUse.setOnClickListener(this);
		mLayRotateLeft.setOnClickListener(this);
		mLayRotateRight.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		// 获取Intent数据，显示图片
		Intent intent = getIntent();
		// The "from" extra picks the source: "filePath" and "uri" both read a path from "photo"
		// and decode it with the same 800 argument, while "image" reads a serialized Image and
		// takes its bitmap; any other or missing value leaves the bitmap null and the view empty.
		String from = intent.getStringExtra("from");
		if ("filePath".equals(from)) {
			String filePath = intent.getStringExtra("photo");
			// A missing or empty path skips decoding, so the bitmap field stays null.
			if (filePath != null && !filePath.equals("")) {
				bitmap = decodeBitmap(filePath, 800);
				mivPhoto.setImageBitmap(bitmap);
			}
		} else if ("image".equals(from)) {
			Image image = (Image) intent.getSerializableExtra("photo");
			if (image != null) {
				bitmap = image.getBitmap();
				mivPhoto.setImageBitmap(bitmap);
			}
		} else if ("uri".equals(from)) {
			// 如果是使用图片路径，用这种方法缩放，防止图片过大
			String filePath = intent.getStringExtra("photo");
			if (filePath != null && !filePath.equals("")) {
				bitmap = decodeBitmap(filePath, 800);
				mivPhoto.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_SUBMIT_POST) {
			String body = (String) msg.obj;
			// The dismiss is queued before parsing so the spinner goes away on success, on a
			// response error and on an invalid session alike.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			// An unreadable reply sets no desc, so the toast below falls back to the common error.
			SessionApp.parseDesc = null;
			try {
				// true means the server accepted the avatar; false leaves the text set by the
				// parser in parseDesc for the toast below.
				boolean flag = XMLUtils.parseAvatarCheckValid(body);
				if (flag) {
					ToastUtil.showToast(AvatarSetActivity.this,
							getString(R.string.avatarSuccess), Toast.LENGTH_LONG);
					// 修改头像成功，返回；
					setResult(RESULT_OK);
					// setResult is called before finish so the caller sees RESULT_OK when this
					// screen closes.
					finish();
				} else {
					ToastUtil.showToast(AvatarSetActivity.this, SessionApp.parseDesc,
							Toast.LENGTH_LONG);
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(AvatarSetActivity.this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				// On an expired session the dialog replaces the toast and this screen stays open.
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (what == WHAT_PROGRESS_DIALOG_SHOW) {
			// 显示进度条
			mpDialog.show();
		} else if (what == WHAT_PROGRESS_DIALOG_DISMISS) {
			// 取消进度条
			if (mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by equals against the four layouts found in initView.
		if (v.equals(mLayBack)) {
			finish();
		} else if (v.equals(mLayUse)) {
			// 实现图片上传功能
			submitPost();
		} else if (v.equals(mLayRotateLeft)) {
			// 左转90度
			bitmap = ImageUtils.makeImage().turnLeft(bitmap);
			// The image view is refreshed only when the rotation returned a bitmap.
			if (bitmap != null) {
				mivPhoto.setImageBitmap(bitmap);
			}
		} else if (v.equals(mLayRotateRight)) {
			// 右转90度
			bitmap = ImageUtils.makeImage().turnRight(bitmap);
			if (bitmap != null) {
				mivPhoto.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 提交头像
	 */
	@SuppressWarnings("deprecation")
	private void submitPost() {
		String url = SessionApp.hostURL + "/FileUploadServlet";
		// The empty locale is replaced with "zh" in the shared session field itself, so later
		// requests read the changed value as well.
		if (SessionApp.languageCode.equals("")) {
			SessionApp.languageCode = "zh";
		}
		MultipartEntity entity = HttpUtil.getEntityForPost();
		HttpUtil.addPart(entity, "action", "submit_wap_user_avatar");
		HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
		HttpUtil.addPart(entity, "person_id", SessionApp.personId);
		HttpUtil.addPart(entity, "user_type", SessionApp.userType);
		HttpUtil.addPart(entity, "user_id", SessionApp.userId);
		if (bitmap != null) {
			// 数据处理
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value of 100 and the bytes hold the
			// full bitmap after any rotations.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bs = baos.toByteArray();
			HttpUtil.addPart(entity, "attach", bs);
		}
		// The dialog is shown before the post starts. It is hidden when the reply arrives.
		baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
		// The reply body reaches handleAction as msg.obj with msg.what set to WHAT_SUBMIT_POST.
		netBehavior.startPost4String(url, WHAT_SUBMIT_POST, entity);
	}

}
