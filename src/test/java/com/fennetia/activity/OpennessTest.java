/*
 * Robolectric tests cover the openness list with its two-level category picker, keyword search,
 * paging and offline fallback, plus the item detail with its document downloads and the leader
 * page. Shared list helpers and scenarios (rows, pull, scrollToEnd, dismissDialog,
 * pageReloadAndPageAgain, searchAndClearWithoutAFirstList) come from AnnouncementTest. The local
 * helpers unwrap the pull-to-refresh list, map data rows to adapter items and drive the picker.
 * Each test starts ApiStub first and waits on later loads with ApiStub.await, and the row counts
 * asserted follow from the data ApiStub's server is seeded with.
 */
package com.fennetia.activity;

import static com.fennetia.activity.AnnouncementTest.dismissDialog;
import static com.fennetia.activity.AnnouncementTest.pull;
import static com.fennetia.activity.AnnouncementTest.rows;
import static com.fennetia.activity.AnnouncementTest.scrollToEnd;
import static com.fennetia.activity.AnnouncementTest.pageReloadAndPageAgain;
import static com.fennetia.activity.AnnouncementTest.searchAndClearWithoutAFirstList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetia.ApiStub;
import com.fennetia.R;
import com.fennetia.bean.AffairOpenInfoItem;
import com.fennetia.view.ImageTextView;
import com.fennetia.view.WebViewWithTitle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The openness list, its details, the leader page and web-view downloads. */
@RunWith(RobolectricTestRunner.class)
public class OpennessTest {

	@Before
	public void setUp() throws Exception {
		// The categories seed edited in searchWithoutAFirstListAndEmptyCategories is put back in a
		// finally block, so tests after it see the usual categories.
		ApiStub.start();
	}

