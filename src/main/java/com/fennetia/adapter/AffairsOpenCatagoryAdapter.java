package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennetia.bean.AffairsOpenCatagoryItem;
import com.fennetia.view.AffairsOpenCatagoryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * First-level categories of the slider.
 */
public class AffairsOpenCatagoryAdapter extends BaseAdapter{
	private Context context;
	public List<AffairsOpenCatagoryItem> listData = new ArrayList<AffairsOpenCatagoryItem>();

	public AffairsOpenCatagoryAdapter(Context context){
		this.context=context;
	}
	/**
	 * Appends; a null list changes nothing.
	 */
	public void addItem(List<AffairsOpenCatagoryItem> infos){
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
		AffairsOpenCatagoryItemView v = (AffairsOpenCatagoryItemView) convertView;
		if (v == null) {
			v = new AffairsOpenCatagoryItemView(context);
		}
		v.setData(listData.get(position));
		return v;
	}
}
