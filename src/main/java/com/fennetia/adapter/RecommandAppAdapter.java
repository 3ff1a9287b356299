/*
 * Shows a growing list of recommended apps, each row a title and a cover image. addItem appends
 * batches and refreshes the list. getView inflates each row once and keeps its views in a holder
 * stored as the row's tag. Covers load through the shared Universal Image Loader instance.
 */
package com.fennetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fennetia.R;
import com.fennetia.bean.RecommandAppBean;

import java.util.ArrayList;
import java.util.List;

public class RecommandAppAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecommandAppBean> beans = new ArrayList<RecommandAppBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public RecommandAppAdapter(Context context) {
		mContext=context;
		// Covers are cached on disc and scaled to the exact target size.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	/**
	 * Appends rather than replaces, so adding the same list twice shows its rows twice; null is
	 * ignored.
	 */
	public void addItem(List<RecommandAppBean> list){
		if(list!=null){
			beans.addAll(list);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return beans!=null?beans.size():0;
	}

	@Override
	public Object getItem(int position) {
		return beans!=null?beans.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView==null) {
			viewHold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.item_layout_recommand_app, null);
			viewHold.tv=(TextView)convertView.findViewById(R.id.item_layout_recommand_app_tv);
			viewHold.iv=(ImageView)convertView.findViewById(R.id.item_layout_recommand_app_iv);
			// The holder is stored on the row so that reused rows skip findViewById.
			convertView.setTag(viewHold);
		}else {
			viewHold=(ViewHold)convertView.getTag();
		}
		viewHold.tv.setText(beans.get(position).getTitle());
		// Loads asynchronously with the options built in the constructor; getCover supplies the
		// image URI.
		imageLoader.displayImage(beans.get(position).getCover(), viewHold.iv, options);
		return convertView;
	}
	private class ViewHold{
		public TextView tv;
		public ImageView iv;
	}
}
