/*
 * Holds a date string and a title for one item of public affairs information, both null until set.
 */
package com.fennetia.bean;

public class AffairOpenCommenInfo {
	private String record_date;
	private String record_title;
	public String getRecord_date() {
		return record_date;
	}
	public String getRecord_title() {
		return record_title;
	}
	public void setRecord_date(String record_date) {
		this.record_date = record_date;
	}
	public void setRecord_title(String record_title) {
		this.record_title = record_title;
	}

}
