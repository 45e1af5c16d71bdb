/*
 * Shows one coupon passed in by the caller and offers sharing, calling and a disclaimer page. All
 * setup happens in initView: it reads the phone, location and address extras and installs a header
 * whose right button opens a share dialog with SMS, email and cancel choices. It then unpacks the
 * NearbyDetailCoupon from a Bundle extra and fills the image, text fields and a NearbyDetailView.
 * The screen sends no network requests, so initData and handleAction are empty.
 */
package com.wx.icampus.ui.nearby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.NearbyDetailCoupon;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ViewUtils;

public class NearbyCouponActivity extends BaseActivity {
	/**
	 * Used twice: as the key of the Bundle extra and as the key of the coupon inside that Bundle.
	 */
	public static final String COUPON_DATA = "coupon_data";
	/**
	 * Set in initView after the header is installed; the share listeners only read it when tapped,
	 * by which time it is set.
	 */
	NearbyDetailCoupon ndc;
	private LinearLayout detail_layout;
	private ImageView coupon_image;
	private TextView coupon_name, coupon_validity, coupon_source;
	/**
	 * Plain string extras; if one is absent, StringBuilder.append writes "null" into the shared
	 * text.
	 */
	private String phone, location, address;
	private Button call_button;
	private RelativeLayout disclaimera;

	@Override
	protected void initWhat() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon;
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

	}

	@Override
	protected void initView() {
		phone = getIntent().getStringExtra("phone");
		location = getIntent().getStringExtra("location");
		address = getIntent().getStringExtra("address");
		ViewUtils.addHeaderView(this, "", "", "Share",
				new ViewUtils.OnHeaderClickListener() {

					@Override
					public boolean onLeftClick(View v) {
						return true;
					}

					@Override
					public boolean onRightClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								NearbyCouponActivity.this);
						// Positive button sends SMS, neutral sends email, negative just closes the
						// dialog.
						builder.setTitle("Tell your friends about it");

						// 发送短信
						builder.setPositiveButton("SMS",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											// smsto: without a number leaves the recipient to the
											// user; the body reads coupon name, description, then
											// "Tel:" with the phone, joined by commas.
											Intent mIntent = new Intent(
													android.content.Intent.ACTION_SENDTO,
													Uri.parse("smsto:"));
											mIntent.putExtra(
													"sms_body",
													new StringBuilder(String.valueOf(ndc
															.getCoupon_name()))
															.append(",")
															.append(ndc
																	.getDesc())
															.append(",")
															.append("Tel:")
															.append(phone)
															.append("  [SampleApp]")
															.toString());
											startActivity(mIntent);
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(
													NearbyCouponActivity.this,
													R.string.couldNotSendEmail,
													Toast.LENGTH_SHORT).show();
										}
										dialog.cancel();
									}
								});

						// 发送邮件
						builder.setNeutralButton("Email",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// HTML body: the description, a map link whose query is
										// location and whose link text is address, a tel: link for
										// the phone, and a signature.
										String body = new StringBuilder(
												"<html><body marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\" style=\"font-family:ArialMT;font-size:15px;word-wrap:break-word;\">")
												.append("<p> ")
												.append(ndc.getDesc())
												.append(" </p>")
												.append("<p>")
												.append("Address: ")
												.append("<a href=\"http://maps.google.com/maps?q=")
												.append(location)
												.append("&hl=en&sll=37.0625,-95.677068&sspn=40.460237,78.662109&t=m&z=17")
												.append("\">")
												.append(address)
												.append("</a></p>")
												.append("<p>Tel: ")
												.append("<a href=\"tel:")
												.append(phone)
												.append("\">")
												.append(phone)
												.append("</a></p>")
												.append("<br />")
												.append("<img src=\"\" alt=\"\" />")
												.append("<p>------<br />Sent from the SampleApp app<br /> app下载链接 <br />http://www.sampleapp.example</p>")
												.append("</body></html>")
												.toString();
										Intent data = new Intent(
												android.content.Intent.ACTION_SEND);
										data.putExtra(
												android.content.Intent.EXTRA_SUBJECT,
												getResources()
														.getString(
																R.string.shareTitle));
										data.putExtra(Intent.EXTRA_TEXT, body);
										// The body travels as EXTRA_TEXT with a generic binary
										// MIME type, so which apps accept the intent depends on
										// that type.
										data.setType("application/octet-stream");
										startActivity(data);
										dialog.cancel();
									}
								});
						builder.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						builder.create();
						// Builder.show creates and shows its own dialog, so the result of create
						// above is not used.
						builder.show();
						return false;
					}
				});
		// The caller must put a Bundle under COUPON_DATA that holds the coupon under the same key;
		// a missing Bundle makes this line throw.
		ndc = (NearbyDetailCoupon) getIntent().getBundleExtra(COUPON_DATA)
				.get(COUPON_DATA);
		detail_layout = (LinearLayout) findViewById(R.id.activity_coupon_detail);
		coupon_image = (ImageView) findViewById(R.id.activity_coupon_image);
		coupon_name = (TextView) findViewById(R.id.activity_coupon_name);
		coupon_source = (TextView) findViewById(R.id.activity_coupon_source);
		coupon_validity = (TextView) findViewById(R.id.activity_coupon_validity);
		call_button = (Button) findViewById(R.id.call_button);
		disclaimera = (RelativeLayout) findViewById(R.id.coupon_disclaimera);

		ImageManager.from(this).displayImage(coupon_image,
				ndc.getProfile_image_url(), R.drawable.defaultcoupon_2x);
		coupon_name.setText(ndc.getCoupon_name());
		coupon_validity.setText(ndc.getValidity());
		coupon_source.setText(ndc.getSource());
		NearbyDetailView detailView = new NearbyDetailView(this);
		// Labels and values are matched by position: price info, highlights, website.
		detailView.addLayoutContent(new String[] { "Price Info", "Highlights",
				"网址" }, new String[] { ndc.getReduced_price(), ndc.getDesc(),
				ndc.getWebsite() }, null, "");
		detail_layout.addView(detailView);

		call_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// ACTION_CALL dials at once without a confirmation screen and requires the
				// CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(callIntent);
			}

		});
		disclaimera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The disclaimer page URL is the site base plus action=disclaimer, opened in
				// NearbyWebView with the static name field of NearbyDetailActivity as its title.
				StringBuffer disclaimeUrl = new StringBuffer(
						"http://www.sampleapp.example");
				disclaimeUrl.append("/phone_controller?action=").append(
						"disclaimer");
				Intent intentgoToDetail = new Intent(NearbyCouponActivity.this,
						NearbyWebView.class);
				intentgoToDetail.putExtra("url", disclaimeUrl.toString());
				intentgoToDetail.putExtra("title",
						NearbyDetailActivity.name);
				startActivity(intentgoToDetail);
			}
		});
	}

	@Override
	protected void afterViewInit() {

	}

	/**
	 * No messages arrive here because this screen starts no requests.
	 */
	@Override
	public void handleAction(Message msg) {

	}

}
