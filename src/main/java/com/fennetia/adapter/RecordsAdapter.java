package com.fennetia.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The record list shared by the list screens' adapters, AffairsOpennessAdapter's included;
 * subclasses make the rows.
 */
public abstract class RecordsAdapter<T> extends BaseAdapter{
	protected Context context;
	private List<T> data = new ArrayList<T>();

	public RecordsAdapter(Context context){
		this.context=context;
	}
	/**
	 * isnew replaces the list and otherwise appends. A null list changes nothing.
	 */
	public void addItem(List<T> infos,boolean isnew){
		if(infos!=null){
			if(isnew){
				data.clear();
			}
			data.addAll(infos);
			notifyDataSetChanged();
		}
	}
	public List<T> getData(){
		return data;
	}
	/**
	 * Empties the list and tells its view, so a list laid out again finds the count it was told.
	 */
	public void clearData(){
		data.clear();
		notifyDataSetChanged();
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
}
