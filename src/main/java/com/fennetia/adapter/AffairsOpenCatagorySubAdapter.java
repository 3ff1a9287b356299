package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennetia.bean.AffairsOpenCatagorySunItem;
import com.fennetia.view.AffairsOpenCatagorySubItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Second-level categories of the slider.
 */
public class AffairsOpenCatagorySubAdapter extends BaseAdapter{
	private Context context;
	public List<AffairsOpenCatagorySunItem> listData = new ArrayList<AffairsOpenCatagorySunItem>();

	public AffairsOpenCatagorySubAdapter(Context context){
		this.context=context;
	}
	/**
	 * Appends; a null list changes nothing.
	 */
	public void addItem(List<AffairsOpenCatagorySunItem> infos){
		if(infos!=null){
			listData.addAll(infos);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AffairsOpenCatagorySubItemView v = (AffairsOpenCatagorySubItemView) convertView;
		if (v == null) {
			v = new AffairsOpenCatagorySubItemView(context);
		}
		v.setData(listData.get(position));
		return v;
	}
}
