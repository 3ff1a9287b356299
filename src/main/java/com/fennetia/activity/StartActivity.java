/*
 * Keeps the start screen up until an update check and a five-second timer have both finished, then
 * opens the main or help screen; meanwhile it fetches ads for place "21" and shows them after a
 * three-second start-page delay. setData starts the update task and the timer, and onResume starts
 * the start-page and ad threads. Each background result reaches the UI thread only as a message to
 * handler. After every message the handler rechecks the shared flags, so whichever result comes
 * last triggers the launch or the ad.
 */
package com.fennetia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.bririvio.personal.server.GetNewsBoxServer;
import com.fennetia.BaseActivity;
import com.fennetia.R;
import com.fennetia.utile.SharedPreferencesUtil;

import java.io.IOException;

public class StartActivity extends BaseActivity {
	protected final static int WAKE_UP = 1;
	protected final static int SHOW_START_PAGE = 2;
	protected final static int GET_AD = 3;
	/**
	 * Minimum time in milliseconds before launchMain can run: 5000 ms is 5 s.
	 */
	protected final static long SLEEP_TIME = 5000;
	/**
	 * showSP, getAD and sleep are static, so their values outlast this activity instance within
	 * the process.
	 */
	protected static boolean showSP = true;
	private static boolean getAD = false;
	private boolean cancel;
	private static boolean sleep ;
	@Override
	protected void loadXML() {
		setContentView(R.layout.start_page);
		startService(new Intent(this, GetNewsBoxServer.class));
	}

	@Override
	protected void getIntentData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setData() {
		// Only message 0 clears this; while it is true the handler does not launch.
		updating = true;
		new UpdateTask(this, null, true, true, false, "", handler)
				.execute(new String[0]);
		showTime();
	}
	// Opens the main screen once the update check and the delay are done; shows the ad after the start page
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updating = false;
				break;
			case WAKE_UP:
				sleep = false;
				break;
			case SHOW_START_PAGE:
				showSP = false;
				break;
			case GET_AD:
				getAD = true;
				break;
			}
			if (!cancel && !sleep && !updating) {
				// Launched once; later messages find cancel set.
				cancel = true;
				launchMain();
			}
			// Example: if ads arrive at 1 s, nothing happens until SHOW_START_PAGE at 3 s sets
			// showSP false; then showADStart runs.
			if(!showSP&&getAD&&adInfo!=null){
				showADStart(adInfo.getAdvers(), "21");
			}
		};
	};

	private void showTime() {
		// Set before the thread starts, so no message in the next five seconds can launch early.
		sleep = true;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sleep = false;
				handler.sendEmptyMessage(WAKE_UP);
			}
		}.start();
	}

	protected void launchMain() {
		if (!SharedPreferencesUtil.getinstance(this).getFirstLunch()) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			SharedPreferencesUtil.getinstance(this).setFirstLunch(false);
			startActivity(new Intent(this, NewsHelpActivity.class));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.exit(0); 
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread() {
			public void run() {
				try {
					// Three seconds is under SLEEP_TIME, so the ad condition can be met before the
					// launch at five seconds.
					Thread.sleep(3000);
					handler.sendEmptyMessage(SHOW_START_PAGE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		new Thread() {
			public void run() {
				try {
					// On IOException no GET_AD is sent, so this fetch never leads to an ad.
					adInfo = netLib.getAdInfos("21");
					handler.sendEmptyMessage(GET_AD);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Setting cancel keeps any message still queued from launching again.
		finish();
		cancel = true;
	}
}
