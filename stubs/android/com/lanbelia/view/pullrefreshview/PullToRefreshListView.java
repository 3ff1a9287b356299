package com.lanbelia.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in: a ListView whose first row is the pull header, so list positions of the items start
 * at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView header;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		list.addHeaderView(header, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		int count = list.getCount();
		return list.getLastVisiblePosition() >= count - 1;
	}

	@Override
	protected void setRefreshingState(boolean refreshing) {
		// The refreshing state shows only as loading text in the list's header row; nothing else
		// on screen changes.
		header.setText(refreshing ? "正在加载..." : "");
	}
}
