/*
 * Shows a Baidu map centred on the current user's stored position, with a marker there. initCenter
 * builds geoPoint from SessionApp's latitude and longitude. afterViewInit adds an overlay item
 * labelled with where the user is and what they are doing. The single-overlay callbacks reuse
 * geoPoint, a marker drawable, and a popup view that is hidden when shown.
 */
package com.wx.icampus.ui.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.melsanor.lib.ui.BaseBaiduMapActivity;
import com.melsanor.lib.ui.map.OverItemT;
import com.melsanor.lib.ui.map.SingleOverlayInterface;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MapCommonActivity extends BaseBaiduMapActivity implements View.OnClickListener{

	//控件
	private RelativeLayout mLayBack;
	
	
	//数据
	private GeoPoint geoPoint;
	

	@Override
	protected int getMapViewId() {
		return R.id.mapsView;
	}

	@Override
	protected GeoPoint initCenter() {
		// GeoPoint takes integer microdegrees, so degrees are scaled by 1E6 and truncated; 31.2
		// becomes 31200000.
		geoPoint  = new GeoPoint((int) (SessionApp.currentUserLat * 1E6), (int) (SessionApp.currentUserLon * 1E6));
		
		return  geoPoint;
	}

	@Override
	protected void initWhat() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_map_test;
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
		mLayBack = (RelativeLayout) findViewById(R.id.activity_map_rl_back);
		mLayBack.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		String iam=getResources().getString(R.string.IamDoing);
		// The snippet is the IamDoing string followed by the place and the activity, joined with a
		// comma.
		OverItemT.appendGeoPoint(items, SessionApp.currentUserLat, SessionApp.currentUserLon, "我的位置", iam+SessionApp.userDoingWhere+","+SessionApp.userDoingWhat);
		mMapView.getOverlays().add(new OverItemT(getResources().getDrawable(R.drawable.location_35), this, items));
		
		setSingleOverlayInterface(new SingleOverlayInterface() {
			
			@Override
			public void showPopView(View paramView) {
				
				paramView.setVisibility(View.GONE);
			}
			
			@Override
			public void draw(Canvas canvas, Point paramPoint) {
				
			}
			
			@Override
			public GeoPoint initGeoPoint() {
				// Returns the field set in initCenter, so it is null if this runs before
				// initCenter.
				return  geoPoint;
			}
			
			@Override
			public int markerId() {
				return R.drawable.marker;
			}
			
			@Override
			public View createPopView() {
				return getView();
			}
		});
	}

	@Override
	public void handleAction(Message msg) {

	}

	@Override
	public void onClick(View v) {
		if(v.equals(mLayBack)){
			finish();
		}
	}
	
	/**
	 * The popup content is a white layout holding one empty TextView.
	 */
	public View getView(){
		LinearLayout ll=new LinearLayout(this);
		ll.setBackgroundColor(Color.WHITE);
		TextView tv=new TextView(this);
		ll.addView(tv);
		return ll;
	}
	
	@Override
	protected int initZoomLevel() {
		return 15;
	}

}
