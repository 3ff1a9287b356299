/*
 * Shows two tabs of announcements in one pull-to-refresh list, switched by a SwitchButton, with a
 * search bar that takes the place of the tabs while it is open. Each tab has its own adapter and
 * its own latest server response: announcement for type "1" and announcement2 for type "2".
 * showFirst and curType say which tab is live, and every fetch, paging check and tap reads them.
 * GetAnnouncementTask and SearchAnnounces fetch a page off the main thread and store it in the
 * live tab's field. showListData then moves that page's records into the live tab's adapter.
 * Pull-down reloads page 1, pull-up asks haveMore before requesting the next page, and search
 * keeps its own page counter in page.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.fennetia.BaseActivity;
import com.fennetia.Constants;
import com.fennetia.R;
import com.fennetia.adapter.IndexAnnouncementAdapter;
import com.fennetia.bean.Announcement;
import com.fennetia.db.DBUtil;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;
import com.fennetia.utile.UMengUtil;
import com.fennetia.view.MyTextView;
import com.fennetia.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * onResume, the switch listener and showListData all dereference adapterGvmnt and adapterService,
 * so setData must have created them before any of these run.
 */
public class AnnounceCatagoryActivity extends BaseActivity {
	private ImageView imavRightSearchView,iv_search,iv_close;
	private TextView left, right;
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	protected String curType = "1"; // 当前显示的类型
	private IndexAnnouncementAdapter adapterGvmnt,adapterService;
	/**
	 * 是否加载更多
	 */
	private boolean loadMore;
	private MyTextView search_myview;

	private EditText edit_search;
	/**
	 * Latest successful response for tab "1", whether from a browse or a search; haveMore and the
	 * pull-up page number are computed from it, and it stays null until the first success.
	 */
	public Announcement announcement;
	public Announcement announcement2;
	private SwitchButton mTakeSwitchBtn;
	private boolean isSearch;
	private String searchKey;
	private EditText searchEt;
	/**缓存的列表*/
	private Announcement cacheGetData1,cacheGetData2;
	/**
	 * firstFlag and secondFlag let only the first successful browse response of each tab into
	 * cacheGetData1 or cacheGetData2, so closing search always returns to that first page rather
	 * than the latest one.
	 */
	private boolean firstFlag = true;
	private boolean secondFlag = true;
	private String tag = "AnnounceCatagoryActivity";
	
	/**
	 * Switched off selects tab "1" and the first adapter, switched on selects tab "2" and the
	 * second; the colours mark the active label.
	 */
	private SwitchButton.OnSwitchListener takeSwitchListener = new SwitchButton.OnSwitchListener() {

		@Override
		public void onSwitched(boolean isSwitchOn) {
			if (!isSwitchOn) {
				MobclickAgent.onEvent(mContext,Constants.ZHENGWU_GONGGAO_CLICK, "便民公告");
				UMengUtil.beginEvent(mContext,Constants.ZHENGWU_GONGGAO_CLICK, "便民公告");
				showFirst = true;
				curType = "1";
				left.setTextColor(getResources().getColor(
						R.color.tab_text_light));
				right.setTextColor(getResources().getColor(R.color.tab_text_dark));
				listView.setAdapter(adapterGvmnt);
				// A page is fetched only when the newly shown adapter is empty, so switching back
				// to a tab that already loaded shows its rows again without a request.
				if(adapterGvmnt.getCount() == 0){
					new GetAnnouncementTask(AnnounceCatagoryActivity.this)
					.execute("1", curIndex, pageSize, "1");	
				}
			} else {
				UMengUtil.beginEvent(mContext,Constants.ZHENGWU_GONGGAO_CLICK, "政府公告");
				MobclickAgent.onEvent(mContext,Constants.ZHENGWU_GONGGAO_CLICK, "政府公告");
				showFirst = false;
				curType = "2";
				
				left.setTextColor(getResources().getColor(
						R.color.tab_text_dark));
				right.setTextColor(getResources().getColor(R.color.tab_text_light));
				listView.setAdapter(adapterService);
				if(adapterService.getCount() == 0){
					new GetAnnouncementTask(AnnounceCatagoryActivity.this)
					.execute("2", curIndex, pageSize, "2");
				}
			}
		}
	};
	/**
	 * 是否显示分类的第一个类型列表
	 */
	private boolean showFirst = true, isSearchingShow = false;
	/**
	 * 当前页索引
	 */
	private String curIndex = "1";
	/**
	 * 每页数量
	 */
	private String pageSize = "20";
	private RelativeLayout switch_layout1;
	private String page = "1";

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
		imavRightSearchView = (ImageView) findViewById(R.id.imavRightSearchView);
		mTakeSwitchBtn = (SwitchButton) findViewById(R.id.switch_btn1);
		mTakeSwitchBtn.setImageResource(R.drawable.switch_on);
		mTakeSwitchBtn.setOnSwitchListener(takeSwitchListener);
		left = (TextView) findViewById(R.id.take_car_left);
		right = (TextView) findViewById(R.id.take_car_right);
		switch_layout1 = (RelativeLayout) findViewById(R.id.switch_layout1);
		search_myview = (MyTextView) findViewById(R.id.search_myview);

