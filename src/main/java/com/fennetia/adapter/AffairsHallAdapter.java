package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennetia.bean.AffairHallInfoItem;
import com.fennetia.view.AffairsHallView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the service-hall list.
 */
public class AffairsHallAdapter extends BaseAdapter{
	private Context context;
	private List<AffairHallInfoItem> data = new ArrayList<AffairHallInfoItem>();

	public AffairsHallAdapter(Context context){
		this.context=context;
	}
	/**
	 * isnew replaces the list and otherwise appends. A null list changes nothing.
	 */
	public void addItem(List<AffairHallInfoItem> infos,boolean isnew){
		if(infos!=null){
			if(isnew){
				data.clear();
			}
			data.addAll(infos);
			notifyDataSetChanged();
		}
	}
	public List<AffairHallInfoItem> getData(){
		return data;
	}
	/**
	 * Does not call notifyDataSetChanged.
	 */
	public void clearData(){
		data.clear();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AffairsHallView v = (AffairsHallView) convertView;
		if (v == null) {
			v = new AffairsHallView(context);
		}
		v.setData(data.get(position));
		return v;
	}
}
