/*
 * Shows a two-pane category picker and a keyword search, and both open CommunityListActivity2 with
 * keyword, host type, sub-type and title extras. initView queues the progress dialog, and
 * afterViewInit starts a GET whose string reply comes back to handleAction under
 * WHAT_GET_ASSOCIATION_TYPE. handleAction parses the XML into host types, marks the first one
 * selected and fills the right list with that type's sub-entries. Selection is stored as "1"/"0"
 * flags on each HostType, and BigAdapter reads those flags to colour its rows. Tapping the search
 * bar swaps in an edit field and a shelter overlay, and either back control collapses them again.
 */
package com.wx.icampus.ui.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.entity.HostType;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

/** 快速查询，点击搜索放大镜后的界面
 */
public class QuickQueryActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mLayBack,mLayClickQuery;
	private ListView mListViewBig,mListViewSmall;
	/**搜索时的遮挡层，拦截下方界面的点击*/
	private LinearLayout mLayShelter;
	
	private BigAdapter mBigAdapter;
	private SmallAdapter mSmallAdapter;
	/**用于存放从服务器获得的所有数据*/
	private List<HostType> mHostTypeData;
	/**用于存放左边listview的每个数据*/
	private List<HostType> mListData;
	/**用于存放右边listview的每个数据*/
	private List<String[]> mListDataSmall;
	
	/**
	 * Left-list item last tapped. It stays null until the first tap, and then the right-list
	 * handler falls back to the first host type, which is the one marked selected after loading.
	 */
	private HostType bean;
	
	private EditText metQuery;
	private Button mbtQuery;
	private ImageView mivQuery;
	
	/**
	 * 不仅可以让软键盘显示，也可以让软键盘隐藏
	 */
	private InputMethodManager imm;
	
	/**
	 * Message codes handed out by baseBehavior.nextWhat in initWhat; all three read 0 until that
	 * runs.
	 */
	private int
	WHAT_GET_ASSOCIATION_TYPE,
	WHAT_PROGRESS_DIALOG_SHOW,
	WHAT_PROGRESS_DIALOG_DISMISS;
	private ProgressDialog mpDialog;
	
	
	@Override
	protected void initWhat() {
		WHAT_GET_ASSOCIATION_TYPE=baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW=baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS=baseBehavior.nextWhat();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_quickquery;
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
		// The adapters built in initView wrap these same list objects, so later data changes
		// mutate them and call notifyDataSetChanged instead of replacing them.
		mListData=new ArrayList<HostType>();
		mListDataSmall=new ArrayList<String[]>();
		mpDialog=new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);
	}
	@Override
	protected void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mLayBack=(RelativeLayout)this.findViewById(R.id.activity_quickquery_rl_back);	//返回按钮
		mLayBack.setOnClickListener(this);
		
		mbtQuery=(Button)this.findViewById(R.id.activity_quickquery_bt_query);	//查询按钮
		mbtQuery.setOnClickListener(this);
		
		mivQuery=(ImageView)this.findViewById(R.id.activity_quickquery_iv_query);	//查询图标
		
		mLayClickQuery=(RelativeLayout)this.findViewById(R.id.activity_quickquery_rl_clickedit);	//查询点击事件
		mLayClickQuery.setOnClickListener(this);
		
		mLayShelter=(LinearLayout)this.findViewById(R.id.activity_quickquery_ll_shelter);
		// The shelter gets a listener so it takes the taps meant for the lists underneath while
		// searching; onClick has no branch for it, so those taps do nothing.
		mLayShelter.setOnClickListener(this);
		
		mListViewBig=(ListView)this.findViewById(R.id.activity_quickquery_lv_filter_big);	//左边的listView
		mListViewSmall=(ListView)this.findViewById(R.id.activity_quickquery_lv_filter_small);	//右边的listView
		
		mBigAdapter=new BigAdapter(this,mListViewBig,mListData);
		mSmallAdapter=new SmallAdapter(this,mListViewSmall,mListDataSmall);
		
		// 左边listview的点击事件处理
		mListViewBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every flag and then marks the tapped row; the extra setBackgroundColor
				// below colours the tapped view straight away.
				changeBigBackground(position);
				//将里面的数据取出，赋给SmallAdapter
				bean=(HostType)mListViewBig.getItemAtPosition(position);
				// The position indexes mHostTypeData while the flags live in mListData. Both hold
				// the same items in the same order, because mListData is filled from mHostTypeData
				// by addAll.
				getSmallAdapterValue(position);
				view.setBackgroundColor(QuickQueryActivity.this.getResources().getColor(R.color.quickqueryitem));
			}
		});
		
		// 右边listView的点击事件
		mListViewSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//取出此时的值
				String[] value=(String[])mListViewSmall.getItemAtPosition(position);
				Intent intent = new Intent(QuickQueryActivity.this,CommunityListActivity2.class);
				intent.putExtra("keyword", "");
				if(null!=bean){
					intent.putExtra("host_type_value", bean.getType_value());
				}else{
					intent.putExtra("host_type_value", mListData.get(0).getType_value());
				}
				intent.putExtra("host_sub_type_value", value[2]);
				intent.putExtra("title", getResources().getString(R.string.clubTitle));
				startActivity(intent);
			}
		});
		
		mListViewBig.setAdapter(mBigAdapter);
		mListViewSmall.setAdapter(mSmallAdapter);
		
		
		metQuery=(EditText)this.findViewById(R.id.activity_quickquery_edittext);
		
		// The dialog is shown through the handler; handleAction sends the matching dismiss message
		// once the reply is processed.
		baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
	}
	@Override
	protected void afterViewInit() {
		String hostTypeURL=URLUtil.getAssociationType();
		netBehavior.startGet4String(hostTypeURL, WHAT_GET_ASSOCIATION_TYPE);
	}
	
	@Override
	public void handleAction(Message msg) {
		int what=msg.what;
		if(what==WHAT_GET_ASSOCIATION_TYPE){
			String xmlStr=(String)msg.obj;
			// A WXNetResponseException is ignored, so mHostTypeData keeps its old value (null on
			// the first reply) and control falls into the toast branch below.
			try {
				mHostTypeData = XMLUtils.parseAssociationType(xmlStr);
			} catch (WXNetResponseException e) {}
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			if(null!=mHostTypeData){
				//初始条件下的背景变色
				mHostTypeData.get(0).setItem_color_value("1");
				mHostTypeData.get(0).setLine_value("1");
				mListData.addAll(mHostTypeData);
				mBigAdapter.notifyDataSetChanged();
				getSmallAdapterValue(0);	//获得右侧listView的数据
			}else{
				// parseDesc is a shared static message; the default text is stored into it only
				// when nothing else has set it.
				if(SessionApp.parseDesc==null){
					SessionApp.parseDesc="数据加载失败";
				}
				ToastUtil.showToast(QuickQueryActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				
			}
		}else if(what==WHAT_PROGRESS_DIALOG_SHOW){
			mpDialog.show();
		}else if(what==WHAT_PROGRESS_DIALOG_DISMISS){
			if(mpDialog.isShowing()){
				mpDialog.dismiss();
			}
		}
	}
	
	//左边Listview背景变色
	private void changeBigBackground(int position){
		for(HostType bean:mListData){
			bean.setItem_color_value("0");
			bean.setLine_value("0");
		}
		mListData.get(position).setItem_color_value("1");
		mListData.get(position).setLine_value("1");
		mBigAdapter.notifyDataSetChanged();
	}
	//获得右侧数据
	private void getSmallAdapterValue(int position){
		// Clears and refills the list rather than replacing it, because SmallAdapter holds this
		// exact list object.
		mListDataSmall.clear();
		String[][] array=mHostTypeData.get(position).getmArraySub();
		for(String[] s:array){
			mListDataSmall.add(s);
		}
		mSmallAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		// The header back button always hides the keyboard first. It then leaves the screen if the
		// search field is hidden, or otherwise collapses search mode the same way onKeyDown does.
		if(v.equals(mLayBack)){
			//将软键盘删除
			imm.hideSoftInputFromWindow(metQuery.getWindowToken(), 0);
			if(!metQuery.isShown()){
				this.finish();
				this.overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
			}else{
				metQuery.setVisibility(View.GONE);
				metQuery.setText("");
				
				mLayShelter.setVisibility(View.GONE);
				mLayClickQuery.setVisibility(View.VISIBLE);
				mbtQuery.setVisibility(View.GONE);
				mivQuery.setVisibility(View.GONE);
			}
		}else if(v.equals(mbtQuery)){
			Intent intent = new Intent(QuickQueryActivity.this,CommunityListActivity2.class);
			//对EditText的内容空与非空进行判断
			String editStr=metQuery.getText().toString().trim();
			// Input is trimmed before the check, so whitespace-only text also brings up the
			// warning; the dialog's button only closes it.
			if("".equals(editStr)){
				AlertDialog.Builder builder = new AlertDialog.Builder(QuickQueryActivity.this);
				builder.setTitle(R.string.noteTitle).setMessage(getString(R.string.EmptyWarningMsg))
					.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
			}else{
				//将软键盘删除
				imm.hideSoftInputFromWindow(metQuery.getWindowToken(), 0);
				// Keyword search sends empty host and sub-type values, while the category path
				// does the reverse and sends an empty keyword.
				intent.putExtra("keyword", metQuery.getText().toString().trim());
				intent.putExtra("host_type_value", "");
				intent.putExtra("host_sub_type_value", "");
				intent.putExtra("title", getResources().getString(R.string.clubTitle));
				startActivity(intent);
			}
		}else if(v.equals(mLayClickQuery)){
			metQuery.setVisibility(View.VISIBLE);
			mLayShelter.setVisibility(View.VISIBLE);
			mbtQuery.setVisibility(View.VISIBLE);
			mLayClickQuery.setVisibility(View.GONE);
			mivQuery.setVisibility(View.VISIBLE);
			//显示软键盘
			/*
			 * EditText无法立即获得焦点的问题
			 */
			metQuery.setFocusableInTouchMode(true);
			metQuery.requestFocus();
			
			imm.showSoftInput(metQuery, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	//返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same two states as the header back button, without
		// hiding the keyboard, and the method returns false in every case.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(metQuery.isShown()){
				metQuery.setVisibility(View.GONE);
				metQuery.setText("");
				
				mLayShelter.setVisibility(View.GONE);
				mLayClickQuery.setVisibility(View.VISIBLE);
				mbtQuery.setVisibility(View.GONE);
				mivQuery.setVisibility(View.GONE);
				
			}else{
				this.finish();
				this.overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
			}
		}
		return false;
	}
	/**左边listView的适配器*/
	private class BigAdapter extends ArrayAdapter<HostType>{
		Activity mActivity;
		HostType mBean;
		
		public BigAdapter(Activity activity,ListView listView,List<HostType> list){
			super(activity,0,list);
			this.mActivity=activity;
		}

		/**
		 * Background and indicator visibility are set in both branches because rows are recycled.
		 * A "1" in item_color_value selects the highlight colour and a "1" in line_value shows the
		 * select indicator; any other value, or null, gives the defaults.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if(null==convertView){
				mHolder = new ViewHolder();
				convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_quickquery_textview, null);
				mHolder.mtvName=(TextView)convertView.findViewById(R.id.quickquery_textview);
				mHolder.mtvSelect=(TextView)convertView.findViewById(R.id.quickquery_textview_select);
				mHolder.mLayItem=(LinearLayout)convertView.findViewById(R.id.quickquery_ll_item);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder)convertView.getTag();
			}
			mBean = this.getItem(position);
			if(null!=mBean){
				mHolder.mtvName.setText(mBean.getType_name());
				if("1".equals(mBean.getItem_color_value())){
					/**项被选中的背景色*/
					mHolder.mLayItem.setBackgroundColor(mActivity.getResources().getColor(R.color.quickqueryitem));
				}else{
					/**没有被选中的背景色*/
					mHolder.mLayItem.setBackgroundColor(mActivity.getResources().getColor(R.color.quickquerydefault));
				}
				if("1".equals(mBean.getLine_value())){
					mHolder.mtvSelect.setVisibility(View.VISIBLE);
				}else{
					mHolder.mtvSelect.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView mtvName;
			public TextView mtvSelect;
			public LinearLayout mLayItem;
		}
	}
	/**右边listView的适配器*/
	private class SmallAdapter extends ArrayAdapter<String[]>{
		/**
		 * Scratch field for the sub-entry being bound, overwritten on every getView call.
		 */
		String[] array;
		Activity mActivity;
		
		public SmallAdapter(Activity activity,ListView listView,List<String[]> list){
			super(activity,0,list);
			this.mActivity=activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if(null==convertView){
				mHolder = new ViewHolder();
				convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_quickquery_textviewsmall, null);
				mHolder.mtvName=(TextView)convertView.findViewById(R.id.quickquery_textview_small);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder)convertView.getTag();
			}
			array = this.getItem(position);
			if(null!=array){
				mHolder.mtvName.setText(array[1]);
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView mtvName;
		}
	}

}
