/*
 * Shows one service provider's detail screen. Each onResume requests the provider detail, and
 * handleAction parses the reply into the name, image, three counts, the like state and three
 * rebuilt detail sections. Clicks open the likes and photos screens, flip the like locally before
 * sending an update, start a comment submission, enlarge the provider image, or pick a gallery
 * image. A picked image is previewed and, once confirmed, posted as a multipart request whose
 * reply adds one to the photo count. The progress dialog is created in initData and cancelled at
 * the end of every handled reply, so it must exist before any reply arrives.
 */
package com.wx.icampus.ui.nearby;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.global.Constants;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.NearbyDetailTelephone;
import com.wx.icampus.entity.NearbyProviderBean;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.CommentSubmit;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.io.FileNotFoundException;

import org.apache.http.entity.mime.MultipartEntity;

public class NearbyProviderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the caller passes the provider id; initData reads it and
	 * onResume sends it in the detail request.
	 */
	public static final String              PROVIDER_ID = "provider_id";
	private String                          provider_id;
	private TextView                        likes_count;
	private TextView                        reviews_count;
	private TextView                        photos_count;
	private ImageView                       provider_image;
	private ImageView                       provider_grade;
	private ImageView                       like_image;
	private TextView                        provider_name;
	private RelativeLayout                  layout1;
	private RelativeLayout                  layout2;
	private RelativeLayout                  layout3;
	private RelativeLayout                  like_layout;
	private RelativeLayout                  comment_layout;
	private RelativeLayout                  camer_layout;
	private LinearLayout                    detail_layout;
	/**
	 * Like flag as the server reports it, "1" meaning liked; it stays null until the first detail
	 * reply, which keeps the like button inert until then.
	 */
	private String                          isLike;
	NearbyProviderBean                      provider;

	/**
	 * Message codes from baseBehavior.nextWhat(), set in initWhat; requests are started with one
	 * of them and handleAction uses it to tell the replies apart.
	 */
	private static int                      WHAT_PROVIDER_DETAIL;
	private static int                      WHAT_NEARBY_LIKE_UPDATE;
	private static int                      WHAT_SUBMIT_COMMENT;
	private static int                      WHAT_SUBMIT_PHOTO;
	/**
	 * Progress spinner shared by the detail load and the photo upload; handleAction cancels it
	 * after every reply.
	 */
	ProgressDialog                          dialog;

	@Override
	protected void initWhat() {
		WHAT_PROVIDER_DETAIL = baseBehavior.nextWhat();
		WHAT_NEARBY_LIKE_UPDATE = baseBehavior.nextWhat();
		WHAT_SUBMIT_COMMENT = baseBehavior.nextWhat();
		WHAT_SUBMIT_PHOTO = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nearby_provider;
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
		provider_id = this.getIntent().getStringExtra(PROVIDER_ID);

		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage(getResources()
				.getString(R.string.progressDialogMessage));
		// Shown before the first request in onResume; the first detail reply, or its parse
		// failure, cancels it.
		dialog.show();
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", "", "", null);
		layout1 = (RelativeLayout) findViewById(R.id.detail_layout1);
		layout2 = (RelativeLayout) findViewById(R.id.detail_layout2);
		layout3 = (RelativeLayout) findViewById(R.id.detail_layout3);
		like_layout = (RelativeLayout) findViewById(R.id.provider_like_layout);
		comment_layout = (RelativeLayout) findViewById(R.id.provider_comment_layout);
		camer_layout = (RelativeLayout)findViewById(R.id.provider_camer_layout);
		detail_layout = (LinearLayout) findViewById(R.id.activity_nearby_detail_layout);
		provider_image = (ImageView) findViewById(R.id.detail_layout_image);
		provider_name = (TextView) findViewById(R.id.detail_layout_name);
		provider_grade = (ImageView) findViewById(R.id.detail_layput_grade);
		likes_count = (TextView) findViewById(R.id.detail_layout_count1);
		reviews_count = (TextView) findViewById(R.id.detail_layout_count2);
		photos_count = (TextView) findViewById(R.id.detail_layout_count3);
		like_image = (ImageView) findViewById(R.id.provider_like_image);

		TextView title1 = (TextView) findViewById(R.id.detail_layout_title1);
		title1.setText(getResources().getString(R.string.likes));
		TextView title2 = (TextView) findViewById(R.id.detail_layout_title2);
		title2.setText(getResources().getString(R.string.reviews));
		TextView title3 = (TextView) findViewById(R.id.detail_layout_title3);
		title3.setText(getResources().getString(R.string.photos));
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		like_layout.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		camer_layout.setOnClickListener(this);
		provider_image.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the likes, photos or comment screens refetches
		// the counts and rebuilds the sections.
		String url = URLUtil.serviceProviderDetail(provider_id);
		netBehavior.startGet4String(url, WHAT_PROVIDER_DETAIL);
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_PROVIDER_DETAIL) {
			String text = (String) msg.obj;
			try {
				// On a parse failure the screen keeps its previous content and only the spinner is
				// dismissed.
				provider = XMLUtil.parseServiceProviderDetail(text);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				dialog.cancel();
				return;
			}
			// The id from the reply replaces the intent's id and is what later like, comment,
			// photo and navigation actions send.
			provider_id = provider.getProvider_id();
			provider_name.setText(provider.getName());
			ImageManager.from(this).displayImage(provider_image,
					provider.getProfile_image_url(),
					R.drawable.default_user);
			// The counts are shown exactly as received; the like, comment and photo handlers later
			// parse these texts as integers to step them.
			likes_count.setText(provider.getLike_count());
			reviews_count.setText(provider.getComment_count());
			photos_count.setText(provider.getPhoto_count());

			isLike = provider.getIs_like_by_current_user();
			// Only the liked image is set here; when the flag is not "1" the view keeps whatever
			// image it already had.
			if (isLike.equals("1")) {
				like_image.setImageResource(R.drawable.like_2x);
			}

			// Walks backwards so removeViewAt does not shift children not yet checked; only
			// NearbyDetailView children left by an earlier reply are removed, and other children
			// of the layout stay.
			for (int i = detail_layout.getChildCount() - 1; i >= 0; i--) {
				if (detail_layout.getChildAt(i) instanceof NearbyDetailView) {
					detail_layout.removeViewAt(i);
				}
			}
			NearbyDetailView detailView = new NearbyDetailView(this);
			// Each section takes parallel arrays of row titles, shown values and extra data, plus
			// a section tag; the single intro row has empty extra data.
			detailView.addLayoutContent(new String[] { "简介" },
					new String[] { provider.getDesc() },
					new String[] { "" }, "INTRO_SEC");
			detail_layout.addView(detailView);

			NearbyDetailView detailView1 = new NearbyDetailView(this);
			// The Map row's extra data is "lat,lng"; the Taxi row appends ";" and the three
			// address_cn parts joined by commas, for example "31.2,121.4;a,b,c".
			detailView1.addLayoutContent(new String[] { "Map", "Taxi" },
					new String[] {   provider.getAddress(), "Show Address Card" },
					new String[] {
							provider.getLatitude() + "," + provider.getLongitude(),
							provider.getLatitude() + "," + provider.getLongitude() + ";"
									+ provider.getAddress_cn_part1() + "," + provider.getAddress_cn_part2() + "," + provider.getAddress_cn_part3() },
					"ADDRESS_SEC");
			detail_layout.addView(detailView1);

			String tel = "";
			String number = "";
			// Builds two parallel comma-separated strings of phone descriptions and numbers; two
			// phones give "Office, Fax" and "111, 222", and no phones leaves both empty.
			for (int i = 0; i < provider.getTelephones().size(); i++) {
				NearbyDetailTelephone ndt = (NearbyDetailTelephone) provider.getTelephones().get(i);
				if (i != 0) {
					tel += ", ";
					number += ", ";
				}
				tel += ndt.getDesc();
				number += ndt.getNumber();
			}
			NearbyDetailView detailView2 = new NearbyDetailView(this);
			// The phone row carries the joined numbers as extra data, the website row none, and
			// the email row a semicolon-separated string of description, "lat,lng", address and
			// numbers.
			detailView2.addLayoutContent(new String[] { "电话", "网址", "邮箱" },
					new String[] { tel, provider.getWebsite(), provider.getEmail() },
					new String[] { number, "",
									provider.getDesc() + ";" + provider.getLatitude()
											+ "," + provider.getLongitude()
											+ ";" + provider.getAddress() + ";"
											+ number }, "CONTACT_SEC");
			detail_layout.addView(detailView2);
		}
		else if (what == WHAT_NEARBY_LIKE_UPDATE) {
			// the like state and count are already updated locally on click
		}
		else if (what == WHAT_SUBMIT_COMMENT) {
			// A comment reply only adds one to the displayed review count instead of refetching;
			// the text must hold an integer, which the detail reply supplies.
			reviews_count.setText(String.valueOf(Integer.parseInt(reviews_count.getText().toString()) + 1));
		}
		else if (what == WHAT_SUBMIT_PHOTO) {
			// A photo upload reply likewise adds one to the displayed photo count, for example "3"
			// becomes "4".
			photos_count.setText(String.valueOf(Integer.parseInt(photos_count.getText().toString()) + 1));
		}
		// Reached for every message code, including like updates, which never showed the spinner.
		dialog.cancel();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(layout1)) {
			Intent intent = new Intent(this, NearbyLikeActivity.class);
			intent.putExtra("select_id", provider_id);
			intent.putExtra("select_type",
					"select_type_provider");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		else if (v.equals(layout3)) {
			Intent intent = new Intent(this, NearbyPhotoActivity.class);
			intent.putExtra("select_id", provider_id);
			intent.putExtra("photo_type",
					"photo_type_provider");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		else if (v.equals(like_layout) && isLike != null) {
			if (isLike.equals("1")) {
				isLike = "0";
				like_image.setImageResource(R.drawable.postbeliked_2x);
				likes_count.setText(String.valueOf(Integer.parseInt(likes_count.getText().toString()) - 1));
			} else {
				isLike = "1";
				like_image.setImageResource(R.drawable.like_2x);
				likes_count.setText(String.valueOf(Integer.parseInt(likes_count.getText().toString()) + 1));
			}
			String url = URLUtil.updateLike(provider_id, "select_type_provider",
					isLike);
			netBehavior.startGet4String(url, WHAT_NEARBY_LIKE_UPDATE);
		}
		else if (v.equals(comment_layout)) {
			// CommentSubmit is given WHAT_SUBMIT_COMMENT as the code for its reply, which
			// handleAction turns into a review-count increment.
			CommentSubmit.sendComments(this, netBehavior, "service_provider_comment_submit", null, provider_id, WHAT_SUBMIT_COMMENT);
		}
		else if (v.equals(camer_layout)) {
			final String IMAGE_TYPE = "image/*";
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(IMAGE_TYPE);
			// Requests a result with the picture-pick request code; onPicturenPichFinish below
			// receives the chosen image's Uri.
			startActivityForResult(intent,Constants.ACTIVITY_REQUEST_PICTURE_PICK);
		}
		else if (v.equals(provider_image)) {
			// Shows the provider image enlarged in a dialog whose one button only closes it;
			// provider is filled in by the detail reply.
			ImageView im = new ImageView(this);
			ImageManager.from(this).displayImage(im, provider.getProfile_image_url(), R.drawable.default_user);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(im);
			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.create();
			builder.show();
		}
	}
	
	@Override
	protected void onPicturenPichFinish(final Uri uri) {
		super.onPicturenPichFinish(uri);
		Bitmap bitmap = null;
		try {
			// A missing file is only logged; bitmap stays null and no confirmation dialog appears.
			bitmap = decodeBitmap(uri, 1000);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			ImageView im = new ImageView(this);
			im.setImageBitmap(bitmap);
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setView(im);
			alert.setButton(getResources().getString(R.string.sureTitle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.e("provider_id", provider_id);
					final String URL = "http://www.app-server.example/phone_controller";
					// The multipart body carries the action name, the session fields (user,
					// session, language, platform, version), an empty message and the provider id.
					MultipartEntity entity = HttpUtil.getEntityForPost();
					HttpUtil.addPart(entity, "action", "service_provider_photo_submit");
					HttpUtil.addPart(entity, "user_id", SessionApp.userId + "");
					HttpUtil.addPart(entity, "session", SessionApp.sessionId);
					HttpUtil.addPart(entity, "message", "");
					HttpUtil.addPart(entity, "lang", SessionApp.languageCode);
					HttpUtil.addPart(entity, "plat", SessionApp.plat);
					HttpUtil.addPart(entity, "version", SessionApp.version);
					HttpUtil.addPart(entity, "provider_id", provider_id);	
					// The spinner is shown before posting and cancelled by handleAction when the
					// WHAT_SUBMIT_PHOTO reply arrives.
					NearbyProviderActivity.this.dialog.show();
					// Attaches the stream from getInputStream(uri) for the picked image, not the
					// decoded preview bitmap.
					HttpUtil.addPart(entity, "attach", getInputStream(uri));
					netBehavior.startPost4String(URL, WHAT_SUBMIT_PHOTO, entity);
				}
			});
			alert.show();
		}
	}
}
