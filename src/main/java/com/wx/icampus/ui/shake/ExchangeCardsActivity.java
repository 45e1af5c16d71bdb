/*
 * Shake-to-exchange entry screen: a shake, or the talk button, shows a waiting prompt and asks
 * locationBehavior for one location fix. A usable fix is stored in SessionApp and opens
 * ExchangeCardsListActivity. A fix with either coordinate below 0.1 counts as failure; that case
 * and cancelling the prompt both resume shake detection and send a log file through CrashHandler.
 * Showing and dismissing the dialog goes through baseBehavior messages handled in handleAction.
 * ShakeListener runs between onResume and onPause and is stopped while a shake-triggered locate is
 * pending.
 */
package com.wx.icampus.ui.shake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CommonUtils;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.CurrentLocationListener;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.shake.ShakeListener.OnShakeListener;

/**
 * 摇一摇入口页面
 */
public class ExchangeCardsActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "ExchangeCardsActivity";
	private Vibrator vibrator = null;
	/**
	 * Message ids taken from baseBehavior in initWhat. The first two are static, so each new
	 * instance's initWhat overwrites them.
	 */
	private static int WHAT_DIALOG_SHOW;
	private static int WHAT_DIALOG_DISMISS;
	private int WHAT_TOAST_LOCATE_FAIL;

	private RelativeLayout mLayBack;
	private ImageView mivShake;
	private LinearLayout mLayTalk;
	private LinearLayout mLayRecord;

	private Dialog prompt = null;
	private ShakeListener mShakeListener = null;
	/**
	 * Flags written by locate() and read at its end to choose the return value.
	 */
	private boolean isLocationAllowed = true;
	private boolean hasStartLocation = false;
	/**
	 * timeStart marks when a locate began. timeEnd holds elapsed milliseconds and is computed only
	 * when the user cancels.
	 */
	private long timeStart;
	private long timeEnd;

	@Override
	protected void initWhat() {
		WHAT_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_DIALOG_DISMISS = baseBehavior.nextWhat();
		WHAT_TOAST_LOCATE_FAIL = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchangecards;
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
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mLayBack = (RelativeLayout) findViewById(R.id.activity_shake_rl_back);
		mLayBack.setOnClickListener(this);
		mivShake = (ImageView) findViewById(R.id.activity_shake_iv_shake);
		mLayTalk = (LinearLayout) findViewById(R.id.activity_shake_ll_talk);
		mLayRecord = (LinearLayout) findViewById(R.id.activity_shake_ll_list);
		mLayTalk.setOnClickListener(this);
		mLayRecord.setOnClickListener(this);

		mShakeListener = new ShakeListener(this);

	}

	@Override
	protected void afterViewInit() {
		// Prompt shown while locating. Its single button cancels the wait.
		prompt = new AlertDialog.Builder(this)
		.setTitle(R.string.noteTitle)
				.setMessage(R.string.ExchangeCardPrompt1)
				.setNegativeButton(R.string.cancelTitle,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (null != prompt) {
									if (prompt.isShowing()) {
										prompt.dismiss();
									}
								}
								mShakeListener.start();
								// Elapsed wait, e.g. a start at 10000 ms and a cancel at 25000 ms
								// gives 15000, which is written to the session log.
								timeEnd = System.currentTimeMillis() - timeStart;
								SessionApp
										.appendLogString("in Locate of ShakeAcitivity,User for a long time failure to locate and then click Cancel");
								SessionApp.appendLogString("user wait for "
										+ timeEnd);
								CrashHandler.getInstance().sendLogFile(
										ExchangeCardsActivity.this);
							}
						}).create();
		mShakeListener.setOnShakeListener(new OnShakeListener() {
			public void onShake() {
				timeStart = System.currentTimeMillis();
				vibrator.vibrate(500);
				baseBehavior.sendEmptyMessage(WHAT_DIALOG_SHOW);
				// Shaking is paused so further shakes cannot start a second locate while this one
				// is pending. It resumes on cancel, on a failed start, or on a bad fix.
				mShakeListener.stop();
				// False means no provider is allowed or the request did not start, so the prompt
				// is taken down at once.
				if (locate() == false) {
					baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
					mShakeListener.start();
				}
			}
		});

	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_DIALOG_SHOW) {
			prompt.show();
		} else if (msg.what == WHAT_DIALOG_DISMISS) {
			prompt.dismiss();
		} else if (msg.what == WHAT_TOAST_LOCATE_FAIL) {
			Toast.makeText(
					this,
					"定位失败！如您始终出现本提示，请通过主界面的合作建议告诉我们。",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mLayBack)) {
			finish();
		} else if (v.equals(mLayTalk)) {
			// Runs the same locate flow as a shake, without vibration.
			timeStart = System.currentTimeMillis();
			baseBehavior.sendEmptyMessage(WHAT_DIALOG_SHOW);
			if (locate() == false) {
				baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
			}

		} else if (v.equals(mLayRecord)) {
			// 跳转至聊天记录列表页面
			Intent intent = new Intent(ExchangeCardsActivity.this,
					ChatRecordListActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mShakeListener.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any pending location request is stopped once the screen is no longer visible.
		locationBehavior.stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	/**
	 * 开启定位
	 */
	private boolean locate() {
		// Returns true only when network or GPS location is allowed and startLocation accepted the
		// listener. When location is allowed but the start fails, it also shows locationErrorMsg.
		// When neither provider is allowed, it returns false without a toast.
		if (CommonUtils.isNetworkLocationAllow(this) == true
				|| CommonUtils.isGPSLocationAllow(this) == true) {
			isLocationAllowed = true;
			if (locationBehavior.startLocation(

			new CurrentLocationListener() {
				@Override
				public void dealCurrentLocation(Location location) {
					// Location is stopped at the first callback, so only one fix is handled; a
					// null location is ignored.
					locationBehavior.stopLocation();
					if (location != null) {
						if (null != prompt) {
							if (prompt.isShowing()) {
								prompt.dismiss();
							}
						}
						SessionApp.currentLatitude = location.getLatitude();
						SessionApp.currentLongitude = location.getLongitude();

						// A coordinate below 0.1 counts as a failed fix, e.g. a latitude of 0.0 or
						// any negative value. The prompt is then dismissed and shaking resumes.
						if (SessionApp.currentLatitude < 0.1
								|| SessionApp.currentLongitude < 0.1) {
							baseBehavior.sendEmptyMessage(WHAT_TOAST_LOCATE_FAIL);
							baseBehavior.sendEmptyMessage(WHAT_DIALOG_DISMISS);
							mShakeListener.start();
							SessionApp
									.appendLogString("in Locate of ExchangeCardsActivity,failure to locate");
							CrashHandler.getInstance().sendLogFile(
									ExchangeCardsActivity.this);
						} else {
							// On a usable fix the prompt has already been dismissed and shake
							// detection stays stopped until onResume restarts it.
							Intent intent = new Intent(
									ExchangeCardsActivity.this,
									ExchangeCardsListActivity.class);
							startActivity(intent);
						}
					}
				}
			}, 0)) {
				hasStartLocation = true;
			} else {
				hasStartLocation = false;
			}
		} else {
			isLocationAllowed = false;
			hasStartLocation = false;
		}

		if (isLocationAllowed == true) {
			if (hasStartLocation == true) {
				return true;
			} else {
				Toast.makeText(ExchangeCardsActivity.this,
						R.string.locationErrorMsg, Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void removeCover() {
		super.removeCover();
		if (null != prompt) {
			if (prompt.isShowing()) {
				prompt.dismiss();
			}
		}
		if (mShakeListener != null) {
			mShakeListener.start();
		}
	}
}
