/*
 * Builds one AffairsHallView for each service-hall record in RecordsAdapter's list, and reuses a
 * recycled row when one is passed in.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennetia.bean.AffairHallInfoItem;
import com.fennetia.view.AffairsHallView;

/**
 * Rows of the service-hall list.
 */
public class AffairsHallAdapter extends RecordsAdapter<AffairHallInfoItem>{

	public AffairsHallAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled row being an AffairsHallView made here.
		AffairsHallView v = (AffairsHallView) convertView;
		if (v == null) {
			v = new AffairsHallView(context);
		}
		v.setData(getData().get(position));
		return v;
	}
}
