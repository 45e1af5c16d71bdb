/*
 * Orders PlaceBean objects by ascending getDistance, so nearer places sort first; for example,
 * distances 0.5 and 1.2 compare as -1. Equal distances return 0, which a stable sort such as
 * Collections.sort keeps in input order.
 */
package com.wx.icampus.utils;

import com.wx.icampus.entity.PlaceBean;

import java.util.Comparator;

public class PlaceComparator implements Comparator<Object>{
	public int compare(Object object1, Object object2) {
		PlaceBean c1 = (PlaceBean) object1;
		PlaceBean c2 = (PlaceBean) object2;
		return c1.getDistance() > c2.getDistance() ? 1 : c1.getDistance() == c2
				.getDistance() ? 0 : -1;
	}
}
