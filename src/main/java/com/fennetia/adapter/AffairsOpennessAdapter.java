/*
 * Shows a list of AffairOpenInfoItem rows in three kinds, chosen from each item's type.
 * getItemViewType turns the type into a zero-based view type, and getView builds or reuses the
 * matching view and fills it from the item in getData().
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fennetia.bean.AffairOpenInfoItem;
import com.fennetia.view.AffairsOpennessDutyView;
import com.fennetia.view.AffairsOpennessView;

public class AffairsOpennessAdapter extends RecordsAdapter<AffairOpenInfoItem>{
	
	public AffairsOpennessAdapter(Context context){
		super(context);
	}
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public int getItemViewType(int position) {	
		// Type 1 gives 0 (duty view), 2 gives 1 (standard view) and 3 gives 2 (blank row).
		// ListView needs a result from 0 to getViewTypeCount()-1, so item types must be 1 to 3.
		return getData().get(position).getType()-1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;
		switch(getItemViewType(position)){
		case 0:
			if (convertView == null) {
				v=new AffairsOpennessDutyView(context);
			}
			((AffairsOpennessDutyView)v).setData(getData().get(position));
			break;
		case 1:
			if (convertView == null) {
				v=new AffairsOpennessView(context);
			}
			((AffairsOpennessView)v).setData(getData().get(position));
			break;
		case 2:
			if (convertView == null) {
				v=new TextView(context);
			}
			// A blank row, full width and one pixel high; it shows no item data.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
			break;
		default:
			if (convertView == null) {
				v=new AffairsOpennessView(context);
			}
			((AffairsOpennessView)v).setData(getData().get(position));
			break;
		}
		return v;
	}


}
