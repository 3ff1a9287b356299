/*
 * Shows a leader's detail page: a header view with title, photo and resume text sits on top of a
 * web view that renders the leader's HTML introduction. getIntentData reads the leader id, and
 * loadXML and initView set the layout and wire the header into the web view. setData starts
 * GetLeaderDetailTask, which fetches the leader in the background and stores a successful result
 * in leaderInfo. Its onPostExecute then either shows the error text or fills the header and loads
 * the HTML, using the views bound in initView.
 */
package com.fennetia.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.bean.DutyInfo;
import com.fennetia.bean.LeaderDetailInfo;
import com.fennetia.net.LanbeliaAsyncTask;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.ImageTextView;
import com.fennetia.view.WebViewWithTitle;

import java.io.IOException;

/**
 * 领导主页
 */
public class AffairOpenLeaderDetailActivity extends BaseActivity {

	private String id;
	private WebViewWithTitle webView;
	private View titleView;
	private TextView title;
	private ImageView titleImg;
	private ImageTextView titleResume;
	
	/**
	 * Written by the background task only when the server returns result 1; read afterwards on the
	 * UI thread.
	 */
	public LeaderDetailInfo leaderInfo;

	@Override
	protected void getIntentData() {
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		// Inflated without a parent, so it can be handed to the web view as its header through
		// setTitle.
		titleView = LayoutInflater.from(AffairOpenLeaderDetailActivity.this).inflate(R.layout.affair_open_header_title, null);
		webView = (WebViewWithTitle) findViewById(R.id.open_detail_webview);
		webView.setTitle(titleView);
		title = (TextView)titleView.findViewById(R.id.affair_open_detail_title);
		titleImg = (ImageView)titleView.findViewById(R.id.affair_open_detail_img);
		titleResume = (ImageTextView)titleView.findViewById(R.id.affair_open_detail_title_jianli);
		webView.requestLayout();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	protected void loadXML() {
		setContentView(R.layout.affair_open_leader_detail);
	}
	
	@Override
	protected void setData() {
		initWebView();
		new GetLeaderDetailTask(mContext).execute(id);
	}

	private void initWebView() {

	}
	
	public class GetLeaderDetailTask extends LanbeliaAsyncTask<String, String, LeaderDetailInfo> {

		public GetLeaderDetailTask(Activity activity) {
			super(activity);
		}

		@Override
		protected LeaderDetailInfo doInBackground(String... arg0) {
			LeaderDetailInfo leaderDetailInfo = null;
			try {
				leaderDetailInfo = netLib.getLeaderInfo(arg0[0]);
				// A null response or any result other than 1 counts as a server error, and
				// leaderInfo is left unchanged.
				if (leaderDetailInfo != null && leaderDetailInfo.getResult() == 1) {
					leaderInfo = leaderDetailInfo;
				} else {
					errorStr = getResources().getString(R.string.exception_server);
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = getResources().getString(R.string.exception_net);
			}
			return leaderDetailInfo;
		}

		@Override
		protected void onPostExecute(LeaderDetailInfo result) {
			super.onPostExecute(result);
			
			// errorStr is set only on failure, so the else branch runs with leaderInfo already
			// filled.
			if (errorStr != null) { // 请求异常
				showText(AffairOpenLeaderDetailActivity.this, errorStr);
			} else {
				DutyInfo duty_info = leaderInfo.getDuty_info();
				title.setText(duty_info.getDuty_type() + "    " + duty_info.getName());
				imageLoader.displayImage(duty_info.getPhoto_url(), titleImg);
				titleResume.setText(duty_info.getResume());
				// Sizes the resume view to the height its text needs at the current measured
				// width.
				int height = titleResume.getTextHeight(titleResume.getMeasuredWidth());
				titleResume.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				setWebView();
			}
		}
		
		public void setWebView() {
			String intr = leaderInfo.getDuty_info().getIntroduction();
			if (intr != null) {
				// Rewrites inline background colours so the introduction matches the page
				// background, e.g. "BACKGROUND:rgb(255,255,255)" becomes "BACKGROUND :
				// rgb(242,241,239)". The match is case-sensitive.
				String s = intr.replaceAll("BACKGROUND\\s*:\\s*rgb\\([^\\)]*\\)", "BACKGROUND : rgb(242,241,239)");
				// Wraps the text in a full page with a viewport, text colour, 150% line height and
				// a six-space indent, falling back to the raw introduction when the rewritten
				// string is empty.
				String url = "<!DOCTYPE HTML><html><head><meta http-equiv=\"ConteOnt-Type\" content=\"text/html; charset=utf-8\"><meta content=\"width=device-width; initial-scale=1; minimum-scale=1.0; maximum-scale=2.0\" name=\"viewport\" /></head><body color='#414141' bgcolor='#F2F1EF'><div style=\"line-height:150%\">&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + 
						 (PublicUtils.isEmpty(s) ? intr : s) + "</div></body></html>";
				webView.loadDataWithBaseURL("", url, "text/html", "utf-8", "");
			}

		}
		
		/**
		 * Converts full-width characters to half-width: the ideographic space 12288 becomes 32,
		 * and codes 65281–65374 shift down by 65248, e.g. 'Ａ' (65313) becomes 'A' (65).
		 */
		public String ToDBC(String input) {
			char[] c = input.toCharArray();   
	        for (int i = 0; i < c.length; i++) {   
	            if (c[i] == 12288) {   
	                c[i] = (char) 32;   
	                continue;   
	            } 
	            if (c[i]> 65280&& c[i]< 65375)   
	               c[i] = (char) (c[i] - 65248);   
	        }   
	        return new String(c);
		}
	}
}
