/*
 * Runs a five-tab main screen. Each tab hosts a separate activity inside a TabHost, while a row of
 * custom tab views in the layout shows which tab is selected. onCreate binds those views first and
 * builds the tabs second, because picking the start tab touches both the views and the host.
 * curTag numbers the selected tab (0 home, 1 openness, 2 hall, 3 status, 4 more); it is saved
 * under "index" and read back on recreation, so the user returns to the same tab. Clicks swap the
 * highlighted icon, switch content by tag and log an analytics event, and the back key asks for
 * confirmation before ending the whole process.
 */
package com.fennetia.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.bririvio.personal.BririVioAppConfig;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.server.GetNewsBoxServer;
import com.fennetia.Constants;
import com.fennetia.R;
import com.fennetia.utile.CacheObject;
import com.fennetia.utile.UMengUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends TabActivity implements View.OnClickListener {

	private TabHost tabHost;
	/**
	 * Clickable tab views; onClick treats each one as a LinearLayout whose first child is its
	 * icon.
	 */
	private View indexTab, affairsHallTab, affairStateTab, moreTab,
			affairsOpennessTab;

	/**
	 * curImg is the icon of curTab; clearLastTab matches its id against the five icon ids to put
	 * back the normal drawable.
	 */
	private ImageView indexImg, affairsHallImg, affairStateImg, moreImg,
			affairsOpennessImg, curImg; // 当前tab的图标

	private View curTab; // 当前tab

	/**
	 * Index of the selected tab, kept in step with curTab and restored from the saved state;
	 * values other than 0-4 fall back to the home tab.
	 */
	private int curTag = 0;

	/**
	 * Each tag also serves as the indicator label of its tab.
	 */
	private static final String HOME_TAG = "HOME_TAG";
	private static final String AFFAIRS_HALL = "AFFAIRS_HALL"; // 办事大厅Tab
	private static final String ACC_STATUS = "ACC_STATUS"; // 办件状态
	private static final String MORE_TAG = "MORE_TAG";
	private static final String GA_OPENNESS = "GA_OPENNESS"; // 信息公开Tab

	private Intent intent_index, intent_more, intent_AffairsHall,
			intent_AccStatus, intent_GAOpenness;

	private boolean restart;

	/**
	 * Builds one tab whose content is the given activity intent; the indicator takes the label
	 * text and the drawable for resIcon.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String label, int resIcon,
			final Intent content) {
		return tabHost.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Undoes the highlight of the previous tab before a new one is chosen, and does nothing while
	 * no tab has been selected yet. curTab and curImg are always assigned together, so curImg is
	 * set whenever curTab is.
	 */
	private void clearLastTab() {
		if (curTab != null) {
			curTab.setSelected(false);
			switch (curImg.getId()) {
			case R.id.index_shouye_img:
				curImg.setImageResource(R.drawable.shouye_tab);
				break;
			case R.id.index_zhengwu_gongkai_img:
				curImg.setImageResource(R.drawable.zhengwu_open);
				break;
			case R.id.index_banshi_img:
				curImg.setImageResource(R.drawable.banshi_hall);
				break;
			case R.id.index_banjian_state_img:
				curImg.setImageResource(R.drawable.banjian_state);
				break;
			case R.id.index_more_img:
				curImg.setImageResource(R.drawable.more);
				break;

			default:
				break;
			}
		}
	}

	private void initTabHost(Bundle instance) {
		intent_index = new Intent(this, AnnounceCatagoryActivity.class);
		intent_GAOpenness = new Intent(this, AffairsOpennessActivity.class);
		intent_AffairsHall = new Intent(this, AffairsHallActivity.class);
		intent_more = new Intent(this, MoreActivity.class);
		intent_AccStatus = new Intent(this, AccreditationStatusActivity.class);

		// Starts from an empty host so a repeated call does not add a second set of tabs.
		tabHost.clearAllTabs();

		// Tabs are added in a different order from the curTag numbers (status comes last), which
		// works because every switch goes by tag rather than by position.
		tabHost.addTab(buildTabSpec(HOME_TAG, HOME_TAG, R.drawable.ic_launcher,
				intent_index));
		tabHost.addTab(buildTabSpec(GA_OPENNESS, GA_OPENNESS,
				R.drawable.ic_launcher, intent_GAOpenness));
		tabHost.addTab(buildTabSpec(AFFAIRS_HALL, AFFAIRS_HALL,
				R.drawable.ic_launcher, intent_AffairsHall));
		tabHost.addTab(buildTabSpec(MORE_TAG, MORE_TAG, R.drawable.ic_launcher,
				intent_more));
		tabHost.addTab(buildTabSpec(ACC_STATUS, ACC_STATUS,
				R.drawable.ic_launcher, intent_AccStatus));
		showIndexActivity(instance);
	}

	private void initView() {
		tabHost = getTabHost();
		indexTab = findViewById(R.id.index_shouye_tab);
		indexTab.setOnClickListener(this);
		affairsOpennessTab = findViewById(R.id.index_zhengwu_gongkai_tab);
		affairsOpennessTab.setOnClickListener(this);
		affairsHallTab = findViewById(R.id.index_banshi_tab);
		affairsHallTab.setOnClickListener(this);
		affairStateTab = findViewById(R.id.index_banjian_state_tab);
		affairStateTab.setOnClickListener(this);
		moreTab = findViewById(R.id.index_more_tab);
		moreTab.setOnClickListener(this);

		indexImg = (ImageView) findViewById(R.id.index_shouye_img);
		affairsOpennessImg = (ImageView) findViewById(R.id.index_zhengwu_gongkai_img);
		affairsHallImg = (ImageView) findViewById(R.id.index_banshi_img);
		affairStateImg = (ImageView) findViewById(R.id.index_banjian_state_img);
		moreImg = (ImageView) findViewById(R.id.index_more_img);
	}

	private void setData(Bundle instance) {
		initTabHost(instance);
	}

	/**
	 * Picks the start tab. With a saved bundle, curTag becomes its "index" value; otherwise the
	 * field keeps its current value, 0 on first creation. For example, a saved 3 selects the
	 * status tab, while a saved 7 hits the default and selects home. Only the selected state is
	 * set here; the highlighted drawable is applied in onClick.
	 */
	private void showIndexActivity(Bundle instance) {
		
		
		if(instance != null)
		{
			curTag	= instance.getInt("index");
		}
		
		switch (curTag) {
		case 0://首页
			indexTab.setSelected(true);
			curTab = indexTab;
			curImg = indexImg;
			curTag = 0;
			tabHost.setCurrentTabByTag(HOME_TAG);
			break;
		case 1://信息公开
			affairsOpennessTab.setSelected(true);
			curTab = affairsOpennessTab;
			curImg = affairsOpennessImg;
			curTag = 1;
			tabHost.setCurrentTabByTag(GA_OPENNESS);
			break;
		case 2://办事大厅
			affairsHallTab.setSelected(true);
			curTab = affairsHallTab;
			curImg = affairsHallImg;
			curTag = 2;
			tabHost.setCurrentTabByTag(AFFAIRS_HALL);
			break;
		case 3://办件状态
			curTag = 3;
			affairStateTab.setSelected(true);
			curTab = affairStateTab;
			curImg = affairStateImg;
			tabHost.setCurrentTabByTag(ACC_STATUS);
			break;
		case 4://更多
			curTag = 4;
			moreTab.setSelected(true);
			curTab = moreTab;
			curImg = moreImg;
			tabHost.setCurrentTabByTag(MORE_TAG);
			break;
		default:
			indexTab.setSelected(true);
			curTab = indexTab;
			curImg = indexImg;
			curTag = 0;
			tabHost.setCurrentTabByTag(HOME_TAG);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the press of the back key is handled here, and it is consumed by returning true;
		// every other event, including the release, goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("退出");
			dialog.setMessage("确定退出智慧政务吗？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// When auto-login is off (value 0), the in-memory member id and every stored
					// user item are cleared before exiting.
					UserInfoSharedPreferences sp = UserInfoSharedPreferences
							.getInstance(MainActivity.this);
					UMengUtil.endEventByExitApp();
					if (sp.getAutoLogin() == 0) {
						BririVioAppConfig.mMemberID = null;
						sp.clearAllItem();
					}
					// Stops the background news service before finishing, then System.exit ends
					// the process so no other activity of the app stays alive.
					Intent intent = new Intent(MainActivity.this,
							GetNewsBoxServer.class);
					stopService(intent);

					MainActivity.this.finish();
					System.exit(0); // 结束程序
				}
			});
			// Cancel has no listener, so it only closes the dialog and the app keeps running.
			dialog.setNegativeButton("取消", null);
			dialog.setCancelable(true);
			dialog.create();
			dialog.show();
		} else
			return super.dispatchKeyEvent(event);
		return true;
	}

	@Override
	public void onClick(View v) {

		// Order matters: the old icon is reset before curTab and curImg point at the clicked view,
		// otherwise the new tab's own icon would be reset.
		clearLastTab();
		v.setSelected(true);
		curTab = v;
		// Takes the clicked view's first child as its icon; that child must be one of the five
		// icon views for clearLastTab to recognise it later.
		curImg = (ImageView) ((LinearLayout) v).getChildAt(0);
		switch (v.getId()) {
		case R.id.index_shouye_tab:// 首页
			MobclickAgent.onEvent(this, Constants.TAB_CLICK_ID, "公告页面");

			UMengUtil.beginEvent(this, Constants.TAB_CLICK_ID, "公告页面");

			curTag = 0;
			indexImg.setImageResource(R.drawable.shouye_tab_h);
			tabHost.setCurrentTabByTag(HOME_TAG);
			break;
		case R.id.index_zhengwu_gongkai_tab:// 信息公开
			MobclickAgent.onEvent(this, Constants.TAB_CLICK_ID, "信息公开");

			UMengUtil.beginEvent(this, Constants.TAB_CLICK_ID, "信息公开");

			curTag = 1;
			affairsOpennessImg.setImageResource(R.drawable.zhengwu_open_h);
			tabHost.setCurrentTabByTag(GA_OPENNESS);
			break;
		case R.id.index_banshi_tab:// 办事大厅
			MobclickAgent.onEvent(this, Constants.TAB_CLICK_ID, "办事大厅");
			UMengUtil.beginEvent(this, Constants.TAB_CLICK_ID, "办事大厅");

			curTag = 2;
			affairsHallImg.setImageResource(R.drawable.banshi_hall_h);
			tabHost.setCurrentTabByTag(AFFAIRS_HALL);
			break;
		case R.id.index_banjian_state_tab:// 办件状态
			MobclickAgent.onEvent(this, Constants.TAB_CLICK_ID, "办件状态");

			UMengUtil.beginEvent(this, Constants.TAB_CLICK_ID, "办件状态");

			curTag = 3;
			affairStateImg.setImageResource(R.drawable.banjian_state_h);

			tabHost.setCurrentTabByTag(ACC_STATUS);

			break;

		// Unlike the other tabs, the more tab logs no click event and only ends the previous timed
		// event.
		case R.id.index_more_tab:// 更多


			UMengUtil.endLastEvent();
			curTag = 4;
			moreImg.setImageResource(R.drawable.more_h);
			tabHost.setCurrentTabByTag(MORE_TAG);
			break;

		default:
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();
		setData(savedInstanceState);

		// Writes the "ismore" flag into the shared cache object; the more screen writes the same
		// flag before checking for updates.
		CacheObject.getInstance().put("ismore", true);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Stored before the superclass call; showIndexActivity reads this key back to reselect the
		// tab.
		outState.putInt("index", curTag);
		
		super.onSaveInstanceState(outState);
	}

}
