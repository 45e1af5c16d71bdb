/*
 * Composes a discussion post for an event, optionally with one photo, and uploads it as a
 * multipart form to the host's FileUploadServlet. A captured photo is kept twice, as the preview
 * bitmap b and as the upload stream bufferInput, and rotating replaces both. The header's send
 * action calls submitPost, which adds session and user fields from SessionApp, the message text
 * and the photo bytes. handleAction then finishes with RESULT_OK on status "200" and otherwise
 * shows the server's message in a dialog.
 */
package com.wx.icampus.ui.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageUtils;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ViewUtils;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.ByteArrayBuffer;

public class EventDiscussPostActivity extends BaseActivity implements View.OnClickListener{

    private String eventId;
    private EditText postedit;
    private ImageView addimage; //添加图片
    private RelativeLayout addphoto; //添加照片布局
    private TextView addtext;
    private String imageFileName;
    /**
     * Stream of the image bytes to attach. It stays null until a photo is captured, and submitPost
     * reads it to the end.
     */
    BufferedInputStream bufferInput;
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().toString() + "/image/";
    public static String EVENT_ID = "event_id";
    /**
     * The bitmap currently previewed. The rotate button replaces it.
     */
    Bitmap b =null;
    @Override
    protected int getLayoutId() {
        return R.layout.event_discuss_post;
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
    protected void initWhat() {
        WHAT_SUBMIT_POST = baseBehavior.nextWhat();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        eventId = intent.getStringExtra(EVENT_ID);
    }

    @Override
    protected void initView() {
        ViewUtils.addHeaderView(this, getResources().getString(R.string.backTitle), getResources().getString(R.string.postTitle), getResources().getString(R.string.send), new ViewUtils.OnHeaderClickListener() {
            @Override
            public boolean onRightClick(View v) {
                submitPost(postedit.getText().toString());
                return false;
            }

            @Override
            public boolean onLeftClick(View v) {
                return true;
            }
        });
        postedit = (EditText) findViewById(R.id.activity_publishpost_et_content);
        addphoto = (RelativeLayout) findViewById(R.id.activity_publishpost_rl_addphoto);
        addimage = (ImageView) findViewById(R.id.activity_publishpost_iv_addphoto);
        addtext = (TextView) findViewById(R.id.activity_publishpost_tv_addphoto);
        addphoto.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {

    }

    private int WHAT_SUBMIT_POST;
    @Override
    public void handleAction(Message msg) {
        int what = msg.what;
        if (what == WHAT_SUBMIT_POST) {
            String respose = (String) msg.obj;
            // returnStatusInfo yields the status code at index 0 and a description at index 1,
            // which is shown to the user on failure.
            String[] sts = XmlUtils.returnStatusInfo(respose);
            if (sts[0].equals("200")) {
                // Tells the starting activity the post was accepted.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                DialogUtils.showDialog(this, getResources().getString(R.string.sureTitle), null, sts[1], null, null);
            }
        }
    }

	@Override
	public void onClick(View v) {
		if (v.equals(addphoto)) {
			// The camera result comes back through onCaptureFinish.
			mmBehavior.startCamera4Photo();
		}
	}
	
	@Override
	protected void onCaptureFinish(String imagePath, Bitmap bitmap) {
		super.onCaptureFinish(imagePath, bitmap);
		// With a file path, the preview comes from decodeBitmap and the stream is built from the
		// path. Without a path, both come from the supplied bitmap.
		if (imagePath != null) {
			b = decodeBitmap(imagePath, 1000);
			bufferInput = getInputStream(imagePath);
        }else {
        	b = bitmap;
        	bufferInput = getInputStream(b);
        }
        final RelativeLayout photo = (RelativeLayout) findViewById(R.id.nearby_photo_layout);
		photo.setVisibility(View.VISIBLE);
		final ImageView img = (ImageView) findViewById(R.id.nearby_photo);
		Button whirl = (Button) findViewById(R.id.nearby_whirl_button);
		Button define = (Button) findViewById(R.id.nearby_define_button);
		img.setImageBitmap(b);
		// Confirm hides the preview layer, shows the photo as the add-photo background and hides
		// the placeholder icon and text.
		define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photo.setVisibility(View.GONE);
				addphoto.setBackgroundDrawable(new BitmapDrawable(b));
				addimage.setVisibility(View.GONE);
				addtext.setVisibility(View.GONE);
			}
		});
		// The stream is rebuilt after turnRight so that the uploaded bytes match the rotated
		// preview.
		whirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				b = ImageUtils.makeImage().turnRight(b);
				bufferInput = getInputStream(b);
				img.setImageBitmap(b);
			}
		});
	}
	
	private void submitPost(String text){
	    String url = SessionApp.hostURL + "/FileUploadServlet";
        MultipartEntity params = HttpUtil.getEntityForPost();
        HttpUtil.addPart(params,"action", "submit_post");
        // These constant field values are sent with every post, alongside the event id as item_id
        // and the session fields.
        HttpUtil.addPart(params,"type_id", "4");
        HttpUtil.addPart(params,"is_sms_inform", "0");
        HttpUtil.addPart(params,"item_id", eventId);
        HttpUtil.addPart(params,"session", SessionApp.sessionId);
        HttpUtil.addPart(params,"plat", SessionApp.plat);
        HttpUtil.addPart(params,"version", SessionApp.version);
        HttpUtil.addPart(params,"user_id", SessionApp.personId);
        HttpUtil.addPart(params,"user_type", SessionApp.userType);
        HttpUtil.addPart(params,"user_name", SessionApp.userName);
        HttpUtil.addPart(params,"message", text);
        // Without a photo, no attach part is added. Otherwise the stream is read in 1024-byte
        // chunks into a buffer that starts at 1,000,000 bytes. The part is added only after the
        // whole read succeeds, so an IOException sends the post without an attachment.
        if (bufferInput != null) {
			ByteArrayBuffer bb = new ByteArrayBuffer(1000000);
			byte[] buffer = new byte[1024];
			int read;
			try {
				read = bufferInput.read(buffer);
				while (read > 0) {
					bb.append(buffer, 0, read);
					read = bufferInput.read(buffer);
				}
				byte[] result = bb.toByteArray();
				bb.clear();
				
		        HttpUtil.addPart(params,"attach", result);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        
        // The response returns to handleAction under WHAT_SUBMIT_POST.
        netBehavior.startPost4String(url, WHAT_SUBMIT_POST, params);
	}
}
