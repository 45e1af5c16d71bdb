/*
 * Lets the user write a comment on the post held in SessionApp.postBean, optionally attach a photo
 * from the camera or gallery, and upload both as a multipart POST. Send disables the button, shows
 * a loading view and calls submitComment. The reply comes back to handleAction under
 * WHAT_COMMENT_SUBMIT, which undoes that state and parses the result. On success a dialog shows
 * the server's description, and confirming it closes the screen with RESULT_OK only when
 * SessionApp.softCheckCode is "200". Closing with text typed, by button or back key, asks for
 * confirmation first.
 */
package com.wx.icampus.ui.post;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.SessionAppNullException;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.HttpUtil;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.XMLUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

import org.apache.http.entity.mime.MultipartEntity;

public class NewCommentActivity extends BaseActivity implements View.OnClickListener {

	private EditText mContent;// 评论内容
	private RelativeLayout mClose;// 关闭按钮
	private RelativeLayout mSend; // 发送按钮
	private ImageView mAddPhoto;// 选择添加图片按钮

	private LinearLayout loadingLayout;

	/**
	 * This message id is shared by every instance; initWhat fills it from baseBehavior.nextWhat(),
	 * and handleAction compares replies against it.
	 */
	private static int WHAT_COMMENT_SUBMIT;

	private PostBean mBean;// 评论对象

	private Bitmap bitmap;
	/**
	 * Opened when a photo is picked; a non-null value marks that an attachment exists.
	 */
	BufferedInputStream bufferInput;
	/**
	 * Records where the photo came from: a file path String, a Bitmap or a Uri. submitComment uses
	 * it to open a new stream at send time.
	 */
	private Object attachSource;

	@Override
	protected void initWhat() {
		WHAT_COMMENT_SUBMIT = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_newcomment;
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

		mBean = SessionApp.postBean;
		// The post must already be set in SessionApp before this screen starts; checkStaticObject
		// receives the warning text for a null bean.
		SessionAppNullException.checkStaticObject(this.mBean, this,
				getResources().getString(R.string.warning));

	}

