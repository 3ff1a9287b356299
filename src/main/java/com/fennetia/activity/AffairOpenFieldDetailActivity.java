/*
 * Shows the detail of one information-disclosure record. A background task started in setData
 * fetches it by the id from the intent. The result fills label/value rows in a header view and
 * loads the record's HTML body into a WebViewWithTitle. The header is inflated and handed to the
 * web view in initView, before any data exists, and its rows are filled later from onPostExecute.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.bean.AnnouncementDetail;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.WebViewWithTitle;

import java.io.IOException;

/**
 * 信息公开详情
 * 
 */
public class AffairOpenFieldDetailActivity extends BaseActivity {

	public AnnouncementDetail annDetail;
	private TextView title1,title2,title3,title4,title5,title6,title7;
	private TextView content1,content2,content3,content4,content5,content6,content7;
	private WebViewWithTitle webView;
	private View titleView;
	/**
	 * Count of rows filled so far. addShow increments it before choosing a slot, so the first row
	 * goes to slot 1.
	 */
	private int curNum = 0;
	private String id;

	/**
	 * Fills the next of seven label/value slots. showTitlePart makes at most seven calls, in the
	 * order date, agency, category, number, keywords, summary, title, so the fields present pack
	 * into the top slots with no gaps.
	 */
	private void addShow(String title, String content) {
		curNum++;
		switch (curNum) {
		case 1:
			title1.setVisibility(View.VISIBLE);
			content1.setVisibility(View.VISIBLE);
			title1.setText(title);
			content1.setText(content);
			break;
		case 2:
			title2.setVisibility(View.VISIBLE);
			content2.setVisibility(View.VISIBLE);
			title2.setText(title);
			content2.setText(content);
			break;
		case 3:
			title3.setVisibility(View.VISIBLE);
			content3.setVisibility(View.VISIBLE);
			title3.setText(title);
			content3.setText(content);
			break;
		case 4:
			title4.setVisibility(View.VISIBLE);
			content4.setVisibility(View.VISIBLE);
			title4.setText(title);
			content4.setText(content);
			break;
		case 5:
			title5.setVisibility(View.VISIBLE);
			content5.setVisibility(View.VISIBLE);
			title5.setText(title);
			content5.setText(content);
			break;
		case 6:
			title6.setVisibility(View.VISIBLE);
			content6.setVisibility(View.VISIBLE);
			title6.setText(title);
			content6.setText(content);
			break;
		case 7:
			title7.setVisibility(View.VISIBLE);
			content7.setVisibility(View.VISIBLE);
			title7.setText(title);
			content7.setText(content);
			break;
		}
	}

	@Override
	protected void getIntentData() {
		// getStringExtra gives null when the extra is missing; the value is passed to the request
		// unchanged.
		id = getIntent().getStringExtra("id");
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
		// The header is handed to the web view while still empty; its rows are filled later by
		// showTitlePart.
		webView.setTitle(titleView); // 将题目布局放入webView里
	}

	@Override
	protected void loadXML() {
		this.setContentView(R.layout.affair_open_file_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setData() {
		// 获取信息公开的详情
		new GetAnnDetailTask(mContext).execute(id);
	}

	/**
	 * 设置WebView的内容
	 */
	public void setWebView() {
		// A null body leaves the web view unloaded.
		String data = annDetail.getRecord_content();
		if (data != null) {
			String bacr = "BACKGROUND : rgb(242,241,239)"; // 统一背景色
			// Rewrites every inline "BACKGROUND : rgb(...)" with any spacing to one color,
			// matching the body's bgcolor #F2F1EF. The match is case-sensitive, so a lowercase
			// "background" is left alone. Example: "BACKGROUND:rgb(255,255,255)" becomes
			// "BACKGROUND : rgb(242,241,239)".
			String reg = "BACKGROUND\\s*:\\s*rgb\\([^\\)]*\\)";
			data = data.replaceAll(reg, bacr);
			// WebView里面的内容
			String content = "<!DOCTYPE HTML>" + "<html>" + "<head>"
					+ "<meta http-equiv=\"Content-Type\" "
					+ "content=\"text/html; charset=utf-8\">"
					+ "<meta content=\"width=device-width; initial-scale=1; "
					+ "minimum-scale=1.0; maximum-scale=2.0\" "
					+ "name=\"viewport\" />" + "</head>"
					+ "<body color='#414141' bgcolor='#F2F1EF'>"
					+ (PublicUtils.isEmpty(data) ? data : data.replaceAll("href=\"[^\"]*/Upload_zwgk", "href=\"http://www.gov-portal.example/Upload_zwgk"))
					+ "</body>" + "</html>";

			// The base URL is empty, so relative links have nothing to resolve against. For that
			// reason, any href whose path runs up to /Upload_zwgk was made absolute while building
			// content, and an empty body skips that rewrite.
			webView.loadDataWithBaseURL("", content, "text/html",
					"utf-8", "");
		}
	}

	/**
	 * 显示公告详情布局内容
	 */
	public void showTitlePart() {
		if (!PublicUtils.isEmpty(annDetail.getRecord_date())) {
			addShow("发布时间：", annDetail.getRecord_date());
		}
		if (!PublicUtils.isEmpty(annDetail.getRecord_gov())) {
			addShow("发布机构：", annDetail.getRecord_gov());
		}
		if (!PublicUtils.isEmpty(annDetail.getRecord_sort())) {
			addShow("信息分类：", annDetail.getRecord_sort()); // 信息分类不需处理
		}
		if (!PublicUtils.isEmpty(annDetail.getRecord_num())) {
			addShow("文件编号：", annDetail.getRecord_num()); // 文件编号不需处理
		}
		if (!PublicUtils.isEmpty(annDetail.getRecord_key())) {
			addShow("关键词：", annDetail.getRecord_key()); // 关键词不需处理
		}
		if (!PublicUtils.isEmpty(annDetail.getRecord_summary())) {
			addShow("内容概述：", annDetail.getRecord_summary()); // 内容概述不需处理
		}
		if (!PublicUtils.isEmpty(annDetail.getRecord_title())) {
			addShow("信息名称：", annDetail.getRecord_title());
		}
	}

	/**
	 * 获取信息公开详情
	 * 
	 */
	public class GetAnnDetailTask extends
			LanbeliaAsyncTask<String, String, AnnouncementDetail> {

		public GetAnnDetailTask(Activity context) {
			super(context);
		}

		@Override
		protected AnnouncementDetail doInBackground(String... params) {
			AnnouncementDetail result = null;
			try {
				result = netLib.getAffairOpenDtail(params[0]);
				if (result != null && "1".equals(result.getResult())) {
					annDetail = result;
				} else {
					errorStr = AffairOpenFieldDetailActivity.this.getResources().getString(R.string.exception_server);
				}
			} catch (IOException e) {
				// 查询失败
				e.printStackTrace();
				errorStr = AffairOpenFieldDetailActivity.this.getResources().getString(R.string.exception_net);
			}
			return result;
		}

		@Override
		protected void onPostExecute(AnnouncementDetail result) {
			super.onPostExecute(result);
			// With no error, the header rows are filled first and the HTML body is loaded after
			// them.
			if (errorStr != null) {
				showText(AffairOpenFieldDetailActivity.this, errorStr);
			} else {
				showTitlePart();
				setWebView();
			}
		}

	}

}
