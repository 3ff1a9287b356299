/*
 * Describes one ad: image URL, link, display time and id. Each accessor maps to a differently
 * named field, for example getAdverImage_url reads true_picurl and getAdver_link reads url; all
 * start null.
 */
package com.fennetia.bean;

public class AdversInfo {
	private String adtime;
	private String true_picurl;
	private String url;
	private String id;

	public String getAdverImage_url() {
		return true_picurl;
	}

	public String getAdver_id() {
		return id;
	}

	public String getAdver_link() {
		return url;
	}

	public String getAdver_time() {
		return adtime;
	}

	public void setAdverImage_url(String adverImage_url) {
		true_picurl = adverImage_url;
	}

	public void setAdver_id(String adver_id) {
		id = adver_id;
	}

	public void setAdver_link(String adver_link) {
		url = adver_link;
	}

	public void setAdver_time(String adver_time) {
		adtime = adver_time;
	}

}
