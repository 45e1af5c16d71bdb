/*
 * Map overlay that shows one page of markers from a bean list supplied by a MoreOverlayInterface.
 * The constructor computes the page window, turns those beans into items in mGeoList, and calls
 * populate. draw labels each marker with its overall number. Tapping a marker moves the pop view
 * there, centers the map, and asks the interface to fill the view.
 */
package com.melsanor.lib.ui.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

public class MoreOverlay extends ItemizedOverlay<OverlayItem> {
	
	private Context context;
	private Drawable marker;
	private View mPopView;
	/**
	 * These page bounds and the end flag are static, so every instance shares them and they
	 * reflect the most recently constructed overlay.
	 */
	private static int startCount;
	private static int endCount;
	private static boolean pageEnd;
	public  int pageQuantity;
	public  int currentPage;
	public  int currentTotal;
	private MoreOverlayInterface<OverlayBean> moreOverlayInterface;
	private List<OverlayBean> beanList;
	private MapView mMapView;
	
	public MoreOverlay(Context context, Drawable marker, View mPopView,MoreOverlayInterface<OverlayBean> moreOverlayInterface) {
		super(boundCenterBottom(marker));
		this.context = context;
		this.marker = marker;
		this.mPopView = mPopView;
		this.moreOverlayInterface = moreOverlayInterface;
		if(this.moreOverlayInterface != null){
			currentPage = moreOverlayInterface.currentPage();
			pageQuantity = moreOverlayInterface.pageQuantity();
			beanList = moreOverlayInterface.initOverlayItem();
			// Pages count from 0. For example, page 2 with 10 per page gives currentTotal 20,
			// startCount 21 and endCount 30; with 25 beans, endCount is clipped to 25 and pageEnd
			// becomes true.
			currentTotal = currentPage*pageQuantity;
			startCount = currentTotal + 1;
			endCount = pageQuantity + currentTotal;
			if(endCount>beanList.size()){
				endCount = beanList.size();
				MoreOverlay.setPageEnd(true);
			}else{
				MoreOverlay.setPageEnd(false);
			}
			// startCount is 1-based, so the loop reads zero-based indices startCount-1 through
			// endCount-1. When the page lies past the list's end, the start exceeds the end and no
			// item is added.
			for (int i=startCount-1;i<endCount;i++) {
				OverlayBean bean = beanList.get(i);
				GeoPoint geoPoint = new GeoPoint(bean.getLatitudeE6(),bean.getLongitudeE6());
				appendGeoPoint(mGeoList, geoPoint,bean.getMarkPicture(), "", "");
			}
		}
		populate();
	}
	private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The map view is captured only here, so onTap(int) depends on draw having run at least
		// once.
		mMapView = mapView;
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		mPaint.setTextSize(14);
		mPaint.setColor(Color.BLACK);
		Projection projection = mapView.getProjection();
		for (int index = 0; index < size(); index++) {
			OverlayItem overLayItem = getItem(index);

			// Labels are 1-based overall numbers, so on page 2 with 10 per page the first marker
			// reads 21.
			String text = (currentTotal+index+1)+"";
			Point point = projection.toPixels(overLayItem.getPoint(), null);
			
			// 绘制文本
			canvas.drawText(text, point.x, point.y, mPaint);
			
				boundCenterBottom(overLayItem.getMarker(0));
		}
		super.draw(canvas, mapView, shadow);
		if(moreOverlayInterface!=null){
			moreOverlayInterface.draw();
		}
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	@Override
	public int size() {
		return mGeoList.size();
	}

	@Override
	public boolean onTap(GeoPoint arg0, MapView arg1) {
		// Any tap hides the pop view before the base class hit-tests the items.
		if (mPopView != null)
			mPopView.setVisibility(View.GONE);
		return super.onTap(arg0, arg1);
	}

	@Override
	protected boolean onTap(int i) {

		setFocus(getItem(i));
		// 设置popView浮层位置
		GeoPoint geoPoint = getItem(i).getPoint();
		if (mPopView != null) {
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(200, MapView.LayoutParams.WRAP_CONTENT,
					geoPoint, MapView.LayoutParams.CENTER));
			mPopView.setVisibility(View.VISIBLE);
		}
		mMapView.getController().setCenter(getItem(i).getPoint());
		/**
		 * 给popView添加数据
		 */
		if(moreOverlayInterface!=null){
			// Passes the zero-based index within the whole bean list: currentTotal 20 plus i 3
			// gives 23.
			moreOverlayInterface.showPopView(mPopView, currentTotal + i);
		}
		return true;
	}

	public void appendGeoPoint(List<OverlayItem> items, GeoPoint geoPoint,int markerId,
			String cityName, String postCode) {
		if (null != items) {
			OverlayItem item = new OverlayItem(geoPoint, cityName, postCode);
			// A marker id of zero or less keeps the overlay's default marker.
			if(markerId>0){
				item.setMarker(new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), markerId)));
			}
			items.add(item);
		}
	}
	public static boolean isPageEnd() {
		return pageEnd;
	}
	public static void setPageEnd(boolean pageEnd) {
		MoreOverlay.pageEnd = pageEnd;
	}
	public static int startCount() {
		return startCount;
	}
	public static int endCount() {
		return endCount;
	}
}
