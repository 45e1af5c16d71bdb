/*
 * Shows a single-button AlertDialog and spinner progress dialogs. The latest progress dialog is
 * kept in a static field so cancelProgressDialog can close it from anywhere. Each
 * showProgressDialog call replaces that reference, so only the most recent one can be cancelled
 * through this class.
 */
package com.melsanor.lib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.melsanor.lib.ui.R;

public class DialogUtils {

	/**
	 * Holds the most recently shown progress dialog; it is set to null only when
	 * cancelProgressDialog finds it still showing.
	 */
	public static ProgressDialog dialog;

	/**
	 * button_click_label must not be null, and an empty label is replaced by R.string.close. With
	 * no listener, the button just cancels the dialog. Title and message are set only when
	 * non-empty. The dialog is already shown when returned.
	 */
	public static Dialog showDialog(Context ctx, String button_click_label,
			DialogInterface.OnClickListener ln, String msg, String title,
			View customView) {
		if (button_click_label.equals("")) {
			button_click_label = ctx.getString(R.string.close);
		}

		AlertDialog dialog = new AlertDialog.Builder(ctx).create();

		if (customView != null) {
			dialog.setView(customView);
		}

		if (title != null && !"".equals(title)) {
			dialog.setTitle(title);
		}
		if (msg != null && !"".equals(msg)) {
			dialog.setMessage(msg);
		}

		if (null == ln) {
			dialog.setButton(button_click_label,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		} else {
			dialog.setButton(button_click_label, ln);
		}

		dialog.show();

		return dialog;
	}

	/**
	 * Not cancelable with back, and the key listener consumes the search key so it cannot dismiss
	 * either. ln fires on dismissal, including a cancel from cancelProgressDialog.
	 */
	public static void showProgressDialog(Context ctx, String title,
			String msg, DialogInterface.OnDismissListener ln) {
		dialog = new ProgressDialog(ctx);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setOnDismissListener(ln);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		});
		dialog.show();
	}

	/**
	 * This overload leaves the dialog cancelable and shows its title argument as the message.
	 */
	public static void showProgressDialog(Context ctx, String title) {
		dialog = new ProgressDialog(ctx);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setMessage(title);
		dialog.show();
	}

	/**
	 * A dialog that is held but no longer showing keeps its reference.
	 */
	public static void cancelProgressDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
		}
	}
}
