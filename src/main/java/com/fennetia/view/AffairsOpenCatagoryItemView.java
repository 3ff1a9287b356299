/*
 * A category row whose background marks it as selected. setData sets the background in both
 * branches, so a reused row never keeps the old highlight.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.AffairsOpenCatagoryItem;

/**
 * 公务公开  分类项目
 */
public class AffairsOpenCatagoryItemView extends LinearLayout{

	private Context context;
	private TextView title;
	public AffairsOpenCatagoryItemView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * 组装视图
	 */
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.affairs_open_cata_item, null);
		addView(view);
		// Found through this view's own findViewById, which searches the child that was just
		// added.
		title = (TextView) findViewById(R.id.affairs_open_cata_title);
	}

	/**
	 * 放数据
	 */
	public void setData(AffairsOpenCatagoryItem data) {
		if(data.isSelected){
			// Resources.getColor(int) is deprecated on newer API levels but still resolves the
			// colour.
			setBackgroundColor(context.getResources().getColor(R.color.item_select));
		}else{
			setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
		title.setText(data.getRecord_title());
	}
}
