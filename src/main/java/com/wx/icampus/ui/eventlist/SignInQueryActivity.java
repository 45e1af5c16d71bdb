/*
 * Lets a user search sign-in records by class, name and sign-in code, check a listed person in or
 * out, and then edit and submit that person's contact details. Each network reply comes back
 * through handleAction, keyed by the message codes set in initWhat. afterViewInit fills the class
 * spinner from the SQLite cache, or from the network and then caches the result. onClick starts
 * searches and submissions, and onItemClick toggles check-in for the tapped row. Several steps
 * share state: mBean (the tapped row), saveArray[0] (the selected class id), page, and inputName
 * and inputCode. The contact values are kept in SessionApp, and isNeedRefresh becomes RESULT_OK
 * when the screen closes.
 */
package com.wx.icampus.ui.eventlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.ui.widget.RefreshListView.OnMoreClickListener;
import com.melsanor.lib.ui.widget.wheel.ArrayWheelAdapter;
import com.melsanor.lib.ui.widget.wheel.OnWheelChangedListener;
import com.melsanor.lib.ui.widget.wheel.WheelView;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.ClassGroup2;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.Utility;
import com.wx.icampus.utils.XMLUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SignInQueryActivity extends BaseActivity implements OnClickListener, OnItemClickListener{
	
	/**
	 * Its selection listener writes the chosen class id into saveArray[0]. Position 0 stands for
	 * no class and gives an empty id.
	 */
	private Spinner spClass;//选择班级
	
	private EditText metName;
	private EditText metEmail;
	private EditText metPhone;
	private EditText metSina;
	private EditText metSignCode;
	
	private Button mbtClear;
	private Button mbtQuery;
	private Button mbtSure;
	
	private LinearLayout mLayCount;
	private TextView mtvCount;
	private RefreshListView mListView;
	private SignInListAdapter mAdapter;
	private RelativeLayout mLayBack;
	private RelativeLayout mLaySignBack;
	
	private TextView mClass;
	
	/**
	 * mAlumniList holds only the page parsed most recently, and getPageSize reports its size;
	 * mListData gathers every page shown so far and is what the adapter draws.
	 */
	private List<Alumni> mAlumniList;
	private List<Alumni> mListData;
	/**
	 * Set by onItemClick and then read by the check-in replies, the retry dialogs and the submit
	 * button, so those all act on the row tapped last.
	 */
	private Alumni mBean;
	
	/**
	 * Sets the length of saveArray, of which this class only reads and writes index 0, the class
	 * id.
	 */
	private int cellSize = 7;//最后面选择内容判断的长度
	private String[] saveArray;
	/**
	 * Zero-based page index; a new search resets it to 0 and every load-more request raises it by
	 * one first.
	 */
	private int page = 0;
	private String inputName;
	private String inputCode;
	private ProgressDialog mpDialog;

	private LinearLayout loadingLayout;
	/**
	 * Turned into RESULT_OK when the screen is left by the back row or the back key, telling the
	 * caller to reload.
	 */
	private boolean isNeedRefresh = false;
	//班级数据
	private List<ClassGroup2> classData;
	/**
	 * classShow and classVal are parallel lists whose indexes match the spinner positions, so
	 * index i gives both the label shown and the id sent.
	 */
	private List<String> classShow;
	private ArrayAdapter<String> mAdapterClass;
	private List<String> classVal;
	
	SqlHelperInterface<ClassGroup2> dataHelper;
	/**
	 * These stay 0 until initWhat runs, so they must be assigned before any request that uses them
	 * is started.
	 */
	private int WHAT_GET_MEMBER_CLASS,WHAT_GET_QUERY_MEMBER,WHAT_PROGRESS_DIALOG_SHOW,WHAT_PROGRESS_DIALOG_DISMISS,
		WHAT_ADMIN_CHECKIN,WHAT_ADMIN_CANCEL_CHECKIN,WHAT_UPDATE_USER_INFO,WHAT_IS_SMS_NOTIFICATION;
	
	/**
	 * Each nextWhat call hands out a code that handleAction then compares against msg.what, which
	 * keeps the eight replies and dialog messages apart.
	 */
	@Override
	protected void initWhat() {
		WHAT_GET_MEMBER_CLASS = baseBehavior.nextWhat();
		WHAT_GET_QUERY_MEMBER = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
		WHAT_ADMIN_CHECKIN = baseBehavior.nextWhat(); 
		WHAT_ADMIN_CANCEL_CHECKIN = baseBehavior.nextWhat();
		WHAT_UPDATE_USER_INFO = baseBehavior.nextWhat();
		WHAT_IS_SMS_NOTIFICATION = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_signin_query;
	}

	@Override
	protected int getTitleType() {
		return 1;
	}

	@Override
	protected int getTitleLayout() {
		return 0;
	}

	/**
	 * initView builds its adapters over mListData and classShow, so these lists have to exist
	 * before the views are set up.
	 */
	@Override
	protected void initData() {
		mListData = new ArrayList<Alumni>();
		saveArray = new String[cellSize];
		
		classShow = new ArrayList<String>();
		classVal = new ArrayList<String>();
		
		mpDialog = new ProgressDialog(this);
        mpDialog.setMessage(getString(R.string.progressDialogMessage));
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setCancelable(true);
	}

	@Override
	protected void initView() {
		
		// Kept visible until the class list has been loaded into the spinner, from the cache or
		// the network.
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		
		spClass = (Spinner)findViewById(R.id.activity_query_sp_class_choose);
		
		mLaySignBack = (RelativeLayout)findViewById(R.id.activity_querysimple_rl_listview);
		mLaySignBack.setOnClickListener(this);
		
		metName = (EditText)findViewById(R.id.activity_querysimple_et_name);
		metEmail = (EditText)findViewById(R.id.activity_querysimple_et_email);
		metPhone = (EditText)findViewById(R.id.activity_querysimple_et_phone);
		metSina = (EditText)findViewById(R.id.activity_querysimple_et_sina);
		
		metSignCode = (EditText)findViewById(R.id.activity_querysimple_et_signCode);
		
		mbtSure = (Button)findViewById(R.id.activity_querysimple_bt_sure);
		mbtSure.setOnClickListener(this);
		
		mLayCount = (LinearLayout)findViewById(R.id.activity_querysimple_ll_count);
		mLayCount.setVisibility(View.GONE);
		mtvCount = (TextView)findViewById(R.id.activity_querysimple_tv_count);
		mtvCount.setText(getString(R.string.queryResults));
		
		mClass = (TextView)findViewById(R.id.activity_querysimple_tv_choseclass);
		mLayBack = (RelativeLayout)findViewById(R.id.activity_querysimple_rl_back);
		mbtQuery = (Button)findViewById(R.id.activity_querysimple_bt_query);
		
		mListView = (RefreshListView)findViewById(R.id.activity_querysimple_lv_listview);
		mAdapter = new SignInListAdapter(
				this, mListView, mListData);
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new OnMoreClickListener() {
			@Override
			public void onMoreClick() {
				// Pre-increment: the search itself loads page 0, so the first load-more asks for
				// page 1 with the same class, name and code filters; page stays raised even if
				// that request fails.
				int tmp = ++page;
				
				String getNextPageAlumniList_url = URLUtil.getSignInMemberList(
						tmp,saveArray[0],inputName,inputCode);
				netBehavior.startGet4String(getNextPageAlumniList_url,
						WHAT_GET_QUERY_MEMBER);
			}

			@Override
			public int getPageSize() {
				// Stays 0 until the first reply is parsed, then tracks the size of the latest
				// page, not the running total.
				int pageSize = 0;
				if(null != mAlumniList) {
					pageSize = mAlumniList.size();
				}
				return pageSize;
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.onMoreClickComplete();
		mListView.setOnItemClickListener(this);
		
		// The height is recomputed again each time a page of results is added.
		Utility.setListViewHeightBasedOnChildren(mListView);
		
		mListView.setVisibility(View.GONE);//默认是隐藏掉
		
		mbtClear = (Button)findViewById(R.id.activity_querysimple_bt_clear);
		
		mClass.setOnClickListener(this);//班级选择
		mLayBack.setOnClickListener(this);
		mbtQuery.setOnClickListener(this);
		mbtClear.setOnClickListener(this);
		
		mAdapterClass = new ArrayAdapter<String>(
				this,android.R.layout.simple_spinner_item, classShow);
		mAdapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spClass.setAdapter(mAdapterClass);
		spClass.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// For example, choosing position 2 stores classVal.get(2); choosing the first
				// entry clears the filter instead.
				if (position != 0) {
					saveArray[0] = classVal.get(position);
				} else {
					saveArray[0] = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				saveArray[0] = "";
			}
		});
	}

	@Override
	protected void afterViewInit() {
		
		// Opened here and closed in onDestroy; getClassDataBase and saveClassDataBase both go
		// through it.
		dataHelper = SqliteHelper.getSqlHelper(this, ClassGroup2.class);
		
		// getClassDataBase returns true only for a non-empty cached list; otherwise the classes
		// are fetched from the network.
		if(getClassDataBase()) {
			if(classData != null) {
				for(ClassGroup2 classGroup :classData) {
					classShow.add(classGroup.getClassname());
					classVal.add(classGroup.getId());
				}
				mAdapterClass.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
				
				
			}
		} else {
			// The reply lands under WHAT_GET_MEMBER_CLASS, which fills the spinner and then writes
			// the list to the cache.
			String getClass_url = Constants.ALUMNI_CLASS_URL();
			netBehavior.startGet4String(getClass_url, WHAT_GET_MEMBER_CLASS);
		}
	}

	@Override
	public void handleAction(Message msg) {
		// If parsing throws, classData keeps its earlier value and the spinner and loading view
		// are left as they were; the save to the database still runs afterwards.
		if(msg.what == WHAT_GET_MEMBER_CLASS) {
			String xml = (String)msg.obj;
			
			try {
				classData = XMLUtils.parseClassList2(xml,this);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			
			if(classData != null) {
				for(ClassGroup2 classGroup :classData) {
					classShow.add(classGroup.getClassname());
					classVal.add(classGroup.getId());
				}
				mAdapterClass.notifyDataSetChanged();
				//关闭等待页面
				loadingLayout.setVisibility(View.GONE);
				
				//获得焦点
				metName.setFocusable(true);
				// Puts the cursor in the name field and opens the soft keyboard once the classes
				// are ready.
				InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
        		imm.showSoftInput(metName, 1);
			}
			
			Log.e("saveClassDataBase", "saveClassDataBase");
			//保存班级到数据库
			saveClassDataBase();
		} else if(msg.what == WHAT_GET_QUERY_MEMBER) {
			String xml = (String)msg.obj;
			
			try {
				// After this try, the count row and list are shown and the progress dialog is
				// dismissed whether or not parsing succeeded.
				mAlumniList = XMLUtils.parseSignInMemberList(xml);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				mListView.onMoreClickCompleteRemoveFootView();
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			
			mLayCount.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);//显示ListView
			
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			
			if(mAlumniList != null) {
				// Appends rather than replaces, so load-more pages pile up; only a new search
				// clears mListData.
				mListData.addAll(mAlumniList);
				mListView.onMoreClickComplete();
				mAdapter.notifyDataSetChanged();
				Utility.setListViewHeightBasedOnChildren(mListView);
			}
		} else if(msg.what == WHAT_PROGRESS_DIALOG_SHOW) {
			mpDialog.show();
		} else if(msg.what == WHAT_PROGRESS_DIALOG_DISMISS) {
			mpDialog.dismiss();
		} else if(msg.what == WHAT_ADMIN_CHECKIN) {
			// Set before the reply is parsed, so any answer to a check-in request, even a failure,
			// marks the caller for reload.
			isNeedRefresh = true;//需要刷新
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String xml = (String)msg.obj;
			
			try {
				// On success the contact panel opens, prefilled with the SessionApp values from
				// the last submission, and the row is marked "1". On failure a dialog offers a
				// retry with the same arguments as the check-in branch of onItemClick.
				boolean isSuccess = XMLUtils.parseSignInCheckValid(xml);
				if(isSuccess) {
					mLaySignBack.setVisibility(View.VISIBLE);//显示提示页面
					mLaySignBack.setFocusable(true);
					
					metEmail.setText(SessionApp.updateEmail);
					metPhone.setText(SessionApp.updatePhoneNum);
					metSina.setText(SessionApp.updateSina);
					
					mBean.setIs_check("1");
					mAdapter.notifyDataSetChanged();
					ToastUtil.showToast(this, getString(R.string.adminCheckInSuccess), Toast.LENGTH_LONG);
				} else {
					new AlertDialog.Builder(this).setTitle(
							R.string.noteTitle).setMessage(
								getString(R.string.adminCheckInFailRetry))
							.setPositiveButton(R.string.sureTitle,
									new DialogInterface.OnClickListener() {						
				
							public void onClick(DialogInterface dialog,
								int whichButton) {
								
								String checkIn_url = URLUtil.getAdminCheckIn(
										mBean.getPersonId(),
										mBean.getUser_type(),
										"1",
										mBean.getName());
								netBehavior.startGet4String(checkIn_url,
										WHAT_ADMIN_CHECKIN);
								baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
							}
							}).setNegativeButton(R.string.cancelTitle,
									new DialogInterface.OnClickListener() {						
										public void onClick(DialogInterface dialog, int which) {
										
										}
									}).show();
				}
				
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			
		} else if(msg.what == WHAT_ADMIN_CANCEL_CHECKIN) {
			// Unlike check-in, cancelling sets the reload flag only when the server reports
			// success.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String xml = (String)msg.obj;
			
			try {
				boolean isSuccess = XMLUtils.parseSignInCheckValid(xml);
				if(isSuccess) {
					isNeedRefresh = true;//需要刷新
					mBean.setIs_check("0");
					mAdapter.notifyDataSetChanged();
					ToastUtil.showToast(this, getString(R.string.adminCancelCheckInSuccess), Toast.LENGTH_LONG);
				} else {
					ToastUtil.showToast(this, getString(R.string.adminCancelCheckInFail), Toast.LENGTH_LONG);
				}
				
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			
		} else if(msg.what == WHAT_UPDATE_USER_INFO) {
			String xml = (String)msg.obj;
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			try {
				// If parsing throws here, the contact panel stays open, because it is hidden only
				// after this call returns.
				boolean isSuccess = XMLUtils.parseCheckValid(xml);
				mLaySignBack.setVisibility(View.GONE);//隐藏提示页面
				mLaySignBack.setFocusable(false);
				if(isSuccess) {
						new AlertDialog.Builder(this).setTitle(
								R.string.noteTitle).setMessage(
									getString(R.string.adminUpdateUserInfoSuccess))
								.setPositiveButton(R.string.yesTitle,
										new DialogInterface.OnClickListener() {						
					
								public void onClick(DialogInterface dialog,
									int whichButton) {
									
									// The SMS request uses SessionApp.updatePhoneNum, the number
									// sent with the last submission, not what the field shows now.
									String getSMSNotifi_url = URLUtil.getSmsNotifi(SessionApp.updatePhoneNum);//发送短信通知
									netBehavior.startGet4String(getSMSNotifi_url,
											WHAT_IS_SMS_NOTIFICATION);
									baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
								}
								}).setNegativeButton(R.string.noTitle,
										new DialogInterface.OnClickListener() {						
											public void onClick(DialogInterface dialog, int which) {
											
											}
										}).show();
				} else {
					new AlertDialog.Builder(this).setTitle(
							R.string.noteTitle).setMessage(
								getString(R.string.adminUpdateUserInfoFail))
							.setPositiveButton(R.string.yesTitle,
									new DialogInterface.OnClickListener() {						
				
							public void onClick(DialogInterface dialog,
								int whichButton) {
								
								// The retry resends the stored SessionApp values, so edits made in
								// the fields after the first submit are not included.
								String uploadChange_URL = URLUtil.getCheckInUpdateUserInfo(
										mBean.getPersonId(),
										SessionApp.updatePhoneNum,
										SessionApp.updateEmail,
										SessionApp.updateSina,
										"1",
										mBean.getName());
								netBehavior.startGet4String(uploadChange_URL,
										WHAT_UPDATE_USER_INFO);
								baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
							}
							}).setNegativeButton(R.string.noTitle,
									new DialogInterface.OnClickListener() {						
										public void onClick(DialogInterface dialog, int which) {
										
										}
									}).show();
					
				}
				
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if(msg.what == WHAT_IS_SMS_NOTIFICATION) {
			String xml = (String)msg.obj;
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(xml);
				if(isSuccess) {
					ToastUtil.showToast(this, getString(R.string.smsNotifiSuccess), Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this, getString(R.string.smsNotifiFail), Toast.LENGTH_SHORT);
				}
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the whole classData list through the helper and logs the row count and the time taken
	 * in milliseconds; a SQLException is only logged, so the screen keeps working without a cache.
	 */
	private void saveClassDataBase(){
		try {
			long start = System.currentTimeMillis();
			dataHelper.addDataAll(classData);
			Log.e("size", String.valueOf(dataHelper.size()));
			long end = System.currentTimeMillis() - start;
			Log.e("end", String.valueOf(end));
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the query produced a non-empty list. It returns false when the list is
	 * empty or the SQL read failed and classData was still null.
	 */
	private boolean getClassDataBase(){
		try {
			classData = dataHelper.findAllData();
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
		// A successful read that returns an empty list counts as a miss, the same as a failed
		// read, so afterViewInit falls back to the network.
		if(classData != null && !classData.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(mClass)){
			testWheelView();
		} else if(v.equals(mbtQuery)) {//查询
			// Stored in fields so that load-more requests reuse the same name and code filters as
			// the search that produced the list.
			inputName = metName.getText().toString().trim();
			inputCode = metSignCode.getText().toString().trim();
			// The length is counted in bytes of the default charset. In UTF-8 "张" is 3 bytes and
			// is refused, while "张三" is 6 and passes; "abc" is also 3 and is refused.
			byte[] bt = inputName.getBytes();
			int len = bt.length;
			
			// A non-empty sign-in code starts the search right away, whatever the class and name
			// hold.
			if(!"".equals(inputCode)){//需要没有签到码才走其他搜索
				InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
				
				mListData.clear();//清空内容
				mLayCount.setVisibility(View.GONE);//将提示查询到的内容隐藏
				
				// Reset the list widget, the page and the shown rows before the request, so
				// results from the last search don't mix with the new ones.
				mListView.onMoreRefreshState();//将ListView恢复记录到初始查询状态（0）
				page = 0;
				mAdapter.notifyDataSetChanged();
				
				mListView.setVisibility(View.GONE);
				
				String query_URL = URLUtil.getSignInMemberList(
						page,saveArray[0],inputName,inputCode);
				netBehavior.startGet4String(query_URL, WHAT_GET_QUERY_MEMBER);
				
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			} else if (spClass.getSelectedItemPosition() == 0 && len < 4) {//无班级选择，姓名输入小于4个字节
				//当班级没有选择的时候
				if (spClass.getSelectedItemPosition() == 0 && len < 4 && len > 0) {
					// No class was chosen and the name is 1 to 3 bytes long, so the user is asked
					// to enter more.
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(R.string.enterAtLeast)
					.setPositiveButton(R.string.sureTitle,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						
						}
					}).show();
					return;
				} else if(spClass.getSelectedItemPosition() == 0 && len == 0) {
					// With no class and an empty name there is no filter at all, so no search is
					// sent.
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(R.string.fillInAtLeastOne)
					.setPositiveButton(R.string.sureTitle,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						
						}
					}).show();
					return;
				}
			} else { 
				
				// Reached when a class is chosen or the name is at least 4 bytes; the same reset
				// and request as the sign-in code branch, with inputCode empty.
				InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
				
				mListData.clear();//清空内容
				mLayCount.setVisibility(View.GONE);//将提示查询到的内容隐藏
				
				mListView.onMoreRefreshState();//将ListView恢复记录到初始查询状态（0）
				page = 0;
				mAdapter.notifyDataSetChanged();
				
				mListView.setVisibility(View.GONE);
				
				String query_URL = URLUtil.getSignInMemberList(
						page,saveArray[0],inputName,inputCode);
				netBehavior.startGet4String(query_URL, WHAT_GET_QUERY_MEMBER);
				
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			}
		} else if(v.equals(mLayBack)){
			// The caller is told to refresh only if a check-in was attempted or cancelled on this screen.
			if(isNeedRefresh) {//签到状态已改变, 需要刷新数据
				setResult(RESULT_OK);
			}
			finish();
		} else if(v.equals(mbtClear)) {//清空
			// Only the spinner is reset: position 0 clears the class id, while the text fields and
			// the current results stay.
			spClass.setSelection(0);
		} else if(v.equals(mbtSure)) {//提交信息
			// The trimmed contact fields are saved into SessionApp so that the retry dialog, the
			// SMS request and the panel prefill can reuse them. The update is sent for mBean and
			// answered under WHAT_UPDATE_USER_INFO.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			
			SessionApp.updateEmail = metEmail.getText().toString().trim();
			SessionApp.updatePhoneNum = metPhone.getText().toString().trim();
			SessionApp.updateSina = metSina.getText().toString().trim();
			
			String uploadChange_URL = URLUtil.getCheckInUpdateUserInfo(
					mBean.getPersonId(),
					SessionApp.updatePhoneNum,
					SessionApp.updateEmail,
					SessionApp.updateSina,
					"1",
					mBean.getName());
			netBehavior.startGet4String(uploadChange_URL,
					WHAT_UPDATE_USER_INFO);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {//管理员为校友签到或取消签到
		// An is_check of "1" means the person is checked in, so the tap sends "0" to cancel. Any
		// other value, including null, sends "1" to check in.
		mBean = (Alumni)mListView.getItemAtPosition(position);
		
		if("1".equals(mBean.getIs_check())) {
			String cancelCheckIn_url = URLUtil.getAdminCheckIn(
					mBean.getPersonId(),
					mBean.getUser_type(),
					"0",
					mBean.getName());
			netBehavior.startGet4String(cancelCheckIn_url,
					WHAT_ADMIN_CANCEL_CHECKIN);
		} else {
			
			String checkIn_url = URLUtil.getAdminCheckIn(
					mBean.getPersonId(),
					mBean.getUser_type(),
					"1",
					mBean.getName());
			netBehavior.startGet4String(checkIn_url,
					WHAT_ADMIN_CHECKIN);
		}
		
		baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
	}
	
	/**
	 * Builds a dialog pinned to the bottom of the screen with two wheels. Moving the first wheel
	 * to index n loads cities[n] into the second wheel and puts it at length/2; for example, index
	 * 2 has 9 entries, so item 4 is selected.
	 */
	private void testWheelView() {

		final Dialog dialog = new Dialog(this,R.style.myDialogTheme);
		View view = ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.dialog_layout_test,null);
		
		dialog.setContentView(view);
	
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Sets the dialog width to the full width of the default display.
		lp.width = display.getWidth(); // 宽度
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// 第一级选择
		WheelView country = (WheelView) view.findViewById(R.id.country);
		String countries[] = new String[] { "我的群组", "俱乐部", "校友分会", "班级","讨论小组" };
		country.setVisibleItems(5);

		country.setAdapter(new ArrayWheelAdapter<String>(countries));
		
		// city
		
		final String cities[][] = new String[][] { new String[] { "全部"},
				new String[] { "全部","上海", "北京", "深圳" },
				new String[] { "全部","华东", "华南", "华中", "华北", "西北", "西南", "东北", "台港澳" },
				new String[] { "EMBA08SH2" },
				new String[] { "全部"} };
		
		// The second wheel gets an adapter only from the first wheel's change listener.
		final WheelView city = (WheelView) view.findViewById(R.id.city);
		city.setVisibleItems(5);
	
		// 设置监听
		country.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				city.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));
				city.setCurrentItem(cities[newValue].length / 2);
				
			}
		});

		country.setCurrentItem(2);

		dialog.show();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the contact panel if it is shown. Otherwise it finishes the screen
		// with RESULT_OK when needed and plays the zoom transition. The method returns false for
		// every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mLaySignBack.isShown()){
				mLaySignBack.setVisibility(View.GONE);
				mLaySignBack.setFocusable(false);
			}else{
				if(isNeedRefresh) {//签到状态已改变, 需要刷新数据
					setResult(RESULT_OK);
				}
				finish();
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Releases the database helper that afterViewInit opened.
		 dataHelper.close();
	}
}
