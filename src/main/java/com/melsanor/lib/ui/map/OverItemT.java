/*
 * Overlay of a fixed item list. The constructor copies the given items into its own list, so later
 * changes to the caller's list leave the overlay untouched, then populates. Taps on items are
 * consumed with no other action. Static helpers append items to a caller's list and convert
 * degrees to the map's integer microdegrees.
 */
package com.melsanor.lib.ui.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class OverItemT extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> geoList = new ArrayList<OverlayItem>();
	private Context mContext;

	public OverItemT(Drawable marker, Context context,List<OverlayItem> geoList){
		super(boundCenterBottom(marker));
		mContext = context;
		if (null!=geoList) {
			for(OverlayItem item:geoList){
				this.geoList.add(item);
			}
		}
		populate();
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return geoList.get(i);
	}

	@Override
	public int size() {
		return geoList.size();
	}	
	//处理当点击事件
	@Override
	protected boolean onTap(int i) {
		return true;
	}
	
	/**
	 * 设置坐标点集合
	 * @param geoList      集合
	 * @param lantitude    纬度
	 * @param longitude    经度
	 * @param cityName     城市名称
	 * @param postCode     邮政编码
	 */
	public static void appendGeoPoint(List<OverlayItem> geoList,double lantitude,double longitude,String cityName,String postCode){
		if(null != geoList){
			// Multiplies by one million and truncates toward zero, so 39.9151234 degrees becomes
			// 39915123.
			GeoPoint geoPoint = new GeoPoint((int) (lantitude * 1E6), (int) (longitude * 1E6)); //封装经度纬度		
			appendGeoPoint(geoList, geoPoint, cityName, postCode);
		}
	} 
	
	public static void appendGeoPoint(List<OverlayItem> geoList, GeoPoint geoPoint,
			String cityName, String postCode) {
		// A null list is ignored instead of causing a failure.
		if (null != geoList) {
			OverlayItem item = new OverlayItem(geoPoint, cityName, postCode);
			geoList.add(item);
		}
	}
}
