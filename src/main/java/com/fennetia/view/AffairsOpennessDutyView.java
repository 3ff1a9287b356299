/*
 * A list row for a leader's duty record. It shows a "top" marker, duty and name as the title, a
 * summary, and a picture loaded through Universal Image Loader. The constructor gets the loader
 * and builds display options before init inflates the layout. setData then fills each part only
 * when its data is present.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennetia.R;
import com.fennetia.bean.AffairOpenInfoItem;
import com.fennetia.utile.PublicUtils;

/**
 * 部分重要领导干部公务公开
 */
public class AffairsOpennessDutyView extends LinearLayout{

	private Context context;
	private TextView title;
	private TextView content;
	private View topIcon;
	private ImageView img;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public AffairsOpennessDutyView(Context context) {
		super(context);
		this.context = context;
		// One ImageLoader instance is shared by the whole app. Each view builds its own options: a
		// placeholder image while loading and for an empty URI, with caching on disk.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_bg_200_300) // resource or drawable
				.showStubImage(R.drawable.loading_bg_200_300)
				.cacheOnDisc()
				.build();
		init();
	}
	
	/**
	 * 组装视图
	 */
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.affairs_openness_list_item_leader, null);
		addView(view);
		title = (TextView) view.findViewById(R.id.affairs_openness_list_item_title);
		content = (TextView) view.findViewById(R.id.affairs_openness_list_item_content);
		topIcon = view.findViewById(R.id.affairs_openness_list_item_top_img);
		img = (ImageView) findViewById(R.id.affairs_openness_list_item_img);
	}

	/**
	 * 放数据
	 */
	public void setData(AffairOpenInfoItem data) {
		
		// Writing the literal first makes the check null-safe: only the exact string "1" shows the
		// marker.
		if("1".equals(data.getIstop())){
			topIcon.setVisibility(View.VISIBLE);
		}else{
			topIcon.setVisibility(View.GONE);
		}
		
		// Empty values leave the earlier text in place, so a reused row can show an old summary.
		if(!PublicUtils.isEmpty(data.getResume())){
			content.setText(data.getResume());
		}
		// The title is set only when both duty and name are non-empty, joined by two spaces.
		if(!PublicUtils.isEmpty(data.getDuty()) && !PublicUtils.isEmpty(data.getName())){
			title.setText(data.getDuty() + "  "+ data.getName());
		}
		// With no image URL the ImageView keeps whatever it showed before.
		if(!PublicUtils.isEmpty(data.getImage())){
			imageLoader.displayImage(data.getImage(), img, options);
		}
		
	}
}
