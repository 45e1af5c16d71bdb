/*
 * Lets the user write a notice, optionally attach one photo and optionally ask for an SMS
 * notification, then sends it as a multipart post. Intent extras read in initData pick which form
 * fields submitPost sends and whether the SMS checkbox row is shown. The photo lives in two
 * fields, bitmap for display and bufferInput for upload, which the capture, gallery, rotate and
 * delete handlers keep in step. Sending starts a network post whose reply comes back through
 * handleAction under WHAT_SUBMIT_POST; the progress dialog is shown and dismissed through
 * baseBehavior messages rather than directly.
 */
package com.wx.icampus.ui.post;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageUtils;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.XMLUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.ByteArrayBuffer;

public class SendSMSActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys the caller uses to pass its values into initData.
	 */
	public static String FROM_WHERE = "formWhere";
	public static String EVENT_ID = "event_id";
	public static String ALLOW_SMS = "allow_sms";
	public static String TYPE_ID = "type_id";
	/**
	 * Message codes are only valid after initWhat has run; handleAction compares msg.what against
	 * these values.
	 */
	private static int WHAT_SUBMIT_POST;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;
	private ProgressDialog mpDialog;
	private RelativeLayout mBack;//返回按钮
	private RelativeLayout mSend;//发送按钮
	private RelativeLayout mLayIfSendSms;//是否隐藏checkbox的那个布局
	private TextView mSMSNum;//短信条数
	private CheckBox mIsSendSMS;//是否发送短信
	private EditText metContent;//输入的通知短信的内容
	private RelativeLayout mLaySendNum;//短信条数的文本布局
	private RelativeLayout mLayAddPhoto;//添加图片的布局
	private ImageView mAddPhoto;//添加图片
	private TextView mtvAddPhoto;//添加图片的提示
	/**
	 * Upload copy of the current photo; null means submitPost adds no attach part.
	 */
	BufferedInputStream bufferInput;
	private String event_id;
	private String allow_sms;
	/**
	 * Chooses the form-field set in submitPost; a missing extra gives 0.
	 */
	private int formWhere;
	private String type_id;
	private Bitmap bitmap;
	private InputMethodManager imm;
	@Override
	protected void initWhat() {
		WHAT_SUBMIT_POST = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sendsms;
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
		mpDialog = new ProgressDialog(SendSMSActivity.this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the user can dismiss the spinner before the reply arrives.
		mpDialog.setCancelable(true);
		event_id = getIntent().getStringExtra(EVENT_ID);
		allow_sms = getIntent().getStringExtra(ALLOW_SMS);
		formWhere = getIntent().getIntExtra(FROM_WHERE, 0);
		type_id = getIntent().getStringExtra(TYPE_ID);
	}

	@Override
	protected void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		mBack = (RelativeLayout) findViewById(R.id.activity_sendsms_rl_back);
		mSend = (RelativeLayout)findViewById(R.id.activity_sendsms_rl_send);
		mSMSNum = (TextView) findViewById(R.id.activity_sendsms_tv_sendnum);
		metContent = (EditText) findViewById(R.id.activity_sendsms_et_content);
		mIsSendSMS = (CheckBox) findViewById(R.id.activity_sendsms_checkbox);
		mLaySendNum = (RelativeLayout) findViewById(R.id.activity_sendsms_rl_sendnum);
		mLayAddPhoto = (RelativeLayout) findViewById(R.id.activity_sendsms_rl_addphoto);
		mAddPhoto = (ImageView) findViewById(R.id.activity_sendsms_iv_addphoto);
		mtvAddPhoto = (TextView) findViewById(R.id.activity_sendsms_tv_addphoto);	
		mLayIfSendSms = (RelativeLayout) findViewById(R.id.activity_sendsms_rl_ifsendsms);
		//判断是否需要隐藏checkbox的布局
		if("0".equals(allow_sms) ){
			mLayIfSendSms.setVisibility(View.GONE);
		}else{
			mLayIfSendSms.setVisibility(View.VISIBLE);
		}
        
		mLayAddPhoto.setOnClickListener(this);
		// Hidden at start to match the unchecked box; the listener below keeps the two in step.
		mLaySendNum.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
		//当checkbox改变状态的时候，显示或隐藏短信条数
		mIsSendSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mLaySendNum.setVisibility(View.VISIBLE);
				}else{
					mLaySendNum.setVisibility(View.GONE);
				}
			}
		});
		metContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each started block of 65 characters counts as one message: 64 chars gives
				// (int)(0.98+1)=1, 65 gives 2, 130 gives 3.
				int textLength = metContent.getText().length();
				int smsNum ;
				smsNum = (int) (textLength/65.0 + 1);
				// Checks the untrimmed text, so whitespace alone still shows 1.
				if("".equals(metContent.getText().toString())){
					mSMSNum.setText("0");
				}else{
					mSMSNum.setText(smsNum + "");
				}
			}
		});
	}

	@Override
	protected void afterViewInit() {}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if(what == WHAT_SUBMIT_POST){
			String result = (String)msg.obj;
			try {
				boolean isValidity = XMLUtils.parseCheckValid(result);
				// The dismiss is posted as a message once the reply has parsed, before any result
				// dialog is built.
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
				if(isValidity){
					// The dialog shows the server's description either way, but only code "200"
					// closes the page with RESULT_OK; any other code just closes the dialog and
					// leaves the text for another try.
					new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(SessionApp.softCheckDesc)
					.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							if("200".equals(SessionApp.softCheckCode)){//提交成功则返回结果并关闭页面
								setResult(RESULT_OK);
								finish();
							}
						}
					}).show();
				}else{
					Toast.makeText(this, R.string.sendFeedFailedMsg, Toast.LENGTH_SHORT).show();
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		}else if(what == WHAT_PROGRESS_DIALOG_SHOW){
			mpDialog.show();
		}else if(what == WHAT_PROGRESS_DIALOG_DISMISS){
			if(mpDialog.isShowing()){
				mpDialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mBack)){
			// Trimmed, so a draft of only spaces leaves without asking.
			String content = metContent.getText().toString().trim();
			if(!"".equals(content)){
				new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(R.string.BackWarningMsg)
				.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SendSMSActivity.this.finish();
						overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
					}
				}).setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{}
				}).show();
			}else{
				this.finish();
				overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
			}
		}else if(v.equals(mSend)){
			String content = metContent.getText().toString().trim();
			String is_sms_inform;
			if(mIsSendSMS.isChecked()){
				is_sms_inform = "1";
			}else{
				is_sms_inform = "0";
			}
			// An empty trimmed message never reaches submitPost.
			if("".equals(content)){
				new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(getString(R.string.EmptyWarningMsg))
				.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{}
				}).show();
			}else{
				// The request is started first and the spinner shown through a queued message;
				// handleAction dismisses it once the reply has parsed.
				submitPost(is_sms_inform,content);
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
				imm.hideSoftInputFromWindow(metContent.getWindowToken(), 0); // 强制隐藏键盘  		
			}
		}else if(v.equals(mLayAddPhoto)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pleaseSelectTitle);
			// The item list differs with and without a photo, so the same index means different
			// actions in the two listeners; the last item, cancel, matches no branch and just
			// closes the dialog.
			if(bitmap == null){//首先判断bitmap是否为空。
				builder.setItems(new String[]{getString(R.string.takePhotoTitle),getString(R.string.chooseExistingPhotoTitle),getString(R.string.cancelTitle)}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if(item==0){
							mmBehavior.startCamera4Photo();
						}else if (item==1) {
							mmBehavior.startPhotoGallary();
						}
					}
				});
			}else{
				builder.setItems(new String[]{getString(R.string.deletePhoto),getString(R.string.takePhotoTitle),getString(R.string.chooseExistingPhotoTitle),getString(R.string.cancelTitle)}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if(item==0){
							// Both photo fields are cleared so the next submit sends no
							// attachment, and the placeholder icon and hint come back.
							bitmap = null;
							bufferInput = null;
							mLayAddPhoto.setBackgroundResource(R.color.post_color);
							mAddPhoto.setImageResource(R.drawable.addphoto_2x);
							mAddPhoto.setVisibility(View.VISIBLE);
							mtvAddPhoto.setVisibility(View.VISIBLE);
						}else if(item==1){
							mmBehavior.startCamera4Photo();
						}else if (item==2) {
							mmBehavior.startPhotoGallary();
						}
					}
				});
			}
			
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	@Override
	protected void onCaptureFinish(String strPath, Bitmap photo) {
		super.onCaptureFinish(strPath, photo);
		// When both a path and a bitmap arrive, the second block runs last, so the returned bitmap
		// wins.
		if(strPath!=null&&!"".equals(strPath)){
			bufferInput = getInputStream(strPath);
			bitmap = decodeBitmap(strPath, 800);
			rotationBitmap();
		}
		if(photo!=null){
			bufferInput = getInputStream(photo);
			bitmap = photo;
			rotationBitmap();
		}
	}
	@Override
	protected void onPicturenPichFinish(Uri data) {
		super.onPicturenPichFinish(data);
		// bufferInput is replaced before decoding; if decoding throws, bitmap keeps its previous
		// value and that image is what the preview shows.
		bufferInput = getInputStream(data);
		try {
			bitmap = decodeBitmap(data, 800);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		rotationBitmap();
	}
	/**
	 * 图片的旋转
	 */
	private void rotationBitmap(){
		// The preview panel stays open until the confirm button is pressed; only then is the photo
		// placed on the add-photo layout.
		final RelativeLayout photo = (RelativeLayout) findViewById(R.id.nearby_photo_layout);
		photo.setVisibility(View.VISIBLE);
		final ImageView img = (ImageView) findViewById(R.id.nearby_photo);
		Button rotate = (Button) findViewById(R.id.nearby_whirl_button);
		Button define = (Button) findViewById(R.id.nearby_define_button);
		img.setImageBitmap(bitmap);
		// setOnClickListener replaces any listener from an earlier call, so each capture rebinds
		// these buttons without stacking them.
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
				bitmap = ImageUtils.makeImage().turnRight(bitmap);
				// The upload stream is rebuilt from the rotated bitmap so the sent image matches
				// what the preview shows.
				bufferInput = getInputStream(bitmap);
				img.setImageBitmap(bitmap);
			}
		});
	}
	
	private void submitPost(String is_sms_inform,String content){
		String url = SessionApp.hostURL + "/FileUploadServlet";
		MultipartEntity entity = HttpUtil.getEntityForPost();
		// Case 0 is the default when no FROM_WHERE extra was given and is the only case that sends
		// the session and a fixed type_id of "4". Case 1 takes host_id and host_type from
		// SessionApp and sends item fields empty; case 2 uses event_id for both host_id and
		// item_id. Any other value adds no fields but the post is still sent.
		switch (formWhere) {
		case 0:
			HttpUtil.addPart(entity, "action", "submit_post");
			HttpUtil.addPart(entity, "type_id", "4");
			HttpUtil.addPart(entity, "is_sms_inform", is_sms_inform);
			HttpUtil.addPart(entity, "item_id", event_id);
			HttpUtil.addPart(entity, "session", SessionApp.sessionId);
			HttpUtil.addPart(entity, "plat", SessionApp.plat);
			HttpUtil.addPart(entity, "version", SessionApp.version);
			HttpUtil.addPart(entity, "user_id", SessionApp.personId);
			HttpUtil.addPart(entity, "user_type", SessionApp.userType);
			HttpUtil.addPart(entity, "user_name", SessionApp.userName);
			HttpUtil.addPart(entity, "message", content);
			break;
		case 1:
			HttpUtil.addPart(entity, "action", "submit_post");
			HttpUtil.addPart(entity, "type_id", "");
			HttpUtil.addPart(entity, "item_id", "");
			HttpUtil.addPart(entity, "longitude", "");
			HttpUtil.addPart(entity, "latitude", "");
			HttpUtil.addPart(entity, "plat", SessionApp.plat);
			HttpUtil.addPart(entity, "version", SessionApp.version);
			HttpUtil.addPart(entity, "user_id", SessionApp.personId);
			HttpUtil.addPart(entity, "user_type", SessionApp.userType);
			HttpUtil.addPart(entity, "is_sms_inform", is_sms_inform);
			HttpUtil.addPart(entity, "host_id", SessionApp.currentHostId);
			HttpUtil.addPart(entity, "host_type", SessionApp.currentHostType);
			HttpUtil.addPart(entity, "user_name", SessionApp.userName);
			HttpUtil.addPart(entity, "message", content);
			break;
		case 2:
			HttpUtil.addPart(entity, "action", "submit_post");
			HttpUtil.addPart(entity, "host_id", event_id);
			HttpUtil.addPart(entity, "item_id", event_id);
			HttpUtil.addPart(entity, "type_id", type_id);
			HttpUtil.addPart(entity, "longitude", "");
			HttpUtil.addPart(entity, "latitude", "");
			HttpUtil.addPart(entity, "plat", SessionApp.plat);
			HttpUtil.addPart(entity, "version", SessionApp.version);
			HttpUtil.addPart(entity, "user_id", SessionApp.personId);
			HttpUtil.addPart(entity, "user_type", SessionApp.userType);
			HttpUtil.addPart(entity, "user_name", SessionApp.userName);
			HttpUtil.addPart(entity, "message", content);
			break;
		default:
			break;
		}
		if(bufferInput != null){
			// Starts with room for 1,000,000 bytes; ByteArrayBuffer grows on append, so larger
			// images still fit.
			ByteArrayBuffer bb = new ByteArrayBuffer(1000000); 
			int current = 0;
			byte[] buffer = new byte[1024];  
			try {  
				// Marking before reading and resetting afterwards rewinds the stream, so the same
				// photo can be read again on a later submit, for example after a failed send.
				bufferInput.mark(Integer.MAX_VALUE);
				current = bufferInput.read(buffer);
				// read returns -1 at end of stream, which ends the loop.
				while (current > 0) {  
					bb.append(buffer, 0, current);  
					current = bufferInput.read(buffer);
				}
				bufferInput.reset();
				byte[] imageByte = bb.toByteArray();
				bb.clear();
				HttpUtil.addPart(entity, "attach", imageByte);
			} catch (IOException e1) {
				e1.printStackTrace();
			}  
		}
		netBehavior.startPost4String(url, WHAT_SUBMIT_POST, entity);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same leave-with-confirmation rule as the back button in onClick; returning true stops
		// the default back handling in both branches.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			String content = metContent.getText().toString().trim();
			if(!"".equals(content)){
				new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(R.string.BackWarningMsg)
				.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						SendSMSActivity.this.finish();
						overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
					}
				}).setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{}
				}).show();
			}else{
				this.finish();
				overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
