/*
 * Gives the app one shared entry point for loading typed beans, either from the server through
 * LanbeliaRequest or from JSON cached in the local database through DBUtil. Each method fetches a
 * JSON string, parses it with a fresh Gson against a TypeToken, and returns the bean or null.
 * Several loaders copy the raw text into the bean's json field after a successful parse, so
 * callers get both the parsed data and the exact text that produced it. The getLocal methods read
 * text back from the cache by type and page. Error handling differs: two searches also swallow
 * request failures, and two cache readers let Gson parse errors escape.
 */
package com.fennetia.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fennetia.bean.ADResultInfo;
import com.fennetia.bean.AccStatusDetailResult;
import com.fennetia.bean.AccStatusResult;
import com.fennetia.bean.AffairHallDetailResult;
import com.fennetia.bean.AffairHallImageData;
import com.fennetia.bean.AffairHallInfos;
import com.fennetia.bean.AffairOpenInfos;
import com.fennetia.bean.AffairsOpenCatagory;
import com.fennetia.bean.Announcement;
import com.fennetia.bean.AnnouncementDetail;
import com.fennetia.bean.FeedBackResult;
import com.fennetia.bean.LeaderDetailInfo;
import com.fennetia.bean.RecommandAppBean;
import com.fennetia.bean.ResultBean;
import com.fennetia.bean.UpdateResult;
import com.fennetia.db.DBUtil;
import com.fennetia.utile.PublicUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Wraps LanbeliaRequest calls and turns the returned JSON text into beans with Gson. Request
 * failures mostly propagate as IOException, but parse failures are caught and yield null. Callers
 * must check for null even when nothing is thrown.
 */
public class LanbeliaNetLib {

	/**
	 * Performs the actual server calls; each network method here delegates exactly one call to it
	 * and receives the reply as a String.
	 */
	protected LanbeliaRequest mRequest;
	protected LanbeliaParse mParse;
	/**
	 * Context handed to DBUtil by the cache readers; it is the one passed to the first getInstance
	 * call, while getLocalAffairHallinfo uses its own argument instead.
	 */
	protected Context mContext;
	

	
	/**
	 * Lazily created instance shared by every caller of getInstance.
	 */
	private static LanbeliaNetLib mLib;

