/*
 * Lists places near the coordinates held in SessionApp; a tap stores the chosen place's name in
 * SessionApp.place and returns RESULT_OK. The first request goes out in afterViewInit, and its
 * reply comes back through handleAction, which refills the adapter's list. Location updates start
 * in onStart. After the activity has been stopped once, returning shows a waiting dialog, and each
 * later fix updates the coordinates and requests the list again.
 */
package com.wx.icampus.ui.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Location;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CurrentLocationListener;
import com.wx.icampus.entity.PlaceBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private int WHAT_GET_PLACE_LIST;
	private int WHAT_DIALOG_SHOW;
	private int WHAT_DIALOG_DISMISS;
	private RelativeLayout mLayBack;
	private RefreshListView mListView;
	private PlaceAdapter mAdapter;
	
	private List<PlaceBean> data;
	/**
	 * Backing list shared with mAdapter; it is cleared and refilled in place rather than replaced,
	 * so the adapter keeps reading the same instance.
	 */
	private List<PlaceBean> mListData;
	private PlaceBean mBean;
	
	/**
	 * False on first display, so fixes are ignored then; onStop sets it, and from then on every
	 * non-null fix refetches the list.
	 */
	private boolean isNeedRepositioning = false;
	private Dialog prompt;

	@Override
	protected void initWhat() {
		WHAT_GET_PLACE_LIST = baseBehavior.nextWhat();
		WHAT_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_place;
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
		mListData = new ArrayList<PlaceBean>();
		mBean = new PlaceBean();
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_place_rl_back);
		mLayBack.setOnClickListener(this);
		
		mListView = (RefreshListView) findViewById(R.id.activity_place_lv_listview);
		mListView.setOnItemClickListener(this);
		mAdapter = new PlaceAdapter(this, mListData, mListView);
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
		prompt = new AlertDialog.Builder(this)
		.setTitle(R.string.noteTitle)
		.setMessage(R.string.waitingForLocation)
		.create();
	}

	@Override
	protected void afterViewInit() {
		// Uses whatever coordinates SessionApp holds at this point, before any fix reported to
		// this activity.
		String url = URLUtil.getPlaceList(SessionApp.currentLatitude, SessionApp.currentLongitude);
		netBehavior.startGet4String(url, WHAT_GET_PLACE_LIST);
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if(what==WHAT_GET_PLACE_LIST){
			String text = (String) msg.obj;

			try {
				// On a parse or session error, data keeps its previous value, so the list below is
				// refilled only from a successful or earlier result.
				data = XMLUtils.parsePlaceList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}catch(SessionInvalidException e){
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}

			if (data != null) {
				mListData.clear();
				mListData.addAll(data);
				mListView.onMoreClickCompleteRemoveFootView();
				mAdapter.notifyDataSetChanged();
			}
		}
		else if(what==WHAT_DIALOG_SHOW){
			prompt.show();
		}
		else if(what==WHAT_DIALOG_DISMISS){
			prompt.dismiss();
		}
	}
	private boolean isLocationAllowed = true;
	private boolean hasStartLocation = false;
	@Override
	public void onClick(View v) {
		if(v.equals(mLayBack)){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mBean =(PlaceBean) mListView.getItemAtPosition(position);
		// Only the name is passed back, through SessionApp.place.
		SessionApp.place = mBean.getName();
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		if(!CommonUtils.isNetworkLocationAllow(this) && !CommonUtils.isGPSLocationAllow(this)){
			isLocationAllowed = false;
			hasStartLocation = false;
		}
		else{
			isLocationAllowed = true;
			if(!locationBehavior.startLocation(new CurrentLocationListener() {
				
				@Override
				public void dealCurrentLocation(Location location) {
					// For each non-null fix, the dialog is dismissed and the list is requested
					// again; the flag is not cleared here.
					if(isNeedRepositioning && location != null){
						if(prompt!=null && prompt.isShowing()){
							prompt.dismiss();
						}
						SessionApp.currentLatitude = location.getLatitude();
						SessionApp.currentLongitude = location.getLongitude();
						String url = URLUtil.getPlaceList(SessionApp.currentLatitude, SessionApp.currentLongitude);
						netBehavior.startGet4String(url, WHAT_GET_PLACE_LIST);
					}
				}
			},1)){
				hasStartLocation = false;
			}else{
				hasStartLocation = true;
			}
		}
		// When location is off or failed to start, a dismiss for the waiting dialog is posted,
		// with a toast if location was allowed.
		if(!locate()){
			baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Only true after an earlier onStop; on first display no fix is awaited.
		if(isNeedRepositioning){
			baseBehavior.sendEmptyMessage(WHAT_DIALOG_SHOW);
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Marks that the next start should wait for a fresh fix; errors from stopping updates are
		// logged and ignored.
		isNeedRepositioning = true;
		try{
			locationBehavior.stopLocation();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when location is allowed and updates started; it toasts only when location is
	 * allowed but failed to start.
	 */
	private boolean locate(){
		if(isLocationAllowed){
			if(!hasStartLocation){
				Toast.makeText(this, R.string.locationErrorMsg, Toast.LENGTH_SHORT).show();
				return false;
			}
			else{
				return true;
			}
		}
		return false;
	}
	
}
