/*
 * Wraps the detail reply for one case: a BaseBean whose data object carries the case number,
 * title, status, times, window and list of steps. The outer getters read the inner object's
 * private fields directly, which Java allows from the enclosing class, so they return the same
 * values as the inner getters.
 */
package com.fennetia.bean;

import java.util.List;

public class AccStatusDetailResult extends BaseBean {
	/**
	 * Starts as an empty instance, so the outer getters work before any data is set; after
	 * setData(null) every outer getter throws NullPointerException.
	 */
	private AccStatusDetailResultData data = new AccStatusDetailResultData(); 
	public AccStatusDetailResultData getData() {
		return data;
	}
	public void setData(AccStatusDetailResultData data) {
		this.data = data;
	} 
	public String getEndTime(){
		return data.bjTime;
	}
	public String getHandleStatus() {
		return data.handle_step;
	}
	public String getHandleTime() {
		return data.handleTime;
	}
	public String getRecord_num(){
		return data.record_no;
	}
	public String getRecord_title(){
		return data.record_title;
	}
	 public String getPromiseDays(){
		 return data.promise_day;
	 }
	 public String getWindow(){
		 return data.handleWindow;
	 }
	 public String getRecord_id(){
		return data.record_id;
	 }
	 /**
	  * May be null, because subRecords has no initial value, unlike data.
	  */
	 public List<AccStatusDetail> getSteps(){
		 return data.subRecords;
	 }
	 /**
	  * Non-static, so each instance belongs to an enclosing AccStatusDetailResult and can only be
	  * created through one.
	  */
	 public class AccStatusDetailResultData{
		private String bjTime;
		private String handle_step;
		private String handleTime;
		private String promise_day;
		private String handleWindow;
		private String record_id;
		private String record_no;
		private String record_title;
		private List<AccStatusDetail> subRecords;//办理环节
		/**
		 * Accessor names differ from the fields: end time is bjTime, status is handle_step and
		 * record number is record_no.
		 */
		public String getEndTime(){
			return bjTime;
		}
		public String getHandleStatus() {
			return handle_step;
		}
		public String getHandleTime() {
			return handleTime;
		}
		public void setEndTime(String endTime){
			this.bjTime=endTime;
		}
		public void setHandleStatus(String handleStatus) {
			this.handle_step = handleStatus;
		}
		public void setHandleTime(String handleTime) {
			this.handleTime = handleTime;
		}
		public String getRecord_num(){
			return record_no;
		}
		public String getRecord_title(){
			return record_title;
		}
		 public String getPromiseDays(){
			 return promise_day;
		 }
		 public String getWindow(){
			 return handleWindow;
		 }
		 public String getRecord_id(){
			return record_id;
		 }
		 public List<AccStatusDetail> getSteps(){
			 return subRecords;
		 }
		 public void setWindow(String window){
			 this.handleWindow = window;
		 }
		 public void setRecord_id(String record_id){
			this.record_id = record_id;
		 }
		 public void setSteps(List<AccStatusDetail> steps){
			 this.subRecords = steps;
		 }
		public void setRecord_num(String record_num) {
			this.record_no = record_num;
		}
		public void setRecord_title(String record_title) {
			this.record_title = record_title;
		}
		public void setPromiseDays(String promiseDays) {
			this.promise_day = promiseDays;
		}
	}
}
