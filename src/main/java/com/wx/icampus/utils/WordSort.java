/*
 * Compares two objects that must be ContactsBean instances, since any other type throws
 * ClassCastException, by name through one Collator made per comparator.
 */
package com.wx.icampus.utils;

import com.wx.icampus.entity.ContactsBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按姓名排序联系人（中文按拼音顺序，Collator 的中文规则）；没有姓名的排在最后。
 */
public class WordSort implements Comparator<Object> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public int compare(Object object1, Object object2) {
		String n1 = ((ContactsBean) object1).getName();
		String n2 = ((ContactsBean) object2).getName();
		if (n1 == null || n2 == null) {
			// compare(null, "a") gives 1, compare("a", null) gives -1, and two nulls give 0.
			return n1 == null ? (n2 == null ? 0 : 1) : -1;
		}
		return collator.compare(n1, n2);
	}

}
