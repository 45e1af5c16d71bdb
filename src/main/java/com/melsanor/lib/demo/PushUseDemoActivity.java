/*
 * Shows pushed messages as alert dialogs while this activity is alive. afterViewInit registers a
 * listener on the shared XmppReceiver.Receiver: xmppReceiver builds a dialog from the intent's
 * "message" extra, and xmppNotifier does nothing. onDestroy clears the listener again.
 */
package com.melsanor.lib.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.melsanor.lib.pn.XmppReceiver;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.R;

public class PushUseDemoActivity extends BaseActivity{

	@Override
	protected void initWhat() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.push_use_demo;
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
	}

	@Override
	protected void afterViewInit() {
        XmppReceiver.Receiver.setXmppReceiverListener(new XmppReceiver.XmppReceiverListener() {
            @Override
            public void xmppNotifier(Intent intent) {
            	
            }
            @Override
            public void xmppReceiver(Intent intent) {
                // The dialog is titled with the class name and shows the pushed text; its only
                // button (确定) just cancels the dialog.
                new AlertDialog.Builder(PushUseDemoActivity.this).setTitle("PushUseDemoActivity")
                        .setMessage(intent.getStringExtra("message"))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).create().show();
            }
        });
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared before super.onDestroy, so the shared receiver stops pointing at
		// this activity and later pushes do not try to open a dialog on it.
		XmppReceiver.Receiver.setXmppReceiverListener(null);
		super.onDestroy();
	}

	@Override
	public void handleAction(Message msg) {
	}

	@Override
	public void removeCover() {
	}

}
