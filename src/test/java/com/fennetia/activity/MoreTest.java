/*
 * Robolectric tests drive the More screen, the feedback form and the About page against ApiStub,
 * whose server supplies the recommended apps and records feedback posts. Each test builds its
 * activity with setup(), clicks views by id and reads the resulting intents, toasts or dialog
 * messages from Robolectric's shadows. Loads that finish later are polled with ApiStub.await
 * before any assertion depends on them.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetia.ApiStub;
import com.fennetia.R;
import com.fennetia.bean.RecommandAppBean;
import com.fennetia.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More, feedback and About. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test so that each activity built below has ApiStub's server to load
		// from, and so the feedback test can read ApiStub.server.feedbacks.
		ApiStub.start();
	}

	@Test
	public void moreShowsTheVersionAndOtherAppsAndOpensItsLinks() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(more);
		assertEquals("当前版本 V1.2", ((TextView) more.findViewById(R.id.more_curversion_tv)).getText().toString());
		HorizontalListView apps = more.findViewById(R.id.activity_more_apps);
		// The adapter fills later, so the count is polled until it is non-zero before the exact
		// count of two apps is asserted.
		ApiStub.await(() -> apps.getAdapter().getCount() > 0);
		assertEquals(2, apps.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			// None of the listed apps may carry this app's own identifier, com.fennetia.
			assertTrue(!"com.fennetia".equals(((RecommandAppBean) apps.getAdapter().getItem(i)).getUrl_identifier()));
		}
		// The list is measured and laid out by hand at 480 by 90, giving it child views to count
		// and touch.
		apps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
		apps.layout(0, 0, 480, 90);
		assertEquals(2, apps.getChildCount());
		View first = apps.getChildAt(0);
		// Cover images arrive later, and assertSame then shows the first child view was kept
		// rather than replaced while they were set.
		ApiStub.await(() -> cover(apps, 0) != null && cover(apps, 1) != null);
		assertSame(first, apps.getChildAt(0));
		// The tap point is 5 px inside the second child's left edge, and x > 5 shows that child
		// lies to the right of the first, so the tap lands on item 1, not item 0.
		float x = apps.getChildAt(1).getLeft() + 5;
		assertTrue(x > 5);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP 50 ms later at the same point form a tap. No activity is registered yet
		// for the market intent (one is added below), and the expected toast is the one shown in
		// that case.
		apps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		apps.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertEquals("您的手机上安装应用市场，请手动下载！", ShadowToast.getTextOfLatestToast());

		// A resolver is registered for this exact market URI so the rating button can start it,
		// and the started intent's data string is read back.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fennetia"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Main";
		shadowOf(more.getPackageManager()).addResolveInfoForIntent(market, store);
		more.findViewById(R.id.more_dafen).performClick();
		assertEquals("market://details?id=com.fennetia", shadow.getNextStartedActivity().getDataString());

		// Each of the three remaining entries starts a fixed activity, checked by class name in
		// click order.
		more.findViewById(R.id.more_personal_new_user).performClick();
		assertEquals(NewsHelpActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.more_personal_advise).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.more_personal_about).performClick();
		assertEquals(AboutPageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Returns the cover drawable of the child view at position, which is a child index rather than
	 * an adapter index; ImageView gives null until a drawable has been set, which is what the
	 * await above polls.
	 */
	private static Drawable cover(HorizontalListView apps, int position) {
		return ((ImageView) apps.getChildAt(position).findViewById(R.id.item_layout_recommand_app_iv)).getDrawable();
	}

	@Test
	public void feedbackRefusesEmptyTextAndBadContactsAndPostsTheRest() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText text = feedback.findViewById(R.id.feed_back_edit);
		EditText contact = feedback.findViewById(R.id.feed_back_contact);
		// Whitespace-only text counts as empty, so this submit is refused with a dialog.
		text.setText("  ");
		feedback.findViewById(R.id.feed_back_submit).performClick();
		assertEquals("内容不能空！", ApiStub.dialogMessage());
		// The refusal dialog is closed through its cancel button, so the next dialog message read
		// comes from the next submit.
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_cancel).performClick();
		text.setText("查询很方便");
		// A contact with no @ is refused with the email-address message.
		contact.setText("zhang.example.cn");
		feedback.findViewById(R.id.feed_back_submit).performClick();
		assertEquals("请输入正确的邮箱地址!", ApiStub.dialogMessage());
		// The count is taken just before the valid submit, so the new record sits at index before,
		// whatever earlier tests left in the list.
		int before = ApiStub.server.feedbacks.size();
		contact.setText("zhang@example.cn");
		feedback.findViewById(R.id.feed_back_submit).performClick();
		// The post completes later; the success dialog marks that it has been handled.
		ApiStub.await(() -> "发表成功".equals(ApiStub.dialogMessage()));
		assertEquals(before + 1, ApiStub.server.feedbacks.size());
		assertEquals("zhang@example.cn", ApiStub.server.feedbacks.get(before).get("contact"));
	}

	@Test
	public void aboutPlacesACall() {
		// Clicking the phone title starts ACTION_CALL directly with a tel: URI.
		AboutPageActivity about = Robolectric.buildActivity(AboutPageActivity.class).setup().get();
		about.findViewById(R.id.about_title_phone).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:055501234567", call.getDataString());
	}
}
