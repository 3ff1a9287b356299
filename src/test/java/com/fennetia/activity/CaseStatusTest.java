/*
 * Tests the case status list and a case's detail against ApiStub's server, reusing
 * AnnouncementTest's pull, scroll, row count and dialog helpers. The list test is one long
 * sequence: category choice, paging, number search and clearing the search each start from the
 * state the step before left, so reordering the steps changes the expected counts. choose opens
 * the category slider, clicks a row and waits a second for the slide to settle. stepDetail
 * rebuilds a step row to read whether its detail part is shown.
 */
package com.fennetia.activity;

import static com.fennetia.activity.AnnouncementTest.dismissDialog;
import static com.fennetia.activity.AnnouncementTest.pull;
import static com.fennetia.activity.AnnouncementTest.rows;
import static com.fennetia.activity.AnnouncementTest.scrollToEnd;
import static com.fennetia.activity.AnnouncementTest.scrollToTop;
import static com.fennetia.activity.AnnouncementTest.searchAndClearWithoutAFirstList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennetia.ApiStub;
import com.fennetia.R;
import com.fennetia.bean.AccStatusInfo;
import com.fennetia.bean.AffairsOpenCatagoryItem;
import com.lanbelia.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Case status and a case's detail. */
@RunWith(RobolectricTestRunner.class)
public class CaseStatusTest {

	@Before
	public void setUp() throws Exception {
		ApiStub.start();
	}

	@Test
	public void casesByCategoryPagedAndSearchedByNumber() throws Exception {
		// A case number searched with no first list finds its one case.
		searchAndClearWithoutAFirstList(AccreditationStatusActivity.class, R.id.acc_pull_list, "BJ20260004", 1);

		AccreditationStatusActivity cases = Robolectric.buildActivity(AccreditationStatusActivity.class).setup().get();
		PullToRefreshListView pull = cases.findViewById(R.id.acc_pull_list);
		ListView list = pull.getRefreshableView();
		ApiStub.await(() -> rows(list) == 20);
		ListView categories = cases.findViewById(R.id.affair_open_catagory_1);
		// The category list loads on its own with 3 entries, and opening the slider marks entry 0
		// as chosen. The second click closes the slider, and the one-second idle lets its
		// animation end before the list is scrolled.
		ApiStub.await(() -> categories.getAdapter().getCount() == 3);
		cases.findViewById(R.id.header_fenlei).performClick();
		assertTrue(((AffairsOpenCatagoryItem) categories.getAdapter().getItem(0)).isSelected);
		assertFalse(((AffairsOpenCatagoryItem) categories.getAdapter().getItem(1)).isSelected);
		cases.findViewById(R.id.header_fenlei).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> rows(list) == 25);

		// Category 2 holds 12 cases, and its name replaces the header text. Choosing category 0
		// again must post the given update time with get_check_new_list, after which the default
		// 20 and then 25 rows come back.
		choose(cases, 2);
		ApiStub.await(() -> rows(list) == 12);
		assertEquals("企业业务", ((TextView) cases.findViewById(R.id.header_fenlei)).getText().toString());
		assertEquals("1765843200", ApiStub.updateTimePosted("get_check_new_list", () -> choose(cases, 0)));
		ApiStub.await(() -> rows(list) == 20);
		scrollToEnd(list);
		pull(pull, false);
		ApiStub.await(() -> rows(list) == 25);

		EditText number = cases.findViewById(R.id.edit_search);
		// An empty number is refused with a dialog; an unknown number gets the not-found dialog.
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("办件编号不能为空", ApiStub.dialogMessage());
		dismissDialog();
		number.setText("BJ00");
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> "未找到此办件编号".equals(ApiStub.dialogMessage()));
		dismissDialog();
		// The failed number stays the active search, so each reload from the top repeats it and
		// shows the not-found dialog again. The await also checks isShowing, because the message
		// of the dismissed dialog alone would match at once.
		for (int i = 0; i < 2; i++) {
			scrollToTop(list);
			pull(pull, true);
			ApiStub.await(() -> ShadowDialog.getLatestDialog().isShowing() && "未找到此办件编号".equals(ApiStub.dialogMessage()));
			dismissDialog();
		}
		number.setText("BJ20260004");
		number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ApiStub.await(() -> rows(list) == 1);
		// The found case opens the detail with its number as id, while a click on header position
		// 0 starts nothing.
		AccStatusInfo found = (AccStatusInfo) list.getAdapter().getItem(1);
		assertEquals("BJ20260004", found.getRecord_id());
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(cases).getNextStartedActivity();
		assertEquals(AccStatusDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("BJ20260004", detail.getStringExtra("id"));
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(cases).getNextStartedActivity());
		// Choosing category 1 while a number is searched shows that category's 13 rows, the first
		// being case BJ20260001.
		choose(cases, 1);
		ApiStub.await(() -> rows(list) == 13);
		list.performItemClick(null, 1, 1);
		assertEquals("BJ20260001", shadowOf(cases).getNextStartedActivity().getStringExtra("id"));

		// Clearing the search keeps the 13 category rows, and typing again shows the delete
		// button. A newly built screen posts the same update time, so that value outlives the
		// screen that set it.
		cases.findViewById(R.id.delete_image).performClick();
		assertEquals(13, rows(list));
		number.setText("BJ20260002");
		assertEquals(View.VISIBLE, cases.findViewById(R.id.delete_image).getVisibility());
		assertEquals("1765843200", ApiStub.updateTimePosted("get_check_new_list",
				() -> Robolectric.buildActivity(AccreditationStatusActivity.class).setup()));
	}

	/**
	 * Opens the slider, clicks the category at position, then idles a second so the slide-out and
	 * the new load can start.
	 */
	private static void choose(AccreditationStatusActivity cases, int position) {
		cases.findViewById(R.id.header_fenlei).performClick();
		((ListView) cases.findViewById(R.id.affair_open_catagory_1)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void detailShowsItsHeaderAndOpensOneStepAtATime() throws Exception {
		AccStatusDetailActivity detail = Robolectric.buildActivity(AccStatusDetailActivity.class,
				new Intent().putExtra("id", "BJ20260002")).setup().get();
		ListView steps = detail.findViewById(R.id.acc_status_detail_list);
		// The step list has four rows, and the header shows the received time. Only one step's
		// detail is open at a time: at first step 1, and a click on step 2's name part opens step
		// 2 and closes step 1.
		ApiStub.await(() -> steps.getAdapter().getCount() == 4);
		TextView handleTime = detail.findViewById(R.id.acc_status_detail_item_handleTime);
		assertEquals("受理时间：2026-11-02 09:30:00", handleTime.getText().toString());
		assertEquals(View.VISIBLE, stepDetail(steps, 1));
		assertEquals(View.GONE, stepDetail(steps, 2));
		steps.getAdapter().getView(2, null, steps).findViewById(R.id.acc_status_detail_name_part).performClick();
		assertEquals(View.GONE, stepDetail(steps, 1));
		assertEquals(View.VISIBLE, stepDetail(steps, 2));
	}

	/**
	 * A null convert view makes the adapter build the row anew from its current open or closed
	 * state.
	 */
	private static int stepDetail(ListView steps, int position) {
		return steps.getAdapter().getView(position, null, steps).findViewById(R.id.acc_status_item_detail).getVisibility();
	}
}