	@Override
	protected void initView() {

		loadingLayout = (LinearLayout) this
				.findViewById(R.id.view_loading_layout);

		mClose = (RelativeLayout) this
				.findViewById(R.id.activity_newcomment_rl_back);
		mSend = (RelativeLayout) this
				.findViewById(R.id.activity_newcomment_rl_send);
		mContent = (EditText) this
				.findViewById(R.id.activity_newcomment_et_content);
		mAddPhoto = (ImageView) this
				.findViewById(R.id.activity_newcomment_iv_addphoto);

		mClose.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mAddPhoto.setOnClickListener(this);

	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message what) {

		int whatPost = what.what;
		if (whatPost == WHAT_COMMENT_SUBMIT) {
			String text = (String) what.obj;
			try {
				// The loading view and send button are restored before parsing, so they come back
				// even when parsing throws.
				loadingLayout.setVisibility(View.GONE);
				mSend.setEnabled(true);
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if (isSuccess) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(SessionApp.softCheckDesc)
							.setPositiveButton(
									R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Any other code just closes the dialog and leaves the
											// user on this screen with the text kept.
											if ("200"
													.equals(SessionApp.softCheckCode)) {
												NewCommentActivity.this
														.setResult(RESULT_OK);
												NewCommentActivity.this
														.finish();

											}
										}

									}).show();

				} else {
					// A false result leaves the typed comment in place so it can be sent again.
					Toast.makeText(this, R.string.sendCommentFailedMsg,
							Toast.LENGTH_SHORT).show();
				}
			} catch (WXNetResponseException e) {
				// Network-level errors show the message in SessionApp.parseDesc; an invalid
				// session shows the session dialog instead.
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(NewCommentActivity.this);
			}

		}

	}

	@Override
	public void onClick(View v) {

		// 判断当前的文本输入框是否为空
		if (v.equals(mClose)) {// 关闭当前界面

			String content = mContent.getText().toString().trim();
			// Only a non-blank comment triggers the discard prompt; trim makes whitespace-only
			// input count as empty.
			if (!"".equals(content)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(getString(R.string.signOutNotifyMsg))
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										NewCommentActivity.this.finish();
										NewCommentActivity.this
												.overridePendingTransition(
														R.anim.zoom_in,
														R.anim.zoom_out);
									}
								})
						.setNegativeButton(R.string.cancelTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				this.finish();
				this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		} else if (v.equals(mSend)) {// 发送数据

			String content = mContent.getText().toString().trim();
			if ("".equals(content) || content == null) {

				// Blank or whitespace-only input is rejected with a toast, and nothing is sent.
				Toast.makeText(this, R.string.commentEmptyMsg,
						Toast.LENGTH_SHORT).show();
			} else {

				// The button is disabled before posting so repeated taps cannot send the comment
				// twice; handleAction enables it again.
				mSend.setEnabled(false);
				submitComment(content);
				loadingLayout.setVisibility(View.VISIBLE);
			}
		} else if (v.equals(mAddPhoto)) {// 打开图片选择器

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pleaseSelectTitle);
			// The choice is made by list position: item 0 starts the camera and item 1 the photo
			// gallery.
			builder.setItems(
					new String[] { getString(R.string.takePhotoTitle),
							getString(R.string.chooseExistingPhotoTitle), },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							if (item == 0) // take a new picture
							{
								mmBehavior.startCamera4Photo();
							} else if (item == 1) // choose an existing
													// photos from photo gallery
							{
								mmBehavior.startPhotoGallary();
							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}

	}

	@Override
	protected void onCaptureFinish(String filePath, Bitmap image) {
		super.onCaptureFinish(filePath, image);
		// A file path and a bitmap are handled separately; when both are given, the bitmap block
		// runs last and its values win.
		if (filePath != null && !"".equals(filePath)) {
			bufferInput = getInputStream(filePath);
			attachSource = filePath;
			// This decoded bitmap only previews the photo on the add-photo button; the stream and
			// source are what get uploaded.
			bitmap = decodeBitmap(filePath, 800);
			mAddPhoto.setImageBitmap(bitmap);
		}

		if (image != null) {
			bufferInput = getInputStream(image);
			attachSource = image;
			bitmap = image;
			mAddPhoto.setImageBitmap(bitmap);
		}

	}

	@Override
	protected void onPicturenPichFinish(Uri uri) {
		super.onPicturenPichFinish(uri);
		bufferInput = getInputStream(uri);
		attachSource = uri;
		try {
			// If the file cannot be found, the exception is only logged and bitmap keeps its
			// previous value, which is shown again below.
			bitmap = decodeBitmap(uri, 800);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mAddPhoto.setImageBitmap(bitmap);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back mirrors the close button: with text typed it asks before leaving, otherwise it
			// leaves at once.
			String content = mContent.getText().toString().trim();
			if (!"".equals(content)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(getString(R.string.signOutNotifyMsg))
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {

										NewCommentActivity.this.finish();
										NewCommentActivity.this
												.overridePendingTransition(
														R.anim.zoom_in,
														R.anim.zoom_out);

									}

								})
						.setNegativeButton(R.string.cancelTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				this.finish();
				this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}

			// Back is always consumed here, so the base class never handles it as well.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 提交评论
	 * */
	private void submitComment(String message) {
		// The post id comes from mBean, and the user id, type and locale come from SessionApp; all
		// are sent as multipart text parts, and a picked photo as the attach part.
		String url = SessionApp.hostURL + "/FileUploadServlet";
		MultipartEntity entity = HttpUtil.getEntityForPost();
		HttpUtil.addPart(entity, "action", "submit_post_comment");
		HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
		HttpUtil.addPart(entity, "post_id", mBean.getId());
		HttpUtil.addPart(entity, "user_id",
				SessionApp.personId);
		HttpUtil.addPart(entity, "user_type",
				SessionApp.userType);
		HttpUtil.addPart(entity, "message", message);
		if (bufferInput != null) {
			// A fresh stream is opened from attachSource on every send, so a resend after a failed
			// attempt does not reuse a stream the earlier post already read.
			if (attachSource instanceof String) {
				bufferInput = getInputStream((String) attachSource);
			} else if (attachSource instanceof Bitmap) {
				bufferInput = getInputStream((Bitmap) attachSource);
			} else if (attachSource instanceof Uri) {
				bufferInput = getInputStream((Uri) attachSource);
			}
			HttpUtil.addPart(entity, "attach", bufferInput);
		}

		// Posts the entity under WHAT_COMMENT_SUBMIT, the id handleAction matches the reply
		// against.
		netBehavior.startPost4String(url, WHAT_COMMENT_SUBMIT, entity);
	}
}
