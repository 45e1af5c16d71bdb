/*
 * Lets the user pick filter options (tags, a favourites choice and a distance) and, on leaving,
 * writes the picks into static fields of SessionApp for the caller to read after RESULT_OK. Tags
 * come from the local SQLite table when it returns a list; otherwise they come from a network
 * request whose reply is parsed, cached to the table and then shown. Building the views runs as a
 * chain: tags, then favourites, then distance, then restoring earlier picks, so all three groups
 * exist before any is read. Alongside this, onStart starts location updates and shows a waiting
 * dialog until a fix arrives or the user cancels.
 */
package com.wx.icampus.ui.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.sqlite.SqlHelperInterface;
import com.melsanor.lib.sqlite.SqliteHelper;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.WXCheckButton;
import com.melsanor.lib.ui.widget.WXCheckButtonGroup;
import com.melsanor.lib.ui.widget.WXTextCheckButton;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.CurrentLocationListener;
import com.wx.icampus.entity.TagBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 过滤页
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

	// service Id
	private int WHAT_GET_TAGS_LIST;
	/**
	 * Message ids handed out by baseBehavior in initWhat; handleAction compares msg.what against
	 * them to pick a branch.
	 */
	private static int WHAT_DIALOG_SHOW,WHAT_DIALOG_DISMISS;
	// data
	private SqlHelperInterface<TagBean> dataHelper;

	/**
	 * Tag rows read from the database or parsed from the network reply; a non-null value is what
	 * lets the tag view be built.
	 */
	private List<TagBean> tagList;
	
	private RelativeLayout mBack;

	// view
	private WXCheckButtonGroup groupTags;
	private WXCheckButtonGroup groupFav;
	private WXCheckButtonGroup groupDis;
	
	private WXCheckButton multiTags;
	private WXCheckButton radioDis;
	private WXCheckButton radioFav;
	
	private LinearLayout tagsLayout1;
	private LinearLayout tagsLayout2;
	private LinearLayout favLayout1;
	private LinearLayout favLayout2;
	private LinearLayout disLayout1;
	private LinearLayout disLayout2;
	
	/**
	 * True only from onStart until the first non-null fix, a cancel, or onStop; the location
	 * listener ignores fixes while it is false.
	 */
	private boolean startLocate = false;
	
	/**
	 * Waiting-for-location dialog, created in initView and shown or dismissed through the
	 * WHAT_DIALOG_SHOW and WHAT_DIALOG_DISMISS messages.
	 */
	private Dialog prompt;

	@Override
	protected void initWhat() {
		WHAT_GET_TAGS_LIST = baseBehavior.nextWhat();
		WHAT_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_DIALOG_DISMISS = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_filter;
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
		// Opened here and closed in onDestroy, so it stays usable for the whole life of the
		// activity, including the save in handleAction.
		dataHelper = (SqliteHelper) SqliteHelper.getSqlHelper(this, TagBean.class);
		// A cache hit builds the views at once; a miss defers building until the network reply
		// arrives.
		boolean flag = getTagsDataBase();// 本地数据库是否有分类信息
		if(flag){
			showTagsView();
		}else{
			// The reply comes back through handleAction with WHAT_GET_TAGS_LIST.
			String url = URLUtil.getTagsList("5", "");
			netBehavior.startGet4String(url, WHAT_GET_TAGS_LIST);
		}
		
	}

	@Override
	protected void initView() {
		mBack = (RelativeLayout) findViewById(R.id.activity_filter_rl_back);
		mBack.setOnClickListener(this);
		prompt = new AlertDialog.Builder(this)
		.setTitle(R.string.noteTitle)
		.setMessage(R.string.waitingForLocation)
		.setNegativeButton(R.string.cancelTitle, new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startLocate = false;
				timeEnd = System.currentTimeMillis()-timeStart;
				if(prompt!=null && prompt.isShowing()){
					prompt.dismiss();
				}
				SessionApp.appendLogString("in Locate of FilterActivity,User for a long time failure to locate and then click Cancel");
				SessionApp.appendLogString("user wait for "+timeEnd);
				CrashHandler.getInstance().sendLogFile(FilterActivity.this);
			}
		}).create();
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if (what == WHAT_GET_TAGS_LIST) {
			String text = (String) msg.obj;

			try {
				// On this path tagList was left null by the database lookup, so a parse failure
				// keeps it null and the save and display below are skipped.
				tagList = XMLUtils.parseTagsList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}catch(SessionInvalidException e){
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}

			if (tagList != null) {
				// Cached before showing, so the next visit takes the database path in initData.
				saveTagsDataBase();// 保存到本地数据库
				showTagsView();
			}
		}
		else if(what==WHAT_DIALOG_SHOW){
			prompt.show();
		}
		else if(what==WHAT_DIALOG_DISMISS){
			prompt.dismiss();
		}
	}

	private void saveTagsDataBase() {

		try {
			dataHelper.addDataAll(tagList);

		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}
	}

	private boolean getTagsDataBase() {
		try {
			tagList = dataHelper.findAllData();
		} catch (SQLException e) {
			Log.e("SQLException", e.toString());
			e.printStackTrace();
		}

		// Any non-null result counts as cached, including an empty list; a SQLException leaves
		// tagList null and forces the network path.
		return tagList == null ? false : true;
	}

	private void showTagsView() {
		// Each tag becomes a check button added to groupTags and placed in the first or second
		// layout by its part field, followed by a one-pixel divider.
		groupTags = new WXCheckButtonGroup(2);
		tagsLayout1 = (LinearLayout) findViewById(R.id.filter_tags_layout1);
		tagsLayout2 = (LinearLayout) findViewById(R.id.filter_tags_layout2);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		for (TagBean bean : tagList) {
			multiTags = new WXTextCheckButton(this, null);
			multiTags.setText(bean.getName());
			multiTags.setValue1(bean.getId());
			multiTags.setValue2(bean.getType_id());

			multiTags.setDrawableChecked(R.drawable.selected_2x);
			multiTags.setDrawableUnchecked(R.drawable.unselected_2x);
			
			multiTags.setChecked(false);

			TextView tvLine = new TextView(this);
			tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
			
			if("1".equals(bean.getPart())){//part:1-第一部分标签，其余-第二部分标签
				tagsLayout1.addView(multiTags, params);
				tagsLayout1.addView(tvLine, paramsLine);
			}
			else{
				tagsLayout2.addView(multiTags, params);
				tagsLayout2.addView(tvLine, paramsLine);
			}
			
			groupTags.addRadio(multiTags);
		}
		
		// Continuing the chain here builds groupFav and groupDis only after the tags, so
		// showSelectItem runs last with every group present.
		showFavView();
		
	}
	
	private void showFavView(){
		// Two fixed choices with value1 "0" and "1", the first checked initially; each sits in its
		// own layout followed by a divider.
		groupFav = new WXCheckButtonGroup(1);
		
		favLayout1 = (LinearLayout) findViewById(R.id.filter_fav_layout1);
		favLayout2 = (LinearLayout) findViewById(R.id.filter_fav_layout2);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		String favAll = getResources().getString(R.string.filterFavAll);
		radioFav = new WXTextCheckButton(this, null);
		radioFav.setText(favAll);
		radioFav.setValue1("0");
		radioFav.setValue2("");

		radioFav.setDrawableChecked(R.drawable.radiobutton_2x);
		radioFav.setDrawableUnchecked(R.drawable.unselected_2x);
		
		radioFav.setChecked(true);
		
		
		favLayout1.addView(radioFav, params);
		
		TextView tvLine = new TextView(this);
		tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
		favLayout1.addView(tvLine, paramsLine);
		
		
		groupFav.addRadio(radioFav);
		
		String favMy = getResources().getString(R.string.filterFavMy);
		radioFav = new WXTextCheckButton(this, null);
		radioFav.setText(favMy);
		radioFav.setValue1("1");
		radioFav.setValue2("");

		radioFav.setDrawableChecked(R.drawable.radiobutton_2x);
		radioFav.setDrawableUnchecked(R.drawable.unselected_2x);
		
		radioFav.setChecked(false);
		
		
		favLayout2.addView(radioFav, params);
		
		TextView tvLine1 = new TextView(this);
		tvLine1.setBackgroundColor(getResources().getColor(R.color.line_color));
		favLayout2.addView(tvLine1, paramsLine);
		
		groupFav.addRadio(radioFav);
		
		showDisView();
		
	}
	
	private void showDisView(){
		groupDis = new WXCheckButtonGroup(1);
		
		disLayout1 = (LinearLayout) findViewById(R.id.filter_distance_layout1);
		disLayout2 = (LinearLayout) findViewById(R.id.filter_distance_layout2);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		// i alternates entries between the two layouts: with five distances, indices 0, 2 and 4 go
		// to disLayout1 and indices 1 and 3 go to disLayout2.
		int i = 0;
		for(Map<String,String> map : SessionApp.list_map_distance){
			radioDis = new WXTextCheckButton(this, null);
			radioDis.setText(map.get("distance_name"));
			radioDis.setValue1((map.get("distance_value")));
			radioDis.setValue2("");

			radioDis.setDrawableChecked(R.drawable.radiobutton_2x);
			radioDis.setDrawableUnchecked(R.drawable.unselected_2x);
			
			radioDis.setChecked(false);
			
			TextView tvLine = new TextView(this);
			tvLine.setBackgroundColor(getResources().getColor(R.color.line_color));
			if(i%2==0){
				disLayout1.addView(radioDis, params);
				disLayout1.addView(tvLine,paramsLine);
			}else{
				disLayout2.addView(radioDis, params);
				disLayout2.addView(tvLine,paramsLine);
			}
			
			
			groupDis.addRadio(radioDis);
			i++;
		}
		
		// Defaults to the first distance; showSelectItem may then replace it with the saved label.
		groupDis.setChecked(0);
		showSelectItem();
	}
	
	/**
	 * Restores picks saved by getFilterCheckedValues on an earlier visit; tags are restored only
	 * when a saved tag label exists.
	 */
	private void showSelectItem() {
		groupFav.setChecked(SessionApp.favCheckedLable);
		groupDis.setChecked(SessionApp.disCheckedLable);
		if (SessionApp.tagCheckedLable != null)
			groupTags.setMultiChecked(SessionApp.tagCheckedLable);

	}

	@Override
	public void onClick(View v) {
		// The back button and the back key both save picks and return RESULT_OK, so the caller
		// rereads SessionApp.
		if(v.equals(mBack)){
			getFilterCheckedValues();
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// With neither network nor GPS location enabled, no updates are requested, and locate()
		// returns false without a toast.
		if(!CommonUtils.isNetworkLocationAllow(this) && !CommonUtils.isGPSLocationAllow(this)){
			isLocationAllowed = false;
			hasStartLocation = false;
		}
		else{
			isLocationAllowed = true;
			// startLocation returning false means updates did not start; locate() then shows an
			// error toast.
			if(!locationBehavior.startLocation(new CurrentLocationListener() {
				
				@Override
				public void dealCurrentLocation(Location location) {
					// Only the first non-null fix while waiting is stored; clearing startLocate
					// turns later fixes into no-ops.
					if(startLocate && location != null){
						if(prompt!=null && prompt.isShowing()){
							prompt.dismiss();
						}
						SessionApp.currentLatitude = location.getLatitude();
						SessionApp.currentLongitude = location.getLongitude();
						startLocate = false;
					}
					
				}
			},0)){
				hasStartLocation = false;
			}else{
				hasStartLocation = true;
			}
		}
		// The dialog is requested every time, then dismissed again when locate() reports no
		// running updates, so it stays up only while a fix is awaited.
		startLocate = true;
		timeStart = System.currentTimeMillis();
		baseBehavior.sendEmptyMessage(WHAT_DIALOG_SHOW);
		if(!locate()){
			baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Clearing the flag keeps a late fix from touching the dialog or SessionApp after
		// stopping; errors from stopping are logged and ignored.
		startLocate = false;
		try{
			locationBehavior.stopLocation();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when location is allowed and updates started; it toasts only in the case where
	 * location is allowed but failed to start.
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Picks are saved before super.onKeyDown, so SessionApp holds them before the activity
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getFilterCheckedValues();
			setResult(RESULT_OK);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Set in onStart and read by the cancel button to log the wait in milliseconds.
	 */
	private long timeStart;
	private long timeEnd;
	private boolean isLocationAllowed = true;
	private boolean hasStartLocation = false;
	private void getFilterCheckedValues() {
		// All three groups exist only after the tag view was built; leaving earlier keeps the
		// previous SessionApp values.
		if (groupTags == null || groupFav == null || groupDis == null)
			return;
		SessionApp.favCheckedLable = groupFav.getCheckedLabel();
		SessionApp.disCheckedLable = groupDis.getCheckedLabel();
		SessionApp.tagCheckedLable = groupTags.getMultiCheckedLabel();
		
		String[] dis,fav;
		String[][] tags;
		dis = groupDis.getCheckedValues();
		fav = groupFav.getCheckedValues();
		tags = groupTags.getMultiCheckedValues();

		StringBuffer sbu;
		String tags_name;
		// Index 1 of each checked-values array is stored as the filter value, and index 0 goes
		// into the display text.
		SessionApp.filter_distance = dis[1];
		SessionApp.filter_is_favorite = fav[1];
		// Each checked tag adds index 1 to the ids and index 0 to the names: tags {"A","3"} and
		// {"B","7"} give ids "3,7" and names "A,B" once the trailing comma is cut.
		if (groupTags.isHaveChecked()) {
			StringBuffer buffer_tag_value = new StringBuffer();
			StringBuffer buffer_tag_name = new StringBuffer();

			for (int i = 0; i < tags.length; i++) {
				String[] s = tags[i];
				buffer_tag_value.append(s[1]).append(",");
				buffer_tag_name.append(s[0]).append(",");
			}
			String tagvalue = buffer_tag_value.toString();
			if (tagvalue.endsWith(","))
				tagvalue = tagvalue.substring(0, tagvalue.length() - 1);
			SessionApp.filter_tag_ids = tagvalue;

			tags_name = buffer_tag_name.toString();

			if (tags_name.endsWith(","))
				tags_name = tags_name.substring(0, tags_name.length() - 1);
		} else {
			SessionApp.filter_tag_ids = "";
			tags_name = "";
		}

		// 过滤条件文字：距离,收藏[,标签]
		sbu = new StringBuffer();
		// With distance label d, favourites label f and names "A,B", the text is "d,f,A,B"; with
		// no checked tags it is "d,f".
		if ("".equals(tags_name))
			sbu.append(dis[0]).append(",").append(fav[0]);
		else
			sbu.append(dis[0]).append(",").append(fav[0]).append(",")
					.append(tags_name);

		SessionApp.filter_text = sbu.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open in initData.
		dataHelper.close();
	}

}
