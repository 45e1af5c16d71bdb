/*
 * Builds an alumni search form. On view setup it loads class, industry and country choices from
 * the server, one request after another, and fills three spinners with names that depend on the
 * locale, keeping a parallel list of ids for each. A fixed gender spinner is added alongside them.
 * The query button is enabled once the last list arrives. Spinner listeners copy the chosen id
 * into saveArray; on query, the filters and text fields are wrapped into an XML request, stored in
 * SessionApp, and UserListActivity is opened.
 */
package com.wx.icampus.ui.query;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.entity.ClassGroup;
import com.wx.icampus.entity.Country;
import com.wx.icampus.entity.Industry;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class QueryActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Message codes for the three load steps; they are static but are only set when initWhat runs,
	 * and handleAction tells the replies apart by comparing msg.what with them.
	 */
	private static int WHAT_GET_ALUMNI_CLASS;//获取校友班级
	private static int WHAT_GET_ALUMNI_INDUSTRY;//获取校友行业
	private static int WHAT_GET_ALUMNI_NATION;//获取校友籍贯
	/**
	 * Size of saveArray; only slots 0 (class), 2 (gender), 3 (country) and 6 (industry) are
	 * written, while name, company and address are read straight from the text fields in onClick.
	 */
	private int cellSize = 7;
	
	private RelativeLayout mMunu;
	private RelativeLayout mQuery;
	
	private Spinner spClass;
	private Spinner spSex;
	private Spinner spCountry;
	private Spinner spIndustry;
	
	private EditText mName,mCompany, mAddress;
	
	private String[] saveArray;
	private List<ClassGroup> classList;
	private List<Industry> industryList;
	private List<Country> countryList;
	/**
	 * Each *Data list holds the names shown in a spinner and the matching *Value list holds the
	 * ids at the same positions, so one spinner position indexes both.
	 */
	private List<String> classData,classValue;
	private List<String> industryData,industryValue;
	private List<String> countryData,countryValue;
	private LinearLayout loadingLayout;
	
	private ArrayAdapter<String> mAdapterSex;
	private ArrayAdapter<String> mAdapterClass;
	private ArrayAdapter<String> mAdapterIndustry;
	private ArrayAdapter<String> mAdapterCountry;

	@Override
	protected void initWhat() {
		WHAT_GET_ALUMNI_CLASS = baseBehavior.nextWhat();
		WHAT_GET_ALUMNI_INDUSTRY = baseBehavior.nextWhat();
		WHAT_GET_ALUMNI_NATION = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_query;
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
		saveArray = new String[cellSize];
		classList = new ArrayList<ClassGroup>();
		classData = new ArrayList<String>();
		classValue = new ArrayList<String>();
		industryList = new ArrayList<Industry>();
		industryData = new ArrayList<String>();
		industryValue = new ArrayList<String>();
		countryList = new ArrayList<Country>();
		countryData = new ArrayList<String>();
		countryValue = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading_layout);
		mMunu = (RelativeLayout)findViewById(R.id.activity_query_rl_back);
		mQuery = (RelativeLayout)findViewById(R.id.activity_query_rl_query);
		// The query button stays disabled until handleAction has loaded the country list, the last
		// of the three chained requests.
		mQuery.setEnabled(false);
		spClass = (Spinner)findViewById(R.id.activity_query_sp_class_choose);
		spSex = (Spinner)findViewById(R.id.activity_query_sp_sex_choose);
		spCountry = (Spinner)findViewById(R.id.activity_query_sp_country_choose);
		spIndustry = (Spinner)findViewById(R.id.activity_query_sp_industry_choose);
		mName = (EditText)findViewById(R.id.activity_query_et_name);
		mCompany = (EditText)findViewById(R.id.activity_query_et_company);
		mAddress = (EditText)findViewById(R.id.activity_query_et_address);
		
		mMunu.setOnClickListener(this);
		mQuery.setOnClickListener(this);
		
		// Starts the class, industry, country load chain; the adapters below wrap the same list
		// objects that handleAction appends to, so notifyDataSetChanged is enough to show new
		// entries.
		refreshData();
		
		mAdapterClass = new ArrayAdapter<String>(QueryActivity.this, 
				android.R.layout.simple_spinner_item, 
				classData);
		mAdapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spClass.setAdapter(mAdapterClass);
		spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 means no class filter and is stored as an empty string; any other
				// position picks the id at the same index in classValue, so the entry at index 0
				// of the loaded list is never stored as an id.
				if(arg2 != 0){
					saveArray[0] = classValue.get(arg2);
				}else{
					saveArray[0] = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				saveArray[0] = "";
			}
			
		});
		
		mAdapterCountry = new ArrayAdapter<String>(QueryActivity.this, 
				android.R.layout.simple_spinner_item, 
				countryData);
		mAdapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCountry.setAdapter(mAdapterCountry);
		spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same rule as the class spinner: slot 3 gets the country id at the chosen
				// position, or an empty string for position 0.
				if(arg2 != 0){
					saveArray[3] = countryValue.get(arg2);
				}else{
					saveArray[3] = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				saveArray[3] = "";
			}
			
		});
		
		mAdapterIndustry = new ArrayAdapter<String>(QueryActivity.this, 
				android.R.layout.simple_spinner_item, 
				industryData);
		mAdapterIndustry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spIndustry.setAdapter(mAdapterIndustry);
		spIndustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(arg2 != 0){
					saveArray[6] = industryValue.get(arg2);
				}else{
					saveArray[6] = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				saveArray[6] = "";
			}
			
		});
		
		// Gender choices are fixed strings: position 0 is the prompt, 1 is male, 2 is female.
		List<String> sex = new ArrayList<String>();
		sex.add(getString(R.string.pleaseSelectTitle));
		sex.add(getString(R.string.maleTitle));
		sex.add(getString(R.string.femaleTitle));
		mAdapterSex = new ArrayAdapter<String>(QueryActivity.this, 
				android.R.layout.simple_spinner_item, 
				sex);
		mAdapterSex.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSex.setAdapter(mAdapterSex);
		spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(arg2 != 0){
					// Maps positions after the prompt to the values sent to the server; e.g.
					// position 2 gives 2-1 = 1, so slot 2 becomes "Female".
					switch(arg2-1){
					case 0:
						saveArray[2] = "Male";
						break;
					case 1:
						saveArray[2] = "Female";
						break;
					}
				}else{
					saveArray[2] = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				saveArray[2] = "";
			}
			
		});
	}

	@Override
	protected void afterViewInit() {
		
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		// Class reply: parse it, fill the class lists, then request industries, so the three lists
		// load strictly in order.
		if(what == WHAT_GET_ALUMNI_CLASS){
			String result = (String) msg.obj;
			// If parsing throws, a toast or the session dialog is shown and classList keeps its
			// previous value (the empty list from initData on first load). The loop below then
			// adds nothing and the next request still goes out; only a null result from the parser
			// stops the chain and leaves the loading view shown.
			try {
				classList = XMLUtils.parseClassList(result, QueryActivity.this);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(QueryActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
			if(classList != null){
				// An English locale shows English names, otherwise Chinese names; the ids are the
				// same either way.
				if(SessionApp.localeisEn()){	//英文环境下
					for(ClassGroup group:classList){
						classData.add(group.getEnName());
						classValue.add(group.getClassId());
					}
				}else{//中文环境下
					for(ClassGroup group:classList){
						classData.add(group.getCnName());
						classValue.add(group.getClassId());
					}
				}
				mAdapterClass.notifyDataSetChanged();
				String url = URLUtil.getAlumniIndustry();
				netBehavior.startGet4String(url, WHAT_GET_ALUMNI_INDUSTRY);
			}
		}
		// Industry reply, handled the same way as the class reply, then requests the country list.
		if(what == WHAT_GET_ALUMNI_INDUSTRY){
			String result = (String) msg.obj;
			try {
				industryList = XMLUtils.parseIndustryList(result, QueryActivity.this);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(QueryActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
			if(industryList != null){
				if(SessionApp.localeisEn()){	//英文环境下
					for(Industry in:industryList){
						industryData.add(in.getEnName());
						industryValue.add(in.getIndustryId());
					}
				}else{//中文环境下
					for(Industry in:industryList){
						industryData.add(in.getCnName());
						industryValue.add(in.getIndustryId());
					}
				}
				mAdapterIndustry.notifyDataSetChanged();
				String url = URLUtil.getAlumniNation();
				netBehavior.startGet4String(url, WHAT_GET_ALUMNI_NATION);
			}
		}
		// Country reply ends the chain: after filling the lists it hides the loading view and
		// enables the query button.
		if(what == WHAT_GET_ALUMNI_NATION){
			String result = (String) msg.obj;
			try {
				countryList = XMLUtils.parseCountryList(result, QueryActivity.this);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(QueryActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
				SessionInvalidDialog.showDialog(this);
			}
			if(countryList != null){
				if(SessionApp.localeisEn()){	//英文环境下
					for(Country c:countryList){
						countryData.add(c.getEnName());
						countryValue.add(c.getCountryId());
					}
				}else{//中文环境下
					for(Country c:countryList){
						countryData.add(c.getCnName());
						countryValue.add(c.getCountryId());
					}
				}
				
				mAdapterCountry.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
				mQuery.setEnabled(true);
			}
		}
	}
	
	
	/**
	 * Shows the loading view and sends the first request of the chain; its reply is handled in
	 * handleAction under WHAT_GET_ALUMNI_CLASS.
	 */
	private void refreshData(){
		loadingLayout.setVisibility(View.VISIBLE);
		String url = URLUtil.getAlumniClass();
		netBehavior.startGet4String(url, WHAT_GET_ALUMNI_CLASS);
	}

	@Override
	public void onClick(View v) {
		// The back area closes the screen with the zoom animation, the same as the back key in
		// onKeyDown.
		if(v.equals(mMunu)){
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}else if(v.equals(mQuery)){
			// A query needs at least one filter: every spinner at position 0 and every text field
			// empty after trimming blocks it; e.g. a name of only spaces counts as empty. The text
			// fields are sent below without trimming.
			if(spIndustry.getSelectedItemPosition() == 0
					&& spClass.getSelectedItemPosition() == 0
					&& spCountry.getSelectedItemPosition() ==  0
					&& spSex.getSelectedItemPosition() == 0
					&& "".equals(mName.getText().toString().trim())
					&& "".equals(mCompany.getText().toString().trim())
					&& "".equals(mAddress.getText().toString().trim())){
				AlertDialog.Builder builder = new AlertDialog.Builder(QueryActivity.this).setTitle(R.string.noteTitle)
						.setMessage(R.string.ChooseAtLeastOne);
				// The button's listener does nothing; AlertDialog closes itself on the click, and
				// the return keeps the form open for editing.
				builder.setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.show();
				return;
			}
			// Adds each filter under the common request part, with empty strings for spinners left
			// at the prompt, and asks for the first page of 30 results.
			Element eleCommon = URLUtil.getCommonPart();
			Element ele = new Element("classId").setText(saveArray[0]);
			eleCommon.addContent(ele);
			ele = new Element("name").setText(mName.getText().toString());
			eleCommon.addContent(ele);
			ele = new Element("gender").setText(saveArray[2]);
			eleCommon.addContent(ele);
			ele = new Element("nationality").setText(saveArray[3]);
			eleCommon.addContent(ele);
			ele = new Element("company").setText(mCompany.getText().toString());
			eleCommon.addContent(ele);
			ele = new Element("companyLocation").setText(mAddress.getText().toString());
			eleCommon.addContent(ele);
			ele = new Element("industry").setText(saveArray[6]);
			eleCommon.addContent(ele);
			ele = new Element("page_size").setText("30");
			eleCommon.addContent(ele);
			ele = new Element("page").setText("1");
			eleCommon.addContent(ele);
			
			Document doc = new Document(eleCommon);
			String param = XMLUtils.xml2String(doc);
			// The request body, list type and title go through SessionApp static fields rather
			// than Intent extras, and they are set before the list screen is started.
			SessionApp.query_url_parm = param;
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.QUERY;
			SessionApp.alumniListTitle = getString(R.string.alumniTitle);
			Intent intent = new Intent(QueryActivity.this, UserListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the zoom animation, then still passes the event on to the
		// base class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
