/*
 * Times analytics events one at a time through MobclickAgent, with the running event kept in
 * static fields. beginEvent reports the duration of any event still running before it starts the
 * new one, so at most one event is timed at once. An empty lastEventId means no event is running.
 */
package com.fennetia.utile;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟工具类
 * 
 */
public final class UMengUtil {

	private UMengUtil() {
		/* 控制此工具类不能实例化 */
	}

	private static String lastEventId;
	private static String lastEventTag;
	/**
	 * Start time, in milliseconds, of the event now being timed.
	 */
	private static long timeFlag;

	/** 上下文 */
	private static Context mContext;
	private boolean isFirst;

	public static void beginEvent(Context context, String headId) {
		beginEvent(context, headId, "");
	}

	/**
	 * 结束上一次事件的计时并开始新事件的计时
	 * 
	 * @param context
	 *            上下文环境
	 * @param headId
	 *            例如："民生类"模块
	 * @param methodId
	 *            例如："民生类"模块中的"考试资料"
	 */
	public static void beginEvent(Context context, String headId,
			String methodId) {
		mContext = context;
		// For example, an event begun at 1000 ms is reported as lasting 3000 ms when the next one
		// begins at 4000 ms.
		if (!TextUtils.isEmpty(lastEventId)) {
			end();
		}
		start(headId, methodId);
	}

	private static void end() {
		// An empty tag reports the event by id alone, otherwise the tag is sent with it.
		if (TextUtils.isEmpty(lastEventTag)) {
			MobclickAgent.onEventDuration(mContext, lastEventId,
					System.currentTimeMillis() - timeFlag);
		} else {
			MobclickAgent.onEventDuration(mContext, lastEventId, lastEventTag,
					System.currentTimeMillis() - timeFlag);
		}
	}

	/**
	 * 退出App时的结束统计
	 */
	public static void endEventByExitApp() {
		UMengUtil.endLastEvent();
	}

	/**
	 * 结束上次的统计
	 */
	public static void endLastEvent() {
		if (!TextUtils.isEmpty(lastEventId)) {
			UMengUtil.end();
			// Clearing the id stops a second call from reporting the same event twice.
			lastEventId = "";
		}
	}

	private static void start(String lastEventId, String lastEventTag) {
		UMengUtil.lastEventId = lastEventId;
		UMengUtil.lastEventTag = lastEventTag;
		timeFlag = System.currentTimeMillis();
	}

}
