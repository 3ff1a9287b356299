/*
 * Builds and sends the app's form-style API calls: each request method fills a fresh list of
 * name/value pairs and hands it, with one of the endpoint URLs held in the fields, to
 * BaseRequest.postRequest, returning that call's string unchanged and letting its IOException
 * reach the caller. Most request methods first call addSecParam, which puts a _secdata pair at the
 * head of the list. getSign builds that value from the stored member id and from device and app
 * values held statically in LanbeliaApplication, so those must be set before requests go out. The
 * preferences object stored by the constructor is read by both addSecParam and getSign.
 */
package com.fennetia.net;

import android.content.Context;
import android.text.TextUtils;

import com.bririvio.personal.common.APIProtocol;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.protocol.XXTEA;
import com.fennetia.LanbeliaApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LanbeliaRequest {

	private UserInfoSharedPreferences mSPUtil;
	/**
	 * Read once per instance from APIProtocol.HOST_URL. Field initializers run in textual order,
	 * so this must stay above every URL field that concatenates it; moved below them, each of
	 * those URLs would start with the text null.
	 */
	private String baseUrl = APIProtocol.HOST_URL;
	/**
	 * Each URL is baseUrl plus /index.php with m, c and a query values, the same shape getUrl
	 * produces from its three arguments. url_get_announcement and url_get_announcement_cata hold
	 * the same action, as do url_search_affair_open_new and url_search_Announce, so methods using
	 * either field of a pair reach the same endpoint.
	 */
	private String url_get_announcement = baseUrl + "/index.php?m=govaffairs&c=api&a=get_announcement_list";
	private String url_get_ann_detail = baseUrl + "/index.php?m=govaffairs&c=api&a=get_announcement_info";
	private String url_get_affair_open = baseUrl + "/index.php?m=govaffairs&c=api&a=get_affairs_list";
	private String url_get_affair_open_catagory = baseUrl + "/index.php?m=govaffairs&c=api&a=get_all_affairs_category";
	private String url_get_leader_info = baseUrl + "/index.php?m=govaffairs&c=api&a=get_affairs_leader_info";
	private String url_get_affair_hall = baseUrl + "/index.php?m=govaffairs&c=api&a=get_work_list";
	private String url_get_affair_hall_catagory = baseUrl + "/index.php?m=govaffairs&c=api&a=get_work_all_category";
	private String url_get_affair_hall_detail = baseUrl + "/index.php?m=govaffairs&c=api&a=get_work_info";
	private String url_get_acc_status = baseUrl + "/index.php?m=govaffairs&c=api&a=get_check_new_list";
	private String url_get_acc_catagory = baseUrl + "/index.php?m=govaffairs&c=api&a=get_check_category";
	private String url_get_acc_detail = baseUrl + "/index.php?m=govaffairs&c=api&a=get_check_info";
	private String url_feed_back = baseUrl + "/index.php?m=system&c=api&a=feedback";
	private String url_update = baseUrl + "/index.php?m=system&c=api&a=check_version";
	private String url_get_ad = baseUrl + "/index.php?m=ad&c=api&a=get_ad";
	private String url_search_affair_open = baseUrl + "/index.php?m=govaffairs&c=api&a=search_affairs_list";
	private String url_search_affairall = baseUrl + "/index.php?m=govaffairs&c=api&a=search_work_list";
	private String url_get_announcement_cata = baseUrl + "/index.php?m=govaffairs&c=api&a=get_announcement_list";
	private String url_get_acc_status_search = baseUrl + "/index.php?m=govaffairs&c=api&a=get_check_search";
	private String url_get_affair_open_meger = baseUrl + "/index.php?m=govaffairs&c=api&a=get_affairs_merge_list";
	private String url_get_affair_info = baseUrl + "/index.php?m=govaffairs&c=api&a=get_affairs_info";
	private String url_get_affair_open_leader = baseUrl + "/index.php?m=govaffairs&c=api&a=get_affairs_leader_list";
	private String url_get_affair_hall_image_data = baseUrl
			+ "/index.php?m=govaffairs&c=api&a=get_work_info_picture";
	private String url_get_recommend_app = baseUrl + "/index.php?m=system&c=api&a=recommand_app";
	private String url_get_affair_open_new = baseUrl + "/index.php?m=govaffairs&c=api&a=get_new_affairs_list";
	private String url_search_affair_open_new = baseUrl + "/index.php?m=govaffairs&c=api&a=search";
	private String url_search_Announce = baseUrl + "/index.php?m=govaffairs&c=api&a=search";
	private String url_openLeader_search = baseUrl + "/index.php?m=govaffairs&c=api&a=search_affairs_leader_list";

	ArrayList<NameValuePair> baseParams = new ArrayList<NameValuePair>();

	private Context mContext;

	private BaseRequest baseRequest = new BaseRequest();

	/**
	 * Appends the _secdata pair, signed for the stored member id, to the given list; a null list
	 * is left unchanged. Callers invoke it before adding their own pairs, so _secdata is the first
	 * pair sent. The signature carries the current second, so it is rebuilt on every call rather
	 * than kept.
	 */
	private void addSecParam(List<NameValuePair> params) {
		if (params != null) {
			params.add(new BasicNameValuePair("_secdata", getSign(mSPUtil.getMemberId())));
		}
	}

	/**
	 * Stores the preferences instance for this context; by the time this body runs, baseUrl and
	 * all URL fields have already been built by their initializers.
	 */
	public LanbeliaRequest(Context context) {
		mSPUtil = UserInfoSharedPreferences.getInstance(context);
		mContext = context;
	}

	/**
	 * 加密
	 * 
	 * @param member_id
	 * @return
	 */
	public String getSign(String member_id) {

		// A null or empty member_id falls back to the stored id; addSecParam always passes the
		// stored id itself, so the fallback matters only to callers outside this class.
		String storedMemberId = mSPUtil.getMemberId();
		if (TextUtils.isEmpty(member_id)) {
			member_id = storedMemberId;
		}

		// Builds a query-style string of fourteen key=value pairs joined by &, then returns
		// XXTEA.encrypt64 of it. Values are appended without URL escaping, and a static field that
		// is null appears as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append("_memberid=").append(member_id);
		sb.append("&_did=").append(LanbeliaApplication.mDid);
		sb.append("&_dname=").append(LanbeliaApplication.mDname);
		// Seconds by integer division, e.g. 12345678 ms gives 12345, so two signatures built
		// within the same second carry the same time value.
		sb.append("&_requesttime=").append(System.currentTimeMillis() / 1000L);
		sb.append("&_language=").append(LanbeliaApplication.mLanguage);
		sb.append("&_version=").append(LanbeliaApplication.mDeviceVersion);
		sb.append("&_appversion=").append(LanbeliaApplication.mAppVersion);
		sb.append("&_model=").append(LanbeliaApplication.mModel);
		sb.append("&_devicetoken=").append(LanbeliaApplication.mDevicetoken);
		sb.append("&_from=").append(LanbeliaApplication.mFrom);
		sb.append("&_network=").append(LanbeliaApplication.mNetType);
		sb.append("&_systemtype=").append(LanbeliaApplication.PLATFORM);
		sb.append("&_apptype=").append(LanbeliaApplication.mAppType);
		sb.append("&_appid=").append(LanbeliaApplication.mAppID);
		return XXTEA.encrypt64(sb.toString());
	}

	/**
	 * 获取请求的url
	 * 
	 * @param moudlue
	 * @param controller
	 * @param action
	 * @return
	 */
	public String getUrl(String moudlue, String controller, String action) {

		// Arguments are appended without escaping; for example getUrl("system", "api", "feedback")
		// yields the same string as url_feed_back.
		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl).append("/index.php?");
		sb.append("m=").append(moudlue);
		sb.append("&c=").append(controller);
		sb.append("&a=").append(action);
		return sb.toString();
	}

	/**
	 * 公告列表
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param update_time
	 * @return
	 * @throws IOException
	 */
	public String getAnnouncement(String type, String page, String pagesize, String update_time)
			throws IOException {
		// A new list per call keeps requests independent of each other; the page size goes out
		// under the name limit, as in the other paged calls.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("update_time", update_time));
		return baseRequest.postRequest(nameValuePairs, url_get_announcement);
	}

	/**
	 * 搜索 公告
	 * 
	 * @return
	 * @throws IOException
	 */
	public String searchAnnouncementCata(String type, String page, String pagesize, String title)
			throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		// Posts to the same search action as url_search_affair_open_new; only the pairs sent
		// differ between the two uses.
		return baseRequest.postRequest(nameValuePairs, url_search_Announce);
	}

	/**
	 * 按分类获取公告列表
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAnnouncementCata(String type, String page, String pagesize, String update_time)
			throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("update_time", update_time));
		// Sends the same pairs to the same action as getAnnouncement, so the two calls build
		// identical requests apart from the time inside _secdata.
		return baseRequest.postRequest(nameValuePairs, url_get_announcement_cata);
	}

	/**
	 * 获取公告详情
	 * 
	 * @param id
	 * @return
	 * @throws IOException
	 */
	public String getAnnDetail(String id) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// Detail calls like this one send a single id pair after _secdata.
		nameValuePairs.add(new BasicNameValuePair("id", id));
		return baseRequest.postRequest(nameValuePairs, url_get_ann_detail);
	}

	/**
	 * 公开领域列表
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairOpenInfo(String type, String page, String pagesize, String update_time, String isleader)
			throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("update_time", update_time));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		// isleader picks the endpoint: "1" goes to the leader list, "2" to the affairs list, and
		// anything else, including null since equals is called on the literal, to the new affairs
		// list; the pairs are the same in all three cases.
		if ("1".equals(isleader)) {
			return baseRequest.postRequest(nameValuePairs, url_get_affair_open_leader);
		} else if ("2".equals(isleader)) {
			return baseRequest.postRequest(nameValuePairs, url_get_affair_open);
		} else {
			return baseRequest.postRequest(nameValuePairs, url_get_affair_open_new);
		}
	}

	/**
	 * 公开领域分类
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairOpenCatagoryInfo(String updateTime) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("update_time", updateTime));
		// Category calls here, in getAffairHallCatagory and in getAccStatusCatagory send only
		// update_time after _secdata.
		return baseRequest.postRequest(nameValuePairs, url_get_affair_open_catagory);
	}

	/**
	 * 公开领域详情
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairOpenFieldDetail(String id) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("id", id));
		return baseRequest.postRequest(nameValuePairs, url_get_affair_info);
	}

	/**
	 * 领导团队
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getLeaderInfo(String id) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("id", id));
		return baseRequest.postRequest(nameValuePairs, url_get_leader_info);
	}

	/**
	 * 办事大厅列表
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairHallInfos(String type, String kind, String page, String pagesize, String update_time)
			throws IOException {
		// The parameter order here is type, kind, page, pagesize, update_time, while
		// searchAffairHallInfos takes kind last; callers passing values positionally must follow
		// each signature.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("kind", kind));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("update_time", update_time));
		return baseRequest.postRequest(nameValuePairs, url_get_affair_hall);
	}

	public String searchAffairHallInfos(String type, String page, String pagesize, String title, String kind)
			throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("kind", kind));
		return baseRequest.postRequest(nameValuePairs, url_search_affairall);
	}

	/**
	 * 办事大厅分类
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairHallCatagory(String updateTime) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("update_time", updateTime));
		return baseRequest.postRequest(nameValuePairs, url_get_affair_hall_catagory);
	}

	/**
	 * 根据类型搜索领导干部
	 * 
	 * @return
	 * @throws IOException
	 */
	public String searchOpenFuLeader(String type, String searchkey) throws IOException {
		// No _secdata pair is added here, so this request carries only type and the search text,
		// which is sent under the name title.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("title", searchkey));
		return baseRequest.postRequest(nameValuePairs, url_openLeader_search);
	}

	/**
	 * 办事大厅图片详情
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairHallImageData(String id) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// The id is sent under the name pid, not id as in getAffairHallDetail.
		nameValuePairs.add(new BasicNameValuePair("pid", id));
		return baseRequest.postRequest(nameValuePairs, url_get_affair_hall_image_data);
	}

	/**
	 * 办事大厅详情
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAffairHallDetail(String id, String kind) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("kind", kind));
		return baseRequest.postRequest(nameValuePairs, url_get_affair_hall_detail);
	}

	/**
	 * 工单结案结果列表
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAccStatusInfos(String type, String page, String pagesize, String time) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		// The time argument is sent under the name update_time.
		nameValuePairs.add(new BasicNameValuePair("update_time", time));
		return baseRequest.postRequest(nameValuePairs, url_get_acc_status);
	}

	/**
	 * 工单结案结果搜索列表
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAccStatusSearch(String number, String page, String pagesize) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// Searches by the number value alone; unlike getAccStatusInfos, no type or update_time
		// pair is sent.
		nameValuePairs.add(new BasicNameValuePair("number", number));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		return baseRequest.postRequest(nameValuePairs, url_get_acc_status_search);
	}

	/**
	 * 工单结案结果分类
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAccStatusCatagory(String updateTime) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("update_time", updateTime));
		return baseRequest.postRequest(nameValuePairs, url_get_acc_catagory);
	}

	/**
	 * 工单结案结果详情
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getAccStatusDetail(String id) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		nameValuePairs.add(new BasicNameValuePair("id", id));
		return baseRequest.postRequest(nameValuePairs, url_get_acc_detail);
	}

	/**
	 * 获取应用反馈结果
	 * 
	 * @return
	 */
	public String getFeedBackResult(String account, String content, String contact) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// The title is always this fixed string, and account is not sent.
		nameValuePairs.add(new BasicNameValuePair("title", "智慧政务"));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("contact", contact));
		return baseRequest.postRequest(nameValuePairs, url_feed_back);
	}

	/**
	 * 获取升级信息
	 * 
	 * @return
	 */
	public String getUpdateResult(String version) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// version is not sent.
		nameValuePairs.add(new BasicNameValuePair("appid", LanbeliaApplication.mAppID));
		return baseRequest.postRequest(nameValuePairs, url_update);
	}

	/**
	 * 获取广告信息
	 * 
	 * @return
	 */
	public String getADInfos(String placeId) throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// At most 20 ads are asked for.
		nameValuePairs.add(new BasicNameValuePair("pid", placeId));
		nameValuePairs.add(new BasicNameValuePair("num", "20"));
		return baseRequest.postRequest(nameValuePairs, url_get_ad);
	}

	/**
	 * 搜索公开领域列表
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getOpennessSearch(String type, String page, String pagesize, String title) throws IOException {
		// As with searchOpenFuLeader, no _secdata is added; only paging, type and title go out.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("limit", pagesize));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		return baseRequest.postRequest(nameValuePairs, url_search_affair_open);
	}

	/**
	 * 获取推荐应用结果
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getRecommendApp() throws IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		addSecParam(nameValuePairs);
		// The only pair sent is _secdata.
		return baseRequest.postRequest(nameValuePairs, url_get_recommend_app);
	}
}
