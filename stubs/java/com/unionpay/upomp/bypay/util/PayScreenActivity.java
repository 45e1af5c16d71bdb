/*
 * Stand-in for the UnionPay mobile payment plug-in's pay screen, which no package registry serves.
 * The app opens it by the intent action "melsanor_898320173990272_1_1" (see the manifest) with the
 * order in the extra "xml". It shows the order, says that no payment can be made, and goes back when
 * its button is pressed; UPOMP's result stays unpaid.
 */
package com.unionpay.upomp.bypay.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("银联支付（替身）：不能付款，订单未支付。\n\n" + getIntent().getStringExtra("xml"));
		layout.addView(text);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(back);
		setContentView(layout);
	}
}
