/*
 * Shows three full-screen guide images in a ViewPager. Each page is an image view holding a bitmap
 * decoded from a drawable; the bitmap is recycled when the pager drops the page, and in onDestroy
 * for pages still attached. A gesture detector watches every touch, and a fast leftward fling on
 * the last page brings MainActivity to the front and closes this screen.
 */
package com.fennetia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.utile.PublicUtils;
import com.fennetia.view.LanbeliaImageView;

public class NewsHelpActivity extends BaseActivity {
	private LinearLayout linearLayout;
	private Context myContext;

	private ViewPager viewPager;
	private PagerAdapter adapter;
	GestureDetector mGestureDetector;
	private boolean isFromMore = false;

	/**
	 * Maps pages 0-2 to their images; any other position gives -1, which getCount (3) never
	 * requests.
	 */
	private int getResourceId(int position) {
		int res_id = -1;
		switch (position) {
		case 0:
			res_id = R.drawable.boot11;
			break;
		case 1:
			res_id = R.drawable.boot22;
			break;
		case 2:
			res_id = R.drawable.boot33;
			break;
		default:
			break;
		}
		return res_id;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes the event, as onFling does when it leaves for the main
		// screen, the event is turned into a cancel so the pager drops the gesture instead of
		// acting on it. This relies on setData having created the detector.
		if (mGestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is absent.
			isFromMore = intent.getBooleanExtra("isFromMore", false);
		}
	}

	@Override
	protected void initView() {
		linearLayout = (LinearLayout) this.findViewById(R.id.linear);
		viewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
	}

	@Override
	protected void loadXML() {
		this.setContentView(R.layout.new_help);
		myContext = this;
		
	}

	@Override
	protected void onDestroy() {
		if (viewPager != null) {

			// Recycles the bitmaps of pages still attached to the pager; pages already removed
			// were recycled in destroyItem.
			int n = viewPager.getChildCount();
			for (int j = 0; j < n; j++) {
				View v = viewPager.getChildAt(j);
				if (v instanceof LanbeliaImageView) {
					((LanbeliaImageView) v).recycle();
				}
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void setData() {
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		adapter = new WelcomPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}

	class WelcomPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Recycles the page's bitmap before detaching the view from the pager.
			LanbeliaImageView iv = (LanbeliaImageView) object;
			if (iv != null)
				iv.recycle();
			container.removeView(iv);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LanbeliaImageView iv = new LanbeliaImageView(myContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			int res_id = getResourceId(position);
			// A null bitmap leaves the page empty; the FIT_XY scale type above stretches the image
			// to fill the screen.
			Bitmap bitmap = PublicUtils.obtainPictureBitmap(myContext, res_id);
			if (bitmap != null)
				iv.setImageBitmap(bitmap);
			container.addView(iv);
			return iv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as the key.
			return view == object;
		}

	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// 在最后一页向左滑动时进入主界面
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 600) {
				// Page 2 is the last of the three. A fling on another page, or a shorter one (for
				// example x from 500 to 450, only 50 px), falls through to the default, which
				// returns false.
				if (viewPager.getCurrentItem() == 2) {
					Intent intent = new Intent(NewsHelpActivity.this,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.infromright,
							R.anim.outtoleft);
					return true;
				}

			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

}
