package com.lanbelia.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library: wraps a refreshable view; a pull down while it shows
 * its start calls onPullDownToRefresh(), a pull up while it shows its end onPullUpToRefresh(),
 * and onRefreshComplete() ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/** How far, in pixels, a finger must travel to count as a pull. */
	private static final int PULL_DISTANCE = 50;
	protected final T refreshableView;
	private OnRefreshListener2 listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/** Shows or clears the refreshing state. */
	protected abstract void setRefreshingState(boolean refreshing);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		setRefreshingState(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			if (!refreshing && listener != null) {
				if (dy > PULL_DISTANCE && isReadyForPullDown()) {
					startRefresh();
					listener.onPullDownToRefresh();
				} else if (dy < -PULL_DISTANCE && isReadyForPullUp()) {
					startRefresh();
					listener.onPullUpToRefresh();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		setRefreshingState(true);
	}
}
