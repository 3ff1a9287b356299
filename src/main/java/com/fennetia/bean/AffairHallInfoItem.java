/*
 * One row of a service-hall listing: case id, title, handling department and item type, each null
 * until set.
 */
package com.fennetia.bean;

public class AffairHallInfoItem{
	private String record_id; //案件ID
	private String record_title;//案件标题
	private String department; //承办部门
	private String kind; //事项类型 
	
	
	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getRecord_id() {
		return record_id;
	}

	public String getRecord_title() {
		return record_title;
	}

	/**
	 * getRecord_partment and setRecord_partment read and write the department field.
	 */
	public String getRecord_partment() {
		return department;
	}


	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public void setRecord_title(String record_title) {
		this.record_title = record_title;
	}

	public void setRecord_partment(String record_partment) {
		this.department = record_partment;
	}

	

}
