/*
 * Tests the service hall list, an item's detail and the image zoom screen against ApiStub's
 * server, using AnnouncementTest's helpers. The list test moves through search, paging, a
 * two-level category choice, a search inside that category and an offline start, each step relying
 * on the rows the one before left. detail builds a detail screen for an id with kind 101 and waits
 * for its first field to exist. The zoom test feeds its bitmap through the application's
 * imageData, which the detail screen also fills when its image loads.
 */
package com.fennetia.activity;

import static com.fennetia.activity.AnnouncementTest.pageReloadAndPageAgain;
import static com.fennetia.activity.AnnouncementTest.pull;
import static com.fennetia.activity.AnnouncementTest.rows;
import static com.fennetia.activity.AnnouncementTest.scrollToEnd;
import static com.fennetia.activity.AnnouncementTest.searchAndClearWithoutAFirstList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetia.ApiStub;
import com.fennetia.LanbeliaApplication;
import com.fennetia.R;
import com.fennetia.bean.AffairHallInfoItem;
import com.fennetia.view.ImageViewTouch;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** The service hall, an item's detail and the image zoom. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {

	@Before
	public void setUp() throws Exception {
		ApiStub.start();
	}

	private static ListView list(AffairsHallActivity hall) {
		return ((PullToRefreshListView) hall.findViewById(R.id.affair_hall_pull_list)).getRefreshableView();
	}

	@Test
	public void hallListsCategoriesSearchesPagesAndFallsBackToItsCache() throws Exception {
		// A key searched with no first list finds one item.
		searchAndClearWithoutAFirstList(AffairsHallActivity.class, R.id.affair_hall_pull_list, "医疗", 1);

		AffairsHallActivity hall = Robolectric.buildActivity(AffairsHallActivity.class).setup().get();
		ListView list = list(hall);
		ApiStub.await(() -> rows(list) == 20);
		scrollToEnd(list);
		pull(hall.findViewById(R.id.affair_hall_pull_list), false);
		ApiStub.await(() -> rows(list) == 25);
		// Search, paging inside the search, then clearing it: clearing restores the unsearched 20
		// rows without a fetch.
		EditText key = hall.findViewById(R.id.edit_search);
		key.setText("业务");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> rows(list) == 20);
		pageReloadAndPageAgain(hall.findViewById(R.id.affair_hall_pull_list), 25);
		hall.findViewById(R.id.delete_image).performClick();
		assertEquals(20, rows(list));

		// Row 1 of the first category list and row 0 of the second narrow the hall to 7 items and
		// put the category name in the header. The one-second idle lets the slider finish closing.
		hall.findViewById(R.id.header_fenlei).performClick();
		((ListView) hall.findViewById(R.id.affair_open_catagory_1)).performItemClick(null, 1, 1);
		((ListView) hall.findViewById(R.id.affair_open_catagory_2)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ApiStub.await(() -> rows(list) == 7);
		assertEquals("行政许可", ((TextView) hall.findViewById(R.id.header_fenlei)).getText().toString());

		// A search inside the category finds item 304, and its detail intent carries both id and
		// kind. Clearing the search keeps the category's 7 rows.
		key.setText("医疗");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> rows(list) == 1);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(hall).getNextStartedActivity();
		assertEquals(AffairHallDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("304", detail.getStringExtra("id"));
		assertEquals("101", detail.getStringExtra("kind"));
		hall.findViewById(R.id.delete_image).performClick();
		assertEquals(7, rows(list));

		// Offline, a new hall shows the 20 cached default rows, not the category's rows, plus the
		// network error dialog.
		ApiStub.offline(() -> {
			AffairsHallActivity offline = Robolectric.buildActivity(AffairsHallActivity.class).setup().get();
			ApiStub.await(() -> rows(list(offline)) == 20);
			assertEquals(offline.getString(R.string.exception_net), ApiStub.dialogMessage());
		});
	}

	/**
	 * The field views exist only after the detail has loaded, so findViewById turning non-null is
	 * the load signal.
	 */
	private static AffairHallDetailActivity detail(String id) throws Exception {
		AffairHallDetailActivity detail = Robolectric.buildActivity(AffairHallDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("kind", "101")).setup().get();
		ApiStub.await(() -> detail.findViewById(R.id.ann_detail_0) != null);
		return detail;
	}

	private static String text(AffairHallDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void detailFieldsFollowTheirRulesAndTheImageOpensTheZoom() throws Exception {
		// Clearing the recorded calls first means the count below sees only this test's requests.
		ApiStub.server.calls.clear();
		ActivityController<AffairHallDetailActivity> resumed;
		// The stand-in answers no call while its call list is held, so the first fetch is still
		// running when the screen comes back.
		synchronized (ApiStub.server.calls) {
			resumed = Robolectric.buildActivity(AffairHallDetailActivity.class,
					new Intent().putExtra("id", "300").putExtra("kind", "101")).setup().pause().resume();
		}
		// The idle gives a second request time to show up. Exactly one get_work_info call, read
		// from each call's a entry, shows that resume does not fetch again while the first fetch
		// is pending.
		ApiStub.await(() -> resumed.get().findViewById(R.id.ann_detail_0) != null);
		ApiStub.idleFor(300);
		assertEquals(1, ApiStub.server.calls.stream().filter(call -> "get_work_info".equals(call.get("a"))).count());

		AffairHallDetailActivity first = detail("300");
		// For item 300 the deadline fields show day counts after their labels. For items 301 and
		// 302 the same labels are followed by the immediate-handling text instead.
		assertEquals("社会保险业务办理", text(first, R.id.ann_detail_0));
		assertEquals("55550000", text(first, R.id.ann_detail_5));
		assertEquals("12340000", text(first, R.id.ann_detail_6));
		assertEquals("法定办理期限：20天", text(first, R.id.ann_detail_7));
		assertEquals("承诺办理期限：5天", text(first, R.id.ann_detail_8));
		// A loaded image is kept in the application's imageData and shown instead of the failure
		// drawable; a touch down on it opens ImageZoomActivity.
		ImageView image = first.findViewById(R.id.affair_hall_detail_img);
		assertNotNull(((LanbeliaApplication) first.getApplication()).imageData);
		assertTrue(shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.affair_hall_img_failed);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(ImageZoomActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		AffairHallDetailActivity second = detail("301");
		assertEquals("法定办理期限：即办", text(second, R.id.ann_detail_7));
		assertEquals("承诺办理期限：即办", text(second, R.id.ann_detail_8));
		assertEquals("法定办理期限：即办", text(detail("302"), R.id.ann_detail_7));
		// Item 304 has no image, so the failure drawable is shown.
		AffairHallDetailActivity noImage = detail("304");
		assertEquals(R.drawable.affair_hall_img_failed,
				shadowOf(((ImageView) noImage.findViewById(R.id.affair_hall_detail_img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void zoomShowsZoomsSavesAndCloses() {
		// Saving needs mounted external storage. The bitmap set on imageData is what the zoom
		// screen shows, so its progress view is already GONE.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LanbeliaApplication app = (LanbeliaApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.imageData = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class).setup().get();
		assertEquals(View.GONE, zoom.findViewById(R.id.progress).getVisibility());
		ImageViewTouch photo = zoom.findViewById(R.id.photo);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart at one point make a double tap, which zooms the photo to scale 2.
		for (int i = 0; i < 2; i++) {
			photo.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
			photo.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 20, MotionEvent.ACTION_UP, 50, 50, 0));
		}
		assertEquals(2f, photo.getScale(), 0.01f);

		// Save writes exactly one file under the affairs folder of external storage and reports it
		// in a dialog; close finishes the screen.
		zoom.findViewById(R.id.zoom_save).performClick();
		assertEquals("已保存到本地", ApiStub.dialogMessage());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "affairs").listFiles();
		assertEquals(1, saved.length);
		zoom.findViewById(R.id.zoom_close).performClick();
		assertTrue(zoom.isFinishing());
	}
}
