/*
 * Response for a single announcement: BaseBean status plus an inner AnnouncementDetailData with
 * the record's text fields. Each outer getter forwards to the same-named getter on data, so
 * callers get a flat view of one record.
 */
package com.fennetia.bean;

public class AnnouncementDetail extends BaseBean {

    /**
     * Not initialized, unlike the list beans' data: until setData is given a non-null value, every
     * forwarding getter below throws NullPointerException.
     */
    private AnnouncementDetailData data;
    public AnnouncementDetailData getData() {
        return data;
    }
    public void setData(AnnouncementDetailData data) {
        this.data = data;
    }
    
    /**
     * Inner class, so it needs an enclosing AnnouncementDetail to be created. All ten fields are
     * strings and none is derived from another.
     */
    public class AnnouncementDetailData {
        
        private String record_gov;
        private String record_key;
        private String record_num;
        private String record_addtime;
        private String record_id;
        private String record_infoName;
        public String getRecord_gov() {
            return record_gov;
        }
        public void setRecord_gov(String record_gov) {
            this.record_gov = record_gov;
        }
        public String getRecord_key() {
            return record_key;
        }
        public void setRecord_key(String record_key) {
            this.record_key = record_key;
        }
        public String getRecord_num() {
            return record_num;
        }
        public void setRecord_num(String record_num) {
            this.record_num = record_num;
        }
        /**
         * The date accessors read and write record_addtime; there is no getter named after that
         * field, so date and addtime are one value here.
         */
        public String getRecord_date() {
            return record_addtime;
        }
        public void setRecord_date(String record_addtime) {
            this.record_addtime = record_addtime;
        }
        public String getRecord_id() {
            return record_id;
        }
        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }
        public String getRecord_infoName() {
            return record_infoName;
        }
        public void setRecord_infoName(String record_infoName) {
            this.record_infoName = record_infoName;
        }
        private String record_summary;
        private String record_sort;

        private String record_title;

        /**
         * Plain pass-through; unlike Announcement's items, no getter in this class falls back to a
         * second field.
         */
        public String getRecord_summary() {
            return record_summary;
        }

        public void setRecord_summary(String record_summary) {
            this.record_summary = record_summary;
        }

        public String getRecord_sort() {
            return record_sort;
        }

        public void setRecord_sort(String record_sort) {
            this.record_sort = record_sort;
        }

        public String getRecord_title() {
            return record_title;
        }

        public void setRecord_title(String record_title) {
            this.record_title = record_title;
        }

        public String getRecord_content() {
            return record_content;
        }

        public void setRecord_content(String record_content) {
            this.record_content = record_content;
        }

        private String record_content;
    }

    /**
     * Forwarders start here; each reads through data and returns the field as stored, including
     * null.
     */
    public String getRecord_gov() {
        return data.getRecord_gov();
    }

    public String getRecord_key() {
        return data.getRecord_key();
    }

    public String getRecord_num() {
        return data.getRecord_num();
    }

    public String getRecord_date() {
        return data.getRecord_date();
    }

    public String getRecord_id() {
        return data.getRecord_id();
    }

    public String getRecord_infoName() {
        return data.getRecord_infoName();
    }

    public String getRecord_summary() {
        return data.getRecord_summary();
    }

    public String getRecord_sort() {
        return data.getRecord_sort();
    }

    /**
     * Title comes straight from record_title; a missing title stays null rather than falling back
     * as in AffairsOpenCatagoryItem.
     */
    public String getRecord_title() {
        return data.getRecord_title();
    }

    /**
     * Content is returned unaltered, with no trimming or conversion.
     */
    public String getRecord_content() {
        return data.getRecord_content();
    }
    
    
    
}
