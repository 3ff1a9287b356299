/*
 * A list row that shows an information item's title and publish time. Items flagged as top get an
 * image drawn in place of the last character of the title.
 */
package com.fennetia.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.AffairOpenInfoItem;

/**
 * 信息公开  Item 
 */
public class AffairsOpennessView extends LinearLayout{

	private Context context;
	private TextView title;
	private TextView time;
	public AffairsOpennessView(Context context) {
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
	public void setData(AffairOpenInfoItem data) {
		String t = data.getTitle();
		// Only the exact string "1" counts as top, and a null flag shows the plain title.
		if ("1".equals(data.getIstop())) {
			ImageSpan span = new ImageSpan(context, R.drawable.top_bg);
			SpannableString spannableString = new SpannableString(t);
			// The image replaces the last character of the title. The title must be non-empty for
			// this range.
			spannableString.setSpan(span, spannableString.length()-1,spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			title.setText(spannableString);
		} else {
			title.setText(t);
		}
		// A null datetime shows as the text "null" after the label.
		time.setText("发布时间："+data.getDatetime());
	}
}
