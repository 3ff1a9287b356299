/*
 * A list row that shows a case's number, matter, status and accept time as labelled text. The
 * constructor inflates the layout, and setData fills each line only when its value is present.
 */
package com.fennetia.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.AccStatusInfo;

/**
 * 办件状态
 */
public class AccStatusView extends LinearLayout{

	private TextView bianhao;
	private TextView shixiang;
	private TextView status;
	private TextView time;
	private Context context;

	public AccStatusView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.acc_status_list_item, null);
		addView(view);
		bianhao = (TextView) view.findViewById(R.id.acc_list_item_bian_hao);
		shixiang = (TextView) view.findViewById(R.id.acc_list_item_shixiang);
		status = (TextView) view.findViewById(R.id.acc_list_item_status);
		time = (TextView) view.findViewById(R.id.acc_list_item_time);
	}

	public void setData(AccStatusInfo item) {
		
		// Null values leave the earlier text in place rather than clearing it.
		if (item.getRecord_id() != null) {
			bianhao.setText("办件编号：" + item.getRecord_id());
		}

		if (item.getRecord_title() != null) {
			shixiang.setText("申报事项：" + item.getRecord_title());
		}
		if (item.getHandel_step() != null) {
			status.setText("办理状态：" + item.getHandel_step());
		}
		if (!TextUtils.isEmpty(item.getHandleTime())) {
			// Only the first ten characters are shown, so a non-empty value shorter than ten
			// throws StringIndexOutOfBoundsException.
			time.setText("受理时间：" + item.getHandleTime().substring(0, 10));
		}
	}
}
