/*
 * Sends the user to another app or to its app-market page. Each method first asks the package
 * manager whether any activity can handle the intent and starts it only then, so a missing target
 * shows a toast or a dialog rather than an error.
 */
package com.fennetia.utile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * @Description 实现类之间的跳转。
 * 
 */
public class JumpToActivity {

	/**
	 * 跳转到智慧昆山客户端，未安装时提示去应用市场下载。
	 * 
	 * @param mContext
	 *            当前页面环境
	 */
	public static void jumpToMain(final Activity mContext) {
		// The package manager is final because the dialog's click listener below uses it.
		final PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The explicit component names a fixed package and its launcher activity, so only that one
		// app can match.
		intent.setComponent(new ComponentName("com.bririvio.main",
				"com.bririvio.main.ui.SplashUI")); // 通过包名和类名筛选相匹配的应用
		intent.addCategory(Intent.CATEGORY_LAUNCHER); // 设置类型
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// 判断手机上是否有“昆山”的应用
		if (intent != null
				&& packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
			// After starting the other app, System.exit(0) ends this app's whole process, not just
			// the current activity.
			mContext.startActivity(intent);
			// 启动后退出当前进程
			System.exit(0);
		} else { // 没有检测到该Activity，跳转至该应用在应用市场的页面
			// When the app is not installed, a two-button dialog asks whether to open its market
			// page; cancelling only dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("您未安装智慧昆山客户端！");
			builder.setMessage("您要现在去下载安装吗？");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转到应用市场
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id=com.bririvio.main"));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The market intent is checked again because a device may have no app
							// that handles market: links, in which case only a toast appears.
							List<ResolveInfo> infos = packageManager
									.queryIntentActivities(
											intent,
											PackageManager.MATCH_DEFAULT_ONLY);

							if (infos == null || infos .size() <= 0) {
								Toast.makeText(mContext, "您的手机上安装应用市场，请手动下载！",
										Toast.LENGTH_SHORT).show();
							} else {
								mContext.startActivity(intent);
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 跳转到应用市场。
	 * 
	 * @param mContext
	 *            当前页面环境
	 * @param url
	 *            应用的包名
	 */
	public static void jumpToMarket(Context mContext, String url) {
		final PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checking that an activity resolves first means a device without a market app gets a
		// toast instead of a failed start.
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (infos == null || infos .size() <= 0) {
			Toast.makeText(mContext, "Sorry! 您的手机不支持此功能。",
					Toast.LENGTH_SHORT).show();
		} else {
			mContext.startActivity(intent);
		}
	}
	

}
