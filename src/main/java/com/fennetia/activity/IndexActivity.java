/*
 * Home list of announcements with pull-to-refresh paging. Network pages are cached in the local
 * database under "SHOU_YE", and that cache is used as a fallback when a request fails. onResume
 * loads the first page once. Pulling down requests page 1 again, and pulling up requests the next
 * page while haveMore allows it. Each GetAnnouncementTask stores its result in announcement, which
 * drives both paging and showListData, while loadMore picks how the adapter takes the records.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbelia.view.pullrefreshview.PullToRefreshBase;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;
import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.adapter.IndexAnnouncementAdapter;
import com.fennetia.bean.Announcement;
import com.fennetia.db.DBUtil;
import com.fennetia.net.LanbeliaAsyncTask;

import java.io.IOException;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity {
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    /**
     * 本页面的listview对应的adapter.
     */
    private IndexAnnouncementAdapter adapter;
    public Announcement announcement;
    /**
     * Pages are numbered from 1 and sent as strings, like pageSize.
     */
    private String curIndex = "1";
    private String pageSize = "20";
    /** 是否是加载更多 */
    private boolean loadMore = true;

    @Override
    protected void loadXML() {
        setContentView(R.layout.index);
    }

    protected void getIntentData() {

    }

    @Override
    protected void initView() {
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.index_pull_list);
        listView = pullRefreshList.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.drawable.dot_line));
    }

    @Override
    protected void setData() {
        initPullRefreshList();
    }

    private void initPullRefreshList() {
        adapter = new IndexAnnouncementAdapter(this);
        listView.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
                loadMore = false;
                // The fourth argument is ignored: doInBackground computes the update time again
                // from the page and size.
                new GetAnnouncementTask(IndexActivity.this).execute("0", "1", pageSize, DBUtil.getUpdateTime(IndexActivity.this, "1", pageSize, "SHOU_YE"));
            }

            @Override
            public void onPullUpToRefresh() {
                loadMore = true;
                if (haveMore()) {
                    // Asks for the page after the last one received; for example, page_index 2
                    // gives "3".
                    new GetAnnouncementTask(IndexActivity.this).execute("0", (announcement.getPage_index() + 1) + "", pageSize, DBUtil.getUpdateTime(IndexActivity.this,
                            (announcement.getPage_index() + 1) + "", pageSize, "SHOU_YE"));
                } else {
                    pullRefreshList.onRefreshComplete();
                    showText(IndexActivity.this, "已加载全部内容");
                }
            }

        });

    }

    protected boolean haveMore() {
        // For example, page_index 2 with page_size 20 and total 45 gives 40 < 45, so there is
        // more; with total 40 there is none. With no data at all it returns false.
        return null != announcement && announcement.getPage_index() * announcement.getPage_size() < announcement.getTotal();
    }

    public class GetAnnouncementTask extends LanbeliaAsyncTask<String, String, Announcement> {

        public GetAnnouncementTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Announcement doInBackground(String... params) {
            Announcement data = null;
            try {
                // Sends the cached update time for this page and size along with the request.
                data = netLib.getAnnouncement(params[0], params[1], params[2], DBUtil.getUpdateTime(IndexActivity.this, params[1], params[2], "SHOU_YE"));
                if (data != null && "1".equals(data.getResult())) {
                    cacheToDB(data);
                } else {
                    errorStr = getResources().getString(R.string.exception_server);
                    // Falls back to the cached copy of the same page and size. errorStr stays set,
                    // so the toast still shows even if cached rows are found.
                    data = netLib.getAnnouncementLoacal("SHOU_YE", params[1], params[2]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorStr = getResources().getString(R.string.exception_net);
                data = netLib.getAnnouncementLoacal("SHOU_YE", params[1], params[2]);
            }
            // Stored even when null, so a failed load with no cache makes haveMore false and lets
            // the next onResume fetch page 1 again.
            announcement = data;
            return data;
        }

        @Override
        protected void onPostExecute(Announcement result) {
            super.onPostExecute(result);
            // Called on every result so the refresh indicator always stops, including on errors.
            pullRefreshList.onRefreshComplete();
            if (errorStr != null) {
                showText(IndexActivity.this, errorStr);
                // With an error but cached data, the list is still filled; only a null result
                // stops here.
                if (null == result) {
                    return;
                }
            }
            showListData();
        }
    }

    public void cacheToDB(Announcement announcement) {
        DBUtil.addAnnouncementCache(this, announcement, "SHOU_YE");
    }

    public void showListData() {
        if (loadMore) {
            // The flag passed to the adapter is true only after a pull-down, and false for the
            // first load and for pull-ups.
            adapter.addItem(announcement.getRecords(), false);
        } else {
            adapter.addItem(announcement.getRecords(), true);
        }



        // Set again on each load; the new listener replaces the old one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 跳转到详情
                Intent i = new Intent(IndexActivity.this, AnnouncementDetailActivity.class);
                // The clicked row position is reduced by one before indexing the adapter data, and
                // the record id goes to the detail screen as the "id" extra.
                i.putExtra("id", adapter.getData().get(position - 1).getRecord_id() + "");
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == announcement) {
            // Only three arguments are passed here, which is enough because doInBackground reads
            // just the first three.
            new GetAnnouncementTask(this).execute("0", curIndex, pageSize);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (null == adInfo) {
            showAD("22");
        }
    }

}
