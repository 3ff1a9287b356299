/*
 * One category entry with id, type, name, title and a list of sub-entries; the title getter falls
 * back to the name, and isSelected is a public flag with no accessors.
 */
package com.fennetia.bean;

import com.fennetia.utile.PublicUtils;

import java.util.List;

public class AffairsOpenCatagoryItem {

    private String record_id;
    private String type;
    /**
     * Read and written through getSubRecords and setSubRecords, so the field name and the accessor
     * name differ.
     */
    private List<AffairsOpenCatagorySunItem> sub;
    private String record_name;
    private String record_title;

    public boolean isSelected;
    
    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AffairsOpenCatagorySunItem> getSubRecords() {
        return sub;
    }

    public String getRecord_name() {
        return record_name;
    }

    public void setRecord_name(String record_name) {
        this.record_name = record_name;
    }

    // Falls back to the name when no title is set
    public String getRecord_title() {
        // Emptiness is judged by PublicUtils.isEmpty: with record_title null and record_name
        // "Tax", the result is "Tax".
        return PublicUtils.isEmpty(record_title)?record_name:record_title;
    }

    public void setRecord_title(String record_title) {
        this.record_title = record_title;
    }

    public void setSubRecords(List<AffairsOpenCatagorySunItem> subRecords) {
        this.sub = subRecords;
    }

}
