/*
 * Shows one location on a Baidu map by supplying the base map activity with its layout, map view
 * id, centre point and zoom level 15. initCenter parses the coordinates passed as string extras
 * under LATITUDE and LONGITUDE and stores the resulting GeoPoint. The overlay set up in
 * afterViewInit returns that stored point from initGeoPoint, so it stays null until initCenter has
 * run. The marker's pop-up view is built but hidden, and the back key closes the screen with a
 * zoom animation.
 */
package com.wx.icampus.ui.nearby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.melsanor.lib.ui.BaseBaiduMapActivity;
import com.melsanor.lib.ui.map.SingleOverlayInterface;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ViewUtils;

public class NearbyServiceMap extends BaseBaiduMapActivity {

	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	GeoPoint geoPoint;
	/**
	 * Set by initCenter from the intent extras; parseDouble throws if an extra is missing or not
	 * numeric.
	 */
	Double latitude, longitude;

	@Override
	protected int getMapViewId() {
		return R.id.bmapView;
	}

	@Override
	protected GeoPoint initCenter() {

		latitude = Double.parseDouble(getIntent().getStringExtra(LATITUDE));
		longitude = Double.parseDouble(getIntent().getStringExtra(LONGITUDE));

		Log.e("活动位置坐标：", latitude + ":" + longitude);

		// GeoPoint takes integer microdegrees, so degrees are scaled by one million and truncated
		// toward zero; for example, 31.2304 becomes 31230400.
		geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

		return geoPoint;
	}

	@Override
	protected void initWhat() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_service_map;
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

		ViewUtils.addHeaderView(this, "", "", "", null);
	}

	@Override
	protected void afterViewInit() {
		setSingleOverlayInterface(new SingleOverlayInterface() {

			@Override
			public void showPopView(View popView) {
				// Every pop-up the overlay shows is hidden at once, so only the marker icon stays
				// visible.
				popView.setVisibility(View.GONE);
			}

			@Override
			public View createPopView() {
				return getView();
			}

			@Override
			public int markerId() {
				return R.drawable.marker;
			}

			@Override
			public GeoPoint initGeoPoint() {
				return geoPoint;
			}

			@Override
			public void draw(Canvas canvas, Point point) {
			}
		});
	}

	public View getView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setBackgroundColor(Color.WHITE);

		TextView tv = new TextView(this);

		ll.addView(tv);

		return ll;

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

	@Override
	protected int initZoomLevel() {
		return 15;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
