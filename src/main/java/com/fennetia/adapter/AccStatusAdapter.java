package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennetia.bean.AccStatusInfo;
import com.fennetia.view.AccStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the case-status list.
 */
public class AccStatusAdapter extends BaseAdapter{
	private Context context;
	private List<AccStatusInfo> data = new ArrayList<AccStatusInfo>();

	public AccStatusAdapter(Context context){
		this.context=context;
	}
	/**
	 * isnew replaces the list and otherwise appends. A null list changes nothing.
	 */
	public void addItem(List<AccStatusInfo> infos,boolean isnew){
		if(infos!=null){
			if(isnew){
				data.clear();
			}
			data.addAll(infos);
			notifyDataSetChanged();
		}
	}
	public List<AccStatusInfo> getData(){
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
		AccStatusView v = (AccStatusView) convertView;
		if (v == null) {
			v = new AccStatusView(context);
		}
		v.setData(data.get(position));
		return v;
	}
}
