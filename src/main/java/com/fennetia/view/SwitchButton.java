package com.fennetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Two-state switch: each click turns it on or off, shows the state as selected and tells the
 * listener.
 */
public class SwitchButton extends ImageView {

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	private boolean switchOn;
	private OnSwitchListener listener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchOn = !switchOn;
				setSelected(switchOn);
				if (listener != null) {
					listener.onSwitched(switchOn);
				}
			}
		});
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.listener = listener;
	}
}
