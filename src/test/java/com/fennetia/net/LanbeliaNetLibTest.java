/*
 * Robolectric tests call LanbeliaNetLib's request methods against ApiStub's server and check the
 * parsed beans: paging, searches, details by id, categories, ads, recommended apps, feedback and
 * the update check. The update test also decrypts the signed secdata with ApiServer.decryptSecdata
 * to check the member, app and device fields, and shows XXTEA decryption with a wrong key gives
 * null. The last test points BaseRequest at a port just released by a ServerSocket to show a
 * refused connection arrives as an IOException.
 */
package com.fennetia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import apiserver.ApiServer;

import com.bririvio.personal.protocol.XXTEA;
import com.fennetia.ApiStub;
import com.fennetia.LanbeliaApplication;
import com.fennetia.bean.Announcement;
import com.fennetia.bean.AffairHallDetailResult;
import com.fennetia.bean.AffairOpenInfos;
import com.fennetia.bean.AccStatusResult;
import com.fennetia.bean.UpdateResult;
import com.fennetia.utile.XXTEAUtile;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

/** The network layer against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LanbeliaNetLibTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private LanbeliaNetLib netLib;

	@Before
	public void setUp() throws Exception {
		ApiStub.start();
		// The shared instance from getInstance is fetched only after ApiStub is started.
		netLib = LanbeliaNetLib.getInstance(context);
	}

	@Test
	public void listPagesFollowEachOther() throws IOException {
		// With 25 records and a page size of 20, page 1 holds 20 records and page 2 the remaining
		// 5, and the two pages start with different records.
		Announcement first = netLib.getAnnouncementCata("1", "1", "20", "0");
		Announcement second = netLib.getAnnouncementCata("1", "2", "20", "0");
		assertEquals("1", first.getResult());
		assertEquals(20, first.getRecords().size());
		assertEquals(25, first.getTotal());
		assertEquals(5, second.getRecords().size());
		assertEquals(2, second.getPage_index());
		assertNotEquals(first.getRecords().get(0).getRecord_id(), second.getRecords().get(0).getRecord_id());
		AccStatusResult cases = netLib.getAccStatus("2", "1", "20", "0");
		assertEquals(12, cases.getTotal());
	}

	@Test
	public void searchesAnswerHitsOrAnotherResult() throws IOException {
		Announcement hit = netLib.searchAnnouncement("1", "1", "20", "社会保险");
		assertEquals("1", hit.getResult());
		assertTrue(hit.getRecords().get(0).getRecord_title().contains("社会保险"));
		// A search with no hits answers with a result other than "1".
		assertNotEquals("1", netLib.searchAnnouncement("1", "1", "20", "没有这个词").getResult());
		assertEquals("1", netLib.searchAffairHallInfo("0", "1", "20", "公积金", "").getResult());
		assertEquals("1", netLib.searchAccStatus("BJ20260003", "1", "20").getResult());
		assertNotEquals("1", netLib.searchAccStatus("BJ0", "1", "20").getResult());
		AffairOpenInfos leaders = netLib.searchFuLeader("2", "张明");
		assertEquals(1, leaders.getRecords().size());
	}

	@Test
	public void detailsByIdAndUnknownIds() throws IOException {
		assertEquals("市人民政府办公室", netLib.getAnnDetail("201").getRecord_gov());
		assertNotEquals("1", netLib.getAnnDetail("999").getResult());
		AffairHallDetailResult work = netLib.getAffairHallDetail("300", "101");
		assertEquals(1, work.getResult());
		assertTrue(work.getRecords().getImage_data().length() > 100);
		// Id 300 with 101 resolves while 1 with 101 gives 0; this bean's result is an int, unlike
		// Announcement's string result.
		assertEquals(0, netLib.getAffairHallDetail("1", "101").getResult());
		assertEquals("张明", netLib.getLeaderInfo("2").getDuty_info().getName());
		assertEquals(2, netLib.getAccStatusDetail("BJ20260001").getSteps().size());
	}

	@Test
	public void categoriesAdsAppsAndFeedback() throws IOException {
		assertEquals("领导简介", netLib.getAffairOpenCatagoryInfo("0").getRecords().get(0).getSubRecords().get(0).getSubRecord_title());
		assertEquals(2, netLib.getAffaiHallCatagoryInfo("0").getRecords().size());
		assertEquals(2, netLib.getAccStatusCatagoryInfo("0").getRecords().size());
		assertEquals(2, netLib.getAdInfos("22").getAdvers().size());
		// Ad image URLs start with ApiStub's server URL.
		assertTrue(netLib.getAdInfos("23").getAdvers().get(0).getAdverImage_url().startsWith(ApiStub.server.url()));
		assertEquals(3, netLib.getRecommendApp().getData().getList().size());
		// Whitespace-only content gets result 0, while a valid post gets 1 and becomes the
		// server's last stored feedback.
		assertEquals(0, netLib.getFeedBack("0", " ", "").getResult());
		assertEquals(1, netLib.getFeedBack("0", "很好用", "a@b.cn").getResult());
		assertEquals("很好用", ApiStub.server.feedbacks.get(ApiStub.server.feedbacks.size() - 1).get("content"));
	}

	@Test
	public void updateCheckReadsTheVersionFromSecdata() throws IOException {
		// The update check reads the version from the signed secdata, which carries mAppVersion,
		// so that static field is set alongside the argument and restored in finally. Version 1.0
		// needs an update with a URL on the server, while 1.2 does not.
		String old = LanbeliaApplication.mAppVersion;
		try {
			LanbeliaApplication.mAppVersion = "1.0";
			UpdateResult result = netLib.getUpdate("1.0");
			assertEquals("1", result.getData().getNeed_update());
			assertTrue(result.getData().getUrl().startsWith(ApiStub.server.url()));
			LanbeliaApplication.mAppVersion = "1.2";
			assertEquals("0", netLib.getUpdate("1.2").getData().getNeed_update());
		} finally {
			LanbeliaApplication.mAppVersion = old;
		}
		// getSign builds secdata carrying the member id passed in, app id 8 and
		// LanbeliaApplication.mDid as the device id.
		Map<String, String> fields = ApiServer.decryptSecdata(new LanbeliaRequest(context).getSign("42"));
		assertEquals("42", fields.get("_memberid"));
		assertEquals("8", fields.get("_appid"));
		assertEquals(LanbeliaApplication.mDid, fields.get("_did"));
		byte[] token = XXTEAUtile.encrypt("_appversion=1.2".getBytes(), XXTEA.KEY.getBytes());
		assertNull(XXTEAUtile.decrypt(token, "wrong".getBytes()));
	}

	@Test
	public void refusedConnectionIsAnIOException() throws IOException {
		int port;
		// Binding port 0 gets a free port, and the port is released when the socket closes, so the
		// POST has nothing listening to connect to.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		try {
			new BaseRequest().postRequest(new ArrayList<NameValuePair>(),
					"http://127.0.0.1:" + port + "/index.php");
			fail("no IOException");
		} catch (IOException expected) {
		}
	}
}
