/*
 * Tests the shared header, the ad banner, the update check and the login path to the personal
 * centre, hosted in AffairsHallActivity, AnnouncementDetailActivity and MoreActivity. Each test
 * starts ApiStub's server. The update test also changes the static LanbeliaApplication.mAppVersion
 * and the server's seed, and restores both in finally blocks so later tests see the values they
 * started with. started pops the next started activity, so each call uses up one intent.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.bririvio.personal.NullPersonCenterActivity;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.fennetia.ApiStub;
import com.fennetia.LanbeliaApplication;
import com.fennetia.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The header, the ad banner, app updates and the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

	@Before
	public void setUp() throws Exception {
		ApiStub.start();
	}

	private static String started(ShadowActivity activity) {
		return activity.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void headerButtonsAndTheCategorySlider() throws Exception {
		AffairsHallActivity hall = Robolectric.buildActivity(AffairsHallActivity.class).setup().get();
		// Both the categories and the list must have loaded before the header buttons are used.
		ApiStub.await(() -> hall.catagoryData != null && hall.listData != null);
		ShadowActivity shadow = shadowOf(hall);
		hall.findViewById(R.id.header_guang_gao).performClick();
		assertEquals(AnnounceCatagoryActivity.class.getName(), started(shadow));

		// The home button asks through an AlertDialog. Accepting it with no app market to open
		// ends in the toast asserted below.
		hall.findViewById(R.id.header_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的手机上安装应用市场，请手动下载！", ShadowToast.getTextOfLatestToast());

		// Opening the category slider also shows the disable overlay. A tap on the slider's parent
		// closes the slider to GONE once its animation ends.
		View slider = hall.findViewById(R.id.slide_part);
		hall.findViewById(R.id.header_fenlei).performClick();
		assertEquals(View.VISIBLE, slider.getVisibility());
		assertEquals(View.VISIBLE, hall.findViewById(R.id.disable).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup content = (ViewGroup) slider.getParent();
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, slider.getVisibility());
		hall.findViewById(R.id.header_fenlei).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After the slider reopens, its animation is read at the current time. Its left edge plus
		// the animation's x translation is 0, so it rests at the screen's left edge, and the
		// second category list ends at the slider's right edge.
		Transformation rest = new Transformation();
		slider.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), rest);
		float[] matrix = new float[9];
		rest.getMatrix().getValues(matrix);
		assertEquals(0, slider.getLeft() + matrix[Matrix.MTRANS_X], 0);
		assertEquals(slider.getWidth(), hall.findViewById(R.id.affair_open_catagory_2).getRight());

		AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
				new Intent().putExtra("id", "201")).setup().get();
		// The back button finishes the screen.
		detail.findViewById(R.id.header_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void personalOpensLoginUntilAMemberSignsInThenThePersonalCentre() {
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = controller.get();
		// With no one signed in, the personal button opens LoginUI.
		more.findViewById(R.id.header_personal).performClick();
		Intent login = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), login.getComponent().getClassName());

		LoginUI ui = Robolectric.buildActivity(LoginUI.class, login).setup().get();
		// An empty account is refused with a toast and the screen stays open. Once an account is
		// filled in, the login finishes even though no password was entered.
		ui.findViewById(R.id.login_btn).performClick();
		assertFalse(ui.isFinishing());
		assertEquals(ui.getString(R.string.txt_input_account), ShadowToast.getTextOfLatestToast());
		((EditText) ui.findViewById(R.id.account)).setText("zhang");
		ui.findViewById(R.id.login_btn).performClick();
		assertTrue(ui.isFinishing());

		// Once signed in, the same button opens NullPersonCenterActivity, which shows the account.
		more.findViewById(R.id.header_personal).performClick();
		Intent centre = shadowOf(more).getNextStartedActivity();
		assertEquals(NullPersonCenterActivity.class.getName(), centre.getComponent().getClassName());
		NullPersonCenterActivity person = Robolectric.buildActivity(NullPersonCenterActivity.class, centre).setup().get();
		assertEquals("zhang", ((TextView) person.findViewById(R.id.center_account)).getText().toString());

		// The news flag reads the stored feed count only when the screen resumes, so pause and
		// resume are needed after setting 3.
		View newsFlag = more.findViewById(R.id.have_news);
		assertEquals(View.GONE, newsFlag.getVisibility());
		UserInfoSharedPreferences.getInstance(more).setFeedNum("3");
		controller.pause().resume();
		assertEquals(View.VISIBLE, newsFlag.getVisibility());

		// The password reads back through the store, but the raw userinfo preference holds a
		// different string. getAll returns the auto-login flag as the string 1.
		UserInfoSharedPreferences store = UserInfoSharedPreferences.getInstance(more);
		store.setPassword("pw123456");
		assertEquals("pw123456", store.getPassword());
		assertNotEquals("pw123456", more.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("password", ""));
		store.setAutoLogin(1);
		String autoLogin = store.getAll().get("auto_login");
		assertEquals("1", autoLogin);
	}

	@Test
	public void adsOfAPlaceShowInTurnOpenTheirLinkAndClose() throws Exception {
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = controller.get();
		View banner = more.findViewById(R.id.ad_layout);
		View image = more.findViewById(R.id.ad_img);
		// The banner shows once the ads load, and the first click opens the first ad's link. The
		// poll keeps clicking until the rotation has moved on to the next ad.
		ApiStub.await(() -> banner.getVisibility() == View.VISIBLE);
		image.performClick();
		assertEquals("http://127.0.0.1/ad/4", shadowOf(more).getNextStartedActivity().getDataString());
		ApiStub.await(() -> {
			image.performClick();
			Intent next = shadowOf(more).getNextStartedActivity();
			return next != null && "http://127.0.0.1/ad/5".equals(next.getDataString());
		});
		// After the screen is destroyed, 5.5 seconds pass and the link does not change, so the
		// rotation stops with the screen. The close button then hides the banner.
		controller.pause().stop().destroy();
		ApiStub.idleFor(5500);
		image.performClick();
		assertEquals("http://127.0.0.1/ad/5", shadowOf(more).getNextStartedActivity().getDataString());
		more.findViewById(R.id.close_ad).performClick();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void updateOffersTheNewVersionDownloadsAndInstalls() throws Exception {
		// mAppVersion is static and shared across tests, so it is restored in the outer finally.
		String version = LanbeliaApplication.mAppVersion;
		try {
			MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			more.findViewById(R.id.more_personal_update).performClick();
			ApiStub.await(() -> ApiStub.dialogMessage().contains("已为最新版本"));
			// Without a published version the check fails with a dialog. The entry is put back in
			// finally so the seed stays whole for other tests.
			JsonElement published = ApiStub.server.seed.remove("version");
			try {
				more.findViewById(R.id.more_personal_update).performClick();
				ApiStub.await(() -> ApiStub.dialogMessage().equals("更新失败"));
				AnnouncementTest.dismissDialog();
			} finally {
				ApiStub.server.seed.add("version", published);
			}

			// With version 1.0 the published version is newer, so its notes appear with upgrade
			// and later buttons. Upgrading needs mounted storage and ends in an ACTION_VIEW intent
			// of the package-archive type for the downloaded apk.
			LanbeliaApplication.mAppVersion = "1.0";
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			more.findViewById(R.id.more_personal_update).performClick();
			ApiStub.await(() -> ApiStub.dialogMessage().contains("新增办件查询"));
			TextView upgrade = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok);
			TextView later = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_cancel);
			assertEquals("升级", upgrade.getText().toString());
			assertEquals("稍后再说", later.getText().toString());
			upgrade.performClick();
			ApiStub.await(() -> shadowOf(more).peekNextStartedActivity() != null);
			Intent install = shadowOf(more).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().getPath().endsWith("bririvio_zhengwu.apk"));

			// Offline, the check reports the network error message.
			ApiStub.offline(() -> {
				more.findViewById(R.id.more_personal_update).performClick();
				ApiStub.await(() -> ApiStub.dialogMessage().equals(more.getString(R.string.exception_net)));
			});
		} finally {
			LanbeliaApplication.mAppVersion = version;
		}
	}
}
