/*
 * A list row for one processing step that opens and closes when tapped. Rows share state through
 * the adapter's list. A click closes any other open row, toggles this one, marks the next row as
 * preShowing, and then asks the adapter to rebind every row. setData reads isShowing and
 * preShowing to choose the arrow, whether the details are shown, and the dotted-line image.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetia.R;
import com.fennetia.adapter.AccStatusDetailAdapter;
import com.fennetia.bean.AccStatusDetail;
import com.fennetia.utile.PublicUtils;

/**
 * 办件状态详细界面的横条item
 */
public class AccStatusDetailView extends LinearLayout{

	private Context context;

	private TextView name;
	private TextView departMent;
	private TextView result;
	private TextView startTime;
	private TextView handleTime;
	private View namePart;
	private View detailPart;
	private View arrow;
	
	/**
	 * Set by each setData call and read by the click listener, so a reused row acts on its latest
	 * item and position.
	 */
	private AccStatusDetail item;
	private AccStatusDetailAdapter adapter;
	private int position;
	private ImageView dotline;
	
	public AccStatusDetailView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.acc_status_detail_list_item, null);
		addView(view);
		name = (TextView) view.findViewById(R.id.acc_status_detail_item_name);
		departMent = (TextView) view.findViewById(R.id.acc_status_detail_item_department);
		result = (TextView) view.findViewById(R.id.acc_status_detail_item_handleResult);
		startTime = (TextView) view.findViewById(R.id.acc_status_detail_item_start_time);
		handleTime = (TextView) view.findViewById(R.id.acc_status_detail_item_handle_time);
		namePart = findViewById(R.id.acc_status_detail_name_part);
		detailPart = findViewById(R.id.acc_status_item_detail);
		arrow = findViewById(R.id.acc_status_detail_item_arrow);
		dotline = (ImageView) findViewById(R.id.acc_status_detail_line);
	}

	public void setData(AccStatusDetail item, AccStatusDetailAdapter adapter,int position) {
		
		// The arrow points up when the row is open and down when it is closed.
		if(item.isShowing){
			arrow.setBackgroundResource(R.drawable.up_arrow);
		}else{
			arrow.setBackgroundResource(R.drawable.down_arrow);
		}
		
		this.item = item;
		this.adapter = adapter;
		this.position = position;
		
		namePart.setOnClickListener(l);
		
		// Null fields leave the text from an earlier bind in place.
		if (item.getName() != null) {
			name.setText("处理环节：" + item.getName());
		}
		
		// Hidden first, so a reused view never keeps the details of an earlier open item.
		detailPart.setVisibility(View.GONE);

		if (item.isShowing) {
			detailPart.setVisibility(View.VISIBLE);
			if (item.getDepartment() != null) {
				departMent.setText("处理部门：" + item.getDepartment());
			}

			if (item.getHandleResult() != null) {
				result.setText("处理结果："+ item.getHandleResult());
			}
			if (item.getStartTime() != null) {
				startTime.setText("受理时间："+ PublicUtils.subString(item.getStartTime()));
			}
			if (item.getHandleTime() != null) {
				handleTime.setText("处理时间："+ PublicUtils.subString(item.getHandleTime()));
			}
		}else {
			// Closed rows show the plain dotted line. preShowing means the row just above is open,
			// and then the other image is used.
			dotline.setImageResource(R.drawable.dot_line_1);
			if(item.preShowing){
				dotline.setImageResource(R.drawable.dot_line_h);
			}
		}
	}

	private OnClickListener l = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closes every other open row and clears all preShowing flags. This row's own
			// isShowing is left alone so the toggle below can flip it.
			for (int i = 0; i < adapter.list.size(); i++) {
				if(adapter.list.get(i).isShowing){
					if(i != AccStatusDetailView.this.position){
						adapter.list.get(i).isShowing = false;
					}
				}
				adapter.list.get(i).preShowing = false;
			}
			
			// Flips this item between open and closed.
			AccStatusDetailView.this.item.isShowing = AccStatusDetailView.this.item.isShowing? false:true;
			if(item.isShowing){
				// The last row has no next row to mark.
				if (position + 1 < adapter.getCount()) {
					adapter.list.get(position + 1).preShowing = true;
				}
			}
			// Rebinds all rows so each one picks up the changed flags.
			adapter.notifyDataSetChanged();
		}
	};
}
