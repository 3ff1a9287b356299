/*
 * Robolectric tests exercise DBUtil's cached JSON pages and announcement read marks on the
 * application context, plus row deletion through LanbeliaDB. Pages are keyed by type, page index
 * and page size: a second add for the same key replaces its JSON and update time, while other keys
 * stay separate.
 */
package com.fennetia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local cache through the manifest's content provider. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pagesAreStoredByTypePageAndSizeAndReplaced() {
		// A page never stored reports update time "0", and getJsonCache gives an empty string for
		// an unknown type.
		assertEquals("0", DBUtil.getUpdateTime(context, "1", "20", "SHOU_YE"));
		DBUtil.addCacheJson(context, "1", "20", "45", "100", "{\"a\":1}", "SHOU_YE");
		DBUtil.addCacheJson(context, "1", "20", "45", "200", "{\"a\":2}", "SHOU_YE");
		DBUtil.addCacheJson(context, "2", "20", "45", "300", "{\"b\":1}", "SHOU_YE");
		assertEquals("{\"a\":2}", DBUtil.getJsonCache(context, "SHOU_YE", "1", "20"));
		assertEquals("200", DBUtil.getUpdateTime(context, "1", "20", "SHOU_YE"));
		assertEquals("{\"b\":1}", DBUtil.getJsonCache(context, "SHOU_YE", "2", "20"));
		assertEquals("", DBUtil.getJsonCache(context, "OTHER", "1", "20"));
	}

	@Test
	public void cacheRowsAreDeletedAfterTheSharedDatabaseWasClosed() {
		DBUtil.addCacheJson(context, "1", "20", "45", "100", "{\"a\":1}", "SHOU_YE");
		LanbeliaDB db = new LanbeliaDB(context);
		db.close();
		// Even after this LanbeliaDB is closed, deleteIndexCache with null arguments returns 1,
		// the single row added above, and the page then reads as empty.
		assertEquals(1, db.deleteIndexCache(null, null));
		assertEquals("", DBUtil.getJsonCache(context, "SHOU_YE", "1", "20"));
	}

	@Test
	public void readMarksRoundTrip() {
		assertFalse(DBUtil.announcementHaveRead(context, "7"));
		// Marking the same id twice is accepted; afterwards only id 7 reads as read, and an empty
		// id does not.
		DBUtil.haveRead(context, "7");
		DBUtil.haveRead(context, "7");
		assertTrue(DBUtil.announcementHaveRead(context, "7"));
		assertFalse(DBUtil.announcementHaveRead(context, "8"));
		assertFalse(DBUtil.announcementHaveRead(context, ""));
	}
}
