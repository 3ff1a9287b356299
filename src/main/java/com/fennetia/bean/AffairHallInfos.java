/*
 * Holds one page of service-hall items: a BaseBean whose data object carries the item list, page
 * number, page size and total. The top-level getters forward to data, so replacing it with null
 * makes them throw; json and update_time sit beside data.
 */
package com.fennetia.bean;

import java.util.List;

public class AffairHallInfos extends BaseBean{
	private AffairHallInfosData data = new AffairHallInfosData();
	public AffairHallInfosData getData() {
		return data;
	}

	public void setData(AffairHallInfosData data) {
		this.data = data;
	}

	/**
	 * Page index comes from page, and page size from limit.
	 */
	public int getPage_index(){
		return data.getPage_index();
	}
	
	public int getPage_size(){
		return data.getPage_size();
	}
	public List<AffairHallInfoItem> getRecords(){
		return data.getRecords();
	}
	public int getTotal(){
		return data.getTotal();
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public class AffairHallInfosData{
		private List<AffairHallInfoItem> list;
		private int limit;
		private int page;
		private int total;
		public int getPage_index(){
			return page;
		}
		
		public int getPage_size(){
			return limit;
		}
		public List<AffairHallInfoItem> getRecords(){
			// Null until setRecords runs; total is stored separately and is not derived from the
			// list size.
			return list;
		}
		public int getTotal(){
			return total;
		}
		
		public void setPage_index(int page_index){
			this.page = page_index;
		}
		
		public void setPage_size(int page_size){
			this.limit = page_size;
		}
		public void setRecords(List<AffairHallInfoItem> records){
			this.list = records;
		}
		public void setTotal(int total){
			this.total = total;
		}
	}

	public String json;
	/**
	 * Private, so only the accessors reach it.
	 */
	private String update_time;
}
