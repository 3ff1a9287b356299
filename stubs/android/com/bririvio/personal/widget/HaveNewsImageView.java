package com.bririvio.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bririvio.personal.db.UserInfoSharedPreferences;

/**
 * Stand-in for the personal centre's news mark: shown while the stored feed count is not "0".
 */
public class HaveNewsImageView extends ImageView {

	public HaveNewsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsVisible() {
		String feedNum = UserInfoSharedPreferences.getInstance(getContext()).getFeedNum();
		setVisibility("0".equals(feedNum) ? GONE : VISIBLE);
	}
}
