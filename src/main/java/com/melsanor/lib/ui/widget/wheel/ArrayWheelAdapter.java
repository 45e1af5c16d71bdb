/*
 * Gives WheelView an item count and each item's String.valueOf text; an index outside the array
 * gives null, drawn as nothing.
 */
package com.melsanor.lib.ui.widget.wheel;

/**
 * WheelView 的数据：一个数组
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return String.valueOf(items[index]);
		}
		return null;
	}
}
