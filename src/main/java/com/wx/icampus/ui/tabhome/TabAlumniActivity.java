/*
 * Alumni tab screen showing two counts and four entry rows. Each onResume sends a GET for the
 * counts under a message code obtained in initWhat, and handleAction writes the parsed pair into
 * the two text views. Tapping a row opens a contacts list, a query screen or card exchange. For
 * the two contacts rows the list type goes through the static SessionApp.contacts_type instead of
 * the Intent, so it must be set before startActivity.
 */
package com.wx.icampus.ui.tabhome;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.favorite.FavoriteQueryActivity;
import com.wx.icampus.ui.shake.ExchangeCardsActivity;
import com.wx.icampus.ui.userinfo.ContactsListActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

/**
 * 校友标签：可能认识 / 已认识的校友人数（konw_counts），交换名片和查询
 */
public class TabAlumniActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code assigned per instance by baseBehavior.nextWhat in initWhat; handleAction
	 * matches replies against it, so it must be set before any request starts.
	 */
	private int WHAT_GET_KNOW_COUNTS;

	private View mLayWantKnow;
	private View mLayAlreadyKnow;
	private View mLayQuery;
	private View mLayExchange;
	private TextView mtvWantKnow;
	private TextView mtvAlreadyKnow;

	@Override
	protected void initWhat() {
		WHAT_GET_KNOW_COUNTS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tabalumni;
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
	}

	@Override
	protected void initView() {
		mLayWantKnow = findViewById(R.id.activity_tabalumni_rl_wantknow);
		mLayAlreadyKnow = findViewById(R.id.activity_tabalumni_rl_alreadyknow);
		mLayQuery = findViewById(R.id.activity_tabalumni_rl_query);
		mLayExchange = findViewById(R.id.activity_tabalumni_rl_exchange);
		mtvWantKnow = (TextView) findViewById(R.id.activity_tabalumni_tv_wantknow);
		mtvAlreadyKnow = (TextView) findViewById(R.id.activity_tabalumni_tv_alreadyknow);
		mLayWantKnow.setOnClickListener(this);
		mLayAlreadyKnow.setOnClickListener(this);
		mLayQuery.setOnClickListener(this);
		mLayExchange.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	protected void onResume() {
		// Running the request on every resume, not only at creation, keeps the counts current
		// after returning from other screens.
		super.onResume();
		// 在校友资料里加入或移除想认识后人数会变
		netBehavior.startGet4String(URLUtil.getKnowCounts(), WHAT_GET_KNOW_COUNTS);
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_GET_KNOW_COUNTS) {
			try {
				// Index 0 fills the want-to-know count and index 1 the already-known count; an
				// array shorter than two throws here.
				String[] counts = XMLUtils.parseKnowCounts((String) msg.obj);
				mtvWantKnow.setText(counts[0]);
				mtvAlreadyKnow.setText(counts[1]);
			} catch (WXNetResponseException e) {
				// A failed response is only logged, so the previous counts stay on screen.
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				// An expired session shows the shared dialog and leaves the counts unchanged.
				SessionInvalidDialog.showDialog(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayWantKnow)) {
			// ContactsListActivity is opened the same way for both rows, so this static value is
			// the only thing that tells them apart.
			SessionApp.contacts_type = Constants.CONTACTS_TYPE.WANTKNOW;
			startActivity(new Intent(this, ContactsListActivity.class));
		} else if (v.equals(mLayAlreadyKnow)) {
			SessionApp.contacts_type = Constants.CONTACTS_TYPE.HAVEKNOW;
			startActivity(new Intent(this, ContactsListActivity.class));
		} else if (v.equals(mLayQuery)) {
			startActivity(new Intent(this, FavoriteQueryActivity.class));
		} else if (v.equals(mLayExchange)) {
			startActivity(new Intent(this, ExchangeCardsActivity.class));
		}
	}
}
