/*
 * Lists pending payment orders from the session and runs a payment for the one tapped. A tap
 * stores the row position and item, requests that order's payment XML and shows a progress dialog.
 * handleAction closes the dialog, then either toasts a failure for an empty reply or hands the XML
 * to AppPayment.payment. On the next resume, onResume reads the UPOMP result once; on a "0000"
 * code it removes the paid row and decrements SessionApp.pay_order_counts. The position,
 * showPayment and mListData carry state across these three steps, so they must stay unchanged
 * between the tap and the resume.
 */
package com.wx.icampus.ui.home;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.bypay.util.UPOMP;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DialogUtils;
import com.wx.icampus.entity.PayRemind;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.AppPayment;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class PayRemindActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public static String PAY_REMIND_DATE = "pay";
	private RelativeLayout mLayBack;
	private RefreshListView mListView;
	private PayRemindAdapter mAdapter;
	private List<PayRemind> mListData;
	/**
	 * The item from the latest tap, used to build the order request.
	 */
	private PayRemind mBean;

	private int WAHT_GET_PAYMENT_XML;// 获取需支付的订单xml
	private String xml;
	private boolean showPayment = false;
	/**
	 * Row position of the latest tap, kept so onResume can remove that row.
	 */
	private int position;

	@Override
	protected void initWhat() {
		// 获取需支付的订单xml
		WAHT_GET_PAYMENT_XML = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_payremind;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	@Override
	protected void initData() {
		mListData = new ArrayList<PayRemind>();
		// When the session list exists it is used directly, so the removal in onResume also
		// changes SessionApp.payRemindList.
		if (SessionApp.payRemindList != null) {
			mListData = SessionApp.payRemindList;
		}
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_payremind_rl_back);
		mLayBack.setOnClickListener(this);
		mListView = (RefreshListView) findViewById(R.id.activity_payremind_lv_listview);
		mAdapter = new PayRemindAdapter(this, mListView, mListData);
		mListView.setSize(20);
		mListView.setOnItemClickListener(this);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {

			}

			@Override
			public int getPageSize() {
				return 0;
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.onMoreClickCompleteRemoveFootView();
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WAHT_GET_PAYMENT_XML) {// 获取需支付的订单xml
			// Set once an order response has come back. The next onResume reads the UPOMP pay
			// result.
			showPayment = true;
			String xml = (String) msg.obj;
			Log.e("pay", String.valueOf(xml));
			this.xml = xml;
			Log.e("pay", String.valueOf(this.xml));
			DialogUtils.cancelProgressDialog();
			// A null reply and an empty reply are both treated as a failed order submission.
			// String.valueOf above logs a null reply as "null".
			if (this.xml == null || "".equals(this.xml)) {
				ToastUtil.showToast(this, "提交订单失败", Toast.LENGTH_SHORT);
			} else {
				// 调用支付方法
				AppPayment.payment(this, this.xml);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			finish();
			// 此处覆盖的是目标Activity的切换动画
			overridePendingTransition(R.anim.slide_down_in,
					R.anim.slide_down_out);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (showPayment) {
			showPayment = false;// 一次支付只读一次结果
			// Only the value from this first call is parsed. Afterwards res[0] is compared against
			// "0000" and res[1] is the text shown in the toast.
			String result = UPOMP.getPayResult();
			UPOMP.getPayResult();
			Log.e("result", String.valueOf(UPOMP.payResult));

			String[] res = null;
			try {
				// If parsing fails, res stays null, so the list and the count are left unchanged
				// and no toast is shown.
				res = XMLUtils.parsePaymentResult(result);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			if (res != null) {
				// Only a first element of exactly "0000" removes the row; any other value still
				// shows res[1]. For example, a tap at list position 3 removes mListData index 2.
				if ("0000".equals(res[0])) {
					SessionApp.pay_order_counts--;
					mListData.remove(position - 1);// 列表有一个头部，数据位置是 position - 1
					mAdapter.notifyDataSetChanged();
				}
				ToastUtil.showToast(this, res[1], Toast.LENGTH_SHORT);
			}
		}
	}

	// 执行支付
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Each tap overwrites the stored position. If a second tap happens before the result is
		// read, the later row is the one removed.
		this.position = position;
		mBean = (PayRemind) mListView.getItemAtPosition(position);
		//URLUtil.getOnlinePaymentUrl返回一个订单请求的url
		String url = URLUtil.getOnlinePaymentUrl( mBean.getOrder_id() );
		netBehavior.startGet4String(url, WAHT_GET_PAYMENT_XML);
		DialogUtils.showProgressDialog(this,
				getString(R.string.progressDialogMessage));
	}

	// 支付提醒适配器
	public class PayRemindAdapter extends ArrayAdapter<PayRemind> {

		Activity mActivity;
		PayRemind mBean;

		public PayRemindAdapter(Activity activity, ListView listView,
				List<PayRemind> listData) {
			// The resource id 0 is not used, because getView inflates listview_message, the same
			// row layout as the message list, and fills it with each order's description.
			super(activity, 0, listData);
			mActivity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.listview_message, null);
				vh.mtvMessage = (TextView) convertView
						.findViewById(R.id.listview_message_tv_message);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			mBean = getItem(position);
			vh.mtvMessage.setText(mBean.getOrder_desc());

			return convertView;
		}

		public class ViewHolder {
			public TextView mtvMessage;

		}
	}
}
