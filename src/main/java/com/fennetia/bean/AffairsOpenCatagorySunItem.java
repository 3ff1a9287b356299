/*
 * Sub-entry of a category: an id, a parameter, a name and a public isSelected flag.
 */
package com.fennetia.bean;

import com.fennetia.utile.PublicUtils;

public class AffairsOpenCatagorySunItem {

    private String record_id;
    private String record_param;
    
    private String record_name;
    
    public String getRecord_id() {
        return record_id;
    }
    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
    // Falls back to record_param when record_id is empty
    public String getSubRecord_id() {
        return PublicUtils.isEmpty(record_id)?record_param:record_id;
    }
    /**
     * Writes record_param, not record_id, so a value set here is returned by getSubRecord_id only
     * while record_id is empty; the title accessors likewise map to record_name.
     */
    public void setSubRecord_id(String subRecord_id) {
        this.record_param = subRecord_id;
    }
    
    public String getSubRecord_title() {
        return record_name;
    }
    public void setSubRecord_title(String subRecord_title) {
        this.record_name = subRecord_title;
    }
    public boolean isSelected;

}
