/*
 * Shows one published-information record, fetched by the id passed in the intent. The record's
 * metadata goes into a header view above a web view, and its HTML body goes into the web view.
 * onResume starts GetAnnDetailTask only while annDetail is null. The background step keeps a
 * successful response in annDetail. onPostExecute then fills the header through showTitlePart and
 * addShow, loads the body with setWebView, and marks the id as read in the local database. If the
 * task set errorStr, only a toast is shown and nothing is filled.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.bean.AnnouncementDetail;
import com.fennetia.db.DBUtil;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.WebViewWithTitle;

import java.io.IOException;

/**
 * 信息公开详情
 */
public class AnnouncementDetailActivity extends BaseActivity {
    private WebViewWithTitle webView;

    /**
     * Stays null until a response with result "1" arrives; onResume treats null as "not loaded
     * yet". It is written on the background thread in doInBackground and read on the main thread
     * after onPostExecute.
     */
    public AnnouncementDetail annDetail;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;
    private TextView title6;
    private TextView title7;
    private TextView content1;
    private TextView content2;
    private TextView content3;
    private TextView content4;
    private TextView content5;
    private TextView content6;
    private TextView content7;
    /**
     * Inflated header holding the seven title/content pairs. It is handed to the web view wrapper
     * instead of being part of the activity layout, so all header text lives here.
     */
    private View titleView;

    @Override
    protected void loadXML() {
        setContentView(R.layout.announcement_detail);
    }