		// searchEt and edit_search are looked up by the same id and refer to the same EditText.
		searchEt = (EditText) search_myview.findViewById(R.id.edit_search);
		edit_search = (EditText) search_myview.findViewById(R.id.edit_search);
		
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				// Blank or whitespace-only input starts no search; returning false leaves the
				// action unconsumed, so the editor still does its default handling.
				String key = textView.getText().toString().trim();
				if(!TextUtils.isEmpty(key)){
				searAnnounces(key);
				PublicUtils.hideSoftMethod(AnnounceCatagoryActivity.this);
				}
				return false;
			}
		});

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.index_pull_list);
		listView = pullRefreshList.getRefreshableView();
		listView.setCacheColorHint(getResources().getColor(
				android.R.color.transparent));// 缓存背景色设为透明
		listView.setDivider(this.getResources().getDrawable(R.drawable.dot_line));

		search_myview.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSearch(arg0);
				
			}
		});
		search_myview.setRightBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				search_myview.setEdittextEmpty();
				showSearch(arg0);
				// Closing the search restores the cached first page of the current tab and leaves
				// search mode.
				// A tab whose first page never loaded has none to restore.
				isSearch = false;
				if (showFirst && cacheGetData1 != null) {
					adapterGvmnt.addItem(cacheGetData1.getRecords(), true);
					announcement = cacheGetData1;
				} else if (!showFirst && cacheGetData2 != null) {
					adapterService.addItem(cacheGetData2.getRecords(), true);
					announcement2 = cacheGetData2;
				}
			}
		});
	}

	@Override
	protected void setData() {
		initPullRefreshList();
	}

	/**
	 * Both adapters are created here and the first tab's adapter is attached, matching the initial
	 * showFirst = true and curType = "1".
	 */
	private void initPullRefreshList() {
		adapterGvmnt = new IndexAnnouncementAdapter(this);
		adapterService = new IndexAnnouncementAdapter(this);
		listView.setAdapter(adapterGvmnt);

		pullRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh() {
						// loadMore = false makes showListData pass true to addItem, as for a first
						// page; a search restarts at page 1 with the stored searchKey.
						loadMore = false;
						if (isSearch) {
							page = "1";
							new SearchAnnounces(AnnounceCatagoryActivity.this,true).execute(curType, "1", "20",searchKey);
						} else {
							if (showFirst) {
								new GetAnnouncementTask(
										AnnounceCatagoryActivity.this).execute(
										curType, "1", "20", "1");
							} else {
								new GetAnnouncementTask(
										AnnounceCatagoryActivity.this).execute(
										curType, "1", "20", "2");
							}
						}
					}

					@Override
					public void onPullUpToRefresh() {
						loadMore = true;
						if (showFirst) {
							// Both branches check haveMore first; without more rows the spinner is
							// stopped by hand, because no task will run onPostExecute.
							if (haveMore()) {
								if (isSearch) {
									// The search page counter is bumped before the request, e.g.
									// "2" becomes "3"; SearchAnnounces lowers it again if the
									// request fails with an IOException.
									page = (Integer.parseInt(page) + 1) + "";
									new SearchAnnounces(AnnounceCatagoryActivity.this,true).execute(curType, page, "20", searchKey);
								} else {
									// The next browse page is one past the stored response's
									// page_index, so page_index 2 requests "3".
									new GetAnnouncementTask(
											AnnounceCatagoryActivity.this).execute(
											curType,
											(announcement.getData()
													.getPage_index() + 1) + "",
											"20", "1");
								}
							} else {
								showText(
										AnnounceCatagoryActivity.this,
										"已加载全部内容");
								pullRefreshList.onRefreshComplete();
							}
						} else {
							if (haveMore()) {
								if (isSearch) {
									page = (Integer.parseInt(page) + 1) + "";
									new SearchAnnounces(AnnounceCatagoryActivity.this,true).execute(curType, page, "20", searchKey);
								} else {
									new GetAnnouncementTask(
											AnnounceCatagoryActivity.this).execute(
											curType,
											(announcement2.getData()
													.getPage_index() + 1) + "",
											"20", "2");
								}
							} else {
								showText(
										AnnounceCatagoryActivity.this,
										"已加载全部内容");
								pullRefreshList.onRefreshComplete();
							}
						}
					}
				});
	}

	/**
	 * Reads the live tab's response: it returns true while the rows already paged in fall short of
	 * the total. With page_size 20 and total 45, page_index 2 gives 40 < 45, so true; page_index 3
	 * gives 60, so false. A null response gives false.
	 */
	protected boolean haveMore() {
		if (showFirst) {
			return announcement != null
					&& announcement.getData().getPage_index()
							* announcement.getData().getPage_size() < announcement
								.getData().getTotal();
		} else {
			return announcement2 != null
					&& announcement2.getData().getPage_index()
							* announcement2.getData().getPage_size() < announcement2
								.getData().getTotal();
		}
	}

	@Override
	protected void loadXML() {
		setContentView(R.layout.announcement_catagory);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads page 1 only for a tab that has no response yet; otherwise it just redraws the
		// adapter, so returning to this screen keeps loaded pages.
		if (showFirst) {
			MobclickAgent.onEvent(mContext,Constants.ZHENGWU_GONGGAO_CLICK, "便民公告");
			if (announcement == null) {
				// Unlike the switch listener and pull-down, which pass the tab code as the fourth
				// argument, the first load passes the value DBUtil returns for this key and page.
				String result = DBUtil.getUpdateTime(AnnounceCatagoryActivity.this, curIndex, "20", "TYPE_ZHENG_FU_GONG_GAO");
				new GetAnnouncementTask(AnnounceCatagoryActivity.this)
						.execute("1", curIndex, pageSize, result);
			} 
			adapterGvmnt.notifyDataSetChanged();
		} else {
			MobclickAgent.onEvent(this,Constants.ZHENGWU_GONGGAO_CLICK, "政府公告");
			if (announcement2 == null) {
				String result = DBUtil.getUpdateTime(AnnounceCatagoryActivity.this, curIndex, "20", "TYPE_ZHENG_FU_GONG_GAO");
				new GetAnnouncementTask(AnnounceCatagoryActivity.this)
						.execute("2", curIndex, pageSize,result);
			} 
			adapterService.notifyDataSetChanged();
		}

		if (adInfo == null) {
			showAD("22");
		}
	}

	/**
	 * 获取政务公告列表任务
	 */
	public class GetAnnouncementTask extends
			LanbeliaAsyncTask<String, String, Announcement> {
		public GetAnnouncementTask(Activity context) {
			super(context);
		}

		@Override
		protected Announcement doInBackground(String... params) {
			// Any response that comes back sets isSearch to false, even an error, so the next
			// pull-down browses instead of searching; an IOException leaves isSearch as it was.
			Announcement response = null;
			try {
				response = netLib.getAnnouncementCata(params[0], // 分类
						params[1], // 第几页
						params[2], // 每页个数
						params[3]);
				isSearch = false;
				if (response == null) {
					errorStr = getResources().getString(
							R.string.exception_server);
				} else if (!"1".equals(response.getResult())) {
					String errmsg = response.getError_msg();
					if(PublicUtils.isEmpty(errmsg)){
						errorStr = "暂无数据";
					}else{
						errorStr = errmsg;
					}
				} else {
					// showFirst is read when the response arrives, so the response goes to
					// whichever tab is live at that moment.
					if (showFirst) {
						announcement = response;
						if(firstFlag){
							cacheGetData1 = response;
							firstFlag = false;
						}
					} else {
						announcement2 = response;
						if(secondFlag){
							cacheGetData2 = response;
							secondFlag = false;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			return response;
		}

		@Override
		protected void onPostExecute(Announcement result) {
			super.onPostExecute(result);
			// The pull spinner is stopped before the outcome is checked, so it ends on errors as
			// well as on success.
			pullRefreshList.onRefreshComplete();
			if (errorStr != null) {
				showText(AnnounceCatagoryActivity.this, errorStr);
			} else {
				showListData();
			}
		}
	}

	public class SearchAnnounces extends
			LanbeliaAsyncTask<String, String, Announcement> {
	
		public SearchAnnounces(Activity context,Boolean showProgress) {
			super(context,showProgress);
		}

		@Override
		protected Announcement doInBackground(String... params) {
			Announcement response = null;
			try {
				response = netLib.searchAnnouncement(params[0], // 分类
						params[1], // 第几页
						params[2], params[3]); // 每页个数
				// Any response that comes back turns search mode on, so later pulls page through
				// the search results.
				System.out.println(params[0] + params[1] + params[2] + params[3]+"   ssss");
				isSearch = true;
				if (response == null) {
					errorStr = getResources().getString(
							R.string.exception_server);
				} else if (!"1".equals(response.getResult())) {
					String errmsg = response.getError_msg();
					if(PublicUtils.isEmpty(errmsg)){
						errorStr = "暂无数据";
					}else{
						errorStr = errmsg;
					}
					// An error reply resets the counter, so the next page is counted from 1 again.
					page = "1";
				} else {
					if (showFirst) {
						announcement = response;
					} else {
						announcement2 = response;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
				// A failed next page is asked for again by the next pull-up.
				if (!"1".equals(page))
					page = (Integer.parseInt(page) - 1) + "";
			}
			return response;
			}

		@Override
		protected void onPostExecute(Announcement result) {
			super.onPostExecute(result);
			pullRefreshList.onRefreshComplete();
			if (errorStr != null) {
				showText(AnnounceCatagoryActivity.this, errorStr);
				// Only when the server answered with a non-"1" result and no message, or with that
				// same text, are both adapters emptied. page is then "1" because doInBackground
				// reset it, so an empty search result shows an empty list.
				if(result != null && "暂无数据".equals(errorStr)){
					if (isSearch && "1".equals(page) && adapterGvmnt != null) {
						adapterGvmnt.getData().clear();
						adapterGvmnt.notifyDataSetChanged();
						Log.e(tag, "wuyihua1");
					}
					if (isSearch && "1".equals(page) && adapterService != null) {
						adapterService.getData().clear();
						adapterService.notifyDataSetChanged();
					}
				}
			} else {
				showListData();
			}
		}
	}

	public void showListData(){
		// The first page of a search clears both adapters, so browse rows are not mixed with
		// search hits; later search pages have page above "1" and skip this.
		if(isSearch && "1".equals(page) && adapterGvmnt != null){
    		adapterGvmnt.getData().clear();
    		adapterGvmnt.notifyDataSetChanged();
    		Log.e(tag, "wuyihua1");
    	}
    	if(isSearch && "1".equals(page) && adapterService != null){
    		adapterService.getData().clear();
    		adapterService.notifyDataSetChanged();
    	}
		if (showFirst) {
			// loadMore picks the flag given to addItem: false after a pull-up and true for every
			// other fetch.
			if(loadMore){
				adapterGvmnt.addItem(announcement.getData().getRecords(), false);
			}else{
				adapterGvmnt.addItem(announcement.getData().getRecords(), true);
			}
		} else {
			if(loadMore){
				adapterService.addItem(announcement2.getData().getRecords(), false);
			}else{
				adapterService.addItem(announcement2.getData().getRecords(), true);
			}
		}
		// 跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position is shifted down by one to index the adapter's data. Any exception while
			// building or starting the intent is caught and dropped, so such a tap does nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				try{
					Intent intent = new Intent(AnnounceCatagoryActivity.this,
							AnnouncementDetailActivity.class);
					// showFirst is read at tap time, so the id comes from whichever adapter is
					// attached then.
					if (showFirst) {
						intent.putExtra(
								"id",
								""
										+ adapterGvmnt.getData()
												.get(position - 1)
												.getRecord_id());
					} else {
						intent.putExtra(
								"id",
								""
										+ adapterService.getData()
												.get(position - 1).getRecord_id());
					}
					// REORDER_TO_FRONT brings a detail screen that is already in the task to the
					// front instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}catch (Exception e) {
				}
			}

		});
	}
	/**
	 * Toggles between search mode and tab mode: the search bar shows while the search icon and the
	 * tab switch hide, and the reverse. isSearchingShow records which mode is visible.
	 */
	public void showSearch(View v){
		if(!isSearchingShow){
			search_myview.setVisibility(View.VISIBLE);
			imavRightSearchView.setVisibility(View.INVISIBLE);
			switch_layout1.setVisibility(View.INVISIBLE);
			isSearchingShow = true;
		}else{
			search_myview.setVisibility(View.INVISIBLE);
			imavRightSearchView.setVisibility(View.VISIBLE);
			switch_layout1.setVisibility(View.VISIBLE);
			isSearchingShow = false;
		}
	}
	
	/**
	 * A new keyword always starts at page 1; the keyword is kept in searchKey so pull-down and
	 * pull-up can request more pages for it.
	 */
	public void searAnnounces(String key){
		MobclickAgent.onEvent(this, Constants.ZHENGWU_SEARCH, "政务公告");
		page = "1";
		searchKey = key;
		new SearchAnnounces(this,true).execute(curType, page, "20", searchKey);
	}
}
