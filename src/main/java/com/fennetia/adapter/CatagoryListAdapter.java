package com.fennetia.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shared by the slider's two category adapters, read by their callers as listData;
 * subclasses make the rows.
 */
public abstract class CatagoryListAdapter<T> extends BaseAdapter{
	protected Context context;
	public List<T> listData = new ArrayList<T>();

	public CatagoryListAdapter(Context context){
		this.context=context;
	}
	/**
	 * Appends; a null list changes nothing.
	 */
	public void addItem(List<T> infos){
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
}
