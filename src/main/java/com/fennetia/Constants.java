/*
 * Event identifiers for MobclickAgent.onEvent; BaseActivity sends ENTER_PERSONAL_CENTER from the
 * header and ADVERTISE_CLICK from banner taps.
 */
package com.fennetia;

public class Constants {
	
	/**
	 * Click tab id.
	 */
	public static final String TAB_CLICK_ID = "ZHENGWU_TAB_CLICK";

	/**
	 * 公告点击事件
	 */
	public static final String ZHENGWU_GONGGAO_CLICK = "ZHENGWU_GONGGAO_CLICK";

	/**
	 * 进入个人中心页面.
	 */
	public static final String ENTER_PERSONAL_CENTER = "ENTER_PERSONAL_CENTER";

	/**
	 * 广告条点击事件.
	 */
	public static final String ADVERTISE_CLICK = "ADVERTISE_CLICK";
	
	/**
	 * 搜索
	 */
	public static final String ZHENGWU_SEARCH = "ZHENGWU_SEARCH";
	
	
}
