/*
 * Keeps app settings in one private SharedPreferences file held in static fields, so every
 * instance returned by the getters shares the same store and editor. init or getinstance(Context)
 * must supply a context before the store is opened: getInstance opens it only once a context is
 * known, and until then saveInfo and saveEditor stay null, so every getter or setter would fail.
 * Setters write through the one shared editor and call commit at once, which saves synchronously;
 * some return commit's success flag, the rest drop it. Each getter supplies its own default for a
 * missing key, such as true for most checkbox flags.
 */
package com.fennetia.utile;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装SharedPreferences的工具类
 */
public class SharedPreferencesUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the preference file; changing it opens a different, empty store and leaves earlier
	 * values behind.
	 */
	private static final String sharedPreferencesInfo = "dili360.shareInfo";

	private static SharedPreferences saveInfo;
	/**
	 * The single instance is created eagerly, but its storage fields stay null until a context is
	 * supplied.
	 */
	private static SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	private static SharedPreferences.Editor saveEditor;
	private static Context myContext;
	private static final String PASSWORD = "PASSWORD";
	private static final String USERNAME = "username";
	private static final String UESRID = "uesrid";
	private static final String blance = "blance";
	private static final String BIND_TIME = "BIND_TIME";
	private static final String find_new_message_time = "find_new_message_time";

	/**
	 * dilibi and DILIBI hold the same key text, so both name one stored value.
	 */
	private static final String dilibi = "dilibi";

	private static final String TEXT_SIZE = "TEXT_SIZE";
	private static final String DILIBI = "dilibi";
	private static final String ACCESS_TOKEN = "ACCESS_TOKEN";

	private static final String TENCENT_TOKEN = "TENCENT_TOKEN";
	private static final String SINA_NICNAME = "SINA_NICNAME";
	private static final String TENCENT_ACCESS_TOKEN = "TENCENT_ACCESS_TOKEN";
	private static final String EXPIREIN = "EXPIREIN";
	private static final String LASTLOGINTIME = "lastlogintime";
	private static final String MAGAZINE_STRING = "MAGAZINE_STRING";
	private static final String CSS_VERSION = "CSS_VERSION";
	private static final String SINA_CHECKED = "SINA_CHECKED";
	private static final String AUTO_DOWN = "AUTO_DOWN";
	private static final String DISCOUNT_INFO = "DISCOUNT_INFO";
	private static final String ISSHOWINTEGRALREWARDPROMPT = "isshowintegralrewardprompt";
	private static final String FIRST_LUNCHER = "FIRST_LUNCHER";
	
	
	public static SharedPreferencesUtil getInstance() {
		// Opens the store only on the first call after a context is known; later calls reuse it
		// even if the context changes.
		if (saveInfo == null && myContext != null) {
			saveInfo = myContext.getSharedPreferences(sharedPreferencesInfo,
					Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
		return sharedPreferencesUtil;
	}

	public static SharedPreferencesUtil getinstance(Context context) {
		// The context is replaced on every call, but the store opened by the first call is kept.
		SharedPreferencesUtil.myContext = context;
		if (saveInfo == null && myContext != null) {
			saveInfo = myContext.getSharedPreferences(sharedPreferencesInfo,
					Context.MODE_PRIVATE);
			saveEditor = saveInfo.edit();
		}
		return sharedPreferencesUtil;
	}

	public void setFilter(String filter) {

		saveEditor.putString("FILTER", filter);
		saveEditor.commit();
	}

	public void setQQChecked(boolean checked) {

		saveEditor.putBoolean("QQ_CHECKED", checked);
		saveEditor.commit();
	}


	/**
	 * Missing values read as true, so sharing to this target counts as on until the user turns it
	 * off.
	 */
	public boolean getQQchecked() {
		return saveInfo.getBoolean("QQ_CHECKED", true);
	}



	public void setQQZoneChecked(boolean checked) {
		saveEditor.putBoolean("QQ_ZONE_CHECKED", checked);
		saveEditor.commit();
	}


	public boolean getQQZoneChecked() {
		return saveInfo.getBoolean("QQ_ZONE_CHECKED", true);
	}

	public String getFilter() {

		return saveInfo.getString("FILTER", "");
	}

	public void setIsAutoDownPic(boolean isAutoDownPic) {

		saveEditor.putBoolean(AUTO_DOWN, isAutoDownPic);
		saveEditor.commit();
	}

	public boolean getIsAutoDown() {

		return saveInfo.getBoolean(AUTO_DOWN, true);
	}

	public void setTodayPicFirstRead(boolean todayPicFirstRead) {

		saveEditor.putBoolean("TODAY_PIC_FIRST_READ", todayPicFirstRead);
		saveEditor.commit();
	}

	public boolean getTodayPicFirstRead() {

		return saveInfo.getBoolean("TODAY_PIC_FIRST_READ", true);
	}

	public void setFirstLunch(boolean firstRead) {
		saveEditor.putBoolean(FIRST_LUNCHER, firstRead);
		saveEditor.commit();
	}

	public boolean getFirstLunch() {
		return saveInfo.getBoolean(FIRST_LUNCHER, true);
	}	
	
	public void setFirstRead(boolean firstRead) {

		saveEditor.putBoolean("FIRST_READ", firstRead);
		saveEditor.commit();
	}

	public boolean getFirstRead() {

		return saveInfo.getBoolean("FIRST_READ", true);
	}

	public void setPromptDesc(boolean isPromptDesc) {

		saveEditor.putBoolean("SHOW_PIC_PROMPT", isPromptDesc);
		saveEditor.commit();
	}

	public boolean getPromptDesc() {

		return saveInfo.getBoolean("SHOW_PIC_PROMPT", true);
	}

	public boolean setBlance(String blances) {
		saveEditor.putString(blance, blances);
		return saveEditor.commit();
	}

	public String getBlance() {
		return saveInfo.getString(blance, "");
	}

	public boolean setDilibi(String dilibi2) {
		saveEditor.putString(dilibi, dilibi2);
		return saveEditor.commit();
	}

	public void setSinaChecked(boolean issinachecked) {
		saveEditor.putBoolean(SINA_CHECKED, issinachecked);
		saveEditor.commit();
	}

	public boolean getSinaChecked() {
		return saveInfo.getBoolean(SINA_CHECKED, true);
	}

	public void setSinaAccessToken(String access_token) {
		saveEditor.putString(ACCESS_TOKEN, access_token);
		saveEditor.commit();
	}

	public void setSinaLoginState(String sinaLoginState) {
		saveEditor.putString(SINA_NICNAME, sinaLoginState);
		saveEditor.commit();
	}

	public void setSinaExpiresIn(String expiresIn) {
		saveEditor.putString(EXPIREIN, expiresIn);
		saveEditor.commit();
	}

	public String readExpireIn() {
		return saveInfo.getString(EXPIREIN, null);
	}

	public void setTextSize(int textSize) {
		saveEditor.putInt(TEXT_SIZE, textSize);
		saveEditor.commit();
	}

	public int getTextSize() {
		// Text size defaults to 1 when never set; the numbers' meaning is left to callers.
		return saveInfo.getInt(TEXT_SIZE, 1);
	}

	public String getSinaAccessToken() {
		return saveInfo.getString(ACCESS_TOKEN, null);
	}

	public void setTencentAccessToken(String access_token) {
		saveEditor.putString(TENCENT_TOKEN, access_token);
		saveEditor.commit();
	}

	public String getTencentToken() {
		return saveInfo.getString(TENCENT_TOKEN, null);
	}

	public void setisNightMode(boolean b) {
		saveEditor.putBoolean("READ_MODE", b);
		saveEditor.commit();
	}

	public boolean isNightMode() {
		return saveInfo.getBoolean("READ_MODE", false);
	}

	public void setMagazine(String mString) {

		saveEditor.putString(MAGAZINE_STRING, mString);
		saveEditor.commit();
	}

	public String getMagazine() {
		return saveInfo.getString(MAGAZINE_STRING, null);
	}

	public boolean setLastLoginTime(long lastLoginTime) {
		saveEditor.putLong(LASTLOGINTIME, lastLoginTime);
		return saveEditor.commit();
	}

	public long getLastLoginTime() {
		// Returns 0 when no login time was stored, which callers can use to mean never.
		return saveInfo.getLong(LASTLOGINTIME, 0);
	}

	public String getDilibi() {
		return saveInfo.getString(dilibi, "");
	}

	public String getDisCountInfo() {
		return saveInfo.getString(DISCOUNT_INFO, null);
	}

	/**
	 * Removes one key by name and reports whether the commit succeeded; an absent key still
	 * commits.
	 */
	public boolean clearItem(String name) {
		saveEditor.remove(name);
		return saveEditor.commit();
	}

	public boolean setString(String name, String value) {

		// A key already present is removed before the put, so a value stored earlier under another
		// type is replaced by the string.
		if (saveInfo.contains(name)) {
			saveEditor.remove(name);
		}
		saveEditor.putString(name, value);

		return saveEditor.commit();
	}

	public String getString(String name) {

		// A missing key reads as the empty string, so an empty stored value cannot be told apart
		// without isContainKey.
		return saveInfo.getString(name, "");
	}

	public boolean getShowIntegralRewardPromptStatus() {

		return saveInfo.getBoolean(ISSHOWINTEGRALREWARDPROMPT, true);
	}

	public boolean setShowIntegralRewardPromptStatus(boolean isShow) {
		saveEditor.putBoolean(ISSHOWINTEGRALREWARDPROMPT, isShow);
		return saveEditor.commit();
	}

	public String getString(String name, String defaultValue) {

		return saveInfo.getString(name, defaultValue);
	}

	public boolean isContainKey(String key) {

		return saveInfo.contains(key);
	}

	/**
	 * Stores only the context; the store itself opens on the next getInstance call.
	 */
	public static void init(Context context) {

		myContext = context;
	}

	public boolean setUserName(String userName) {

		saveEditor.putString(USERNAME, userName);
		return saveEditor.commit();
	}

	public String getUserName() {

		return saveInfo.getString(USERNAME, "");
	}

	public boolean setUserID(String userID) {

		saveEditor.putString(UESRID, userID);
		return saveEditor.commit();
	}

	public String getUserID() {

		return saveInfo.getString(UESRID, "");
	}

	public void saveBindTime(String time) {

		saveEditor.putString(BIND_TIME, time);
		saveEditor.commit();
	}

	

	public void saveAccountPass(String pass) {

		saveEditor.putString(PASSWORD, pass);
		saveEditor.commit();
	}

	/**
	 * The password is returned as a plain Object, null when none is saved, so callers must cast it
	 * to String.
	 */
	public Object getAccountPass() {

		return saveInfo.getString(PASSWORD, null);
	}

	
	public void setPushMessageId(String pushMessageId) {
		saveEditor.putString("PUSH_MESSAGE", pushMessageId);
		saveEditor.commit();
	}

	public String getPushMessageId() {
		return saveInfo.getString("PUSH_MESSAGE", "");
	}

	public boolean setFindNewMessageTime(String time) {
		saveEditor.putString(find_new_message_time, time);
		return saveEditor.commit();
	}

	public String getFindNewMessageTime() {
		return saveInfo.getString(find_new_message_time, "");
	}

	public void setCssVersion(int cssVersion) {
		saveEditor.putInt(CSS_VERSION, cssVersion);
		saveEditor.commit();
	}

	public int getCssVersion() {
		return saveInfo.getInt(CSS_VERSION, 1);
	}

	public HashMap<String, String> getAll() {
		// Returns a fresh copy of all entries, so changing the map does not change stored
		// settings.
		return valuesAsText(saveInfo);
	}

	/**
	 * Every value of prefs as text, booleans and numbers included.
	 */
	public static HashMap<String, String> valuesAsText(SharedPreferences prefs) {
		HashMap<String, String> all = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// String.valueOf turns each value into text, e.g. true becomes "true" and 14 becomes
			// "14".
			all.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return all;
	}
}
