package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.bean.Announcement.AnnouncementItem;
import com.fennetia.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement rows: title, date, and a star while the announcement is unread.
 */
public class IndexAnnouncementAdapter extends BaseAdapter{
	private Context context;
	private List<AnnouncementItem> data = new ArrayList<AnnouncementItem>();

	public IndexAnnouncementAdapter(Context context){
		this.context=context;
	}
	/**
	 * isnew replaces the list and otherwise appends. A null list changes nothing.
	 */
	public void addItem(List<AnnouncementItem> infos,boolean isnew){
		if(infos!=null){
			if(isnew){
				data.clear();
			}
			data.addAll(infos);
			notifyDataSetChanged();
		}
	}
	public List<AnnouncementItem> getData(){
		return data;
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
		View v = convertView;
		if (v == null) {
			v = View.inflate(context, R.layout.index_list_item, null);
		}
		AnnouncementItem item = data.get(position);
		((TextView) v.findViewById(R.id.index_list_item_title)).setText(item.getRecord_title());
		((TextView) v.findViewById(R.id.index_list_item_time)).setText(item.getRecord_date());
		boolean read = DBUtil.announcementHaveRead(context, item.getRecord_id());
		v.findViewById(R.id.index_list_item_star).setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		return v;
	}
}
