/*
 * Keeps the signed-in user's profile and login state in two stores: an Android SharedPreferences
 * file named "userinfo" and the key-value store UserDB. getInstance must be called with a non-null
 * Context before any other method, because it binds the static context, opens the database, loads
 * the preferences with one shared editor and caches the member id in mMemberID. Preference setters
 * write through that shared editor and commit synchronously, returning the commit result. Database
 * getters turn a null read into a default, and database setters report success when setValue
 * returns a positive count. clearAllItem empties both stores.
 */
package com.bririvio.personal.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririvio.personal.protocol.XXTEA;
import com.fennetia.utile.SharedPreferencesUtil;

import java.util.HashMap;

public class UserInfoSharedPreferences {
	/**
	 * Created eagerly and never replaced; because the constructor is private, every getInstance
	 * call returns this same object while re-binding the static fields it depends on.
	 */
	private static UserInfoSharedPreferences spUtil = new UserInfoSharedPreferences();
	/**
	 * Holds the Context from the latest getInstance call; setAutoLogin and getIs_shop read the
	 * preferences through it directly.
	 */
	private static Context mContext;

	/**
	 * Public cache of the member id, starting at "0"; getInstance reloads it from UserDB,
	 * setMemberId overwrites it and clearAllItem resets it to "0".
	 */
	public static String mMemberID = "0";
	private static final String SETTING_INFO = "userinfo"; // 记住密码 自动登陆存储Item
															// 表名
	private static final String KEY = "talent_use_key";
	private static final String CONSUME_NUM = "consume_count";
	private static final String BROKE_NUM = "broke_num";
	
	private static final String INTEGRAL = "integral";
	private static final String COMMUNITY = "community";

	private static final String AREA = "area";
	private static final String STREET = "street";
	private static final String MEMBERID = "member_id";
	private static final String COMMON_ID = "talent_use_common_id";
	/**
	 * One editor is shared by nearly all preference setters; each setter commits right after its
	 * put, so no change is left waiting for a later commit.
	 */
	private static SharedPreferences.Editor mSaveEditor;
	private static final String AUTO_LOGIN = "auto_login";
	private static final String FEED_NUM = "feed_num";
	private static final String SCHEDULE = "schedule";
	// 基本信息表里的字段
	private static final String PASSWORD = "password";
	private static final String ACCOUNT = "account";
	private static final String ACCOUNTNUM = "accountnum";
	private static final String NICKNAME = "nickname";
	private static final String HEADFACE = "headface";
	private static final String IS_SHOP = "is_shop";
	private static final String GENDER = "gender";
	private static final String BIRTHDAY = "birthday";
	private static final String ADDRESS = "address";
	private static final String INTRODUCE = "introduce";
	private static final String IS_BIND_QQ = "is_bind_qq";
	private static final String IS_BIND_SINA = "is_bind_weibo";
	private static final String IS_BIND_RR = "is_bind_rr";
	private static final String QQ_ACCOUNT = "qq_account";
	private static final String SINA_ACCOUNT = "sina_account";
	private static final String RR_ACCOUNT = "rr_account";
	private static final String QQ_UID = "qq_uid";
	private static final String SINA_UID = "sina_uid";
	private static final String RR_UID = "rr_uid";

	// 服务端登录
	private static final String TALENT_USE_PASSWORD = "talent_use_password";
	private static final String MEMBERID_DSF = "memberid_dsf";
	private static final String LASTLOGINIP_DSF = "lastloginip_dsf";
	private static final String OPENID_DSF = "openid_dsf";
	private static final String TYPE_DSF = "type_dsf";
	private static final String USERID_DSF = "userid_dsf";
	private static final String NAME_DSF = "name_dsf";
	private static final String GENDER_DSF = "gender_dsf";
	private static final String HEADFACE_DSF = "headface_dsf";
	private static final String PASSWORD_DSF = "password_dsf";
	private static final String NICK_DSK = "nick_dsf";
	private static final String NAME = "talent_use_name";
	/**
	 * Set by getInstance and opened there; every database-backed getter and setter depends on it.
	 */
	private static UserDB userDb;

	private UserInfoSharedPreferences() {
	}

