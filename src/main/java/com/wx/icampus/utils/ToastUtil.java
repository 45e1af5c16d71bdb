/*
 * Shows a short or long Toast, falling back to a common error message resource when the text is
 * null or empty.
 */
package com.wx.icampus.utils;

import android.app.Activity;
import android.widget.Toast;

import com.wx.icampus.ui.R;

/**
 * 类描述: Toast 工具 <br/>
 */
public class ToastUtil {
    
    /**
     * Same values as Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so they can be passed to makeText
     * directly.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    /**
     * Static, so every constructor call replaces it for all instances; showToast sets it through
     * its own new instance just before use.
     */
    private static Activity mActivity;
    /**
     * Toast类结构函数
     * 
     * @param activity
     *            Toast信息显示的界面
     */
    public ToastUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 显示Toast消息
     * 
     * @param activity
     *            Toast信息显示的界面  
     *@param text
     *            String类型,显示的消息 
     *@param duration
     *            显示超时,有系统常量明确LENGTH_SHORT,LENGTH_LONG;
     */
    public static ToastUtil showToast(Activity activity,String text, int duration) {
        ToastUtil result = new ToastUtil(activity);
        if (text == null || "".equals(text)) {
            text = mActivity.getString(R.string.responseCommonErrorMsg);
        }

        // 显示Toast信息
        if (duration == LENGTH_SHORT) {
            Toast.makeText(mActivity, text, LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, text, LENGTH_LONG).show();
        }
        return result;
    }

}
