/*
 * Shows a nearby home screen with two image entries and a back area. Tapping the alumni image
 * raises a cancellable locating dialog and starts a location request through the inherited
 * locationBehavior. The location callback stores the fix in SessionApp's shared coordinate fields
 * and, when the fix passes a check, opens ShakeWhatWhereActivity. Tapping the coupon image opens
 * NearbyEnterpriseActivity directly, and the back area finishes the activity. The dialog field is
 * shared by the click handler, the location callback and removeCover, which closes the dialog and
 * stops location updates.
 */
package com.wx.icampus.ui.nearby;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.CrashHandler;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.DialogUtils;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.shake.ShakeWhatWhereActivity;

public class NearbyHomeActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout mLayBack;
    /**
     * Locating dialog from the latest alumni click. It is null until the first click and replaced
     * on each later click, so every reader checks it before use.
     */
    private Dialog dialog;

    @Override
    protected void initWhat() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearby_home;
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
        mLayBack = (RelativeLayout) findViewById(R.id.activity_shake_rl_back);
        mLayBack.setOnClickListener(this);
        ImageView alumni = (ImageView) findViewById(R.id.nearby_home_alumni);
        alumni.setOnClickListener(new OnClickListener() {
            private long timeStart = System.currentTimeMillis();
            private long timeEnd;

            @Override
            public void onClick(View v) {
                //弹出定位中的进度条
                dialog = DialogUtils.showDialog(NearbyHomeActivity.this, getResources().getString(R.string.cancelTitle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // timeEnd is the current time minus timeStart, and it is logged only when
                        // the user cancels the locating dialog.
                        timeEnd = System.currentTimeMillis() - timeStart;
                        SessionApp.appendLogString("in Locate of ShakeAcitivity,User for a long time failure to locate and then click Cancel");
                        SessionApp.appendLogString("user wait for " + timeEnd);

                        //发送日志文件
                        CrashHandler.getInstance().sendLogFile(NearbyHomeActivity.this);
                    }
                }, getString(R.string.locating), null, null);
                //获取当前用户的当前地理位置
                locationBehavior.startLocation(new CurrentLocationListener() {
                    @Override
                    public void dealCurrentLocation(Location location) {
                        // A null location skips both branches. The dialog is still dismissed and
                        // location stopped below, so the user stays on this screen and no log is
                        // sent.
                        if (location != null) {
                            SessionApp.currentLatitude = location.getLatitude();
                            SessionApp.currentLongitude = location.getLongitude();
                            // A fix with either coordinate under 0.1 is treated as a failed locate
                            // and is only logged and reported. For example, latitude 0.05 sends
                            // the log file and does not navigate.
                            if (SessionApp.currentLatitude < 0.1 || SessionApp.currentLongitude < 0.1) {
                                SessionApp.appendLogString("in Locate of ShakeAcitivity,failure to locate");

                                CrashHandler.getInstance().sendLogFile(NearbyHomeActivity.this);
                            } else {
                                Intent intent = new Intent(NearbyHomeActivity.this, ShakeWhatWhereActivity.class);
                                startActivity(intent);
                                NearbyHomeActivity.this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            }
                        }
                        // Runs for every callback, whatever the location was, so the first
                        // delivery ends the request.
                        dialog.dismiss();
                        locationBehavior.stopLocation();
                    }
                }, 0);
            }
        });
        ImageView coupon = (ImageView) findViewById(R.id.nearby_home_coupon);
        coupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon entry needs no location and opens its screen at once, with the same
                // zoom transition as the alumni path.
                Intent inten = new Intent(NearbyHomeActivity.this, NearbyEnterpriseActivity.class);
                startActivity(inten);
                NearbyHomeActivity.this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            }
        });
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void handleAction(Message msg) {

    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered with this listener; both image views use their own
        // anonymous listeners.
        if (view.equals(mLayBack)) {
            finish();
        }
    }

    @Override
    public void removeCover() {
        // The null check covers the case where no alumni click has created the dialog yet.
        // stopLocation is called either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        locationBehavior.stopLocation();
    }
}
