package com.bririvio.personal;

import android.content.Context;

import com.bririvio.personal.db.UserInfoSharedPreferences;

/**
 * The personal module's process-wide settings: the app id it serves and the signed-in member.
 */
public class BririVioAppConfig {
	private static final BririVioAppConfig instance = new BririVioAppConfig();
	public static String mMemberID;
	public static String mAppID;

	public static BririVioAppConfig getInstance() {
		return instance;
	}

	public void initHeader(Context context, String appId) {
		mAppID = appId;
		mMemberID = UserInfoSharedPreferences.getInstance(context).getMemberId();
	}
}
