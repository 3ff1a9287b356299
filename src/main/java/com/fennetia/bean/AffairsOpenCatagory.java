/*
 * Response carrying a flat list of category items with update_time and the BaseBean status fields.
 */
package com.fennetia.bean;

import java.util.List;

public class AffairsOpenCatagory extends BaseBean{

    private String update_time;
    public String json;
    private List<AffairsOpenCatagoryItem> data;
    public List<AffairsOpenCatagoryItem> getData() {
        return data;
    }

    public void setData(List<AffairsOpenCatagoryItem> data) {
        this.data = data;
    }

    /**
     * Same list as getData, exposed under the records name the paged response beans use.
     */
    public List<AffairsOpenCatagoryItem> getRecords() {
        return data;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    

}
