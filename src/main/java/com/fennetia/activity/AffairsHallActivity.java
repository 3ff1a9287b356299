/*
 * An Android screen that lists service-hall affairs page by page, with a two-level category picker
 * and keyword search. When the screen resumes with nothing loaded, it starts one task for the list
 * and one for the categories. Each task asks the network first, caches good results in the
 * database, falls back to the local cache on error, and writes the shared listData or catagoryData
 * before the UI thread renders it. curType and curKind select the category and form the cache key,
 * loadMore decides between appending and replacing rows, and isSearch, page and searchKey route
 * pull-to-refresh to the search task instead.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.fennetia.adapter.AffairsHallAdapter;
import com.fennetia.adapter.AffairsOpenCatagoryAdapter;
import com.fennetia.adapter.AffairsOpenCatagorySubAdapter;
import com.fennetia.bean.AffairHallInfoItem;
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
import java.util.List;

public class AffairsHallActivity extends BaseActivity{
	
	private AffairsHallAdapter adapter;
	
	private GetAffairsHallTask affairsHallTask;
	
	private GetAffairsHallCatagoryTask affairCatagoryTask;
	
	private PullToRefreshListView pullRefreshList;
	
	/**
	 * listData holds the latest browse or search result, and paging reads its page index and
	 * total; cacheGetData keeps the latest first-page browse result so that clearing a search can
	 * restore it.
	 */
	public AffairHallInfos listData,cacheGetData;
	
	public AffairsOpenCatagory catagoryData;
	
	private ListView listView,catagory1,catagory2;

	private AffairsOpenCatagoryAdapter catagoryAdapter;
	private AffairsOpenCatagorySubAdapter catagorySubAdapter;

	private AffairsHallActivity context;
	/**
	 * 总标识变量
	 */
	protected String curType = "0";
	/**
	 * 分类标识
	 */
	private String curKind = "";
	/**
	 * 是否进行搜索
	 */
	private boolean isSearch = false;
	/**
	 * 记录当前页码
	 */
	private String page = "1";
	
	/**
	 * 标记当前点击的一级标签
	 */
	private int curSelect1 = 1;
	
	private MyTextView myTv;

	/**
	 * The selected first-level and second-level items. Their isSelected flags are flipped here so
	 * the adapters can draw the highlight.
	 */
	private AffairsOpenCatagoryItem curCata1;
	
	protected AffairsOpenCatagorySunItem curCata2;
	
	/**
	 * Stays true until the first non-null browse result has been stored in cacheGetData.
	 */
	private boolean firstFlag = true;
	
	private boolean secondFlag = true;
	
	/**
	 * When true, the next result is appended to the list; when false, it replaces the list.
	 */
	protected boolean loadMore;
	
	private String searchKey;

	@Override
	protected void loadXML() {
		setContentView(R.layout.affairs_hall);
		context = this;
	}
	
	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.affair_hall_pull_list);
		listView = pullRefreshList.getRefreshableView();
		listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		listView.setDivider(getResources().getDrawable(R.drawable.dot_line));
		catagory1 = (ListView) findViewById(R.id.affair_open_catagory_1);
		catagory2 = (ListView) findViewById(R.id.affair_open_catagory_2);
		myTv = (MyTextView) findViewById(R.id.affairs_my_tv);
	}

	@Override
	protected void setData() {
		
		initPullListView();
		
		initCatagoryList();
		
		initSearchListener();
	}

	private void initPullListView(){
		
		adapter = new AffairsHallAdapter(context);
		listView.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh() {
				// Pulling down always reloads page 1. In search mode the page counter is reset
				// too, so later pull-ups continue from page 2.
				loadMore = false;
				if(isSearch){
					page = "1";
					new SearchAfAffairsHallTask(AffairsHallActivity.this,true).execute(curType,"1","20",searchKey,curKind);
				}else{
					new GetAffairsHallTask(context,true).execute(curType,curKind,"1","20",DBUtil.getUpdateTime(context, "1","20","TYPE_AFFAIR_HALL"+curType+curKind));
				}
			}
			
			@Override
			public void onPullUpToRefresh() {
				
				loadMore = true;
				// Search paging keeps its own string counter, while browse paging asks for
				// listData's page index plus one. For example, "2" becomes "3", and page_index 2
				// requests "3".
				if(haveMore()){
					if(isSearch){
						page = ""+(Integer.parseInt(page)+1);
						new SearchAfAffairsHallTask(AffairsHallActivity.this,true).execute(curType,page,"20",searchKey,curKind);
					}else{
						new GetAffairsHallTask(context,true).execute(curType,curKind,(listData.getPage_index()+1)+"","20",DBUtil.getUpdateTime(context, (listData.getPage_index()+1)+"","20","TYPE_AFFAIR_HALL"+curType+curKind));
					}
				}else{
					pullRefreshList.onRefreshComplete();
					showText(context, "已加载全部内容");
				}
			}
		
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private AffairHallInfoItem item;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one higher than the adapter index, so one is subtracted
				// before reading the row.
				item = adapter.getData().get(position-1);
				Intent intent = new Intent(context,AffairHallDetailActivity.class);
				intent.putExtra("id", ""+item.getRecord_id());
				intent.putExtra("kind", item.getKind());
				context.startActivity(intent);
			}
		});
	}
	
	private void initCatagoryList(){
		catagoryAdapter = new AffairsOpenCatagoryAdapter(this);
		catagory1.setAdapter(catagoryAdapter);
		catagory1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Index 0 is the synthetic "全部分类" entry added in setCatagoryData and has id "0".
				// Choosing it resets the type and kind and reloads page 1 at once. curSelect1 is
				// put back to 1 so the next time the picker opens it highlights the first real
				// category.
				curCata1.isSelected = false;
				curCata1 = catagoryAdapter.listData.get(position);
				curCata1.isSelected = true;
				curSelect1 = position;
				catagoryAdapter.notifyDataSetChanged();
				if(position == 0){
					curKind = "";
					curType = "0";
					if(curCata2 != null)curCata2.isSelected = false;
					curSelect1 = 1;
					loadMore = false;
					new GetAffairsHallTask(context,true).execute(curType,curKind,"1","20",DBUtil.getUpdateTime(context, "1","20","TYPE_AFFAIR_HALL"+curType+curKind));
					dismissSlider();
					fenleiBtn.setText("全部分类");
				}
				// For any first-level choice, the second-level list is rebuilt from that item's
				// sub records. For entry 0 that list is empty.
				catagorySubAdapter.listData.clear();
				List<AffairsOpenCatagorySunItem> subRecords = catagoryAdapter.listData.get(position).getSubRecords();
				catagorySubAdapter.addItem(subRecords);
			}
		});
		
		catagorySubAdapter = new AffairsOpenCatagorySubAdapter(this);
		catagory2.setAdapter(catagorySubAdapter);
		catagory2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(curCata2!=null)curCata2.isSelected = false;
				curCata2 = catagorySubAdapter.listData.get(position);
				curCata2.isSelected = true;
				catagorySubAdapter.notifyDataSetChanged();
				
				// The list is only reloaded when a second-level item is picked. The type comes
				// from the first-level item at curSelect1 and the kind comes from the sub item, so
				// cache key "TYPE_AFFAIR_HALL"+type+kind names that pair.
				curType = catagoryAdapter.listData.get(curSelect1).getRecord_id();
				curKind = curCata2.getSubRecord_id();
				loadMore = false;
				adapter.clearData();
				new GetAffairsHallTask(context,true).execute(curType,curKind,"1","20",DBUtil.getUpdateTime(context, "1","20","TYPE_AFFAIR_HALL"+curType+curKind));
				dismissSlider();
				fenleiBtn.setText(catagorySubAdapter.listData.get(position).getSubRecord_title());
			}
		});
	}
	
	@Override
	protected void onCatagoryClick(TextView view) {
		// Opens the picker only once categories have loaded with result "1". Otherwise it fetches
		// them again. The size check makes sure index curSelect1 (1 by default) exists past the
		// synthetic entry before the last first-level choice and its sub list are highlighted
		// again.
		if(catagoryData != null && "1".equals(catagoryData.getResult())){
			if(catagoryAdapter.listData.size() > 1){
				if(curCata1 != null)curCata1.isSelected = false;
				curCata1 = catagoryAdapter.listData.get(curSelect1);
				curCata1.isSelected = true;
				catagoryAdapter.notifyDataSetChanged();
				catagorySubAdapter.listData.clear();
				catagorySubAdapter.addItem(catagoryAdapter.listData.get(curSelect1).getSubRecords());
				catagorySubAdapter.notifyDataSetChanged();
			}
			super.onCatagoryClick(view);
		}else{
			//重新请求网络数据并作缓存
			new GetAffairsHallCatagoryTask(this,true).execute(DBUtil.getUpdateTime(this, "TYPE_AFFAIR_HALL_CATAGORY"));
		}
	}
	
	private void initSearchListener(){
		((EditText) myTv.findViewById(R.id.edit_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Blank or whitespace-only input is ignored. Returning false lets the editor go on
				// with its own handling of the action.
				if(!v.getText().toString().trim().equals("")){
					loadSearch(v.getText().toString());
					PublicUtils.hideSoftMethod(AffairsHallActivity.this);
				}
				return false;
			}
		});
		
		myTv.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the search puts back the cached first-page browse result and leaves
				// search mode. listData is pointed at that result so that pull-up paging continues
				// from it.
				if(adapter != null){
					adapter.clearData();
					adapter.addItem(cacheGetData == null ? null : cacheGetData.getRecords(), true);
					listView.setAdapter(adapter);
					myTv.setEdittextEmpty();
					isSearch = false;
					listData = cacheGetData;
				}
			}
		});
	}

	/**
	 * A new search always starts at page 1, records an analytics event, and keeps the current type
	 * and kind as filters.
	 */
	private void loadSearch(String key) {
		page = "1";
		searchKey = key;
		
		MobclickAgent.onEvent(this, Constants.ZHENGWU_SEARCH, "办事大厅");
		new SearchAfAffairsHallTask(this,true).execute(curType,"1","20",searchKey,curKind);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched only when no list has loaded yet, so coming back to the screen keeps
		// what it has. Both tasks call dismissDlg(2) when they finish. If the categories are
		// already present, the same call is made here in place of the category task's.
		if(listData == null){
			showDlg();
			affairsHallTask = new GetAffairsHallTask(this,false);
			affairsHallTask.execute(curType,curKind,"1","20",DBUtil.getUpdateTime(this, "1","20","TYPE_AFFAIR_HALL"+curType+curKind));
			
			if(catagoryData == null){
				affairCatagoryTask = new GetAffairsHallCatagoryTask(this,false);
				affairCatagoryTask.execute(DBUtil.getUpdateTime(this, "TYPE_AFFAIR_HALL_CATAGORY"));	
			}else{
				dismissDlg(2);
			}
		}
		if(adInfo == null){
			showAD("23");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		affairCatagoryTask.cancel(true);
		affairsHallTask.cancel(true);
	}
	
	protected boolean haveMore(){
		// More pages exist while pages fetched times page size is below the total. For example,
		// index 2 × 20 = 40 < 45 gives true, and index 3 gives 60, which is not below 45.
		return listData != null && listData.getPage_index()*listData.getPage_size() < listData.getTotal();
	}
	
	public void showListData() {
		// The first page of a search empties the adapter first. After that, loadMore chooses
		// between appending and a full replace that also reattaches the adapter.
		if(isSearch && "1".equals(page)){
			if(adapter != null ){
				adapter.getData().clear();
			}
		}
		
		if(loadMore){
			adapter.addItem(listData.getRecords(),false);
		}else{
			adapter.clearData();
			adapter.addItem(listData.getRecords(), true);
			listView.setAdapter(adapter);
		}
	}

	public void setCatagoryData() {
		List<AffairsOpenCatagoryItem> records = catagoryData.getRecords();
		if(records != null && records.size() > 0){
			// A synthetic "all categories" entry with id "0" and no sub records is put at index 0.
			// The sub list starts with that entry's empty list.
			AffairsOpenCatagoryItem cate1 = new AffairsOpenCatagoryItem();
			cate1.setRecord_title("全部分类");
			cate1.setSubRecords(new ArrayList<AffairsOpenCatagorySunItem>());
			cate1.setRecord_id("0");
			records.add(0, cate1);
			catagoryAdapter.addItem(records);
			catagorySubAdapter.addItem(catagoryData.getRecords().get(0).getSubRecords());
		}
	}
	
	
	public class GetAffairsHallTask extends LanbeliaAsyncTask<String, String, AffairHallInfos>{

		public GetAffairsHallTask(Activity con, boolean showDialog) {
			super(con, showDialog);
		}

		@Override
		protected AffairHallInfos doInBackground(String... params) {
			AffairHallInfos hallInfos = null;
			try {
				// The parameters are type, kind, page index, page size and cache update time.
				// isSearch is cleared only once the call returns without an IOException.
				hallInfos = netLib.getAffairHallInfo(params[0],params[1],params[2],params[3],params[4]);
				isSearch = false;
				if(hallInfos == null){
					errorStr = getResources().getString(R.string.exception_server);
				}else{
					if(!"1".equals(hallInfos.getResult())){
						String error_msg = hallInfos.getError_msg();
						errorStr = PublicUtils.isEmpty(error_msg)?"暂无数据":error_msg;
					}else{
						DBUtil.addAffairHallCache(context, hallInfos, "TYPE_AFFAIR_HALL"+curType+curKind);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			
			// On any error, the locally cached page for the same key and page index is loaded
			// instead. An error message can therefore still come with data to show.
			if(errorStr != null){
				hallInfos = netLib.getLocalAffairHallinfo(mContext, "TYPE_AFFAIR_HALL"+curType+curKind, params[2], "20");
			}
			listData = hallInfos;
			
			// The latest first page of the current category is kept in cacheGetData. Clearing the
			// search restores the list from it.
			if((firstFlag || !loadMore) && hallInfos != null){
				cacheGetData = hallInfos;
				firstFlag = false;
			}
			return hallInfos;
		}
		
		@Override
		protected void onPostExecute(AffairHallInfos result) {
			super.onPostExecute(result);
			dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			// The error is always shown. The list is kept unchanged only when there is no result
			// at all, so cached data is still rendered under the message.
			if(errorStr != null){
				showText(context, errorStr);
				if(result == null) return;
			}

			showListData();
		}
	}
	
	public class SearchAfAffairsHallTask extends LanbeliaAsyncTask<String, String, AffairHallInfos>{

		public SearchAfAffairsHallTask(Activity con, boolean showDialog) {
			super(con, showDialog);
		}

		@Override
		protected AffairHallInfos doInBackground(String... params) {
			AffairHallInfos hallInfos = null;
			try {
				// The parameters are type, page, page size, keyword and kind. Unlike browsing,
				// search results are neither cached nor replaced from the cache on error.
				hallInfos = netLib.searchAffairHallInfo(params[0],params[1],params[2],params[3],params[4]);
				if(hallInfos == null){
					errorStr = getResources().getString(R.string.exception_server);
				}else{
					if(!"1".equals(hallInfos.getResult())){
						String error_msg = hallInfos.getError_msg();
						errorStr = PublicUtils.isEmpty(error_msg)?"暂无数据":error_msg;
					}
				}
				isSearch = true;
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			listData = hallInfos;
			return hallInfos;
		}
		@Override
		protected void onPostExecute(AffairHallInfos result) {
			super.onPostExecute(result);
			dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			if(errorStr != null){
				showText(context, errorStr);
				if(result == null) return;
			}
			showListData();
		}
	}
	
	public class GetAffairsHallCatagoryTask extends LanbeliaAsyncTask<String, String, AffairsOpenCatagory>{

		public GetAffairsHallCatagoryTask(Activity con, boolean showDialog) {
			super(con, showDialog);
		}

		@Override
		protected AffairsOpenCatagory doInBackground(String... params) {
			AffairsOpenCatagory categoryinfo = null;
			try {
				categoryinfo = netLib.getAffaiHallCatagoryInfo(params[0]);
				// Any missing or non-"1" result counts as a server error. Only good results are
				// stored under the category cache key, which is also what the fallback reads from.
				if(categoryinfo != null && "1".equals(categoryinfo.getResult())){
					DBUtil.addAnnouncementCache(context, categoryinfo,"TYPE_AFFAIR_HALL_CATAGORY");
				}else{
					errorStr = getResources().getString(R.string.exception_server);
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			
			if(errorStr != null){
				categoryinfo = netLib.getLocalHallCatagroy("TYPE_AFFAIR_HALL_CATAGORY");
			}
			catagoryData = categoryinfo;
			return categoryinfo;
		}
		
		@Override
		protected void onPostExecute(AffairsOpenCatagory result) {
			super.onPostExecute(result);
			
			dismissDlg(2);
			pullRefreshList.onRefreshComplete();
			
			// As with the list tasks, the categories are shown unless the network and the cache
			// both gave nothing.
			if(errorStr != null){
				showText(context, errorStr);
				if(result == null) return;
			}
			
			setCatagoryData();
		}
	}

}
