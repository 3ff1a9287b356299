/*
 * Shows the more screen: links to the guide, feedback and about pages, a rating entry that opens
 * the app market, an update check, the current version and a horizontal list of recommended apps.
 * setData creates the list adapter empty, using views bound in initView. onResume starts a
 * background fetch whenever no list has been loaded yet, so a failed fetch is retried on the next
 * resume. A successful result has this app removed and is added to the adapter, and tapping an
 * entry opens its market page.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.adapter.RecommandAppAdapter;
import com.fennetia.bean.RecommandAppBean;
import com.fennetia.bean.ResultBean;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.CacheObject;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.HorizontalListView;

import java.io.IOException;
import java.util.List;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity implements
		View.OnClickListener {
	private View update;// 检查更新
	private View dafen;// 打分
	private View about;// 关于政务通
	private View feedBack;// 意见反馈
	private HorizontalListView recommendList;// 应用推荐

	private RecommandAppAdapter adapter;
	private TextView versionTv;

	/**
	 * Stays null until a fetch succeeds, which is what onResume checks.
	 */
	public List<RecommandAppBean> listData;

	/**
	 * Checks first that some installed activity can open the market URI, since starting an intent
	 * nothing handles would throw; if none can, it shows a toast instead. NEW_TASK lets the market
	 * open in its own task.
	 */
	private void goAppStore(String appId) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse("market://details?id=" + appId));
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 如果不存在应用市场，给出提示
		List<ResolveInfo> resolveActivities = getPackageManager()
				.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveActivities != null && resolveActivities.size() > 0) {
			mContext.startActivity(it);
		} else {
			Toast.makeText(mContext, "您的手机上安装应用市场，请手动下载！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 页面跳转 */
	private void goNext(Class<?> next) {
		startActivity(new Intent(this, next));
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
		feedBack = findViewById(R.id.more_personal_advise);
		feedBack.setOnClickListener(this);
		dafen = findViewById(R.id.more_dafen);
		dafen.setOnClickListener(this);
		update = findViewById(R.id.more_personal_update);
		update.setOnClickListener(this);
		about = findViewById(R.id.more_personal_about);
		about.setOnClickListener(this);
		findViewById(R.id.more_personal_new_user).setOnClickListener(this);
		recommendList = (HorizontalListView) findViewById(R.id.activity_more_apps);
		versionTv = (TextView) findViewById(R.id.more_curversion_tv);

	}

	@Override
	protected void loadXML() {
		setContentView(R.layout.more);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_personal_new_user:// 新手指引
			goNext(NewsHelpActivity.class);
			break;
		case R.id.more_personal_advise:// 意见反馈
			goNext(FeedbackActivity.class);
			break;
		case R.id.more_personal_about:// 关于
			goNext(AboutPageActivity.class);
			break;
		case R.id.more_dafen:
			goAppStore("com.fennetia");
			break;
		case R.id.more_personal_update:
			// Sets the same shared "ismore" flag as the main screen just before starting the
			// update check task.
			CacheObject.getInstance().put("ismore", true);
			new UpdateTask(this, null, false, false, true, "正在检测更新", null)
					.execute(new String[0]);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad and the recommended list are each requested only while nothing has been loaded
		// for them.
		if (adInfo == null)
			showAD("23");
		if (listData == null)
			new GetRecommentApp(mContext,false).execute(new String[0]);
	}

	@Override
	protected void setData() {
		adapter = new RecommandAppAdapter(mContext);
		recommendList.setAdapter(adapter);
		versionTv.setText("当前版本 V" + PublicUtils.getAppVersion(this));
		recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				RecommandAppBean item = (RecommandAppBean) adapter.getItem(position);
				goAppStore(item.getUrl_identifier());
			}
		});
	}

	/**
	 * 推荐应用
	 * 
	 */
	public class GetRecommentApp extends
			LanbeliaAsyncTask<String, String, ResultBean<RecommandAppBean>> {
		public GetRecommentApp(Activity context, boolean showDialog) {
			super(context, showDialog);
		}

		/**
		 * 去掉自身
		 * 
		 * @param list
		 * @return
		 */
		private List<RecommandAppBean> removeSelf(List<RecommandAppBean> list) {

			// Removes in place every entry whose identifier equals this app's package name and
			// returns the same list. For [a, self, self, b], the index steps back after each
			// removal, so both copies go and [a, b] remains.
			for (int i = 0; i < list.size(); i++) {
				if (getPackageName().equals(list.get(i).getUrl_identifier())) {
					// The next entry moves into place i, so it is checked next.
					list.remove(i--);
				}
			}
			return list;
		}

		@Override
		protected ResultBean<RecommandAppBean> doInBackground(String... params) {
			ResultBean<RecommandAppBean> result = null;
			try {
				// Errors are reported through errorStr, not through the return value. A null
				// reply, a result code other than "1" (compared as text, whatever type getResult
				// returns) and an IOException each set a different message.
				result = netLib.getRecommendApp();

				if (result == null) {
					errorStr = getResources().getString(
							R.string.exception_server);
				} else if (!"1".equals("" + result.getResult())) {
					errorStr = "暂无应用推荐";
				}

			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);

			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultBean<RecommandAppBean> result) {
			super.onPostExecute(result);
			dismissDlg(2);
			// With errorStr unset, result is non-null and has code "1", so its data is read
			// without a further check.
			if (this.errorStr != null)
				showText(mContext, errorStr);
			else {
				listData = removeSelf(result.getData().getList());
				adapter.addItem(listData);
			}
		}
	}

}
