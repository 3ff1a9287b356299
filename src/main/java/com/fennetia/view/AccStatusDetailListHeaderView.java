/*
 * A header view that shows one AccStatusDetailResult as labelled text lines. The constructor
 * inflates the layout and looks up the text views, and setData then fills them. Each field that is
 * null has its line hidden with GONE. The promise period is rewritten into a standard form before
 * it is shown.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.AccStatusDetailResult;
import com.fennetia.utile.PublicUtils;

public class AccStatusDetailListHeaderView extends LinearLayout{

	private Context context;
	private TextView num;
	private TextView title;
	private TextView window;
	private TextView handleTime;
	private TextView promiseDay;
	private TextView endTime;
	private TextView handleStatus;
	
	public AccStatusDetailListHeaderView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		// Inflated without a parent and then added as the only child of this LinearLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.acc_status_detail_list_header, null);
		addView(view);
		num = (TextView) view.findViewById(R.id.acc_status_detail_item_record_num);
		title = (TextView) view.findViewById(R.id.acc_status_detail_item_record_title);
		window = (TextView) view.findViewById(R.id.acc_status_detail_item_window);
		handleTime = (TextView) view.findViewById(R.id.acc_status_detail_item_handleTime);
		promiseDay = (TextView) view.findViewById(R.id.acc_status_detail_item_promiseDays);
		endTime = (TextView) view.findViewById(R.id.acc_status_detail_item_endTime);
		handleStatus = (TextView) view.findViewById(R.id.acc_status_detail_item_handleStatus);
	}

	/**
	 * result must be non-null. Only the GONE branches change visibility, so a line hidden here is
	 * not shown again by a later call.
	 */
	public void setData(AccStatusDetailResult result) {
		if (result.getRecord_num() != null) {
			num.setText("办件编号："+ result.getRecord_num());
		} else {
			num.setVisibility(View.GONE);
		}
		if (result.getRecord_title() != null) {
			title.setText("申报事项："+ result.getRecord_title());
		} else {
			title.setVisibility(View.GONE);
		}
		if (result.getWindow() != null) {
			window.setText("受理窗口："+ result.getWindow());
		} else {
			window.setVisibility(View.GONE);
		}
		if (result.getHandleTime() != null) {
			// The time strings pass through PublicUtils.subString before they are shown.
			handleTime.setText("受理时间："+ PublicUtils.subString(result.getHandleTime()));
		} else {
			handleTime.setVisibility(View.GONE);
		}
		if (result.getPromiseDays() != null) {
			String promissDay = result.getPromiseDays();
			// "0天" and "即时办理天" both become "即办". A value without "天" gets it appended, so "5"
			// becomes "5天". Any other value is kept as it is.
			if (promissDay.equals("0天")) {
				promissDay = "即办";
			} else if (promissDay.equals("即时办理天")) {
				promissDay = "即办";
			} else if (!promissDay.contains("天")) {
				promissDay +="天";
			}
			promiseDay.setText("承诺期限："+ promissDay);
		} else {
			promiseDay.setVisibility(View.GONE);
		}
		if (result.getEndTime() != null) {
			endTime.setText("办结时间："+ PublicUtils.subString(result.getEndTime()));
		} else {
			endTime.setVisibility(View.GONE);
		}
		if (result.getHandleStatus() != null) {
			// The status also goes through PublicUtils.subString, like the time fields.
			handleStatus.setText("办理状态："+ PublicUtils.subString(result.getHandleStatus()));
		} else {
			handleStatus.setVisibility(View.GONE);
		}
	}
}
