/*
 * A sub-category row whose text colour marks it as selected. setData sets the colour in both
 * branches, so a reused row shows only the current state.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.AffairsOpenCatagorySunItem;

/**
 * 公务公开  分类 子项目
 */
public class AffairsOpenCatagorySubItemView extends LinearLayout{

	private Context context;
	private TextView title;
	public AffairsOpenCatagorySubItemView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * 组装视图
	 */
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.affairs_open_cata_sub_item, null);
		addView(view);
		// The same id name as in the category row view, but looked up in the sub-item layout.
		title = (TextView) findViewById(R.id.affairs_open_cata_title);
	}

	/**
	 * 放数据
	 */
	public void setData(AffairsOpenCatagorySunItem data) {
		if(data.isSelected){
			title.setTextColor(context.getResources().getColor(R.color.color_text_select));
		}else{
			title.setTextColor(context.getResources().getColor(R.color.color_text_black));
		}
		// The title is taken from getSubRecord_title, not getRecord_title as in the category row.
		title.setText(data.getSubRecord_title());
	}
}
