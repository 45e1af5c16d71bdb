/*
 * Waits for a device shake or a tap on the talk panel, then locates the user, asks the server for
 * the event's shake prize and opens the prize result page in a web view. A shake vibrates, shows a
 * waiting dialog and stops the shake listener so that only one attempt runs at a time. The
 * listener is restarted by the dialog's cancel button, by removeCover or by onResume. Location
 * results arrive in a callback, replies and dialog requests pass through handleAction by message
 * id, and the coordinates found are stored in SessionApp for the prize URL.
 */
package com.wx.icampus.ui.shake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.CurrentLocationListener;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

public class ShakeActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "ShakeActivity";
	
	private RelativeLayout mLayBack;
	private LinearLayout mLayTalk;
	private LinearLayout mLayRecord;
	private ImageView mivShake;
	private Vibrator vibrator = null;
	private ShakeListener mShakeListener = null;
	//摇一摇的活动所属ID
	private String event_id;
	
	//摇一摇所摇出来的奖品种类
	private String winner_type;
	
	private Dialog prompt;
	
	/**
	 * These are static, so the ids are shared by all instances and overwritten each time initWhat
	 * runs.
	 */
	private static int WHAT_DIALOG_SHOW;
	private static int WHAT_DIALOG_DISMISS;
	
	private int WHAT_TOAST_LOCATE_FAIL;
	private int WHAT_GET_EVENT_SHAKE_PRIZE;
	
	/**
	 * Set when a locate attempt starts; the cancel button subtracts it from the current time to
	 * log how long the user waited.
	 */
	private long timeStart;
	private long timeEnd;

	@Override
	protected void initWhat() {
		WHAT_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_DIALOG_DISMISS = baseBehavior.nextWhat();
		WHAT_TOAST_LOCATE_FAIL = baseBehavior.nextWhat();
		WHAT_GET_EVENT_SHAKE_PRIZE = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shake;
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
		// Event id supplied by the starting intent; it is sent with both the prize query and the
		// prize result page.
		event_id = getIntent().getStringExtra( "event_id" );
	}

	@Override
	protected void initView() {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mLayBack = (RelativeLayout) findViewById(R.id.activity_shake_rl_back);
		mLayBack.setOnClickListener( ShakeActivity.this );
		
		mivShake = (ImageView) findViewById(R.id.activity_shake_iv_shake);
		
		mLayTalk = (LinearLayout) findViewById(R.id.activity_shake_ll_talk);
		mLayRecord = (LinearLayout) findViewById(R.id.activity_shake_ll_list);
		
		// 创建一个发聊天的摇一摇。
		mLayTalk.setOnClickListener(ShakeActivity.this);
		// 查看摇一摇的聊天记录。
		mLayRecord.setOnClickListener(ShakeActivity.this);
		
		// 建立摇一摇感应器
		mShakeListener = new ShakeListener( ShakeActivity.this );
		
	}

	@Override
	protected void afterViewInit() {
		
		 // The waiting-for-location dialog is built once and then shown or hidden through
		 // WHAT_DIALOG_SHOW and WHAT_DIALOG_DISMISS.
		 prompt= new AlertDialog.Builder(this).setTitle(R.string.noteTitle).setMessage(R.string.waitingForLocation).setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener()
		 {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (prompt != null && prompt.isShowing()) {
						prompt.dismiss();
					}
					// Cancelling is one of the paths that re-arms the shake listener that onShake
					// stopped.
					mShakeListener.start();
					
					// Elapsed milliseconds since the shake or tap; a start at 1000 and a cancel at
					// 16000 log 15000.
					timeEnd = System.currentTimeMillis() - timeStart;
					
					SessionApp.appendLogString("in Locate of ShakeAcitivity,"+"User for a long time failure to locate and then click Cancel");
					SessionApp.appendLogString("user wait for " + timeEnd);
					CrashHandler.getInstance().sendLogFile(ShakeActivity.this);
				}
		 }).create();
		// 实现摇一摇获取地理位置
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {

				//记录摇一摇开始的时间。
				 timeStart = System.currentTimeMillis();
				
				// 点一摇就震动，注意加权限
				vibrator.vibrate(500);
				baseBehavior.sendEmptyMessage(WHAT_DIALOG_SHOW);
				// Stopped so further shakes during locating do not start another attempt.
				mShakeListener.stop();
				
				locate();
			}
		});
		
		
	}
	
	public void handleAction(Message msg) {
		if( msg.what == WHAT_DIALOG_SHOW )
		{
			prompt.show();
		}
		else if( msg.what == WHAT_DIALOG_DISMISS )
		{
			if (prompt != null && prompt.isShowing()) {
				prompt.dismiss();
			}
		}
		else if( msg.what == WHAT_TOAST_LOCATE_FAIL )
		{
			Toast.makeText(ShakeActivity.this, "定位失败！如您始终出现本提示，请通过主界面的合作建议告诉我们。", Toast.LENGTH_LONG).show();
		}
		else if( msg.what == WHAT_GET_EVENT_SHAKE_PRIZE )
		{
			String xml = (String) msg.obj;
			try {
				// If parsing throws, winner_type keeps its earlier value (null on the first
				// attempt) and the result page is still opened with it.
				winner_type = XMLUtils.parseEventShakePrize(xml);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				e.printStackTrace();
			}
			// Combines the stored coordinates, the parsed prize type and the event id into the URL
			// of the page shown in the web view.
			String url = URLUtil.getShakePrizeResult( SessionApp.currentLatitude,
					SessionApp.currentLongitude, winner_type, event_id );
			Intent intent = new Intent(this, UIWebView.class);
			intent.putExtra("title",getString(R.string.shakeOutPrizes));
			intent.putExtra("isNeedGoBack", false );
			intent.putExtra("url", url );
			
			startActivity(intent);
		}
	}

	public void onClick( View v ) {
		if( v.equals( mLayBack ) ) {
			finish();
			
		} 
		else if ( v.equals( mLayTalk ) ) {
			// Same locate flow as a shake, but without vibrating or stopping the shake listener.
			timeStart = System.currentTimeMillis();
			baseBehavior.sendEmptyMessage(WHAT_DIALOG_SHOW);
			//   思路：通过点击事件判断只要用户在此点击了，就让其定位，并且测试能不能定位成功
			locate();  
			
		} else if ( v.equals( mLayRecord ) ) {
		
			Intent intent = new Intent( ShakeActivity.this, ChatRecordListActivity.class );
			startActivity( intent );
			
		}
	}
	

	private void locate() 
	{
		// 获取用户当前地理的位置的经纬度
		CurrentLocationListener listener = new CurrentLocationListener()
		{
			public void dealCurrentLocation(Location location) {
				// Location updates stop at the first callback, so each locate call handles one
				// result. A null location does nothing further, so the waiting dialog stays up
				// until it is cancelled or dismissed.
				locationBehavior.stopLocation();	
				if( location != null )
				{
					if (prompt != null && prompt.isShowing()) {
						prompt.dismiss();
					}
					SessionApp.currentLatitude = location.getLatitude();
					SessionApp.currentLongitude = location.getLongitude();
					// A coordinate of exactly 0 counts as a failed fix: the user is told, the
					// dialog is dismissed and the log is sent, and no prize request is made.
					if( SessionApp.currentLatitude == 0 || SessionApp.currentLongitude == 0 ){
						baseBehavior.sendEmptyMessage(WHAT_TOAST_LOCATE_FAIL);
						baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
						SessionApp.appendLogString("in Locate of ShakeAcitivity,"+"failure to locate");
						CrashHandler.getInstance().sendLogFile(ShakeActivity.this);
						return;
					
					}
					String url = URLUtil.getEventShakePrize( event_id );
					// A false return means the request was not started, and the user is offered a
					// settings screen instead.
					if( !netBehavior.startGet4String(url, WHAT_GET_EVENT_SHAKE_PRIZE) ) {
						
						new AlertDialog.Builder(ShakeActivity.this).setTitle(R.string.noteTitle).setMessage(R.string.connectionErrorMsg1).setPositiveButton(R.string.sureTitle, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
								ComponentName cName = new ComponentName("com.android.phone", "com.android.phone.Settings");
								intent.setComponent(cName);
								ShakeActivity.this.startActivity(intent);  

							}
						}).setNegativeButton(R.string.cancelTitle, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create().show();
						return;
					}
				}
		    }
			
		};
		
		locationBehavior.startLocation( listener, 0 );
	
	}

	
	protected void onPause() {
		super.onPause();
		// Pausing stops shake detection and onResume starts it again, so a shake only counts while
		// this screen is in front.
		mShakeListener.stop();
	}

	protected void onResume() {
		super.onResume();
		mShakeListener.start();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		try {
			// Stops any pending location request when the screen is hidden; failures here are only
			// printed.
			locationBehavior.stopLocation();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if(mShakeListener != null)
		{
			mShakeListener.stop();
		}
	}
	
	
	/**
	 * 关闭等待提示框，并重新启动摇一摇监听。
	 */
	@Override
	public void removeCover(){
		baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
		//每次刷新后设置一个继续启动监听方法
		if(mShakeListener != null)
		{
			mShakeListener.start();
		}
		
	}
}
