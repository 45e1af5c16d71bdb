/*
 * Lets a user search club members by class and name. afterViewInit requests the class list, and
 * handleAction parses the XML reply into classData and fills two parallel lists: classShow for the
 * spinner labels and classVal for the ids. It then hides the loading overlay. Choosing a spinner
 * entry writes the matching id into saveArray[0]; the query button builds an XML request from that
 * id and the trimmed name, stores it in SessionApp.queryClubMember and opens QueryListActivity.
 * Tapping the class label opens a bottom dialog with two linked wheels.
 */
package com.wx.icampus.ui.association;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.wheel.ArrayWheelAdapter;
import com.melsanor.lib.ui.widget.wheel.OnWheelChangedListener;
import com.melsanor.lib.ui.widget.wheel.WheelView;
import com.wx.icampus.entity.ClassGroup2;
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

public class SimpleQueryActivity extends BaseActivity implements View.OnClickListener{

	//spinner相关
	private List<String>		classShow;
	/**
	 * Kept index-aligned with classShow, so spinner position i maps to classVal.get(i).
	 */
	private List<String>		classVal;
	private List<ClassGroup2>	classData;
	
	/**
	 * Size of saveArray; the code here reads and writes only index 0, which holds the chosen class
	 * id.
	 */
	private int cellSize  =7;
    private String[] saveArray ;
	
	//控件绑定
	private Spinner spClass;
	private RelativeLayout mLayBack;
	private TextView mClass;//班级
	private Button mbtClear;//清空
	private EditText metName;//姓名
	private RelativeLayout mLayQuery;
	
	//适配器
	private ArrayAdapter<String> mAdapterClass;
	
	private LinearLayout loadingLayout;//等待提示框
	
	//请求用What
	private static int WHAT_GET_MEMBER_CLASS;
	@Override
	protected void initWhat() {
		// The id must be assigned before afterViewInit sends the request, because handleAction
		// matches the reply by comparing msg.what with it.
		WHAT_GET_MEMBER_CLASS = baseBehavior.nextWhat();
	}

	//抽象方法
	@Override
	protected int getLayoutId() {
		return R.layout.activity_query_simple;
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
		classShow = new ArrayList<String>();
		classVal = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading_layout);
		// Stays visible until the class list is parsed; if parsing fails it is never hidden.
		loadingLayout.setVisibility(View.VISIBLE);
		
		spClass = (Spinner) findViewById(R.id.activity_query_sp_class_choose);
		mClass = (TextView) findViewById(R.id.activity_querysimple_tv_choseclass);
		mLayBack = (RelativeLayout) findViewById(R.id.activity_querysimple_rl_back);
		mLayQuery = (RelativeLayout) findViewById(R.id.activity_querysimple_rl_query);
		mbtClear = (Button) findViewById(R.id.activity_querysimple_bt_clear);
		metName = (EditText) findViewById(R.id.activity_querysimple_et_name);
		
		mClass.setOnClickListener(this);
		mLayBack.setOnClickListener(this);
		mLayQuery.setOnClickListener(this);
		mbtClear.setOnClickListener(this);
		
