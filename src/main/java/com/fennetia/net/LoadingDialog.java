/*
 * A progress dialog bound to an activity that the user cannot cancel; show can set a message
 * before displaying, and close dismisses it on the activity's UI thread.
 */
package com.fennetia.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LoadingDialog extends ProgressDialog {

	private Activity mActivity;

	private TextView loadingText;

	public LoadingDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		this.setCancelable(false);
	}

	/**
	 * 设置属性
	 */
	private void setProperty() {
		// 设置对话框的大小
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		params.height = display.getHeight() * 1;
		params.width = display.getWidth() * 1;
		window.setAttributes(params);
	}

	public void close() {
		// Skips dismissing once the activity is finishing and posts the work to the UI thread, so
		// close may be called from any thread; isShowing is checked there, so a repeated call does
		// nothing.
		if (!mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (LoadingDialog.this.isShowing()) {
						LoadingDialog.this.dismiss();
					}
				}
			});
		}
	}

	public void setLoadingMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			this.setMessage(message);
		}
	}

	/**
	 * A null or empty message keeps the message set before.
	 */
	public void show(String message) {
		if (!TextUtils.isEmpty(message)) {
			this.setMessage(message);
		}
		super.show();
	}

}