	/**
	 * The PullToRefreshListView wraps the real ListView; adapters and item clicks are read from
	 * that inner view.
	 */
	private static ListView list(AffairsOpennessActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.index_pull_list)).getRefreshableView();
	}

	/**
	 * Adapter positions are shifted by one because position 0 is not a data row, so row 0 is
	 * getItem(1) and row 4 is getItem(5); the item clicks below use position 1 for the first row
	 * for the same reason.
	 */
	private static AffairOpenInfoItem item(ListView list, int row) {
		return (AffairOpenInfoItem) list.getAdapter().getItem(row + 1);
	}

	/**
	 * Opens the picker with the header button and clicks the first-level entry at index first,
	 * then the second-level entry at index second if it is zero or more; -1 stops at the first
	 * level, as the all-categories entry does. Idling the main looper for one second lets work
	 * these clicks post with a delay run before the caller asserts.
	 */
	private static void choose(AffairsOpennessActivity activity, int first, int second) {
		ListView level1 = activity.findViewById(R.id.affair_open_catagory_1);
		ListView level2 = activity.findViewById(R.id.affair_open_catagory_2);
		activity.findViewById(R.id.header_fenlei).performClick();
		level1.performItemClick(null, first, first);
		if (second >= 0) {
			level2.performItemClick(null, second, second);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listCategoriesLeaderPageAndPaging() throws Exception {
		AffairsOpennessActivity activity = Robolectric.buildActivity(AffairsOpennessActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		PullToRefreshListView pull = activity.findViewById(R.id.index_pull_list);
		ListView list = list(activity);
		// 21 rows is the first page as loaded. Its first item is type 1 and is drawn with the
		// pinned marker and a title wider than half the list, before the type 3 and type 2 items.
		ApiStub.await(() -> rows(list) == 21);
		assertEquals(1, item(list, 0).getType());
		View pinnedLeader = list.getChildAt(1);
		assertEquals(View.VISIBLE, pinnedLeader.findViewById(R.id.affairs_openness_list_item_top_img).getVisibility());
		assertTrue(pinnedLeader.findViewById(R.id.affairs_openness_list_item_title).getWidth() > list.getWidth() / 2);
		assertEquals(3, item(list, 1).getType());
		assertEquals(2, item(list, 4).getType());

		// A scroll to the end plus a pull-up loads the next page, taking 21 rows to 28. A further
		// pull reports everything is loaded in a dialog, which is dismissed so later dialog reads
		// are not stale.
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> rows(list) == 28);
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> "已加载全部内容".equals(ApiStub.dialogMessage()));
		dismissDialog();

		TextView button = activity.findViewById(R.id.header_fenlei);
		// First-level entry 2 with second-level entry 0 narrows the list to 6 rows, renames the
		// header button to that category and hides slide_part. Entry 0 alone brings back the 21
		// rows and the all-categories label.
		choose(activity, 2, 0);
		ApiStub.await(() -> rows(list) == 6);
		assertEquals("政策法规", button.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.slide_part).getVisibility());
		choose(activity, 0, -1);
		ApiStub.await(() -> rows(list) == 21);
		assertEquals("全部分类", button.getText().toString());

		// Category 1/1 shows 3 rows and hides affairs_cutom_tv; a search typed while it is chosen
		// then leaves 1 row.
		choose(activity, 1, 1);
		ApiStub.await(() -> rows(list) == 3);
		assertEquals(View.GONE, activity.findViewById(R.id.affairs_cutom_tv).getVisibility());
		EditText key = activity.findViewById(R.id.edit_search);
		key.setText("张明");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> rows(list) == 1);

		// Second-level entry 0 under first-level entry 1 opens the leader detail page directly,
		// passing id "2" as an extra.
		choose(activity, 1, 0);
		Intent leader = shadow.getNextStartedActivity();
		assertEquals(AffairOpenLeaderDetailActivity.class.getName(), leader.getComponent().getClassName());
		assertEquals("2", leader.getStringExtra("id"));

		// Clicking position 1, the first data row, also opens the leader detail page.
		list.performItemClick(null, 1, 1);
		assertEquals(AffairOpenLeaderDetailActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchAndTheCachedListWhenTheServerFails() throws Exception {
		AffairsOpennessActivity activity = Robolectric.buildActivity(AffairsOpennessActivity.class).setup().get();
		PullToRefreshListView pull = activity.findViewById(R.id.index_pull_list);
		ListView list = list(activity);
		ApiStub.await(() -> rows(list) == 21);
		EditText key = activity.findViewById(R.id.edit_search);
		key.setText("目录");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyword search replaces the 21-row page with 20 matching rows, the first of which
		// contains the keyword.
		ApiStub.await(() -> rows(list) == 20);
		assertTrue(item(list, 0).getTitle().contains("目录"));
		// The shared paging scenario runs on the search result with 24 as its expected row count.
		pageReloadAndPageAgain(pull, 24);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AffairOpenFieldDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The clear button restores the 21 unfiltered rows with no wait, as the plain assertEquals
		// shows.
		activity.findViewById(R.id.delete_image).performClick();
		assertEquals(21, rows(list));

		// A second launch is checked for the update-time value it posts with the
		// get_new_affairs_list request.
		assertEquals("1765843200", ApiStub.updateTimePosted("get_new_affairs_list",
				() -> Robolectric.buildActivity(AffairsOpennessActivity.class).setup()));
		// With ApiStub offline, a new activity still reaches 21 rows, which can only come from
		// what was stored locally, and it shows the network-error string as a dialog message.
		ApiStub.offline(() -> {
			AffairsOpennessActivity offline = Robolectric.buildActivity(AffairsOpennessActivity.class).setup().get();
			ApiStub.await(() -> rows(list(offline)) == 21);
			assertEquals(offline.getString(R.string.exception_net), ApiStub.dialogMessage());
		});
	}

	@Test
	public void searchWithoutAFirstListAndEmptyCategories() throws Exception {
		// The shared scenario searches before any first list has loaded, expecting 20 hits for the
		// keyword, then clears the search.
		searchAndClearWithoutAFirstList(AffairsOpennessActivity.class, R.id.index_pull_list, "目录", 20);

		// The categories seed is swapped for an empty array and restored in finally, so the change
		// stays within this test even if an assertion fails.
		JsonElement categories = ApiStub.server.seed.remove("affairs_categories");
		ApiStub.server.seed.add("affairs_categories", new JsonArray());
		try {
			AffairsOpennessActivity empty = Robolectric.buildActivity(AffairsOpennessActivity.class).setup().get();
			// A non-null catagoryData marks the category response as handled, and the extra 300 ms
			// idle lets the picker update. The first-level list then still holds exactly one entry
			// with no categories from the server.
			ApiStub.await(() -> empty.catagoryData != null);
			ApiStub.idleFor(300);
			assertEquals(1, ((ListView) empty.findViewById(R.id.affair_open_catagory_1)).getAdapter().getCount());
		} finally {
			ApiStub.server.seed.add("affairs_categories", categories);
		}
	}

	@Test
	public void itemDetailShowsItsFieldsAndDocumentsOpenAsImages() throws Exception {
		AffairOpenFieldDetailActivity detail = Robolectric.buildActivity(AffairOpenFieldDetailActivity.class,
				new Intent().putExtra("id", "101")).setup().get();
		TextView title = detail.findViewById(R.id.ann_detail_7);
		// The detail page is opened with id 101; its title view becomes visible once the detail
		// has loaded, so that visibility is the wait condition.
		ApiStub.await(() -> title.getVisibility() == View.VISIBLE);
		assertEquals("公积金信息公开目录（2）", title.getText().toString());
		WebViewWithTitle web = detail.findViewById(R.id.ann_detail_webview);
		assertTrue(shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data.contains("公积金的公开信息"));

		shadowOf(web.getWebView()).getDownloadListener().onDownloadStart("http://127.0.0.1/files/101.doc", "", "", "", 0);
		ApiStub.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals("image/*", open.getType());
		assertTrue(open.getData().getPath().endsWith(".jpg"));
		shadowOf(web.getWebView()).getDownloadListener().onDownloadStart("http://127.0.0.1/files/999.doc", "", "", "", 0);
		ApiStub.await(() -> "无法直接显示，是否去下载文件？".equals(ApiStub.dialogMessage()));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		dismissDialog();

		// A .pdf reaches the prompt with no wait, and pressing the prompt's dlg_cancel button
		// starts an intent carrying the original pdf URL.
		shadowOf(web.getWebView()).getDownloadListener().onDownloadStart("http://127.0.0.1/files/101.pdf", "", "", "", 0);
		assertEquals("无法直接显示，是否去下载文件？", ApiStub.dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_cancel).performClick();
		assertEquals("http://127.0.0.1/files/101.pdf", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void leaderPageShowsTitlePhotoResumeAndIntroduction() throws Exception {
		AffairOpenLeaderDetailActivity leader = Robolectric.buildActivity(AffairOpenLeaderDetailActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		TextView title = leader.findViewById(R.id.affair_open_detail_title);
		// The title stays empty until the leader record loads. It then holds two parts joined by
		// four spaces, the web view has the introduction HTML, and the photo is polled separately
		// because it is set later.
		ApiStub.await(() -> title.getText().length() > 0);
		assertEquals("市长    张明", title.getText().toString());
		WebViewWithTitle web = leader.findViewById(R.id.open_detail_webview);
		assertTrue(shadowOf(web.getWebView()).getLastLoadDataWithBaseURL().data.contains("主持市政府全面工作"));
		ApiStub.await(() -> ((android.widget.ImageView) leader.findViewById(R.id.affair_open_detail_img)).getDrawable() != null);

		ImageTextView resume = leader.findViewById(R.id.affair_open_detail_title_jianli);
		// The resume view is measured with at most 1000 px width and unbounded height, so it has a
		// width to lay its text out against before drawing.
		resume.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertTrue(resume.getMeasuredWidth() > 0);
		int lines = linesDrawn(resume);
		assertTrue(lines > 0);
		// getTextHeight is called again with the measured width, and the count of text draws must
		// stay the same afterwards.
		resume.getTextHeight(resume.getMeasuredWidth());
		assertEquals(lines, linesDrawn(resume));
	}

	/**
	 * Draws the view onto a 10 by 10 canvas and returns the number of text draw calls the shadow
	 * canvas recorded; the calls are counted whatever the small bitmap can hold.
	 */
	private static int linesDrawn(ImageTextView view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas).getTextHistoryCount();
	}
}
