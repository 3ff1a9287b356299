/*
 * A list row that shows a hall item's title and its handling department. It uses the same layout
 * and view ids as AffairsOpennessView.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.AffairHallInfoItem;

/**
 * 政务大厅 Item 
 */
public class AffairsHallView extends LinearLayout{

	private Context context;
	private TextView title;
	private TextView time;
	public AffairsHallView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * 组装视图
	 */
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.affairs_openness_list_item, null);
		addView(view);
		title = (TextView) view.findViewById(R.id.affairs_open_list_item_title);
		time = (TextView) view.findViewById(R.id.affairs_open_list_item_time);
	}

	/**
	 * 放数据
	 */
	public void setData(AffairHallInfoItem data) {
		// There are no null checks, so data must be non-null; a null department shows as the text
		// "null" after the label.
		title.setText(data.getRecord_title());
		time.setText("办理部门："+data.getRecord_partment());
	}
}
