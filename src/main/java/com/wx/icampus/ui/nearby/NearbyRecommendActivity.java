/*
 * Lists the recommended items for one select id as a photo wall. Each resume requests the list and
 * shows a new spinner; handleAction parses the items, sizes the wall for their count and adds one
 * tile per item, labelled with its name. Tapping a tile opens NearbyRecomDetailActivity with the
 * tapped item serialized into its intent.
 */
package com.wx.icampus.ui.nearby;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.PhotoWall;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.NearbyDetailRecommend;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.io.Serializable;
import java.util.List;

/**
 * @description 推荐项列表
 * 
 */
public class NearbyRecommendActivity extends BaseActivity {

	LogUtil                               log          = LogUtil.createInstance(NearbyRecommendActivity.class);
	private PhotoWall                     recommend_layout;
	private static int                    WHAT_NEARBY_REC_ALL_LIST;
	/**
	 * Intent extra key for the id whose recommendations are listed; initData reads it once.
	 */
	public static final String            SELECT_ID    = "select_id";
	private String                        select_id;
	private List<NearbyDetailRecommend>   recList;
	ProgressDialog                        dialog;

	@Override
	protected void initWhat() {
		WHAT_NEARBY_REC_ALL_LIST = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nearby_recommend;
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
		select_id = this.getIntent().getStringExtra(SELECT_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the wall is refilled each time the screen comes back.
		String url = URLUtil.selectRecommendList(select_id, "");
		log.makeLogText(url);
		netBehavior.startGet4String(url, WHAT_NEARBY_REC_ALL_LIST);

		// A new spinner is created on each resume and stored in the field, so the cancel in
		// handleAction applies to the latest one.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage(getResources()
				.getString(R.string.progressDialogMessage));
		dialog.show();
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", "Recommend", "", null);
		recommend_layout = (PhotoWall) findViewById(R.id.nearby_recommend_list_layout);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_NEARBY_REC_ALL_LIST) {
			String text = (String) msg.obj;
			try {
				recList = XMLUtil.parseList(text, "items", "item",
						NearbyDetailRecommend.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				dialog.cancel();
				return;
			}
			// The wall is sized for recList.size() tiles, and the loop below adds them at indices
			// 0 to size-1 in list order, so a tile position equals its list index.
			recommend_layout.init(recList.size(), 3, 5, 5);
			recommend_layout.setOnPhotoClickListener(new PhotoWall.PhotoWallListener() {

				@Override
				public void onClick(View v, int position) {
					Intent intent = new Intent(NearbyRecommendActivity.this,
							NearbyRecomDetailActivity.class);
					// The cast selects the Serializable putExtra overload, which the detail screen
					// reads back with getSerializableExtra.
					intent.putExtra(NearbyRecomDetailActivity.DETAIL_DATA,
							(Serializable) recList.get(position));
					startActivity(intent);
				}

			});
			for (int i = 0; i < recList.size(); i++) {
				recommend_layout.addPhoto(recList.get(i).getName(), "", "", i);
			}
		}
		// Cancels after every message; a parse failure has already cancelled and returned above.
		dialog.cancel();
	}
}