		// The adapter wraps classShow itself, so items appended in handleAction show up after
		// notifyDataSetChanged without a new adapter.
		mAdapterClass = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, classShow);
		mAdapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spClass.setAdapter(mAdapterClass);
		spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 counts as no class chosen and is stored as an empty string, which is
				// then sent as an empty search_classid.
				if(position !=0){
					saveArray[0] = classVal.get(position);
				}else{
					saveArray[0] ="";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				saveArray[0]= "";
			}
		});
	}

	@Override
	protected void afterViewInit() {
		String url = Constants.ALUMNI_CLASS_URL();
		netBehavior.startGet4String(url, WHAT_GET_MEMBER_CLASS);
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if(what == WHAT_GET_MEMBER_CLASS){
			String returnXml = (String) msg.obj;
			try {
				// On either exception classData keeps its earlier value, so if it was null the
				// lists stay empty and the overlay stays up.
				classData = XMLUtils.parseClassList2(returnXml,this);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(SimpleQueryActivity.this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(SimpleQueryActivity.this);
				e.printStackTrace();
			}
			if(classData != null){
				for(ClassGroup2 g2:classData){
					classShow.add(g2.getClassname());
					classVal.add(g2.getId());
				}
				mAdapterClass.notifyDataSetChanged();
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mClass)){
			testWheelView();
		} else if(v.equals(mLayQuery)){
			String name = metName.getText().toString().trim();
			
			// The length check counts bytes in the platform default charset, not characters; under
			// UTF-8 two Chinese characters give 6 bytes and pass, while "abc" gives 3 and fails.
			byte[] nameTmp = name.getBytes();
			
			int length = nameTmp.length;
			
			// The search runs if a class other than position 0 is chosen or the name has at least
			// 4 bytes. No class with "ab" (2 bytes) falls to the first alert, and no class with an
			// empty name falls to the second.
			if((spClass.getSelectedItemPosition() != 0) ||(length>=4) ){
				// The request is the common XML root plus host id and type, page 0, the chosen
				// class id and the name.
				Element root = URLUtil.getCommonPart();
				root.addContent(new Element("host_id").setText(SessionApp.currentHostId));
				root.addContent(new Element("host_type").setText(SessionApp.currentHostType));
				root.addContent(new Element("page").setText("0"));
				root.addContent(new Element("search_classid").setText(saveArray[0]));
				root.addContent(new Element("search_name").setText(name));
				
				Document doc = new Document(root);
				// Serialized into the shared SessionApp.queryClubMember field before
				// QueryListActivity starts.
				SessionApp.queryClubMember = XMLUtils.xml2String(doc);
				Intent intent = new Intent(this,QueryListActivity.class);
				startActivity(intent);
			}else{
				if(spClass.getSelectedItemPosition() == 0 && length < 4 && length > 0)
				{
					new AlertDialog.Builder(this).setTitle("提示").setMessage("请至少输入2个汉字或4个字母").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
				}
				else if(spClass.getSelectedItemPosition() == 0 && length == 0)
				{
					new AlertDialog.Builder(this).setTitle("提示").setMessage("请至少填写一项").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
				}
			}
		} else if(v.equals(mLayBack)){
			finish();
		} else if(v.equals(mbtClear)){
			// Only the spinner is reset; the name field keeps its text. saveArray[0] is cleared
			// through onItemSelected when the selection actually changes.
			spClass.setSelection(0);
		}
	}
	
	private void testWheelView(){

	
		final Dialog dialog = new Dialog(SimpleQueryActivity.this,R.style.myDialogTheme);
		LayoutInflater inflater  = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_layout_test, null);
		
		dialog.setContentView(view);
		
        Window dialogWindow = dialog.getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();   
        WindowManager m = getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        lp.width = d.getWidth(); //设置宽度

        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        
        
        //具体的使用
        final String countries[] = {"我的群组", "俱乐部", "校友分会", "班级", "讨论小组"};
        WheelView country = (WheelView) view.findViewById(R.id.country);
        country.setVisibleItems(5);
        country.setAdapter(new ArrayWheelAdapter<String>(countries));
        
        // Row i of cities holds the options for countries[i], so both arrays must keep the same
        // length and order.
        final String cities[][]= new String[][] {{"全部"},{"全部", "上海","北京","深圳"},{"全部","华东", "华南","华中","华北","西北","西南","东北","台港澳"},{"EMBA08SH2"},{"全部"}};
        final WheelView city = (WheelView)view.findViewById(R.id.city);
        city.setVisibleItems(5);
        country.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Swaps the second wheel's items whenever the first wheel moves and selects the
                // middle one; index 2 has 9 entries, so item 4 is selected.
                city.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));
                city.setCurrentItem(cities[newValue].length /2);
            }
        });
        // Set after the listener is attached, so a reported change gives the second wheel its
        // adapter; only the listener ever sets one.
        country.setCurrentItem(2);
        
        dialog.show();
 
	}

	
}
