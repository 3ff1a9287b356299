/*
 * Shows a paged, pull-to-refresh list of open-affairs records, together with a two-level category
 * slider and a keyword search bar. GetAffairsOpenTask fetches the records for the current
 * curType/curKind and stores each good page in a local cache under "ZHENG_WU_GONG_KAI" + curType +
 * curKind. On a failure it falls back to that cache. Each task writes listData and isSearch on its
 * background thread, then calls showListData. showListData reads loadMore to decide whether to
 * append to the list or replace it. onResume starts the first load, and onCatagoryClick loads the
 * categories on demand.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.fennetia.BaseActivity;
import com.fennetia.Constants;
import com.fennetia.R;
import com.fennetia.adapter.AffairsOpenCatagoryAdapter;
import com.fennetia.adapter.AffairsOpenCatagorySubAdapter;
import com.fennetia.adapter.AffairsOpennessAdapter;
import com.fennetia.bean.AffairOpenInfoItem;
import com.fennetia.bean.AffairOpenInfos;
import com.fennetia.bean.AffairsOpenCatagory;
import com.fennetia.bean.AffairsOpenCatagoryItem;
import com.fennetia.bean.AffairsOpenCatagorySunItem;
import com.fennetia.db.DBUtil;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 政务公开列表activity
 */
public class AffairsOpennessActivity extends BaseActivity {

	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private AffairsOpennessAdapter adapter;
	private MyTextView myTv;

	/**
	 * Filled by GetAffairsOpenCatagoryTask. setCatagoryData then inserts the synthetic "全部分类" row
	 * into its own records list.
	 */
	public AffairsOpenCatagory catagoryData;
	private AffairsOpenCatagoryItem curCata1;
	protected AffairsOpenCatagoryItem curCata2;
	protected AffairsOpenCatagorySunItem curSubSelectItem = null;
	/**
	 * The chosen first-level index of this screen. It indexes
	 * catagoryAdapter.listData, where index 0 is the synthetic "全部分类" row, so the default 1 means
	 * the first server category.
	 */
	private int curSelect1 = 1;

	private AffairsOpenCatagoryAdapter catagoryAdapter;
	private AffairsOpenCatagorySubAdapter catagorySubAdapter;
	private ListView catagory1;
	private ListView catagory2;

	/**
	 * The page most recently returned by any task, whether a search or a browse. haveMore and the
	 * next-page number are derived from it.
	 */
	public AffairOpenInfos listData;
	private boolean isSearch = false;

	/**
	 * curKind is the level-one slider position as a string, with "0" meaning all categories.
	 * curType is the chosen sub-record id. Together they form the cache key suffix.
	 */
	public String curKind = "0";
	protected String curType = "0";

	/**
	 * The page counter for search results only. Browse paging reads listData.getPage_index()
	 * instead.
	 */
	private String page = "1";

	/**
	 * True only for pull-up loads, so showListData appends the result instead of replacing the
	 * list.
	 */
	protected boolean loadMore;
	private String searchKey;
	/**
	 * Makes the very first successful fetch fill cacheGetData, even if loadMore happens to be set.
	 */
	private boolean firstFlag = true;
	private AffairOpenInfos cacheGetData;
	private String tag = "AffairsOpennessActivity";

	@Override
	protected void loadXML() {
		setContentView(R.layout.affairs_openness);
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.index_pull_list);
		listView = pullRefreshList.getRefreshableView();
		listView.setCacheColorHint(getResources().getColor(
				android.R.color.transparent));
		listView.setFooterDividersEnabled(true);
		listView.setDivider(getResources().getDrawable(R.drawable.dot_line));

		catagory1 = (ListView) findViewById(R.id.affair_open_catagory_1);
		catagory2 = (ListView) findViewById(R.id.affair_open_catagory_2);

