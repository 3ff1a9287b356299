/*
 * Paged announcement response: BaseBean status, update_time and an inner AnnountmentData with the
 * announce type, item list and paging numbers. AnnouncementItem getters each choose between two
 * stored fields, preferring the one their setter writes, and the outer getters forward to the
 * inner data so callers skip getData.
 */
package com.fennetia.bean;

import com.fennetia.utile.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class Announcement extends BaseBean{

    private String update_time;
    public String json;
    /**
     * Starts non-null; if setData(null) is called, getRecords returns null while getAnnounce_type
     * and the paging getters throw NullPointerException.
     */
    private AnnountmentData data = new AnnountmentData();
    
    public AnnountmentData getData() {
        return data;
    }

    public void setData(AnnountmentData data) {
        this.data = data;
    }

    /**
     * Inner class, so each item is bound to an Announcement instance. Its setters write id, title
     * and datetime, which win over record_id, record_title and record_addtime whenever
     * PublicUtils.isEmpty says they are not empty.
     */
    public class AnnouncementItem {
        
        private String record_addtime;
        public String getRecord_date() {
            return !PublicUtils.isEmpty(datetime)?datetime:record_addtime;
        }
        public void setRecord_date(String record_date) {
            this.datetime = record_date;
        }
        private String datetime;
        
        private String record_id;
        public String getRecord_id() {
            // Example: id null and record_id "42" gives "42"; id "7" gives "7" whatever record_id
            // holds. No method here assigns record_id.
            return !PublicUtils.isEmpty(id)?id:record_id;
        }
        public void setRecord_id(String record_id) {
            this.id = record_id;
        }
        public String getRecord_addtime() {
            return record_addtime;
        }
        public void setRecord_addtime(String record_addtime) {
            this.record_addtime = record_addtime;
        }
        public String getRecord_title() {
            return !PublicUtils.isEmpty(title)?title:record_title;
        }
        public void setRecord_title(String record_title) {
            this.title = record_title;
        }
        private String id;
        private String title;
        private String record_title;
        
    }
    
    /**
     * Same paging layout as the inner data of AffairOpenInfos: records stored in list, page_index
     * in page, page_size in limit.
     */
    public class AnnountmentData {
        private int announce_type;
        public int getAnnounce_type() {
            return announce_type;
        }
        public void setAnnounce_type(int announce_type) {
            this.announce_type = announce_type;
        }
        public List<AnnouncementItem> getRecords(){
            return list;
        }
        /**
         * Takes ArrayList although the field and getter use List.
         */
        public void setRecords(ArrayList<AnnouncementItem> records) {
            this.list = records;
        }
        private List<AnnouncementItem> list;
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

    public int getAnnounce_type() {
        return data.getAnnounce_type();
    }
    
    public List<AnnouncementItem> getRecords() {
        return data==null?null:data.getRecords();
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
