/*
 * Shows a paged list of case-status records for one category at a time, with a category picker,
 * pull-to-refresh paging and a search by case number. onResume starts GetAccStatusTask and
 * GetAccStatusCatagoryTask. Each task asks netLib for data, saves a success through DBUtil and
 * falls back to the local cache on any error. The results land in the shared fields listData,
 * cacheData and catagoryData, and onPostExecute draws them. SearchTask swaps the list over to
 * searchAdapter, and the clear button restores the first page of the category from cacheData. The
 * flags loadMore, isSearching and showSearchResult decide which task a pull runs, whether rows are
 * appended or replaced, and which adapter a tap reads.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.fennetia.BaseActivity;
import com.fennetia.Constants;
import com.fennetia.R;
import com.fennetia.adapter.AccStatusAdapter;
import com.fennetia.adapter.AffairsOpenCatagoryAdapter;
import com.fennetia.bean.AccStatusInfo;
import com.fennetia.bean.AccStatusResult;
import com.fennetia.bean.AffairHallInfos;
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

/**
 * 办件状态查询
 */
public class AccreditationStatusActivity extends BaseActivity {
	/**
	 * The activity itself, assigned in loadXML and passed to the tasks, adapters and DBUtil.
	 */
	private AccreditationStatusActivity context;
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	/**
	 * Category list in the slider, filled from catagoryData through catagoryAdapter.
	 */
	private ListView catagory1;
	private EditText searchContent;
	private View searchCancel;
	private AccStatusAdapter adapter;
	private AccStatusAdapter searchAdapter;
	/**
	 * Text of the last submitted search, reused when a pull pages through the results.
	 */
	private String searchKey;
	/**
	 * Search page number, kept as a string and parsed for each step.
	 */
	private String page;
	private MyTextView myTv;
	/**
	 * Holds whichever result set was loaded last, category or search, and haveMore reads its
	 * paging counts.
	 */
	public AccStatusResult listData;
	public AccStatusResult cacheData;

	private AffairsOpenCatagoryAdapter catagoryAdapter;

	/**
	 * Set by GetAccStatusCatagoryTask and can be null if both the network and the cache fail.
	 */
	public AffairsOpenCatagory catagoryData;

	/**
	 * Category entry whose isSelected flag is currently true.
	 */
	private AffairsOpenCatagoryItem curCata;

	/**
	 * True while the list shows searchAdapter, so a row tap looks up the record there.
	 */
	public boolean showSearchResult;

	/**
	 * The selected category index of this screen.
	 */
	private int curSelect1 = 1;

	// 当前一级分类ID
	protected String curType = "0";

	/**
	 * True while the current request is a pull-up that appends a page rather than replacing the
	 * list.
	 */
	protected boolean loadMore;

	/**
	 * Chooses whether the pull gestures run SearchTask or GetAccStatusTask, and SearchTask sets it
	 * to true.
	 */
	protected boolean isSearching = false;

