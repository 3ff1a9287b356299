/*
 * Holds an ad lookup result: a result string, a place id and a list of AdversInfo entries. The
 * list starts empty, so getAdvers returns null only after setAdvers(null).
 */
package com.fennetia.bean;

import java.util.ArrayList;
import java.util.List;

public class ADResultInfo {
	private String result;
	private List<AdversInfo> data = new ArrayList<AdversInfo>();
	private String adverPlace_id;
	public String getAdverPlace_id() {
		return adverPlace_id;
	}

	public List<AdversInfo> getAdvers() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setAdverPlace_id(String adverPlace_id) {
		this.adverPlace_id = adverPlace_id;
	}

	public void setAdvers(List<AdversInfo> advers) {
		this.data = advers;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
