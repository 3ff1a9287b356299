/*
 * Models a paged response: the BaseBean status fields plus update_time and an inner AffairOpenData
 * holding the item list and page numbers. The outer getRecords, getPage_index, getPage_size and
 * getTotal forward to that inner object, so callers read paging without calling getData first.
 */
package com.fennetia.bean;

import java.util.List;

public class AffairOpenInfos extends BaseBean{

    private String update_time;
    public String json;
    
    /**
     * Starts non-null so the forwarding getters work on a fresh instance; after setData(null) each
     * of them throws NullPointerException.
     */
    private AffairOpenData data = new AffairOpenData();
    public AffairOpenData getData() {
        return data;
    }

    public void setData(AffairOpenData data) {
        this.data = data;
    }

    /**
     * Inner, not static, so each instance is tied to an outer AffairOpenInfos. Accessor names
     * differ from fields: records is kept in list, page_index in page, page_size in limit.
     */
    public class AffairOpenData {
        
        private List<AffairOpenInfoItem> list;
        public List<AffairOpenInfoItem> getRecords(){
            return list;
        }
        public void setRecords(List<AffairOpenInfoItem> records) {
            this.list = records;
        }
        private int page;
        public int getPage_index() {
            return page;
        }
        public void setPage_index(int page_index) {
            this.page = page_index;
        }
        public int getPage_size() {
            return limit;
        }
        public void setPage_size(int page_size) {
            this.limit = page_size;
        }
        private int limit;
        private int total;
        public int getTotal() {
            return total;
        }
        public void setTotal(int total) {
            this.total = total;
        }
    }
    public List<AffairOpenInfoItem> getRecords() {
        return data.getRecords();
    }
    public int getPage_index() {
        
        return data.getPage_index();
    }
    public int getPage_size() {
        return data.getPage_size();
    }
    public int getTotal() {
        return data.getTotal();
    }
    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