	/**
	 * With a null context nothing is re-bound and the instance keeps whatever an earlier call set
	 * up.
	 */
	public static UserInfoSharedPreferences getInstance(Context context) {

		mContext = context;
		if (mContext != null) {
			// The database must be opened before the getMemberId call below, because that call
			// reads from userDb.
			userDb = UserDB.getInstance(mContext);
			userDb.open();
			saveInfo = mContext.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
			mSaveEditor = saveInfo.edit();
			
			// Refreshes the cache on every call, so a value written to the database since the last
			// call is picked up here.
			mMemberID = spUtil.getMemberId();
		}
		return spUtil;
	}

	/**
	 * Fetches the preferences again and replaces the shared editor before writing, so this setter
	 * needs only mContext, not an earlier load of saveInfo.
	 */
	public boolean setAutoLogin(int cmd) {
		saveInfo = mContext.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
		mSaveEditor = saveInfo.edit();
		mSaveEditor.putInt(AUTO_LOGIN, cmd);
		return mSaveEditor.commit();
	}

	/**
	 * Returns 0 when no auto-login value has ever been stored.
	 */
	public int getAutoLogin() {
		saveInfo = mContext.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE);
		return saveInfo.getInt(AUTO_LOGIN, 0);
	}

	/**
	 * Read from UserDB; a missing value comes back as "0" rather than null.
	 */
	public String getFeedNum() {
		String feednum =userDb.getValue(FEED_NUM);
		return feednum==null?"0":feednum;
	}

	public boolean setFeedNum(String num) {
		// Any positive count from setValue counts as success; zero or a negative count gives
		// false.
		return userDb.setValue(FEED_NUM, num)>0? true:false;
	}

	public int getSchedule() {
		return saveInfo.getInt(SCHEDULE, 0);
	}

	public boolean setSchedule(int num) {
		mSaveEditor.putInt(SCHEDULE, num);
		return mSaveEditor.commit();
	}

	public String getKey() {
		String key = userDb.getValue(KEY);
		return key==null?"": key;
	}

	public boolean setKey(String key) {
		return userDb.setValue(KEY, key)>0? true:false;
	}

	public int getConsume() {
		return saveInfo.getInt(CONSUME_NUM, 0);
	}

	public boolean setConsume(int order) {
		mSaveEditor.putInt(CONSUME_NUM, order);
		return mSaveEditor.commit();
	}

	/**
	 * Defaults to -1 instead of 0, so a stored 0 can be told apart from a value that was never
	 * written.
	 */
	public int getBrokeNum() {
		return saveInfo.getInt(BROKE_NUM, -1);
	}

	public boolean setBrokeNum(int num) {
		mSaveEditor.putInt(BROKE_NUM, num);
		return mSaveEditor.commit();
	}

	public int getIntegral() {
		return saveInfo.getInt(INTEGRAL, 0);
	}

	public boolean setIntegral(int integral) {
		mSaveEditor.putInt(INTEGRAL, integral);
		return mSaveEditor.commit();
	}

	public int getCommunity() {
		return saveInfo.getInt(COMMUNITY, 0);
	}

	public boolean setCommunity(int community) {
		mSaveEditor.putInt(COMMUNITY, community);
		return mSaveEditor.commit();
	}

	public int getArea() {
		return saveInfo.getInt(AREA, 0);
	}

	public boolean setArea(int area) {
		mSaveEditor.putInt(AREA, area);
		return mSaveEditor.commit();
	}

	public int getStreet() {
		return saveInfo.getInt(STREET, 0);
	}

	public boolean setStreet(int street) {
		mSaveEditor.putInt(STREET, street);
		return mSaveEditor.commit();
	}

	/**
	 * 返回userId
	 * 
	 * @return
	 */
	public String getMemberId() {
		// A missing id gives "0", the same value mMemberID starts with and is reset to by
		// clearAllItem.
		String memberid = userDb.getValue(MEMBERID);
		return memberid==null?"0":memberid;
	}

	/**
	 * save userId
	 * 
	 * @param userId
	 * @return
	 */
	public boolean setMemberId(String userId) {
		// The cache is updated before the database write, so mMemberID changes even when setValue
		// reports failure.
		mMemberID = userId;
		return userDb.setValue(MEMBERID, userId)>0? true:false;
	}
	/**
	 * 获取通用ID
	 * @return
	 */
	public String getCommonId() {
		String key = userDb.getValue(COMMON_ID);
		// A missing common id gives "", not "0" as getMemberId does.
		return key==null?"": key;
	}

	public boolean setCommonID(String key) {
		return userDb.setValue(COMMON_ID, key)>0? true:false;
	}
	
	
	/**
	 * 获取用户账号
	 * 
	 * @return
	 */
	public String getAccount() {
		return saveInfo.getString(ACCOUNT, "");
	}

	/**
	 * 存储用户账号
	 * 
	 * @param user
	 * @return
	 */
	public boolean setAccount(String user) {
		mSaveEditor.putString(ACCOUNT, user);
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户账号
	 * 
	 * @return
	 */
	public String getAccountNum() {
		return saveInfo.getString(ACCOUNTNUM, "");
	}

	/**
	 * 存储用户账号
	 * 
	 * @param user
	 * @return
	 */
	public boolean setAccountNum(String user) {
		mSaveEditor.putString(ACCOUNTNUM, user);
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户密码
	 * 
	 * @return
	 */
	public String getPassword() {
		// Kept encrypted by setPassword; a value that does not decrypt gives "".
		String password = XXTEA.decrypt64(saveInfo.getString(PASSWORD, ""));
		return password == null ? "" : password;
	}

	/**
	 * 存储用户密码, encrypted (XXTEA), not as plain text
	 * 
	 * @param pwd
	 * @return
	 */
	public boolean setPassword(String pwd) {
		// The value stored is the output of encrypt64, so getString(PASSWORD) or getAll yield that
		// stored form, and only getPassword decrypts it.
		mSaveEditor.putString(PASSWORD, XXTEA.encrypt64(pwd));
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		return saveInfo.getString(NICKNAME, "");
	}

	/**
	 * 存储用户昵称
	 * 
	 * @param nickName
	 * @return
	 */
	public boolean setNickName(String nickName) {
		mSaveEditor.putString(NICKNAME, nickName);
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户头像
	 * 
	 * @return
	 */
	public String getHeadFace() {
		return saveInfo.getString(HEADFACE, "");
	}

	/**
	 * 存储用户头像
	 * 
	 * @param headFace
	 * @return
	 */
	public boolean setHeadFace(String headFace) {
		mSaveEditor.putString(HEADFACE, headFace);
		return mSaveEditor.commit();
	}

	public String getIs_shop() {
		// Reads the file through mContext instead of the cached saveInfo; both refer to the same
		// "userinfo" file, so the result is the same.
		return mContext.getSharedPreferences(SETTING_INFO, Context.MODE_PRIVATE).getString(IS_SHOP, "");
	}

	public boolean setIs_shop(String is_shop_info) {
		mSaveEditor.putString(IS_SHOP, is_shop_info);
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户性别
	 * 
	 * @return
	 */
	public int getGender() {
		return saveInfo.getInt(GENDER, 0);
	}

	/**
	 * 存储用户性别
	 * 
	 * @param gender
	 * @return
	 */
	public boolean setGender(int gender) {
		mSaveEditor.putInt(GENDER, gender);
		return mSaveEditor.commit();
	}

	/**
	 * 获取用户生日
	 * 
	 * @return
	 */
	public long getBirthday() {
		return saveInfo.getLong(BIRTHDAY, 0);
	}

	/**
	 * 存储用户生日
	 * 
	 * @param birthday
	 * @return
	 */
	public boolean setBirthday(long birthday) {
		mSaveEditor.putLong(BIRTHDAY, birthday);
		return mSaveEditor.commit();
	}

	/**
	 * 获取地址
	 * 
	 * @return
	 */
	public String getAddress() {
		return saveInfo.getString(ADDRESS, "");
	}

	/**
	 * 存储地址
	 * 
	 * @param add
	 * @return
	 */
	public boolean setAddress(String add) {
		mSaveEditor.putString(ADDRESS, add);
		return mSaveEditor.commit();
	}

	/**
	 * 获取自我介绍
	 * 
	 * @return
	 */
	public String getIntroduce() {
		// The default here is "0", unlike the other text getters, which default to "".
		return saveInfo.getString(INTRODUCE, "0");
	}

	/**
	 * 存储自我介绍
	 * 
	 * @param intro
	 * @return
	 */
	public boolean setIntroduce(String intro) {
		mSaveEditor.putString(INTRODUCE, intro);
		return mSaveEditor.commit();
	}

	/**
	 * 获取qq绑定信息
	 * 
	 * @return
	 */
	public boolean getBindQq() {
		return saveInfo.getBoolean(IS_BIND_QQ, false);
	}

	/**
	 * 存储qq绑定信息
	 * 
	 * @return
	 */
	public boolean setBindQq(boolean flag) {
		mSaveEditor.putBoolean(IS_BIND_QQ, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取sina绑定信息
	 * 
	 * @return
	 */
	public boolean getBindSina() {
		return saveInfo.getBoolean(IS_BIND_SINA, false);
	}

	/**
	 * 存储sina绑定
	 * 
	 * @return
	 */
	public boolean setBindSina(boolean flag) {
		mSaveEditor.putBoolean(IS_BIND_SINA, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取renren绑定信息
	 * 
	 * @return
	 */
	public boolean getBindRr() {
		return saveInfo.getBoolean(IS_BIND_RR, false);
	}

	/**
	 * 存储renren绑定
	 * 
	 * @return
	 */
	public boolean setBindRr(boolean flag) {
		mSaveEditor.putBoolean(IS_BIND_RR, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取qq账号
	 * 
	 * @return
	 */
	public String getQqAccount() {
		return saveInfo.getString(QQ_ACCOUNT, "");
	}

	/**
	 * 存储qq账号
	 * 
	 * @return
	 */
	public boolean setQqAccount(String flag) {
		mSaveEditor.putString(QQ_ACCOUNT, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取sina账号
	 * 
	 * @return
	 */
	public String getSinaAccount() {
		return saveInfo.getString(SINA_ACCOUNT, "");
	}

	/**
	 * 存储sina账号
	 * 
	 * @return
	 */
	public boolean setSinaAccount(String flag) {
		mSaveEditor.putString(SINA_ACCOUNT, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取renren账号
	 * 
	 * @return
	 */
	public String getRrAccount() {
		return saveInfo.getString(RR_ACCOUNT, "");
	}

	/**
	 * 存储renren账号
	 * 
	 * @return
	 */
	public boolean setRrAccount(String flag) {
		mSaveEditor.putString(RR_ACCOUNT, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取qq uid
	 * 
	 * @return
	 */
	public String getQqUid() {
		return saveInfo.getString(QQ_UID, "");
	}

	/**
	 * 存储qq uid
	 * 
	 * @return
	 */
	public boolean setQqUid(String flag) {
		mSaveEditor.putString(QQ_UID, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取sina uid
	 * 
	 * @return
	 */
	public String getSinaUid() {
		return saveInfo.getString(SINA_UID, "");
	}

	/**
	 * 存储sina uid
	 * 
	 * @return
	 */
	public boolean setSinaUid(String flag) {
		mSaveEditor.putString(SINA_UID, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 获取renren uid
	 * 
	 * @return
	 */
	public String getRrUid() {
		return saveInfo.getString(RR_UID, "");
	}

	/**
	 * 存储renren uid
	 * 
	 * @return
	 */
	public boolean setRrUid(String flag) {
		mSaveEditor.putString(RR_UID, flag);
		return mSaveEditor.commit();
	}

	/**
	 * 清除对应项目的值
	 * 
	 * @param Item
	 * @return
	 */
	public boolean clearItem(String Item) {
		// Removes the key from the preferences file only; a key kept in UserDB, such as member_id,
		// is not affected.
		mSaveEditor.remove(Item);
		return mSaveEditor.commit();
	}
	
	/**
	 * 清除所有保存的有关个人信息的内容
	 * 
	 * @return
	 */
	public boolean clearAllItem() {
		// The result reflects only the preferences commit; nothing from userDb.clear() is checked
		// or returned.
		userDb.clear();
		mMemberID = "0";
		mSaveEditor.clear();
		return mSaveEditor.commit();
	}
	
	/**
	 * Same effect as clearItem(INTEGRAL); getIntegral then falls back to 0.
	 */
	public boolean clearIntegral() {
		mSaveEditor.remove(INTEGRAL);
		return mSaveEditor.commit();
	}
	
	public String getString(String key){
		return saveInfo.getString(key, "");
	}

	/**
	 * Returns defalt only when the key is absent; a stored empty string is returned as is.
	 */
	public String getString(String key, String defalt) {
		return saveInfo.getString(key, defalt);
	}
	
	public boolean setString(String key, String value) {
		// Within one editor the later putString replaces the pending removal, so after commit the
		// key holds value whether or not it existed before.
		if (saveInfo.contains(key)) {
			mSaveEditor.remove(key);
		}
		mSaveEditor.putString(key, value);
		return mSaveEditor.commit();
	}
	
	public boolean isContainKey(String key) {
		return saveInfo.contains(key);
	}
	
	/**
	 * Static handle to the "userinfo" file, assigned in getInstance and setAutoLogin and read by
	 * every preference getter.
	 */
	private static SharedPreferences saveInfo;
	/**
	 * Every value as text, the auto-login and schedule numbers included.
	 */
	public HashMap<String, String> getAll(){
		// Built from saveInfo alone, so database-backed values such as the member id, key and feed
		// number are not in the map.
		return SharedPreferencesUtil.valuesAsText(saveInfo);
	}
	
	/**
	 * 
	 * 
	 * 下面是登录时服务端返回的Key-Value
	 * 
	 * 
	 */
	public String getTalentUsePassword() {
		// Kept in UserDB as a plain string, separate from the XXTEA-encoded PASSWORD entry in the
		// preferences file; a missing value gives "".
		String password = userDb.getValue(TALENT_USE_PASSWORD);
		return password==null?"":password;
	}
	public boolean setTalentUsePasword(String value) {
		return userDb.setValue(TALENT_USE_PASSWORD, value)>0? true:false;
	}
	
	/**
	 * The _dsf getters and setters below all keep plain strings in the preferences file and return
	 * "" when a key is absent.
	 */
	public String getMemberid_dsf() {
		return saveInfo.getString(MEMBERID_DSF, "");
	}
	public boolean setMemberid_dsf(String value) {
		mSaveEditor.putString(MEMBERID_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getLastloginip_dsf() {
		return saveInfo.getString(LASTLOGINIP_DSF, "");
	}
	public boolean setLastloginip_dsf(String value) {
		mSaveEditor.putString(LASTLOGINIP_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getOpenid_dsf() {
		return saveInfo.getString(OPENID_DSF, "");
	}
	public boolean setOpenid_dsf(String value) {
		mSaveEditor.putString(OPENID_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getType_dsf() {
		return saveInfo.getString(TYPE_DSF, "");
	}
	public boolean setType_dsf(String value) {
		mSaveEditor.putString(TYPE_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getUserid_dsf() {
		return saveInfo.getString(USERID_DSF, "");
	}
	public boolean setUserid_dsf(String value) {
		mSaveEditor.putString(USERID_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getName_dsf() {
		return saveInfo.getString(NAME_DSF, "");
	}
	public boolean setName_dsf(String value) {
		mSaveEditor.putString(NAME_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getGender_dsf() {
		return saveInfo.getString(GENDER_DSF, "");
	}
	public boolean setGender_dsf(String value) {
		mSaveEditor.putString(GENDER_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getHEADFACE_DSF() {
		return saveInfo.getString(HEADFACE_DSF, "");
	}
	public boolean setHeadface_dsf(String value) {
		mSaveEditor.putString(HEADFACE_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getPassword_dsf() {
		return saveInfo.getString(PASSWORD_DSF, "");
	}
	public boolean setPassword_dsf(String value) {
		mSaveEditor.putString(PASSWORD_DSF, value);
		return mSaveEditor.commit();
	}
	
	public String getNick_dsf() {
		// NICK_DSK maps to the stored key "nick_dsf", matching the setter below.
		return saveInfo.getString(NICK_DSK, "");
	}
	public boolean setNick_dsf(String value) {
		mSaveEditor.putString(NICK_DSK, value);
		return mSaveEditor.commit();
	}
	
	public String getName() {
		// Database-backed like the member id, so clearItem cannot remove it and only clearAllItem
		// does.
		String name = userDb.getValue(NAME);
		return name==null?"": name;
	}
	public boolean setName(String value) {
		return userDb.setValue(NAME, value)>0? true:false;
	}
	
	public String getUUID(String key) {
		// The key comes from the caller and shares one key space with the fixed keys, so
		// getUUID("member_id") would return the member id; a missing key gives "0".
		String uuid = userDb.getValue(key);
		return uuid==null?"0":uuid;
	}
	public boolean setUUID(String key, String value) {
		return userDb.setValue(key, value)>0? true:false;
	}
	public String getFoodTab(String key) {
		// Reads and writes the same store in the same way as getUUID, so getFoodTab(k) and
		// getUUID(k) return the same value for any key k.
		String uuid = userDb.getValue(key);
		return uuid==null?"0":uuid;
	}
	public boolean setFoodTab(String key, String value) {
		return userDb.setValue(key, value)>0? true:false;
	}
}
