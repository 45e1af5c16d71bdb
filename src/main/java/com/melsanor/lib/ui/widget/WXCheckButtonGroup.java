/*
 * Keeps an ordered list of WXCheckButton rows consistent: in MODE_SINGLE at most one is checked,
 * in any other mode each toggles on its own. Rows report clicks through onButtonClick, and the
 * getters read the rows' current state by index, returning {text, value1, value2} for selections.
 */
package com.melsanor.lib.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组 WXCheckButton 的选中状态。MODE_SINGLE（1）单选，2 多选。
 * 选中项的值为 {文字, value1, value2}，序号按 addRadio 的顺序从 0 开始。
 */
public class WXCheckButtonGroup {

	public static final int MODE_SINGLE = 1;

	/**
	 * Only MODE_SINGLE is tested; any other value acts as multiple choice.
	 */
	private int mode;
	private List<WXCheckButton> buttons = new ArrayList<WXCheckButton>();

	public WXCheckButtonGroup(int mode) {
		this.mode = mode;
	}

	public void addRadio(WXCheckButton button) {
		button.group = this;
		buttons.add(button);
		// A row added checked in single mode unchecks earlier rows; adding checked rows 0 then 2
		// leaves only 2 checked.
		if (mode == MODE_SINGLE && button.isChecked()) {
			setChecked(buttons.size() - 1);
		}
	}

	/**
	 * 用户点击：单选时选中它（其他的取消），多选时切换
	 */
	void onButtonClick(WXCheckButton button) {
		if (mode == MODE_SINGLE) {
			// indexOf gives -1 for a row not in the list, which unchecks every row.
			setChecked(buttons.indexOf(button));
		} else {
			button.setChecked(!button.isChecked());
		}
	}

	/**
	 * 单选：选中第 index 个，其他的取消；序号无效时全部取消
	 */
	public void setChecked(int index) {
		// Works in any mode; an index outside 0..size-1 unchecks all rows.
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setChecked(i == index);
		}
	}

	/**
	 * 选中的序号，没有选中时为 -1
	 */
	public int getCheckedLabel() {
		// Returns the first checked row, so in multiple mode the lowest checked index.
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isChecked()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 选中项的 {文字, value1, value2}；没有选中时为三个空串
	 */
	public String[] getCheckedValues() {
		int index = getCheckedLabel();
		if (index < 0) {
			return new String[] { "", "", "" };
		}
		return valuesOf(buttons.get(index));
	}

	public boolean isHaveChecked() {
		return getCheckedLabel() >= 0;
	}

	/**
	 * 多选：只选中给出的序号
	 */
	public void setMultiChecked(int[] indexes) {
		for (WXCheckButton b : buttons) {
			b.setChecked(false);
		}
		if (indexes == null) {
			return;
		}
		// Out-of-range indexes are skipped; a duplicate just checks the same row again.
		for (int index : indexes) {
			if (index >= 0 && index < buttons.size()) {
				buttons.get(index).setChecked(true);
			}
		}
	}

	public int[] getMultiCheckedLabel() {
		List<Integer> checked = new ArrayList<Integer>();
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isChecked()) {
				checked.add(i);
			}
		}
		int[] result = new int[checked.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = checked.get(i);
		}
		return result;
	}

	public String[][] getMultiCheckedValues() {
		int[] labels = getMultiCheckedLabel();
		String[][] result = new String[labels.length][];
		for (int i = 0; i < labels.length; i++) {
			result[i] = valuesOf(buttons.get(labels[i]));
		}
		return result;
	}

	private static String[] valuesOf(WXCheckButton button) {
		return new String[] { button.getText(), button.getValue1(), button.getValue2() };
	}
}
