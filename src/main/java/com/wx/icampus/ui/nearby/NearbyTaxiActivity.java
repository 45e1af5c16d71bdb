/*
 * Shows up to three road names for a spot and can open NearbyServiceMap for that spot. The ROAD
 * extra holds "lat,lng;name1,name2,...". initView splits it, keeps the two coordinate strings in
 * fields, and the right header button passes them on under the keys NearbyServiceMap reads.
 */
package com.wx.icampus.ui.nearby;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ViewUtils;

public class NearbyTaxiActivity extends BaseActivity {

	public static final String ROAD = "road";
	String latitude, longitude;
	
	@Override
	protected void initWhat() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_detail_taxi;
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
		String leftTitle = getResources().getString(R.string.backBtnTitle);
		String rightTitle = getResources().getString(R.string.directions);
		ViewUtils.addHeaderView(this, leftTitle, "", rightTitle,
				new ViewUtils.OnHeaderClickListener() {

					@Override
					public boolean onRightClick(View v) {
						Intent intent = new Intent(NearbyTaxiActivity.this,
								NearbyServiceMap.class);
						// The fields are read at click time, so the values assigned further down
						// in initView are already set; the keys match NearbyServiceMap.LATITUDE
						// and LONGITUDE.
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						startActivity(intent);
						return false;
					}

					@Override
					public boolean onLeftClick(View v) {
						return true;
					}
				});

		String road = getIntent().getStringExtra(ROAD);
		// For example, "31.23,121.47;Main St,North Rd" gives latitude "31.23", longitude "121.47",
		// road1 "Main St" and road2 "North Rd", and road3 keeps its layout text. A string with no
		// ";" makes data[1] throw.
		String[] data = road.split(";");
		String[] location = data[0].split(",");
		String[] string = data[1].split(",");

		latitude = location[0];
		longitude = location[1];

		TextView road1 = (TextView) findViewById(R.id.detail_taxi_road1);
		TextView road2 = (TextView) findViewById(R.id.detail_taxi_road2);
		TextView road3 = (TextView) findViewById(R.id.detail_taxi_road3);

		// The length checks let the second segment carry one, two or three names without indexing
		// past the array.
		if (string.length > 0)
			road1.setText(string[0]);
		if (string.length > 1)
			road2.setText(string[1]);
		if (string.length > 2)
			road3.setText(string[2]);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message what) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
