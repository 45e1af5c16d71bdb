/*
 * Fetches and displays a photo wall for an item given by the SELECT_ID and PHOTO_TYPE intent
 * extras. initData builds the URL with URLUtil.selectPhotoList, logs it, starts a GET tagged
 * WHAT_NEARBY_PHOTO and shows a spinner. handleAction parses the response into NearbyPhotoBean
 * entries, sizes the PhotoWall for them and adds each one. The spinner is cancelled for every
 * handled message.
 */
package com.wx.icampus.ui.nearby;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.Gravity;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.PhotoWall;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.adapter.PhotoAdapter;
import com.wx.icampus.entity.NearbyPhotoBean;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.List;

public class NearbyPhotoActivity extends BaseActivity {

	/**
	 * Tag from baseBehavior in initWhat, used by handleAction to pick out the photo response.
	 */
	private static int WHAT_NEARBY_PHOTO;
	LogUtil log = LogUtil.createInstance(NearbyPhotoActivity.class);

	public static final String SELECT_ID = "select_id";
	public static final String PHOTO_TYPE = "photo_type";
	/**
	 * The PHOTO_TYPE_* values are not read here; photo_type is passed to URLUtil as received.
	 */
	public static final String PHOTO_TYPE_PROVIDER = "photo_type_provider";
	public static final String PHOTO_TYPE_SERVICE = "photo_type_service";

	ProgressDialog dialog;

	public PhotoAdapter adapter;
	public PhotoWall photo_layout;

	@Override
	protected void initWhat() {
		WHAT_NEARBY_PHOTO = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo;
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
		String select_id = getIntent().getStringExtra(SELECT_ID);
		String photo_type = getIntent().getStringExtra(PHOTO_TYPE);
		String allUrl = URLUtil.selectPhotoList(select_id, photo_type);
		netBehavior.startGet4String(allUrl, WHAT_NEARBY_PHOTO);
		log.makeLogText(allUrl);

		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage(getResources().getString(
				R.string.progressDialogMessage));
		dialog.show();
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "", getResources().getString(R.string.photos), "", null);
		photo_layout = (PhotoWall) findViewById(R.id.activity_photo_list_layout);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;

		if (what == WHAT_NEARBY_PHOTO) {
			String res = (String) msg.obj;
			
			List<NearbyPhotoBean> photos = null;
			try {
				// Expects a photos root with one photo element per picture; a parse exception is
				// only printed.
				photos = XMLUtil.parseList(res, "photos",
						"photo", NearbyPhotoBean.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// a failed parse leaves the wall untouched
			if (photos != null) {
				// init gets the photo count, then 3, 5 and 5, whose meaning is set by PhotoWall.
				// An empty list still calls init, with a count of 0.
				photo_layout.init(photos.size(), 3, 5, 5);
				for(int i=0;i<photos.size();i++){
					// Each photo is added with an empty first argument, its Bmiddle_pic and
					// Orig_pic URLs, and index i from 0, so wall positions follow the response
					// order.
					photo_layout.addPhoto("", 
							photos.get(i).getBmiddle_pic(),
							photos.get(i).getOrig_pic(),
							i);
				}
			}

		}
		dialog.cancel();
	}
}