	private LanbeliaNetLib(Context context) {
		mRequest = new LanbeliaRequest(context);
		mParse = new LanbeliaParse(context);
		mContext = context;
	}
	/**
	 * Synchronized so two threads calling at once cannot both see null and build two instances.
	 * The context from the first call is kept for the life of the instance, and contexts passed on
	 * later calls are ignored.
	 */
	public synchronized static LanbeliaNetLib getInstance(Context context) {
		if (mLib == null) {
			mLib = new LanbeliaNetLib(context);
		}
		return mLib;
	}
	/**
	 * 
	 * 下载领导信息
	 * @param id
	 * @return
	 * @throws IOException
	 * @throws JsonSyntaxException
	 */
	public LeaderDetailInfo getLeaderInfo(String id) throws JsonSyntaxException,
			IOException {
		// A failed request throws IOException out of this method before any parsing happens; only
		// the Gson step below is guarded.
		String json = mRequest.getLeaderInfo(id);
		Gson gson = new Gson();
		LeaderDetailInfo result = null;
		try {
			Type typeOfT = new TypeToken<LeaderDetailInfo>() {
			}.getType();
			// Gson returns null for a null reply string, so a null result can mean either no body
			// or a parse error that the catch below logged.
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * ADinfo，广告页
	 * 
	 * @param placeId
	 * @return
	 * @throws IOException
	 */
	public ADResultInfo getAdInfos(String placeId) throws IOException {
		String json = mRequest.getADInfos(placeId);
		Gson gson = new Gson();
		ADResultInfo result = null;
		try {
			Type type = new TypeToken<ADResultInfo>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 下载公示公开信息
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param update_time
	 * @param isleader
	 * @return
	 * @throws IOException
	 */
	public AffairOpenInfos getAffairOpenInfo(String type, String page,
			String pagesize, String update_time, String isleader) throws IOException {
		String json = mRequest.getAffairOpenInfo(type, page, pagesize, update_time,
				isleader);
		Gson gson = new Gson();
		AffairOpenInfos result = null;

		try {
			Type typeOfT = new TypeToken<AffairOpenInfos>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The raw reply is attached only after a successful parse: a body that parses yields a
		// bean whose json equals the text just received, while a malformed body returns null and
		// stores nothing.
		if (result != null) {
			result.json = json;
		}
		return result;
	}

	/**
	 * 获取办事大厅信息
	 * 
	 * @param type
	 * @param kind
	 * @param page
	 * @param pagesize
	 * @param update_time
	 * @return
	 * @throws IOException
	 */
	public AffairHallInfos getAffairHallInfo(String type, String kind,
			String page, String pagesize, String update_time) throws IOException {
		String json = mRequest.getAffairHallInfos(type, kind, page, pagesize, update_time);
		Gson gson = new Gson();
		AffairHallInfos result = null;
		try {
			Type type1 = new TypeToken<AffairHallInfos>() {
			}.getType();
			result = gson.fromJson(json, type1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			result.json = json;
		}
		return result;
	}

	/**
	 * 获取集报信息
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param update_time
	 * @return
	 * @throws IOException
	 */
	public AccStatusResult getAccStatus(String type, String page, String pagesize, String update_time)
			throws IOException {
		String json = mRequest.getAccStatusInfos(type, page, pagesize, update_time);
		Gson gson = new Gson();
		AccStatusResult result = null;
		try {
			Type typeOfT = new TypeToken<AccStatusResult>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			result.json = json;
		}
		return result;
	}

	/**
	 * 本地获取信息
	 * 
	 * @return
	 */
	public AccStatusResult getLocalAccStatus(String pageIndex, String pageSize, String type) {

		// DBUtil takes type before page index and size, the reverse of this method's parameter
		// order; for pageIndex "1", pageSize "20" and type "3" the lookup is
		// getJsonCache(mContext, "3", "1", "20").
		String json = DBUtil.getJsonCache(mContext, type, pageIndex, pageSize);
		Gson gson = new Gson();
		AccStatusResult result = null;
		try {
			Type typeOfT = new TypeToken<AccStatusResult>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike getAccStatus, the cached text is not copied into result.json.
		return result;
	}

	/**
	 * 获取推荐应用
	 * 
	 * @return
	 * @throws IOException
	 */
	public ResultBean<RecommandAppBean> getRecommendApp()
			throws IOException {
		String json = mRequest.getRecommendApp();
		ResultBean<RecommandAppBean> result = null;
		try {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
			// RecommandAppBean objects for the payload instead of generic maps; a plain
			// ResultBean.class would lose that type to erasure.
			Type type = new TypeToken<ResultBean<RecommandAppBean>>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * 搜索集报
	 * 
	 * @param number
	 * @param page
	 * @param pagesize
	 * @return
	 * @throws IOException
	 */
	public AccStatusResult searchAccStatus(String number, String page, String pagesize)
			throws IOException {
		// Search results come back without the raw json attached, unlike the paged loader
		// getAccStatus.
		String json = mRequest.getAccStatusSearch(number, page, pagesize);
		Gson gson = new Gson();
		AccStatusResult result = null;
		try {
			Type typeOfT = new TypeToken<AccStatusResult>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 搜索公示公开信息
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param title
	 * @return
	 */
	public AffairOpenInfos getOpennessSearch(String type, String page,
			String pagesize, String title) {

		AffairOpenInfos result = null;
		// The request sits inside the try, so a network failure is logged and null is returned
		// instead of an IOException; callers cannot tell a failed request from a malformed reply.
		try {
			String json = mRequest.getOpennessSearch(type, page, pagesize,
					title);
			Gson gson = new Gson();
			Type typeOfT = new TypeToken<AffairOpenInfos>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取集报的具体事项
	 * 
	 * @param tid
	 * @return
	 * @throws IOException
	 */
	public AccStatusDetailResult getAccStatusDetail(String tid)
			throws IOException {
		String json = mRequest.getAccStatusDetail(tid);
		Gson gson = new Gson();
		AccStatusDetailResult result = null;
		try {
			Type type = new TypeToken<AccStatusDetailResult>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取公示公开的分类
	 * 
	 * @param updateTime
	 * @return
	 * @throws IOException
	 */
	public AffairsOpenCatagory getAffairOpenCatagoryInfo(String updateTime)
			throws IOException {
		String json = mRequest.getAffairOpenCatagoryInfo(updateTime);
		Gson gson = new Gson();
		AffairsOpenCatagory result = null;
		try {
			Type typeOfT = new TypeToken<AffairsOpenCatagory>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			result.json = json;
		}
		return result;
	}
	/**
	 * 获取办事大厅的分类
	 * 
	 * @param updateTime
	 * @return
	 * @throws IOException
	 */
	public AffairsOpenCatagory getAffaiHallCatagoryInfo(String updateTime)
			throws IOException {
		// Hall categories parse into the same AffairsOpenCatagory bean type as the openness and
		// collective-report categories, and keep the raw json the same way.
		String json = mRequest.getAffairHallCatagory(updateTime);
		Gson gson = new Gson();
		AffairsOpenCatagory result = null;
		try {
			Type typeOfT = new TypeToken<AffairsOpenCatagory>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			result.json = json;
		}
		return result;
	}
	/**
	 * 获取集报分类
	 * 
	 * @param updateTime
	 * @return
	 * @throws IOException
	 */
	public AffairsOpenCatagory getAccStatusCatagoryInfo(String updateTime)
			throws IOException {
		String json = mRequest.getAccStatusCatagory(updateTime);
		Gson gson = new Gson();
		AffairsOpenCatagory result = null;
		try {
			Type typeOfT = new TypeToken<AffairsOpenCatagory>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			result.json = json;
		}
		return result;
	}

	/**
	 * 获取公示公开具体内容
	 * 
	 * @param fid
	 * @return
	 * @throws IOException
	 */
	public AnnouncementDetail getAffairOpenDtail(String fid) throws IOException {
		String json = mRequest.getAffairOpenFieldDetail(fid);
		Gson gson = new Gson();
		AnnouncementDetail result = null;
		try {
			Type type = new TypeToken<AnnouncementDetail>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}
	
	/**
	 * 获取办事大厅的具体内容
	 * @param tid
	 * @param kind
	 * @return
	 * @throws IOException
	 */
	public AffairHallDetailResult getAffairHallDetail(String tid,String kind) throws IOException{
		// kind is passed to the request alongside tid; the returned detail does not keep the raw
		// json.
		String json = mRequest.getAffairHallDetail(tid, kind);
		Gson gson = new Gson();
		AffairHallDetailResult detailResult=null;
		try {
			Type type=new TypeToken<AffairHallDetailResult>(){
			}.getType();
			detailResult=gson.fromJson(json,type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detailResult;
		
	}

	/**
	 * 获取办事大厅的图片数据
	 * 
	 * @param id
	 * @return
	 * @throws IOException
	 */
	public AffairHallImageData getAffairHallImageData(String id) throws IOException {
		String json = mRequest.getAffairHallImageData(id);
		Gson gson = new Gson();
		AffairHallImageData result = null;
		try {
			Type type = new TypeToken<AffairHallImageData>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 搜索附领导
	 * 
	 * @param type
	 * @param keywords
	 * @return
	 */
	public AffairOpenInfos searchFuLeader(String type, String keywords) {
		AffairOpenInfos result = null;
		try {
			// As in getOpennessSearch, the request is inside the try, so any failure here ends as
			// a logged exception and a null result.
			String json = mRequest.searchOpenFuLeader(type, keywords);
			Gson gson = new Gson();
			Type typeOfT = new TypeToken<AffairOpenInfos>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 从缓存中获取公示公开的信息
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param type
	 * @return
	 */
	public AffairOpenInfos getLocalAffairOpenInfo(String pageIndex, String pageSize,
			String type) {
		// Same argument reordering as getLocalAccStatus: type goes first to DBUtil, then page
		// index and size.
		String json = DBUtil.getJsonCache(mContext, type, pageIndex, pageSize);

		Gson gson = new Gson();
		AffairOpenInfos result = null;
		try {
			Type typeOfT = new TypeToken<AffairOpenInfos>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获得缓存的分类
	 * 
	 * @param type
	 * @return
	 */
	public AffairsOpenCatagory getLocalCatagroy(String type) {
		String json = DBUtil.getCataJsonCache(mContext, type);
		Gson gson = new Gson();
		AffairsOpenCatagory result = null;

		Type typeOfT = new TypeToken<AffairsOpenCatagory>() {
		}.getType();
		// There is no try here, so a JsonSyntaxException from malformed cached text reaches the
		// caller, whereas getLocalAccStatusCata and getLocalHallCatagroy log it and return null; a
		// missing entry still gives null from Gson.
		result = gson.fromJson(json, typeOfT);

		return result;
	}

	/**
	 * Same cache lookup as getLocalCatagroy, but parse errors are caught and logged, giving null.
	 */
	public AffairsOpenCatagory getLocalAccStatusCata(String type) {
		String json = DBUtil.getCataJsonCache(mContext, type);
		Gson gson = new Gson();
		AffairsOpenCatagory result = null;
		try {
			Type typeOfT = new TypeToken<AffairsOpenCatagory>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public AffairsOpenCatagory getLocalHallCatagroy(String type) {
		String json = DBUtil.getCataJsonCache(mContext, type);
		Gson gson = new Gson();
		AffairsOpenCatagory result = null;
		try {
			Type typeOfT = new TypeToken<AffairsOpenCatagory>() {
			}.getType();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 通过链接获取对应的结果
	 * 
	 * @param id
	 * @return
	 * @throws IOException
	 */
	public AnnouncementDetail getAnnDetail(String id) throws IOException {

		// Parses into the same AnnouncementDetail bean as getAffairOpenDtail, but the text comes
		// from a different request.
		String json = mRequest.getAnnDetail(id);
		Gson gson = new Gson();
		AnnouncementDetail result = null;
		try {
			Type type = new TypeToken<AnnouncementDetail>() {
			}.getType();
			result = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取公示公开中公示的内容
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param update_time
	 * @return
	 * @throws IOException
	 */
	public Announcement getAnnouncement(String type, String page, String pagesize,
			String update_time) throws IOException {
		String json = mRequest.getAnnouncement(type, page, pagesize, update_time);
		Gson gson = new Gson();
		Announcement result = null;
		try {
			Type type2 = new TypeToken<Announcement>() {
			}.getType();
			// A parse failure here is swallowed without printing a stack trace, leaving result
			// null and json unset.
			result = gson.fromJson(json, type2);
		} catch (Exception e) {

		}
		if (result != null) {
			result.json = json;
		}
		return result;

	}

	public Announcement getAnnouncementCata(String type, String page,
			String pagesize, String update_time) throws IOException {
		String json = mRequest.getAnnouncementCata(type, page, pagesize, update_time);
		Gson gson = new Gson();
		Announcement result = null;
		try {
			Type type2 = new TypeToken<Announcement>() {
			}.getType();
			// Unlike getAnnouncement, a parse failure here is logged before null is returned.
			result = gson.fromJson(json, type2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			result.json = json;
		}
		return result;
	}
	public Announcement searchAnnouncement(String type, String page,
			String pagesize, String title) throws IOException {
		// Search replies get the raw json attached too, as the paged announcement loaders do.
		String json = mRequest.searchAnnouncementCata(type, page, pagesize, title);
		Gson gson = new Gson();
		Announcement result = null;
		try {
			Type type2 = new TypeToken<Announcement>() {
			}.getType();
			result = gson.fromJson(json, type2);
		} catch (Exception e) {

		}
		if (result != null) {
			result.json = json;
		}
		return result;

	}

	public Announcement getAnnouncementLoacal(String type, String pageIndex, String pageSize) {

		String json = DBUtil.getJsonCache(mContext, type, pageIndex, pageSize);
		Gson gson = new Gson();
		Announcement result = null;
		// An empty or missing cache entry returns null before Gson runs; non-empty but malformed
		// text still throws JsonSyntaxException because nothing catches it.
		if (PublicUtils.isEmpty(json))
			return null;
		Type typeOfT = new TypeToken<Announcement>() {
		}.getType();
		result = gson.fromJson(json, typeOfT);
		return result;
	}

	/**
	 * 获取办事大厅的信息
	 * 
	 * @param context
	 * @param type
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public AffairHallInfos getLocalAffairHallinfo(Context context, String type,
			String pageIndex, String pageSize) {
		// Uses the context argument rather than mContext. The json copy below gives the cached
		// bean the same json field as one freshly loaded by getAffairHallInfo.
		String json = DBUtil.getJsonCache(context, type, pageIndex, pageSize);
		Gson gson = new Gson();
		AffairHallInfos result = null;
		try {
			Type type1 = new TypeToken<AffairHallInfos>() {
			}.getType();
			result = gson.fromJson(json, type1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			result.json = json;
		}
		return result;
	}

	/**
	 * 搜索业务办理的信息
	 * 
	 * @param type
	 * @param page
	 * @param pagesize
	 * @param title
	 * @param kind
	 * @return
	 */
	public AffairHallInfos searchAffairHallInfo(String type,
			String page, String pagesize, String title, String kind) throws IOException {
		String json = mRequest
				.searchAffairHallInfos(type, page, pagesize, title, kind);
		Gson gson = new Gson();
		AffairHallInfos result = null;
		try {
			Type type1 = new TypeToken<AffairHallInfos>() {
			}.getType();
			result = gson.fromJson(json, type1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			result.json = json;
		}
		return result;
	}

	/**
	 * 反馈信息
	 * 
	 * @param account
	 * @param content
	 * @param contact
	 * @return
	 * @throws IOException
	 */
	public FeedBackResult getFeedBack(String account, String content, String contact)
			throws IOException {
		// The reply is parsed into FeedBackResult; as elsewhere, null means the reply did not
		// parse, while a failed request throws IOException.
		String json = mRequest.getFeedBackResult(account, content, contact);
		Gson gson = new Gson();
		FeedBackResult result = null;
		try {
			Type type2 = new TypeToken<FeedBackResult>() {
			}.getType();
			result = gson.fromJson(json, type2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 获取版本更新信息
	 */
	public UpdateResult getUpdate(String version) throws IOException {
		// The version string is passed through unchanged. A null UpdateResult means the reply
		// could not be parsed, not that the server reported no update.
		String json = mRequest.getUpdateResult(version);
		Gson gson = new Gson();
		UpdateResult updateResult = null;
		try {
			Type type = new TypeToken<UpdateResult>() {
			}.getType();
			updateResult = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateResult;
	}
	
	
}
