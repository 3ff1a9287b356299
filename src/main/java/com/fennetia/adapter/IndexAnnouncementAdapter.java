/*
 * Fills the index_list_item layout for each announcement in RecordsAdapter's list. The star's
 * visibility comes from DBUtil's read record, which is checked again each time a row is bound.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.Announcement.AnnouncementItem;
import com.fennetia.db.DBUtil;

/**
 * Announcement rows: title, date, and a star while the announcement is unread.
 */
public class IndexAnnouncementAdapter extends RecordsAdapter<AnnouncementItem>{

	public IndexAnnouncementAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Inflated with no parent, so the list supplies the row's layout params when it adds
			// the row.
			v = View.inflate(context, R.layout.index_list_item, null);
		}
		AnnouncementItem item = getData().get(position);
		((TextView) v.findViewById(R.id.index_list_item_title)).setText(item.getRecord_title());
		((TextView) v.findViewById(R.id.index_list_item_time)).setText(item.getRecord_date());
		// Looked up on every bind. A read mark stored elsewhere therefore shows once the list
		// redraws, for example after notifyDataSetChanged.
		boolean read = DBUtil.announcementHaveRead(context, item.getRecord_id());
		// INVISIBLE keeps the star's space, so titles stay aligned whether or not the star shows.
		v.findViewById(R.id.index_list_item_star).setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		return v;
	}
}
