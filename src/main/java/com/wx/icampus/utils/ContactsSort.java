/*
 * Orders ContactsBean objects by ascending getOrders value; for example, orders 2 and 7 compare as
 * -1, so 2 comes first. Any other object type throws ClassCastException at the casts.
 */
package com.wx.icampus.utils;

import com.wx.icampus.entity.ContactsBean;

import java.util.Comparator;

public class ContactsSort implements Comparator<Object> {

	public int compare(Object object1, Object object2) {
		ContactsBean c1 = (ContactsBean) object1;
		ContactsBean c2 = (ContactsBean) object2;
		return c1.getOrders() > c2.getOrders() ? 1 : c1.getOrders() == c2
				.getOrders() ? 0 : -1;
	}

}
