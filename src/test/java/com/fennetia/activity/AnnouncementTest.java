/*
 * Drives the announcement screens through Robolectric against ApiStub's server, which setUp starts
 * before each test. Static helpers fake a finger pull, scroll a list to either end, count data
 * rows and dismiss the latest dialog; CaseStatusTest and HallTest import them, so a change here
 * changes those tests too. Loads finish after the triggering call returns, so most checks wait
 * through ApiStub.await on a condition. An assert made right after a click with no await checks
 * that the screen changed its rows without a fetch.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetia.ApiStub;
import com.fennetia.R;
import com.fennetia.bean.Announcement.AnnouncementItem;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The announcement lists, their search, the detail and the cached home list. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

	@Before
	public void setUp() throws Exception {
		ApiStub.start();
	}

	/** A finger pull on the list: down (top) or up (end). */
	static void pull(PullToRefreshListView view, boolean down) {
		// Both events share down time t, and the up comes 50 ms later, always at x 100. A down
		// pull drags y from 50 to 250 and an up pull from 250 to 50, so each gesture moves 200
		// pixels.
		long t = SystemClock.uptimeMillis();
		float from = down ? 50 : 250;
		float to = down ? 250 : 50;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/** Scrolls the list to its last row and lays it out. */
	static void scrollToEnd(ListView list) {
		// setSelection only schedules the move; idling the main looper runs the layout, so the
		// last row is really on screen before a pull.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list back to its header row, a screen at a time. */
	static void scrollToTop(ListView list) {
		// Loops until the first visible row is position 0 and its top is not cut off. Each pass
		// scrolls up by half the list height, for example 400 pixels on an 800-pixel list, then
		// idles so the positions update.
		while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
			list.scrollListBy(-list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Pulls up for the next page, down for page 1 (20 rows), then up again for the next page. */
	static void pageReloadAndPageAgain(PullToRefreshListView pull, int twoPages) throws Exception {
		// twoPages is the row count after one more page, such as 25 for 20 plus 5. The second pull
		// up after the reload must reach that same count, which shows the reload restarted paging
		// at page 2 instead of going on past it.
		ListView list = pull.getRefreshableView();
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> rows(list) == twoPages);
		scrollToTop(list);
		pull(pull, true);
		ApiStub.await(() -> rows(list) == 20);
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> rows(list) == twoPages);
	}

	/**
	 * Position 0 is a header row: the tests read items from position 1, and a click on 0 starts
	 * nothing. The data rows are therefore the adapter count minus one, and a list with no adapter
	 * yet counts as 0.
	 */
	static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - 1;
	}

	/**
	 * Starts the screen while the server is gone, so its first list never loads; then a search
	 * for the key finds its rows, and clearing the search leaves an empty list.
	 */
	static void searchAndClearWithoutAFirstList(Class<? extends Activity> screen, int pullList, String key, int hits)
			throws Exception {
		// The first list never arrives, so the count after the search is only the hits. The assert
		// after the delete click needs no await: with no first list to restore, the list is left
		// empty.
		Activity activity = ApiStub.startOffline(screen);
		ListView list = ((PullToRefreshListView) activity.findViewById(pullList)).getRefreshableView();
		EditText edit = activity.findViewById(R.id.edit_search);
		edit.setText(key);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> rows(list) == hits);
		activity.findViewById(R.id.delete_image).performClick();
		assertEquals(0, rows(list));
	}

	/**
	 * Closes the latest dialog through its cancel button so the next step acts on the screen
	 * beneath it.
	 */
	static void dismissDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_cancel).performClick();
	}

	@Test
	public void listsSwitchReloadPageAndOpenTheirDetail() throws Exception {
		AnnounceCatagoryActivity activity = Robolectric.buildActivity(AnnounceCatagoryActivity.class).setup().get();
		PullToRefreshListView pull = activity.findViewById(R.id.index_pull_list);
		ListView list = pull.getRefreshableView();
		// Page 1 of the first list is 20 rows. The first switch shows a 6-row list, and switching
		// back restores the 20 rows at once, since that assert does not wait.
		ApiStub.await(() -> rows(list) == 20);

		activity.findViewById(R.id.switch_btn1).performClick();
		ApiStub.await(() -> rows(list) == 6);
		activity.findViewById(R.id.switch_btn1).performClick();
		assertEquals(20, rows(list));

		// 20 rows plus a 5-row page gives 25. One more pull finds nothing left and shows the
		// all-loaded message dialog instead of rows.
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> rows(list) == 25);
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> "已加载全部内容".equals(ApiStub.dialogMessage()));
		dismissDialog();

		// A pull down from the top reloads page 1, dropping the second page and going back to 20
		// rows.
		scrollToTop(list);
		pull(pull, true);
		ApiStub.await(() -> rows(list) == 20);

		// Position 1 holds the first item, and the started detail intent must carry its record id
		// under "id".
		AnnouncementItem first = (AnnouncementItem) list.getAdapter().getItem(1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getRecord_id(), detail.getStringExtra("id"));
	}

	@Test
	public void searchFindsPagesClearsOnNoHitAndRestoresOnClose() throws Exception {
		AnnounceCatagoryActivity activity = Robolectric.buildActivity(AnnounceCatagoryActivity.class).setup().get();
		PullToRefreshListView pull = activity.findViewById(R.id.index_pull_list);
		ListView list = pull.getRefreshableView();
		ApiStub.await(() -> rows(list) == 20);
		View searchBar = activity.findViewById(R.id.search_myview);
		activity.findViewById(R.id.imavRightSearchView).performClick();
		assertEquals(View.VISIBLE, searchBar.getVisibility());

		EditText key = searchBar.findViewById(R.id.edit_search);
		// A blank key is ignored, and the count stays 20 without a fetch. A real key gives a
		// 20-row page whose first title contains the key, and paging then works inside the search.
		key.setText("  ");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(20, rows(list));
		key.setText("便民");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> rows(list) == 20);
		assertTrue(((AnnouncementItem) list.getAdapter().getItem(1)).getRecord_title().contains("便民"));
		pageReloadAndPageAgain(pull, 25);

		// A key with no hits shows the no-data dialog and empties the list. Closing the bar hides
		// it as INVISIBLE and brings back the 20 unsearched rows at once.
		key.setText("没有这个词");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> "暂无数据".equals(ApiStub.dialogMessage()));
		assertEquals(0, rows(list));

		searchBar.findViewById(R.id.delete_image).performClick();
		assertEquals(View.INVISIBLE, searchBar.getVisibility());
		assertEquals(20, rows(list));

		// Opening and closing the bar also works on a screen whose first list never loaded.
		AnnounceCatagoryActivity offline = ApiStub.startOffline(AnnounceCatagoryActivity.class);
		View offlineBar = offline.findViewById(R.id.search_myview);
		offline.findViewById(R.id.imavRightSearchView).performClick();
		offlineBar.findViewById(R.id.delete_image).performClick();
		assertEquals(View.INVISIBLE, offlineBar.getVisibility());
	}

	@Test
	public void detailShowsItsFieldsAndMarksTheRowRead() throws Exception {
		ActivityController<AnnounceCatagoryActivity> lists = Robolectric.buildActivity(AnnounceCatagoryActivity.class).setup();
		ListView list = ((PullToRefreshListView) lists.get().findViewById(R.id.index_pull_list)).getRefreshableView();
		ApiStub.await(() -> rows(list) == 20);
		AnnouncementItem first = (AnnouncementItem) list.getAdapter().getItem(1);
		// getView with a null convert view builds a fresh row, so the row shows the item's current
		// read state; the star shows on an unread row.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.index_list_item_star).getVisibility());

		AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
				new Intent().putExtra("id", first.getRecord_id())).setup().get();
		TextView gov = detail.findViewById(R.id.ann_detail_2);
		// The gov field becomes visible only once the detail has loaded, so the test uses it as
		// the load signal.
		ApiStub.await(() -> gov.getVisibility() == View.VISIBLE);
		assertEquals(first.getRecord_title(), ((TextView) detail.findViewById(R.id.ann_detail_7)).getText().toString());
		assertEquals("市人民政府办公室", gov.getText().toString());

		// Pausing and resuming the list screen redraws it; after its detail was opened, the first
		// row's star is INVISIBLE.
		lists.pause().resume();
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.index_list_item_star).getVisibility());
	}

	@Test
	public void homeListShowsItsCachedPageWhenTheServerIsGone() throws Exception {
		IndexActivity online = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) online.findViewById(R.id.index_pull_list)).getRefreshableView();
		ApiStub.await(() -> rows(list) == 20);
		// The online load leaves its page cached. Inside offline, a new home screen shows those 20
		// cached rows and also the network error dialog.
		ApiStub.offline(() -> {
			IndexActivity offline = Robolectric.buildActivity(IndexActivity.class).setup().get();
			ListView cached = ((PullToRefreshListView) offline.findViewById(R.id.index_pull_list)).getRefreshableView();
			ApiStub.await(() -> rows(cached) == 20);
			assertEquals(offline.getString(R.string.exception_net), ApiStub.dialogMessage());
		});
	}
}
