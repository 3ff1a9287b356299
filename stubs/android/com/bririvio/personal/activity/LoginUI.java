package com.bririvio.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bririvio.personal.R;
import com.bririvio.personal.db.UserInfoSharedPreferences;

/**
 * Stand-in for the sign-in service's login screen (not rebuilt): an account is recorded as the
 * signed-in member without asking any server.
 */
public class LoginUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		final EditText account = (EditText) findViewById(R.id.account);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = account.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(LoginUI.this, R.string.txt_input_account, Toast.LENGTH_SHORT).show();
					return;
				}
				UserInfoSharedPreferences.getInstance(LoginUI.this).setMemberId(name);
				finish();
			}
		});
	}
}
