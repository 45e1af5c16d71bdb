/*
 * WheelView calls this only when the current index really changes.
 */
package com.melsanor.lib.ui.widget.wheel;

/**
 * 当前项改变时调用
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