		myTv = (MyTextView) findViewById(R.id.affairs_cutom_tv);
		// Clearing the search bar restores the cached browse list without a new network call.
		myTv.setRightBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter != null) {
					isSearch = false;
					// Leaving search restores the latest first page of the current category (see
					// firstFlag), or an empty list when none has loaded.
					adapter.addItem(cacheGetData == null ? new ArrayList<AffairOpenInfoItem>() : cacheGetData.getRecords(), true);
					myTv.setEdittextEmpty();
					listData = cacheGetData;
				}

			}
		});
	}

	@Override
	protected void setData() {
		initPullListView();
		initCatagoryList();
		initSearchListener();

	}

	private void initSearchListener() {
		EditText edit = (EditText) myTv.findViewById(R.id.edit_search);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int action_flag,
					KeyEvent event) {
				// Blank or whitespace-only input starts no search. Returning false leaves the key
				// event to the default handling.
				if (!v.getText().toString().trim().equals("")) {
					loadSearch(v.getText().toString());
					PublicUtils.hideSoftMethod(AffairsOpennessActivity.this);
				}
				return false;
			}
		});
	}

	private void initCatagoryList() {
		catagoryAdapter = new AffairsOpenCatagoryAdapter(this);
		catagory1.setAdapter(catagoryAdapter);
		catagory1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only one level-one row stays selected. The old row's flag is cleared before the
				// new one is marked.
				if (curCata1 != null)
					curCata1.isSelected = false;
				curCata1 = catagoryAdapter.listData.get(position);
				curCata1.isSelected = true;
				curSelect1 = position;
				catagoryAdapter.notifyDataSetChanged();

				// The synthetic "全部分类" row resets the filter to kind "0", type "0" and reloads
				// page 1 at once. curSelect1 goes back to 1, so the slider later reopens on the
				// first real category.
				if (position == 0) {
					curType = "0";
					curKind = "0";
					curSelect1 = 1;
					if (curSubSelectItem != null)
						curSubSelectItem.isSelected = false;
					loadMore = false;
					new GetAffairsOpenTask(AffairsOpennessActivity.this, true)
							.execute(curType, "1", "20", getTime(), "");
					dismissSlider();
					fenleiBtn.setText("全部分类");
				}
				// For every position, including 0, the sub list is refilled with that row's
				// sub-records. For the synthetic row these are empty.
				catagorySubAdapter.listData.clear();
				List<AffairsOpenCatagorySunItem> list = catagoryAdapter.listData
						.get(position).getSubRecords();
				catagorySubAdapter.addItem(list);
			}
		});

		catagorySubAdapter = new AffairsOpenCatagorySubAdapter(this);
		catagory2.setAdapter(catagorySubAdapter);
		catagory2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (curSubSelectItem != null) {
					curSubSelectItem.isSelected = false;
				}

				// The level-one position becomes the kind. For example, picking a sub-item under
				// slider row 1 gives curKind "1".
				curKind = curSelect1 + "";
				curSubSelectItem = catagorySubAdapter.listData.get(position);
				curSubSelectItem.isSelected = true;
				catagorySubAdapter.notifyDataSetChanged();

				curType = curSubSelectItem.getSubRecord_id();
				loadMore = false;

				Log.e("EEE","curKind = "+curKind+" -- curType = "+curType );
				// Kind "1" with sub-record id "1" opens the leader detail screen with id "2"
				// instead of loading a list. The filter is then reset to "0"/"0", and cacheGetData
				// is left untouched.
				if ("1".equals(curKind) && "1".equals(curType)) {
					Intent intent = new Intent(AffairsOpennessActivity.this,
							AffairOpenLeaderDetailActivity.class);
					intent.putExtra("id", "2");
					curKind = curType = "0";
					startActivity(intent);
				} else {
					new GetAffairsOpenTask(AffairsOpennessActivity.this, true)
							.execute(curType, "1", "20", getTime(), curKind);

				}

				dismissSlider();
				fenleiBtn.setText(curSubSelectItem.getSubRecord_title());
			}
		});
	}

	/**
	 * Must run after catagoryData is set. The first-level list then starts with "全部分类" at index 0,
	 * so server categories begin at index 1.
	 */
	public void setCatagoryData() {
		if (catagoryData.getRecords() != null) {
			AffairsOpenCatagoryItem item = new AffairsOpenCatagoryItem();
			item.setRecord_title("全部分类"); 
			item.setSubRecords(new ArrayList<AffairsOpenCatagorySunItem>());
			item.setRecord_id("0");
			catagoryData.getRecords().add(0, item);
			catagoryAdapter.addItem(catagoryData.getRecords());

			// The sub list is prefilled only if curSelect1 is inside the list. With only the
			// synthetic row, size 1 is not greater than 1, so nothing is added.
			if (catagoryData.getRecords() != null
					&& catagoryData.getRecords().size() > curSelect1) {
				catagorySubAdapter.addItem(catagoryData.getRecords()
						.get(curSelect1).getSubRecords());
			}
		}
	}

	private void initPullListView() {
		adapter = new AffairsOpennessAdapter(this);
		listView.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				loadMore = false;
				// A pull-down always reloads page 1. Search resets its own counter, while browsing
				// uses the stored update time of page 1.
				if (isSearch) {
					page = "1";
					new SearchAffairOpenTask(AffairsOpennessActivity.this, true)
							.execute(curType, "1", "20", searchKey);
				} else {
					new GetAffairsOpenTask(AffairsOpennessActivity.this, true)
							.execute(curType, "1", "20", getTime());
				}
			}

			@Override
			public void onPullUpToRefresh() {
				loadMore = true;
				// When haveMore is false, no task runs. The refresh spinner is stopped here, and a
				// notice is shown.
				if (haveMore()) {
					if (isSearch) {
						// Search pages advance locally. For example, "1" becomes "2".
						page = Integer.parseInt(page) + 1 + "";
						new SearchAffairOpenTask(AffairsOpennessActivity.this,
								true).execute(curType, page, "20", searchKey);
					} else {
						// Browse paging continues from the server's page index. For example,
						// page_index 2 gives "3", and the update time is looked up for that page
						// in the current category's cache key.
						String nextPage = listData.getPage_index() + 1 + "";
						new GetAffairsOpenTask(AffairsOpennessActivity.this,
								true).execute(curType, nextPage, "20",
								DBUtil.getUpdateTime(
										AffairsOpennessActivity.this, nextPage,
										"20", "ZHENG_WU_GONG_KAI" + curType
												+ curKind));
					}
				} else {
					pullRefreshList.onRefreshComplete();
					showText(AffairsOpennessActivity.this, "已加载全部内容");
				}
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private AffairOpenInfoItem item;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of the adapter data, so list position 1 maps to
				// item 0.
				item = adapter.getData().get(position - 1);
				Intent intent;
				// Items of type 1 open the leader detail screen. Any other type opens the field
				// detail screen, passing the record id as a string.
				if (!"1".equals(item.getType() + "")) {
					intent = new Intent(AffairsOpennessActivity.this,
							AffairOpenFieldDetailActivity.class);
				} else {
					intent = new Intent(AffairsOpennessActivity.this,
							AffairOpenLeaderDetailActivity.class);
				}
				intent.putExtra("id", item.getRecord_id() + "");
				startActivity(intent);
			}

		});
	}

	// 搜索阶段
	private void loadSearch(String content) {
		MobclickAgent.onEvent(this, Constants.ZHENGWU_SEARCH, "信息公开");
		// Each new search starts at page 1 and keeps the keyword for later pull-down and pull-up
		// loads.
		page = "1";
		this.searchKey = content;

		// Type "2" uses the leader search with a fixed type of "2" and no paging arguments. All
		// other types use the paged search.
		if ("2".equals(curType)) {
			new SearchFuLeaderOpenTask(this, true).execute("2", searchKey);
		} else {
			new SearchAffairOpenTask(this, true).execute(curType, page, "20",
					content);
		}

	}

	/**
	 * Looks up the stored update time for page 1, size 20, in the current category's cache. The
	 * request uses it as its time argument.
	 */
	protected String getTime() {
		return DBUtil.getUpdateTime(AffairsOpennessActivity.this, "1", "20",
				"ZHENG_WU_GONG_KAI" + curType + curKind);
	}

	/***
	 * 领导提供搜索接口
	 */
	public class SearchFuLeaderOpenTask extends
			LanbeliaAsyncTask<String, String, AffairOpenInfos> {

		public SearchFuLeaderOpenTask(Activity activity, boolean showDialog) {
			super(activity, showDialog);
		}

		/**
		 * A null reply sets the server error text. A result other than "1" uses the reply's
		 * message, or "暂无数据" when that is empty. listData is replaced either way, even with null.
		 */
		@Override
		protected AffairOpenInfos doInBackground(String... params) {
			AffairOpenInfos open = null;
			try {
				open = netLib.searchFuLeader(params[0], params[1]);
				isSearch = true;
				if (open == null) {
					this.errorStr = getResources().getString(R.string.exception_server);// 服务器异常
				} else if (!"1".equals(open.getResult())) {
					String errMsg = open.getError_msg();
					errorStr = PublicUtils.isEmpty(errMsg) ? "暂无数据" : errMsg;
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.errorStr = getResources().getString(R.string.exception_net);// 网络异常
			}
			listData = open;
			return open;
		}

		@Override
		protected void onPostExecute(AffairOpenInfos result) {
			super.onPostExecute(result);
			AffairsOpennessActivity.this.dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			// An error alone does not stop display. A non-null result is still shown after the
			// message, and only a null result ends here.
			if (errorStr != null) {
				showText(AffairsOpennessActivity.this, errorStr);
				if (result == null)
					return;
			}
			showListData();
		}
	}

	public class SearchAffairOpenTask extends
			LanbeliaAsyncTask<String, String, AffairOpenInfos> {

		public SearchAffairOpenTask(Activity activity, boolean showDialog) {
			super(activity, showDialog);
		}

		/**
		 * Same flow as the leader search, but with paged arguments: type, page, size and keyword.
		 * It also marks the screen as searching.
		 */
		@Override
		protected AffairOpenInfos doInBackground(String... params) {
			AffairOpenInfos affair = null;
			try {
				affair = netLib.getOpennessSearch(params[0], params[1], params[2],
						params[3]);
				isSearch = true;
				if (affair == null) {
					this.errorStr = getResources().getString(R.string.exception_server);// 服务器异常
				} else if (!"1".equals(affair.getResult())) {
					String errMsg = affair.getError_msg();
					errorStr = PublicUtils.isEmpty(errMsg) ? "暂无数据" : errMsg;
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.errorStr = getResources().getString(R.string.exception_net);// 网络异常
			}
			listData = affair;
			return affair;
		}

		@Override
		protected void onPostExecute(AffairOpenInfos result) {
			super.onPostExecute(result);
			AffairsOpennessActivity.this.dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			if (errorStr != null) {
				showText(AffairsOpennessActivity.this, errorStr);
				if (result == null)
					return;
			}
			showListData();
		}
	}

	/***
	 * 根据当前分类显示或隐藏搜索栏
	 */
	public void refushSearch() {
		// The search bar is hidden only for kind "1" with type "2", and shown for every other
		// combination.
		if ("1".equals(curKind) && "2".equals(curType)) {
			myTv.setVisibility(View.GONE);
		} else {
			myTv.setVisibility(View.VISIBLE);
		}

	}

	/***
	 * 本页面获取数据接口
	 */
	public class GetAffairsOpenTask extends
			LanbeliaAsyncTask<String, String, AffairOpenInfos> {

		public GetAffairsOpenTask(Activity activity, boolean showDialog) {
			super(activity, showDialog);
		}

		/**
		 * The kind comes from the curKind field, not from the task parameters. isSearch is cleared
		 * only if the network call returns without throwing.
		 */
		@Override
		protected AffairOpenInfos doInBackground(String... params) {
			AffairOpenInfos affairs = null;
			try {
				affairs = netLib.getAffairOpenInfo(params[0], params[1],
						params[2], params[3], curKind);
				isSearch = false;
				if (affairs == null) {
					this.errorStr = getResources().getString(
							R.string.exception_server);// 服务器异常
					// A null reply falls back to the locally cached page for the same page number
					// and cache key. The server-error text is still shown.
					affairs = netLib.getLocalAffairOpenInfo(params[1], "20",
							"ZHENG_WU_GONG_KAI" + curType + curKind);
				} else if (!"1".equals(affairs.getResult())) {
					String errMsg = affairs.getError_msg();
					errorStr = PublicUtils.isEmpty(errMsg) ? "暂无数据" : errMsg;
				} else {
					// Only replies with result "1" are written to the cache. Error replies are
					// never cached.
					DBUtil.addAnnouncementCache(AffairsOpennessActivity.this,
							affairs,
							"ZHENG_WU_GONG_KAI" + curType + curKind);
				}
			} catch (IOException e) {
				e.printStackTrace();
				this.errorStr = getResources().getString(R.string.exception_net);// 网络异常
				affairs = netLib.getLocalAffairOpenInfo(params[1], "20",
						"ZHENG_WU_GONG_KAI" + curType + curKind);
			}
			listData = affairs;
			// The latest first page of the current category is kept, as the list to fall back to
			// when a search is cleared.
			if ((firstFlag || !loadMore) && affairs != null) {
				firstFlag = false;
				cacheGetData = affairs;
			}
			return affairs;
		}

		@Override
		protected void onPostExecute(AffairOpenInfos result) {
			super.onPostExecute(result);
			AffairsOpennessActivity.this.dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			// When a result is returned, the search bar visibility is updated before the list is
			// drawn.
			if (errorStr != null) {
				showText(AffairsOpennessActivity.this, errorStr);
				if (result == null)
					return;
			}
			refushSearch();
			showListData();
		}
	}

	public void showListData() {
		// A first page of search results wipes the current rows first. The replace branch below
		// then clears nothing extra. A non-search load never takes this path.
		if (isSearch && "1".equals(page)) {
			if (adapter != null)
				adapter.getData().clear();
		}

		if (loadMore) {
			adapter.addItem(listData.getRecords(), false);
		} else {
			// In the all-category view, when the first record has type 1, an empty item of type 3
			// is inserted at index 1. For example, records [A(type 1), B] become [A, item(type 3),
			// B].
			if ("0".equals(curType)
					&& listData.getRecords() != null
					&& listData.getRecords().size() > 0
					&& "1".equals(listData.getRecords().get(0).getType() + "")) {
				AffairOpenInfoItem item2 = new AffairOpenInfoItem();
				item2.setType(3);
				listData.getRecords().add(1, item2);
			}
			adapter.addItem(listData.getRecords(), true);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Reports whether the server holds more records than the pages loaded so far. For example,
	 * page 2 × size 20 = 40 < total 45 is true, while page 3 gives 60 and is false.
	 */
	protected boolean haveMore() {
		return listData != null
				&& listData.getPage_index() * listData.getPage_size() < listData
						.getTotal();
	}

	/***
	 * 获取分类数据接口
	 */
	public class GetAffairsOpenCatagoryTask extends
			LanbeliaAsyncTask<String, String, AffairsOpenCatagory> {

		public GetAffairsOpenCatagoryTask(Activity activity, boolean showDialog) {
			super(activity, showDialog);
		}

		/**
		 * On failure, a result other than "1", or an IOException, the task falls back to the
		 * cached category list. Only successful replies update that cache.
		 */
		@Override
		protected AffairsOpenCatagory doInBackground(String... params) {
			AffairsOpenCatagory catagory = null;
			try {
				catagory = netLib.getAffairOpenCatagoryInfo(params[0]);
				if (catagory == null
						|| !"1".equals(catagory.getResult())) {
					this.errorStr = getResources().getString(
							R.string.exception_server);// 服务器异常
					catagory = netLib
							.getLocalCatagroy("TYPE_ZHENG_WU_GONG_KAI_CATAGORY");
				} else {
					DBUtil.addAnnouncementCache(AffairsOpennessActivity.this,
							catagory, "TYPE_ZHENG_WU_GONG_KAI_CATAGORY");
				}
			} catch (IOException e) {
				e.printStackTrace();
				this.errorStr = getResources().getString(R.string.exception_net);// 网络异常
				catagory = netLib
						.getLocalCatagroy("TYPE_ZHENG_WU_GONG_KAI_CATAGORY");
			}
			catagoryData = catagory;

			return catagory;
		}

		@Override
		protected void onPostExecute(AffairsOpenCatagory result) {
			super.onPostExecute(result);
			AffairsOpennessActivity.this.dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			if (errorStr != null) {
				showText(AffairsOpennessActivity.this, errorStr);
				if (result == null)
					return;
			}
			setCatagoryData();
		}
	}

	@Override
	protected void onCatagoryClick(TextView text) {
		super.onCatagoryClick(text);

		// Only runs while the slider is opening. With loaded categories, it reselects row
		// curSelect1 and reloads its sub list. Otherwise it fetches the categories first.
		if (opening) {
			if (catagoryData != null && "1".equals(catagoryData.getResult())) {
				// A size above 1 means at least one real category exists besides the synthetic
				// "全部分类" row.
				if (catagoryAdapter.listData.size() > 1) {
					if (curCata1 != null)
						curCata1.isSelected = false;
					curCata1 = catagoryAdapter.listData.get(curSelect1);
					curCata1.isSelected = true;
					catagoryAdapter.notifyDataSetChanged();
					catagorySubAdapter.listData.clear();
					catagorySubAdapter.addItem(catagoryAdapter.listData.get(
							curSelect1).getSubRecords());
					catagorySubAdapter.notifyDataSetChanged();
				}
			} else {
				new GetAffairsOpenCatagoryTask(this, true).execute(DBUtil
						.getUpdateTime(AffairsOpennessActivity.this,
								"TYPE_ZHENG_WU_GONG_KAI_CATAGORY"));
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load only happens while no page is held yet, so returning from a detail screen
		// keeps the current list. The tasks run with showDialog false, and showDlg is called once
		// for them here.
		if (listData == null) {
			showDlg();
			new GetAffairsOpenTask(this, false)
					.execute(curType, "1", "20", DBUtil
							.getUpdateTime(AffairsOpennessActivity.this, "1",
									"20", "ZHENG_WU_GONG_KAI" + curType + curKind));
			// If the categories are already loaded, only the list task is pending, so
			// dismissDlg(2) is called here.
			if (catagoryData == null) {
				new GetAffairsOpenCatagoryTask(this, false).execute(DBUtil
						.getUpdateTime(AffairsOpennessActivity.this,
								"TYPE_ZHENG_WU_GONG_KAI_CATAGORY"));
			} else {
				dismissDlg(2);
			}
		}

		// The ad for slot "23" is requested only while none has been loaded.
		if (adInfo == null) {
			showAD("23");
		}

	}
}
