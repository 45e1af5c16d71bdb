/*
 * Shows one recommended item, passed in as a serialized NearbyDetailRecommend, with its image,
 * name, description and the users who liked it. initData reads the item and requests its like
 * list; handleAction removes duplicate people, shows the count and up to four round avatars, or a
 * placeholder when the list is empty. Tapping the like area flips the icon locally and sends the
 * update, and the update's reply triggers a fresh like-list request, so the count always comes
 * from the server. Tapping the avatar strip opens the full likes screen.
 */
package com.wx.icampus.ui.nearby;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.ImageUtils;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.NearbyDetailRecommend;
import com.wx.icampus.entity.NearbyLike;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbyRecomDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the serialized item; NearbyRecommendActivity puts the tapped item under
	 * it.
	 */
	public static final String                 DETAIL_DATA    = "detail_data";
	private NearbyDetailRecommend              dr;
	private ImageView                          detail_image;
	private TextView                           detail_name;
	private TextView                           detail_value;
	private TextView                           detail_like_count;
	private LinearLayout                       detail_avatar_layout;
	private TextView                           detail_not_avatar;
	private RelativeLayout                     nearby_like_layout;
	private ImageView                          like_image;
	private String                             service_id;

	/**
	 * Like flag from the item, "1" meaning liked; null is treated as not liked when toggling.
	 */
	private String                             isLike;
	private static int                         WHAT_NEARBY_LIKE_LIST;
	private static int                         WHAT_NEARBY_LIKE_UPDATE;
	ProgressDialog                             dialog;

	LogUtil                                    log            = LogUtil.createInstance(NearbyRecomDetailActivity.class);

	@Override
	protected void initWhat() {
		WHAT_NEARBY_LIKE_LIST = baseBehavior.nextWhat();
		WHAT_NEARBY_LIKE_UPDATE = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_recommend_detail;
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
		dr = (NearbyDetailRecommend) this.getIntent().getSerializableExtra(DETAIL_DATA);
		// Without an item nothing is requested and no spinner is created.
		if (dr != null) {
			service_id = dr.getItem_id();
			String url2 = URLUtil.selectLikeList(dr.getItem_id(), "select_type_recommend");
			netBehavior.startGet4String(url2, WHAT_NEARBY_LIKE_LIST);

			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setMessage(getResources()
					.getString(R.string.progressDialogMessage));
			dialog.show();
		}
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", "Recommend Item", "", null);
		nearby_like_layout = (RelativeLayout) findViewById(R.id.detail_like_layout);
		detail_image = (ImageView) findViewById(R.id.detail_image);
		detail_name = (TextView) findViewById(R.id.detail_name);
		detail_value = (TextView) findViewById(R.id.detail_value);
		detail_like_count = (TextView) findViewById(R.id.detail_like_count);
		detail_avatar_layout = (LinearLayout) findViewById(R.id.detail_avatar_layout);
		detail_not_avatar = (TextView) findViewById(R.id.detail_not_avatar);
		like_image = (ImageView) findViewById(R.id.detail_like_img);
		// With no item in the intent the name, description and image keep their layout contents.
		if (dr != null) {
			isLike = dr.getIs_like_by_current_user();
			if (isLike != null) {
				if (isLike.equals("1")) {
					like_image.setImageResource(R.drawable.like_2x);
				}
			}
			ImageManager.from(this, true).displayImage(detail_image,
					dr.getImg(),
					R.drawable.defaultfeedimage);
			detail_name.setText(dr.getName());
			detail_value.setText(dr.getDesc());
		}

		nearby_like_layout.setOnClickListener(this);
		detail_avatar_layout.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_NEARBY_LIKE_LIST) {
			String text = (String) msg.obj;
			List<NearbyLike> likeList = null;
			try {
				likeList = XMLUtil.parseList(text, "users", "user",
						NearbyLike.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			if (likeList != null) {
				// Duplicates are dropped before counting, so the count shown is of distinct
				// people.
				likeList = filterRepeat(likeList);
				if (likeList.size() == 0) {
					detail_not_avatar.setVisibility(View.VISIBLE);
					detail_avatar_layout.setVisibility(View.GONE);
				} else {
					detail_not_avatar.setVisibility(View.GONE);
					detail_avatar_layout.setVisibility(View.VISIBLE);
				}
				detail_like_count.setText(String.valueOf(likeList.size()));
				// Every avatar shares one 40x40 pixel layout with a 5-pixel left margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
				params.leftMargin = 5;
				// Cleared first because each like update brings another list reply.
				detail_avatar_layout.removeAllViews();
				for (int i = 0; i < likeList.size(); i++) {
					NearbyLike ni = likeList.get(i);
					ImageView likeImage = new ImageView(this);
					ImageManager.from(this, true).displayImage(likeImage, ni.getAvatar(), R.drawable.default_user);
					//设置并生成圆角图片
					BitmapDrawable bd = (BitmapDrawable) likeImage
							.getBackground();
					Bitmap bm = bd.getBitmap();
					likeImage.setBackgroundDrawable(new BitmapDrawable(ImageUtils.makeImage().toRoundCorner(bm, 150)));

					likeImage.setLayoutParams(params);
					detail_avatar_layout.addView(likeImage);
					// Stops after index 3, so at most four avatars are shown while the count
					// covers the whole list.
					if (i == 3)
						break;
				}
			}
			dialog.cancel();
		}
		else if (what == WHAT_NEARBY_LIKE_UPDATE) {
			// A like update is followed by refetching the list, whose reply refreshes the avatars
			// and count and dismisses the spinner shown on click.
			String url2 = URLUtil.selectLikeList(service_id, "select_type_recommend");
			log.makeLogText(url2);
			netBehavior.startGet4String(url2, WHAT_NEARBY_LIKE_LIST);
		}
	}

	/**
	 * Keeps the first entry for each person id, tracking seen ids in a comma-terminated string;
	 * searching ",id," in "," plus that string matches whole ids only. For ids 12, 2, 12 the key
	 * becomes "12," then "12,2,", so ",2," was not found in ",12,", while the third search for
	 * ",12," hits and drops that entry.
	 */
	private List<NearbyLike> filterRepeat(List<NearbyLike> list) {
		String key = "";
		List<NearbyLike> nbList = new ArrayList<NearbyLike>();
		for (NearbyLike nb : list) {
			if (("," + key).indexOf("," + nb.getPerson_id() + ",") == -1) {
				nbList.add(nb);
				key += nb.getPerson_id() + ",";
			}
		}
		return nbList;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(detail_avatar_layout)) {
			Intent intent = new Intent(this, NearbyLikeActivity.class);
			intent.putExtra("select_id", service_id);
			intent.putExtra("select_type",
					"select_type_recommend");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		} else if (v.equals(nearby_like_layout) && dr != null) {
			if ("1".equals(isLike)) {
				isLike = "0";
				like_image.setImageResource(R.drawable.postbeliked_2x);
			} else {
				isLike = "1";
				like_image.setImageResource(R.drawable.like_2x);
			}
			log.makeLogText(service_id);
			String url = URLUtil.updateLike(service_id, "select_type_recommend",
					isLike);
			log.makeLogText(url);
			netBehavior.startGet4String(url, WHAT_NEARBY_LIKE_UPDATE);
			// The spinner stays up until the refreshed like list arrives.
			dialog.show();
		}
	}

}
