/*
 * Holds the full detail of one service-hall item: id, name, department, number, type, address,
 * phone numbers, legal and promised times, legal basis, image data and a client code. Most getters
 * and setters have names unlike the fields they touch, and the Chinese comments on the fields give
 * each field's meaning. toString prints every field under its field name.
 */
package com.fennetia.bean;

public class AffairHallDetailInfo {
	private String record_id; // 记录id
	private String ql_name; // 事项名称
	private String cbbm; // 承办部门
	private String ql_Reg_ID; // 事项编号
	private String ql_kind_name; // 事项类型
	
	
	private String transact_ADD;// 办理地址
	private String serviceTel;// 窗口电话
	private String superviseTel; // 监督电话
	
	
	private String anticipate_day; //法定时间
	private String promise_day; // 承诺时间
	private String law_basis; // 法律依据
	
	private String image_data;
	public String getImage_data() {
		return image_data;
	}

	public void setImage_data(String image_data) {
		this.image_data = image_data;
	}

	private String cliengguid; // 客户端编码
	public String getCliengguid() {
		return cliengguid;
	}

	public void setCliengguid(String cliengguid) {
		this.cliengguid = cliengguid;
	}

	/**
	 * Reads transact_ADD, the handling address.
	 */
	public String getHandelPlace() {
		return transact_ADD;
	}

	public void setHandelPlace(String handelPlace) {
		this.transact_ADD = handelPlace;
	}

	public String getSeviceTele() {
		return serviceTel;
	}

	public void setSeviceTele(String seviceTele) {
		this.serviceTel = seviceTele;
	}

	public String getSuperviseTele() {
		return superviseTel;
	}

	public void setSuperviseTele(String superviseTele) {
		this.superviseTel = superviseTele;
	}

	/**
	 * The legal time is anticipate_day and the promised time is promise_day.
	 */
	public String getLegalTime() {
		return anticipate_day;
	}

	public void setLegalTime(String legalTime) {
		this.anticipate_day = legalTime;
	}

	public String getPromiseTime() {
		return promise_day;
	}

	public void setPromiseTime(String promiseTime) {
		this.promise_day = promiseTime;
	}

	/**
	 * Returns law_basis, the legal basis text.
	 */
	public String getCotent() {
		return law_basis;
	}

	public void setCotent(String cotent) {
		this.law_basis = cotent;
	}

	public String getRecord_id() {
		return record_id;
	}

	/**
	 * The record accessors map title to ql_name, number to ql_Reg_ID and type to ql_kind_name, and
	 * getDepartment reads cbbm; only getRecord_id has a field of the same name.
	 */
	public String getRecord_title() {
		return ql_name;
	}

	public String getDepartment() {
		return cbbm;
	}

	public String getRecord_num() {
		return ql_Reg_ID;
	}

	public String getRecord_type() {
		return ql_kind_name;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public void setRecord_title(String record_title) {
		this.ql_name = record_title;
	}

	public void setDepartment(String department) {
		this.cbbm = department;
	}

	public void setRecord_num(String record_num) {
		this.ql_Reg_ID = record_num;
	}

	public void setRecord_type(String record_type) {
		this.ql_kind_name = record_type;
	}

	/**
	 * Labels use field names rather than accessor names, so "cbbm" in a log is what getDepartment
	 * returns.
	 */
	@Override
	public String toString() {
		return "AffairHallDetailInfo [record_id=" + record_id 
				+ ", ql_name=" + ql_name + ", cbbm=" + cbbm + ", ql_Reg_ID=" + ql_Reg_ID
				+ ", ql_kind_name=" + ql_kind_name + ", transact_ADD=" + transact_ADD + ", serviceTel=" + serviceTel
				+ ", superviseTel=" + superviseTel + ", anticipate_day=" + anticipate_day + ", promise_day=" + promise_day
				+ ", law_basis=" + law_basis + ", image_data=" + image_data + 
				", cliengguid=" + cliengguid + "]";
	}
	
}
