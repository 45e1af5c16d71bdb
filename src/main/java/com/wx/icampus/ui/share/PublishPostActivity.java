/*
 * Lets the user write a text post, optionally attach a photo, a place and tags, and upload it all
 * as one multipart request. Photos arrive through the capture and gallery callbacks and pass
 * through a rotate-and-confirm preview. Each photo is kept twice: as a bitmap for display and as a
 * stream for upload. Place, tags and coordinates live in static SessionApp fields that the place
 * picker, the tag picker and the location listener also write, and onDestroy clears the place and
 * tag fields. The server reply comes back as a message to handleAction, which parses it and may
 * close the screen with RESULT_OK.
 */
package com.wx.icampus.ui.share;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageUtils;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.XMLUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 公开发表post
 */
public class PublishPostActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mBack;// 返回
	private RelativeLayout mSend;// 发送
	private EditText metContent;// 编辑框

	private RelativeLayout mLayAddPhoto;//添加图片View
	private ImageView mAddPhoto;
	private TextView mtvAddPhoto;

	private ImageView mivPlace;
	private TextView mtvPlace;
	private ImageView mivDelPlace;

	private RelativeLayout mLayLocation;// 定位
	private RelativeLayout mLayTags;
	public static String TYPE_ID = "type_id";
	public static String ITEM_ID = "item_id";
	public static String TAGISNULL = "tagisNull";
	private String type_id;
	private String item_id;
	private boolean tagisNull;
	private LinearLayout tagLayout;
	private TextView mtvTagsName;

	/**
	 * Message codes and request codes, all assigned in initWhat; RESULT_CODE_PLACE and
	 * RESULT_CODE_TAGS are used as startActivityForResult request codes rather than as message
	 * codes.
	 */
	private int WHAT_SUBMIT_POST;
	private int RESULT_CODE_PLACE;
	private int RESULT_CODE_TAGS;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;
	private ProgressDialog mpDialog;
	/**
	 * Bitmap shown in the preview and on the add-photo tile; null means no photo is attached,
	 * which selects the shorter add-photo menu.
	 */
	private Bitmap bitmap;

	private ProgressBar mProgress;

	/**
	 * Location state set in onStart and read by locate(): whether a location provider is enabled,
	 * whether startLocation succeeded, and whether the listener should still accept a fix.
	 */
	private boolean isLocationAllowed = true;
	private boolean hasStartLocation = false;
	private boolean startLocate = false;

	/**
	 * Bytes that submitPost uploads as the attach part; it is kept in step with bitmap on capture,
	 * pick, rotate and delete.
	 */
	BufferedInputStream bufferInput;// 图片的流

	@Override
	protected void initWhat() {
		// Each nextWhat call gives one code, so the five fields get their values in this order.
		WHAT_SUBMIT_POST = baseBehavior.nextWhat();
		RESULT_CODE_PLACE = baseBehavior.nextWhat();
		RESULT_CODE_TAGS = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_publishpost;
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
		this.type_id = getIntent().getStringExtra(TYPE_ID);
		this.item_id = getIntent().getStringExtra(ITEM_ID);
		// Defaults to true when the extra is missing, which hides the tag row and makes the tag
		// picker show a prompt instead of opening.
		this.tagisNull = getIntent().getBooleanExtra(TAGISNULL, true);

		mpDialog = new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the user can close the spinner before the reply arrives; the reply is
		// still handled when it comes.
		mpDialog.setCancelable(true);
	}

	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_publishpost_rl_back);
		mSend = (RelativeLayout) findViewById(R.id.activity_publishpost_rl_send);
		metContent = (EditText) findViewById(R.id.activity_publishpost_et_content);

		mLayAddPhoto = (RelativeLayout) findViewById(R.id.activity_publishpost_rl_addphoto);
		mAddPhoto = (ImageView)findViewById(R.id.activity_publishpost_iv_addphoto);
		mtvAddPhoto = (TextView)findViewById(R.id.activity_publishpost_tv_addphoto);

		mLayTags = (RelativeLayout) findViewById(R.id.activity_publish_rl_tags);
		mLayLocation = (RelativeLayout) findViewById(R.id.activity_publish_rl_location);
		mLayTags.setOnClickListener(this);
		mLayLocation.setOnClickListener(this);
		mProgress = (ProgressBar) findViewById(R.id.activity_publish_progress_small);
		mivPlace = (ImageView) findViewById(R.id.activity_publish_iv_location);
		mtvPlace = (TextView) findViewById(R.id.activity_publishpost_tv_place);
		mivDelPlace = (ImageView) findViewById(R.id.activity_publishpost_iv_cancel);
		mtvPlace.setVisibility(View.GONE);
		mivDelPlace.setVisibility(View.GONE);

		mivDelPlace.setOnClickListener(this);
		mtvTagsName = (TextView) findViewById(R.id.activity_publish_tv_tag_name);
		mtvTagsName.setVisibility(View.GONE);

		mLayAddPhoto.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		tagLayout = (LinearLayout) findViewById(R.id.activity_publish_tag_layout);
	}

	@Override
	protected void afterViewInit() {
		// Hides the tag row only once the views exist, because initView runs first.
		if (tagisNull) {// 没有标签时隐藏标签栏
			tagLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_SUBMIT_POST) {
			String response = (String) msg.obj;
			try {
				// Throws WXNetResponseException or SessionInvalidException, which are handled
				// below; the spinner is dismissed only when parsing returns normally.
				boolean isSuccess = XMLUtils.parseCheckValid(response);
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
				if (isSuccess) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.noteTitle)
							.setMessage(SessionApp.softCheckDesc)
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// The dialog always shows the server description, but
											// only code "200" closes the screen with RESULT_OK;
											// any other code just dismisses the dialog and leaves
											// the draft in place.
											if ("200"
													.equals(SessionApp.softCheckCode)) {
												/************************** 关闭 ***********************/
												setResult(RESULT_OK);
												finish();
											}
										}
									}).show();
				} else {
					Toast.makeText(this, R.string.sendFeedFailedMsg,
							Toast.LENGTH_SHORT).show();
				}

			} catch (WXNetResponseException e) {
				ToastUtil.showToast(PublishPostActivity.this,
						SessionApp.parseDesc, 1);
				e.printStackTrace();
			} catch (SessionInvalidException e) {// session过期
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}

		} else if (msg.what == WHAT_PROGRESS_DIALOG_SHOW) {
			mpDialog.show();
		} else if (msg.what == WHAT_PROGRESS_DIALOG_DISMISS) {
			if (mpDialog != null && mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mBack)) {
			String content = metContent.getText().toString().trim();
			// Asks before leaving only when the trimmed text is non-empty; a draft that is only
			// whitespace or empty exits at once. onKeyDown repeats this for the hardware back key.
			if (!"".equals(content)) {// 进行退出提示
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(R.string.BackWarningMsg)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										finish();
										overridePendingTransition(
												R.anim.zoom_in, R.anim.zoom_out);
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
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		} else if (v.equals(mSend)) {// 发送帖子
			String content = metContent.getText().toString().trim();
			if (!"".equals(content)) {
				// With no tags for this type, tags_id is forced to "" so that no tag left over in
				// SessionApp is sent.
				if (tagisNull) {// tag为空的话
					SessionApp.tags_id = "";
					// A chosen place sends its name together with the SessionApp coordinates,
					// turned into strings by concatenation, for example 31.2 becomes "31.2". With
					// no place, all three fields go as empty strings.
					if (SessionApp.place != null && !"".equals(SessionApp.place)) {
						// item_id is passed both as item_id and as host_id.
						submitPost(content, SessionApp.place, "" + SessionApp.currentLongitude,
								"" + SessionApp.currentLatitude, SessionApp.tags_id, type_id,
								item_id, item_id);
					} else {
						submitPost(content, "", "", "", SessionApp.tags_id,
								type_id, item_id, item_id);
					}
					// The spinner is shown through a message after the request starts;
					// handleAction dismisses it when the reply arrives.
					baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				} else if(SessionApp.tags_id != null && !"".equals(SessionApp.tags_id)) {
					if (SessionApp.place != null && !"".equals(SessionApp.place)) {
						submitPost(content, SessionApp.place, "" + SessionApp.currentLongitude,
								"" + SessionApp.currentLatitude, SessionApp.tags_id, type_id,
								item_id, item_id);
					} else {
						submitPost(content, "", "", "", SessionApp.tags_id,
								type_id, item_id, item_id);
					}
					baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				}else {
					ToastUtil.showToast(
							this,
							getResources().getString(
									R.string.publishPleaseSelectTag),
							1);
				}
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(getString(R.string.EmptyWarningMsg))
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}

		} else if (v.equals(mLayAddPhoto)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pleaseSelectTitle);
			// Menu indexes depend on whether a photo exists: without one, 0 is camera and 1 is
			// gallery; with one, 0 deletes and the rest shift by one. The last entry, Cancel,
			// matches no branch and only closes the menu.
			if (bitmap == null) {
				builder.setItems(new String[] { getString(R.string.takePhotoTitle), getString(R.string.chooseExistingPhotoTitle), getString(R.string.cancelTitle) }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							mmBehavior.startCamera4Photo();
						} else if (item == 1) {
							mmBehavior.startPhotoGallary();
						}
					}

				});
			} else {
				builder.setItems(new String[] {  getString(R.string.deletePhoto), getString(R.string.takePhotoTitle), getString(R.string.chooseExistingPhotoTitle), getString(R.string.cancelTitle) }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							// Clearing both fields makes the next send carry no attach part and
							// restores the empty add-photo tile.
							bitmap = null;
							bufferInput = null;
							mLayAddPhoto.setBackgroundResource(R.color.post_color);
							mAddPhoto.setImageResource(R.drawable.addphoto_2x);
							mAddPhoto.setVisibility(View.VISIBLE);
							mtvAddPhoto.setVisibility(View.VISIBLE);
						} else if (item == 1) {
							mmBehavior.startCamera4Photo();
						} else if (item == 2) {
							mmBehavior.startPhotoGallary();
						}
					}
				});
			}
			AlertDialog alert = builder.create();
			alert.show();
		} else if (v.equals(mLayTags)) {// 标签选择
			if (tagisNull) {
				ToastUtil.showToast(
						PublishPostActivity.this,
						getResources().getString(R.string.promptTagsNull),
						0);
			} else {
				Intent intent = new Intent(this, TagsActivity.class);
				intent.putExtra(TagsActivity.POST_TYPE, type_id);
				intent.putExtra(TagsActivity.ITEM_ID, item_id);
				startActivityForResult(intent, RESULT_CODE_TAGS);
			}
		} else if (v.equals(mLayLocation)) {// 地址
			// While the spinner shows that a first fix is pending, the place list is blocked and a
			// wait message is shown.
			if (mProgress.isShown()) {
				Toast.makeText(this, getString(R.string.waitingForLocation), Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, PlaceListActivity.class);
				startActivityForResult(intent, RESULT_CODE_PLACE);
			}
		} else if (v.equals(mivDelPlace)) {
			mtvPlace.setText("");
			mtvPlace.setVisibility(View.GONE);
			mivDelPlace.setVisibility(View.GONE);
			// Clearing the shared place makes the next send use empty place, longitude and
			// latitude.
			SessionApp.place="";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PlaceListActivity is expected to leave its choice in SessionApp.place; this screen only
		// shows it.
		if (requestCode == RESULT_CODE_PLACE) {
			if (resultCode == RESULT_OK) {
				mtvPlace.setVisibility(View.VISIBLE);
				mivDelPlace.setVisibility(View.VISIBLE);
				mtvPlace.setText(SessionApp.place);
			}
		} else if (requestCode == RESULT_CODE_TAGS) {
			if (resultCode == RESULT_OK) {
				// The tag label is shown only when both the id and the name that TagsActivity left
				// in SessionApp are non-empty.
				if (!"".equals(SessionApp.tags_id)
						&& !"".equals(SessionApp.tags_name)) {
					mtvTagsName.setVisibility(View.VISIBLE);
					mtvTagsName.setText(getString(R.string.tagHeader) + SessionApp.tags_name);
				} else {
					mtvTagsName.setVisibility(View.GONE);
				}

			}
		}

	}

	@Override
	protected void onCaptureFinish(String filePath, Bitmap image) {
		super.onCaptureFinish(filePath, image);
		// Both branches can run; if a path and an image are both given, the image branch runs
		// last, so its stream and bitmap are the ones kept.
		if (filePath != null && !"".equals(filePath)) {
			bufferInput = getInputStream(filePath);
			// The display bitmap comes from decodeBitmap with the value 800, while the upload
			// stream is read from the file itself.
			bitmap = decodeBitmap(filePath, 800);
			rotationBitmap();
		}
		if (image != null) {
			bufferInput = getInputStream(image);
			bitmap = image;
			rotationBitmap();
		}
	}

	@Override
	protected void onPicturenPichFinish(Uri uri) {
		super.onPicturenPichFinish(uri);
		// The stream is taken from the uri before decoding, so a failed decode leaves the catch to
		// log it and the preview still opens.
		bufferInput = getInputStream(uri);
		try {
			bitmap = decodeBitmap(uri, 800);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		rotationBitmap();
	}

	/**
	 * 旋转图片
	 */
	private void rotationBitmap() {
		// Opens an in-page preview overlay for the current bitmap. Each call sets new button
		// listeners, replacing the ones from the previous photo.
		final RelativeLayout photo = (RelativeLayout) findViewById(R.id.nearby_photo_layout);
		photo.setVisibility(View.VISIBLE);
		// onClick has no branch for this layout, so taps on the overlay run nothing.
		photo.setOnClickListener(this);
		final ImageView img = (ImageView) findViewById(R.id.nearby_photo);
		Button rotate = (Button) findViewById(R.id.nearby_whirl_button);
		Button define = (Button) findViewById(R.id.nearby_define_button);
		img.setImageBitmap(bitmap);

		// Confirming closes the overlay and paints the bitmap as the tile background, hiding the
		// add-photo icon and label.
		define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo.setVisibility(View.GONE);
				mAddPhoto.setImageBitmap(bitmap);
				mLayAddPhoto.setBackgroundDrawable(new BitmapDrawable(bitmap));
				mAddPhoto.setVisibility(View.GONE);
				mtvAddPhoto.setVisibility(View.GONE);
			}

		});
		rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap turns the image right once and rebuilds the upload stream from the
				// rotated bitmap, so the bytes sent match what is shown.
				bitmap = ImageUtils.makeImage().turnRight(bitmap);
				bufferInput = getInputStream(bitmap);
				img.setImageBitmap(bitmap);
			}

		});

	}

	/**
	 * 上传发表的post
	 * 
	 * @param content
	 */
	private void submitPost(String content, String place, String longItude,
			String latItude, String tag_ids, String type_id, String item_id,
			String host_id) {
		// Every part is added as text except attach, which carries the raw image bytes.
		String url = SessionApp.hostURL + "/FileUploadServlet";
		// An IOException from a part or from reading the image is only logged; the request is
		// still sent with whatever parts were added by then.
		MultipartEntity mpe = HttpUtil.getEntityForPost();// 创建请求MultipartEntity
		try {
			HttpUtil.addPart(mpe, "action", "submit_post");
			HttpUtil.addPart(mpe, "item_id", item_id);
			HttpUtil.addPart(mpe, "longitude", longItude);
			HttpUtil.addPart(mpe, "latitude", latItude);
			HttpUtil.addPart(mpe, "host_id", host_id);
			HttpUtil.addPart(mpe, "place", place);
			HttpUtil.addPart(mpe, "tag_ids", tag_ids);
			HttpUtil.addPart(mpe, "type_id", type_id);
			HttpUtil.addPart(mpe, "plat", SessionApp.plat);
			HttpUtil.addPart(mpe, "version", SessionApp.version);
			HttpUtil.addPart(mpe, "user_id", SessionApp.personId);
			HttpUtil.addPart(mpe, "user_type", SessionApp.userType);
			HttpUtil.addPart(mpe, "user_name", SessionApp.userName);
			HttpUtil.addPart(mpe, "message", content);
			if (bufferInput != null) {
				// The buffer starts at this capacity and grows as needed. The loop reads in
				// 1024-byte blocks and stops when read returns 0 or -1; for example, 2500 bytes
				// are read as 1024, 1024 and 452, then -1 ends the loop.
				ByteArrayBuffer bb = new ByteArrayBuffer(1000000);
				byte[] buffer = new byte[1024];
				int current = 0;
				current = bufferInput.read(buffer);
				while (current > 0) {
					bb.append(buffer, 0, current);
					current = bufferInput.read(buffer);
				}
				byte[] data = bb.toByteArray();// 图片的字节数组
				// Reading used up the old stream, so a new stream over the same bytes is stored; a
				// second send, such as a retry after a failure, then uploads the photo again
				// instead of an empty stream.
				bufferInput = new BufferedInputStream(new ByteArrayInputStream(data));
				bb.clear();
				HttpUtil.addPart(mpe, "attach", data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The reply string comes back to handleAction under WHAT_SUBMIT_POST.
		netBehavior.startPost4String(url, WHAT_SUBMIT_POST, mpe);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location is tried if either the network provider or GPS is enabled; the result of
		// startLocation sets hasStartLocation, which locate() reads below.
		if (CommonUtils.isNetworkLocationAllow(this)
				|| CommonUtils.isGPSLocationAllow(this)) {
			isLocationAllowed = true;
			boolean res = locationBehavior.startLocation(new CurrentLocationListener() {
				public void dealCurrentLocation(Location location) {
					// Only the first fix after onStart is used: it hides the spinner, shows the
					// place icon, stores the coordinates for submitPost and clears startLocate, so
					// later fixes are ignored until the next onStart.
					if (startLocate == true && location != null) {
						if (mProgress != null && mProgress.isShown()) {
							mProgress.setVisibility(View.GONE);
							mivPlace.setVisibility(View.VISIBLE);
						}
						startLocate = false;
						SessionApp.currentLatitude = location.getLatitude();
						SessionApp.currentLongitude = location.getLongitude();
					}
				}
			}, 0);
			if (!res) {
				hasStartLocation = false;
			} else {
				hasStartLocation = true;
			}

		} else {
			isLocationAllowed = false;
			hasStartLocation = false;
		}
		// Set after startLocation returns, which arms the listener for the next fix.
		startLocate = true;
		// The spinner is shown only when location started; locate() also shows an error toast when
		// a provider is enabled but starting failed.
		if (locate()) {
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Stops updates while the screen is hidden; onStart starts them again, and any
			// exception here is only logged.
			locationBehavior.stopLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据标志位判断是否可以取到当前定位
	private boolean locate() {
		// Returns true only when a provider is enabled and startLocation succeeded. When no
		// provider is enabled it returns false and shows no message.
		if (isLocationAllowed) {
			if (!hasStartLocation) {
				Toast.makeText(PublishPostActivity.this,
						R.string.locationErrorMsg, Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These static fields are shared with the pickers and are set to null here, so the next
		// post starts with no place or tags. onActivityResult and the send path compare them with
		// "", not with null.
		SessionApp.place = null;
		SessionApp.tags_id = null;
		SessionApp.tags_name = null;
		SessionApp.pubTagCheckedLable = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String content = metContent.getText().toString().trim();
			// Same exit prompt as the back button in onClick, for the hardware back key.
			if (!"".equals(content)) {// 进行退出提示
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(R.string.BackWarningMsg)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										finish();
										overridePendingTransition(
												R.anim.zoom_in, R.anim.zoom_out);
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
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
        }
        // Returns false for every key, and super.onKeyDown is never called.
        return false;
	}

}
