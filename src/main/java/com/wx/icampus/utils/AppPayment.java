/*
 * Hands a payment request XML to the UPOMP payment plugin. Each call sets the package name through
 * Utils and initialises UPOMP. It then starts the plugin's activity with an action intent whose
 * extras carry the XML under the key xml; no result is read back here.
 */
package com.wx.icampus.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * 类描述:　银联支付 <br/>
 * 功能详细描述:银联支付 
 */
public class AppPayment {
	
	/**
	 * @param activity
	 *            发起支付的界面
	 * @param xml
	 *            支付请求的xml
	 */
	public static void payment(Activity activity, String xml) {

		 Utils.setPackageName("com.wx.icampus.ui"); 
		 //初始化银联支付插件
		 UPOMP.init();
		 Intent pay_intent = new Intent("melsanor_898320173990272_1_1");
		 Bundle mBundle = new Bundle();
		 mBundle.putString("xml", xml);
		 pay_intent.putExtras(mBundle);	
		 activity.startActivity(pay_intent);
	}


}
