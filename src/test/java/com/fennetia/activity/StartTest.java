/*
 * Robolectric tests follow app start-up: the splash screen, the swipe guide on the first run, and
 * the main tab host with its icons, saved state and exit confirmation. First-run state is kept
 * through SharedPreferencesUtil, so the splash test relies on order: its first StartActivity goes
 * to the guide and records FIRST_LUNCHER, its second goes to MainActivity. Started activities and
 * services are read from Robolectric shadows, and ApiStub.exits reports whether an action ends the
 * app.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.server.GetNewsBoxServer;
import com.fennetia.ApiStub;
import com.fennetia.R;
import com.fennetia.utile.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The splash, the guide and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		ApiStub.start();
	}

	/**
	 * Waits until some activity has been started, then takes that intent off the shadow's queue
	 * and returns its class name, so repeated calls see successive starts.
	 */
	private static String nextStarted(ShadowActivity activity) throws Exception {
		ApiStub.await(() -> activity.peekNextStartedActivity() != null);
		return activity.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensTheGuideOnTheFirstRunThenMainAndShowsItsAd() throws Exception {
		ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
		// The splash also starts GetNewsBoxServer as a service.
		assertEquals(GetNewsBoxServer.class.getName(), shadowOf(first.get()).getNextStartedService().getComponent().getClassName());
		assertEquals(NewsHelpActivity.class.getName(), nextStarted(shadowOf(first.get())));
		// After the first run FIRST_LUNCHER holds the string "false", and the second launch below
		// goes to MainActivity instead of the guide.
		String firstLaunch = SharedPreferencesUtil.getinstance(first.get()).getAll().get("FIRST_LUNCHER");
		assertEquals("false", firstLaunch);
		View ad = first.get().findViewById(R.id.ad_layout);
		ApiStub.await(() -> ad.getVisibility() == View.VISIBLE);
		// Pausing and stopping the first splash leaves it finishing.
		first.pause().stop();
		assertTrue(first.get().isFinishing());

		StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(shadowOf(second)));
		// Back on the splash ends the app, as ApiStub.exits reports.
		assertTrue(ApiStub.exits(() -> second.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
	}

	@Test
	public void aLeftFlingOnTheThirdGuidePageOpensMain() {
		// A left fling on the first page starts nothing. setCurrentItem(3) lands on index 2,
		// showing there are three pages, and the same fling there starts MainActivity and finishes
		// the guide.
		NewsHelpActivity guide = Robolectric.buildActivity(NewsHelpActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager_welcome);
		fling(guide);
		assertEquals(null, shadowOf(guide).getNextStartedActivity());
		pager.setCurrentItem(3);
		assertEquals(2, pager.getCurrentItem());
		fling(guide);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	/**
	 * Builds a right-to-left swipe from x 400 to x 100 at y 300 over 30 ms and sends it to the
	 * activity's dispatchTouchEvent, so the activity's own touch handling sees it.
	 */
	private static void fling(NewsHelpActivity guide) {
		long t = SystemClock.uptimeMillis();
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void mainTabsSwapIconsSurviveRecreationAndBackAsksToExit() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TabHost tabHost = main.getTabHost();
		// All five tab tags must exist, and HOME_TAG is current at start.
		for (String tag : new String[] { "HOME_TAG", "GA_OPENNESS", "AFFAIRS_HALL", "ACC_STATUS", "MORE_TAG" }) {
			assertNotNull(shadowOf(tabHost).getSpecByTag(tag));
		}
		assertEquals("HOME_TAG", tabHost.getCurrentTabTag());
		ImageView hallIcon = main.findViewById(R.id.index_banshi_img);
		// The hall tab button selects AFFAIRS_HALL and switches its icon to banshi_hall_h; moving
		// to More switches that icon back to banshi_hall.
		main.findViewById(R.id.index_banshi_tab).performClick();
		assertEquals("AFFAIRS_HALL", tabHost.getCurrentTabTag());
		assertEquals(R.drawable.banshi_hall_h, shadowOf(hallIcon.getDrawable()).getCreatedFromResId());
		// The hall tab's content is an intent naming AffairsHallActivity.
		assertEquals(AffairsHallActivity.class.getName(),
				((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabHost).getSpecByTag("AFFAIRS_HALL")))
						.getContentAsIntent().getComponent().getClassName());
		main.findViewById(R.id.index_more_tab).performClick();
		assertEquals(R.drawable.banshi_hall, shadowOf(hallIcon.getDrawable()).getCreatedFromResId());
		assertEquals("MORE_TAG", tabHost.getCurrentTabTag());

		// The saved bundle goes into a new controller's setup, so MORE_TAG is selected again with
		// More's icon highlighted and Home's icon plain; getCurrent reads the drawable actually
		// shown.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertEquals("MORE_TAG", recreated.getTabHost().getCurrentTabTag());
		ImageView moreIcon = recreated.findViewById(R.id.index_more_img);
		assertEquals(R.drawable.more_h, shadowOf(moreIcon.getDrawable().getCurrent()).getCreatedFromResId());
		ImageView homeIcon = recreated.findViewById(R.id.index_shouye_img);
		assertEquals(R.drawable.shouye_tab, shadowOf(homeIcon.getDrawable().getCurrent()).getCreatedFromResId());

		// A member id is set so that confirming exit can be seen to reset it to "0" and stop
		// GetNewsBoxServer.
		UserInfoSharedPreferences sp = UserInfoSharedPreferences.getInstance(recreated);
		sp.setMemberId("zhang");
		// Back opens a confirmation dialog rather than exiting, and idling the looper lets it
		// show.
		recreated.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(ApiStub.exits(() -> {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		assertEquals("0", sp.getMemberId());
		assertEquals(GetNewsBoxServer.class.getName(), shadowOf(recreated).getNextStoppedService().getComponent().getClassName());
	}
}
