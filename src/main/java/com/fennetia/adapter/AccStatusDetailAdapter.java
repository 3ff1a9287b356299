/*
 * Holds a case's steps in the public list and shows each one as an AccStatusDetailView. adItem
 * appends steps and refreshes the view. Each row also receives this adapter and its own position,
 * so that it can reach the shared list when it opens or closes.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennetia.bean.AccStatusDetail;
import com.fennetia.view.AccStatusDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a case; each row opens and closes itself through the shared list.
 */
public class AccStatusDetailAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Callers can change this list directly. getCount reads its size on every call, so such
	 * changes only appear after notifyDataSetChanged.
	 */
	public List<AccStatusDetail> list = new ArrayList<AccStatusDetail>();

	public AccStatusDetailAdapter(Context context){
		this.context=context;
	}
	/**
	 * Appends; a null list changes nothing.
	 */
	public void adItem(List<AccStatusDetail> steps){
		if(steps!=null){
			list.addAll(steps);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccStatusDetailView v = (AccStatusDetailView) convertView;
		if (v == null) {
			v = new AccStatusDetailView(context);
		}
		// The row gets both the adapter and the index, so it can find and change its own entry in
		// list and ask for a redraw.
		v.setData(list.get(position), this, position);
		return v;
	}
}
