/*
 * Shared screen helpers: a one-pixel divider view, the common page header with left and right
 * actions, and a mapping from a grade string to a star image. addHeaderView expects the activity's
 * layout to contain the header ids it looks up. An OnHeaderClickListener decides whether the
 * default left and right actions run.
 */
package com.wx.icampus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.icampus.ui.R;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;

/**
 * 类描述:添加界面公用方法 <br/>
 * 功能详细描述:添加界面公用方法 
 */
public class ViewUtils {
	private OnHeaderClickListener onHeaderClickListener;

	/**
	 * 类描述:页头左右点击事件回调接口 <br/>
	 * 功能详细描述:页头左右点击事件回调接口
	 */
	public static interface OnHeaderClickListener {
		/**
		 * Return true to let addHeaderView run its default action after the callback: finish on
		 * the left, or open HomeTabHostActivity and finish on the right. Return false to suppress
		 * it.
		 */
		public boolean onLeftClick(View v);

		public boolean onRightClick(View v);
	}

	public static View addLineView(Context context) {
		// Full parent width and a height of 1 pixel; these are LinearLayout params, so they take
		// effect inside a LinearLayout parent.
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		View v = new View(context);
		v.setLayoutParams(rp);
		v.setBackgroundResource(R.color.gray2);
		return v;
	}

	/**
	 * 加载界面标题统一方法
	 * 
	 * @param activity
	 * @param leftText
	 * @param centerText
	 * @param rightText
	 * @param onHeaderClickListener
	 */
	public static void addHeaderView(final Activity activity, String leftText,
			String centerText, String rightText, final OnHeaderClickListener onHeaderClickListener) {

		// 页头左侧区域监听
		RelativeLayout header_left_layout = (RelativeLayout) activity
				.findViewById(R.id.activity_header_rl_left);
		header_left_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b;
				// With no listener the default always runs, so the left area simply closes the
				// activity.
				if (onHeaderClickListener!=null) {
					b = onHeaderClickListener.onLeftClick(v);
				} else {
					b = true;
				}
				if(b) {
					activity.finish();
				}
			}
		});
		// 页头右侧区域监听
		RelativeLayout header_right_layout = (RelativeLayout) activity
				.findViewById(R.id.activity_header_rl_right);
		header_right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b;
				if (onHeaderClickListener!=null) {
					b = onHeaderClickListener.onRightClick(v);
				} else {
					b=true;
				}
				if(b) {
					// The current activity finishes after starting the home tabs, so it is not
					// left beneath them.
					Intent intent = new Intent(activity, HomeTabHostActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		});

		// 页头右侧文字
		TextView header_right = (TextView) activity.findViewById(R.id.activity_header_rl_right_text);
		header_right.setText(rightText);
		
		// 页头中间文字
		TextView header_center = (TextView) activity.findViewById(R.id.activity_header_rl_center);
		header_center.setText(centerText);
		// rightText must not be null here; empty text hides the right label while the right area
		// stays clickable.
		if(rightText.equals("")) {
			header_right.setVisibility(View.GONE);
		} else {
			header_right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取服务等级相关信息
	 * @param text
	 * @return 等级对应的星级图片资源id
	 */
	public static int getGradeId(String text) {
		int gradeId = 0;
		try {
			// Non-numeric text throws NumberFormatException, which is caught below, and values
			// outside 0 to 5 match no case; both return 0. Example: "3" gives stars3_2x, while "6"
			// or "x" gives 0.
			switch (Integer.parseInt(text)) {
			case 0:// 0星
				gradeId = R.drawable.stars0_2x;
				break;
			case 1:// 1星
				gradeId = R.drawable.stars1_2x;
				break;
			case 2:// 2星
				gradeId = R.drawable.stars2_2x;
				break;
			case 3:// 3星
				gradeId = R.drawable.stars3_2x;
				break;
			case 4:// 4星
				gradeId = R.drawable.stars4_2x;
				break;
			case 5:// 5星
				gradeId = R.drawable.stars5_2x;
				break;
			}
		} catch (Exception e) {

		}
		return gradeId;
	}

	public void setOnHeaderClickListener(
			OnHeaderClickListener onHeaderClickListener) {
		this.onHeaderClickListener = onHeaderClickListener;
	}

}
