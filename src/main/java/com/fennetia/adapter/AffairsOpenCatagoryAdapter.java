/*
 * Builds one AffairsOpenCatagoryItemView for each entry of listData, which CatagoryListAdapter
 * fills with addItem and counts.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennetia.bean.AffairsOpenCatagoryItem;
import com.fennetia.view.AffairsOpenCatagoryItemView;

/**
 * First-level categories of the slider.
 */
public class AffairsOpenCatagoryAdapter extends CatagoryListAdapter<AffairsOpenCatagoryItem>{

	public AffairsOpenCatagoryAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AffairsOpenCatagoryItemView v = (AffairsOpenCatagoryItemView) convertView;
		if (v == null) {
			v = new AffairsOpenCatagoryItemView(context);
		}
		// position is always below listData's size, because getCount reports that same size.
		v.setData(listData.get(position));
		return v;
	}
}
