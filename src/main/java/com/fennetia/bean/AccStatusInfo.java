/*
 * Summarises one case in a status list: its number, title, id, current step and handling time. No
 * field has an initial value and each setter stores what it gets, so every getter returns null
 * until its setter runs.
 */
package com.fennetia.bean;

public class AccStatusInfo {
	private String record_num; // 案件编号
	private String record_title; // 案件标题
	private String record_id; // 案件id
	private String handel_step; //当前环节
	private String handleTime; 

	public String getHandel_step() {
		return handel_step;
	}

	public void setHandel_step(String handel_step) {
		this.handel_step = handel_step;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getRecord_num() {
		return record_num;
	}

	public String getRecord_title() {
		return record_title;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_num(String record_num) {
		this.record_num = record_num;
	}

	public void setRecord_title(String record_title) {
		this.record_title = record_title;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

}
