package com.bririvio.personal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bririvio.personal.db.UserInfoSharedPreferences;

/**
 * Stand-in for the personal centre (not rebuilt): shows the signed-in member.
 */
public class NullPersonCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_null_person_center);
		((TextView) findViewById(R.id.center_account))
				.setText(UserInfoSharedPreferences.getInstance(this).getMemberId());
	}
}
