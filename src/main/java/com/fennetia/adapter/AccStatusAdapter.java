/*
 * Builds one AccStatusView for each case-status record in RecordsAdapter's list, and reuses a
 * recycled row when the list passes one in.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennetia.bean.AccStatusInfo;
import com.fennetia.view.AccStatusView;

/**
 * Rows of the case-status list.
 */
public class AccStatusAdapter extends RecordsAdapter<AccStatusInfo>{

	public AccStatusAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled row being an AccStatusView made here.
		AccStatusView v = (AccStatusView) convertView;
		if (v == null) {
			v = new AccStatusView(context);
		}
		v.setData(getData().get(position));
		return v;
	}
}