    /**
     * Fills the next unused slot in call order, because curNum counts the calls: the first call
     * uses pair 1, the third uses pair 3. An eighth or later call still increments curNum but
     * matches no case, so nothing more is shown.
     */
    private void addShow(String title, String content) {
        curNum++;
        switch (curNum) {
            case 1:
                title1.setVisibility(View.VISIBLE);
                title1.setText(title);
                content1.setText(content);
                content1.setVisibility(View.VISIBLE);
                break;
            case 2:
                title2.setVisibility(View.VISIBLE);
                title2.setText(title);
                content2.setText(content);
                content2.setVisibility(View.VISIBLE);
                break;
            case 3:
                title3.setVisibility(View.VISIBLE);
                title3.setText(title);
                content3.setText(content);
                content3.setVisibility(View.VISIBLE);
                break;
            case 4:
                title4.setVisibility(View.VISIBLE);
                title4.setText(title);
                content4.setText(content);
                content4.setVisibility(View.VISIBLE);
                break;
            case 5:
                title5.setVisibility(View.VISIBLE);
                title5.setText(title);
                content5.setText(content);
                content5.setVisibility(View.VISIBLE);
                break;
            case 6:
                title6.setVisibility(View.VISIBLE);
                title6.setText(title);
                content6.setText(content);
                content6.setVisibility(View.VISIBLE);
                break;
            case 7:
                title7.setVisibility(View.VISIBLE);
                title7.setText(title);
                content7.setText(content);
                content7.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void initView() {
        webView = (WebViewWithTitle) findViewById(R.id.ann_detail_webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        titleView = LayoutInflater.from(this).inflate(R.layout.ann_detail_title, null);
        title1 = (TextView) titleView.findViewById(R.id.ann_detail_title_1);
        title2 = (TextView) titleView.findViewById(R.id.ann_detail_title_2);
        title3 = (TextView) titleView.findViewById(R.id.ann_detail_title_3);
        title4 = (TextView) titleView.findViewById(R.id.ann_detail_title_4);
        title5 = (TextView) titleView.findViewById(R.id.ann_detail_title_5);
        title6 = (TextView) titleView.findViewById(R.id.ann_detail_title_6);
        title7 = (TextView) titleView.findViewById(R.id.ann_detail_title_7);
        content1 = (TextView) titleView.findViewById(R.id.ann_detail_1);
        content2 = (TextView) titleView.findViewById(R.id.ann_detail_2);
        content3 = (TextView) titleView.findViewById(R.id.ann_detail_3);
        content4 = (TextView) titleView.findViewById(R.id.ann_detail_4);
        content5 = (TextView) titleView.findViewById(R.id.ann_detail_5);
        content6 = (TextView) titleView.findViewById(R.id.ann_detail_6);
        content7 = (TextView) titleView.findViewById(R.id.ann_detail_7);

        // Attaches the header to the web view wrapper; later addShow calls write into this same
        // view.
        webView.setTitle(titleView);
    }

    @Override
    protected void getIntentData() {
        // getStringExtra returns null when the extra is absent, so this can replace the "" default
        // with null.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipping the fetch once data exists stops a new request each time the screen resumes,
        // for example after returning from another screen.
        if (null == annDetail) {
            new GetAnnDetailTask(this).execute(id);
        }
    }

    /**
     * 显示设置webView
     */
    public void setWebView() {
        // Needs annDetail to be non-null; it is called only from onPostExecute after a successful
        // fetch.
        String html = annDetail.getRecord_content();
        Log.e("EEE", "html ------ " + html);
        if (html != null) {
            // 将网页背景设为灰色
            String bg = html;
            // Matches the uppercase form only, with any spacing, so "BACKGROUND:rgb(255,255,255)"
            // becomes "BACKGROUND : rgb(242,241,239)". That value is the same colour as the body
            // bgcolor #F2F1EF (F2=242, F1=241, EF=239).
            String p = "BACKGROUND\\s*:\\s*rgb\\([^\\)]*\\)";
            bg = bg.replaceAll(p, "BACKGROUND : rgb(242,241,239)");
            // Wraps the fragment in a full HTML page with a viewport limited to 1x–2x zoom. bg is
            // empty only when html itself was empty, so the original is used only in that case.
            html = "<!DOCTYPE HTML><html><head><meta http-equiv=\"ConteOnt-Type\" content=\"text/html; charset=utf-8\">"
                    + "<meta content=\"width=device-width; initial-scale=1; minimum-scale=1.0; maximum-scale=2.0\" name=\"viewport\" />"
                    + "</head><body color='#414141' bgcolor='#F2F1EF'>" + (PublicUtils.isEmpty(bg) ? html : bg) + "</body></html>";
            // 将相对路径的Upload链接改为绝对地址
            html = html.replaceAll("href=\"[^\"]*/Upload", "href=\"http://www.ks.gov.cn/Upload");
            // The base URL passed is empty, so relative links are not resolved against a site;
            // that is why the Upload hrefs are made absolute just before this call.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            WebSettings setting = webView.getWebView().getSettings();
            setting.setJavaScriptEnabled(true);
        }

    }

    /**
     * id comes from the intent and is used for both the fetch and the read mark; curNum is the
     * count of header slots used so far by addShow.
     */
    private String id = "";
    private int curNum = 0;

    /**
     * 显示标题部分
     */
    public void showTitlePart() {
        // Fields are added in this fixed order and empty ones are skipped, so the slots close up.
        // For example, with no publishing body, the category lands in slot 2.
        if (!PublicUtils.isEmpty(annDetail.getRecord_date())) {
            addShow("发布时间：", annDetail.getRecord_date());
        }
        if (!PublicUtils.isEmpty(annDetail.getRecord_gov())) {
            addShow("发布机构：", annDetail.getRecord_gov());
        }
        if (!PublicUtils.isEmpty(annDetail.getRecord_sort())) {
            addShow("信息分类：", annDetail.getRecord_sort());
        }
        if (!PublicUtils.isEmpty(annDetail.getRecord_num())) {
            addShow("文件编号：", annDetail.getRecord_num());
        }
        if (!PublicUtils.isEmpty(annDetail.getRecord_key())) {
            addShow("关键词：", annDetail.getRecord_key());
        }
        if (!PublicUtils.isEmpty(annDetail.getRecord_summary())) {
            addShow("内容概述：", annDetail.getRecord_summary());
        }
        if (!PublicUtils.isEmpty(annDetail.getRecord_title())) {
            addShow("信息名称：", annDetail.getRecord_title());
        }
    }

    public class GetAnnDetailTask extends LanbeliaAsyncTask<String, String, AnnouncementDetail> {

        public GetAnnDetailTask(Activity activity) {
            super(activity);
        }

        @Override
        protected AnnouncementDetail doInBackground(String... params) {
            AnnouncementDetail data = null;
            try {
                data = netLib.getAnnDetail(params[0]);
                // The server signals success with result "1". A null response or any other value
                // becomes a server error, and annDetail stays null, so the next onResume asks
                // again.
                if (data != null && "1".equals(data.getResult())) {
                    annDetail = data;
                } else {
                    errorStr = getResources().getString(R.string.exception_server);
                }
            } catch (IOException e) {
                e.printStackTrace();
                errorStr = getResources().getString(R.string.exception_net);
            }

            // The data is returned even when its result is not "1"; onPostExecute decides by
            // errorStr, not by this value.
            return data;
        }

        @Override
        protected void onPostExecute(AnnouncementDetail result) {
            super.onPostExecute(result);
            if (errorStr != null) {
                showText(AnnouncementDetailActivity.this, errorStr);
            } else {
                showTitlePart();
                setWebView();
                // 更新本地数据库
                DBUtil.haveRead(mContext, id);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.setCancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出时回收图片
            recycleImage();
        }
        // Still passes the key on, so the normal back handling runs after the images are recycled.
        return super.onKeyDown(keyCode, event);
    }
}
