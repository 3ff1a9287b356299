/*
 * A dialog built on the custom alert layout with a title, a message and two buttons, set through
 * chained setters. Each button's text decides whether it is shown, and a click dismisses the
 * dialog before calling the listener. The back key either closes the dialog or ends the whole
 * process, depending on the "ismore" flag in CacheObject.
 */
package com.fennetia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.utile.CacheObject;
import com.fennetia.utile.PublicUtils;

public class DialogView extends Dialog {

	private TextView btnCancel;
	private TextView btnOk;
	private TextView title;
	private TextView message;

	public DialogView(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.alert_dialog);
		this.title = (TextView) findViewById(R.id.alert_dlg_title);
		this.message = (TextView) findViewById(R.id.alert_dlg_msg);
		this.btnOk = (TextView) findViewById(R.id.dlg_ok);
		this.btnCancel = (TextView) findViewById(R.id.dlg_cancel);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The flag must be in CacheObject, because unboxing a missing (null) value throws
		// NullPointerException.
		Boolean isMore = (Boolean) CacheObject.getInstance().get("ismore");
		if (isMore) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// When the flag is false, back ends the whole process instead of closing the
				// dialog.
				System.exit(0);
			}
		}
		// Returning false marks the key as not handled.
		return false;
	}

	public DialogView setMessages(String msg) {
		this.message.setText(msg);
		return this;
	}

	/**
	 * This method fills the dlg_ok view. setPositiveButton fills dlg_cancel.
	 */
	public DialogView setNegativeButton(String text,
                                        final DialogInterface.OnClickListener listener) {
		btnOk.setText(text);
		// Empty text hides the button. The earlier listener stays attached but cannot be clicked.
		if (PublicUtils.isEmpty(text)) {
			btnOk.setVisibility(View.GONE);
		} else {
			btnOk.setVisibility(View.VISIBLE);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogView.this.dismiss();
					if (listener != null) {
						// The listener always receives 0 as the button id, so the two buttons
						// can't be told apart through that argument.
						listener.onClick(DialogView.this, 0);
					}
				}
			});
		}
		return this;
	}

	public DialogView setPositiveButton(String text,
			final DialogInterface.OnClickListener listener) {
		btnCancel.setText(text);
		if (PublicUtils.isEmpty(text)) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogView.this.dismiss();
					if (listener != null) {
						listener.onClick(DialogView.this, 0);
					}
				}
			});
		}
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Empty text is ignored, so the title already shown is kept. setTitleText below sets the
		// text with no check.
		if (!PublicUtils.isEmpty(title.toString())) {
			this.title.setText(title);
		}
	}

	public void setTitleText(String string) {
		this.title.setText(string);
	}
}
