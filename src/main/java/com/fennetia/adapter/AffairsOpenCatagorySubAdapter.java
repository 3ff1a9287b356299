/*
 * Builds one AffairsOpenCatagorySubItemView for each entry of listData, which CatagoryListAdapter
 * fills with addItem and counts.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennetia.bean.AffairsOpenCatagorySunItem;
import com.fennetia.view.AffairsOpenCatagorySubItemView;

/**
 * Second-level categories of the slider.
 */
public class AffairsOpenCatagorySubAdapter extends CatagoryListAdapter<AffairsOpenCatagorySunItem>{

	public AffairsOpenCatagorySubAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AffairsOpenCatagorySubItemView v = (AffairsOpenCatagorySubItemView) convertView;
		if (v == null) {
			v = new AffairsOpenCatagorySubItemView(context);
		}
		// position is always below listData's size, because getCount reports that same size.
		v.setData(listData.get(position));
		return v;
	}
}