	/**
	 * Page number for browsing a category, separate from the search page.
	 */
	private String pushPage = "1";

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {
		// listView is the inner list of the pull view, so the adapters and dividers go on it.
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.acc_pull_list);
		listView = pullRefreshList.getRefreshableView();
		listView.setCacheColorHint(getResources().getColor(
				android.R.color.transparent));
		listView.setFooterDividersEnabled(true);
		listView.setDivider(getResources().getDrawable(R.drawable.dot_line));
		searchContent = (EditText) findViewById(R.id.edit_search);
		searchCancel = findViewById(R.id.delete_image);
		catagory1 = (ListView) findViewById(R.id.affair_open_catagory_1);
		myTv = (MyTextView) findViewById(R.id.status_my_tv);
	}

	@Override
	protected void loadXML() {
		setContentView(R.layout.accreditation_status);
		context = this;
	}

	@Override
	protected void setData() {
		// The hint tells the user that search takes a case number.
		searchContent.setHint("请输入办件编号");
		searchContent.clearFocus();
		initPullListView();
		myTv.setRightBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Only clears the search flag, so later pulls reload the category while the rows
				// on screen stay as they are.
				isSearching = false;
			}
		});
		initCatagoryList();
		setSearch();
	}

	private void initCatagoryList() {
		catagoryAdapter = new AffairsOpenCatagoryAdapter(this);
		catagory1.setAdapter(catagoryAdapter);
		catagory1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Moves the highlight off the old entry and onto the tapped one before the adapter
				// redraws.
				curCata.isSelected = false;
				curCata = catagoryAdapter.listData.get(index);
				curCata.isSelected = true;
				curSelect1 = index;
				catagoryAdapter.notifyDataSetChanged();
				// The record id becomes curType, which also forms the cache key suffix after
				// TYPE_ACC_STATUS.
				curType = catagoryAdapter.listData.get(index).getRecord_id();
				loadMore = false;
				pushPage = "1";
				// Arguments are type, page, page size and the stored update time, which
				// GetAccStatusTask passes on to netLib.getAccStatus.
				new GetAccStatusTask(context, true).execute(curType, "1", "20",
						DBUtil.getUpdateTime(context, "1", "20",
								"TYPE_ACC_STATUS" + curType));
				fenleiBtn.setText(curCata.getRecord_title());
				dismissSlider();
			}
		});
	}

	private void initPullListView() {
		adapter = new AccStatusAdapter(context);
		listView.setAdapter(adapter);
		searchAdapter = new AccStatusAdapter(this);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh() {
				// A pull-down always restarts at page 1, for search and for browsing alike.
				loadMore = false;
				if (isSearching)
				{
					page = "1";
					new SearchTask(mContext).execute(searchKey, page, "20");
				} else
				{
					pushPage = "1";
					new GetAccStatusTask(context, true).execute(curType, "1",
							"20", DBUtil.getUpdateTime(context, "1", "20",
									"TYPE_ACC_STATUS" + curType));
				}
			}

			@Override
			public void onPullUpToRefresh() {
				// Set before the haveMore check so that showListData appends the next page.
				loadMore = true;
				if (haveMore())
				{
					if (isSearching)
					{
						try
						{
							// For example, page "2" becomes "3". A parse failure skips the
							// request.
							page = (Integer.parseInt(page) + 1) + "";
							new SearchTask(mContext).execute(searchKey, page,
									"20");
						} catch (Exception e)
						{

						}
					} else
					{
						try
						{
							// If parsing fails, pushPage keeps its value and the same page is
							// asked for again.
							pushPage = (Integer.parseInt(pushPage) + 1) + "";
						} catch (Exception e)
						{
						}
						// The update time is always looked up for page "1", even when a later page
						// is requested.
						new GetAccStatusTask(context, true).execute(curType,
								pushPage, "20",
								DBUtil.getUpdateTime(context, "1", "20",
										"TYPE_ACC_STATUS" + curType));
					}

				} else
				{
					pullRefreshList.onRefreshComplete();
					showText(context, "已加载全部内容");
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private AccStatusInfo item;

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long id) {
				if (showSearchResult)
				{
					try
					{
						// Positions are shifted by one, so position 1 opens the first record of
						// the adapter.
						item = searchAdapter.getData().get(
								index - 1);
					} catch (Exception e)
					{
						// No row of the results there, so nothing opens.
						return;
					}
				} else
				{
					item = adapter.getData().get(index - 1);
				}

				Intent intent = new Intent(context,
						AccStatusDetailActivity.class);
				// The detail screen gets the record id as a string extra under "id".
				intent.putExtra("id", item.getRecord_id() + "");
				context.startActivity(intent);

			}
		});
	}

	private void setSearch() {
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				searchKey = searchContent.getText().toString();
				if (searchKey == null || searchKey.equals(""))
				{
					showText(AccreditationStatusActivity.this, "办件编号不能为空");
					return true;
				} else
				{
					loadSearch(searchKey);
					// Returns false so the editor action is not consumed after the search starts.
					return false;
				}
			}
		});
		searchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (adapter != null)
				{
					searchContent.setText("");
					searchCancel.setVisibility(View.GONE);
					// Puts back the first page of the category that was cached, or null if none
					// was ever loaded.
					adapter.addItem(cacheData == null ? null : cacheData.getRecords(), true);
					listView.setAdapter(adapter);
					isSearching = false;
					showSearchResult = false;
					// Points listData back at that page, so haveMore pages through the category
					// again.
					listData = cacheData;
				}
			}
		});
	}

	/**
	 * Loads the category tree. Its one parameter is the stored update time for the category cache.
	 */
	public class GetAccStatusCatagoryTask extends
			LanbeliaAsyncTask<String, String, AffairsOpenCatagory> {

		public GetAccStatusCatagoryTask(Activity context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected AffairsOpenCatagory doInBackground(String... params) {
			AffairsOpenCatagory result = null;
			try
			{
				result = netLib.getAccStatusCatagoryInfo(params[0]);
				if (result == null)
				{
					errorStr = getResources().getString(
							R.string.exception_server);
				} else
				{
					// Only a non-null server reply is written to the category cache.
					DBUtil.addAnnouncementCache(context, result,
							"TYPE_ACC_STATUS_CATAGORY");
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			// Any error swaps in the local copy, which may itself be null.
			if (errorStr != null)
			{
				result = netLib
						.getLocalAccStatusCata("TYPE_ACC_STATUS_CATAGORY");
			}

			catagoryData = result;
			return result;
		}

		@Override
		protected void onPostExecute(AffairsOpenCatagory result) {
			super.onPostExecute(result);
			dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			// The error is shown, but a cached result is still drawn below.
			if (errorStr != null)
			{
				showText(context, errorStr);
				if (result == null)
				{
					return;
				}
			}
			setCatagoryData();
		}
	}

	/**
	 * Puts a synthetic "全部分类" entry with id "0" at the front, matching the default curType of "0",
	 * then hands the records to the adapter.
	 */
	public void setCatagoryData() {
		if (catagoryData.getRecords() != null)
		{
			AffairsOpenCatagoryItem item = new AffairsOpenCatagoryItem();
			item.setRecord_title("全部分类");
			item.setSubRecords(new ArrayList<AffairsOpenCatagorySunItem>());
			item.setRecord_id("0");
			catagoryData.getRecords().add(0, item);
			catagoryAdapter.addItem(catagoryData.getRecords());
		}
	}

	/**
	 * Loads one page of records for a category. Its parameters are type, page, page size and
	 * update time.
	 */
	public class GetAccStatusTask extends
			LanbeliaAsyncTask<String, String, AccStatusResult> {

		public GetAccStatusTask(Activity context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected AccStatusResult doInBackground(String... params) {
			AccStatusResult result = null;
			try
			{
				result = netLib.getAccStatus(params[0], params[1], params[2],
						params[3]);
				if (result == null)
				{
					errorStr = getResources().getString(
							R.string.exception_server);
				} else if (!"1".equals(result.getResult()))
				{
					String msg = result.getError_msg();
					errorStr = PublicUtils.isEmpty(msg) ? "暂无数据" : msg;
				} else
				{
					// The page is cached with its index, size 20, total, update time and raw JSON
					// under the key for this category.
					DBUtil.addCacheJson(context, result.getPage_index() + "",
							"20", result.getTotal() + "",
							result.getUpdate_time(), result.json,
							"TYPE_ACC_STATUS" + curType);
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			if (errorStr != null)
			{
				// The fallback reads the same page number from the local cache.
				result = netLib.getLocalAccStatus(params[1], "20",
						"TYPE_ACC_STATUS" + curType);
			}

			listData = result;
			// The latest first page of the current category is kept as cacheData, whether it came
			// from the network or the local cache. Clearing the search box restores the list from
			// it.
			if ((firstFlag || !loadMore) && result != null)
			{
				firstFlag = false;
				cacheData = result;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AccStatusResult result) {
			super.onPostExecute(result);
			dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			if (errorStr != null)
			{
				showText(context, errorStr);
				// A "暂无数据" reply empties the visible list instead of leaving stale rows.
				if ("暂无数据".equals(errorStr) && adapter != null)
				{
					adapter.clearData();
				}
				if (result == null)
				{
					return;
				}
			}
			showListData();
		}
	}

	/**
	 * Makes the very first successful load become cacheData, even if it was an append.
	 */
	private boolean firstFlag = true;

	/**
	 * Draws listData. A pull-up appends its records, and any other load replaces the rows.
	 */
	public void showListData() {
		if (loadMore)
		{
			adapter.addItem(listData.getRecords(), false);
		} else
		{
			adapter.addItem(listData.getRecords(), true);
			// A search swaps the list over to searchAdapter, so a full reload sets the main
			// adapter back, and taps read it again. Appending a page only adds rows to it.
			listView.setAdapter(adapter);
			showSearchResult = false;
		}

	}

	/*
	 * 缓存政务大厅
	 */
	public void cacheToDB(AffairHallInfos affairHallInfos) {
		DBUtil.addAffairHallCache(context, affairHallInfos, "TYPE_AFFAIR_HALL");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while no list has been shown yet, so returning from the detail screen does
		// not reload.
		if (listData == null)
		{
			showDlg();
			new GetAccStatusTask(this, false).execute(curType, "1", "20",
					DBUtil.getUpdateTime(this, "1", "20", "TYPE_ACC_STATUS" + curType));
			// The category request starts only when none are held. Otherwise the dialog is closed
			// here.
			if (catagoryData == null)
			{
				new GetAccStatusCatagoryTask(this, false).execute(DBUtil
						.getUpdateTime(this, "TYPE_ACC_STATUS_CATAGORY"));
			} else
			{
				dismissDlg(2);
			}
		}
		if (adInfo == null)
		{
			showAD("23");
		}
	}

	/**
	 * Restarts at page 1, logs an analytics event for the search, then hides the keyboard.
	 */
	protected void loadSearch(String keyWord) {
		searchKey = keyWord;
		page = "1";
		MobclickAgent.onEvent(this, Constants.ZHENGWU_SEARCH, "办件状态");
		new SearchTask(mContext).execute(searchKey, page, "20");
		PublicUtils.hideSoftMethod(this);
	}

	/**
	 * Compares rows already covered with the total. For example, page 2 of size 20 with 45 records
	 * gives 40 < 45, so more remain, while page 3 gives 60, so none do. Returns false when
	 * listData is null.
	 */
	protected boolean haveMore() {
		return listData != null
				&& (listData.getPage_index() * listData.getPage_size() < listData
						.getTotal());
	}

	/**
	 * Searches by case number. Its parameters are key, page and page size.
	 */
	public class SearchTask extends
			LanbeliaAsyncTask<String, String, AccStatusResult> {

		@Override
		protected AccStatusResult doInBackground(String... params) {
			// Set before the request, so the next pulls page through the search even if this one
			// fails.
			isSearching = true;
			AccStatusResult result = null;
			try
			{
				result = netLib.searchAccStatus(params[0], params[1], params[2]);
				if (result == null)
				{
					errorStr = getResources().getString(
							R.string.exception_server);
				} else
				{
					// listData changes only on a non-null reply, and onPostExecute checks its
					// result code.
					listData = result;
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
				// A failed next page is asked for again by the next pull-up.
				if (!"1".equals(page))
					page = (Integer.parseInt(page) - 1) + "";
			}
			return result;
		}

		public SearchTask(Activity context) {
			super(context);
		}

		@Override
		protected void onPostExecute(AccStatusResult result) {
			super.onPostExecute(result);
			pullRefreshList.onRefreshComplete();
			// Set even on error, so taps keep reading searchAdapter.
			showSearchResult = true;
			if (errorStr != null)
			{
				showText(context, errorStr);
			} else
			{
				if ("1".equals(listData.getResult()))
				{
					showSearchResult = true;
					// Page 1 replaces the results and a later page is appended to them.
					searchAdapter.addItem(result.getRecords(), "1".equals(page));
					listView.setAdapter(searchAdapter);
				} else
				{
					// With no match, the main adapter is emptied and the message is shown.
					showText(AccreditationStatusActivity.this, "未找到此办件编号");
					adapter.clearData();
				}
			}
		}
	}

	/**
	 * Hides the keyboard for the window that holds the given view.
	 */
	public void collapseSoftInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onCatagoryClick(TextView tv) {
		// Asks for the categories again when none are held or the last reply was not a success.
		if (catagoryData == null || !"1".equals(catagoryData.getResult()))
		{
			new GetAccStatusCatagoryTask(this, false).execute(DBUtil
					.getUpdateTime(this, "TYPE_ACC_STATUS_CATAGORY"));
		}
		// Highlighting runs only once the adapter holds at least one entry, and the base handler
		// is then called.
		if (catagoryAdapter.listData.size() >= 1)
		{
			// When the button reads "全部分类", entry 0 is highlighted. Otherwise the index from the
			// last tap is reselected, which starts at 1.
			if ("全部分类".equals(tv.getText().toString()))
			{
				if (curCata != null)
				{
					curCata.isSelected = false;
				}
				// "全部分类" is the first entry.
				curSelect1 = 0;
				curCata = catagoryAdapter.listData.get(curSelect1);
				curCata.isSelected = true;
				catagoryAdapter.notifyDataSetChanged();
			} else
			{
				if (curCata != null)
				{
					curCata.isSelected = false;
				}
				curCata = catagoryAdapter.listData.get(curSelect1);
				curCata.isSelected = true;
				catagoryAdapter.notifyDataSetChanged();
			}
			catagoryAdapter.notifyDataSetChanged();
			super.onCatagoryClick(tv);
		}

	}

}
